/*
 * Adds the "isValid" value to the inherited result, stored as the raw string rather than a
 * boolean.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PlayVODHeartbeatResponse
 */
public class PlayVODHeartbeatResponse extends ResultResponse {

    @JsonProperty("isValid")
    private String isValid;

    public String getIsValid() {
        return isValid;
    }
}
