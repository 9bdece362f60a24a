/*
 * Holds the device model, user token and version for a launcher query, each serialized under its
 * @JsonProperty key. They are set only through fluent setters that return this, and there are no
 * getters to read them back.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryLauncherRequest
 */
public class QueryLauncherRequest extends BaseRequest {

    @JsonProperty("deviceModel")
    private String deviceModel;

    @JsonProperty("userToken")
    private String userToken;

    @JsonProperty("version")
    private String version;

    public QueryLauncherRequest setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public QueryLauncherRequest setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    public QueryLauncherRequest setVersion(String version) {
        this.version = version;
        return this;
    }
}
