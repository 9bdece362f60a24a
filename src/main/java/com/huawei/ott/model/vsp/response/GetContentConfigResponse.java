/*
 * Reads the content configuration reply: the genre list and the produce zone list. Each is filled
 * from its JSON key and is null if that key is absent.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Genre;
import com.huawei.ott.model.vsp.node.ProduceZone;
import java.util.List;

/**
 * GetContentConfigResponse
 */
public class GetContentConfigResponse extends ResultResponse {

    @JsonProperty("genreList")
    private List<Genre> genreList;

    @JsonProperty("produceZoneList")
    private List<ProduceZone> produceZoneList;

    public List<Genre> getGenreList() {
        return genreList;
    }

    public List<ProduceZone> getProduceZoneList() {
        return produceZoneList;
    }
}
