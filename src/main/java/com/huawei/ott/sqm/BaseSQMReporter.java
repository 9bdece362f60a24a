/*
 * Shared base for playback quality reporting: subclasses stamp openTime when a stream opens and
 * set playHelper, and these methods turn player queries and wall-clock time into values pushed
 * through SQMUtils static setters. Elapsed times are measured from openTime, so it must be set
 * before any of them is read. handleBuffering runs a small state machine in playStatus, mirroring
 * each transition to SQMUtils, and uses stalling and startStallingTime to count stalls.
 * reportPlayEvent sends playEnd at most once, until the next Open event clears playEndReported.
 */
package com.huawei.ott.sqm;

import com.huawei.ott.sqm.bean.PeriodReportBean;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.OTTSQMLog;

class BaseSQMReporter {
    private static final String TAG = "c";

    /**
     * Wall-clock millis at open; getElapsedTime and setAccessDelay subtract from it, so until it
     * is set they measure from the epoch.
     */
    protected long openTime = 0;
    /**
     * -1 means no buffering update has been handled yet for this stream; handleBuffering then
     * picks 1 or 0 from the first percentage.
     */
    protected int playStatus = -1;
    protected SQMHelper sqmHelper;
    protected SQMPlayHelper playHelper;
    /**
     * Subclasses clear this for a background pause, a seek or a bitrate switch. A stall that ends
     * while it is false is not counted, and the end of any stall sets it back to true.
     */
    protected boolean stalling = true;

    private boolean playEndReported = false;
    /**
     * Zero when no stall is open; stamped on the first drop below 100 percent while playing and
     * kept until the stall ends.
     */
    private long startStallingTime = 0;

    /**
     * 上报播放汇总事件
     *
     * @param result    声明播放事件结果
     * @param errorDesc 保存错误描述
     */
    protected void reportPeriod(int result, String errorDesc) {
        OTTSQMLog.debug(TAG, "[periodReportSQM] report result=" + result);
        // Each call builds a new bean; fillPeriodReportBean adds the shared session data before
        // periodReportSQM sends it.
        PeriodReportBean bean = new PeriodReportBean();
        bean.setResult(result);
        bean.setErrorDesc(errorDesc);

        // 填充汇总事件必要信息
        SQMUtils.fillPeriodReportBean(bean, false);

        // 上报播放汇总事件
        SQMUtils.periodReportSQM(bean);
    }

    /**
     * Appends to the bitrate history string held by SQMUtils. The first entry is "0,kbps" and
     * later ones are ";seconds,kbps": 2,048,000 bps at start gives "0,2000", and a switch to
     * 4,096,000 at 35 s appends ";35,4000". Nothing is added when the bitrate is 0 or the switch
     * time is not positive.
     */
    protected void reportSwitchBitrate() {
        if (playHelper == null) {
            OTTSQMLog.debug(TAG, "[setSwitchBitrateEvent] SQMPlayHelper is null.");
            return;
        }

        // A null history becomes an empty buffer, which leads into the initial-bitrate branch.
        StringBuffer switchBitrateEvent = SQMUtils.getSwitchBitrateEvent();
        if (switchBitrateEvent == null) {
            switchBitrateEvent = new StringBuffer();
        }

        int playBitrate = playHelper.getPlayBitrate();
        if (playBitrate == 0) {
            OTTSQMLog.debug(TAG, "[setSwitchBitrateEvent] playBitrate is 0.");
            return;
        }

        if (switchBitrateEvent.length() == 0) {
            // 开始播放的初始码率
            switchBitrateEvent.append("0," + playBitrate / 1024);
        } else {
            long eventTime = getSwitchBitrateTime();
            OTTSQMLog.debug(TAG, "[setSwitchBitrateEvent] eventTime=" + eventTime
                    + ", playBitrate=" + playBitrate);
            // 切换码率
            if (eventTime > 0) {
                switchBitrateEvent.append(";" + eventTime + "," + playBitrate / 1024);
            }
        }
        // The buffer is written back, which also stores a newly created one.
        SQMUtils.setSwitchBitrateEvent(switchBitrateEvent);
    }

    /**
     * Play types 1 and 7, and type 2 while isPlayingBTV is true, use wall time since open; every
     * other case uses the player position. Both are in milliseconds and are truncated to whole
     * seconds, so 35,900 ms becomes 35.
     */
    protected long getSwitchBitrateTime() {
        if (playHelper == null) {
            OTTSQMLog.debug(TAG, "[switchBitrateEventTime] SQMPlayHelper is null.");
            return 0;
        }

        long eventTime;
        int playType = playHelper.getPlayType();
        switch (playType) {
            case 1:
                eventTime = getElapsedTime();
                break;
            case 2:
                // 当前是否为回看
                if (playHelper.isPlayingBTV()) {
                    eventTime = getElapsedTime();
                } else {
                    eventTime = playHelper.getCurrentPosition();
                }
                break;
            case 7:
                eventTime = getElapsedTime();
                break;
            default:
                eventTime = playHelper.getCurrentPosition();
                break;
        }

        // 毫秒转换为秒
        eventTime = eventTime / 1000;

        return eventTime;
    }

    /**
     * 获取调用本地播放的时间段
     *
     * @return 本地运行时间段
     */
    protected long getElapsedTime() {
        return (System.currentTimeMillis() - openTime);
    }

    /**
     * 获取当前媒体播放的时刻，单位：秒
     */
    protected int getMediaTime() {
        // Follows the same type split as getSwitchBitrateTime but leaves 0 where that method uses
        // elapsed time, so only position-based cases report a media time; a position of 12,345 ms
        // gives 12.
        if (playHelper == null) {
            OTTSQMLog.debug(TAG, "[getMediaTime] SQMPlayHelper is null.");
            return 0;
        }

        int mediaTime = 0;
        int playType = playHelper.getPlayType();
        switch (playType) {
            case 1:
                break;
            case 2:
                // 非回看时取当前播放位置
                if (!playHelper.isPlayingBTV()) {
                    mediaTime = playHelper.getCurrentPosition();
                }
                break;
            case 7:
                break;
            default:
                mediaTime = playHelper.getCurrentPosition();
                break;
        }

        // 毫秒转换为秒
        mediaTime = mediaTime / 1000;

        return mediaTime;
    }

    /**
     * 计算初始缓冲时延，上报初始缓冲速率
     *
     * @param now 当前时间
     */
    protected void calcInitDownloadSpeed(long now) {
        // Needs a player helper and a nonzero first-package time; without either, neither the
        // delay nor the speed is stored.
        if (playHelper == null) {
            OTTSQMLog.debug(TAG, "[calcInitDownloadSpeed] SQMPlayHelper is null.");
            return;
        }

        long firstPackgeTime = playHelper.getFirstPackageTime();
        // 首包时刻为0时不计算
        if (firstPackgeTime == 0) {
            return;
        }

        // 计算初始缓冲时延
        int bufferTime = (int) (now - firstPackgeTime);
        int downloadSize = playHelper.getDownloadSize();
        OTTSQMLog.debug(TAG, "[calcInitDownloadSpeed] firstPackageTime=" + firstPackgeTime
                + ", downloadSize=" + downloadSize);

        // Speed is downloaded KB over the buffer delay, scaled to per second and rounded up:
        // 512,000 bytes over 2,000 ms gives 500 / 2000 = 0.25, times 1000 = 250.
        double downloadSizeTmp = downloadSize;
        downloadSizeTmp = (downloadSizeTmp * 1) / 1024;

        double speed = downloadSizeTmp / bufferTime;
        speed = speed * 1000;
        speed = Math.ceil(speed);
        int initDownloadSpeed = (int) speed;
        SQMUtils.setInitBufferDelay(bufferTime);
        SQMUtils.setInitDownloadSpeed(initDownloadSpeed);
        OTTSQMLog.debug(TAG, "[calcInitDownloadSpeed] initBufferDelay=" + bufferTime
                + ", initDownloadSpeed=" + initDownloadSpeed);
    }

    /**
     * 设置接入时延
     */
    protected void setAccessDelay() {
        if (playHelper == null) {
            OTTSQMLog.debug(TAG, "[setAccessDelay] SQMPlayHelper is null.");
            return;
        }

        long firstPackageTime = playHelper.getFirstPackageTime();
        // 首包时刻为0时不计算
        if (firstPackageTime == 0) {
            OTTSQMLog.debug(TAG, "[setAccessDelay] firstPackageTime = 0.");
            return;
        }

        // Access delay is the gap from open to the first package: open at 10,000 and first package
        // at 10,800 gives 800 ms.
        int accessDelay = (int) (firstPackageTime - openTime);
        SQMUtils.setAccessDelay(accessDelay);
        OTTSQMLog.debug(TAG, "[setAccessDelay] firstPackageTime=" + firstPackageTime
                + ", accessDelay=" + accessDelay);
    }

    /**
     * Open clears the playEnd guard and carries media time 0; every other event samples
     * getMediaTime. A second playEnd before the next Open is dropped.
     */
    protected void reportPlayEvent(String event, long eventTime) {
        // 播放结束事件只上报一次
        if (playEndReported && event.equals("playEnd")) {
            return;
        }
        int mediaTime = 0;
        if (event.equals("Open")) {
            playEndReported = false;
        } else {
            mediaTime = getMediaTime();
        }
        if (event.equals("playEnd")) {
            playEndReported = true;
        }

        SQMUtils.playEvent(event, eventTime, mediaTime);
        OTTSQMLog.debug(TAG, "[reportPlayEvent] event=" + event + ", eventTime=" + eventTime
                + ", mediaTime=" + mediaTime);
    }

    /**
     * 根据缓冲进度，标记播放seg状态
     */
    protected void handleBuffering(int var) {
        // From -1 the first percentage sets 1 (below 100) or 0 (at 100). 1 moves to 0 at 100. 0
        // drops below 100 into a stall through 3 to 4. 4 returns to 0 at 100 through 5. Any other
        // pairing, including statuses subclasses set for pause or seek, leaves the state
        // unchanged.
        if (playStatus == -1) {
            startStallingTime = 0;
            if (var < 100) {
                playStatus = 1;
                SQMUtils.setPlayStatus(playStatus);
            } else {
                playStatus = 0;
                SQMUtils.setPlayStatus(playStatus);
            }
            OTTSQMLog.debug(TAG, "[handleBuffering] SqmPlayStatus1=" + playStatus);
        } else if (playStatus == 1 && var == 100) {
            playStatus = 0;
            SQMUtils.setPlayStatus(playStatus);
            OTTSQMLog.debug(TAG, "[handleBuffering] SqmPlayStatus2=" + playStatus);
        } else if (playStatus == 0 && var < 100) {
            if (startStallingTime == 0) {
                startStallingTime = System.currentTimeMillis();
            }
            OTTSQMLog.debug(TAG, "[handleBuffering] startStallingTime=" + startStallingTime);

            // Status 3 is published only long enough for calcSegment to record the stall-start
            // segment, then replaced by 4.
            playStatus = 3;
            SQMUtils.setPlayStatus(playStatus);
            // 上报卡顿开始方式的seg信息
            SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

            // 卡顿开始后，标记当前为卡顿状态
            playStatus = 4;
            SQMUtils.setPlayStatus(playStatus);
            OTTSQMLog.debug(TAG, "[handleBuffering] SqmPlayStatus3=" + playStatus);
        } else if (playStatus == 4 && var == 100) {
            SQMDataPick dataPick = SQMUtils.getSqmDataPick();
            if (dataPick != null) {
                // Stall length runs from the first drop to full buffer. Only stalls over 200 ms
                // with stalling still true add to the count and total: 150 ms is ignored, while
                // 900 ms adds 1 and 900.
                long sqmStallingDuration = System.currentTimeMillis() - startStallingTime;
                OTTSQMLog.debug(TAG, "[handleBuffering] SQMStallingDuration"
                        + "=" + sqmStallingDuration
                        + ", isStalling=" + stalling);
                if (200 < sqmStallingDuration && stalling) {
                    dataPick.setStallingCount(dataPick.getStallingCount() + 1);
                    dataPick.setStallingDuration(dataPick.getStallingDuration()
                            + sqmStallingDuration);
                }
            }
            // Resetting here gives the next stall its own timer and makes it countable again
            // unless a later pause, seek or switch clears stalling.
            startStallingTime = 0;
            stalling = true;

            playStatus = 5;
            SQMUtils.setPlayStatus(playStatus);
            // 上报卡顿结束方式的seg信息
            SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

            // 卡顿状态结束后，标记当前为播放状态
            playStatus = 0;
            SQMUtils.setPlayStatus(playStatus);
            OTTSQMLog.debug(TAG, "[handleBuffering] SqmPlayStatus4=" + playStatus);
        }
    }
}
