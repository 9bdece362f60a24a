/*
 * Play-control message that Jackson maps through the keys action, type, position and messageId.
 * PlayType lists four type strings: setpos, stopplay, pause and resume. position is a String, so a
 * seek target travels as text with no unit or range check.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * The stream of video sent on the Google Cast device.
 *
 */
public class ContentChangeSendCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "position")
    String position;

    @JsonProperty(value = "messageId")
    String messageId;

    /**
     * Play type
     */
    public interface PlayType {

        /**
         * These constants are named in lower case like their values, unlike the upper-case names
         * in PlaySendCast.PlayType, though both hold the same four strings.
         */
        String setpos = "setpos";

        String stopplay = "stopplay";

        String pause = "pause";

        String resume = "resume";

    }

    public String getAction() {
        return action;
    }

    public String getMessageId() {
        return this.messageId;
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
