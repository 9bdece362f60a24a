/*
 * Reads one VOD detail object under the capitalized key VODDetail.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.VODDetail;

/**
 * GetVODDetailResponse
 */
public class GetVODDetailResponse extends ResultResponse {

    @JsonProperty("VODDetail")
    private VODDetail vodDetail;

    public VODDetail getVODDetail() {
        return vodDetail;
    }
}
