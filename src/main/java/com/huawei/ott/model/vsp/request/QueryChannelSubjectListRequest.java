/*
 * Holds a subject ID, content type, count and offset, each serialized under its @JsonProperty key.
 * There is no no-argument constructor and there are no setters, so all four values are fixed at
 * creation.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * QueryChannelSubjectListRequest
 */
public class QueryChannelSubjectListRequest extends BaseRequest {

    @JsonProperty("subjectID")
    private String subjectId;

    @JsonProperty("contentType")
    private String contentType;

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    public QueryChannelSubjectListRequest(String subjectId, String contentType, String count, String offset) {
        this.subjectId = subjectId;
        this.contentType = contentType;
        this.count = count;
        this.offset = offset;
    }
}
