/*
 * Wraps one QueryDynamicRecmContent under the key queryDynamicRecmContent. The setter stores the
 * caller's object by reference and returns this; the getter returns that same object, or null if
 * it was never set.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;

/**
 * QueryRecommendContentRequest
 */
public class QueryRecommendContentRequest extends BaseRequest {

    @JsonProperty("queryDynamicRecmContent")
    private QueryDynamicRecmContent queryDynamicRecmContent;

    public QueryDynamicRecmContent getQueryDynamicRecmContent() {
        return queryDynamicRecmContent;
    }

    public QueryRecommendContentRequest setQueryDynamicRecmContent(QueryDynamicRecmContent queryDynamicRecmContent) {
        this.queryDynamicRecmContent = queryDynamicRecmContent;
        return this;
    }
}
