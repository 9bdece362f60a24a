/*
 * Holds everything about one play session: plain fields for the URL, decode types, timing, track
 * names and flags, plus a map of settings keyed by HASetParam. The map's three accessors are
 * synchronized on this object. isEncrypted and getSmpteStatus read single entries through them,
 * and getContentType reads the VIDEO_TYPE entry.
 */
package com.huawei.playerinterface.parameter;

import com.huawei.PEPlayerInterface.PEFontStyle;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * The state of one play session: the URL and what the caller asked for, the settings it made
 * (replayed after a restart), and where playback stands.
 */
public class PlayerPara {
    /**
     * EnumMap keeps entries in HASetParam declaration order and rejects a null key with
     * NullPointerException. Null values are allowed, and reading one looks the same as an absent
     * entry.
     */
    private final Map<HASetParam, Object> properties = new EnumMap<>(HASetParam.class);
    private String playUrl;
    private int decodeType;
    private int origenDecodeType;
    private int mediaDuration;
    private int playPosition;
    /**
     * Starts at -1 rather than 0 until setHistoryPlayPoint is called.
     */
    private int historyPlayPoint = -1;
    private int errReportCnt;
    private int extraMode;
    private String multiMediaJsonString;
    private boolean inPlayState;
    private boolean internalStart;
    private boolean suspend;
    private boolean hasFinished;
    private boolean lowLatencyContent;
    /**
     * Starts at -1 until setUseVRSurface is called, unlike the flags, which start false.
     */
    private int useVRSurface = -1;
    /**
     * The track names and mCC start as "" rather than null.
     */
    private String audioTrackName = "";
    private String captionTrackName = "";
    private String mCC = "";

    /** 0 VOD, 1 live TV, 2 time-shift, 3 advert; from the VIDEO_TYPE setting, VOD when unset. */
    public int getContentType() {
        Object type = properties.get(HASetParam.VIDEO_TYPE);
        // A value of any other class, e.g. a Long 1, also counts as VOD (0).
        return type instanceof Integer ? (Integer) type : 0;
    }

    public synchronized Object getObjectProperties(HASetParam key) {
        return properties.get(key);
    }

    public synchronized void setObjectProperties(HASetParam key, Object value) {
        // Replaces any earlier value for the key. Storing null makes the key read as unset, e.g.
        // DRM set to null makes isEncrypted false.
        properties.put(key, value);
    }

    public synchronized void removeObjectProperties(HASetParam key) {
        properties.remove(key);
    }

    /** Content with DRM settings is encrypted. */
    public boolean isEncrypted() {
        // Goes through the synchronized getter, so it sees a DRM value set from another thread.
        return getObjectProperties(HASetParam.DRM) != null;
    }

    public Object getSmpteStatus() {
        return getObjectProperties(HASetParam.SWITCH_SMPTE_SUBTITLE);
    }

    /** The font in the file, or null when there is no such file. */
    public PEFontStyle getPEFontFromPath(String path) {
        // File.isFile is false for a missing path and for a directory, so both give null;
        // PEFontStyle is built only for an existing regular file.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return new PEFontStyle(path);
    }

    public String getPlayUrl() { return playUrl; }
    public void setPlayUrl(String playUrl) { this.playUrl = playUrl; }
    public int getDecodeType() { return decodeType; }
    public void setDecodeType(int decodeType) { this.decodeType = decodeType; }
    public int getOrigenDecodeType() { return origenDecodeType; }
    public void setOrigenDecodeType(int origenDecodeType) { this.origenDecodeType = origenDecodeType; }
    public int getMediaDuration() { return mediaDuration; }
    public void setMediaDuration(int mediaDuration) { this.mediaDuration = mediaDuration; }
    public int getPlayPosition() { return playPosition; }
    public void setPlayPosition(int playPosition) { this.playPosition = playPosition; }
    public int getHistoryPlayPoint() { return historyPlayPoint; }
    public void setHistoryPlayPoint(int historyPlayPoint) { this.historyPlayPoint = historyPlayPoint; }
    public int getErrReportCnt() { return errReportCnt; }
    public void setErrReportCnt(int errReportCnt) { this.errReportCnt = errReportCnt; }
    public int getExtraMode() { return extraMode; }
    public void setExtraMode(int extraMode) { this.extraMode = extraMode; }
    public String getMultiMediaJsonString() { return multiMediaJsonString; }
    public void setMultiMediaJsonString(String json) { this.multiMediaJsonString = json; }
    public boolean isInPlayState() { return inPlayState; }
    public void setInPlayState(boolean inPlayState) { this.inPlayState = inPlayState; }
    public boolean isInternalStart() { return internalStart; }
    public void setInternalStart(boolean internalStart) { this.internalStart = internalStart; }
    public boolean isSuspend() { return suspend; }
    public void setSuspend(boolean suspend) { this.suspend = suspend; }
    public boolean isHasFinished() { return hasFinished; }
    public void setHasFinished(boolean hasFinished) { this.hasFinished = hasFinished; }
    public boolean isLowLatencyContent() { return lowLatencyContent; }
    public void setLowLatencyContent(boolean lowLatencyContent) { this.lowLatencyContent = lowLatencyContent; }
    public int getUseVRSurface() { return useVRSurface; }
    public void setUseVRSurface(int useVRSurface) { this.useVRSurface = useVRSurface; }
    public String getAudioTrackName() { return audioTrackName; }
    public void setAudioTrackName(String audioTrackName) { this.audioTrackName = audioTrackName; }
    public String getCaptionTrackName() { return captionTrackName; }
    public void setCaptionTrackName(String captionTrackName) { this.captionTrackName = captionTrackName; }
    public String getmCC() { return mCC; }
    public void setMCC(String mCC) { this.mCC = mCC; }
}
