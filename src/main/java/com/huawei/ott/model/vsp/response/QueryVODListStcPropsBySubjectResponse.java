/*
 * Adds a string total and the VOD nodes of the upper-case "VODList" key to the inherited result;
 * the getter name keeps that capitalisation.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.VOD;
import java.util.List;

/**
 * QueryVODListStcPropsBySubjectResponse
 */
public class QueryVODListStcPropsBySubjectResponse extends ResultResponse {

    @JsonProperty("total")
    private String total;

    @JsonProperty("VODList")
    private List<VOD> vodList;

    public String getTotal() {
        return total;
    }

    public List<VOD> getVODList() {
        return vodList;
    }
}
