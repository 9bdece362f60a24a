/*
 * Request body with a list of ConflictPVRGroup and a groupIndex string. There are no setters, so
 * both values come only from the two-argument constructor; the empty one leaves both null.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.ConflictPVRGroup;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * SolvePVRConflictRequest
 */
public class SolvePVRConflictRequest extends BaseRequest {

    @JsonProperty("conflictGroups")
    private List<ConflictPVRGroup> conflictGroups;

    @JsonProperty("groupIndex")
    private String groupIndex;

    public SolvePVRConflictRequest() {
        // Empty implementation.
    }

    public SolvePVRConflictRequest(List<ConflictPVRGroup> conflictGroups, String groupIndex) {
        this.conflictGroups = conflictGroups;
        this.groupIndex = groupIndex;
    }
}
