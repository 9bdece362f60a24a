/*
 * Adds three flags to the inherited result, each kept as the raw JSON string rather than a
 * boolean, so callers compare the text themselves.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SwitchProfileResponse
 */
public class SwitchProfileResponse extends ResultResponse {

    @JsonProperty("hasCollectUserPreference")
    private String hasCollectUserPreference;

    /**
     * Null when the reply omitted the key, which any string comparison on it must allow for.
     */
    @JsonProperty("isFirstLogin")
    private String isFirstLogin;

    @JsonProperty("needSignPrivacyStatement")
    private String needSignPrivacyStatement;

    public String getHasCollectUserPreference() {
        return hasCollectUserPreference;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public String getNeedSignPrivacyStatement() {
        return needSignPrivacyStatement;
    }
}
