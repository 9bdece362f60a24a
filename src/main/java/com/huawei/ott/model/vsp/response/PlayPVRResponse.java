/*
 * Extends AuthorizeResponse with a play URL and a bookmark, read by Jackson from the keys
 * "playURL" and "bookmark" and kept as strings.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PlayPVRResponse
 */
public class PlayPVRResponse extends AuthorizeResponse {

    @JsonProperty("bookmark")
    private String bookmark;

    @JsonProperty("playURL")
    private String playURL;

    public String getBookmark() {
        return bookmark;
    }

    public String getPlayURL() {
        return playURL;
    }
}
