/*
 * Carries a list of QueryVODListBySubjectCondition entries under queryVODListBySubjectList. The
 * setter stores the caller's list by reference and returns this, and the getter returns that same
 * list, so edits made through either alter the request.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.QueryVODListBySubjectCondition;
import java.util.List;

/**
 * QueryVODListBySubjectRequest
 */
public class QueryVODListBySubjectRequest extends BaseRequest {

    @JsonProperty("queryVODListBySubjectList")
    private List<QueryVODListBySubjectCondition> queryVODListBySubjectList;

    public List<QueryVODListBySubjectCondition> getQueryVODListBySubjectList() {
        return queryVODListBySubjectList;
    }

    public QueryVODListBySubjectRequest setQueryVODListBySubjectList(List<QueryVODListBySubjectCondition> queryVODListBySubjectList) {
        this.queryVODListBySubjectList = queryVODListBySubjectList;
        return this;
    }
}
