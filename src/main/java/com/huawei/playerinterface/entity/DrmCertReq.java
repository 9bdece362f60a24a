/*
 * Immutable value object holding the six strings a device-certificate request needs, all set once
 * in the constructor and read through getters. isValidReqParams tells whether the request has what
 * it must carry, and toString gives a short form for logs.
 */
package com.huawei.playerinterface.entity;

import android.text.TextUtils;

/**
 * The request the DRM client makes for its device certificate.
 */
public class DrmCertReq {
    private final String drmType;
    private final String deviceType;
    private final String serverUrl;
    private final String additionalHeader;
    private final String networkDeviceId;
    private final String jSessionId;

    public DrmCertReq(String drmType, String deviceType, String serverUrl, String additionalHeader,
            String networkDeviceId, String jSessionId) {
        this.drmType = drmType;
        this.deviceType = deviceType;
        this.serverUrl = serverUrl;
        this.additionalHeader = additionalHeader;
        this.networkDeviceId = networkDeviceId;
        this.jSessionId = jSessionId;
    }

    /** The type, the device type and the server are needed; the rest may be empty. */
    public boolean isValidReqParams() {
        // TextUtils.isEmpty is true for null and "", so a null or empty type, device type or
        // server URL fails, while a string of blanks still passes.
        return !TextUtils.isEmpty(drmType) && !TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(serverUrl);
    }

    public String getDrmType() { return drmType; }
    public String getDeviceType() { return deviceType; }
    public String getServerUrl() { return serverUrl; }
    public String getAdditionalHeader() { return additionalHeader; }
    public String getNetworkDeviceId() { return networkDeviceId; }
    public String getjSessionId() { return jSessionId; }

    @Override
    public String toString() {
        // Prints only the type, device and server; the header, network device id and session id
        // are left out.
        return "DrmCertReq{type=" + drmType + ", device=" + deviceType + ", server=" + serverUrl + "}";
    }
}
