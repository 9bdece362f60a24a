/*
 * Read-only model of a genre: Jackson fills the ID and name from JSON, and no setters let the app
 * change them.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Genre
 */
public class Genre extends ExtensionField {

    @JsonProperty("genreID")
    private String genreId;

    @JsonProperty("genreName")
    private String genreName;

    public String getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }
}
