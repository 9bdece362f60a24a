/*
 * Request body that sends a list of content scores. The chained setter stores the given list
 * reference, and without it the list stays null.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ContentScore;
import java.util.List;

/**
 * CreateContentScoreRequest
 */
public class CreateContentScoreRequest extends BaseRequest {

    @JsonProperty("contentScoreList")
    private List<ContentScore> contentScoreList;

    public CreateContentScoreRequest setContentScoreList(List<ContentScore> contentScoreList) {
        this.contentScoreList = contentScoreList;
        return this;
    }
}
