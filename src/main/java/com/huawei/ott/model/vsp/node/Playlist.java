/*
 * Pairs a playlist ID, read from the JSON key playlistID, with a display name through plain
 * getters and setters; toString prints both for logging.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Playlist extends ExtensionField {

    @JsonProperty("playlistID")
    private String playlistId;

    @JsonProperty("name")
    private String name;

    public String getName() {
        return name;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public String toString() {
        // Null values appear as the text null.
        return "Playlist{" + "playlistId='" + playlistId + '\'' + ", name='" + name + '\'' + '}';
    }

}
