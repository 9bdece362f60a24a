/*
 * Pairs a full and a short name for one code. Jackson fills both from JSON, and the class offers
 * getters only.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ISOCode
 */
public class ISOCode extends ExtensionField {

    @JsonProperty("fullName")
    private String fullName;

    @JsonProperty("shortName")
    private String shortName;

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }
}
