/*
 * Response adding only a masterSTB Device to the inherited result fields, filled from JSON and
 * exposed read-only.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.response.ResultResponse;

/**
 * DeletePVRByIDResponse
 */
public class DeletePVRByIDResponse extends ResultResponse {

    @JsonProperty("masterSTB")
    private Device masterSTB;

    public Device getMasterSTB() {
        return masterSTB;
    }
}
