/*
 * Response carrying a list of LiveTVHomeSubject under "liveTVHomeSubjectList", filled from JSON
 * and read through one getter; null when the key is absent.
 */
package com.huawei.ott.model.synchysis.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.vsp.response.ResultResponse;
import java.util.List;

/**
 * QueryOTTLiveTVHomeDataResponse
 */
public class QueryOTTLiveTVHomeDataResponse extends ResultResponse {

    @JsonProperty("liveTVHomeSubjectList")
    private List<LiveTVHomeSubject> liveTVHomeSubjectList;

    public List<LiveTVHomeSubject> getLiveTVHomeSubjectList() {
        return liveTVHomeSubjectList;
    }
}
