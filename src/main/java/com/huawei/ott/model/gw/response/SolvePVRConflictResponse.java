/*
 * Response listing ConflictPVRGroup entries together with a nextGroupIndex string, both filled
 * from JSON and read through getters. Either one is null when its key is missing from the reply.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.ConflictPVRGroup;
import com.huawei.ott.model.vsp.response.ResultResponse;
import java.util.List;

/**
 * SolvePVRConflictResponse
 */
public class SolvePVRConflictResponse extends ResultResponse {

    @JsonProperty("conflictPVRGroupList")
    private List<ConflictPVRGroup> conflictPVRGroupList;

    @JsonProperty("nextGroupIndex")
    private String nextGroupIndex;

    public List<ConflictPVRGroup> getConflictPVRGroupList() {
        return conflictPVRGroupList;
    }

    public String getNextGroupIndex() {
        return nextGroupIndex;
    }
}
