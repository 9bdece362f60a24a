package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.ExtensionField;
import java.util.List;

/**
 * LiveTVHomeSubject
 */
public class LiveTVHomeSubject extends ExtensionField {

    @JsonProperty("channelPlaybillList")
    private List<ChannelPlaybill> channelPlaybillList;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("recmActionID")
    private String recmActionId;

    public List<ChannelPlaybill> getChannelPlaybillList() {
        return channelPlaybillList;
    }

    public void setChannelPlaybillList(List<ChannelPlaybill> channelPlaybillList) {
        this.channelPlaybillList = channelPlaybillList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecmActionId() {
        return recmActionId;
    }

    public void setRecmActionId(String recmActionId) {
        this.recmActionId = recmActionId;
    }
}
