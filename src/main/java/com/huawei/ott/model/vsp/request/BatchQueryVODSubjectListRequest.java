/*
 * Batches VOD subject-list query conditions into one request body. The conditions can be supplied
 * only through the constructor, since there is no setter or getter, and the no-argument form
 * leaves the list null.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.QueryVODSubjectListCondition;
import java.util.List;

/**
 * BatchQueryVODSubjectListRequest
 */
public class BatchQueryVODSubjectListRequest extends BaseRequest {

    @JsonProperty("queryVODSubjectListConditions")
    private List<QueryVODSubjectListCondition> queryVODSubjectListConditions;

    public BatchQueryVODSubjectListRequest() {
        // Empty implementation.
    }

    public BatchQueryVODSubjectListRequest(List<QueryVODSubjectListCondition> queryVODSubjectListConditions) {
        this.queryVODSubjectListConditions = queryVODSubjectListConditions;
    }
}
