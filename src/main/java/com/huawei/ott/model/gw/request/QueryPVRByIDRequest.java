/*
 * Request body that asks for one recording by id, sent as PVRID.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 * QueryPVRByIDRequest
 */
public class QueryPVRByIDRequest extends BaseRequest {

    @JsonProperty("PVRID")
    private String pvrId;

    /**
     * Leaves pvrId null, and with no setter the id can only be given through the other
     * constructor.
     */
    public QueryPVRByIDRequest() {
        // Empty implementation.
    }

    public QueryPVRByIDRequest(String pvrId) {
        this.pvrId = pvrId;
    }
}
