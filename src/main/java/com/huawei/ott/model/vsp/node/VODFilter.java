/*
 * Carries filter criteria for video-on-demand queries, which Jackson maps to the JSON keys
 * produceZoneIDs, produceYears, genreIDs, initials and ratingID.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class VODFilter extends Metadata {
    /**
     * 出品地区id列表
     */
    @JsonProperty("produceZoneIDs")
    private List<String> produceZoneIDsList;
    /**
     * 年份列表
     */
    @JsonProperty("produceYears")
    private List<String> produceYearsList;
    /**
     * 分类列表
     */
    @JsonProperty("genreIDs")
    private List<String> genreIdList;
    /**
     * 首字母
     */
    @JsonProperty("initials")
    private List<String> initialList;

    /**
     * 分级ID
     */
    @JsonProperty("ratingID")
    private String ratingID;

    /**
     * Keeps the caller's list reference as is. It is serialized under genreIDs because of the
     * annotation, not because of the field name.
     */
    public void setGenreIdList(List<String> genreIdList) {
        this.genreIdList = genreIdList;
    }

    public void setProduceYearsList(List<String> produceYearsList) {
        this.produceYearsList = produceYearsList;
    }

    public void setProduceZoneIDsList(List<String> produceZoneIDsList) {
        this.produceZoneIDsList = produceZoneIDsList;
    }

    /**
     * ratingID is the one single-valued criterion; it is a plain string rather than a list.
     */
    public void setRatingID(String ratingID) {
        this.ratingID = ratingID;
    }

    @Override
    public String toString() {
        // Builds a debug string from the list fields only, each printed by List.toString, so an
        // unset list shows as null.
        return "VODFilter{" +
                "produceZoneIDsList=" + produceZoneIDsList +
                ", produceYearsList=" + produceYearsList +
                ", genreIdList=" + genreIdList +
                ", initialList=" + initialList +
                '}';
    }
}
