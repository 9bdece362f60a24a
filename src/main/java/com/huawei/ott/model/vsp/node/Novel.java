/*
 * Read-only holder of a single authorization URL that Jackson fills from the JSON key
 * "authorizeUrl".
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Novel
 */
public class Novel extends ExtensionField {

    @JsonProperty("authorizeUrl")
    private String authorizeUrl;

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }
}
