/*
 * Adds a list of download URLs under downloadURLList to the play right inherited through
 * DownloadResponse.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * DownloadVODResponse
 */
public class DownloadVODResponse extends DownloadResponse {

    @JsonProperty("downloadURLList")
    private List<String> downloadURLList;

    public List<String> getDownloadURLList() {
        return downloadURLList;
    }
}
