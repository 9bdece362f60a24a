/*
 * Holds the full description of one playbill as carried in JSON, with each field bound to a fixed
 * key by @JsonProperty and reached through plain getters and setters. Flag and status fields are
 * kept as strings and are meant to be compared against the string constants in the nested
 * interfaces, such as IsCUTV.SUPPORT. Only getChannelDetail adds behavior: it logs an error code
 * whenever the channel detail is missing, then still returns null. toString prints every field for
 * logging.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.Arrays;
import java.util.List;

public class PlaybillDetail extends ExtensionField {

    /**
     * Log tag; getSimpleName yields "PlaybillDetail", so error lines written by getChannelDetail
     * carry the class name.
     */
    private static final String TAG = PlaybillDetail.class.getSimpleName();

    /**
     * The JSON key is upper-case "ID" while the Java field is id; changing the annotation value
     * stops the field from matching the payload key.
     */
    @JsonProperty("ID")
    private String                  id;                     /*节目单ID*/
    @JsonProperty("code")
    private String                  code;
    @JsonProperty("channelDetail")
    private ChannelDetail           channelDetail;          /*频道信息;*/
    @JsonProperty("name")
    private String                  name;                   /*节目单名称*/
    @JsonProperty("introduce")
    private String                  introduce;              /*节目单简介*/
    @JsonProperty("startTime")
    private String                  startTime;              /*节目单开始时间*/
    @JsonProperty("endTime")
    private String                  endTime;                /*节目单截止时间*/
    @JsonProperty("rating")
    private Rating                  rating;                 /*分级信息;*/
    @JsonProperty("picture")
    private Picture                 picture;                /*图片信息;*/
    /**
     * Kept as a string, so test it with IsCUTV.SUPPORT.equals(getIsCUTV()) rather than parsing it;
     * a key missing from the JSON leaves it null.
     */
    @JsonProperty("isCUTV")
    private String                  isCUTV;                 /*是否支持时移:0:不支持时移,1:支持时移*/
    /**
     * The Java names castList, genreList and countryList differ from the JSON keys casts, genres
     * and countries; the annotations, not the field names, decide the mapping.
     */
    @JsonProperty("casts")
    private List<CastRole>          castList;               /*演职员*/
    @JsonProperty("genres")
    private List<Genre>             genreList;              /*节目单类型*/
    @JsonProperty("countries")
    private List<ISOCode>           countryList;            /*国家地区*/
    @JsonProperty("produceDate")
    private String                  produceDate;            /*出品时间*/
    @JsonProperty("keyword")
    private String                  keyword;                /*关键字*/
    @JsonProperty("programType")
    private String                  programType;

    /**
     * The visit count arrives as a string, not a number, so numeric use needs parsing, and the
     * caller must handle a null or non-numeric value.
     */
    @JsonProperty("visitTimes")
    private String                  visitTimes;
    /**
     * A plain array, unlike the other collections here, which is why toString prints it through
     * Arrays.toString instead of concatenating it.
     */
    @JsonProperty("advisories")
    private String[]                advisories;
    @JsonProperty("customFields")
    private List<NamedParameter>    customFieldList;
    /**
     * Its values are listed in the nested CUTVStatus interface: "0" for CUTV_FAILED and "1" for
     * CUTV_SUCCESS.
     */
    @JsonProperty("CUTVStatus")
    private String                  cutvStatus;             /*节目CUTV状态*/
    @JsonProperty("recordedMediaIDs")
    private List<String>            recordedMediaIdList;    /*已录制媒体ID*/
    @JsonProperty("playbillSeries")
    private PlaybillSeries          playbillSeries;         /*多集对象*/
    /**
     * The IsFillProgram interface defines three values, "0", "1" and "2", so a check for "1" alone
     * misses FILL_PROGRAM_AS_VSP_FILTERED.
     */
    @JsonProperty("isFillProgram")
    private String                  isFillProgram;
    /**
     * isNPVR and isCPVR use the same "0"/"1" scheme, given by the IsNPVR and IsCPVR interfaces.
     */
    @JsonProperty("isNPVR")
    private String                  isNPVR;
    @JsonProperty("isCPVR")
    private String                  isCPVR;

    /**
     * Returns the stored array itself, so writes by the caller change this object's state.
     */
    public String[] getAdvisories() {
        return advisories;
    }

    /**
     * List getters and setters hand over the same reference with no copy; a null list can mean the
     * key was absent or null in the JSON.
     */
    public List<CastRole> getCastList() {
        return castList;
    }

    /**
     * On every call where the channel detail is null, this logs under TAG the error found by
     * ErrorCode.findError for MSA code 38031, and then returns null anyway, so callers still need
     * their own null check.
     */
    public ChannelDetail getChannelDetail() {
        if (null == channelDetail) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38031").toString());
        }
        return channelDetail;
    }

    public String getCode() {
        return code;
    }

    public List<ISOCode> getCountryList() {
        return countryList;
    }

    public List<NamedParameter> getCustomFieldList() {
        return customFieldList;
    }

    public String getCutvStatus() {
        return cutvStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<Genre> getGenreList() {
        return genreList;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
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

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public Picture getPicture() {
        return picture;
    }

    public PlaybillSeries getPlaybillSeries() {
        return playbillSeries;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public String getProgramType() {
        return programType;
    }

    public Rating getRating() {
        return rating;
    }

    public List<String> getRecordedMediaIdList() {
        return recordedMediaIdList;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public void setAdvisories(String[] advisories) {
        this.advisories = advisories;
    }

    public void setCastList(List<CastRole> castList) {
        this.castList = castList;
    }

    /**
     * No check is made here; storing null is allowed and makes later getChannelDetail calls log
     * the error.
     */
    public void setChannelDetail(ChannelDetail channelDetail) {
        this.channelDetail = channelDetail;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryList(List<ISOCode> countryList) {
        this.countryList = countryList;
    }

    public void setCustomFieldList(List<NamedParameter> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public void setCutvStatus(String cutvStatus) {
        this.cutvStatus = cutvStatus;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGenreList(List<Genre> genreList) {
        this.genreList = genreList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setPlaybillSeries(PlaybillSeries playbillSeries) {
        this.playbillSeries = playbillSeries;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setRecordedMediaIdList(List<String> recordedMediaIdList) {
        this.recordedMediaIdList = recordedMediaIdList;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    /**
     * Reads the fields directly instead of through the getters, so printing an object without a
     * channel detail does not trigger the error log in getChannelDetail; null fields print as
     * "null".
     */
    @Override
    public String toString() {
        return "PlaybillDetail{"
                + "id='" + id + '\''
                + ", code='" + code + '\''
                + ", channelDetail=" + channelDetail
                + ", name='" + name + '\''
                + ", introduce='" + introduce + '\''
                + ", startTime='" + startTime + '\''
                + ", endTime='" + endTime + '\''
                + ", rating=" + rating
                + ", picture=" + picture
                + ", isCUTV='" + isCUTV + '\''
                + ", castList=" + castList
                + ", genreList=" + genreList
                + ", countryList=" + countryList
                + ", produceDate='" + produceDate + '\''
                + ", keyword='" + keyword + '\''
                + ", programType='" + programType + '\''
                + ", visitTimes='" + visitTimes + '\''
                + ", advisories=" + Arrays.toString(advisories)
                + ", customFieldList=" + customFieldList
                + ", cutvStatus='" + cutvStatus + '\''
                + ", recordedMediaIdList=" + recordedMediaIdList
                + ", playbillSeries=" + playbillSeries
                + ", isFillProgram='" + isFillProgram + '\''
                + ", isNPVR='" + isNPVR + '\''
                + ", isCPVR='" + isCPVR + '\''
                + '}';
    }

    /**
     * Values for programType; compare them with equals, since the field is a string.
     */
    public interface ProgramType {
        String EPISODE = "episode";
        String MOVIE = "movie";
        String PROGRAM = "program";
    }

    /**
     * Holds the same three values as PlaybillLite.IsFillProgram but is declared separately, so a
     * change to one does not reach the other.
     */
    public interface IsFillProgram {
        String NORMAL_PROGRAM = "0";
        String FILL_PROGRAM = "1";
        String FILL_PROGRAM_AS_VSP_FILTERED = "2";
    }

    public interface IsNPVR {
        String UN_SUPPORT = "0";
        String SUPPORT = "1";
    }

    public interface IsCPVR {
        String UN_SUPPORT = "0";
        String SUPPORT = "1";
    }

    /**
     * Used with the cutvStatus field, not with isCUTV, which has its own IsCUTV interface below
     * with the same digits.
     */
    public interface CUTVStatus {
        String CUTV_FAILED = "0";
        String CUTV_SUCCESS = "1";
    }

    /**
     * Uses the same "0"/"1" digits as CUTVStatus but for a different field; pick the interface
     * that matches the field being tested.
     */
    public interface IsCUTV {
        String UN_SUPPORT = "0";
        String SUPPORT = "1";
    }
}
