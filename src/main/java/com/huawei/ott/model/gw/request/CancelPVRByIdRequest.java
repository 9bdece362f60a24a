/*
 * Request body naming single recordings by id along with a storage type; it has setters only, each
 * returning this so calls can be chained.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * CancelPVRByIdRequest
 */
public class CancelPVRByIdRequest extends BaseRequest {

    /**
     * The list is stored as passed, so edits to it before the body is serialized are included.
     */
    @JsonProperty("singlePVRIDs")
    private List<String> singlePVRIds;

    @JsonProperty("storageType")
    private String storageType;

    public CancelPVRByIdRequest setSinglePVRIds(List<String> singlePVRIds) {
        this.singlePVRIds = singlePVRIds;
        return this;
    }

    public CancelPVRByIdRequest setStorageType(String storageType) {
        this.storageType = storageType;
        return this;
    }
}
