/*
 * Request body for a PVRTask together with a conflict check type and a list of PVR keys to
 * exclude. Each setter returns this for chaining, and getPVRTask reads the task back after it is
 * set.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * UpdatePVRRequest
 */
public class UpdatePVRRequest extends BaseRequest {

    @JsonProperty("conflictCheckType")
    private String conflictCheckType;

    @JsonProperty("excludePVRKeys")
    private List<String> excludePVRKeys;

    /**
     * The JSON key is "PVRTask" in capitals while the field is pvrTask; the annotation binds them.
     */
    @JsonProperty("PVRTask")
    private PVRTask pvrTask;

    public UpdatePVRRequest setConflictCheckType(String conflictCheckType) {
        this.conflictCheckType = conflictCheckType;
        return this;
    }

    public UpdatePVRRequest setExcludePVRKeys(List<String> excludePVRKeys) {
        this.excludePVRKeys = excludePVRKeys;
        return this;
    }

    public PVRTask getPVRTask() {
        return pvrTask;
    }

    public UpdatePVRRequest setPVRTask(PVRTask pvrTask) {
        this.pvrTask = pvrTask;
        return this;
    }
}
