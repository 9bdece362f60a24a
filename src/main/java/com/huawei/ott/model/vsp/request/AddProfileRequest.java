/*
 * Request body for adding a profile: a correlator, the profile itself and a verify type, each
 * under its own JSON key. Setters return this, so a request can be built in one chained
 * expression, e.g. new AddProfileRequest().setProfile(p).setVerifyType(t).
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Profile;

/**
 * AddProfileRequest
 */
public class AddProfileRequest extends BaseRequest {

    @JsonProperty("correlator")
    private String correlator;

    @JsonProperty("profile")
    private Profile profile;

    @JsonProperty("verifyType")
    private String verifyType;

    public AddProfileRequest setCorrelator(String correlator) {
        this.correlator = correlator;
        return this;
    }

    public Profile getProfile() {
        return profile;
    }

    public AddProfileRequest setProfile(Profile profile) {
        this.profile = profile;
        return this;
    }

    public AddProfileRequest setVerifyType(String verifyType) {
        this.verifyType = verifyType;
        return this;
    }
}
