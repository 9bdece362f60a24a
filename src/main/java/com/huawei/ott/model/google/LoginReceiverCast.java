/*
 * Holds a login reply that Jackson fills from the keys in each @JsonProperty. Result lists three
 * result strings: ok, error and devicenumlimited. The result field itself stays a free String, so
 * an unknown value is kept as it is. sessionId, terminalId and code sit beside it as text, and
 * each accessor only reads or assigns its field.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

public class LoginReceiverCast extends Metadata {

    /**
     * Action.
     */
    @JsonProperty(value = "action")
    String action;

    /**
     * Here unfinished is a key of its own that carries text; it is not a value of result.
     */
    @JsonProperty(value = "unfinished")
    String unfinished;

    /**
     * Message ID.
     */
    @JsonProperty(value = "messageId")
    String messageId;

    /**
     * Result.
     */
    @JsonProperty(value = "result")
    String result;

    @JsonProperty(value = "sessionId")
    String sessionId;
    @JsonProperty(value = "terminalId")
    String terminalId;
    @JsonProperty(value = "code")
    String code;

    @JsonProperty(value = "type")
    String type;

    /**
     * Result of ok or error.
     */
    public interface Result {

        /**
         * String.equals against these lower-case values is case-sensitive, so OK would not match
         * ok. devicenumlimited is a third outcome beside ok and error.
         */
        String OK = "ok";
        String ERROR = "error";
        String DEVICE_NUM_LIMITED = "devicenumlimited";
    }

    public String getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getType() {
        return type;
    }

    public String getUnfinished() {
        return unfinished;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnfinished(String unfinished) {
        this.unfinished = unfinished;
    }
}
