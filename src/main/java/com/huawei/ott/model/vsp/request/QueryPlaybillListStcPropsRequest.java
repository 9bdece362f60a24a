/*
 * Pairs a QueryChannel and a QueryPlaybill, each serialized under its own key, with an optional
 * needChannel string. The three-argument constructor is the two-argument one plus needChannel,
 * which can also be set later through the chainable setter.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.QueryChannel;
import com.huawei.ott.model.vsp.node.QueryPlaybill;

/**
 * QueryPlaybillListStcPropsRequest
 */
public class QueryPlaybillListStcPropsRequest extends BaseRequest {

    @JsonProperty("needChannel")
    private String needChannel;

    @JsonProperty("queryChannel")
    private QueryChannel queryChannel;

    @JsonProperty("queryPlaybill")
    private QueryPlaybill queryPlaybill;

    public QueryPlaybillListStcPropsRequest() {
        // Empty implementation.
    }

    public QueryPlaybillListStcPropsRequest(QueryChannel queryChannel, QueryPlaybill queryPlaybill) {
        this.queryChannel = queryChannel;
        this.queryPlaybill = queryPlaybill;
    }

    /**
     * Equivalent to calling the two-argument constructor and then setNeedChannel(needChannel).
     * Both objects are stored by reference, so the getters return the caller's instances.
     */
    public QueryPlaybillListStcPropsRequest(QueryChannel queryChannel, QueryPlaybill queryPlaybill, String needChannel) {
        this.queryChannel = queryChannel;
        this.queryPlaybill = queryPlaybill;
        this.needChannel = needChannel;
    }

    public QueryPlaybillListStcPropsRequest setNeedChannel(String needChannel) {
        this.needChannel = needChannel;
        return this;
    }

    public QueryChannel getQueryChannel() {
        return queryChannel;
    }

    public QueryPlaybill getQueryPlaybill() {
        return queryPlaybill;
    }
}
