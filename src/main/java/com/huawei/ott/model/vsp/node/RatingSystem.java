/*
 * Holds one rating system: its name and the list of Rating entries it defines, which Jackson reads
 * and writes under "systemName" and "ratings".
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

// 分级系统
public class RatingSystem extends Metadata {

    /**
     * The system name passes through OTTAnonymize.name before it goes into the string instead of
     * being concatenated raw, while the rating list prints through its own toString.
     */
    @Override
    public String toString() {
        return "RatingSystem{" +
            "systemName='" + OTTAnonymize.name(systemName) + '\'' +
            ", ratingList=" + ratingList +
            '}';
    }

    // 分级系统名称
    @JsonProperty("systemName")
    private String systemName;

    // 分级列表
    @JsonProperty("ratings")
    private List<Rating> ratingList;

    public List<Rating> getRatingList() {
        return ratingList;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setRatingList(List<Rating> ratingList) {
        this.ratingList = ratingList;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

}
