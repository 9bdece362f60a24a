/*
 * Base activity for the multi-pane playback screen, built on the cast-capable activity. onCreate
 * goes full screen, inflates the layout, runs the initData hook and then the
 * checkChannelForMultiPlayer hook, and clears ToastManager's status-bar flag. The flag is restored
 * in onPause once the activity is finishing. Each lifecycle callback is forwarded to every pane in
 * multiplePlayView's view map. The volume keys drive the music stream through the audio manager
 * that initData obtains.
 */
package com.huawei.ott.module.multiple;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.GoogleCastActivity;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.MultiplePlayView;
import com.huawei.ott.composite.player.view.MultipleView;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.Collection;

import nl.tmobiletv.vinson.R;

public class MultipleBaseActivity extends GoogleCastActivity {
    private static final String logTag = MultipleBaseActivity.class.getSimpleName();

    /**
     * This field is filled in by MultipleBaseActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.playview_multiple)
    public MultipleView multiplePlayView;

    private AudioManager audioManager;

    /**
     * Set only when an activity result arrives with code 9102. It stays protected so subclasses
     * can read it.
     */
    protected boolean castReturned;

    /**
     * Holds ToastManager's status-bar flag as it was before onCreate cleared it.
     */
    private boolean savedScreenState;

    /**
     * A hook that only logs here. It runs at the end of onCreate and again after a 9102 activity
     * result.
     */
    protected void checkChannelForMultiPlayer() {
        DebugLog.debug(logTag, "checkChannelForMultiPlayer");
    }

    /**
     * Left empty, so this screen ignores play-next-VOD requests.
     */
    @Override
    protected void playNextVod(CastInfo castInfo) {
        //do nothing
    }

    /**
     * Subclasses that override this method must call super.initData(), as FourPlayerActivity does.
     */
    protected void initData() {
        DebugLog.debug(logTag, "initData");

        // The audio service is taken from the application object rather than from this activity.
        audioManager = (AudioManager) OTTApplication.getInstance().getSystemService(Service.AUDIO_SERVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.info(logTag, "requestCode=" + requestCode, "resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 9102 sets castReturned and re-runs the channel check. Other codes are
        // handled only by the superclass.
        if (resultCode == 9102) {
            castReturned = true;
            checkChannelForMultiPlayer();
        }
    }

    @Override
    public void onBackPressed() {
        DebugLog.info(logTag, "onBackPressed()");
        // The superclass runs first, and then each non-null pane reports a channel switch.
        super.onBackPressed();

        Collection<MultiplePlayView> collection = multiplePlayView.getViewMap().values();
        for (MultiplePlayView playView : collection) {
            if (playView == null) {
                continue;
            }

            playView.reportChannelSwitch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(logTag, "onCreate()");
        super.onCreate(savedInstanceState);

        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is inflated before initData, so subclass setup runs against the bound views.
        // The channel check follows.
        setContentView(R.layout.view_multiple_player);
        this.setImmersiveStatusBar(true);
        initData();

        checkChannelForMultiPlayer();

        // The current flag must be saved before it is overwritten, so onPause can restore it.
        savedScreenState = ToastManager.getHasStatusBar();
        ToastManager.setHasStatusBar(false);
    }

    @Override
    protected void onDestroy() {
        DebugLog.info(logTag, "onDestroy()");
        super.onDestroy();

        // Every pane is told the activity is destroyed before the voice receiver is unregistered.
        // This loop does not skip null entries.
        if (multiplePlayView != null) {
            Collection<MultiplePlayView> collection = multiplePlayView.getViewMap().values();
            for (MultiplePlayView playView : collection) {
                playView.onActivityDestroy();
            }

            multiplePlayView.unregisterVoiceReceiver();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream directly, showing the UI and playing a sound.
        // This depends on initData having set audioManager.
        switch(keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DebugLog.info(logTag, "onNewIntent()");
        super.onNewIntent(intent);

        // If the view was never bound, there are no panes to stop.
        if (multiplePlayView == null) {
            return;
        }

        Collection<MultiplePlayView> collection = multiplePlayView.getViewMap().values();
        for (MultiplePlayView playView : collection) {
            if (playView == null) {
                continue;
            }
            playView.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        DebugLog.info(logTag, "onPause()");
        super.onPause();

        // Only a finishing activity restores orientation and the status-bar flag.
        if (isFinishing()) {
            // On API 26 and later, the stored direction picks the orientation to restore: 1 or 3
            // gives landscape and 0 gives portrait. The stored value is then reset to -1, so it is
            // applied once. Any other value leaves orientation alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int direction = PlayerPreference.getInstance().getInt("direction", 0);
                DebugLog.info(logTag, "direction: " + direction);
                if (direction == 3 || direction == 1) { // 横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    PlayerPreference.getInstance().putInt("direction", -1);
                }
                if (direction == 0) { // 竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    PlayerPreference.getInstance().putInt("direction", -1);
                }
            }

            // Puts back the flag saved in onCreate.
            ToastManager.setHasStatusBar(savedScreenState);
        }

        Collection<MultiplePlayView> collection = multiplePlayView.getViewMap().values();
        for (MultiplePlayView playView : collection) {
            if (playView == null) {
                continue;
            }

            // Panes are torn down during onPause only when finishing. Otherwise this loop does
            // nothing to them.
            if (isFinishing()) {
                playView.onActivityDestroy();
            }
        }
    }

    @Override
    protected void onRestart() {
        DebugLog.info(logTag, "onRestart()");
        super.onRestart();

        Collection<MultiplePlayView> collection = multiplePlayView.getViewMap().values();
        for (MultiplePlayView playView : collection) {
            if (playView == null) {
                continue;
            }
            playView.onActivityRestart();
        }
    }

    @Override
    protected void onResume() {
        DebugLog.info(logTag, "onResume()");
        super.onResume();
        // Any floating player window is closed whenever this screen comes to the front.
        FloatView.getInstance().closeFloatView(true);
    }

    @Override
    protected void onStart() {
        DebugLog.info(logTag, "onStart()");
        super.onStart();
        
        // Each non-null pane is told the activity has started. onStop and onRestart forward in the
        // same way.
        Collection<MultiplePlayView> collection = multiplePlayView.getViewMap().values();
        for (MultiplePlayView playView : collection) {
            if (playView == null) {
                continue;
            }
            playView.onActivityStart();
        }
    }

    @Override
    protected void onStop() {
        DebugLog.info(logTag, "onStop()");
        super.onStop();

        Collection<MultiplePlayView> collection = multiplePlayView.getViewMap().values();
        for (MultiplePlayView playView : collection) {
            if (playView == null) {
                continue;
            }
            playView.onActivityStop();
        }
    }
}
