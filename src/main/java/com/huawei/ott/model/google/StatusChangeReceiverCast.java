/*
 * Maps a status-change JSON message onto six string fields, each with a plain getter and setter
 * and no checks or conversion. The status field is meant to hold one of the Status tokens and the
 * reason field one of the Reason tokens. Both are ordinary strings, so callers must compare them
 * by exact, case-sensitive text.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

public class StatusChangeReceiverCast extends Metadata {
    @JsonProperty("action")
    String action;

    @JsonProperty("messageId")
    String messageId;

    /**
     * Progress is kept as text, not as a number, so any arithmetic on it needs parsing first, and
     * parsing can fail on empty or non-numeric content.
     */
    @JsonProperty("progress")
    String progress;

    @JsonProperty("reason")
    String reason;

    @JsonProperty("status")
    String status;

    @JsonProperty("type")
    String type;

    public String getAction() {
        return action;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getProgress() {
        return progress;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reason tokens are lowercase words run together with no separators. The setter takes any
     * string, so a value outside this set, or null, passes through unchanged.
     */
    public interface Reason {
        String USER_REQUEST = "userrequest";
        String PLAY_ERROR = "playerror";
        String LOAD_CONTENT = "loadcontent";
        String DEVICE_NUM_LIMITED = "devicenumlimited";
        String HDCP_LIMITED = "hdcplimited";
        String GEO_LIMITATION = "geolimitation";
        String STREAMING_CONCURRENT_LIMITED = "streamingconcurrentlimited";
    }

    /**
     * Status tokens for the status field. Matching is exact, so "Playing" would not equal PLAYING.
     */
    public interface Status {
        String PLAYING = "playing";
        String BUFFERING = "buffering";
        String PAUSING = "pausing";
        String LOADING = "loading";
    }
}
