/*
 * Holds a JSON message of four string fields (action, messageId, result, type), bound to their
 * keys by Jackson annotations and read or written through plain accessors. The nested Result
 * constants give the two result values, but no setter checks against them, so any string or null
 * is stored as given.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

public class SetSettingReceiverCast extends Metadata {
    @JsonProperty("action")
    String action;

    @JsonProperty("messageId")
    String messageId;

    @JsonProperty("result")
    String result;

    @JsonProperty("type")
    String type;

    public String getAction() {
        return action;
    }

    public String getMessageId() {
        return messageId;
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

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The values are plain strings, so a result must be compared with equals against OK or ERROR,
     * not with ==.
     */
    public interface Result {
        String OK = "ok";
        String ERROR = "error";
    }
}
