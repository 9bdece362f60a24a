/*
 * Adds a list of strings from the "sitcomNoList" key to the inherited result; null when the key is
 * absent.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * QueryEpisodeBriefInfoResponse
 */
public class QueryEpisodeBriefInfoResponse extends ResultResponse {

    @JsonProperty("sitcomNoList")
    private List<String> sitcomNoList;

    public List<String> getSitcomNoList() {
        return sitcomNoList;
    }
}
