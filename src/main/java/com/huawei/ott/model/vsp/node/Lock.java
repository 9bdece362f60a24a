package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Lock
 */
public class Lock extends ExtensionField {

    @JsonProperty("itemID")
    private String itemId;

    @JsonProperty("lockType")
    private String lockType;

    public Lock() {
        // Empty implementation.
    }

    /**
     * A lock of one item (a channel, a VOD...) of the given lock type, as ProgramRequests builds it.
     */
    public Lock(String itemId, String lockType) {
        this.itemId = itemId;
        this.lockType = lockType;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLockType() {
        return lockType;
    }
}
