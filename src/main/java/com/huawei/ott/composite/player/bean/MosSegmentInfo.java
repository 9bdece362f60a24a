/*
 * Carries one sample of playback quality metrics (stream address, codec, bitrate, resolution,
 * download speed, QP, frame rate, delay, play status and stall figures) as plain fields with
 * getters and setters. Only two getters change what was set: download speed is scaled down by 1024
 * when read, and a frame rate under 1 is replaced by 30 and written back. PlayStatus lists the
 * integer codes meant for the playStatus field.
 */
package com.huawei.ott.composite.player.bean;

public class MosSegmentInfo {
    /**
     * Divisor used by getDownloadSpeed; the field keeps whatever unit the setter received and is
     * scaled only when read.
     */
    private static final int UNIT_KB = 1024;
    /**
     * The codes are not contiguous (9 and 10 are absent and idle is -1), so treat them as named
     * constants, never as array indexes or a range.
     */
    public interface PlayStatus {
        int STATE_PLAYING = 0;

        int STATE_BUFFERING = 1;

        int STATE_BUFFERED = 2;

        int STATE_IDLE = -1;

        int STATE_STALLING = 4;

        int STATE_INIT_STALL = 3;

        int STATE_STALLED = 5;

        int STATE_INIT_SEEK = 6;

        int STATE_SEEKING = 7;

        int STATE_SEEKED = 8;

        int STATE_PAUSED = 11;

    }

    /**
     * Fallback rate returned when the stored rate is below 1, which includes the unset default of
     * 0.0.
     */
    private static final int DEFAULTFRAMERATE = 30;

    private int playType;

    private String streamIP;

    private int streamPort;

    private String playURL;

    private int timeStamp;

    private String videoCodec;

    private int avgVideoBitrate;

    private int curVideoHeight;

    private int curVideoWidth;

    private int downloadSpeed;

    private double frameQPValue;

    private double frameRate;

    private long mediaDelayTime;

    private int playStatus;

    /**
     * Length of a single stall, kept apart from the running total in stallingDuration; nothing
     * here adds one to the other, so callers must update both.
     */
    private long onceStallingDuration;

    private long stallingCount = 0;

    private long stallingDuration = 0;

    public int getPlayType() {
        return playType;
    }

    public String getStreamIP() {
        return streamIP;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public String getPlayURL() {
        return playURL;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public int getAvgVideoBitrate() {
        return avgVideoBitrate;
    }

    public int getCurVideoHeight() {
        return curVideoHeight;
    }

    public int getCurVideoWidth() {
        return curVideoWidth;
    }

    public int getDownloadSpeed() {
        // Integer division truncates toward zero: a stored 2047 reads as 1 and anything from 0 to
        // 1023 reads as 0, so a value passed to the setter does not come back unchanged.
        return downloadSpeed / UNIT_KB;
    }

    public double getFrameQPValue() {
        return frameQPValue;
    }

    public double getFrameRate() {
        // The default is stored back into the field, so after setFrameRate(0.5) every later read
        // gives 30.0; NaN fails the comparison and is returned unchanged.
        if (frameRate < 1) {
            frameRate = DEFAULTFRAMERATE;
        }
        return frameRate;
    }

    public long getMediaDelayTime() {
        return mediaDelayTime;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public long getOnceStallingDuration() {
        return onceStallingDuration;
    }

    public long getStallingCount() {
        return stallingCount;
    }

    public long getStallingDuration() {
        return stallingDuration;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setAvgVideoBitrate(int avgVideoBitrate) {
        this.avgVideoBitrate = avgVideoBitrate;
    }

    public void setCurVideoHeight(int curVideoHeight) {
        this.curVideoHeight = curVideoHeight;
    }

    public void setCurVideoWidth(int curVideoWidth) {
        this.curVideoWidth = curVideoWidth;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setFrameQPValue(double frameQPValue) {
        this.frameQPValue = frameQPValue;
    }

    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
    }

    public void setMediaDelayTime(long mediaDelayTime) {
        this.mediaDelayTime = mediaDelayTime;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setOnceStallingDuration(long onceStallingDuration) {
        this.onceStallingDuration = onceStallingDuration;
    }

    public void setStallingCount(long stallingCount) {
        this.stallingCount = stallingCount;
    }

    public void setStallingDuration(long stallingDuration) {
        this.stallingDuration = stallingDuration;
    }

}
