/*
 * Request body carrying a list of channel-list-by-subject query conditions under one JSON key, so
 * several conditions go out in one call. Its only member is a chained setter, and until that is
 * called the list is null.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.QueryChannelListBySubjectCondition;
import java.util.List;

/**
 * BatchQueryChannelListBySubjectRequest
 */
public class BatchQueryChannelListBySubjectRequest extends BaseRequest {

    @JsonProperty("queryChannelListBySubjectConditionList")
    private List<QueryChannelListBySubjectCondition> queryChannelListBySubjectConditionList;

    public BatchQueryChannelListBySubjectRequest setQueryChannelListBySubjectConditionList(List<QueryChannelListBySubjectCondition> queryChannelListBySubjectConditionList) {
        this.queryChannelListBySubjectConditionList = queryChannelListBySubjectConditionList;
        return this;
    }
}
