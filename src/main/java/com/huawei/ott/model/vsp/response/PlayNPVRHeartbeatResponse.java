/*
 * Adds the "isValid" value to the inherited result as the raw string, not parsed to a boolean.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PlayNPVRHeartbeatResponse
 */
public class PlayNPVRHeartbeatResponse extends ResultResponse {

    @JsonProperty("isValid")
    private String isValid;

    public String getIsValid() {
        return isValid;
    }
}
