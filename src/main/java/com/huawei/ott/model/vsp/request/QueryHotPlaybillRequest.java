/*
 * Pages hot playbills by count and offset, with an optional board type and the field ratingID, all
 * serialized under their annotated keys.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryHotPlaybillRequest
 */
public class QueryHotPlaybillRequest extends BaseRequest {

    @JsonProperty("boardType")
    private String boardType;

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("ratingID")
    private String ratingID;

    public QueryHotPlaybillRequest() {
        // Empty implementation.
    }

    /**
     * Fills the same fields as setCount and setOffset, so either path gives the same request; the
     * setters can also overwrite these values later in a chain.
     */
    public QueryHotPlaybillRequest(String count, String offset) {
        this.count = count;
        this.offset = offset;
    }

    public QueryHotPlaybillRequest setBoardType(String boardType) {
        this.boardType = boardType;
        return this;
    }

    public QueryHotPlaybillRequest setCount(String count) {
        this.count = count;
        return this;
    }

    public QueryHotPlaybillRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public QueryHotPlaybillRequest setRatingID(String ratingID) {
        this.ratingID = ratingID;
        return this;
    }
}
