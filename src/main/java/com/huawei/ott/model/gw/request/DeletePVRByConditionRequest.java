/*
 * Request body that pairs a PVRCondition with lists of periodic and single recording ids under the
 * reserved keys, plus a storage type.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.PVRCondition;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * DeletePVRByConditionRequest
 */
public class DeletePVRByConditionRequest extends BaseRequest {

    /**
     * Setters only, each returning this, so the body is built by chaining and is read only when it
     * is serialized.
     */
    @JsonProperty("deleteConditions")
    private PVRCondition deleteConditions;

    /**
     * Periodic and single ids go in separate lists, each with its own key; the class does not
     * check which kind an id is.
     */
    @JsonProperty("reservedPeriodicPVRIDs")
    private List<String> reservedPeriodicPVRIds;

    @JsonProperty("reservedSinglePVRIDs")
    private List<String> reservedSinglePVRIds;

    /**
     * Storage type is plain text and is not checked here.
     */
    @JsonProperty("storageType")
    private String storageType;

    public DeletePVRByConditionRequest setDeleteConditions(PVRCondition deleteConditions) {
        this.deleteConditions = deleteConditions;
        return this;
    }

    public DeletePVRByConditionRequest setReservedPeriodicPVRIds(List<String> reservedPeriodicPVRIds) {
        this.reservedPeriodicPVRIds = reservedPeriodicPVRIds;
        return this;
    }

    public DeletePVRByConditionRequest setReservedSinglePVRIds(List<String> reservedSinglePVRIds) {
        this.reservedSinglePVRIds = reservedSinglePVRIds;
        return this;
    }

    public DeletePVRByConditionRequest setStorageType(String storageType) {
        this.storageType = storageType;
        return this;
    }
}
