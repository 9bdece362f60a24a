/*
 * Pages the VODs of one subject using string count and offset, a sort type, and an optional
 * VODExcluder and VODFilter serialized under those same keys. The three constructors fill
 * increasing subsets of the fields. Every field also has a setter that returns this, so a
 * constructor call can be followed by a chain that overrides its values.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.VODExcluder;
import com.huawei.ott.model.vsp.node.VODFilter;

/**
 * QueryVODListStcPropsBySubjectRequest
 */
public class QueryVODListStcPropsBySubjectRequest extends BaseRequest {

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("sortType")
    private String sortType;

    @JsonProperty("subjectID")
    private String subjectId;

    @JsonProperty("VODExcluder")
    private VODExcluder vodExcluder;

    @JsonProperty("VODFilter")
    private VODFilter vodFilter;

    public QueryVODListStcPropsBySubjectRequest() {
        // Empty implementation.
    }

    public QueryVODListStcPropsBySubjectRequest(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * The int count and offset pass through String.valueOf, so (subject, 10, 20, sort) stores "10"
     * and "20", the same result as calling setCount("10") and setOffset("20").
     */
    public QueryVODListStcPropsBySubjectRequest(String subjectId, int count, int offset, String sortType) {
        this.subjectId = subjectId;
        this.count = String.valueOf(count);
        this.offset = String.valueOf(offset);
        this.sortType = sortType;
    }

    public QueryVODListStcPropsBySubjectRequest setCount(String count) {
        this.count = count;
        return this;
    }

    public String getOffset() {
        return offset;
    }

    public QueryVODListStcPropsBySubjectRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public QueryVODListStcPropsBySubjectRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public QueryVODListStcPropsBySubjectRequest setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public QueryVODListStcPropsBySubjectRequest setVODExcluder(VODExcluder vodExcluder) {
        this.vodExcluder = vodExcluder;
        return this;
    }

    /**
     * Returns the same VODFilter instance passed to setVODFilter, or null if it was never set.
     */
    public VODFilter getVodFilter() {
        return vodFilter;
    }

    public QueryVODListStcPropsBySubjectRequest setVODFilter(VODFilter vodFilter) {
        this.vodFilter = vodFilter;
        return this;
    }
}
