/*
 * Reads the channel lists grouped by subject from a batch query reply; the getter returns null if
 * subjectChannelLists is absent.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.SubjectChannelList;
import java.util.List;

/**
 * BatchQueryChannelListBySubjectResponse
 */
public class BatchQueryChannelListBySubjectResponse extends ResultResponse {

    @JsonProperty("subjectChannelLists")
    private List<SubjectChannelList> subjectChannelLists;

    public List<SubjectChannelList> getSubjectChannelLists() {
        return subjectChannelLists;
    }
}
