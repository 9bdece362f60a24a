/*
 * Names a VOD, plus the episode and media ID lists, for a download request. It also carries an
 * optional CheckLock and a String isHTTPS flag, each sent under its @JsonProperty key. The getters
 * give back the same list objects that were passed in.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.CheckLock;
import java.util.List;

/**
 * DownloadVODRequest
 */
public class DownloadVODRequest extends BaseRequest {

    @JsonProperty("checkLock")
    private CheckLock checkLock;

    @JsonProperty("episodeIDList")
    private List<String> episodeIdList;

    @JsonProperty("isHTTPS")
    private String isHTTPS;

    @JsonProperty("mediaIDList")
    private List<String> mediaIdList;

    @JsonProperty("VODID")
    private String vodId;

    public DownloadVODRequest() {
        // Empty implementation.
    }

    /**
     * Both lists are kept by reference, so later changes the caller makes to them still reach the
     * serialized request.
     */
    public DownloadVODRequest(String vodId, List<String> episodeIdList, List<String> mediaIdList) {
        this.vodId = vodId;
        this.episodeIdList = episodeIdList;
        this.mediaIdList = mediaIdList;
    }

    public DownloadVODRequest setCheckLock(CheckLock checkLock) {
        this.checkLock = checkLock;
        return this;
    }

    public List<String> getEpisodeIdList() {
        return episodeIdList;
    }

    public DownloadVODRequest setIsHTTPS(String isHTTPS) {
        this.isHTTPS = isHTTPS;
        return this;
    }

    public List<String> getMediaIdList() {
        return mediaIdList;
    }

    public String getVODId() {
        return vodId;
    }
}
