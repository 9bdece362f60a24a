/*
 * Carries one CA device type for a device token refresh, serialized as caDeviceType; the setter
 * returns this for chaining.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * RefreshDeviceTokenRequest
 */
public class RefreshDeviceTokenRequest extends BaseRequest {

    @JsonProperty("caDeviceType")
    private String caDeviceType;

    public RefreshDeviceTokenRequest setCaDeviceType(String caDeviceType) {
        this.caDeviceType = caDeviceType;
        return this;
    }
}
