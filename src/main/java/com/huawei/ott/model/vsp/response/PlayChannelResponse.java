/*
 * Extends AuthorizeResponse with a play URL, an attached play URL and a bookmark, each kept as a
 * string read from the JSON key of the same name.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PlayChannelResponse
 */
public class PlayChannelResponse extends AuthorizeResponse {

    @JsonProperty("attachedPlayURL")
    private String attachedPlayURL;

    @JsonProperty("bookmark")
    private String bookmark;

    @JsonProperty("playURL")
    private String playURL;

    public String getAttachedPlayURL() {
        return attachedPlayURL;
    }

    public String getBookmark() {
        return bookmark;
    }

    public String getPlayURL() {
        return playURL;
    }
}
