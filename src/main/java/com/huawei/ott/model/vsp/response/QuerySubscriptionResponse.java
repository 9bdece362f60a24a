/*
 * Adds Subscription nodes and a total, both read by Jackson, to the inherited result; the total
 * stays a string and is null when the reply lacks it.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Subscription;
import java.util.List;

/**
 * QuerySubscriptionResponse
 */
public class QuerySubscriptionResponse extends ResultResponse {

    @JsonProperty("subscriptionList")
    private List<Subscription> subscriptionList;

    @JsonProperty("total")
    private String total;

    public List<Subscription> getSubscriptionList() {
        return subscriptionList;
    }

    public String getTotal() {
        return total;
    }
}
