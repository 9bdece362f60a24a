/*
 * Holds the likes value of a reply as a string, read-only with no setter.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;

/**
 * ContentLikes
 */
public class ContentLikes extends ExtensionField {

    @JsonProperty("likes")
    private String likes;

    public String getLikes() {
        return likes;
    }
}
