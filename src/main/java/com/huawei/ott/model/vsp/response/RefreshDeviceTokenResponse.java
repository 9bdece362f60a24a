/*
 * Adds one device token node of its own type to the inherited result; the getter returns null when
 * the reply carried no token.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.NagraDeviceToken;

/**
 * RefreshDeviceTokenResponse
 */
public class RefreshDeviceTokenResponse extends ResultResponse {

    @JsonProperty("nagraDeviceToken")
    private NagraDeviceToken nagraDeviceToken;

    public NagraDeviceToken getNagraDeviceToken() {
        return nagraDeviceToken;
    }
}
