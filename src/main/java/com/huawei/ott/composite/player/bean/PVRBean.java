/*
 * Holds one recording task as read from JSON: channel and programme identity, time window,
 * playback URL and codec, bookmark, download flag and a list of addresses, each kept in a field
 * with a plain getter and setter. Playable holds a current PVRBean plus a list of them and picks
 * the next one by comparing pvrId numerically.
 */
package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Jackson skips JSON keys that have no matching property instead of failing, so extra fields in
 * the input are tolerated and dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PVRBean {
    private String channelID;

    /**
     * Times and duration are kept as the raw strings received; nothing here parses them, so format
     * checks belong to the callers.
     */
    private String beginTime;

    private String endTime;

    private String taskId;

    private String programName;

    /**
     * Playable.getNextPVRBean converts this id with OTTFormat.convertInt and compares it with the
     * current task's id, so list order and numeric ids decide which recording plays next.
     */
    private String pvrId;

    /**
     * The fields are private, so under Jackson's default visibility the property is named after
     * the public accessors; this flag is read from the key downloading, not isDownloading.
     */
    private boolean isDownloading;

    private String videoCodec;

    private String duration;

    private String playURL;

    private String fileId;

    private String programInfo;

    private String pvrTaskContent;

    private String pvrName;

    private String pictureURL;

    private String channelName;

    /**
     * As with isDownloading, the JSON property comes from the is-getter and setSupportFFW4NPVR, so
     * its key has no is prefix.
     */
    private boolean isSupportFFW4NPVR;

    private int bookmarkTime;

    private String playBillID;

    private String seriesInfo;

    private List<String> hcsSlaveAddressList;

    public String getBeginTime() {
        return beginTime;
    }

    public int getBookmarkTime() {
        return bookmarkTime;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFileId() {
        return fileId;
    }

    public List<String> getHCSSlaveAddressList() {
        // Returns the stored list reference itself, and the setter keeps the list it is given, so
        // later edits by either side are shared.
        return hcsSlaveAddressList;
    }

    public String getPVRId() {
        return pvrId;
    }

    public String getPVRName() {
        return pvrName;
    }

    public String getPVRTaskContent() {
        return pvrTaskContent;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public String getPlayBillID() {
        return playBillID;
    }

    public String getPlayURL() {
        return playURL;
    }

    public String getProgramInfo() {
        return programInfo;
    }

    public String getProgramName() {
        return programName;
    }

    public String getSeriesInfo() {
        return seriesInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isSupportFFW4NPVR() {
        return isSupportFFW4NPVR;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBookmarkTime(int bookmarkTime) {
        this.bookmarkTime = bookmarkTime;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHCSSlaveAddressList(List<String> hcsSlaveAddressList) {
        this.hcsSlaveAddressList = hcsSlaveAddressList;
    }

    public void setPVRId(String pvrId) {
        this.pvrId = pvrId;
    }

    public void setPVRName(String pvrName) {
        this.pvrName = pvrName;
    }

    public void setPVRTaskContent(String pvrTaskContent) {
        this.pvrTaskContent = pvrTaskContent;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public void setPlayBillID(String playBillID) {
        this.playBillID = playBillID;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public void setProgramInfo(String programInfo) {
        this.programInfo = programInfo;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setSeriesInfo(String seriesInfo) {
        this.seriesInfo = seriesInfo;
    }

    public void setSupportFFW4NPVR(boolean isSupportFFW4NPVR) {
        this.isSupportFFW4NPVR = isSupportFFW4NPVR;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

}
