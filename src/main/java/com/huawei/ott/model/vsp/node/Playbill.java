package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.List;

/**
 * 节目单
 */
@SuppressWarnings("unused")
public class Playbill extends ExtensionField {
    /**
     * Only getChannel logs with this tag.
     */
    private static final String TAG = Playbill.class.getSimpleName();

    /**
     * 节目单时移标志
     */
    public interface Blackout {
        /**
         * The codes in these nested interfaces are strings, matching the String fields below that
         * hold them. Compare them with equals, not ==.
         */
        String BLACKOUT = "1";
        String UNBLACKOUT = "0";
    }

    /**
     * 是否是填充节目
     */
    public interface IsFillProgram {
        String NORMAL_PROGRAM = "0";

        String FILL_PROGRAM = "1";

        /**
         * This is a third value besides "1". A check against FILL_PROGRAM alone does not match a
         * playbill whose isFillProgram is "2".
         */
        String FILL_PROGRAM_AS_VSP_FILTERED = "2";
    }

    /**
     * 预约类型
     */
    public interface PVRTaskType {
        String NO_PVR = "0";
        String SINGLE_PVR = "1";
        String SERIES_PVR = "2";
    }
    /**
     * These are the codes for the hasRecordingPVR field: "0", "1" or "2".
     */
    public interface HasRecordingPVR{
        String HAVE_NOT = "0";
        String HAVE_PROGRAM_RECORD = "1";
        String HAVE_SERIES_RECORD = "2";
    }
    /**
     * 播控CUTV状态
     */
    public interface CUTVStatus {
        /**
         * These use the same digits as the Is* flags, but they apply to cutvStatus, which has its
         * own JSON key, not to isCUTV.
         */
        String CUTV_SUCCESS = "1";
        String CUTV_FAILED = "0";
    }

    /**
     * 是否支持PPV
     */
    public interface IsPPV {
        String SUPPORT = "1";
        String UN_SUPPORT = "0";
    }

    /**
     * 是否支持NPVR
     */
    public interface IsNPVR {
        String SUPPORT = "1";
        String UN_SUPPORT = "0";
    }

    /**
     * 是否支持CUTV
     */
    public interface IsCUTV {
        String SUPPORT = "1";
        String UN_SUPPORT = "0";
    }

    /**
     * Keys such as "ID", "CUTVStatus" and "PVRTaskType" are upper-case, and keys are
     * case-sensitive. Changing their case stops those fields from being filled.
     */
    @JsonProperty("ID")
    private String id;

    @JsonProperty("channel")
    private Channel channel;

    @JsonProperty("name")
    private String name;

    @JsonProperty("introduce")
    private String introduce;

    /**
     * Start and end times are kept as the strings received. Nothing in this class parses or
     * validates them.
     */
    @JsonProperty("startTime")
    private String startTime;

    @JsonProperty("endTime")
    private String endTime;

    @JsonProperty("rating")
    private Rating rating;

    @JsonProperty("picture")
    private Picture picture;

    @JsonProperty("isCUTV")

    private String isCUTV;

    @JsonProperty("isNPVR")
    private String isNPVR;

    @JsonProperty("isCPVR")
    private String isCPVR;

    @JsonProperty("isPPV")
    private String isPPV;

    @JsonProperty("genres")
    private List<Genre> genreList;

    @JsonProperty("CUTVStatus")
    private String cutvStatus;

    @JsonProperty("playbillSeries")
    private PlaybillSeries playbillSeries;

    @JsonProperty("reminder")
    private Reminder reminder;

    @JsonProperty("PVRTaskType")
    private String pvrTaskType;

    @JsonProperty("hasRecordingPVR")
    private String hasRecordingPVR;

    /**
     * The play count and bookmark are held as strings. Any numeric use needs parsing by the
     * caller.
     */
    @JsonProperty("playTimes")
    private String playTimes;

    @JsonProperty("bookmark")
    private String bookmark;

    @JsonProperty("isFillProgram")
    private String isFillProgram;

    @JsonProperty("isBlackout")
    private String isBlackout;

    /**
     * Gets bookmark.
     *
     * @return the bookmark
     */
    public String getBookmark() {
        return bookmark;
    }

    /**
     * 获取节目单的频道
     *
     * @return Channel
     */
    public Channel getChannel() {
        // A missing channel logs error code 38031 at error level on every call, with no gating.
        // Null is still returned, so callers must check for it.
        if (channel == null) {
            DebugLog.error(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38031").toString());
        }
        return channel;
    }

    /**
     * Gets cutv status.
     *
     * @return the cutv status
     */
    public String getCutvStatus() {
        return cutvStatus;
    }

    /**
     * 获取节目单UTC结束时间
     *
     * @return String
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 获取节目单类型列表
     *
     * @return List
     */
    public List<Genre> getGenreList() {
        return genreList;
    }

    /**
     * Gets has recording a pvr.
     *
     * @return the has recording a pvr
     */
    public String getHasRecordingPVR() {
        return hasRecordingPVR;
    }

    /**
     * 获取节目单ID
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * 获取节目单简介
     *
     * @return String
     */
    public String getIntroduce() {
        return introduce;
    }

    /**
     * Gets blackout.
     *
     * @return the blackout
     */
    public String getIsBlackout() {
        return isBlackout;
    }

    /**
     * 获取是否支持CPVR
     *
     * @return String
     */
    public String getIsCPVR() {
        return isCPVR;
    }

    /**
     * 获取是否支持CUTV
     *
     * @return String
     */
    public String getIsCUTV() {
        return isCUTV;
    }

    /**
     * Returns the raw isFillProgram string, normally one of the IsFillProgram codes, or null if
     * the JSON had no such key.
     */
    public String getIsFillProgram() {
        return isFillProgram;
    }
    /**
     * 获取是否支持nPVR
     *
     * @return String
     */
    public String getIsNPVR() {
        return isNPVR;
    }

    /**
     * 获取是否支持PPV
     *
     * @return String
     */
    public String getIsPPV() {
        return isPPV;
    }

    /**
     * 获取节目单名称
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Gets pvr task type.
     *
     * @return the pvr task type
     */
    public String getPVRTaskType() {
        return pvrTaskType;
    }

    /**
     * 获取节目单图片
     *
     * @return Picture
     */
    public Picture getPicture() {
        return picture;
    }

    /**
     * Gets play times.
     *
     * @return the play times
     */
    public String getPlayTimes() {
        return playTimes;
    }

    /**
     * 获取节目单的系列关联信息
     *
     * @return PlaybillSeries
     */
    public PlaybillSeries getPlaybillSeries() {
        return playbillSeries;
    }

    /**
     * 获取节目单的家长分级信息
     *
     * @return Rating
     */
    public Rating getRating() {
        return rating;
    }

    /**
     * 获取节目单预约信息
     *
     * @return Reminder
     */
    public Reminder getReminder() {
        return reminder;
    }

    /**
     * 获取节目单的UTC开始时间
     *
     * @return String
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Sets bookmark.
     *
     * @param bookmark          the bookmark
     */
    public void setBookmark(String bookmark) {


        this.bookmark = bookmark;
    }

    /**
     * 设置频道信息
     *
     * @param channel Channel
     */
    public void setChannel(Channel channel) {


        this.channel = channel;
    }

    /**
     * Sets cutv status.
     *
     * @param cutvStatus        the cutv status
     */
    public void setCutvStatus(String cutvStatus) {


        this.cutvStatus = cutvStatus;
    }

    /**
     * 设置节目单UTC结束时间
     *
     * @param endTime String
     */
    public void setEndTime(String endTime) {


        this.endTime = endTime;
    }

    /**
     * 设置节目单类型
     *
     * @param genreList List
     */
    public void setGenreList(List<Genre> genreList) {


        this.genreList = genreList;
    }

    /**
     * Sets has recording a pvr.
     *
     * @param hasRecordingPVR   the has recording a pvr
     */
    public void setHasRecordingPVR(String hasRecordingPVR) {


        this.hasRecordingPVR = hasRecordingPVR;
    }

    /**
     * 设置节目单ID
     *
     * @param id String
     */
    public void setId(String id) {


        this.id = id;
    }

    /**
     * 设置节目单简介
     *
     * @param introduce String
     */
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Sets is blackout.
     *
     * @param isBlackout        the is blackout
     */
    public void setIsBlackout(String isBlackout) {


        this.isBlackout = isBlackout;
    }

    /**
     * 设置是否支持CPVR
     *
     * @param isCPVR String
     */
    public void setIsCPVR(String isCPVR) {


        this.isCPVR = isCPVR;
    }

    /**
     * 设置是否支持CUTV
     *
     * @param isCUTV String
     */
    public void setIsCUTV(String isCUTV) {
        this.isCUTV = isCUTV;
    }

    public void setIsFillProgram(String isFillProgram) {
        this.isFillProgram = isFillProgram;
    }

    /**
     * 设置是否支持nPVR
     *
     * @param isNPVR String
     */
    public void setIsNPVR(String isNPVR) {


        this.isNPVR = isNPVR;
    }

    /**
     * 设置是否支持PPV
     *
     * @param isPPV String
     */
    public void setIsPPV(String isPPV) {


        this.isPPV = isPPV;
    }

    /**
     * 设置节目单名称
     *
     * @param name String
     */
    public void setName(String name) {


        this.name = name;
    }

    /**
     * Sets pvr task type.
     *
     * @param pvrTaskType       the pvr task type
     */
    public void setPVRTaskType(String pvrTaskType) {


        this.pvrTaskType = pvrTaskType;
    }

    /**
     * 设置节目单图片
     *
     * @param picture Picture
     */
    public void setPicture(Picture picture) {


        this.picture = picture;
    }

    /**
     * Sets play times.
     *
     * @param playTimes         the play times
     */
    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    /**
     * 设置节目单系列关联信息
     *
     * @param playbillSeries PlaybillSeries
     */
    public void setPlaybillSeries(PlaybillSeries playbillSeries) {


        this.playbillSeries = playbillSeries;
    }

    /**
     * 设置节目单家长分级
     *
     * @param rating Rating
     */
    public void setRating(Rating rating) {

        this.rating = rating;
    }

    /**
     * 设置节目单预约信息
     *
     * @param reminder Reminder
     */
    public void setReminder(Reminder reminder) {


        this.reminder = reminder;
    }

    /**
     * 设置节目单的UTC开始时间
     *
     * @param startTime String
     */
    public void setStartTime(String startTime) {


        this.startTime = startTime;
    }

    /**
     * Nested objects are printed through their own toString. Picture contributes only fixed text,
     * but name, introduce and every other string field are printed as stored, and any null field
     * shows as null.
     */
    @Override
    public String toString() {
        return "Playbill{"
                + "id='" + id
                + '\'' + ", channel="
                + channel + ", name='"
                + name + '\'' + ", introduce='"
                + introduce + '\'' + ", startTime='"
                + startTime + '\'' + ", endTime='"
                + endTime + '\'' + ", rating="
                + rating + ", picture="
                + picture + ", isCUTV='"
                + isCUTV + '\'' + ", isNPVR='"
                + isNPVR + '\'' + ", isCPVR='"
                + isCPVR + '\'' + ", isPPV='"
                + isPPV + '\'' + ", genreList="
                + genreList + ", cutvStatus='"
                + cutvStatus + '\'' + ", playbillSeries="
                + playbillSeries + ", reminder="
                + reminder + ", pvrTaskType='"
                + pvrTaskType + '\'' + ", hasRecordingPVR='"
                + hasRecordingPVR + '\'' + ", playTimes='"
                + playTimes + '\'' + ", isFillProgram='" + isFillProgram + '\'' + ", isBlackout='" + isBlackout + '\'' + '}';
    }
}
