/*
 * Wraps one Profile under the JSON key profile for a profile-update call. The constructor and the
 * chained setter both replace the reference outright. toString embeds the profile's own toString
 * output, or the text null when none is set.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Profile;

public class ModifyProfileRequest extends BaseRequest {

    /** The profile information. */
    @JsonProperty(value = "profile")
    private Profile profile;

    public ModifyProfileRequest() {
        // Empty implementation.
    }

    public ModifyProfileRequest(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }

    public ModifyProfileRequest setProfile(Profile profile) {
        this.profile = profile;
        return this;
    }

    @Override
    public String toString() {
        return "ModifyProfileRequest{" +
                "profile=" + profile +
                '}';
    }
}
