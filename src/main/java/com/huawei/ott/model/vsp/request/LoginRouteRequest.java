/*
 * Holds the two values of a login-route call, which Jackson writes under the keys disableVSPAddr
 * and subscriberID. Every setter returns the same instance, so calls can be chained. toString
 * prints the subscriber ID only after passing it through OTTAnonymize.account.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

public class LoginRouteRequest extends BaseRequest {

    /** The address of disable VSP. */
    @JsonProperty(value = "disableVSPAddr")
    private String disableVSPAddress;
    /**
     * The JSON key is subscriberID with a capital ID. There is no getter, so the only code here
     * that reads the value back is toString.
     */
    @JsonProperty(value = "subscriberID")
    private String subscriberId;

    public LoginRouteRequest() {
        // Empty implementation.
    }

    public LoginRouteRequest(String disableVSPAddress) {
        this.disableVSPAddress = disableVSPAddress;
    }

    public String getDisableVSPAddress() {
        return disableVSPAddress;
    }

    public LoginRouteRequest setDisableVSPAddress(String disableVSPAddress) {
        this.disableVSPAddress = disableVSPAddress;
        return this;
    }

    public LoginRouteRequest setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
        return this;
    }

    @Override
    public String toString() {
        return "LoginRouteRequest{" +
                "subscriberId='" + OTTAnonymize.account(subscriberId) + '\'' +
                ", disableVSPAddress='" + disableVSPAddress + '\'' +
                '}';
    }
}
