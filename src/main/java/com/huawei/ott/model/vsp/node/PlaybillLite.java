/*
 * Holds a shorter form of a playbill than PlaybillDetail, keeping a channel ID string instead of a
 * ChannelDetail object and adding a PVR task type, a recommendation reason, a play count and a
 * blackout flag. Each field is bound to a JSON key by @JsonProperty and reached through plain
 * getters and setters that make no checks. Flag fields are strings meant to be compared with the
 * nested constant interfaces. toString prints every field for logging.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlaybillLite extends ExtensionField {

    @JsonProperty("ID")
    private String              id;                     /*节目单ID*/
    /**
     * Only the channel's ID is kept; unlike PlaybillDetail.getChannelDetail, a missing value here
     * is returned as null with no logging.
     */
    @JsonProperty("channelID")
    private String              channelId;              /*节目单所属频道ID*/
    @JsonProperty("name")
    private String              name;                   /*节目单名称*/
    @JsonProperty("startTime")
    private String              startTime;
    @JsonProperty("endTime")
    private String              endTime;
    @JsonProperty("rating")
    private Rating              rating;                 /*分级信息;*/
    @JsonProperty("picture")
    private Picture             picture;                /*图片信息;*/
    @JsonProperty("isCUTV")
    private String              isCUTV;                 /*是否支持时移:0:不支持时移,1:支持时移*/
    @JsonProperty("isNPVR")
    private String              isNPVR;
    @JsonProperty("isCPVR")
    private String              isCPVR;
    @JsonProperty("CUTVStatus")
    private String              cutvStatus;             /*节目CUTV状态*/
    @JsonProperty("playbillSeries")
    private PlaybillSeries      playbillSeries;
    /**
     * The JSON key PVRTaskType maps to pvrTaskType; its values come from the PVRTaskType interface
     * below.
     */
    @JsonProperty("PVRTaskType")
    private String              pvrTaskType;            /*0:不录(没有设置定时录制) 1:单次录制 2: 周期录制或录制某个系列*/
    @JsonProperty("recmExplain")
    private String              recommendExplain;       /*推荐理由*/
    /**
     * The play count is kept as a string, so sorting or summing needs parsing and must handle null
     * when the key is absent.
     */
    @JsonProperty("playTimes")
    private String              playTimes;              /*点播次数*/
    @JsonProperty("isFillProgram")
    private String              isFillProgram;
    /**
     * Compared with the Blackout constants "0" or "1"; PlaybillDetail has no matching field.
     */
    @JsonProperty("isBlackout")
    private String              isBlackout;

    public String getChannelId() {
        return channelId;
    }

    public String getCutvStatus() {
        return cutvStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getIsBlackout() {
        return isBlackout;
    }

    public String getIsCPVR() {
        return isCPVR;
    }

    public String getIsCUTV() {
        return isCUTV;
    }

    public String getIsFillProgram() {
        return isFillProgram;
    }

    public String getIsNPVR() {
        return isNPVR;
    }

    public String getName() {
        return name;
    }

    /**
     * The accessor names spell PVRTaskType in capitals while the field is pvrTaskType; callers use
     * getPVRTaskType and setPVRTaskType.
     */
    public String getPVRTaskType() {
        return pvrTaskType;
    }

    public Picture getPicture() {
        return picture;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public PlaybillSeries getPlaybillSeries() {
        return playbillSeries;
    }

    public Rating getRating() {
        return rating;
    }

    public String getRecommendExplain() {
        return recommendExplain;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCutvStatus(String cutvStatus) {
        this.cutvStatus = cutvStatus;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBlackout(String isBlackout) {
        this.isBlackout = isBlackout;
    }

    public void setIsCPVR(String isCPVR) {
        this.isCPVR = isCPVR;
    }

    public void setIsCUTV(String isCUTV) {
        this.isCUTV = isCUTV;
    }

    public void setIsFillProgram(String isFillProgram) {
        this.isFillProgram = isFillProgram;
    }

    public void setIsNPVR(String isNPVR) {
        this.isNPVR = isNPVR;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPVRTaskType(String pvrTaskType) {
        this.pvrTaskType = pvrTaskType;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public void setPlaybillSeries(PlaybillSeries playbillSeries) {
        this.playbillSeries = playbillSeries;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setRecommendExplain(String recommendExplain) {
        this.recommendExplain = recommendExplain;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Null fields print as "null" through string concatenation, and the nested Rating, Picture and
     * PlaybillSeries print through their own toString.
     */
    @Override
    public String toString() {
        return "PlaybillLite{" +
                "id='" + id + '\'' +
                ", channelId='" + channelId + '\'' +
                ", name='" + name + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", rating=" + rating +
                ", picture=" + picture +
                ", isCUTV='" + isCUTV + '\'' +
                ", isNPVR='" + isNPVR + '\'' +
                ", isCPVR='" + isCPVR + '\'' +
                ", cutvStatus='" + cutvStatus + '\'' +
                ", playbillSeries=" + playbillSeries +
                ", pvrTaskType='" + pvrTaskType + '\'' +
                ", recommendExplain='" + recommendExplain + '\'' +
                ", playTimes='" + playTimes + '\'' +
                ", isFillProgram='" + isFillProgram + '\'' +
                ", isBlackout='" + isBlackout + '\'' +
                '}';
    }

    /**
     * String codes for the three states noted on pvrTaskType; a check for SINGLE_PVR alone misses
     * SERIES_PVR tasks.
     */
    public interface PVRTaskType {
        String NO_PVR = "0";
        String SINGLE_PVR = "1";
        String SERIES_PVR = "2";
    }

    /**
     * Values for isBlackout; as with the other flags, write BLACKOUT.equals(getIsBlackout()) so
     * that a null field gives false instead of an exception.
     */
    public interface Blackout {
        String UNBLACKOUT = "0";
        String BLACKOUT = "1";
    }

    /**
     * Copies PlaybillDetail.IsFillProgram value for value as a separate declaration, so a new
     * value has to be added to both.
     */
    public interface IsFillProgram {
        String NORMAL_PROGRAM = "0";
        String FILL_PROGRAM = "1";
        String FILL_PROGRAM_AS_VSP_FILTERED = "2";
    }

    /**
     * IsCPVR and IsNPVR share the "0"/"1" scheme but test different fields, isCPVR and isNPVR.
     */
    public interface IsCPVR {
        String UN_SUPPORT = "0";
        String SUPPORT = "1";
    }

    public interface IsNPVR {
        String UN_SUPPORT = "0";
        String SUPPORT = "1";
    }

    /**
     * Applies to cutvStatus; IsCUTV below uses the same digits for the isCUTV field.
     */
    public interface CUTVStatus {
        String CUTV_FAILED = "0";
        String CUTV_SUCCESS = "1";
    }

    public interface IsCUTV {
        String UN_SUPPORT = "0";
        String SUPPORT = "1";
    }
}
