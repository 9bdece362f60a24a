/*
 * Base screen for video playback that forwards its lifecycle callbacks after onCreate, the back
 * key and the volume keys to the subclass-supplied playView, which may be null and is checked
 * before each use. It listens on the local broadcast bus for a finish action and a stop-play
 * action through FinishReceiver, registered in onCreate and unregistered either in onPause when
 * finishing or in onDestroy. onCreate raises the global play-view-shown flag, and onStop clears it
 * and broadcasts an exit action. Float-screen receivers are registered per player index in
 * onResume and released in onStop or on a stop-play broadcast, unless a different view occupies
 * index 999.
 */
package com.huawei.ott.module.player.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.GoogleCastActivity;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.tv.activity.PadTVGuideActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;

import java.util.List;

@SuppressWarnings("deprecation")
public abstract class PlayActivity extends GoogleCastActivity
{
    private static final String logTag = PlayActivity.class.getSimpleName();
    
    /**
     * Null whenever the receiver is not registered; registerFinishReceiver and both unregister
     * paths rely on this so it is neither registered twice nor unregistered twice.
     */
    private FinishReceiver finishReceiver;
    
    /**
     * Assigned by subclasses; each callback skips the player while it is null, so lifecycle events
     * that arrive before assignment are not forwarded.
     */
    protected PlayView playView;

    /**
     * Taken from the application context in onCreate; onKeyDown uses it only when playView is set.
     */
    private AudioManager audioManager;
    
    /**
     * Compares the class name of the top activity of the most recent task, read through the
     * deprecated getRunningTasks(1), with this activity's class; an empty or null task list gives
     * false.
     */
    private boolean isTopActivity()
    {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0)
        {
            ComponentName component = list.get(0).topActivity;
            if (this.getComponentName().getClassName().equals(component.getClassName()))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Registers with LocalBroadcastManager for both actions handled by FinishReceiver; the null
     * check makes repeated calls harmless.
     */
    private void registerFinishReceiver()
    {
        if (finishReceiver == null)
        {
            finishReceiver = new FinishReceiver();
            IntentFilter finishFilter = new IntentFilter();
            finishFilter.addAction("com.huawei.ott.module.player.activity.finish");
            finishFilter.addAction("com.huawei.ott.player.stop.play");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, finishFilter); 
        }
    }

    @Override
    public void onBackPressed()
    {
        DebugLog.info(logTag, "onBackPressed");
        // With a player present the back key goes to it alone and super.onBackPressed is not
        // called here.
        if (playView != null)
        {
            playView.onBackClick();
        }
        else
        {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        DebugLog.debug(logTag, "[Device_Config_Changed]",
                "this.getResources().getConfiguration().orientation=" + this.getResources().getConfiguration().orientation);
        // On a switch to portrait, onWindowFocusChanged(true) is invoked directly so whatever the
        // class hierarchy does on gaining focus runs again.
        if (this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
        {
            onWindowFocusChanged(true);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // PadTVGuideActivity is the one subclass that does not mark the play view as shown,
        // although onStop clears the flag for every subclass.
        if (!(this instanceof com.huawei.ott.module.tv.activity.PadTVGuideActivity))
        {
            OTTSDK.setIsPlayViewShow(true);
        }
        // Resets the cast helper's stopped and play-complete flags before this playback starts.
        GoogleCastHelper.getInstance().setStopped(false);
        GoogleCastHelper.getInstance().setPlayComplete(false);
        // Apply the screen brightness passed in by the caller
        float brightness = IntentMining.getFloatExtra(this.getIntent(), "CurrentBrightness", 0);
        // The extra defaults to 0, so an absent or non-positive value leaves the window's own
        // brightness; a value of 0.6 sets the window brightness to 0.6.
        if (brightness > 0)
        {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = brightness;
            getWindow().setAttributes(params);
        }
        
        registerFinishReceiver();

        // Must be set before any key event reaches onKeyDown, which dereferences it while a player
        // exists.
        audioManager = (AudioManager) OTTApplication.getInstance().getSystemService(AUDIO_SERVICE);
    }
    
    @Override
    protected void onDestroy()
    {
        DebugLog.info(logTag, "onDestroy");
        super.onDestroy();
        if (playView != null)
        {
            playView.onActivityDestroy();
        }
        
        // Skipped when onPause already unregistered the receiver while finishing.
        if (finishReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver); 
            finishReceiver = null;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (playView != null)
        {
            // Volume keys are consumed only while a player exists; they change the music stream
            // with the system volume panel and a feedback sound, and returning true stops default
            // handling, while other keys fall through to super.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        DebugLog.info(logTag, "onNewIntent");
        // A new intent delivered to this instance stops the player's current session; nothing here
        // starts a new one.
        if (playView != null)
        {
            playView.stopPlaybackSession();
        }
    }
    
    @Override
    protected void onPause()
    {
        DebugLog.info(logTag, "onPause");
        super.onPause();
        // When finishing, destroy-time cleanup runs here instead of waiting for onDestroy, and the
        // normal pause notification is skipped.
        if(isFinishing()){
            if (playView != null)
            {
                playView.onActivityDestroy();
            }
            if (finishReceiver != null)
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
                // Nulling the field lets onDestroy skip its own unregister.
                finishReceiver = null;
            }
            return;
        }
        if (playView != null)
        {
            playView.onActivityPause();
        }
    }
    
    @Override
    protected void onRestart()
    {
        DebugLog.info(logTag, "onRestart");
        super.onRestart();
        if (playView != null)
        {
            playView.onActivityRestart();
        }
    }
    
    @Override
    protected void onResume()
    {
        DebugLog.info(logTag, "onResume");
        super.onResume();
        if (playView != null)
        {
            // The restart notification is replayed and the released flag cleared before
            // onActivityResume is called.
            playView.onActivityRestart();
            playView.setPlayerReleased(false);
            // Re-adds the view to the shared manager under its own index when the manager holds no
            // view there.
            if (VideoPlayViewManager.getInstance()
                    .getView(playView.getIndex()) == null)
            {
                VideoPlayViewManager.getInstance().addView(playView);
            }
            playView.onActivityResume();
            // Only for full-screen playback on phones: after 200 ms on a Handler bound to this
            // thread's looper, guest sessions get controls shown and a channel switch is reported.
            if(playView.isFullScreen() && !DeviceInfo.isPad()){
                DebugLog.info(logTag,"Activity onResume");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(SessionService.getInstance().getSession().isGuest()){
                            playView.setControlsVisible(true);
                        }
                        playView.reportChannelSwitch();
                    }},200);
            }
            // Paired with the unregister in onStop and in FinishReceiver.
            PlayCacheManager.registerFloatScreenReceiver(playView.getIndex());
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        if (playView != null)
        {
            playView.onActivityStart();
        }
    }

    @Override
    protected void onStop()
    {
        DebugLog.info(logTag, "onStop");
        super.onStop();
        // Cleared for every subclass, including PadTVGuideActivity, which never set it.
        OTTSDK.setIsPlayViewShow(false);
        // Sent on the application's local bus, so other local receivers see this action each time
        // the activity stops.
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(new Intent("com.huawei.ott.exit.playactivity"));
        VideoPlayView chromecastView = VideoPlayViewManager.getInstance().getView(999);
        if (playView != null)
        {
            playView.onActivityStop();
            // The float-screen receiver is kept when a different view is stored at index 999; it
            // is removed when that slot is empty or holds a view whose hash code equals
            // playView's.
            if (chromecastView==null || chromecastView.hashCode()==playView.hashCode())
                PlayCacheManager.unregisterFloatScreenReceiver(playView.getIndex());
        }
        DebugLog.info(logTag, "onStop end");
    }

    @Override
    protected void sendReviewMessage()
    {
        // Only PadTVGuideActivity forwards to the base implementation; every other subclass
        // suppresses the message.
        if(this instanceof PadTVGuideActivity)
            super.sendReviewMessage();
    }

    @Override
    protected void playNextVod(CastInfo castInfo){

    }

    /**
     * Handles the two actions registered in registerFinishReceiver; as an inner class it reads
     * playView and calls finish on the enclosing activity.
     */
    public class FinishReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if("com.huawei.ott.module.player.activity.finish".equals(IntentMining.getAction(intent))){
                // A finish broadcast closes this activity only when it is not in front, so the
                // visible player survives it.
                if(!isTopActivity()){
                    finish();
                }
            }
            else if("com.huawei.ott.player.stop.play".equals(IntentMining.getAction(intent))){
                // Performs the same player stop and float-screen release as onStop, but leaves the
                // shown flag untouched and sends no exit broadcast.
                VideoPlayView chromecastView = VideoPlayViewManager.getInstance().getView(999);
                if (playView != null)
                {
                    playView.onActivityStop();
                    if (chromecastView==null || chromecastView.hashCode()==playView.hashCode())
                        PlayCacheManager.unregisterFloatScreenReceiver(playView.getIndex());
                }
                DebugLog.info(logTag, "onStop play, action is com.huawei.ott.player.stop.play");
            }
        }
    }
}
