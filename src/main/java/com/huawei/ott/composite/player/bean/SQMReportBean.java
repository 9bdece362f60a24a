/*
 * Collects the measurements of one playback attempt for a quality report: content ID and URL,
 * stream address and port, codec, frame size and rate, bitrate, stream length, start and end
 * times, play type, outcome and error text. Each value is set separately and read back unchanged,
 * except the frame rate, which falls back to a default when unset. Result lists the outcome codes
 * for the result field.
 */
package com.huawei.ott.composite.player.bean;

public class SQMReportBean {

    /**
     * The outcome codes are 0, 1, 2, 4 and 5, with none for 3; setResult stores any int without
     * checking it against this list.
     */
    public interface Result {

        public int RESULT_ABANDON = 0;

        public int RESULT_SUCCESS = 1;

        public int RESULT_FAILED = 2;

        public int RESULT_END = 4;

        public int RESULT_ABANDON_BUFERING = 5;

    }

    /**
     * Frame rate reported when none was set or the stored value is below 1.
     */
    private static final int DEFAULTFRAMERATE = 30;

    private int              bitrate;
    private String           contentID;
    /**
     * The unit and epoch of both times come from the caller; nothing here checks that endTime is
     * not before startTime.
     */
    private long             endTime;
    private String           errorDesc;
    private int              playType;
    private int              result;
    private long             startTime;
    private String           streamIP;
    private int              streamLength;
    private int              streamPort;
    private String           url;
    private String           videoCodec;
    private int              videoFrameRate;
    private int              videoHight;
    private int              videoWidth;

    public int getBitrate() {
        return bitrate;
    }

    public String getContentId() {
        return contentID;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public int getPlayType() {
        return playType;
    }

    public int getResult() {
        return result;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStreamIP() {
        return streamIP;
    }

    public int getStreamLength() {
        return streamLength;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public String getURL() {
        return url;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public int getVideoFrameRate() {
        // A stored value below 1 counts as unset: 0 or -5 becomes 30, and the 30 is written back
        // into the field, so every later read also returns 30 without setVideoFrameRate being
        // called.
        if (videoFrameRate < 1) {
            videoFrameRate = DEFAULTFRAMERATE;
        }
        return videoFrameRate;
    }

    public int getVideoHight() {
        return videoHight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setContentId(String contentId) {
        contentID = contentId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setStreamLength(int streamLength) {
        this.streamLength = streamLength;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setURL(String URL) {
        url = URL;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public void setVideoHight(int videoHight) {
        this.videoHight = videoHight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
