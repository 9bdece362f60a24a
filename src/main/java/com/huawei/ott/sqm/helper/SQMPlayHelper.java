package com.huawei.ott.sqm.helper;

/**
 * What the app tells the SQM service about the playback under way. Times and positions are in
 * milliseconds, bitrates and speeds in bit/s, sizes in bytes.
 */
public interface SQMPlayHelper {
    String getContentID();

    String getPlaybackID();

    String getPlayURL();

    int getBufferTime();

    int getCurrentPosition();

    int getDuration();

    long getFirstPackageTime();

    int getPlayBitrate();

    String getStreamIP();

    int getStreamPort();

    /** 1 live TV, 2 catch-up or time shift, 7 channel preview; others are on demand. */
    int getPlayType();

    String getVideoCodec();

    int getVideoHeight();

    int getVideoMaxHeight();

    int getVideoMaxWidth();

    int getVideoWidth();

    int getFrameRate();

    String getVideoQualitySetByUser();

    int getVideoResolutionHeight();

    int getVideoResolutionWidth();

    /** True while a live channel plays at the live point. */
    boolean isPlayingBTV();

    int getDownloadSize();

    int getDownloadSpeed();
}
