/*
 * Holds two license URLs, each under the key named in its annotation, read from JSON. The class
 * exposes them only through getters.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Nagra
 */
public class Nagra extends ExtensionField {

    @JsonProperty("playreadyLaUrl")
    private String playreadyLaUrl;

    @JsonProperty("widevineLaUrl")
    private String widevineLaUrl;

    public String getPlayreadyLaUrl() {
        return playreadyLaUrl;
    }

    public String getWidevineLaUrl() {
        return widevineLaUrl;
    }
}
