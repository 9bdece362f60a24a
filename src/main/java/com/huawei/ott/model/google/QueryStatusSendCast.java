/*
 * Status query whose fields mirror QueryStatusReceiverCast key for key, with status, progress and
 * duration beside the header. QueryType declares querystatus as its sole type string. Because both
 * classes use the same keys, either can be filled from the same JSON shape. Every accessor only
 * reads or assigns one field.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 *  Query Media metadata Status info of the Google Cast device.
 */
public class QueryStatusSendCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "messageId")
    String messageId;

    @JsonProperty(value = "status")
    String status;

    @JsonProperty(value = "progress")
    String progress;

    @JsonProperty(value = "duration")
    String duration;

    /**
     * Query type.
     */
    public interface QueryType {

        /**
         * querystatus is the only QueryType value, while the type field itself accepts any String.
         */
        String QUERY_STATUS = "querystatus";

    }

    public String getAction() {
        return action;
    }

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
