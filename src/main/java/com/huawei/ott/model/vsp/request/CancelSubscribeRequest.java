/*
 * Wraps a single cancel-subscribe node under the JSON key "cancelSubscribe". The chained setter is
 * the only way to fill it.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.CancelSubscribe;

/**
 * CancelSubscribeRequest
 */
public class CancelSubscribeRequest extends BaseRequest {

    @JsonProperty("cancelSubscribe")
    private CancelSubscribe cancelSubscribe;

    public CancelSubscribeRequest setCancelSubscribe(CancelSubscribe cancelSubscribe) {
        this.cancelSubscribe = cancelSubscribe;
        return this;
    }
}
