/*
 * Holds the device model and an optional subnet ID for a login request. The three constructors
 * differ only in which of these two fields they fill, and any field not given stays null.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * LoginRequest
 */
public class LoginRequest extends BaseRequest {

    @JsonProperty("deviceModel")
    private String deviceModel;

    @JsonProperty("subnetID")
    private String subnetId;

    public LoginRequest() {
        // Empty implementation.
    }

    public LoginRequest(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public LoginRequest(String deviceModel, String subnetId) {
        this.deviceModel = deviceModel;
        this.subnetId = subnetId;
    }
}
