/*
 * Names a subscriber and two devices, the original and the destination, for a device replacement.
 * The request is filled either by the three-argument constructor or by chaining setters on an
 * empty instance.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ReplaceDeviceRequest
 */
public class ReplaceDeviceRequest extends BaseRequest {

    @JsonProperty("destDeviceID")
    private String destDeviceId;

    @JsonProperty("orgDeviceID")
    private String orgDeviceId;

    @JsonProperty("subscriberID")
    private String subscriberId;

    /**
     * Leaves all three IDs null so the chained setters can fill them one by one.
     */
    public ReplaceDeviceRequest() {
        // Empty implementation.
    }

    /**
     * Arguments go subscriber, original, destination; swapping orgDeviceId and destDeviceId at a
     * call site would silently swap the two devices in the request.
     */
    public ReplaceDeviceRequest(String subscriberId, String orgDeviceId, String destDeviceId) {
        this.subscriberId = subscriberId;
        this.orgDeviceId = orgDeviceId;
        this.destDeviceId = destDeviceId;
    }

    public ReplaceDeviceRequest setDestDeviceId(String destDeviceId) {
        this.destDeviceId = destDeviceId;
        return this;
    }

    public ReplaceDeviceRequest setOrgDeviceId(String orgDeviceId) {
        this.orgDeviceId = orgDeviceId;
        return this;
    }

    public ReplaceDeviceRequest setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
        return this;
    }
}
