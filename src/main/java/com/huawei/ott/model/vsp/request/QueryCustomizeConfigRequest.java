/*
 * Holds the config types to query, joined into one queryType string, plus an optional subnet ID
 * set through a chainable setter.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryCustomizeConfigRequest
 */
public class QueryCustomizeConfigRequest extends BaseRequest {

    @JsonProperty("queryType")
    private String queryType;

    @JsonProperty("subnetID")
    private String subnetId;

    public QueryCustomizeConfigRequest() {
        // Empty implementation.
    }

    /**
     * @param queryTypes the config types to query, sent as one comma-separated queryType
     */
    public QueryCustomizeConfigRequest(String... queryTypes) {
        // Commas go only between entries: ("a", "b", "c") gives "a,b,c", a single type gives just
        // that type, and no arguments gives an empty string. A null element is appended as the
        // text null.
        StringBuilder builder = new StringBuilder();
        for (String type : queryTypes) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(type);
        }
        this.queryType = builder.toString();
    }

    public QueryCustomizeConfigRequest setSubnetId(String subnetId) {
        this.subnetId = subnetId;
        return this;
    }
}
