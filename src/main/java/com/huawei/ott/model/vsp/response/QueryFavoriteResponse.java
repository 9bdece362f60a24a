/*
 * Adds to the inherited result a list of Content nodes, a total kept as a string, and a return
 * message of its own from the top-level "returnMessage" key.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Content;
import java.util.List;

/**
 * QueryFavoriteResponse
 */
public class QueryFavoriteResponse extends ResultResponse {

    @JsonProperty("favoriteList")
    private List<Content> favoriteList;

    /**
     * This top-level message is read apart from the message held inside the inherited result.
     */
    @JsonProperty("returnMessage")
    private String returnMessage;

    @JsonProperty("total")
    private String total;

    public List<Content> getFavoriteList() {
        return favoriteList;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public String getTotal() {
        return total;
    }
}
