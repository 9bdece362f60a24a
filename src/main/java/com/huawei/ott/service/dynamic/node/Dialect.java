/*
 * A Jackson-mapped pair of a language code and the text in that language; a list of these carries
 * one launcher name or description, one entry per language.
 */
package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * One language's text of a launcher name or description.
 */
public class Dialect extends Metadata {
    @JsonProperty("language")
    private String language;

    @JsonProperty("value")
    private String value;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
