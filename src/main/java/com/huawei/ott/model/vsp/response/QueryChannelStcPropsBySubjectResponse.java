/*
 * Adds a list of ChannelDetail nodes from the "channelDetails" key to the inherited result; the
 * getter hands back that same list, not a copy.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import java.util.List;

/**
 * QueryChannelStcPropsBySubjectResponse
 */
public class QueryChannelStcPropsBySubjectResponse extends ResultResponse {

    @JsonProperty("channelDetails")
    private List<ChannelDetail> channelDetails;

    public List<ChannelDetail> getChannelDetails() {
        return channelDetails;
    }
}
