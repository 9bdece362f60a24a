/*
 * Carries an optional subnet ID, serialized as subnetID and set through a setter that returns this
 * for chaining.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryPrivacyStatementRequest
 */
public class QueryPrivacyStatementRequest extends BaseRequest {

    @JsonProperty("subnetID")
    private String subnetId;

    public QueryPrivacyStatementRequest setSubnetId(String subnetId) {
        this.subnetId = subnetId;
        return this;
    }
}
