/*
 * Pages profiles using string count and offset and an optional type, each under its @JsonProperty
 * key. Only the implicit no-argument constructor exists, so every value comes from the chainable
 * setters.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryProfileRequest
 */
public class QueryProfileRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("type")
    private String type;

    public QueryProfileRequest setCount(String count) {
        this.count = count;
        return this;
    }

    public QueryProfileRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public QueryProfileRequest setType(String type) {
        this.type = type;
        return this;
    }
}
