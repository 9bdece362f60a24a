/*
 * Response carrying one PVRTask under the key "PVRTask", read-only after deserialization and null
 * when the reply leaves it out.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.response.ResultResponse;

/**
 * QueryPVRByIDResponse
 */
public class QueryPVRByIDResponse extends ResultResponse {

    @JsonProperty("PVRTask")
    private PVRTask pvrTask;

    public PVRTask getPVRTask() {
        return pvrTask;
    }
}
