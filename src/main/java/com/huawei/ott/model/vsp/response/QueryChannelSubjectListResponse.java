/*
 * Adds the Subject nodes of the "subjectList" key to the inherited result; the list is null when
 * the reply left the key out.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Subject;
import java.util.List;

/**
 * QueryChannelSubjectListResponse
 */
public class QueryChannelSubjectListResponse extends ResultResponse {

    @JsonProperty("subjectList")
    private List<Subject> subjectList;

    public List<Subject> getSubjectList() {
        return subjectList;
    }
}
