/*
 * Carries a license URL and a custom data string taken from JSON. Both have getters but no
 * setters, so only Jackson fills them.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GetLicenseTrigger
 */
public class GetLicenseTrigger extends ExtensionField {

    @JsonProperty("customData")
    private String customData;

    @JsonProperty("licenseURL")
    private String licenseURL;

    public String getCustomData() {
        return customData;
    }

    public String getLicenseURL() {
        return licenseURL;
    }
}
