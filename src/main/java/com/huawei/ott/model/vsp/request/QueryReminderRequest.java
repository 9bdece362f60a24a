/*
 * Holds reminder paging values as strings.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryReminderRequest
 */
public class QueryReminderRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    public QueryReminderRequest() {
        // Empty implementation.
    }

    /**
     * Converts the ints with String.valueOf, so count 20 and offset 0 are stored as "20" and "0",
     * and a negative value becomes a string such as "-1".
     */
    public QueryReminderRequest(int count, int offset) {
        this.count = String.valueOf(count);
        this.offset = String.valueOf(offset);
    }
}
