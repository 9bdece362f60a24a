/*
 * Request body that sends a password, its type and an optional correlator to be checked.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * CheckPasswordRequest
 */
public class CheckPasswordRequest extends BaseRequest {

    @JsonProperty("correlator")
    private String correlator;

    @JsonProperty("password")
    private String password;

    @JsonProperty("type")
    private String type;

    public CheckPasswordRequest() {
        // Empty implementation.
    }

    /**
     * Leaves the correlator null; chain setCorrelator afterwards if one is needed.
     */
    public CheckPasswordRequest(String password, String type) {
        this.password = password;
        this.type = type;
    }

    public CheckPasswordRequest setCorrelator(String correlator) {
        this.correlator = correlator;
        return this;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Like the other setters, it returns this. The no-argument constructor plus setPassword and
     * setType therefore builds the same body as the two-argument constructor.
     */
    public CheckPasswordRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public CheckPasswordRequest setType(String type) {
        this.type = type;
        return this;
    }
}
