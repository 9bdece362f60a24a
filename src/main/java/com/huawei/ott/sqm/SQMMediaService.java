package com.huawei.ott.sqm;

/**
 * The player events of one playback, from open to release, that the SQM service turns into play
 * events and summaries.
 */
public interface SQMMediaService {
    void onOpen();

    void onPrepared();

    void onPlayStarting();

    void onBufferingUpdate(int percent);

    void onPause();

    void onResume();

    void onSeekStart();

    void onSeekComplete();

    void onSwitchBitrateStart();

    void onSwitchBitrateComplete();

    void onInfoEvent(int infoType, int extra);

    void onError(int what, int extra, String errorMsg);

    void onCompletion();

    void beforeRelease();
}
