/*
 * Request body that wraps one PVRTask under the key PVRTask; the setter returns this, so it can be
 * chained right after construction.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 * AddPVRRequest
 */
public class AddPVRRequest extends BaseRequest {

    @JsonProperty("PVRTask")
    private PVRTask pvrTask;

    public PVRTask getPVRTask() {
        return pvrTask;
    }

    public AddPVRRequest setPVRTask(PVRTask pvrTask) {
        this.pvrTask = pvrTask;
        return this;
    }
}
