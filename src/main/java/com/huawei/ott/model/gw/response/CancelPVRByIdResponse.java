/*
 * Response adding only a masterSTB Device to the inherited result fields, filled from JSON and
 * exposed read-only.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.response.ResultResponse;

/**
 * CancelPVRByIdResponse
 */
public class CancelPVRByIdResponse extends ResultResponse {

    @JsonProperty("masterSTB")
    private Device masterSTB;

    public Device getMasterSTB() {
        return masterSTB;
    }
}
