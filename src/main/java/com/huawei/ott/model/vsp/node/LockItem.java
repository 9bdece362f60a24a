/*
 * Describes one locked item: the nested channel object, a content ID and the lock type.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * LockItem
 */
public class LockItem extends ExtensionField {

    /**
     * Only the channel and lock type have getters. contentId can be set but not read back through
     * the class.
     */
    @JsonProperty("channel")
    private Channel channel;

    @JsonProperty("contentID")
    private String contentId;

    @JsonProperty("lockType")
    private String lockType;

    public Channel getChannel() {
        return channel;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }
}
