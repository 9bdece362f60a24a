/*
 * Adds one PlaybillDetail node, read from the "playbillDetail" key, to the inherited result; null
 * if the key is absent.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.PlaybillDetail;

/**
 * QueryPlaybillResponse
 */
public class QueryPlaybillResponse extends ResultResponse {

    @JsonProperty("playbillDetail")
    private PlaybillDetail playbillDetail;

    public PlaybillDetail getPlaybillDetail() {
        return playbillDetail;
    }
}
