/*
 * Models a user profile both as read from JSON and as sent inside requests such as
 * AddProfileRequest. It holds identity (ID, login name, name, logo URL), device, language, rating,
 * quota, push status and type. Every field except admin is a string, so flags such as
 * isDefaultProfile are compared as text. Besides the extensionFields list inherited from
 * ExtensionField, it carries its own extensionFieldList under a different JSON key, and the two
 * lists are independent.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Profile
 */
public class Profile extends ExtensionField {

    /**
     * Primitive, so a profile whose JSON lacks "admin" gets false. isAdmin also looks at
     * profileType.
     */
    @JsonProperty("admin")
    private boolean admin;

    @JsonProperty("deviceID")
    private String deviceId;

    /**
     * Distinct from the inherited extensionFields: this list maps the JSON key
     * "extensionFieldList", and setting one leaves the other untouched.
     */
    @JsonProperty("extensionFieldList")
    private List<NamedParameter> extensionFieldList;

    @JsonProperty("ID")
    private String id;

    /**
     * Kept as the string sent; nothing here converts it to a boolean.
     */
    @JsonProperty("isDefaultProfile")
    private String isDefaultProfile;

    @JsonProperty("lang")
    private String lang;

    @JsonProperty("loginName")
    private String loginName;

    @JsonProperty("logoURL")
    private String logoURL;

    @JsonProperty("name")
    private String name;

    @JsonProperty("password")
    private String password;

    @JsonProperty("profileType")
    private String profileType;

    @JsonProperty("pushStatus")
    private String pushStatus;

    @JsonProperty("quota")
    private String quota;

    @JsonProperty("ratingID")
    private String ratingId;

    @JsonProperty("ratingName")
    private String ratingName;

    /** The administrator is the profile of type "0", as the platform marks it. */
    public boolean isAdmin() {
        // True when either the flag or the type says so. admin=false with profileType "0" gives
        // true, and admin=false with "1" gives false. Calling equals on the literal makes a null
        // profileType give false instead of throwing.
        return admin || "0".equals(profileType);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<NamedParameter> getExtensionFieldList() {
        return extensionFieldList;
    }

    public void setExtensionFieldList(List<NamedParameter> extensionFieldList) {
        this.extensionFieldList = extensionFieldList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDefaultProfile() {
        return isDefaultProfile;
    }

    public void setIsDefaultProfile(String isDefaultProfile) {
        this.isDefaultProfile = isDefaultProfile;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getRatingId() {
        return ratingId;
    }

    public void setRatingId(String ratingId) {
        this.ratingId = ratingId;
    }

    public String getRatingName() {
        return ratingName;
    }

    public void setRatingName(String ratingName) {
        this.ratingName = ratingName;
    }
}
