/*
 * Page-tracking settings read from JSON: an app ID and password, a server URL, a type, and a flag
 * for user log collection. All five fields are strings with getters only. The flag is kept as
 * text, so callers must compare its string value rather than read a boolean.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PageTracker
 */
public class PageTracker extends ExtensionField {

    @JsonProperty("appID")
    private String appId;

    @JsonProperty("appPassword")
    private String appPassword;

    @JsonProperty("isSupportedUserLogCollect")
    private String isSupportedUserLogCollect;

    @JsonProperty("pageTrackerServerURL")
    private String pageTrackerServerURL;

    @JsonProperty("type")
    private String type;

    public String getAppId() {
        return appId;
    }

    public String getAppPassword() {
        return appPassword;
    }

    public String getIsSupportedUserLogCollect() {
        return isSupportedUserLogCollect;
    }

    public String getPageTrackerServerURL() {
        return pageTrackerServerURL;
    }

    public String getType() {
        return type;
    }
}
