/*
 * Pages a query for one VOD, sent under VODID, with count and offset held as strings. All three
 * values come from chainable setters, since only the implicit no-argument constructor exists.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryEpisodeBriefInfoRequest
 */
public class QueryEpisodeBriefInfoRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("VODID")
    private String vodId;

    public QueryEpisodeBriefInfoRequest setCount(String count) {
        this.count = count;
        return this;
    }

    public QueryEpisodeBriefInfoRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public QueryEpisodeBriefInfoRequest setVODId(String vodId) {
        this.vodId = vodId;
        return this;
    }
}
