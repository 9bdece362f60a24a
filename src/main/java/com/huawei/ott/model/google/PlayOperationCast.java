/*
 * Play-operation message that Jackson maps through the keys action, type, messageId, progress and
 * result. PlayType lists setpos, stopplay, pause and resume as type strings. progress and result
 * are kept as Strings, so no position or outcome is parsed here. Each accessor only reads or
 * assigns one field.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Play Operation from the Google Cast device.
 */

public class PlayOperationCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "messageId")
    String messageId;

    /**
     * progress is plain text, and nothing here checks its unit or range.
     */
    @JsonProperty(value = "progress")
    String progress;

    @JsonProperty(value = "result")
    String result;

    /**
     * Play type of setpos, stopplay, pause, resume.
     */
    public interface PlayType {

        String setpos = "setpos";
        String stopplay = "stopplay";
        String pause = "pause";
        String resume = "resume";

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
