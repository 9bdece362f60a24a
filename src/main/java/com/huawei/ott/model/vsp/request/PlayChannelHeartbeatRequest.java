/*
 * Holds the identifiers sent with a channel-playback heartbeat: channel, playbill, media, player
 * instance and play-session key, each under the JSON key in its annotation. Only the no-argument
 * constructor exists, so callers build the request through the chained setters. Any identifier
 * that is not set is left null.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayChannelHeartbeatRequest extends BaseRequest {

    /** The ID of channel. */
    @JsonProperty(value = "channelID")
    private String channelId;
    /**
     * Jackson writes the annotation value verbatim, so the key is playbillID even though the field
     * is playbillId.
     */
    @JsonProperty(value = "playbillID")
    private String playbillId;
    @JsonProperty(value = "mediaID")
    private String mediaId;
    @JsonProperty(value = "playerInstanceId")
    private String playerInstanceId;
    @JsonProperty(value = "playSessionKey")
    private String playSessionKey;

    public PlayChannelHeartbeatRequest() {
        // Empty implementation.
    }

    public PlayChannelHeartbeatRequest setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public PlayChannelHeartbeatRequest setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public PlayChannelHeartbeatRequest setPlaySessionKey(String playSessionKey) {
        this.playSessionKey = playSessionKey;
        return this;
    }

    public PlayChannelHeartbeatRequest setPlaybillId(String playbillId) {
        this.playbillId = playbillId;
        return this;
    }

    public PlayChannelHeartbeatRequest setPlayerInstanceId(String playerInstanceId) {
        this.playerInstanceId = playerInstanceId;
        return this;
    }

    /**
     * playSessionKey is set and serialized, but it is left out of this string.
     */
    @Override
    public String toString() {
        return "PlayChannelHeartbeatRequest{" +
                "channelId='" + channelId + '\'' +
                ", playbillId='" + playbillId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", playerInstanceId='" + playerInstanceId + '\'' +
                '}';
    }
}
