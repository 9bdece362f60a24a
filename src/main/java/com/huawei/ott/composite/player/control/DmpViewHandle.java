/*
 * Drives playback from UI and lifecycle events. It turns pause, play, seek and activity stop and
 * restart into calls on DmpPlayController, updates the PlayStateMachine taken from that
 * controller, and reports status and progress to the registered listeners and player views. Seeks
 * for play type 2 compare the target with the duration to choose between going through the channel
 * listener (login, order, purchase or program playback) and resuming in place; other types resume
 * at the target, which is capped for unfinished downloads. onActivityRestart acts only on what
 * onActivityStop recorded. A listener must be set through setOnPlayChannelListener or
 * setOnPlayVODListener before any pause, play or seek call.
 */
package com.huawei.ott.composite.player.control;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.huawei.ott.composite.player.bean.PlayStateMachine;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.callback.PlaybackCallback;
import com.huawei.ott.composite.player.callback.PlayerCallback;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.composite.player.view.PlayerComponents;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;

/**
 * 播放器控制器
 */
public class DmpViewHandle {
    private static final String TAG = DmpViewHandle.class.getSimpleName();

    private Context context;

    private DmpPlayController dmpPlayController;

    private PlayerComponents playViewProxy;

    private PlayStateMachine playStateMachine;
    
    /**
     * Channel-side listener used by type 2 seeks and by onPlayPlayer; it also becomes
     * onPlayListener when set through setOnPlayChannelListener. While it is null, type 2 seeks
     * only store the position and refresh the program name.
     */
    private PlayerControl onPlayChannelListener;

    /**
     * Receives status changes and progress; it is used without a null check.
     */
    private PlayerCallback onPlayListener;

    /**
     * Set by onActivityStop to whether playback had succeeded; onActivityRestart does nothing
     * while it is false.
     */
    private boolean isPlayContinue;

    /**
     * True when the controller reported state 100 at the last onActivityStop; setPlayingBeforeStop
     * can also set it from outside.
     */
    private boolean isPlayingBeforeStop;

    /**
     * 构造函数
     * 
     * @param context
     */
    public DmpViewHandle(Context context, PlayerComponents playViewProxy, DmpPlayController dmpController) {
        this.context = context;
        this.playViewProxy = playViewProxy;
        this.dmpPlayController = dmpController;
        // Taken once from the controller; every later state read and write in this class goes
        // through this reference.
        this.playStateMachine = dmpController.getPlayStateMachine();
    }
    
    /**
     * Pauses at the position stored in the state machine. State 1 is set before seeking, then the
     * listener is told and the control view switches to its non-playing look.
     */
    private void seekPause() {
        playStateMachine.setPlayState(1);
        dmpPlayController.seekTo(playStateMachine.getCurrentPosition(), 0);
        onPlayListener.onChangeStatus(1, playStateMachine.getPlayable().getPlayType());
        playViewProxy.getPlayControlView().updatePlayState(false, 1);
    }
    
    /**
     * Seeks to the stored position, then sets state 2 and the playing look. For a download still
     * in progress the target is capped at the downloaded play time. The task id comes from the
     * current episode when the VOD has episodes, and from the playable otherwise. Example:
     * position 90000 with 60000 downloaded seeks to 60000.
     */
    private void seekResume() {
        if (playStateMachine.getPlayable().isPlayDownloading()) {
            int durationInMS = 0;
            if (playStateMachine.getPlayable().getVideoVOD() != null
                    && playStateMachine.getPlayable().getVideoVOD().getEpisodeList() != null
                    && playStateMachine.getPlayable().getVideoVOD().getEpisodeList().size() > 0) {
                String taskId = playStateMachine.getPlayable().getVideoVOD().getEpisodeList()
                        .get(playStateMachine.getPlayable().getVideoVOD().getCurrentEpisode()).getTaskId();
                durationInMS = DownloadController.getInstance().getDownloadFinishedPlayTimeInMilliSecond(taskId);
            } else {
                durationInMS = DownloadController.getInstance().getDownloadFinishedPlayTimeInMilliSecond(
                        playStateMachine.getPlayable().getDownloadTaskId());
            }
            if (playStateMachine.getCurrentPosition() > durationInMS) {
                dmpPlayController.seekTo(durationInMS);
            } else {
                dmpPlayController.seekTo(playStateMachine.getCurrentPosition());
            }
        } else {
            dmpPlayController.seekTo(playStateMachine.getCurrentPosition());
        }
        playStateMachine.setPlayState(2);
        onPlayListener.onChangeStatus(2, playStateMachine.getPlayable().getPlayType());
        playViewProxy.getPlayControlView().updatePlayState(true, 2);
    }

    /**
     * 检查SurfaceView是否加载完毕
     */
    public void checkSurfaceViewBeforeStartPlay() {
        if (playViewProxy.isLandscape()) {
            dmpPlayController.startPlayer(playStateMachine.getPlayable());
        } else {
            if (!dmpPlayController.isReleased() && !playStateMachine.isPlaySuccess()) {
                playStateMachine.setStartPlay(true);
            }
            playViewProxy.getSurfaceView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取播放拖动条当前位置
     * 
     * @return
     */
    public long getCurrentPosition() {
        DebugLog.debug(TAG, "getCurrentPosition");
        long realPlayPoint;
        if (!playStateMachine.isPlaySuccess()) {
            DebugLog.debug(TAG, "isPlaySuccess=false");
            Playable playable = playStateMachine.getPlayable();
            if (null != playable && playable.getPullFromSTBPlayPosition() != -1) {
                DebugLog.debug(TAG, "playable.getPullFromSTBPlayPosition()=" + playable.getPullFromSTBPlayPosition());
                realPlayPoint = playable.getPullFromSTBPlayPosition();
            } else {
                realPlayPoint = NTPTime.queryNtpTime();
            }
        } else {
            realPlayPoint = playStateMachine.getCurrentPosition();

            if (playStateMachine.getPlayable().getPlayType() == 1 || 
                    playStateMachine.getPlayable().getPlayType() == 7) {
                realPlayPoint = NTPTime.queryNtpTime();
            } else if (playStateMachine.getPlayable().getPlayType() == 2) {
                // Example: duration 3600000 and position 3540000 give a tail of 60000, so the
                // result is the NTP time minus 60000.
                int tail = (playStateMachine.getDuration() - playStateMachine.getCurrentPosition());
                realPlayPoint = NTPTime.queryNtpTime() - tail;
            }
        }
        return realPlayPoint;
    }

    public boolean isPlayingBeforeStop() {
        return isPlayingBeforeStop;
    }

    /**
     * Activity重新启动时恢复播放
     */
    public void onActivityRestart() {
        DebugLog.info(TAG, "[onActivityRestart]");
        // Does nothing unless onActivityStop saw a successful playback and the state machine's
        // play state is not 3.
        if (isPlayContinue && 3 != playStateMachine.getPlayState()) {
            // For controller state 300, playback is marked unsuccessful so that it starts again.
            // Before Android N this goes through checkSurfaceViewBeforeStartPlay; from N on, the
            // surface is only made visible.
            if (dmpPlayController.getPlayState() == 300) {
                playStateMachine.setPlaySuccess(false);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    checkSurfaceViewBeforeStartPlay();
                } else {
                    playViewProxy.getSurfaceView().setVisibility(View.VISIBLE);
                }
            } else if (dmpPlayController.getPlayState() == 200) {
                DebugLog.debug(TAG, "isPlayingBeforeStop=" + isPlayingBeforeStop);
                // Resumes only if onActivityStop saw state 100. In portrait the start is deferred
                // through the state machine's start flag.
                if (isPlayingBeforeStop) {
                    if (playViewProxy.isLandscape()) {
                        resumePlay();
                    } else {
                        playStateMachine.setStartPlay(true);
                    }
                }
                // Restarts the seek bar timer that onActivityStop stopped.
                playStateMachine.startSeekBarTimer();
            }
        }
    }

    /**
     * 暂停Activity时，暂停相关的逻辑
     */
    public void onActivityStop() {
        DebugLog.info(TAG, "[onActivityStop]");
        // A failed or unstarted playback clears isPlayContinue, so the next restart does nothing.
        if (playStateMachine.isPlaySuccess()) {
            isPlayContinue = true;
            playStateMachine.stopSeekBarTimer();
            isPlayingBeforeStop = (dmpPlayController.getPlayState() == 100);
            // Pauses for both controller states 100 and 200, but only state 100 counts as playing
            // before the stop.
            if (isPlayingBeforeStop || dmpPlayController.getPlayState() == 200) {
                dmpPlayController.pause(true);
            }
        } else {
            isPlayContinue = false;
        }
    }

    /**
     * 暂停播放
     */
    public void onPausePlayer() {
        if (playStateMachine.getPlayable() == null) {
            return;
        }
        int playType = playStateMachine.getPlayable().getPlayType();
        // For type 2, the pause status records whether the pause came within 1000 of the duration
        // (status 1) or earlier (status 2). onPlayPlayer reads status 1 to decide whether to show
        // the login dialog.
        if (playType == 2) {
            if (playStateMachine.getDuration() - playStateMachine.getCurrentPosition() < 1000) { // close to the live point.
                playStateMachine.setPauseStatus(1);
            } else {
                playStateMachine.setPauseStatus(2);
            }
        }
        // The controller is paused first. The state machine, listener, control view and
        // remaining-time panel are updated afterwards.
        dmpPlayController.pause(true);
        playStateMachine.setPlayState(1);
        onPlayListener.onChangeStatus(1, playStateMachine.getPlayable().getPlayType());
        if (null != playViewProxy.getPlayControlView()) {
            playViewProxy.getPlayControlView().setPlaying(false);
        }
        playViewProxy.getStatusPanel().updateRemainingTime(playStateMachine);
    }

    /**
     * Type 2 goes through the channel listener: pause status 1 while not playing BTV shows the
     * login dialog, and any other status reports progress from getCurrentPosition. Types 1 and 7
     * only report progress to onPlayListener. Every other type is set to state 2, reported, and
     * then the controller is started.
     */
    public void onPlayPlayer() {
        DebugLog.info(TAG, "onPlayPlayer()");
        if (playStateMachine.getPlayable() == null) {
            return;
        }
        @SuppressWarnings("unused")
        long playTime = 0;
        int playtype = playStateMachine.getPlayable().getPlayType();

        if (playtype == 2) {
            int tail = (playStateMachine.getDuration() - playStateMachine.getCurrentPosition());
            playTime = NTPTime.queryNtpTime() - tail;
            DebugLog.debug(TAG, "onPlayButtonClick->playTime=" + DateCalendarUtils.formatDate(playTime, "HH:mm:ss"));

            if (1 == playStateMachine.getPauseStatus() && !playStateMachine.isPlayingBTV()) {
                onPlayChannelListener.showLoginDialog(context, playStateMachine.getPlayable().getChannel().getSubjectId());
            } else {
                onPlayChannelListener.onPlayProgress(getCurrentPosition(), playStateMachine.getPlayable().getPlayType());
            }
        } else if (playtype == 1 || playtype == 7) {
            onPlayListener.onPlayProgress(getCurrentPosition(), playStateMachine.getPlayable().getPlayType());
        } else {
            playStateMachine.setPlayState(2);
            onPlayListener.onChangeStatus(2, playStateMachine.getPlayable().getPlayType());
            onPlayListener.onPlayProgress(getCurrentPosition(), playStateMachine.getPlayable().getPlayType());
            playViewProxy.getPlayControlView().setPlaying(true);
            dmpPlayController.start();
        }
    }
    
    /**
     * Channel playback of types 1, 2 and 7 resumes by reporting progress to the listener;
     * everything else goes through onPlayPlayer.
     */
    public void resumePlay() {
        DebugLog.debug(TAG, "resumePlay()");
        if (null != playStateMachine.getPlayable().getChannel() 
                && (playStateMachine.getPlayable().getPlayType() == 1 
                        || playStateMachine.getPlayable().getPlayType() == 2 
                        || playStateMachine.getPlayable().getPlayType() == 7)) {
            onPlayListener.onPlayProgress(getCurrentPosition(), playStateMachine.getPlayable().getPlayType());
        } else {
            onPlayPlayer();
        }
    }

    /**
     * 串入时移，PLTV转到直播
     * 
     * @param positioin
     */
    public void seekIRToBTV(int positioin) {
        DebugLog.info(TAG, "[seekIRToBTV] position =" + positioin);
        playViewProxy.getPlaybackController().refreshProgramName(playStateMachine.getPlayable(), 
                onPlayChannelListener, getCurrentPosition());
        playStateMachine.setCurrentPosition(positioin);
        if (playStateMachine.getPlayable().getPlayType() == 2) {
            int tail = (playStateMachine.getDuration() - positioin);
            // Example: duration 7200000 and position 7140000 give a tail of 60000, so the program
            // is requested at the NTP time minus 60000.
            long playTime = NTPTime.queryNtpTime() - tail;
            String playTimeString = DateCalendarUtils.formatDate(playTime, "HH:mm:ss");
            DebugLog.debug(TAG, "seekIRToBTV->playTimeString=" + playTimeString + ",playTime=" + playTime);
            if (onPlayChannelListener != null) {
                if (!dmpPlayController.isTimeShift() && tail > 1000) { // from zb to plty then show login dialog.
                    DebugLog.debug(TAG, "seekIRToBTV->onBTV2PLTV");
                    playStateMachine.setPlayStatus(5);
                    onPlayChannelListener.showLoginDialog(context, playStateMachine.getPlayable().getChannel().getSubjectId());
                    seekPause();
                } else if (dmpPlayController.isTimeShift() && tail < 1000) { // from plty to zb .
                    DebugLog.debug(TAG, "seekIRToBTV->onIR2BTV");
                    seekPause();
                    playStateMachine.setPlayStatus(6);
                    onPlayChannelListener.playChannel(context, playStateMachine.getPlayable().getChannel().getSubjectId());
                } else if (dmpPlayController.isTimeShift() && tail > 1000) {
                    DebugLog.debug(TAG, "seekIRToBTV->onSeekPLTV");
                    onPlayChannelListener.playProgram(context, playTime, playStateMachine.getPlayable().getChannel().getSubjectId());
                    seekPause();
                } else { // 时移进行中.
                    seekResume();
                }
            }
        } else {
            seekResume();
        }
    }

    /**
     * 拖动条时拖动时移
     * 
     * @param positioin 
     */
    public void seekTo(int positioin) {
        DebugLog.info(TAG, "[seekTo] position =" + positioin);
        playStateMachine.setCurrentPosition(positioin);
        playViewProxy.getPlaybackController().refreshProgramName(playStateMachine.getPlayable(), 
                onPlayChannelListener, getCurrentPosition());
        if (playStateMachine.getPlayable().getPlayType() == 2) {
            int tail = (playStateMachine.getDuration() - positioin);
            long playTime = NTPTime.queryNtpTime() - tail;
            String playTimeString = DateCalendarUtils.formatDate(playTime, "HH:mm:ss");
            DebugLog.debug(TAG, "seekto->playTimeString=" + playTimeString + ",playTime=" + playTime);
            if (onPlayChannelListener != null) {
                if (!dmpPlayController.isTimeShift() && tail > 1000) { // from zb to plty then show login dialog.
                    DebugLog.debug(TAG, "seekto->onBTV2PLTV");
                    playStateMachine.setPlayStatus(5);
                    onPlayChannelListener.showLoginDialog(context, playStateMachine.getPlayable().getChannel().getSubjectId());
                    seekPause();
                } else if (dmpPlayController.isTimeShift() && tail < 1000) { // from plty to zb .
                    DebugLog.debug(TAG, "seekto->onPLTV2BTV");
                    seekPause();
                    playStateMachine.setPlayStatus(6);
                    onPlayChannelListener.showOrderDialog(context, playStateMachine.getPlayable().getChannel().getSubjectId());
                } else if (dmpPlayController.isTimeShift() && tail > 1000) {
                    DebugLog.debug(TAG, "seekto->onSeekPLTV");
                    onPlayChannelListener.playProgram(context, playTime, playStateMachine.getPlayable().getChannel().getSubjectId());
                    seekPause();
                } else {
                    seekResume();
                }
            }
        } else {
            seekResume();
        }
    }
    
    /**
     * Refreshes the program name before storing the position, as seekIRToBTV does. When not
     * time-shifted with a tail over 1000, it shows the purchase dialog instead of the login
     * dialog. When time-shifted with a tail under 1000, it shows the order dialog.
     */
    public void seekToIR(int positioin) {
        DebugLog.info(TAG, "[seekToIR] position =" + positioin);
        playViewProxy.getPlaybackController().refreshProgramName(playStateMachine.getPlayable(), 
                onPlayChannelListener, getCurrentPosition());
        playStateMachine.setCurrentPosition(positioin);
        if (playStateMachine.getPlayable().getPlayType() == 2) {
            int tail = (playStateMachine.getDuration() - positioin);
            long playTime = NTPTime.queryNtpTime() - tail;
            String playTimeString = DateCalendarUtils.formatDate(playTime, "HH:mm:ss");
            DebugLog.debug(TAG, "seekToIR->playTimeString=" + playTimeString + ",playTime=" + playTime);
            if (onPlayChannelListener != null) {
                if (!dmpPlayController.isTimeShift() && (tail > 1000)) {
                    DebugLog.debug(TAG, "seekToIR->onBTV2IR");
                    playStateMachine.setPlayStatus(5);
                    onPlayChannelListener.showPurchase(context, playStateMachine.getPlayable().getChannel().getSubjectId());
                    seekPause();
                } else if (dmpPlayController.isTimeShift() && (tail < 1000)) {
                    DebugLog.debug(TAG, "seekToIR->onPLTV2BTV");
                    seekPause();
                    playStateMachine.setPlayStatus(6);
                    onPlayChannelListener.showOrderDialog(context, playStateMachine.getPlayable().getChannel().getSubjectId());
                } else if (dmpPlayController.isTimeShift() && (tail > 1000)) {
                    DebugLog.debug(TAG, "seekToIR->onSeekPLTV");
                    onPlayChannelListener.playProgram(context, playTime, playStateMachine.getPlayable().getChannel().getSubjectId());
                    seekPause();
                } else {
                    seekResume();
                }
            }
        } else {
            seekResume();
        }
    }

    /**
     * Sets both listener fields to the same object. A later setOnPlayVODListener call replaces
     * only onPlayListener and keeps this channel listener.
     */
    public void setOnPlayChannelListener(PlayerControl onPlayChannelListener) {
        this.onPlayChannelListener = onPlayChannelListener;
        this.onPlayListener = onPlayChannelListener;
    }

    /**
     * Leaves onPlayChannelListener as it is, so type 2 seeks still go through any channel listener
     * set earlier.
     */
    public void setOnPlayVODListener(PlaybackCallback onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    /**
     * Replaces the playable in the state machine; every method here reads the playable from the
     * state machine on each call.
     */
    public void setPlayableForStateMachine(Playable playable) {
        this.playStateMachine.setPlayable(playable);
    }

    public void setPlayingBeforeStop(boolean isPlayingBeforeStop) {
        this.isPlayingBeforeStop = isPlayingBeforeStop;
    }
}
