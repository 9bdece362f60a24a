/*
 * Adds the Episode nodes of the "episodeList" key to the inherited result; the getter returns the
 * stored list itself.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Episode;
import java.util.List;

/**
 * QueryEpisodesResponse
 */
public class QueryEpisodesResponse extends ResultResponse {

    @JsonProperty("episodeList")
    private List<Episode> episodeList;

    public List<Episode> getEpisodeList() {
        return episodeList;
    }
}
