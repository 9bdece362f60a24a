/*
 * Attaches a playback listener to a registered play view when a float-view-show broadcast arrives.
 * onReceive hands every intent to handleIntent, which ignores other actions, reads the float play
 * type and looks up the VideoPlayView for this receiver's view id. Types 1, 2, 3, 4 and 7 get a
 * PlaybackSwitcher as channel listener, type 8 gets a PlayVodListener as VOD listener, and any
 * other type or a missing view leaves the view unchanged.
 */
package com.huawei.ott.module.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.playback.switcher.PlayVodListener;
import com.huawei.ott.playback.switcher.PlaybackSwitcher;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

public class FloatScreenReceivier extends BroadcastReceiver {
    private static final String TAG = FloatScreenReceivier.class.getSimpleName();
    
    /**
     * The only constructor always overwrites this, so the initial 999 never takes effect on a
     * constructed receiver.
     */
    private int viewId = 999;
    
    public FloatScreenReceivier(int viewId){
        this.viewId = viewId;
    }

    protected void handleIntent(Context context, Intent intent) {
        String action = IntentMining.getAction(intent);
        DebugLog.debug(TAG, "[Notification]", "[RECEIVE] action=" + action);
        if ("float_view_show_action".equals(action)) {
            // A missing extra yields -1, which matches neither branch below, so nothing is
            // attached.
            int playType = IntentMining.getIntExtra(intent, "float_play_type", -1);
            
            VideoPlayView playView = VideoPlayViewManager.getInstance().getView(viewId);
            
//          根据点播回看时移
            if (playType == 1
                    || playType == 2
                    || playType == 3 
                    || playType == 4 
                    || playType == 7) {
                // The switcher gets the same view id as the lookup above; it is created even when
                // playView is null and is then simply dropped.
                PlaybackSwitcher channelSwitcher = new PlaybackSwitcher(null, viewId);
                
                if(playView != null)
                    playView.setOnPlayChannelListener(channelSwitcher);
                
            } else if (playType == 8) {
                PlayVodListener vodListener = new PlayVodListener(null);
                if(playView != null)
                    playView.setOnPlayVODListener(vodListener);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }
}
