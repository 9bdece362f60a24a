/*
 * Adds one downloadURL string to the play right inherited through DownloadResponse from
 * AuthorizeResponse.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DownloadCUTVResponse
 */
public class DownloadCUTVResponse extends DownloadResponse {

    @JsonProperty("downloadURL")
    private String downloadURL;

    public String getDownloadURL() {
        return downloadURL;
    }
}
