/*
 * Asks for one playbill by ID, with an optional isReturnAllMedia string, and both fields serialize
 * under their annotated keys. The two-argument constructor matches the one-argument form followed
 * by setIsReturnAllMedia.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryPlaybillRequest
 */
public class QueryPlaybillRequest extends BaseRequest {

    @JsonProperty("isReturnAllMedia")
    private String isReturnAllMedia;

    @JsonProperty("playbillID")
    private String playbillId;

    public QueryPlaybillRequest() {
        // Empty implementation.
    }

    public QueryPlaybillRequest(String playbillId) {
        this.playbillId = playbillId;
    }

    public QueryPlaybillRequest(String playbillId, String isReturnAllMedia) {
        this.playbillId = playbillId;
        this.isReturnAllMedia = isReturnAllMedia;
    }

    public QueryPlaybillRequest setIsReturnAllMedia(String isReturnAllMedia) {
        this.isReturnAllMedia = isReturnAllMedia;
        return this;
    }
}
