/*
 * Request body made of three nested parts (basic, device and tolerant), each under its own JSON
 * key.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.AuthenticateBasic;
import com.huawei.ott.model.vsp.node.AuthenticateDevice;
import com.huawei.ott.model.vsp.node.AuthenticateTolerant;

/**
 * AuthenticateRequest
 */
public class AuthenticateRequest extends BaseRequest {

    @JsonProperty("authenticateBasic")
    private AuthenticateBasic authenticateBasic;

    @JsonProperty("authenticateDevice")
    private AuthenticateDevice authenticateDevice;

    @JsonProperty("authenticateTolerant")
    private AuthenticateTolerant authenticateTolerant;

    public AuthenticateRequest() {
        // Empty implementation.
    }

    /**
     * Sets the basic and device parts only. The tolerant part stays null unless
     * setAuthenticateTolerant is called afterwards.
     */
    public AuthenticateRequest(AuthenticateBasic authenticateBasic, AuthenticateDevice authenticateDevice) {
        this.authenticateBasic = authenticateBasic;
        this.authenticateDevice = authenticateDevice;
    }

    public AuthenticateBasic getAuthenticateBasic() {
        return authenticateBasic;
    }

    /**
     * Returns this, so it can be chained right after the constructor, e.g. new
     * AuthenticateRequest(b, d).setAuthenticateTolerant(t).
     */
    public AuthenticateRequest setAuthenticateTolerant(AuthenticateTolerant authenticateTolerant) {
        this.authenticateTolerant = authenticateTolerant;
        return this;
    }
}
