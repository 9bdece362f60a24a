/*
 * Wraps one GuestCacheInfo object under the guestCacheInfo key; its setter returns this so it can
 * be chained.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.GuestCacheInfo;

/**
 * SetGuestCacheInfoRequest
 */
public class SetGuestCacheInfoRequest extends BaseRequest {

    @JsonProperty("guestCacheInfo")
    private GuestCacheInfo guestCacheInfo;

    public SetGuestCacheInfoRequest setGuestCacheInfo(GuestCacheInfo guestCacheInfo) {
        this.guestCacheInfo = guestCacheInfo;
        return this;
    }
}
