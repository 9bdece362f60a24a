/*
 * Pages episodes of one VOD using string count and offset, plus three int fields: operationType,
 * position and titlePosition. Unlike the strings, the int fields default to 0 rather than null.
 * Every field is set through a setter that returns this, and offset and the int fields also have
 * getters.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryEpisodesRequest
 */
public class QueryEpisodesRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    /**
     * Being a primitive int, this is never null. An unset value reads as 0, which getOperationType
     * cannot tell apart from an explicit 0.
     */
    @JsonProperty("operationType")
    private int operationType;

    @JsonProperty("position")
    private int position;

    @JsonProperty("titlePosition")
    private int titlePosition;

    @JsonProperty("VODID")
    private String vodId;

    public QueryEpisodesRequest setCount(String count) {
        this.count = count;
        return this;
    }

    public String getOffset() {
        return offset;
    }

    public QueryEpisodesRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public int getOperationType() {
        return operationType;
    }

    public QueryEpisodesRequest setOperationType(int operationType) {
        this.operationType = operationType;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public QueryEpisodesRequest setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public QueryEpisodesRequest setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
        return this;
    }

    public QueryEpisodesRequest setVODId(String vodId) {
        this.vodId = vodId;
        return this;
    }
}
