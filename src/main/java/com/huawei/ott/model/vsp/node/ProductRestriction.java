/*
 * Groups the purchase restrictions of a product into six Rule objects, one per dimension: network,
 * area code, device model, user group, device type and definition. Jackson maps each to a JSON key
 * of the same name except userGroupId, which reads the key "userGroupID". A field is null when its
 * key is absent or null in the JSON, so callers must check each Rule before use.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 订购限制
 */
public class ProductRestriction extends ExtensionField {

    /**
     * Named string codes for definition values; this class only stores Rule objects and never
     * compares them with these codes.
     */
    public interface Definition {
        String TWO_D_HD = "0";
        String TWO_D_SD = "1";
        String THREE_D = "2";
        String FOUR_K = "3";
    }

    /**
     * Network codes start at "1"; no "0" is defined here.
     */
    public interface Net {
        String WLAN = "1";

        String CELLULAR = "2";
    }

    /**
     * 网络限制
     */
    @JsonProperty("net")
    private Rule net;

    /**
     * 国家/地区限制
     */
    @JsonProperty("areaCode")
    private Rule areaCode;

    /**
     * 设备型号限制
     */
    @JsonProperty("deviceModel")
    private Rule deviceModel;

    /**
     * 用户组限制
     */
    @JsonProperty("userGroupID")
    private Rule userGroupId;

    /**
     * 设备类型限制
     */
    @JsonProperty("deviceType")
    private Rule deviceType;

    /**
     * 清晰度限制
     */
    @JsonProperty("definition")
    private Rule definition;

    public Rule getAreaCode() {
        return areaCode;
    }

    public Rule getDefinition() {
        return definition;
    }

    public Rule getDeviceModel() {
        return deviceModel;
    }

    public Rule getDeviceType() {
        return deviceType;
    }

    public Rule getNet() {
        return net;
    }

    public Rule getUserGroupId() {
        return userGroupId;
    }

    public void setAreaCode(Rule mAreaCode) {
        areaCode = mAreaCode;
    }

    public void setDefinition(Rule mDefinition) {
        definition = mDefinition;
    }

    public void setDeviceModel(Rule mDeviceModel) {
        deviceModel = mDeviceModel;
    }

    public void setDeviceType(Rule mDeviceType) {
        deviceType = mDeviceType;
    }

    public void setNet(Rule mNet) {
        net = mNet;
    }

    public void setUserGroupId(Rule mUserGroupId) {
        userGroupId = mUserGroupId;
    }

    @Override
    public String toString() {
        // Each Rule is printed through its own toString, or as null when unset.
        return "ProductRestriction{" +
                "net=" + net +
                ", areaCode=" + areaCode +
                ", deviceModel=" + deviceModel +
                ", userGroupId=" + userGroupId +
                ", deviceType=" + deviceType +
                ", definition=" + definition +
                '}';
    }
}
