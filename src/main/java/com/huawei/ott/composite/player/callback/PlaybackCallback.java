/*
 * Adds playback events to the player callbacks: start and end positions, the end of play, report
 * records, a changed playable and a chosen episode.
 */
package com.huawei.ott.composite.player.callback;

import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.ReportRecord;

public interface PlaybackCallback extends PlayerCallback
{
    void onEndPosition(int position);
    
    void onPlayEnd();
    
    void onStartPosition(int position);
    
    void onReport(ReportRecord record);
    
    void onPlayableChange(Playable playable);
    
    void onEpisodeSelected(int position);
    
}
