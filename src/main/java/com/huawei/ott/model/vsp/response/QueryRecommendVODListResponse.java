/*
 * Adds the VOD nodes under the upper-case key "VODList" to the inherited result; null when the key
 * is absent.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.VOD;
import java.util.List;

/**
 * QueryRecommendVODListResponse
 */
public class QueryRecommendVODListResponse extends ResultResponse {

    @JsonProperty("VODList")
    private List<VOD> vodList;

    public List<VOD> getVODList() {
        return vodList;
    }
}
