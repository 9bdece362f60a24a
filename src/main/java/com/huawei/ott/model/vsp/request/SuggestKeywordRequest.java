/*
 * Asks for keyword suggestions for a typed key, with a count limit. Both values come through the
 * two-argument constructor, and only the key can be read back.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SuggestKeywordRequest
 */
public class SuggestKeywordRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("key")
    private String key;

    public SuggestKeywordRequest() {
        // Empty implementation.
    }

    /**
     * Argument order is key then count, the reverse of the field order.
     */
    public SuggestKeywordRequest(String key, String count) {
        this.key = key;
        this.count = count;
    }

    public String getKey() {
        return key;
    }
}
