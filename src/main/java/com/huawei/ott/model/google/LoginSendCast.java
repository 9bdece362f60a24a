/*
 * Holds login data that Jackson writes under the keys in each @JsonProperty. The data covers an
 * access token, user and terminal identifiers, an EPG address, a subnet and a pre-shared key, with
 * action, type and messageId as the header. Type gives the two type strings prelogin and login.
 * All fields are Strings with plain accessors, so an unset field is written as null or skipped,
 * depending on the mapper's inclusion setting.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 *  This is to send the STB authentication details to Google Cast device
 */

public class LoginSendCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "messageId")
    String messageId;

    @JsonProperty(value = "accessToken")
    String accessToken;

    @JsonProperty(value = "userType")
    String userType;

    @JsonProperty(value = "epgUrl")
    String epgUrl;

    @JsonProperty(value = "modelName")
    String modelName;

    @JsonProperty(value = "terminalId")
    String terminalId;

    @JsonProperty(value = "userId")
    String userId;

    @JsonProperty(value = "subnetId")
    String subnetId;

    /**
     * Like accessToken, preSharedKey goes into the JSON as given, and nothing in this class
     * transforms it.
     */
    @JsonProperty(value = "preSharedKey")
    String preSharedKey;

    /**
     * senderTerminalId is separate from terminalId, so one message can carry two terminal
     * identifiers at once.
     */
    @JsonProperty(value = "senderTerminalId")
    String senderTerminalId;

    /**
     * prelogin and login are the two declared type values, while the type field itself accepts any
     * String.
     */
    public interface Type {
        String PRE_LOGIN = "prelogin";
        String LOGIN = "login";
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAction() {
        return action;
    }

    public String getEpgUrl() {
        return epgUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPreSharedKey() {
        return preSharedKey;
    }

    public String getSenderTerminalId() {
        return senderTerminalId;
    }

    public String getSubnetId() {
        return subnetId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEpgUrl(String epgUrl) {
        this.epgUrl = epgUrl;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPreSharedKey(String preSharedKey) {
        this.preSharedKey = preSharedKey;
    }

    public void setSenderTerminalId(String senderTerminalId) {
        this.senderTerminalId = senderTerminalId;
    }

    public void setSubnetId(String subnetId) {
        this.subnetId = subnetId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
