// Stand-in for the native player engine's Java face: what a Verimatrix CA registration needs.
package com.huawei.PEPlayerInterface;

import android.text.TextUtils;

public class VeriMatrixCaInfo {
    private final String server;
    private final String companyName;
    private final String deviceId;
    private final String storePath;

    public VeriMatrixCaInfo(String server, String companyName, String deviceId, String logPath) {
        this.server = server;
        this.companyName = companyName;
        this.deviceId = deviceId;
        this.storePath = logPath;
    }

    public String getServer() { return server; }
    public String getCompanyName() { return companyName; }
    public String getDeviceId() { return deviceId; }
    public String getStorePath() { return storePath; }

    public boolean hasEmptyValue() {
        return TextUtils.isEmpty(server) || TextUtils.isEmpty(companyName) || TextUtils.isEmpty(deviceId);
    }

    @Override
    public String toString() {
        return "VeriMatrixCaInfo{server=" + server + ", company=" + companyName + "}";
    }
}
