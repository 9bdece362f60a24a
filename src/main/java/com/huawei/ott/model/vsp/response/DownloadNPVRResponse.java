/*
 * Adds one downloadURL string to the play right inherited through DownloadResponse from
 * AuthorizeResponse.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DownloadNPVRResponse
 */
public class DownloadNPVRResponse extends DownloadResponse {

    @JsonProperty("downloadURL")
    private String downloadURL;

    public String getDownloadURL() {
        return downloadURL;
    }
}
