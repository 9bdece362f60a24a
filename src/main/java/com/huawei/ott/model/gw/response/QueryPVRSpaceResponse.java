/*
 * Response carrying one PVRSpace under the lowercase key "npvrStorage", a different key from the
 * "NPVRSpace" that QueryPVRSpaceByIDResponse maps into the same type.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.PVRSpace;
import com.huawei.ott.model.vsp.response.ResultResponse;

/**
 * QueryPVRSpaceResponse
 */
public class QueryPVRSpaceResponse extends ResultResponse {

    @JsonProperty("npvrStorage")
    private PVRSpace npvrStorage;

    public PVRSpace getNpvrStorage() {
        return npvrStorage;
    }
}
