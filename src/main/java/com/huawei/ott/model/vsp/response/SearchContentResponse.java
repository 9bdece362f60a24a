/*
 * Adds the Content nodes found under "contents" and a string total to the inherited result; a
 * caller parses the total before using it as a number.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Content;
import java.util.List;

/**
 * SearchContentResponse
 */
public class SearchContentResponse extends ResultResponse {

    @JsonProperty("contents")
    private List<Content> contents;

    @JsonProperty("total")
    private String total;

    public List<Content> getContents() {
        return contents;
    }

    public String getTotal() {
        return total;
    }
}
