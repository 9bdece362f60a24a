/*
 * Holds one URL under the JSON key "SQMURL", exposed only through a getter.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Parameters
 */
public class Parameters extends ExtensionField {

    @JsonProperty("SQMURL")
    private String sqmurl;

    public String getSQMURL() {
        return sqmurl;
    }
}
