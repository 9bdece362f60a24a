/*
 * Request body for binding a profile, holding a bind code and the device, profile and subscriber
 * IDs, each under its own JSON key. There are no getters. Every field is set through a setter that
 * returns this, and any field not set stays null.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * CreateBindProfileRequest
 */
public class CreateBindProfileRequest extends BaseRequest {

    @JsonProperty("bindCode")
    private String bindCode;

    @JsonProperty("deviceID")
    private String deviceId;

    @JsonProperty("profileID")
    private String profileId;

    @JsonProperty("subscriberID")
    private String subscriberId;

    public CreateBindProfileRequest setBindCode(String bindCode) {
        this.bindCode = bindCode;
        return this;
    }

    public CreateBindProfileRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public CreateBindProfileRequest setProfileId(String profileId) {
        this.profileId = profileId;
        return this;
    }

    public CreateBindProfileRequest setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
        return this;
    }
}
