/*
 * Play reply that Jackson fills from the keys action, type, messageId, progress and result. Result
 * lists ok and error, yet the result field stays a free String, so an unlisted or missing value is
 * kept as it is, possibly null. Its fields match those of PlayOperationCast exactly; only the
 * nested constants differ.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Response to the Google Cast device.
 */

public class PlayReceiverCast  extends Metadata{

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "messageId")
    String messageId;

    @JsonProperty(value = "progress")
    String progress;

    @JsonProperty(value = "result")
    String result;

    /**
     * Result of ok or error.
     */
    public interface Result {

        /**
         * Only two outcomes are declared here, unlike LoginReceiverCast.Result, which adds
         * devicenumlimited.
         */
        String OK = "ok";
        String ERROR = "error";

    }

    public String getAction() {
        return action;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getProgress() {
        return progress;
    }

    public String getResult() {
        return result;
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

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }
}
