/*
 * Groups the series, season and sitcom identifiers of a playbill as strings bound to JSON keys.
 * PlaybillDetail and PlaybillLite embed it through their playbillSeries fields. It has no logic
 * beyond getters, setters and toString.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybillSeries extends ExtensionField {

    @JsonProperty("sitcomName")
    private String              sitcomName;             /*连续剧名称*/
    /**
     * Episode and season numbers are strings, so "10" sorts before "9" unless the caller parses
     * them.
     */
    @JsonProperty("sitcomNO")
    private String              sitcomNo;               /*连续剧集号*/
    @JsonProperty("seasonNO")
    private String              seasonNo;               /*季号*/
    @JsonProperty("seriesID")
    private String              seriesId;               /*系列ID*/
    /**
     * The JSON key lifetimeID maps to lifeTimeId; the capital T exists only in the Java name.
     */
    @JsonProperty("lifetimeID")
    private String              lifeTimeId;
    @JsonProperty("seasonID")
    private String              seasonId;

    public String getLifeTimeId() {
        return lifeTimeId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getSeasonNo() {
        return seasonNo;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSitcomName() {
        return sitcomName;
    }

    public String getSitcomNo() {
        return sitcomNo;
    }

    public void setLifeTimeId(String lifeTimeId) {
        this.lifeTimeId = lifeTimeId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public void setSeasonNo(String seasonNo) {
        this.seasonNo = seasonNo;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSitcomName(String sitcomName) {
        this.sitcomName = sitcomName;
    }

    public void setSitcomNo(String sitcomNo) {
        this.sitcomNo = sitcomNo;
    }

    /**
     * Prints the fields in declaration order on one concatenated line, with absent values shown as
     * "null".
     */
    @Override
    public String toString() {
        return "PlaybillSeries{" + "sitcomName='" + sitcomName + '\'' + ", sitcomNo='" + sitcomNo + '\'' + ", seasonNo='"
                + seasonNo + '\'' + ", seriesId='" + seriesId + '\'' + ", lifeTimeId='" + lifeTimeId + '\''
                + ", seasonId='" + seasonId + '\'' + '}';
    }

}
