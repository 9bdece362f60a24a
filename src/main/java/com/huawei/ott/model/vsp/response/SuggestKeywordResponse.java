/*
 * Adds the suggested keywords, plain strings from the "suggestList" key, to the inherited result;
 * null if absent.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * SuggestKeywordResponse
 */
public class SuggestKeywordResponse extends ResultResponse {

    @JsonProperty("suggestList")
    private List<String> suggestList;

    public List<String> getSuggestList() {
        return suggestList;
    }
}
