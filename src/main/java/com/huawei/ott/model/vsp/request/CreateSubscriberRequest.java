/*
 * Request body for creating a subscriber from a login name, password, subnet ID and verify code.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * CreateSubscriberRequest
 */
public class CreateSubscriberRequest extends BaseRequest {

    @JsonProperty("loginName")
    private String loginName;

    @JsonProperty("password")
    private String password;

    @JsonProperty("subnetID")
    private String subnetId;

    @JsonProperty("verifyCode")
    private String verifyCode;

    public String getLoginName() {
        return loginName;
    }

    /**
     * All setters return this for chaining. Only login name and password have getters, so subnet
     * ID and verify code can be written but not read back through the class.
     */
    public CreateSubscriberRequest setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public CreateSubscriberRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public CreateSubscriberRequest setSubnetId(String subnetId) {
        this.subnetId = subnetId;
        return this;
    }

    public CreateSubscriberRequest setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }
}
