/*
 * Sends a single language value; the setter is its only accessor.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GuestCacheInfo
 */
public class GuestCacheInfo extends ExtensionField {

    @JsonProperty("lang")
    private String lang;

    public void setLang(String lang) {
        this.lang = lang;
    }
}
