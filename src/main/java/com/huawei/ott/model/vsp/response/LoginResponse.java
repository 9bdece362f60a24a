/*
 * Reads the login reply: the NTP domain and its backup, parameters, subnet ID, terminal parameters
 * and upgrade domain. Jackson fills each field from its annotated key, and callers read it through
 * a getter, with null for any key the reply omits.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.Parameters;

/**
 * LoginResponse
 */
public class LoginResponse extends ResultResponse {

    @JsonProperty("NTPDomain")
    private String ntpDomain;

    /**
     * A separate key from NTPDomain; reading both lets a caller fall back to this one.
     */
    @JsonProperty("NTPDomainBackup")
    private String ntpDomainBackup;

    @JsonProperty("parameters")
    private Parameters parameters;

    @JsonProperty("subnetID")
    private String subnetId;

    @JsonProperty("terminalParam")
    private Configuration terminalParam;

    @JsonProperty("upgradeDomain")
    private String upgradeDomain;

    public String getNTPDomain() {
        return ntpDomain;
    }

    public String getNTPDomainBackup() {
        return ntpDomainBackup;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public String getSubnetId() {
        return subnetId;
    }

    public Configuration getTerminalParam() {
        return terminalParam;
    }

    public String getUpgradeDomain() {
        return upgradeDomain;
    }
}
