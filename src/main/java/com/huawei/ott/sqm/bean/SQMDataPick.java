/*
 * Holds the running counters of one playback as plain mutable fields with getters and setters and
 * no logic; a counter changes only when a caller reads it, changes it and sets it back. Every
 * number starts at 0, and switchBitrateEvent and uvMosInfo start null until set, so readers must
 * handle null before using them.
 */
package com.huawei.ott.sqm.bean;

/**
 * The quality data gathered for the playback under way: delays at start, stalls, pauses, seeks,
 * time in the background, the bitrate switches and the last video experience scores. A new one is
 * made at each open. Delays and durations are in milliseconds.
 */
public class SQMDataPick {
    /**
     * A long millisecond value; a difference against it, such as now minus openTime, is a long and
     * needs a cast before it goes into an int field like accessDelay.
     */
    private long openTime;
    private int playStatus;
    private int accessDelay;
    private long mediaDelay;
    private int initBufferDelay;
    private int initDownloadSpeed;
    private int stallingCount;
    private long stallingDuration;
    private int pauseCount;
    /**
     * The two pause fields differ in type: pauseDuration is long and totalPauseDuration is int,
     * and only the int one has a match in PeriodReportBean, so moving pauseDuration there needs a
     * cast that overflows past about 24.8 days of milliseconds.
     */
    private long pauseDuration;
    private int totalPauseDuration;
    private int backgroundCount;
    private int backgroundDuration;
    private int seekCount;
    private int seekDuration;
    /**
     * The buffer is shared, not copied: getSwitchBitrateEvent returns the stored object, so
     * appending to the result changes this record, and setSwitchBitrateEvent keeps the caller's
     * reference.
     */
    private StringBuffer switchBitrateEvent;
    /**
     * May be null: UvMosInfo.parse returns null for an empty or unreadable result, and a fresh
     * record holds null until set.
     */
    private UvMosInfo uvMosInfo;

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getAccessDelay() {
        return accessDelay;
    }

    public void setAccessDelay(int accessDelay) {
        this.accessDelay = accessDelay;
    }

    public long getMediaDelay() {
        return mediaDelay;
    }

    public void setMediaDelay(long mediaDelay) {
        this.mediaDelay = mediaDelay;
    }

    public int getInitBufferDelay() {
        return initBufferDelay;
    }

    public void setInitBufferDelay(int initBufferDelay) {
        this.initBufferDelay = initBufferDelay;
    }

    public int getInitDownloadSpeed() {
        return initDownloadSpeed;
    }

    public void setInitDownloadSpeed(int initDownloadSpeed) {
        this.initDownloadSpeed = initDownloadSpeed;
    }

    public int getStallingCount() {
        return stallingCount;
    }

    public void setStallingCount(int stallingCount) {
        this.stallingCount = stallingCount;
    }

    public long getStallingDuration() {
        return stallingDuration;
    }

    public void setStallingDuration(long stallingDuration) {
        this.stallingDuration = stallingDuration;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public void setPauseCount(int pauseCount) {
        this.pauseCount = pauseCount;
    }

    public long getPauseDuration() {
        return pauseDuration;
    }

    public void setPauseDuration(long pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public int getTotalPauseDuration() {
        return totalPauseDuration;
    }

    public void setTotalPauseDuration(int totalPauseDuration) {
        this.totalPauseDuration = totalPauseDuration;
    }

    public int getBackgroundCount() {
        return backgroundCount;
    }

    public void setBackgroundCount(int backgroundCount) {
        this.backgroundCount = backgroundCount;
    }

    public int getBackgroundDuration() {
        return backgroundDuration;
    }

    public void setBackgroundDuration(int backgroundDuration) {
        this.backgroundDuration = backgroundDuration;
    }

    public int getSeekCount() {
        return seekCount;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public int getSeekDuration() {
        return seekDuration;
    }

    public void setSeekDuration(int seekDuration) {
        this.seekDuration = seekDuration;
    }

    public StringBuffer getSwitchBitrateEvent() {
        return switchBitrateEvent;
    }

    public void setSwitchBitrateEvent(StringBuffer switchBitrateEvent) {
        this.switchBitrateEvent = switchBitrateEvent;
    }

    public UvMosInfo getUvMosInfo() {
        return uvMosInfo;
    }

    public void setUvMosInfo(UvMosInfo uvMosInfo) {
        this.uvMosInfo = uvMosInfo;
    }
}
