/*
 * Reads the profileID returned by a profile creation; the getter returns null if the key is
 * absent.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * AddProfileResponse
 */
public class AddProfileResponse extends ResultResponse {

    @JsonProperty("profileID")
    private String profileId;

    public String getProfileId() {
        return profileId;
    }
}
