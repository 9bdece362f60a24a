package com.huawei.playerinterface.entity;

/**
 * Where the player asks for its cloud license, and the header text it sends there.
 */
public class CloudLienseInitParam {
    private final String url;
    private final String appId;

    public CloudLienseInitParam(String url, String appId) {
        this.url = url;
        this.appId = appId;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }
}
