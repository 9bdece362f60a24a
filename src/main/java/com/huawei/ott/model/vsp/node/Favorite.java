/*
 * Holds one favorite entry: a content ID and type, plus when it was collected and optional
 * entrance and recommendation-action values. Jackson maps each field to the JSON key in its
 * annotation.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Favorite
 */
public class Favorite extends ExtensionField {

    @JsonProperty("collectTime")
    private String collectTime;

    @JsonProperty("contentID")
    private String contentId;

    @JsonProperty("contentType")
    private String contentType;

    @JsonProperty("entrance")
    private String entrance;

    @JsonProperty("recmActionID")
    private String recmActionId;

    public Favorite() {
        // Empty implementation.
    }

    /**
     * Leaves collectTime, entrance and recmActionId null. Only the four-argument constructor sets
     * entrance and recmActionId, since neither has a setter.
     */
    public Favorite(String contentId, String contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public Favorite(String contentId, String contentType, String entrance, String recmActionId) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.entrance = entrance;
        this.recmActionId = recmActionId;
    }

    /**
     * There is no getter for collectTime, so it can be set but not read back through the class.
     */
    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
