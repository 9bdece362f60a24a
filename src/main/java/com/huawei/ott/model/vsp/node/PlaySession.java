/*
 * Holds the device ID, profile ID and session key bound from the JSON keys "deviceID", "profileID"
 * and "sessionKey". Its getters and setters do no checks or logging. toString masks each value
 * with its own OTTAnonymize method: fingerPrint for the key, account for the profile and deviceId
 * for the device.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

/**
 * play session
 */

public class PlaySession extends ExtensionField {

    @JsonProperty("deviceID")
    private String deviceId;

    @JsonProperty("profileID")
    private String profileId;

    @JsonProperty("sessionKey")
    private String sessionKey;

    public String getDeviceId() {
        return deviceId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public String toString() {
        // Prints the values in the order session key, profile, device, the reverse of the field
        // order.
        return "PlaySession{" +
                "sessionKey='" + OTTAnonymize.fingerPrint(sessionKey) + '\'' +
                ", profileId='" + OTTAnonymize.account(profileId) + '\'' +
                ", deviceId='" + OTTAnonymize.deviceId(deviceId) + '\'' +
                '}';
    }
}
