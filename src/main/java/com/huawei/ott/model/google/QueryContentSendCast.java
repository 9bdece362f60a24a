/*
 * Content query holding only the header keys action, type and messageId, which Jackson writes as
 * given. No type constants are declared here, so the type string comes entirely from the caller.
 * Each accessor only reads or assigns its field.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Media metadata query send the Google Cast device.
 */

public class QueryContentSendCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "messageId")
    String messageId;

    public String getAction() {
        return action;
    }

    public String getMessageId() {
        return this.messageId;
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
