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
     * Locks one program of a channel, or the channel itself when playbillId is empty.
     */
    public Lock(String channelId, String playbillId) {
        if (playbillId == null || playbillId.isEmpty()) {
            this.lockType = "CHANNEL";
            this.itemId = channelId;
        } else {
            this.lockType = "PROGRAM";
            this.itemId = playbillId;
        }
    }

    public String getItemId() {
        return itemId;
    }

    public String getLockType() {
        return lockType;
    }
}
