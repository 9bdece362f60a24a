/*
 * Adds a list of RecmContents nodes and the string of the "recmActionID" key to the inherited
 * result.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.RecmContents;
import java.util.List;

/**
 * QueryRecommendContentResponse
 */
public class QueryRecommendContentResponse extends ResultResponse {

    /**
     * The annotation maps the upper-case key "recmActionID" onto this camel-case field.
     */
    @JsonProperty("recmActionID")
    private String recmActionId;

    @JsonProperty("recmContents")
    private List<RecmContents> recmContents;

    public String getRecmActionId() {
        return recmActionId;
    }

    public List<RecmContents> getRecmContents() {
        return recmContents;
    }
}
