/*
 * Adds the Playbill nodes of the "playbills" key to the inherited result; null when the reply
 * carried no such key.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Playbill;
import java.util.List;

/**
 * QueryHotPlaybillResponse
 */
public class QueryHotPlaybillResponse extends ResultResponse {

    @JsonProperty("playbills")
    private List<Playbill> playbills;

    public List<Playbill> getPlaybills() {
        return playbills;
    }
}
