/*
 * Receives video player events: the attached view, play start, pause and resume, errors and info
 * events, release, the start of a bitrate switch, buffering percentage, and the start and end of a
 * seek.
 */
package com.huawei.ott.composite.player.callback;

import com.huawei.ott.composite.player.view.VideoPlayView;

public interface VideoListener
{
    void setVideoView(VideoPlayView videoView);
    
    void onPlayStarting();
    
    void onPause();
    
    void onResume();
    
    void onError(int errorType, int extra, String errorMsg);
    
    void onInfoEvent(int type, int code);
    
    void onRelease();
    
    void onSwitchBitrateStart();
    
    void onBufferingUpdate(int percentage);
    
    void onSeekComplete();
    
    void onSeekStart();
}
