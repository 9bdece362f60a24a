/*
 * Reads subject lists from a batch VOD subject query; it uses the same SubjectSubjectList type but
 * under the key subjects.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.SubjectSubjectList;
import java.util.List;

/**
 * BatchQueryVODSubjectListResponse
 */
public class BatchQueryVODSubjectListResponse extends ResultResponse {

    @JsonProperty("subjects")
    private List<SubjectSubjectList> subjects;

    public List<SubjectSubjectList> getSubjects() {
        return subjects;
    }
}
