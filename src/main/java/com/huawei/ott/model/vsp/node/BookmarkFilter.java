/*
 * Filter node with one settable value, written under the JSON key "ratingID" next to whatever
 * ExtensionField adds.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * BookmarkFilter
 */
public class BookmarkFilter extends ExtensionField {

    @JsonProperty("ratingID")
    private String ratingId;

    public void setRatingId(String ratingId) {
        this.ratingId = ratingId;
    }
}
