/*
 * Describes the client device in an authentication request as a Jackson-mapped bean. The
 * constructor takes the four core fields, which are the physical device id, model, vendor and OS
 * version. When the physical device id is null or empty it logs MSA error 38048, but it still
 * builds the object. The remaining fields are filled through setters that return this, so they can
 * be chained after the constructor. toString masks the device and terminal ids, the set-top serial
 * and the VUID through OTTAnonymize helpers.
 */
package com.huawei.ott.model.vsp.node;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.util.List;

public class AuthenticateDevice extends ExtensionField {

    /**
     * Log tag used by the constructor's error line, which is the simple class name
     * AuthenticateDevice.
     */
    private static final String TAG = AuthenticateDevice.class.getSimpleName();

    @JsonProperty("physicalDeviceID")
    private String physicalDeviceId;

    @JsonProperty("deviceModel")
    private String deviceModel;

    @JsonProperty("terminalVendor")
    private String terminalVendor;

    @JsonProperty("OSVersion")
    private String osVersion;

    @JsonProperty("terminalID")
    private String terminalId;

    @JsonProperty("STBSN")
    private String stbSN;

    @JsonProperty("STBVersion")
    private String stbVersion;

    @JsonProperty("softwareVersion")
    private String softwareVersion;

    @JsonProperty("CADeviceInfos")
    private List<CADeviceInfo> caDeviceInfoList;

    @JsonProperty("authTerminalID")
    private String authenticateTerminalId;

    @JsonProperty("VUID")
    private String vuid;

    /**
     * The fields are assigned before the check below runs, so the object is complete whether or
     * not the error is logged.
     */
    public AuthenticateDevice(String physicalDeviceId, String deviceModel, String terminalVendor, String osVersion) {
        this.physicalDeviceId = physicalDeviceId;
        this.deviceModel = deviceModel;
        this.terminalVendor = terminalVendor;
        this.osVersion = osVersion;

        // TextUtils.isEmpty is true for both null and "", so either case logs error 38048. No
        // exception is thrown, and the constructor finishes normally.
        if (TextUtils.isEmpty(physicalDeviceId)) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38048").toString());
        }
    }

    public String getAuthenticateTerminalId() {
        return this.authenticateTerminalId;
    }

    @JsonIgnore
    public List<CADeviceInfo> getCADeviceInfoList() {
        return this.caDeviceInfoList;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getOSVersion() {
        return this.osVersion;
    }

    public String getPhysicalDeviceId() {
        return this.physicalDeviceId;
    }

    public String getSTBSN() {
        return this.stbSN;
    }

    public String getSTBVersion() {
        return this.stbVersion;
    }

    public String getSoftwareVersion() {
        return this.softwareVersion;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getTerminalVendor() {
        return this.terminalVendor;
    }

    public String getVuid() {
        return this.vuid;
    }

    /**
     * Like every setter in this class, it stores the value and returns this, for example new
     * AuthenticateDevice(id, model, vendor, os).setTerminalId(t).setVuid(v).
     */
    public AuthenticateDevice setAuthenticateTerminalId(String authenticateTerminalId) {
        this.authenticateTerminalId = authenticateTerminalId;
        return this;
    }

    @JsonIgnore
    public AuthenticateDevice setCADeviceInfoList(List<CADeviceInfo> caDeviceInfoList) {
        this.caDeviceInfoList = caDeviceInfoList;
        return this;
    }

    public AuthenticateDevice setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public AuthenticateDevice setOSVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    /**
     * Unlike the constructor, this setter does not check the value or log an error when it is
     * empty.
     */
    public AuthenticateDevice setPhysicalDeviceId(String physicalDeviceId) {
        this.physicalDeviceId = physicalDeviceId;
        return this;
    }

    public AuthenticateDevice setSTBSN(String stbSN) {
        this.stbSN = stbSN;
        return this;
    }

    public AuthenticateDevice setSTBVersion(String stbVersion) {
        this.stbVersion = stbVersion;
        return this;
    }

    public AuthenticateDevice setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
        return this;
    }

    public AuthenticateDevice setTerminalId(String terminalId) {
        this.terminalId = terminalId;
        return this;
    }

    public AuthenticateDevice setTerminalVendor(String terminalVendor) {
        this.terminalVendor = terminalVendor;
        return this;
    }

    public AuthenticateDevice setVuid(String vuid) {
        this.vuid = vuid;
        return this;
    }

    /**
     * AuthenticateDevice to string.
     *
     * @return String
     */
    @Override
    public String toString() {
        // physicalDeviceId, terminalId and authenticateTerminalId go through
        // OTTAnonymize.deviceId, stbSN through account, and vuid through password.
        // caDeviceInfoList is printed with its elements' own toString.
        return "AuthenticateDevice{" + "physicalDeviceId='" + OTTAnonymize.deviceId(physicalDeviceId) + '\''
                + ", terminalId='" + OTTAnonymize.deviceId(terminalId) + '\'' + ", stbSN='"
                + OTTAnonymize.account(stbSN) + '\'' + ", deviceModel='" + deviceModel + '\'' + ", terminalVendor='"
                + terminalVendor + '\'' + ", osVersion='" + osVersion + '\'' + ", stbVersion='" + stbVersion + '\''
                + ", softwareVersion='" + softwareVersion + '\'' + ", caDeviceInfoList=" + caDeviceInfoList
                + ", authenticateTerminalId='" + OTTAnonymize.deviceId(authenticateTerminalId) + '\'' + ", vuid='"
                + OTTAnonymize.password(vuid) + '\'' + '}';
    }
}
