/*
 * Carries a JSON message with the same four string fields as the settings reply: action,
 * messageId, result and type. Each field is bound to a key of the same name by Jackson and has one
 * getter and one setter. The nested Result constants name the expected result values, though
 * setResult accepts any string, including null.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

public class StartPlayReceiverCast extends Metadata {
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
     * Lowercase tokens with no validation behind them, so a result such as "OK" in capitals would
     * not equal Result.OK.
     */
    public interface Result {
        String OK = "ok";
        String ERROR = "error";
    }
}
