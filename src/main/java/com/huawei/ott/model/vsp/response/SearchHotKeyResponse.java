/*
 * Adds Content nodes from the lower-case key "hotcontent" and a string total to the inherited
 * result; each getter returns its field as stored.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Content;
import java.util.List;

/**
 * SearchHotKeyResponse
 */
public class SearchHotKeyResponse extends ResultResponse {

    @JsonProperty("hotcontent")
    private List<Content> hotcontent;

    @JsonProperty("total")
    private String total;

    public List<Content> getHotcontent() {
        return hotcontent;
    }

    public String getTotal() {
        return total;
    }
}
