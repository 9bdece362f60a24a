/*
 * Callbacks from the player to its host covering login, replay, messages, bookmarks, errors,
 * switch and seek status, progress, play state and status. Two of them answer back: onStartShift
 * and canPlay return booleans the player can act on.
 */
package com.huawei.ott.composite.player.callback;

import com.huawei.ott.composite.player.bean.Bookmark;
import com.huawei.ott.composite.player.bean.Playable;

public interface PlayerCallback
{
    void onLogin();
    
    void onReplay(boolean isRedirectIssue);
    
    void onMessage(String title, String message);
    
    void onBookmarkLoaded(Bookmark bookmark);
    
    void onPlayError(int errorCode, int verdict);
    
    void onChangeStatus(int switchStatus, int seekStatus);
    
    void onSwitchStatus(int switchStatus);
    
    void onPlayProgress(long offerId, int percentage);
    
    boolean onStartShift();
    
    void onPlayStateChange(boolean isPlaying);
    
    boolean canPlay(Playable playable);
    
    void onPlayStatus(int status);
}
