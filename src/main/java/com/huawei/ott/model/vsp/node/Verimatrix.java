/*
 * Holds DRM server settings bound from JSON: a company name, server and key-server addresses, a
 * CSM address and port, and nested Widevine and PlayReady entries. Three getters, for the CSM IP,
 * the CSM port and the company, log an error code through DebugLog when their value is null or
 * empty. They then return that value anyway, so callers still need their own null check. toString
 * masks addresses and ports, so the object can be printed into logs.
 */
package com.huawei.ott.model.vsp.node;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Verimatrix
 */
public class Verimatrix extends Metadata {

    /**
     * Log tag passed to DebugLog by the checking getters.
     */
    private static final String TAG = "Verimatrix";

    /**
     * company
     */
    @JsonProperty("company")
    private String company;
    /**
     * serverAddr
     */
    @JsonProperty("serverAddr")
    private String serverAddress;
    /**
     * serverPort
     */
    @JsonProperty("serverPort")
    private String serverPort;
    /**
     * VKSAddr
     */
    @JsonProperty("VKSAddr")
    private String vksAddress;
    /**
     * CSMIP
     */
    @JsonProperty("CSMIP")
    private String csmIP;
    /**
     * CSMPort
     */
    @JsonProperty("CSMPort")
    private String csmPort;
    /**
     * The field name keeps the JSON key's casing and underscore. It holds the Widevine settings
     * object, which is null when the key is absent.
     */
    @JsonProperty("multirights_widevine")
    private MultirightsWidevine multirights_widevine;
    @JsonProperty("multiRights_playready")
    private MultiRightsPlayready multiRights_playready;

    /**
     * TextUtils.isEmpty is true for both null and "", so either case is logged. The call neither
     * throws nor substitutes a default.
     */
    public String getCSMIP() {
        if (TextUtils.isEmpty(csmIP)) {
            DebugLog.error(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38000").toString());
        }
        return csmIP;
    }

    /**
     * Same check as getCSMIP. The port stays a string, so a caller must parse it into a number.
     */
    public String getCSMPort() {
        if (TextUtils.isEmpty(csmPort)) {
            DebugLog.error(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38000").toString());
        }
        return csmPort;
    }

    /**
     * Same empty check and logging as the CSM getters, with the stored value returned unchanged.
     */
    public String getCompany() {
        if (TextUtils.isEmpty(company)) {
            DebugLog.error(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38000").toString());
        }
        return company;
    }

    public MultiRightsPlayready getMultiRights_playready() {
        return multiRights_playready;
    }

    public MultirightsWidevine getMultirights_widevine() {
        return multirights_widevine;
    }

    /**
     * Unlike the CSM and company getters, this returns without any logging, even when the value is
     * empty.
     */
    public String getServerAddress() {
        return serverAddress;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getVKSAddress() {
        return vksAddress;
    }

    public void setCSMIP(String csmIP) {
        this.csmIP = csmIP;
    }

    public void setCSMPort(String csmPort) {
        this.csmPort = csmPort;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setMultiRights_playready(MultiRightsPlayready multiRights_playready) {
        this.multiRights_playready = multiRights_playready;
    }

    public void setMultirights_widevine(MultirightsWidevine multirights_widevine) {
        this.multirights_widevine = multirights_widevine;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public void setVKSAddress(String vksAddress) {
        this.vksAddress = vksAddress;
    }

    @Override
    public String toString() {
        // Addresses go through OTTAnonymize.url and the CSM IP through OTTAnonymize.ip, while both
        // ports are replaced by fixed text, so the real ports never reach a log. The company is
        // printed as is.
        return "Verimatrix{" +
                "company='" + company + '\'' +
                ", serverAddress='" + OTTAnonymize.url(serverAddress) + '\'' +
                ", serverPort='" + "secutiry.." + '\'' +
                ", vksAddress='" + OTTAnonymize.url(vksAddress) + '\'' +
                ", csmIP='" + OTTAnonymize.ip(csmIP) + '\'' +
                ", csmPort='" + "security.." + '\'' +
                ", multirights_widevine=" + multirights_widevine +
                ", multiRights_playready=" + multiRights_playready +
                '}';
    }
}
