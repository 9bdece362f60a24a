/*
 * Filters and pages subscriptions by count, offset, product type, query type, sort type and a
 * from/to date range, all held as strings. Every field is set through its own chainable setter and
 * serialized under its annotated key. There are no getters, so values cannot be read back from the
 * object.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QuerySubscriptionRequest
 */
public class QuerySubscriptionRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("fromDate")
    private String fromDate;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("productType")
    private String productType;

    @JsonProperty("queryType")
    private String queryType;

    @JsonProperty("sortType")
    private String sortType;

    @JsonProperty("toDate")
    private String toDate;

    public QuerySubscriptionRequest setCount(String count) {
        this.count = count;
        return this;
    }

    /**
     * The date is stored exactly as given; nothing here checks its format or that it comes before
     * toDate.
     */
    public QuerySubscriptionRequest setFromDate(String fromDate) {
        this.fromDate = fromDate;
        return this;
    }

    public QuerySubscriptionRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public QuerySubscriptionRequest setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public QuerySubscriptionRequest setQueryType(String queryType) {
        this.queryType = queryType;
        return this;
    }

    public QuerySubscriptionRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public QuerySubscriptionRequest setToDate(String toDate) {
        this.toDate = toDate;
        return this;
    }
}
