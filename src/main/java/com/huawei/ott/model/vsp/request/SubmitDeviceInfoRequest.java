/*
 * Submits a device token and device type, with an optional relay token and relay type. The
 * constructor fills the first pair; the relay pair is added through chained setters, and only the
 * device token can be read back.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SubmitDeviceInfoRequest
 */
public class SubmitDeviceInfoRequest extends BaseRequest {

    @JsonProperty("deviceToken")
    private String deviceToken;

    @JsonProperty("deviceType")
    private String deviceType;

    @JsonProperty("relayDeviceToken")
    private String relayDeviceToken;

    @JsonProperty("relayDeviceType")
    private String relayDeviceType;

    public SubmitDeviceInfoRequest() {
        // Empty implementation.
    }

    /**
     * Argument order is token, then type; the relay fields stay null until set.
     */
    public SubmitDeviceInfoRequest(String deviceToken, String deviceType) {
        this.deviceToken = deviceToken;
        this.deviceType = deviceType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public SubmitDeviceInfoRequest setRelayDeviceToken(String relayDeviceToken) {
        this.relayDeviceToken = relayDeviceToken;
        return this;
    }

    public SubmitDeviceInfoRequest setRelayDeviceType(String relayDeviceType) {
        this.relayDeviceType = relayDeviceType;
        return this;
    }
}
