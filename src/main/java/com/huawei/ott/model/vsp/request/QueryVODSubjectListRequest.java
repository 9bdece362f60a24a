/*
 * Holds the paging window (count and offset) and subject ID for a VOD subject list query. Jackson
 * writes each field under the JSON key in its annotation. Each setter returns this, so a request
 * is built by chaining setters on a new instance.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryVODSubjectListRequest
 */
public class QueryVODSubjectListRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("subjectID")
    private String subjectId;

    public QueryVODSubjectListRequest setCount(String count) {
        this.count = count;
        return this;
    }

    public QueryVODSubjectListRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public QueryVODSubjectListRequest setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }
}
