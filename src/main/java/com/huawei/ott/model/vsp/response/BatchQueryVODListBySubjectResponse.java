/*
 * Reads the VOD lists grouped by subject from a batch query reply, under the key subjectVODLists.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.SubjectVODList;
import java.util.List;

/**
 * BatchQueryVODListBySubjectResponse
 */
public class BatchQueryVODListBySubjectResponse extends ResultResponse {

    @JsonProperty("subjectVODLists")
    private List<SubjectVODList> subjectVODLists;

    public List<SubjectVODList> getSubjectVODLists() {
        return subjectVODLists;
    }
}
