/*
 * Holds one play summary as plain fields with getters and setters and no logic of its own; every
 * setter stores the value as given, with no range or unit check. Units differ between fields and
 * from the helpers that supply playback data, so whoever fills it must convert, above all the two
 * second-based times. Counts and most durations are int, while mediaDelay and stallingDuration are
 * long, as in SQMDataPick, and so is reportTime.
 */
package com.huawei.ott.sqm.bean;

/**
 * A play summary as sent to the SQM server: at open (result 1) and at the end of a playback
 * (0 never started, 2 failed before start, 3 failed while playing, 4 ended, 5 stopped while
 * buffering), with what was measured up to then. The content's duration and the media time are
 * in seconds, other delays and durations in milliseconds, bitrates in bit/s.
 */
public class PeriodReportBean {
    /**
     * Only the codes in the class comment are given meaning; the default 0 is the never-started
     * code, so a bean whose result is never set carries that code.
     */
    private int result;
    private String errorDesc;
    /**
     * SQMHelper.queryNtpTime returns platform milliseconds as a long, the form report times are
     * given in, so its value can be stored here without conversion.
     */
    private long reportTime;
    private String subscriberID;
    private String deviceID;
    private String contentID;
    private String playbackID;
    private String playURL;
    private int playType;
    /**
     * SQMPlayHelper.getDuration and getCurrentPosition give milliseconds, but duration and
     * mediaTime hold seconds, so those values must be divided by 1000 first: 125400 ms becomes 125
     * with int division.
     */
    private int duration;
    private int mediaTime;
    /**
     * Same unit as SQMPlayHelper.getPlayBitrate, so that value fits as is.
     */
    private int bitrate;
    /**
     * accessDelay is int but mediaDelay is long, both in milliseconds, mirroring the types in
     * SQMDataPick, so copying between the two needs no cast.
     */
    private int accessDelay;
    private long mediaDelay;
    private int initBufferDelay;
    private int initDownloadSpeed;
    private int stallingCount;
    private long stallingDuration;
    /**
     * Only the total pause time has a field here; SQMDataPick also keeps a separate long
     * pauseDuration that has no counterpart in this bean.
     */
    private int pauseCount;
    private int totalPauseDuration;
    private int backgroundCount;
    private int backgroundDuration;
    private int seekCount;
    private int seekDuration;
    /**
     * Plain text, while SQMDataPick builds the same data in a StringBuffer, so copying takes a
     * toString call, which captures the buffer's content at that moment.
     */
    private String switchBitrateEvent;
    private String videoCodec;
    /**
     * Text only; SQMPlayHelper reports width and height as separate ints, and nothing in this bean
     * fixes how they are joined.
     */
    private String resolution;
    private int frameRate;
    private String videoQuality;
    private String streamIP;
    private int streamPort;
    /**
     * One score held as a double; UvMosInfo keeps three (instant, average, lowest) on a 1 to 5
     * scale, and its parse returns null when no segment result was readable, leaving this at 0
     * unless set.
     */
    private double uvmos;
    /**
     * The three histograms are opaque text here; no parsing or merging happens in this bean, and
     * one never set stays null.
     */
    private String qualityHistogram;
    private String viewHistogram;
    private String interactionHistogram;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getSubscriberID() {
        return subscriberID;
    }

    public void setSubscriberID(String subscriberID) {
        this.subscriberID = subscriberID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getPlaybackID() {
        return playbackID;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(int mediaTime) {
        this.mediaTime = mediaTime;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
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

    public String getSwitchBitrateEvent() {
        return switchBitrateEvent;
    }

    public void setSwitchBitrateEvent(String switchBitrateEvent) {
        this.switchBitrateEvent = switchBitrateEvent;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getStreamIP() {
        return streamIP;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public double getUvmos() {
        return uvmos;
    }

    public void setUvmos(double uvmos) {
        this.uvmos = uvmos;
    }

    public String getQualityHistogram() {
        return qualityHistogram;
    }

    public void setQualityHistogram(String qualityHistogram) {
        this.qualityHistogram = qualityHistogram;
    }

    public String getViewHistogram() {
        return viewHistogram;
    }

    public void setViewHistogram(String viewHistogram) {
        this.viewHistogram = viewHistogram;
    }

    public String getInteractionHistogram() {
        return interactionHistogram;
    }

    public void setInteractionHistogram(String interactionHistogram) {
        this.interactionHistogram = interactionHistogram;
    }
}
