/*
 * Reports an action on a recording plan, with an optional file ID and download flag. The
 * constructor takes the plan ID and action; the other two fields are added through chained
 * setters.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ReportPVRRequest
 */
public class ReportPVRRequest extends BaseRequest {

    @JsonProperty("action")
    private String action;

    @JsonProperty("fileID")
    private String fileId;

    @JsonProperty("isDownload")
    private String isDownload;

    @JsonProperty("planID")
    private String planId;

    public ReportPVRRequest() {
        // Empty implementation.
    }

    /**
     * Parameter order is planId then action; fileId and isDownload stay null until their setters
     * run.
     */
    public ReportPVRRequest(String planId, String action) {
        this.planId = planId;
        this.action = action;
    }

    public ReportPVRRequest setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public ReportPVRRequest setIsDownload(String isDownload) {
        this.isDownload = isDownload;
        return this;
    }
}
