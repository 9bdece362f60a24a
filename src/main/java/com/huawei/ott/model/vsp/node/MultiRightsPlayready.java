/*
 * Holds one URL under the JSON key "LAURL", filled from JSON and exposed only through a getter.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MultiRightsPlayready
 */
public class MultiRightsPlayready extends ExtensionField {

    @JsonProperty("LAURL")
    private String laurl;

    public String getLAURL() {
        return laurl;
    }
}
