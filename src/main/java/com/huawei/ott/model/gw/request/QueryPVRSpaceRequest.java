/*
 * Request body holding only a storageType string, sent under that key; the setter returns this for
 * chaining.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 * QueryPVRSpaceRequest
 */
public class QueryPVRSpaceRequest extends BaseRequest {

    @JsonProperty("storageType")
    private String storageType;

    public QueryPVRSpaceRequest setStorageType(String storageType) {
        this.storageType = storageType;
        return this;
    }
}
