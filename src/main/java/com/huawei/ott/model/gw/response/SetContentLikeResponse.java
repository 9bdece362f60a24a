/*
 * Response carrying a list of ContentLikes under "contentLikes", filled from JSON and only read;
 * null when the key is absent.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.ContentLikes;
import com.huawei.ott.model.vsp.response.ResultResponse;
import java.util.List;

/**
 * SetContentLikeResponse
 */
public class SetContentLikeResponse extends ResultResponse {

    @JsonProperty("contentLikes")
    private List<ContentLikes> contentLikes;

    public List<ContentLikes> getContentLikes() {
        return contentLikes;
    }
}
