/*
 * Pairs one content item, given by id and name, with a list of recommended VODs and the
 * recommendation action id sent as recmActionID.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import com.huawei.ott.model.vsp.node.VOD;
import java.util.List;

/**
 * ContentRecommend
 */
public class ContentRecommend extends ExtensionField {

    @JsonProperty("contentID")
    private String contentId;

    @JsonProperty("contentName")
    private String contentName;

    /**
     * Stays null when the key is missing from the JSON, so callers should check it before
     * iterating.
     */
    @JsonProperty("recList")
    private List<VOD> recList;

    /**
     * Kept as text under the key recmActionID; the class does not parse or check it.
     */
    @JsonProperty("recmActionID")
    private String recmActionId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public List<VOD> getRecList() {
        return recList;
    }

    public void setRecList(List<VOD> recList) {
        this.recList = recList;
    }

    public String getRecmActionId() {
        return recmActionId;
    }

    public void setRecmActionId(String recmActionId) {
        this.recmActionId = recmActionId;
    }
}
