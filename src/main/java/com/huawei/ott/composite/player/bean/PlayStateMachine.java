/*
 * Keeps the player's shared state (position, duration, pause/resume and status codes, programme
 * window and time-shift length) and maps a position to wall-clock time as NTP now minus (duration
 * - currentPosition). setCurrentPosition uses that mapping to look up the programme on screen
 * through the main listener. Pausing saves the programme at the pause instant, and
 * getRecordPlaybillLite prefers it until resume clears it. setListenerContainer must be called
 * before those lookups can return anything, and setPlayable must be called before setPlayState
 * with 1 or 2, because that path reads the playable's channel.
 */
package com.huawei.ott.composite.player.bean;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.huawei.ott.composite.player.callback.PlayerListeners;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 播放状态机,用于存储视频播放器的全局状态
 */
public class PlayStateMachine {
    private static final String TAG = PlayStateMachine.class.getSimpleName();

    protected PlayerListeners listenerContainer;

    /**
     * 当前播放位置
     */
    private int currentPosition = 0;

    /**
     * -1 until set; the time arithmetic treats duration as the position that matches the current
     * NTP time.
     */
    private int duration = -1;

    private int pauseStatus = 1;

    /**
     * 1:暂停，2:继续播放
     */
    private int playState = -1;

    /**
     * 当前播放器的状态.
     * 0:视频真实播放状态，其他代表视频播放器的真实状态
     * 1:视频播放器正在缓冲中
     * 2:视频缓冲成功-->真实播放
     * -1:没有状态
     */
    private int playStatus = -1;

    /**
     * 区分广播与点播的标志，true为广播，false为点播。
     */
    private boolean isPlayingBTV = true;

    /**
     * 当前播放节目的bean,为了用到响应的信息.
     */
    protected Playable playable;

    /**
     * 记录定时器是否已经启动的标志
     * true:启动，false:停止
     */
    private boolean timerStarted = false;

    private boolean startPlay;

    private boolean isPlaySuccess;

    private boolean loading;

    private CountDownTimer seekBarTimer;

    private long programEndTime;

    private long programStartTime;

    /**
     * Time-shift length in seconds; getIRPlaybillStartTimePosition multiplies it by 1000 in int
     * arithmetic, which overflows above 2,147,483 seconds.
     */
    private int pltvLength;

    /**
     * NTP time of the pause point, or -1 while not paused; set by setPlayState(1) and reset by
     * setPlayState(2).
     */
    private long pauseProgrameTime = -1;

    private String prePlayingPlaybillLiteId;

    private PlaybillLite pausePlaybillLite = null;

    private PlaybillLite playingPlaybillLite = null;

    private long adsDuration = -1;

    /**
     * 根据指定时间来获取对应的节目单
     * 
     * @param time
     *            the time
     * @return the pause programe
     */
    private PlaybillLite getPausePrograme(long time) {
        // Returns null when no listener container or main listener is set, so position and pause
        // updates then leave their playbill null.
        if (listenerContainer != null && listenerContainer.getMainListener() != null) {
            return listenerContainer.getMainListener().getCurrentPlaybill(time);
        }
        return null;
    }

    public long getAdsDuration() {
        return adsDuration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 获取当前播放节目单开始时间对应的播放位置，最多回退到超时回看长度
     */
    public int getIRPlaybillStartTimePosition() {
        // Example with duration 3,600,000 and pltvLength 1800: if the programme began more than
        // 1,800,000 ms before now, the result is capped at 1,800,000; if it began 600,000 ms ago,
        // the result is 3,000,000.
        long curTime = NTPTime.queryNtpTime();
        if (programStartTime < curTime - pltvLength * 1000) {
            return duration - pltvLength * 1000;
        }
        else {
            return (int) (duration - (curTime - programStartTime));
        }
    }

    public long getPauseProgrameTime() {
        return pauseProgrameTime;
    }

    public int getPauseStatus() {
        return pauseStatus;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public Playable getPlayable() {
        return playable;
    }

    /**
     * 获取超时回看长度
     */
    public int getPltvLength() {
        return pltvLength;
    }

    public long getProgramEndTime() {
        return programEndTime;
    }

    public long getProgramStartTime() {
        return programStartTime;
    }

    /**
     * 获取当前播放节目单现在如果直接录制的话会保存的节目单
     */
    public PlaybillLite getRecordPlaybillLite() {
        // The pause snapshot takes priority over the live one, so after a pause the recording
        // target stays on the paused programme until resume clears it.
        return pausePlaybillLite == null ? playingPlaybillLite : pausePlaybillLite;
    }

    public CountDownTimer getSeekBarTimer() {
        return seekBarTimer;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPlaySuccess() {
        return isPlaySuccess;
    }

    public boolean isPlayingBTV() {
        return isPlayingBTV;
    }

    public boolean isStartPlay() {
        return startPlay;
    }

    public boolean isTimerStarted() {
        return timerStarted;
    }

    public void setAdsDuration(long adsDuration) {
        this.adsDuration = adsDuration;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;

        // Example: duration 7,200,000 and position 6,900,000 put playback 300,000 ms behind now,
        // so the playbill airing at that earlier time is fetched; this lookup runs on every
        // position update.
        playingPlaybillLite = getPausePrograme(NTPTime.queryNtpTime() - (duration - currentPosition));
        if (playingPlaybillLite != null) {
            if (!TextUtils.equals(prePlayingPlaybillLiteId, playingPlaybillLite.getId())) {
                prePlayingPlaybillLiteId = playingPlaybillLite.getId();
            }
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIsPlayingBTV(boolean isPlayingBTV) {
        this.isPlayingBTV = isPlayingBTV;
    }

    public void setListenerContainer(PlayerListeners listenerContainer) {
        this.listenerContainer = listenerContainer;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPauseStatus(int pauseStatus) {
        this.pauseStatus = pauseStatus;
    }

    public void setPlayState(int playState) {
        Intent intent = new Intent("update_play_image");
        this.playState = playState;
        // 1 means pause and 2 means resume; any other value is only stored and leaves the pause
        // snapshot as it was.
        if (playState == 1) {
            pauseProgrameTime = NTPTime.queryNtpTime() - (duration - currentPosition);
            pausePlaybillLite = getPausePrograme(pauseProgrameTime);

            // 音频频道通知栏播放状态改变
            if (playable.getChannel() != null
                && "AUDIO_CHANNEL".equals(playable.getChannel().getContentType())) {
                // false tells the notification that playback is now paused.
                intent.putExtra("NOTIFICATION_PLAY_STATE", false);
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
            }

        }
        else if (playState == 2) {

            // 音频频道通知栏播放状态改变
            if (playable.getChannel() != null
                && "AUDIO_CHANNEL".equals(playable.getChannel().getContentType())) {
                intent.putExtra("NOTIFICATION_PLAY_STATE", true);
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
            }
            // Clearing both lets getRecordPlaybillLite fall back to the programme found by the
            // latest position update.
            pauseProgrameTime = -1;
            pausePlaybillLite = null;
        }

    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlaySuccess(boolean isPlaySuccess) {
        this.isPlaySuccess = isPlaySuccess;
    }

    public void setPlayable(Playable playable) {
        this.playable = playable;
    }

    /**
     * 设置超时回看长度
     * 
     * @param pltvLength
     *            the pltv length
     */
    public void setPltvLength(int pltvLength) {
        this.pltvLength = pltvLength;
    }

    public void setProgramEndTime(long programEndTime) {
        this.programEndTime = programEndTime;
    }

    public void setProgramStartTime(long programStartTime) {
        this.programStartTime = programStartTime;
    }

    public void setSeekBarTimer(CountDownTimer seekBarTimer) {
        this.seekBarTimer = seekBarTimer;
    }

    public void setStartPlay(boolean startPlay) {
        this.startPlay = startPlay;
    }

    /**
     * 启动定时器
     */
    public void startSeekBarTimer() {
        DebugLog.debug(TAG, "[startSeekBarTimer]");
        // Cancelling first means a repeated call restarts the countdown from its full length.
        stopSeekBarTimer();
        if (seekBarTimer != null) {
            seekBarTimer.start();
            timerStarted = true;
        }
    }

    /**
     * 停止定时器
     */
    public void stopSeekBarTimer() {
        DebugLog.debug(TAG, "[stopSeekBarTimer]");
        // With no timer set, timerStarted is left as it was.
        if (seekBarTimer != null) {
            seekBarTimer.cancel();
            timerStarted = false;
        }
    }
}
