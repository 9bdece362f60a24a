/*
 * Adds Content nodes from "reminderList" and a string total to the inherited result; each getter
 * returns its field unchanged, null for a missing key.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Content;
import java.util.List;

/**
 * QueryReminderResponse
 */
public class QueryReminderResponse extends ResultResponse {

    @JsonProperty("reminderList")
    private List<Content> reminderList;

    @JsonProperty("total")
    private String total;

    public List<Content> getReminderList() {
        return reminderList;
    }

    public String getTotal() {
        return total;
    }
}
