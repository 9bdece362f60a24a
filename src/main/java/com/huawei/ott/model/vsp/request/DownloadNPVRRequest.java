/*
 * Identifies a plan, and optionally a file ID, for a download request. Jackson serializes the
 * fields under planID, fileID, checkLock and isHTTPS.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.CheckLock;

/**
 * DownloadNPVRRequest
 */
public class DownloadNPVRRequest extends BaseRequest {

    @JsonProperty("checkLock")
    private CheckLock checkLock;

    @JsonProperty("fileID")
    private String fileId;

    @JsonProperty("isHTTPS")
    private String isHTTPS;

    @JsonProperty("planID")
    private String planId;

    public DownloadNPVRRequest() {
        // Empty implementation.
    }

    /**
     * Sets only planId; fileId must come from setFileId, which returns this so it chains with the
     * checkLock and isHTTPS setters.
     */
    public DownloadNPVRRequest(String planId) {
        this.planId = planId;
    }

    public DownloadNPVRRequest setCheckLock(CheckLock checkLock) {
        this.checkLock = checkLock;
        return this;
    }

    public String getFileId() {
        return fileId;
    }

    public DownloadNPVRRequest setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public DownloadNPVRRequest setIsHTTPS(String isHTTPS) {
        this.isHTTPS = isHTTPS;
        return this;
    }

    public String getPlanId() {
        return planId;
    }
}
