/*
 * Pages products by query type, sort type, product type and an isMain flag, all held as strings.
 * An optional list of product IDs can be set afterwards through the chainable setter.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * QueryProductRequest
 */
public class QueryProductRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("isMain")
    private String isMain;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("productIDs")
    private List<String> productIds;

    @JsonProperty("productType")
    private String productType;

    @JsonProperty("queryType")
    private String queryType;

    @JsonProperty("sortType")
    private String sortType;

    public QueryProductRequest() {
        // Empty implementation.
    }

    /**
     * All six strings are taken by position in this order, so swapping two of them, such as count
     * and offset, still compiles but sends the wrong values.
     */
    public QueryProductRequest(String queryType, String sortType, String productType, String isMain, String count, String offset) {
        this.queryType = queryType;
        this.sortType = sortType;
        this.productType = productType;
        this.isMain = isMain;
        this.count = count;
        this.offset = offset;
    }

    public QueryProductRequest setProductIds(List<String> productIds) {
        this.productIds = productIds;
        return this;
    }
}
