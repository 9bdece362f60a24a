/*
 * Switches the active profile: profile ID, password, device ID, language and whether the profile
 * becomes the default. Each setter returns this so the request is built by chaining. The password
 * and profile ID can be read back after they are set.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SwitchProfileRequest
 */
public class SwitchProfileRequest extends BaseRequest {

    /**
     * A string flag rather than a boolean, so its text is sent exactly as the caller sets it.
     */
    @JsonProperty("asDefaultProfile")
    private String asDefaultProfile;

    @JsonProperty("deviceID")
    private String deviceId;

    @JsonProperty("language")
    private String language;

    @JsonProperty("password")
    private String password;

    @JsonProperty("profileID")
    private String profileId;

    public SwitchProfileRequest setAsDefaultProfile(String asDefaultProfile) {
        this.asDefaultProfile = asDefaultProfile;
        return this;
    }

    public SwitchProfileRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SwitchProfileRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public SwitchProfileRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getProfileId() {
        return profileId;
    }

    public SwitchProfileRequest setProfileId(String profileId) {
        this.profileId = profileId;
        return this;
    }
}
