/*
 * Carries a recommendation result: a total, a content type, and three lists (VOD, Channel and
 * ChannelPlaybill), with the content type naming which kind was recommended. Jackson fills the
 * lists from "recmVODs", "recmChannels" and "recmPrograms". A reader therefore checks
 * getRecommendContentType against RecommendContentType and then reads the matching list. Any list
 * that the data did not set stays null.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

// 推荐内容
public class RecmContents extends ExtensionField {
    /**
     * Values of recommendContentType: PROGRAM pairs with recommendChannelPlaybillList, CHANNEL
     * pairs with recommendChannelList, and VOD pairs with recommendVODList.
     */
    public interface RecommendContentType {
        // 推荐内容是频道列表
        public static final String CHANNEL = "CHANNEL";

        // 推荐内容是节目单
        public static final String PROGRAM = "PROGRAM";

        // 推荐内容是VOD列表
        public static final String VOD = "VOD";
    }

    // 推荐内容总数
    @JsonProperty("total")
    private String total;

    // 推荐的内容类型
    @JsonProperty("recmContentType")
    private String recommendContentType;

    // 推荐VOD列表
    @JsonProperty("recmVODs")
    private List<VOD> recommendVODList;

    // 推荐频道列表
    @JsonProperty("recmChannels")
    private List<Channel> recommendChannelList;

    // 推荐节目单列表
    @JsonProperty("recmPrograms")
    private List<ChannelPlaybill> recommendChannelPlaybillList;

    public List<Channel> getRecommendChannelList() {
        return recommendChannelList;
    }

    public List<ChannelPlaybill> getRecommendChannelPlaybillList() {
        return recommendChannelPlaybillList;
    }

    public String getRecommendContentType() {
        return recommendContentType;
    }

    public List<VOD> getRecommendVODList() {
        return recommendVODList;
    }

    /**
     * Returned as a string; callers parse it themselves, and it is null when no total was set.
     */
    public String getTotal() {
        return total;
    }

    public void setRecommendChannelList(List<Channel> recommendChannelList) {
        this.recommendChannelList = recommendChannelList;
    }

    public void setRecommendChannelPlaybillList(List<ChannelPlaybill> recommendChannelPlaybillList) {
        this.recommendChannelPlaybillList = recommendChannelPlaybillList;
    }

    public void setRecommendContentType(String recommendContentType) {
        this.recommendContentType = recommendContentType;
    }

    public void setRecommendVODList(List<VOD> recommendVODList) {
        this.recommendVODList = recommendVODList;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Lists all five fields; each list prints through its own toString, and an unset one prints as
     * null.
     */
    @Override
    public String toString() {
        return "RecmContents{" +
            "total='" + total + '\'' +
            ", recommendContentType='" + recommendContentType + '\'' +
            ", recommendVODList=" + recommendVODList +
            ", recommendChannelList=" + recommendChannelList +
            ", recommendChannelPlaybillList=" + recommendChannelPlaybillList +
            '}';
    }
}
