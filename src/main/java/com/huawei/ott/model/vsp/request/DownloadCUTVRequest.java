/*
 * Names a playbill and one media ID for a download request, with an optional CheckLock and an
 * isHTTPS flag held as a String. Jackson writes each field under its annotated key.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.CheckLock;

/**
 * DownloadCUTVRequest
 */
public class DownloadCUTVRequest extends BaseRequest {

    @JsonProperty("checkLock")
    private CheckLock checkLock;

    @JsonProperty("isHTTPS")
    private String isHTTPS;

    @JsonProperty("mediaID")
    private String mediaId;

    @JsonProperty("playbillID")
    private String playbillId;

    public DownloadCUTVRequest() {
        // Empty implementation.
    }

    /**
     * Only the playbill and media IDs are set here; checkLock and isHTTPS stay null until their
     * chainable setters run.
     */
    public DownloadCUTVRequest(String playbillId, String mediaId) {
        this.playbillId = playbillId;
        this.mediaId = mediaId;
    }

    public DownloadCUTVRequest setCheckLock(CheckLock checkLock) {
        this.checkLock = checkLock;
        return this;
    }

    public DownloadCUTVRequest setIsHTTPS(String isHTTPS) {
        this.isHTTPS = isHTTPS;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getPlaybillId() {
        return playbillId;
    }
}
