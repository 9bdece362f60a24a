/*
 * Response with a list of PVRTask, a list of single PVR id strings and a total, each filled from
 * JSON under the keys shown and read through getters.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.response.ResultResponse;
import java.util.List;

/**
 * QueryPVRResponse
 */
public class QueryPVRResponse extends ResultResponse {

    @JsonProperty("PVRTaskList")
    private List<PVRTask> pvrTaskList;

    @JsonProperty("singlePVRIDs")
    private List<String> singlePVRIds;

    /**
     * total arrives as a string; numeric use needs parsing, which fails on null or non-numeric
     * text.
     */
    @JsonProperty("total")
    private String total;

    public List<PVRTask> getPVRTaskList() {
        return pvrTaskList;
    }

    public List<String> getSinglePVRIds() {
        return singlePVRIds;
    }

    public String getTotal() {
        return total;
    }
}
