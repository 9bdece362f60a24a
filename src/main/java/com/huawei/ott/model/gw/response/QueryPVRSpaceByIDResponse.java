/*
 * Response carrying one PVRSpace under the key "NPVRSpace", held in the field npvrSpace and only
 * read through getNPVRSpace.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.PVRSpace;
import com.huawei.ott.model.vsp.response.ResultResponse;

/**
 * QueryPVRSpaceByIDResponse
 */
public class QueryPVRSpaceByIDResponse extends ResultResponse {

    @JsonProperty("NPVRSpace")
    private PVRSpace npvrSpace;

    public PVRSpace getNPVRSpace() {
        return npvrSpace;
    }
}
