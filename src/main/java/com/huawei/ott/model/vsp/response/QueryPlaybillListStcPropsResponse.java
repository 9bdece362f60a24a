/*
 * Carries ChannelPlaybill nodes and a string total like the channel-context playbill reply, but
 * also has setters, so code can replace either value after Jackson has filled it.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import java.util.List;

/**
 * QueryPlaybillListStcPropsResponse
 */
public class QueryPlaybillListStcPropsResponse extends ResultResponse {

    @JsonProperty("channelPlaybills")
    private List<ChannelPlaybill> channelPlaybills;

    @JsonProperty("total")
    private String total;

    public List<ChannelPlaybill> getChannelPlaybills() {
        return channelPlaybills;
    }

    /**
     * Stores the given list as is, so later changes to that list show through getChannelPlaybills.
     */
    public void setChannelPlaybills(List<ChannelPlaybill> channelPlaybills) {
        this.channelPlaybills = channelPlaybills;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
