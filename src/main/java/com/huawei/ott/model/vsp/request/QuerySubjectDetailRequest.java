/*
 * Carries a list of subject IDs, serialized as subjectIDs and stored by reference through a setter
 * that returns this for chaining.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * QuerySubjectDetailRequest
 */
public class QuerySubjectDetailRequest extends BaseRequest {

    @JsonProperty("subjectIDs")
    private List<String> subjectIds;

    public QuerySubjectDetailRequest setSubjectIds(List<String> subjectIds) {
        this.subjectIds = subjectIds;
        return this;
    }
}
