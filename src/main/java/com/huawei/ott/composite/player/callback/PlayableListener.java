/*
 * One play entry point per kind of playable; PlayableUtil.dispatchPlayable picks the method from
 * the playable's play type.
 */
package com.huawei.ott.composite.player.callback;

import com.huawei.ott.composite.player.bean.Playable;

public interface PlayableListener
{
    void playChannelPreview(Playable playable);
    
    void playSitcom(Playable playable);
    
    void playPvr(Playable playable);
    
    void playLiveChannel(Playable playable);
    
    void playChannelReplay(Playable playable);
    
    void playVodPreview(Playable playable);
    
    void playVideoVod(Playable playable);
    
    void playVod(Playable playable);
    
    void playCatchup(Playable playable);
    
}
