/*
 * Holds three lists of content IDs, for preferred, disliked and unknown preference, each bound to
 * its JSON key by @JsonProperty. Getters return the stored lists and setters keep the caller's
 * reference, so caller and object share one list. toString prints no IDs, only a fixed marker.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class UserPreference extends Metadata {

    /**
     * 用户喜欢的ContentIDS.
     */
    @JsonProperty("preferContentIDs")
    private List<String> preferContentIDList;

    /**
     * 用户不喜欢的ContentIDS.
     */
    @JsonProperty("dislikeContentIDs")
    private List<String> dislikeContentIDList;

    /**
     * 未知偏好的ContentIDS.
     */
    @JsonProperty("unknownContentIDs")
    private List<String> unknownContentIDList;

    /**
     * Returns null rather than an empty list when "dislikeContentIDs" was absent, so a caller that
     * iterates must check first; the same holds for the other two getters.
     */
    public List<String> getDislikeContentIdList() {
        return dislikeContentIDList;
    }

    public List<String> getPreferContentIdList() {
        return preferContentIDList;
    }

    public List<String> getUnknownContentIdList() {
        return unknownContentIDList;
    }

    public void setDislikeContentIdList(final List<String> dislikeContentIDList) {
        this.dislikeContentIDList = dislikeContentIDList;
    }

    public void setPreferContentIdList(final List<String> preferContentIDList) {
        this.preferContentIDList = preferContentIDList;
    }

    public void setUnknownContentIdList(final List<String> unknownContentIDList) {
        this.unknownContentIDList = unknownContentIDList;
    }

    @Override
    public String toString() {
        return "UserPreference" + '{' +
                "security.." +
                '}';
    }

}
