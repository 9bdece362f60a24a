/*
 * Filters a device-list query by device type, profile ID and subscriber ID, each serialized under
 * its @JsonProperty key. The only way to set them is through the three fluent setters, which each
 * return this and can be chained in any order.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryDeviceListRequest
 */
public class QueryDeviceListRequest extends BaseRequest {

    @JsonProperty("deviceType")
    private String deviceType;

    @JsonProperty("profileID")
    private String profileId;

    @JsonProperty("subscriberID")
    private String subscriberId;

    public QueryDeviceListRequest setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public QueryDeviceListRequest setProfileId(String profileId) {
        this.profileId = profileId;
        return this;
    }

    public QueryDeviceListRequest setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
        return this;
    }
}
