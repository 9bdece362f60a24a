/*
 * Sends a login name and subnet ID for an SMS request; both setters return this so the two values
 * can be chained.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SendSMSRequest
 */
public class SendSMSRequest extends BaseRequest {

    @JsonProperty("loginName")
    private String loginName;

    @JsonProperty("subnetID")
    private String subnetId;

    public SendSMSRequest setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public SendSMSRequest setSubnetId(String subnetId) {
        this.subnetId = subnetId;
        return this;
    }
}
