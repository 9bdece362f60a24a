/*
 * Body of an add request for a periodic recording: the PVRTask plus a conflict check type and the
 * keys of recordings to exclude.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * AddPeriodicPVRRequest
 */
public class AddPeriodicPVRRequest extends BaseRequest {

    @JsonProperty("conflictCheckType")
    private String conflictCheckType;

    /**
     * The list is kept by reference, so changes to the caller's list made before serialization are
     * sent.
     */
    @JsonProperty("excludePVRKeys")
    private List<String> excludePVRKeys;

    @JsonProperty("PVRTask")
    private PVRTask pvrTask;

    /**
     * Each setter returns this, so a request can be built in one expression, for example new
     * AddPeriodicPVRRequest().setPVRTask(task).setConflictCheckType(type).
     */
    public AddPeriodicPVRRequest setConflictCheckType(String conflictCheckType) {
        this.conflictCheckType = conflictCheckType;
        return this;
    }

    public AddPeriodicPVRRequest setExcludePVRKeys(List<String> excludePVRKeys) {
        this.excludePVRKeys = excludePVRKeys;
        return this;
    }

    public PVRTask getPVRTask() {
        return pvrTask;
    }

    public AddPeriodicPVRRequest setPVRTask(PVRTask pvrTask) {
        this.pvrTask = pvrTask;
        return this;
    }
}
