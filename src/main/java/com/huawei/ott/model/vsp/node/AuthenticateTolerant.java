/*
 * Holds area, template, user group, subnet and boss identifiers as a Jackson-mapped bean. Its
 * setters store values unchecked, and the JSON keys subnetID and bossID differ in case from the
 * field names.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

/**
 * AuthenticateTolerant
 */
public class AuthenticateTolerant extends ExtensionField {

    @JsonProperty("areaCode")
    private String areaCode;

    @JsonProperty("templateName")
    private String templateName;

    @JsonProperty("userGroup")
    private String userGroup;

    /**
     * Serialized as subnetID; toString passes it through OTTAnonymize.fingerPrint.
     */
    @JsonProperty("subnetID")
    private String subnetId;

    @JsonProperty("bossID")
    private String bossId;

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getBossId() {
        return this.bossId;
    }

    public String getSubnetId() {
        return this.subnetId;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public String getUserGroup() {
        return this.userGroup;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBossId(String bossId) {
        this.bossId = bossId;
    }

    public void setSubnetId(String subnetId) {
        this.subnetId = subnetId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    /**
     * AuthenticateTolerant to string.
     *
     * @return string.
     */
    @Override
    public String toString() {
        // areaCode goes through OTTAnonymize.location, templateName through name, and subnetId and
        // bossId through fingerPrint. Only userGroup is printed exactly as stored.
        return "AuthenticateTolerant{" + "areaCode='" + OTTAnonymize.location(areaCode)
                + '\'' + ", templateName='" + OTTAnonymize.name(templateName)
                + '\'' + ", userGroup='" + userGroup + '\''
                + ", subnetId='" + OTTAnonymize.fingerPrint(subnetId) + '\''
                + ", bossId='" + OTTAnonymize.fingerPrint(bossId) + '\'' + '}';
    }

}
