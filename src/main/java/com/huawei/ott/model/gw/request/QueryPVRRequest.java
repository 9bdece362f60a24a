/*
 * Request body for a recording query: a PVRCondition filter, a sort type, and paging by count and
 * offset, all given as strings apart from the condition.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.PVRCondition;
import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 * QueryPVRRequest
 */
public class QueryPVRRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("PVRCondition")
    private PVRCondition pvrCondition;

    @JsonProperty("sortType")
    private String sortType;

    public QueryPVRRequest() {
        // Empty implementation.
    }

    /**
     * count comes before offset, and both are strings, so swapping them still compiles; passing
     * ("10", "0") in those places asks for a count of 10 from offset 0.
     */
    public QueryPVRRequest(PVRCondition pvrCondition, String sortType, String count, String offset) {
        this.pvrCondition = pvrCondition;
        this.sortType = sortType;
        this.count = count;
        this.offset = offset;
    }

    public PVRCondition getPVRCondition() {
        return pvrCondition;
    }

    /**
     * Returns this, so a request made with the no-argument constructor can take its condition in a
     * chained call.
     */
    public QueryPVRRequest setPVRCondition(PVRCondition pvrCondition) {
        this.pvrCondition = pvrCondition;
        return this;
    }
}
