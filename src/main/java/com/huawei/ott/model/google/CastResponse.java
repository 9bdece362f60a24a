package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Reply to a cast request. result is compared against the Response strings, and action and type
 * against ACTION and TYPE.
 */
public class CastResponse extends Metadata {

    /**
     * Action.
     */
    @JsonProperty(value = "action")
    String action;

    /**
     * Type.
     */
    @JsonProperty(value = "type")
    String type;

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

    /**
     * password is not printed by toString below, so it stays out of any text built from this
     * object.
     */
    @JsonProperty(value = "password")
    String password;

    /**
     * Exact lower-case wire strings. A reply is matched only when its text equals one of these
     * values.
     */
    public interface Response {
        /**
         * "canceled". Canceled returned as text string from server
         */
        String CANCELED = "canceled";

        /**
         * "ok".Success returned as text string from server
         */
        String SUCCESS = "ok";

        /**
         * "unfinished". Unfinished returned as text string from server
         */
        String unfinished = "unfinished";

        /**
         * "passed". passed returned as text string from server
         */
        String PASSED = "passed";

        /**
         * "error".Failure returned as text string from server
         */
        String FAILURE = "error";

        /**
         * "playcontrol" data type
         */
        String ACTION = "playcontrol";

        /**
         * "startplay" data type
         */
        String TYPE = "startplay";

    }

    public String getAction() {
        return action;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPassword() {
        return password;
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

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Device name.
     */
    private String deviceName;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CastResponse{" + "action='" + this.action + '\'' + ", type='" + this.type + '\'' + ", messageId='" + this.messageId + '\'' + ", result='" + this.result + '\'' + ", deviceName='" + this.deviceName + '\'' + '}';
    }
}
