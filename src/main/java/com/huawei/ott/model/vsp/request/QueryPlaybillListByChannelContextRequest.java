/*
 * Wraps one QueryChannelContext, serialized as queryChannelContext. No constructor or setter here
 * assigns it, so the getter returns null until something else fills the field.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.QueryChannelContext;

/**
 * QueryPlaybillListByChannelContextRequest
 */
public class QueryPlaybillListByChannelContextRequest extends BaseRequest {

    @JsonProperty("queryChannelContext")
    private QueryChannelContext queryChannelContext;

    public QueryChannelContext getQueryChannelContext() {
        return queryChannelContext;
    }
}
