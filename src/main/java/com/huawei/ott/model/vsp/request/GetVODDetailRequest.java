/*
 * Asks for one VOD's details by ID, sent under the JSON key VODID; setVODId returns this for
 * chaining.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GetVODDetailRequest
 */
public class GetVODDetailRequest extends BaseRequest {

    @JsonProperty("VODID")
    private String vodId;

    public GetVODDetailRequest setVODId(String vodId) {
        this.vodId = vodId;
        return this;
    }
}
