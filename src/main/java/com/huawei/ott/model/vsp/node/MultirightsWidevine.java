/*
 * Same shape as the other multi-rights node: one URL under the JSON key "LAURL", with a getter and
 * no setter.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MultirightsWidevine
 */
public class MultirightsWidevine extends ExtensionField {

    @JsonProperty("LAURL")
    private String laurl;

    public String getLAURL() {
        return laurl;
    }
}
