/*
 * Holds a login route reply read by Jackson, adding to the inherited result a subnet ID, one VSP
 * URL, one VSP HTTPS URL and a backup list of each kind; every getter returns its field as stored,
 * null for a key the reply left out.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * LoginRouteResponse
 */
public class LoginRouteResponse extends ResultResponse {

    @JsonProperty("backupVSPHttpsURLs")
    private List<String> backupVSPHttpsURLs;

    @JsonProperty("backupVSPURLs")
    private List<String> backupVSPURLs;

    /**
     * The JSON key "subnetID" fills this camel-case field; the annotation, not the field name,
     * fixes the key.
     */
    @JsonProperty("subnetID")
    private String subnetId;

    @JsonProperty("VSPHTTPSURL")
    private String vsphttpsurl;

    @JsonProperty("VSPURL")
    private String vspurl;

    public List<String> getBackupVSPHttpsURLs() {
        return backupVSPHttpsURLs;
    }

    public List<String> getBackupVSPURLs() {
        return backupVSPURLs;
    }

    public String getSubnetId() {
        return subnetId;
    }

    public String getVSPHTTPSURL() {
        return vsphttpsurl;
    }

    public String getVSPURL() {
        return vspurl;
    }
}
