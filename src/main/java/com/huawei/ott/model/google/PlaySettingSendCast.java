/*
 * Request for play settings that holds only the header keys action, type and messageId.
 * PlayStatusType repeats the three strings getaudios, getsubtitles and getbitrates that
 * PlaySettingReceiverCast also declares, so a change to one set does not reach the other.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 *  PlaySettingSendCast model
 */
public class PlaySettingSendCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "messageId")
    String messageId;

    public interface PlayStatusType {

        String GET_AUDIOS = "getaudios";

        String GET_SUBTITLES = "getsubtitles";

        String GET_BITRATES = "getbitrates";

    }

    public String getAction() {
        return action;
    }

    public String getMessageId() {
        return messageId;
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

    public void setType(String type) {
        this.type = type;
    }
}
