/*
 * Adds to the player callbacks the requests the player makes of its host: playing a channel or
 * program, querying channels and favorites, looking up the current playbill and program, unlocking
 * channels, showing purchase, order and login dialogs, and creating, updating and switching PVR
 * recordings. PlayerListeners holds one of these as its main listener and hands it out under
 * several getter names.
 */
package com.huawei.ott.composite.player.callback;

import android.content.Context;

import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.bean.ReportRecord;
import com.huawei.ott.model.vsp.node.PlaybillLite;

public interface PlayerControl extends PlayerCallback
{
    void playChannel(Context context, String channelID);
    
    void queryAllChannelsAround(String channelID, int channelNumber);
    
    void playProgram(Context context, long offerId, String channelID);
    
    void playWithDetails(Context context, long offerId, String programName, String channelName, String beginTime,
        String endTime);
    
    void queryFavoritesByOffset(int offerId, int percentage);
    
    void onSwitchChannel(String channelNumber);
    
    PlaybillLite getCurrentPlaybill(long offerId);
    
    ProgramBean getProgramBean(long offerId);
    
    void queryFavorites(String vodId, boolean isPrimaryFilm, int position);
    
    void queryAllChannels(String vodId, boolean isPrimaryFilm, int position);
    
    void setChannelListener(String channelName, ChannelListener listener);
    
    void reportRecord(ReportRecord record);
    
    void unlockChannel(String password, String channelName, String chchanneId, boolean isParentLock);
    
    void showPurchase(Context context, String channelId);
    
    void showOrderDialog(Context context, String channelId);
    
    void showLoginDialog(Context context, String channelId);
    
    void closeFloat();
    
    void queryFavoritesAround(String offerId, int type);
    
    void setPlayMode(int playMode);
    
    void createPVR();
    
    void updatePVR();
    
    void onSwitchPVR(PVRBean pvrBean);
    
    void changeSwitchChannelFrom(boolean isResetPlayView);
    
    /**
     * Here isParentLock is a String, whereas unlockChannel takes it as a boolean.
     */
    void onUnlockMultipleChannel(String password, String channelName, String isParentLock);
    
}
