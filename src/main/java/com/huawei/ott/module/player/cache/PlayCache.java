/*
 * Holds the mutable playback state of one player view: its playbills, program id, mode and pause
 * flags, click listeners, broadcast receivers and the scheduled background tasks. All tasks are
 * scheduled on the instance's single Timer, and each task field keeps a handle so the task can
 * later be cancelled. PlayCacheManager creates one instance per play view index and drives it. The
 * manager's start methods call the matching stop method before scheduling and before the new task
 * is stored through its setter. The password dialog is the only state shared by every instance.
 */
package com.huawei.ott.module.player.cache;

import android.view.View;

import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.module.player.receiver.FloatScreenReceivier;
import com.huawei.ott.module.player.receiver.OrderChangeReceiver;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class PlayCache {
    private static final String TAG = PlayCache.class.getSimpleName();

    /**
     * java.util.Timer runs all tasks of this cache one after another on one background thread, so
     * a slow task delays the others; nothing here cancels the Timer itself.
     */
    private final Timer timer = new Timer("Player Timer");


    /**
     * Handles to the scheduled tasks, kept only so they can be cancelled; a null field means no
     * task of that kind is tracked.
     */
    private TimerTask pvrBlackoutTask;
    private TimerTask playHeartbeatTask;
    private TimerTask queryProgramListTask;
    private TimerTask switchProgramTask;
    private FloatScreenReceivier floatScreenReceiver;
    private OrderChangeReceiver orderChangeReceiver;
    private String programId;
    /**
     * Static, so every PlayCache, whatever its play view index, reads and writes the same dialog.
     */
    private static PasswordDialog passwordDialog;
    /**
     * Whether blackout prompts should be displayed when playing the channel.
     */
    private boolean blackoutEnabled = true;
    private boolean paused = false;
    // "BTV" or "PLTV": the live mode the player last switched to.
    private String playMode;
    /**
     * Set to request a fresh BTV session; PlayCacheManager.needPlayBtv reads it and resets it to
     * false.
     */
    private boolean replay = false;


    /**
     * List that the manager's time and id lookups scan; nextPlaybill is checked only by the
     * next-playbill time lookup.
     */
    private ChannelPlaybill currentPlaybill;
    private ChannelPlaybill nextPlaybill;

    private View.OnClickListener primaryClickListener;
    private View.OnClickListener secondaryClickListener;
    private View.OnClickListener tertiaryClickListener;

    public static PasswordDialog getPasswordDialog() {
        return passwordDialog;
    }

    public ChannelPlaybill getCurrentPlaybill() {
        return currentPlaybill;
    }

    public void setNextPlaybill (ChannelPlaybill nextPlaybill) {
        this.nextPlaybill = nextPlaybill;
    }

    public void setPrimaryClickListener (View.OnClickListener primaryClickListener) {
        this.primaryClickListener = primaryClickListener;
    }

    public ChannelPlaybill getNextPlaybill () {
        return nextPlaybill;
    }

    public OrderChangeReceiver getOrderChangeReceiver () {
        return orderChangeReceiver;
    }

    public String getProgramId () {
        return programId;
    }

    public View.OnClickListener getTertiaryClickListener () {
        return tertiaryClickListener;
    }

    public Timer getTimer () {
        return timer;
    }

    public View.OnClickListener getPrimaryClickListener () {
        return primaryClickListener;
    }

    public boolean isPaused () {
        return paused;
    }

    public boolean isBlackoutEnabled () {
        return blackoutEnabled;
    }

    /**
     * Cancels and then nulls the field, so calling it again does nothing; a cancelled TimerTask
     * cannot be scheduled again, so any restart needs a new task object.
     */
    public void stopPvrBlackoutTask () {
        if (pvrBlackoutTask != null) {
            DebugLog.debug(TAG, "Cancel pvrBlackoutTask.");
            pvrBlackoutTask.cancel();
            pvrBlackoutTask = null;
        }
    }

    public void stopPlayHeartbeatTask () {
        if (playHeartbeatTask != null) {
            DebugLog.debug(TAG, "Cancel playHeartbeatTimerTask.");
            playHeartbeatTask.cancel();
            playHeartbeatTask = null;
        }
    }

    public void stopQueryProgramListTask () {
        if (queryProgramListTask != null) {
            DebugLog.debug(TAG, "Cancel queryProgramListTimerTask");
            queryProgramListTask.cancel();
            queryProgramListTask = null;
        }
    }

    public void stopSwitchProgramTask () {
        if (switchProgramTask != null) {
            DebugLog.debug(TAG, "Cancel switchProgramTask.");
            switchProgramTask.cancel();
            switchProgramTask = null;
        }
    }

    public void setCurrentPlaybill (ChannelPlaybill currentPlaybill) {
        this.currentPlaybill = currentPlaybill;
    }

    /**
     * Only stores the handle and neither schedules nor cancels; replace a running task only after
     * the matching stop method, or the old one keeps running with no handle left to cancel it.
     */
    public void setPlayHeartbeatTask (TimerTask playHeartbeatTask) {
        this.playHeartbeatTask = playHeartbeatTask;
    }

    public View.OnClickListener getSecondaryClickListener () {
        return secondaryClickListener;
    }

    public void setSwitchProgramTask (TimerTask switchProgramTask) {
        this.switchProgramTask = switchProgramTask;
    }

    public void setPvrBlackoutTask (TimerTask pvrBlackoutTask) {
        this.pvrBlackoutTask = pvrBlackoutTask;
    }

    public void setTertiaryClickListener (View.OnClickListener tertiaryClickListener) {
        this.tertiaryClickListener = tertiaryClickListener;
    }

    public void setQueryProgramListTask (TimerTask queryProgramListTask) {
        this.queryProgramListTask = queryProgramListTask;
    }

    public static void setPasswordDialog (PasswordDialog passwordDialog) {
        PlayCache.passwordDialog = passwordDialog;
    }

    public FloatScreenReceivier getFloatScreenReceiver () {
        return floatScreenReceiver;
    }

    public void setSecondaryClickListener (View.OnClickListener secondaryClickListener) {
        this.secondaryClickListener = secondaryClickListener;
    }

    public void setBlackoutEnabled (boolean blackoutEnabled) {
        this.blackoutEnabled = blackoutEnabled;
    }

    public void setOrderChangeReceiver (OrderChangeReceiver orderChangeReceiver) {
        this.orderChangeReceiver = orderChangeReceiver;
    }

    public void setFloatScreenReceiver (FloatScreenReceivier floatScreenReceiver) {
        this.floatScreenReceiver = floatScreenReceiver;
    }

    public void setPaused (boolean paused) {
        this.paused = paused;
    }

    public void setProgramId (String programId) {
        this.programId = programId;
    }


    /**
     * Null until the first setPlayMode call, which the manager's needPlayPltv and needPlayBtv
     * treat as neither mode.
     */
    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public boolean isReplay() {
        return replay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }
}
