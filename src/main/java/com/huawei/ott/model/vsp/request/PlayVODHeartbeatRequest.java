/*
 * Holds the VOD ID and media ID sent with a VOD playback heartbeat, written as VODID and mediaID.
 * Both can come from the two-argument constructor or from setters. Those setters return void, so
 * they cannot be chained. toString prints both values unchanged.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayVODHeartbeatRequest extends BaseRequest {

    @JsonProperty(value = "VODID")
    private String vodId;
    @JsonProperty(value = "mediaID")
    private String mediaId;

    public PlayVODHeartbeatRequest() {
        // Empty implementation.
    }

    public PlayVODHeartbeatRequest(String vodId, String mediaId) {
        this.vodId = vodId;
        this.mediaId = mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setVODId(String vodId) {
        this.vodId = vodId;
    }

    @Override
    public String toString() {
        return "PlayVODHeartbeatRequest{" +
                "vodId='" + vodId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                '}';
    }
}
