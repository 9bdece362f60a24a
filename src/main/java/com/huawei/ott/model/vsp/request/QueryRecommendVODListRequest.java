/*
 * Pages recommended VODs using string count and offset, an action, a sort type, a subject ID and
 * an optional RecmVODFilter, each serialized under its annotated key. Fields can be fixed through
 * the four-argument constructor or set one at a time with setters that return this. Both styles
 * can be mixed in one chain.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.RecmVODFilter;

/**
 * QueryRecommendVODListRequest
 */
public class QueryRecommendVODListRequest extends BaseRequest {

    @JsonProperty("action")
    private String action;

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("recmVODFilter")
    private RecmVODFilter recmVODFilter;

    @JsonProperty("sortType")
    private String sortType;

    @JsonProperty("subjectID")
    private String subjectId;

    public QueryRecommendVODListRequest() {
        // Empty implementation.
    }

    /**
     * The argument order is count, offset, action, sortType, and all four are Strings, so a
     * misordered call still compiles. subjectId and recmVODFilter are left null here.
     */
    public QueryRecommendVODListRequest(String count, String offset, String action, String sortType) {
        this.count = count;
        this.offset = offset;
        this.action = action;
        this.sortType = sortType;
    }

    public String getAction() {
        return action;
    }

    public QueryRecommendVODListRequest setAction(String action) {
        this.action = action;
        return this;
    }

    public QueryRecommendVODListRequest setCount(String count) {
        this.count = count;
        return this;
    }

    public QueryRecommendVODListRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public RecmVODFilter getRecmVODFilter() {
        return recmVODFilter;
    }

    /**
     * The filter is held by reference, so getRecmVODFilter returns the same object.
     */
    public QueryRecommendVODListRequest setRecmVODFilter(RecmVODFilter recmVODFilter) {
        this.recmVODFilter = recmVODFilter;
        return this;
    }

    public QueryRecommendVODListRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public QueryRecommendVODListRequest setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }
}
