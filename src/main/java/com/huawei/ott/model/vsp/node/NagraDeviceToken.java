/*
 * Carries a device token and its end time as the server sends them. The end time stays a raw
 * string, with no parsing or checking here.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NagraDeviceToken
 */
public class NagraDeviceToken extends ExtensionField {

    @JsonProperty("deviceToken")
    private String deviceToken;

    @JsonProperty("tokenEndtime")
    private String tokenEndtime;

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getTokenEndtime() {
        return tokenEndtime;
    }
}
