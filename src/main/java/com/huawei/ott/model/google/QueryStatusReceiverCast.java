/*
 * Status reply that Jackson fills from the keys action, type, messageId, status, progress and
 * duration. Status lists buffering, playing, pausing and logined, but the status field stays a
 * free String, so an unlisted value is kept unchanged. progress and duration are text as well, so
 * any ratio of the two needs parsing first.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * 	Media metadata sent.
 */

public class QueryStatusReceiverCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "messageId")
    String messageId;

    @JsonProperty(value = "status")
    String status;

    /**
     * progress and duration arrive as strings and are null when their keys are absent.
     */
    @JsonProperty(value = "progress")
    String progress;

    @JsonProperty(value = "duration")
    String duration;

    /**
     * Status.
     */
    public interface Status {

        /**
         * Status of buffering
         */
        String BUFFERING = "buffering";

        /**
         * Status of playing
         */
        String PLAYING = "playing";

        /**
         * Status of pausing
         */
        String PAUSING = "pausing";

        /**
         * Status of login
         */
        String LOGINED = "logined";

    }

    public String getAction() {
        return action;
    }

    /**
     * Returns the raw duration text with no conversion, so its unit is whatever the sender used.
     */
    public String getDuration() {
        return duration;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getProgress() {
        return progress;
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

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
