/*
 * Request body naming one target subscriber ID; the chained setter is its only member.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * CreateBindSubscribeRequest
 */
public class CreateBindSubscribeRequest extends BaseRequest {

    @JsonProperty("targetSubscriberID")
    private String targetSubscriberId;

    public CreateBindSubscribeRequest setTargetSubscriberId(String targetSubscriberId) {
        this.targetSubscriberId = targetSubscriberId;
        return this;
    }
}
