package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Configuration
 */
public class Configuration extends ExtensionField {

    @JsonProperty("configType")
    private String configType;

    @JsonProperty("extensionFieldList")
    private List<NamedParameter> extensionFieldList;

    @JsonProperty("IMDomain")
    private String imDomain;

    @JsonProperty("OTTIMPIP")
    private String ottimpip;

    @JsonProperty("OTTIMPPort")
    private String ottimpPort;

    @JsonProperty("playHeartBitInterval")
    private String playHeartBitInterval;

    @JsonProperty("playbillLen")
    private String playbillLen;

    @JsonProperty("profileNameMaxLength")
    private String profileNameMaxLength;

    @JsonProperty("profileNameOthersLetters")
    private String profileNameOthersLetters;

    @JsonProperty("recPlaybillLen")
    private String recPlaybillLen;

    @JsonProperty("userPasswordLowerCaseLetters")
    private String userPasswordLowerCaseLetters;

    @JsonProperty("userPasswordMinLength")
    private String userPasswordMinLength;

    @JsonProperty("userPasswordNumbers")
    private String userPasswordNumbers;

    @JsonProperty("userPasswordOthersLetters")
    private String userPasswordOthersLetters;

    @JsonProperty("userPasswordSupportSpace")
    private String userPasswordSupportSpace;

    @JsonProperty("userPasswordUpperCaseLetters")
    private String userPasswordUpperCaseLetters;

    public String getConfigType() {
        return configType;
    }

    public List<NamedParameter> getExtensionFieldList() {
        return extensionFieldList;
    }

    public String getIMDomain() {
        return imDomain;
    }

    public String getOTTIMPIP() {
        return ottimpip;
    }

    public String getOTTIMPPort() {
        return ottimpPort;
    }

    public String getPlayHeartBitInterval() {
        return playHeartBitInterval;
    }

    public String getPlaybillLen() {
        return playbillLen;
    }

    public String getProfileNameMaxLength() {
        return profileNameMaxLength;
    }

    public String getProfileNameOthersLetters() {
        return profileNameOthersLetters;
    }

    public String getRecPlaybillLen() {
        return recPlaybillLen;
    }

    public String getUserPasswordLowerCaseLetters() {
        return userPasswordLowerCaseLetters;
    }

    public String getUserPasswordMinLength() {
        return userPasswordMinLength;
    }

    public String getUserPasswordNumbers() {
        return userPasswordNumbers;
    }

    public String getUserPasswordOthersLetters() {
        return userPasswordOthersLetters;
    }

    public String getUserPasswordSupportSpace() {
        return userPasswordSupportSpace;
    }

    public String getUserPasswordUpperCaseLetters() {
        return userPasswordUpperCaseLetters;
    }
}
