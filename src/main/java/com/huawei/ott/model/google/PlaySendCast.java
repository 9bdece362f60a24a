/*
 * Play-control message with the keys action, type, position and messageId, matching
 * ContentChangeSendCast field for field. PlayType names setpos, stopplay, pause and resume in
 * upper case. position is a String, so a seek point travels as text.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Play stream sent from the Google Cast device.
 */

public class PlaySendCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    /**
     * Since the field is a String, Jackson writes position as a JSON string, not a number.
     */
    @JsonProperty(value = "position")
    String position;

    @JsonProperty(value = "messageId")
    String messageId;

    /**
     * Play type of setpos, stopplay, pause, resume.
     */
    public interface PlayType {

        String SETPOS = "setpos";

        String STOPPLAY = "stopplay";

        String PAUSE = "pause";

        String RESUME = "resume";

    }

    public String getAction() {
        return action;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPosition() {
        return position;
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

    public void setPosition(String position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

}
