/*
 * Batches VOD-list-by-subject query conditions into one request body, under the JSON key
 * "queryVODListBySubjectConditions".
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.QueryVODListBySubjectCondition;
import java.util.List;

/**
 * BatchQueryVODListBySubjectRequest
 */
public class BatchQueryVODListBySubjectRequest extends BaseRequest {

    @JsonProperty("queryVODListBySubjectConditions")
    private List<QueryVODListBySubjectCondition> queryVODListBySubjectConditions;

    public BatchQueryVODListBySubjectRequest() {
        // Empty implementation.
    }

    /**
     * Same result as the no-argument constructor followed by the setter. Both store the list
     * reference without copying it.
     */
    public BatchQueryVODListBySubjectRequest(List<QueryVODListBySubjectCondition> queryVODListBySubjectConditions) {
        this.queryVODListBySubjectConditions = queryVODListBySubjectConditions;
    }

    /**
     * Returns the stored list itself, so changes made through it alter what will be sent.
     */
    public List<QueryVODListBySubjectCondition> getQueryVODListBySubjectConditions() {
        return queryVODListBySubjectConditions;
    }

    public BatchQueryVODListBySubjectRequest setQueryVODListBySubjectConditions(List<QueryVODListBySubjectCondition> queryVODListBySubjectConditions) {
        this.queryVODListBySubjectConditions = queryVODListBySubjectConditions;
        return this;
    }
}
