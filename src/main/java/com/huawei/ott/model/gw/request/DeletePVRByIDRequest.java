/*
 * Request body naming recordings by id, with periodic and single ids in separate lists plus a
 * storage type; the setters return this for chaining.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * DeletePVRByIDRequest
 */
public class DeletePVRByIDRequest extends BaseRequest {

    /**
     * Either list may be left null; the class neither requires both nor checks their contents.
     */
    @JsonProperty("periodicPVRIDs")
    private List<String> periodicPVRIds;

    @JsonProperty("singlePVRIDs")
    private List<String> singlePVRIds;

    @JsonProperty("storageType")
    private String storageType;

    public DeletePVRByIDRequest setPeriodicPVRIds(List<String> periodicPVRIds) {
        this.periodicPVRIds = periodicPVRIds;
        return this;
    }

    public DeletePVRByIDRequest setSinglePVRIds(List<String> singlePVRIds) {
        this.singlePVRIds = singlePVRIds;
        return this;
    }

    public DeletePVRByIDRequest setStorageType(String storageType) {
        this.storageType = storageType;
        return this;
    }
}
