/*
 * Holds one stored message, mapped to and from JSON by Jackson through its fields only, under the
 * annotated names and with unknown keys ignored. Equality compares the JSON forms of two
 * instances, so two messages are equal exactly when every serialized field matches, including
 * isRead. MessageFragment depends on this when it removes selected messages from its list and from
 * storage.
 */
package com.huawei.ott.module.mytv.message;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

/**
 * Getters and setters are excluded from detection, so renaming an accessor leaves the JSON
 * unchanged. A field can be renamed safely only if its JsonProperty name is kept.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageInfo {
    @JsonProperty("messageTitle")
    private String messageTitle;

    @JsonProperty("messageIntroduce")
    private String messageIntroduce;

    /**
     * MessageFragment compares this with "0", "1" and "2" to decide how a tapped message is
     * handled.
     */
    @JsonProperty("Command")
    private String command;

    @JsonProperty("vodId")
    private String vodId;

    @JsonProperty("subVodSeq")
    private String subVodSeq;

    @JsonProperty("linkURL")
    private String linkUrl;

    @JsonProperty("validTime")
    private String validTime;
    
    /**
     * Serialized like the other fields, so marking a message read changes its equality with stored
     * copies that are still unread.
     */
    @JsonProperty("isRead")
    private boolean isRead;

    @JsonProperty("currentTime")
    private String currentTime;
    
    @JsonProperty("contentType")
    private String contentType;

    @JsonProperty("actionType")
    private String actionType;
    
    @JsonProperty("contentId")
    private String contentId;

    /**
     * @param currentTime the currentTime to set
     */
    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * @return the command
     */
    public String getCommand() {
        return command;
    }

    /**
     * @return the contentId
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * @return the contentType
     */
    public String getContentType() {
        return contentType;
    }
    
    /**
     * @return the currentTime
     */
    public String getCurrentTime() {
        return currentTime;
    }

    @Override
    public boolean equals(Object o) {
        // Serializes both objects on every call. Arguments that are not MessageInfo fall back to
        // Object identity.
        boolean ret = false;
        if (o instanceof MessageInfo) {
            MessageInfo targetMessageInfo = (MessageInfo) o;
            String mString = JsonParse.toJsonString(this);
            String targetMString = JsonParse.toJsonString(targetMessageInfo);
            ret = mString.equals(targetMString);
        }
        else {
            ret = super.equals(o);
        }
        return ret;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMessageIntroduce() {
        return messageIntroduce;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getVodId() {
        return vodId;
    }

    public String getSubVodSeq() {
        return subVodSeq;
    }

    public String getValidTime() {
        return validTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * @param messageTitle the messageTitle to set
     */
    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    /**
     * @return the actionType
     */
    public String getActionType() {
        return actionType;
    }
    
}
