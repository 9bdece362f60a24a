/*
 * Receives player callbacks and turns them into quality events, period summaries and pause, seek
 * and background statistics through SQMUtils. onOpen starts a session by resetting per-stream
 * flags and stamping openTime. onPlayStarting handles the first start once, computing delays and
 * registering the codec. Buffering, pause, seek and switch callbacks then update playStatus and
 * counters, and onError or beforeRelease close the session with playEnd and a summary whose result
 * code depends on firstPlaying, buffering and playError. reportBufferEvent gates bufferStart and
 * bufferEnd, which are sent only after first play, a seek end or a switch end.
 */
package com.huawei.ott.sqm;

import android.text.TextUtils;

import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;

class PlayEventReporter extends BaseSQMReporter implements SQMMediaService {
    private static final String TAG = SQMMediaService.class.getSimpleName();
    /**
     * Nonzero only while a pause is open; beforeRelease, onResume and onSeekStart each close the
     * open pause and zero it.
     */
    private long pauseStartTime = 0;
    /**
     * Set by onSeekStart and consumed by onSeekComplete; a complete without a start adds no seek
     * count.
     */
    private long seekStartTime = 0;
    /**
     * True until the first onPlayStarting; while it holds, bitrate switch callbacks are ignored
     * and the summaries carry the not-started result codes.
     */
    private boolean firstPlaying = true;
    /**
     * Set by onError so that beforeRelease sends no second playEnd and summary.
     */
    private boolean playError = false;
    /**
     * False before first play and between a seek or switch start and its end, so buffering in
     * those spans sends no buffer events.
     */
    private boolean reportBufferEvent = false;
    private boolean buffering = false;
    /**
     * Whether the app was in the background at the last pause; onResume then books that pause as
     * background time instead of a user pause.
     */
    private boolean inBackground = false;

    /**
     * Clears only this class's per-stream flags; openTime, playStatus and the base class stall
     * fields keep their values.
     */
    private void resetState() {
        pauseStartTime = 0;
        seekStartTime = 0;
        firstPlaying = true;
        playError = false;
        reportBufferEvent = false;
        buffering = false;
        inBackground = false;
    }

    public void setSqmHelper(SQMHelper sqmHelper) {
        super.sqmHelper = sqmHelper;
        SQMUtils.setSQMHelper(sqmHelper);
    }

    /**
     * 在释放流/停止播放前，上报播放事件
     */
    @Override
    public void beforeRelease() {
        OTTSQMLog.debug(TAG, "[beforeRelease] isPlayError=" + playError);
        long currTime = 0;
        // A pause still open at release is closed and counted as a user pause, even if it began in
        // the background.
        if (pauseStartTime > 0) {
            currTime = System.currentTimeMillis();
            long pauseDuration = currTime - pauseStartTime;
            SQMUtils.setPauseCount();
            SQMUtils.setPauseDuration(pauseDuration);
            SQMUtils.setTotalPauseDuration((int) pauseDuration);
            pauseStartTime = 0;

            OTTSQMLog.debug(TAG, "[beforeRelease] pauseDuration=" + pauseDuration);
        }

        // -1 makes the next buffering update restart the stall state machine from scratch.
        playStatus = -1;
        if (!playError) {
            playError = false;
            // 上报播放结束事件
            reportPlayEvent("playEnd", getElapsedTime());

            // 上报播放汇总事件
            int result;
            // Summary result: 0 if play never started, 5 if release came during buffering,
            // otherwise 4.
            if (firstPlaying) {
                result = 0;
            } else if (buffering) {
                result = 5;
            } else {
                result = 4;
            }
            reportPeriod(result, null);
        }
        resetState();
    }

    /**
     * 缓冲进度
     */
    @Override
    public void onBufferingUpdate(int percent) {
        OTTSQMLog.debug(TAG, "[onBufferingUpdate] progress=" + percent);
        // Buffer events follow only the edges of each dip: updates of 80, 60, 100 send bufferStart
        // once at 80 and bufferEnd at 100. The stall state machine below runs whatever
        // reportBufferEvent is.
        if (reportBufferEvent) {
            long elapsedTime = getElapsedTime();
            // 上报缓冲开始
            if (!buffering && percent < 100) {
                buffering = true;
                reportPlayEvent("bufferStart", elapsedTime);
            }

            // 上报缓冲结束
            if (buffering && percent == 100) {
                buffering = false;
                reportPlayEvent("bufferEnd", elapsedTime);
            }
        }

        handleBuffering(percent);
    }

    /**
     * 正常播放完成
     */
    @Override
    public void onCompletion() {
        if (!SQMUtils.isSqmRegisteSuccess()) {
            OTTSQMLog.debug(TAG, "[onCompletion] SQM is not registered.");
        }
    }

    /**
     * 播放错误
     */
    @Override
    public void onError(int what, int extra, String errorMsg) {
        OTTSQMLog.debug(TAG, "[onError] errorType=" + what + ", errorCode=" + extra);
        // Error state is recorded before the helper check, so beforeRelease skips its summary even
        // when nothing more is reported here.
        playError = true;
        playStatus = -1;

        if (playHelper == null) {
            OTTSQMLog.debug(TAG, "[onError] SQMPlayHelper is null.");
            return;
        }

        // 上报播放结束事件
        reportPlayEvent("playEnd", getElapsedTime());

        // 保存播放错误信息
        if (TextUtils.isEmpty(errorMsg)) {
            // 如果调用方没有设置errorMsg，则通过what，extra生成
            errorMsg = new StringBuilder().append(what).append("-").append(extra).toString();
        }
        // The event code joins what and extra with no separator, so 100 and 7 give "1007", while
        // the summary below uses "100-7".
        SQMUtils.playError(CommonUtils.convertErrorEventType(what), what + "" + extra,
                playHelper.getPlayURL(), playHelper.getPlayType(), errorMsg);

        // 上报播放汇总事件
        int result;
        // Result is 2 before first play and 3 after; an error with what 200 while buffering
        // overrides both with 5.
        if (firstPlaying) {
            result = 2;
        } else {
            result = 3;
        }
        if (buffering && (what == 200)) {
            result = 5;
        }
        reportPeriod(result, what + "-" + extra);
    }

    /***
     * 开始播放
     */
    @Override
    public void onOpen() {
        // Each open starts a fresh session: flags reset, openTime stamped before the Open event,
        // and a summary with result 1 sent at once.
        resetState();

        openTime = System.currentTimeMillis();
        OTTSQMLog.debug(TAG, "[onOpen] openTime=" + openTime);
        SQMUtils.setOpenTime(openTime);
        // 上报开始事件
        reportPlayEvent("Open", 0);
        // 上报播放汇总事件
        reportPeriod(1, null);
    }

    /**
     * 暂停播放
     */
    @Override
    public void onPause() {
        // A pause taken while the app is in the background clears stalling, so a buffering dip
        // around it is not counted as a stall, and makes onResume book it as background time.
        inBackground = CommonUtils.applicationIsBackground(SQMUtils.getApplication());
        if (inBackground) {
            stalling = false;
        }

        playStatus = 11;
        SQMUtils.setPlayStatus(playStatus);
        pauseStartTime = System.currentTimeMillis();
        OTTSQMLog.debug(TAG, "[onPause] playStatus=" + playStatus + ", startPauseTime=" + pauseStartTime
                + ", isStalling=" + stalling);

        reportPlayEvent("pause", getElapsedTime());
    }

    /**
     * 首次开始播放
     */
    @Override
    public void onPlayStarting() {
        if (playHelper == null) {
            OTTSQMLog.debug(TAG, "[onPlayStarting] SQMPlayHelper is null.");
            return;
        }

        OTTSQMLog.debug(TAG, "[onPlayStarting] isFirstPlaying=" + firstPlaying);
        // Only the first call per session does any work; later calls just log.
        if (firstPlaying) {
            int codecType = 1;
            reportBufferEvent = true;
            firstPlaying = false;

            // 计算初始缓冲时延，首次加载码率
            long now = System.currentTimeMillis();
            // calcInitDownloadSpeed and setAccessDelay both read the first-package time, and
            // playStart uses elapsed time since open as the media delay.
            calcInitDownloadSpeed(now);
            // 首次加载码率
            reportSwitchBitrate();

            // 接入时延
            setAccessDelay();

            // 媒体时延
            long startPlayTime = getElapsedTime();
            reportPlayEvent("playStart", startPlayTime);
            SQMUtils.setMediaDelayTime(startPlayTime);
            // 根据视频编码确定编码类型，注册UvMos
            String codecName = playHelper.getVideoCodec();
            // Codec type: H.264 or an empty name give 0, H.265 keeps 1, and any other name gives
            // 2.
            if (!TextUtils.isEmpty(codecName)) {
                switch (codecName) {
                    case "H.264":
                        codecType = 0;
                        break;
                    case "H.265":
                        break;
                    default:
                        codecType = 2;
                        break;
                }
            } else {
                codecType = 0;
            }
            SQMUtils.registUvMos(0, 0, codecType,
                    playHelper.getVideoResolutionHeight(), playHelper.getVideoResolutionWidth());

            // 上报首次缓冲的seg信息
            playStatus = 2;
            SQMUtils.setPlayStatus(playStatus);
            OTTSQMLog.debug(TAG, "[onPlayStarting] SqmPlayStatus1=" + playStatus);
            SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

            // 标记当前为播放状态
            playStatus = 0;
            SQMUtils.setPlayStatus(playStatus);
            OTTSQMLog.debug(TAG, "[onPlayStarting] SqmPlayStatus2=" + playStatus);
        }
    }

    /**
     * 准备完成
     */
    @Override
    public void onPrepared() {
        if (!SQMUtils.isSqmRegisteSuccess()) {
            OTTSQMLog.debug(TAG, "[onPrepared] SQM is not registered.");
        }
    }

    /***
     * 恢复播放
     */
    @Override
    public void onResume() {
        // Unlike onPause and onSeekStart, this returns early when SQM registration has not
        // succeeded, leaving pauseStartTime open for beforeRelease or onSeekStart to close.
        if (!SQMUtils.isSqmRegisteSuccess()) {
            OTTSQMLog.debug(TAG, "[onResume] SQM is not registered.");
            return;
        }

        long currTime = System.currentTimeMillis();
        if (pauseStartTime > 0) {
            long pauseDuration = currTime - pauseStartTime;
            SQMUtils.setPauseDuration(pauseDuration);
            // Both branches record the last pause length; background pauses go to the background
            // count and duration, and other pauses to the pause count and total pause time.
            if (inBackground) {
                SQMUtils.setBackgroundCount();
                SQMUtils.setBackgroundDuration((int) pauseDuration);
            } else {
                SQMUtils.setPauseCount();
                // 总暂停耗时
                SQMUtils.setTotalPauseDuration((int) pauseDuration);
            }
            pauseStartTime = 0;
            OTTSQMLog.debug(TAG, "[onResume] pauseDuration=" + pauseDuration);
        }

        playStatus = 0;
        SQMUtils.setPlayStatus(playStatus);
        OTTSQMLog.debug(TAG, "[onResume] playStatus=" + playStatus);

        reportPlayEvent("resume", getElapsedTime());
    }

    /**
     * 跳播完成
     */
    @Override
    public void onSeekComplete() {
        // 跳播：start-->complete-->end
        reportBufferEvent = true;
        // 标记为跳播完成
        playStatus = 8;
        // Seek length runs from onSeekStart to here. Status 8 is published for the seek-end
        // segment and then replaced by 0.
        long currTime = System.currentTimeMillis();
        if (seekStartTime > 0) {
            long seekDuration = currTime - seekStartTime;
            SQMUtils.setSeekCount();
            SQMUtils.setSeekDuration((int) seekDuration);
            seekStartTime = 0;
            OTTSQMLog.debug(TAG, "[onSeekComplete] seekDuration=" + seekDuration);
        }

        SQMUtils.setPlayStatus(playStatus);
        OTTSQMLog.debug(TAG, "[onSeekComplete] playStatus=" + playStatus);

        reportPlayEvent("seekEnd", getElapsedTime());
        // 上报跳播结束的seg信息
        SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

        // 跳播结束后，标记当前为播放状态
        playStatus = 0;
        SQMUtils.setPlayStatus(playStatus);
        OTTSQMLog.debug(TAG, "[onSeekComplete] playStatus=" + playStatus);
    }

    /**
     * 开始跳播
     */
    @Override
    public void onSeekStart() {
        // A seek turns off stall counting and buffer events; onSeekComplete turns buffer events
        // back on, and stall counting returns when a stall ends. Status 6 covers the seek-start
        // segment, and 7 stays set until the seek completes.
        stalling = false;
        reportBufferEvent = false;
        seekStartTime = System.currentTimeMillis();

        // 当前若为暂停状态，结算暂停时长
        long currTime = 0;
        // A pause still running when the seek begins is closed at the seek start time, so pause
        // and seek time do not overlap.
        if (pauseStartTime > 0) {
            currTime = seekStartTime;
            // 最近一次暂停耗时
            long pauseDuration = currTime - pauseStartTime;
            SQMUtils.setPauseCount();
            SQMUtils.setPauseDuration(pauseDuration);
            // 总暂停时间
            SQMUtils.setTotalPauseDuration((int) pauseDuration);
            pauseStartTime = 0;
            OTTSQMLog.debug(TAG, "[onSeekStart] pauseDuration=" + pauseDuration);
        }

        // 标记为跳播开始
        playStatus = 6;
        SQMUtils.setPlayStatus(playStatus);
        OTTSQMLog.debug(TAG, "[onSeekStart] playStatus=" + playStatus + ", isStalling=" + stalling);

        reportPlayEvent("seekStart", getElapsedTime());

        // 上报跳播开始方式的seg信息
        SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

        playStatus = 7;
        SQMUtils.setPlayStatus(playStatus);
        OTTSQMLog.debug(TAG, "[onSeekStart] playStatus=" + playStatus);
    }

    /**
     * 码率切换完成后，算为一次切换
     */
    @Override
    public void onSwitchBitrateComplete() {
        if (!SQMUtils.isSqmRegisteSuccess()) {
            OTTSQMLog.debug(TAG, "[onSwitchBitrateComplete] SQM is not registered.");
            return;
        }

        // 首次播放开始前不处理码率切换
        if (!firstPlaying) {
            reportBufferEvent = true;
            reportPlayEvent("switchEnd", getElapsedTime());

            // 码率切换上报完成后，设置新的码率
            reportSwitchBitrate();
        }

    }

    @Override
    public void onSwitchBitrateStart() {
        if (!SQMUtils.isSqmRegisteSuccess()) {
            OTTSQMLog.debug(TAG, "[onSwitchBitrateStart] SQM is not registered.");
            return;
        }

        // 首次播放开始前不处理码率切换
        if (!firstPlaying) {
            // While a switch is in progress, buffer events are suppressed and any stall it causes
            // is left uncounted.
            stalling = false;
            reportBufferEvent = false;

            OTTSQMLog.debug(TAG, "[onSwitchBitrateStart] isReportBufferEvent=" + reportBufferEvent
                    + ", isStalling=" + stalling);

            // 标记开始切换码率
            reportPlayEvent("switchStart", getElapsedTime());
        }

    }

    /**
     * 监听信息事件
     */
    @Override
    public void onInfoEvent(int infoType, int extra) {
        if (!SQMUtils.isSqmRegisteSuccess()) {
            OTTSQMLog.debug(TAG, "[onInfoEvent] SQM is not registered.");
            return;
        }

        OTTSQMLog.debug(TAG, "[onInfoEvent] infoCode=" + infoType + ", var=" + extra);
    }

    /**
     * Stores the helper both in the base field and in SQMUtils, where the static reporting code
     * reads it.
     */
    public void setPlayHelper(SQMPlayHelper playHelper) {
        super.playHelper = playHelper;
        SQMUtils.setSQMPlayHelper(playHelper);
    }
}
