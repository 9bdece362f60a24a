/*
 * Holds what a home-data reply may carry: channel, playbill, subject and VOD lists in their
 * several forms, one standalone subject, and the recommendation action id. Every field has a
 * getter and a setter, so an object can be filled from JSON or built by hand. A list whose key is
 * absent from the reply stays null rather than empty, so readers must check before iterating.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ExtensionField;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import java.util.List;

/**
 * HomeData
 */
public class HomeData extends ExtensionField {

    /**
     * channelDetailList and channelList use separate keys; neither is derived from or merged into
     * the other.
     */
    @JsonProperty("channelDetailList")
    private List<ChannelDetail> channelDetailList;

    @JsonProperty("channelList")
    private List<Channel> channelList;

    @JsonProperty("playbillList")
    private List<Playbill> playbillList;

    /**
     * The lite playbills have their own key and list, apart from playbillList.
     */
    @JsonProperty("playbillLiteList")
    private List<PlaybillLite> playbillLiteList;

    /**
     * Kept as text under the key recmActionID.
     */
    @JsonProperty("recmActionID")
    private String recmActionId;

    /**
     * subject and subjectList are separate keys, and setting one leaves the other unchanged.
     */
    @JsonProperty("subject")
    private Subject subject;

    @JsonProperty("subjectList")
    private List<Subject> subjectList;

    /**
     * Bound under the capitalised key VODList.
     */
    @JsonProperty("VODList")
    private List<VOD> vodList;

    public List<ChannelDetail> getChannelDetailList() {
        return channelDetailList;
    }

    public void setChannelDetailList(List<ChannelDetail> channelDetailList) {
        this.channelDetailList = channelDetailList;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public List<Playbill> getPlaybillList() {
        return playbillList;
    }

    public void setPlaybillList(List<Playbill> playbillList) {
        this.playbillList = playbillList;
    }

    public List<PlaybillLite> getPlaybillLiteList() {
        return playbillLiteList;
    }

    public void setPlaybillLiteList(List<PlaybillLite> playbillLiteList) {
        this.playbillLiteList = playbillLiteList;
    }

    public String getRecmActionId() {
        return recmActionId;
    }

    public void setRecmActionId(String recmActionId) {
        this.recmActionId = recmActionId;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public List<Subject> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<Subject> subjectList) {
        this.subjectList = subjectList;
    }

    public List<VOD> getVODList() {
        return vodList;
    }

    public void setVODList(List<VOD> vodList) {
        this.vodList = vodList;
    }
}
