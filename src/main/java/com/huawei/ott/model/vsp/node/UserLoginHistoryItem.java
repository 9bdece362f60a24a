/*
 * Holds one login record that Jackson maps from JSON keys differing from the field names, such as
 * "subscriberSN", "profileSN" and the all-lower-case "logindate". toString passes both account
 * identifiers through OTTAnonymize.account and the client IP through OTTAnonymize.ip, while
 * loginDate is printed as received.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

public class UserLoginHistoryItem extends Metadata {

    /**
     * 账号标识.
     */
    @JsonProperty("subscriberSN")
    private String subscriberSn;

    /**
     * 该账号下面的Profile标识.
     */
    @JsonProperty("profileSN")
    private String profileSn;

    /**
     * 登陆的日期时间.
     */
    @JsonProperty("logindate")
    private String loginDate;

    /**
     * 登陆的客户端IP.
     */
    @JsonProperty("clientIP")
    private String clientIP;

    public String getClientIP() {
        return clientIP;
    }

    /**
     * The date stays the string from "logindate"; nothing here parses it or checks its format.
     */
    public String getLoginDate() {
        return loginDate;
    }

    public String getProfileSn() {
        return profileSn;
    }

    public String getSubscriberSn() {
        return subscriberSn;
    }

    public void setClientIP(final String clientIP) {
        this.clientIP = clientIP;
    }

    public void setLoginDate(final String loginDate) {
        this.loginDate = loginDate;
    }

    public void setProfileSn(final String profileSn) {
        this.profileSn = profileSn;
    }

    public void setSubscriberSn(final String subscriberSn) {
        this.subscriberSn = subscriberSn;
    }

    /**
     * The getters still return the raw identifiers and IP, so logging their values directly
     * bypasses the anonymizing done here.
     */
    @Override
    public String toString() {
        return "UserLoginHistoryItem" + '{' +
                "subscriberSn='" + OTTAnonymize.account(subscriberSn) + '\'' +
                ", profileSn='" + OTTAnonymize.account(profileSn) + '\'' +
                ", loginDate='" + loginDate + '\'' +
                ", clientIP='" + OTTAnonymize.ip(clientIP) + '\'' +
                '}';
    }

}
