/*
 * Batches channel subject-list query conditions into one request body. The chained setter stores
 * the caller's list reference as given, so later changes to that list show up when the body is
 * serialized.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.QueryChannelSubjectListCondition;
import java.util.List;

/**
 * BatchQueryChannelSubjectListRequest
 */
public class BatchQueryChannelSubjectListRequest extends BaseRequest {

    @JsonProperty("queryChannelSubjectListConditionList")
    private List<QueryChannelSubjectListCondition> queryChannelSubjectListConditionList;

    public BatchQueryChannelSubjectListRequest setQueryChannelSubjectListConditionList(List<QueryChannelSubjectListCondition> queryChannelSubjectListConditionList) {
        this.queryChannelSubjectListConditionList = queryChannelSubjectListConditionList;
        return this;
    }
}
