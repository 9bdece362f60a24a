/*
 * Pairs a device token with a tag for a push-by-tag call, serialized as deviceToken and tag.
 * Values come from the two-argument constructor or from setters that return void. toString passes
 * the token through OTTAnonymize.fingerPrint and prints the tag unchanged.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

public class PushMsgByTagRequest extends BaseRequest {

    @JsonProperty(value = "deviceToken")
    private String deviceToken;
    @JsonProperty(value = "tag")
    private String tag;

    public PushMsgByTagRequest() {
        // Empty implementation.
    }

    /**
     * Nothing here checks either argument for null or emptiness.
     */
    public PushMsgByTagRequest(String deviceToken, String tag) {
        this.deviceToken = deviceToken;
        this.tag = tag;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "PushMsgByTagRequest{" +
                "deviceToken='" + OTTAnonymize.fingerPrint(deviceToken) + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
