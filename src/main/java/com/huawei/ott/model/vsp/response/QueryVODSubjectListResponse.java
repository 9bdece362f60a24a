/*
 * Adds Subject nodes and a total to the inherited result; the total comes from the key
 * "countTotal", not "total", and stays a string.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Subject;
import java.util.List;

/**
 * QueryVODSubjectListResponse
 */
public class QueryVODSubjectListResponse extends ResultResponse {

    @JsonProperty("countTotal")
    private String countTotal;

    @JsonProperty("subjectList")
    private List<Subject> subjectList;

    public String getCountTotal() {
        return countTotal;
    }

    public List<Subject> getSubjectList() {
        return subjectList;
    }

    /**
     * Replaces the stored list with the given one as is, without copying it.
     */
    public void setSubjectList(List<Subject> subjectList) {
        this.subjectList = subjectList;
    }
}
