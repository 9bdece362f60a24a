/*
 * Request body carrying a list of ContentLikeSetting entries under "settings"; setSettings keeps
 * the caller's list reference, not a copy, and returns this.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.ContentLikeSetting;
import com.huawei.ott.model.vsp.request.BaseRequest;
import java.util.List;

/**
 * SetContentLikeRequest
 */
public class SetContentLikeRequest extends BaseRequest {

    @JsonProperty("settings")
    private List<ContentLikeSetting> settings;

    public SetContentLikeRequest setSettings(List<ContentLikeSetting> settings) {
        this.settings = settings;
        return this;
    }
}
