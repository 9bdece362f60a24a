/*
 * Reads subject lists from a batch channel subject query; the JSON key is subjectsLists, with an
 * extra s after subject.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.SubjectSubjectList;
import java.util.List;

/**
 * BatchQueryChannelSubjectListResponse
 */
public class BatchQueryChannelSubjectListResponse extends ResultResponse {

    @JsonProperty("subjectsLists")
    private List<SubjectSubjectList> subjectsLists;

    public List<SubjectSubjectList> getSubjectsLists() {
        return subjectsLists;
    }
}
