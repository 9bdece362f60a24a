/*
 * Holds the fields of a lock-deletion request, which Jackson writes as JSON under the keys named
 * in each @JsonProperty, such as itemIDs and lockTypes. Callers either pass both lists, or pass
 * one item and one lock type. They can then chain the fluent setters, each of which returns this.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * DeleteLockRequest
 */
public class DeleteLockRequest extends BaseRequest {

    @JsonProperty("deleteType")
    private String deleteType;

    @JsonProperty("itemIDs")
    private List<String> itemIdList;

    @JsonProperty("lockTypes")
    private List<String> lockTypeList;

    @JsonProperty("password")
    private String password;

    @JsonProperty("profileID")
    private String profileId;

    @JsonProperty("type")
    private String type;

    public DeleteLockRequest() {
        // Empty implementation.
    }

    public DeleteLockRequest(List<String> itemIdList, List<String> lockTypeList) {
        // Both lists are stored by reference, not copied, so later changes the caller makes to
        // them show up in the request and through getItemIdList and getLockTypeList.
        this.itemIdList = itemIdList;
        this.lockTypeList = lockTypeList;
    }

    /**
     * Unlocks one item of the given lock type, as ProgramRequests asks.
     */
    public DeleteLockRequest(String itemId, String lockType) {
        // Each list gets exactly one entry, so index 0 of itemIdList pairs with index 0 of
        // lockTypeList. Only this constructor fixes deleteType to "1"; the list constructor leaves
        // it null.
        this.itemIdList = new ArrayList<String>();
        this.lockTypeList = new ArrayList<String>();
        this.itemIdList.add(itemId);
        this.lockTypeList.add(lockType);
        this.deleteType = "1";
    }

    public DeleteLockRequest setDeleteType(String deleteType) {
        this.deleteType = deleteType;
        return this;
    }

    public List<String> getItemIdList() {
        return itemIdList;
    }

    public List<String> getLockTypeList() {
        return lockTypeList;
    }

    public DeleteLockRequest setLockTypeList(List<String> lockTypeList) {
        this.lockTypeList = lockTypeList;
        return this;
    }

    public DeleteLockRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public DeleteLockRequest setProfileId(String profileId) {
        this.profileId = profileId;
        return this;
    }

    public DeleteLockRequest setType(String type) {
        this.type = type;
        return this;
    }
}
