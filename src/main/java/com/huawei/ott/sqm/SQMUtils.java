package com.huawei.ott.sqm;

import android.app.Application;

import com.huawei.ott.sqm.bean.ErrorEvent;
import com.huawei.ott.sqm.bean.PeriodReportBean;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.bean.UvMosInfo;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.JsonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;
import com.huawei.sqm.SQMManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The state of the SQM library that the reporters share: the helpers the app handed in, whether
 * the library is registered with the SQM server and allowed to report, and the data of the
 * playback under way. Reports leave through the player-side SQM (SQMManager), which sends them to
 * the server; nothing is sent before registration succeeded or while the report switch is off.
 */
public final class SQMUtils {
    private static final String TAG = SQMUtils.class.getSimpleName();

    private static Application application;
    private static SQMHelper sqmHelper;
    private static SQMPlayHelper playHelper;
    private static volatile boolean registeSuccess = false;
    private static volatile boolean reportSwitch = false;
    private static volatile SQMDataPick dataPick;
    /** The UV-MOS service of the playback under way, or -1. */
    private static long uvmosService = -1;

    private SQMUtils() {
    }

    static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    static void setSQMHelper(SQMHelper helper) {
        sqmHelper = helper;
    }

    static SQMHelper getSQMHelper() {
        return sqmHelper;
    }

    static void setSQMPlayHelper(SQMPlayHelper helper) {
        playHelper = helper;
    }

    public static boolean isSqmRegisteSuccess() {
        return registeSuccess;
    }

    static void setSqmRegisteSuccess(boolean success) {
        registeSuccess = success;
    }

    static void setReportSwitch(boolean switchOn) {
        reportSwitch = switchOn;
    }

    /** Reports are sent only when registered and the subscriber agreed to quality reporting. */
    static boolean canReport() {
        return registeSuccess && reportSwitch;
    }

    public static SQMDataPick getSqmDataPick() {
        return dataPick;
    }

    private static SQMDataPick pick() {
        SQMDataPick pick = dataPick;
        if (pick == null) {
            pick = new SQMDataPick();
            dataPick = pick;
        }
        return pick;
    }

    /** A new playback opens: its data starts empty, and the UV-MOS service of the last one goes. */
    static synchronized void setOpenTime(long openTime) {
        releaseUvMos();
        SQMDataPick pick = new SQMDataPick();
        pick.setOpenTime(openTime);
        dataPick = pick;
    }

    static void setPlayStatus(int playStatus) {
        pick().setPlayStatus(playStatus);
    }

    static void setAccessDelay(int accessDelay) {
        pick().setAccessDelay(accessDelay);
    }

    static void setMediaDelayTime(long mediaDelay) {
        pick().setMediaDelay(mediaDelay);
    }

    static void setInitBufferDelay(int initBufferDelay) {
        pick().setInitBufferDelay(initBufferDelay);
    }

    static void setInitDownloadSpeed(int initDownloadSpeed) {
        pick().setInitDownloadSpeed(initDownloadSpeed);
    }

    static void setPauseCount() {
        SQMDataPick pick = pick();
        pick.setPauseCount(pick.getPauseCount() + 1);
    }

    /** The length of the last pause. */
    static void setPauseDuration(long pauseDuration) {
        pick().setPauseDuration(pauseDuration);
    }

    /** Adds a pause to the total. */
    static void setTotalPauseDuration(int pauseDuration) {
        SQMDataPick pick = pick();
        pick.setTotalPauseDuration(pick.getTotalPauseDuration() + pauseDuration);
    }

    static void setBackgroundCount() {
        SQMDataPick pick = pick();
        pick.setBackgroundCount(pick.getBackgroundCount() + 1);
    }

    /** Adds a stay in the background to the total. */
    static void setBackgroundDuration(int backgroundDuration) {
        SQMDataPick pick = pick();
        pick.setBackgroundDuration(pick.getBackgroundDuration() + backgroundDuration);
    }

    static void setSeekCount() {
        SQMDataPick pick = pick();
        pick.setSeekCount(pick.getSeekCount() + 1);
    }

    /** Adds a seek to the total seek time. */
    static void setSeekDuration(int seekDuration) {
        SQMDataPick pick = pick();
        pick.setSeekDuration(pick.getSeekDuration() + seekDuration);
    }

    static StringBuffer getSwitchBitrateEvent() {
        return pick().getSwitchBitrateEvent();
    }

    static void setSwitchBitrateEvent(StringBuffer switchBitrateEvent) {
        pick().setSwitchBitrateEvent(switchBitrateEvent);
    }

    /**
     * Sends one play event: its name, the time since open (ms) and the media time (s).
     */
    static void playEvent(String event, long eventTime, int mediaTime) {
        if (!canReport()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("Event", event);
            json.put("EventTime", eventTime);
            json.put("MediaTime", mediaTime);
            if (playHelper != null) {
                json.put("PlaybackID", playHelper.getPlaybackID());
                json.put("ContentID", playHelper.getContentID());
            }
            json.put("ReportTime", now());
            SQMManager.sqmRealtimeReport(json.toString());
        } catch (JSONException e) {
            OTTSQMLog.error(TAG, "[playEvent] " + e.getMessage());
        }
    }

    /**
     * Fills a play summary from the helpers and the data of the playback. cycle picks the
     * player-side histograms of the current report cycle instead of those of the whole playback.
     */
    static void fillPeriodReportBean(PeriodReportBean bean, boolean cycle) {
        bean.setReportTime(now());
        SQMHelper helper = sqmHelper;
        if (helper != null) {
            bean.setSubscriberID(helper.getSubscriberId());
            bean.setDeviceID(helper.getDeviceId());
        }
        SQMPlayHelper play = playHelper;
        if (play != null) {
            bean.setContentID(play.getContentID());
            bean.setPlaybackID(play.getPlaybackID());
            bean.setPlayURL(play.getPlayURL());
            bean.setPlayType(play.getPlayType());
            bean.setDuration(play.getDuration() / 1000);
            bean.setMediaTime(play.getCurrentPosition() / 1000);
            bean.setBitrate(play.getPlayBitrate());
            bean.setVideoCodec(play.getVideoCodec());
            bean.setResolution(play.getVideoWidth() + "x" + play.getVideoHeight());
            bean.setFrameRate(play.getFrameRate());
            bean.setVideoQuality(play.getVideoQualitySetByUser());
            bean.setStreamIP(play.getStreamIP());
            bean.setStreamPort(play.getStreamPort());
        }
        SQMDataPick pick = dataPick;
        if (pick != null) {
            bean.setAccessDelay(pick.getAccessDelay());
            bean.setMediaDelay(pick.getMediaDelay());
            bean.setInitBufferDelay(pick.getInitBufferDelay());
            bean.setInitDownloadSpeed(pick.getInitDownloadSpeed());
            bean.setStallingCount(pick.getStallingCount());
            bean.setStallingDuration(pick.getStallingDuration());
            bean.setPauseCount(pick.getPauseCount());
            bean.setTotalPauseDuration(pick.getTotalPauseDuration());
            bean.setBackgroundCount(pick.getBackgroundCount());
            bean.setBackgroundDuration(pick.getBackgroundDuration());
            bean.setSeekCount(pick.getSeekCount());
            bean.setSeekDuration(pick.getSeekDuration());
            if (pick.getSwitchBitrateEvent() != null) {
                bean.setSwitchBitrateEvent(pick.getSwitchBitrateEvent().toString());
            }
            if (pick.getUvMosInfo() != null) {
                bean.setUvmos(pick.getUvMosInfo().getUvmosAverage());
            }
        }
        if (registeSuccess) {
            bean.setQualityHistogram(SQMManager.getQualityHistogram(cycle));
            bean.setViewHistogram(SQMManager.getViewHistogram(cycle));
            bean.setInteractionHistogram(SQMManager.getInteractionHistogram(cycle));
        }
    }

    static void periodReportSQM(PeriodReportBean bean) {
        if (!canReport()) {
            OTTSQMLog.debug(TAG, "[periodReportSQM] not reported, SQM is not registered or reporting is off.");
            return;
        }
        int ret = SQMManager.sqmReport(JsonUtils.toJsonString(bean));
        OTTSQMLog.debug(TAG, "[periodReportSQM] ret=" + ret);
    }

    /**
     * Buffers a play error as an error event and sends what is buffered.
     */
    static void playError(String errorEventType, String errorCode, String playUrl, int playType, String errorMsg) {
        ErrorEvent event = newErrorEvent(errorEventType, errorCode, errorMsg);
        event.setUrl(playUrl);
        event.setPlayType(playType);
        SQMReportErrorEvent.addErrorEvent(event);
        reportErrorEvents();
    }

    static ErrorEvent newErrorEvent(String errorEventType, String errorCode, String errorMsg) {
        ErrorEvent event = new ErrorEvent();
        event.setErrorEventType(errorEventType);
        event.setTimestamp(String.valueOf(now()));
        event.setErrorCode(errorCode);
        event.setErrorMessage(errorMsg);
        SQMHelper helper = sqmHelper;
        if (helper != null) {
            event.setSubscriberID(helper.getSubscriberId());
            event.setDeviceID(helper.getDeviceId());
        }
        return event;
    }

    /**
     * Sends the buffered error events. Until reporting is possible they stay buffered (the oldest
     * giving way when the buffer is full); events the server refused are buffered again.
     */
    static void reportErrorEvents() {
        if (!canReport()) {
            return;
        }
        List<ErrorEvent> events = SQMReportErrorEvent.getErrorEventList();
        if (events == null) {
            return;
        }
        int ret = SQMManager.sqmErrorReport(JsonUtils.toJsonString(events));
        OTTSQMLog.debug(TAG, "[reportErrorEvents] count=" + events.size() + ", ret=" + ret);
        if (ret < 0) {
            for (ErrorEvent event : events) {
                SQMReportErrorEvent.addErrorEvent(event);
            }
        }
    }

    /**
     * Opens the UV-MOS service for the playback that just started, with its codec type (0 H.264,
     * 1 H.265, 2 other) and resolution; the segments are then scored against it.
     */
    static synchronized void registUvMos(int contentType, int screenSize, int codecType, int height, int width) {
        releaseUvMos();
        try {
            JSONObject mediaInfo = new JSONObject();
            mediaInfo.put("ContentType", contentType);
            mediaInfo.put("ScreenSize", screenSize);
            mediaInfo.put("VideoCodec", codecType);
            mediaInfo.put("VideoHeight", height);
            mediaInfo.put("VideoWidth", width);
            uvmosService = SQMManager.registerUvMos(mediaInfo.toString());
        } catch (JSONException | NumberFormatException e) {
            OTTSQMLog.error(TAG, "[registUvMos] " + e.getMessage());
            uvmosService = -1;
        }
        OTTSQMLog.debug(TAG, "[registUvMos] uvmosService=" + uvmosService);
    }

    private static void releaseUvMos() {
        if (uvmosService > 0) {
            SQMManager.unregisterUvMos(uvmosService);
        }
        uvmosService = -1;
    }

    /**
     * The state of the playback at a segment boundary (a start, stall, seek or its end), as the
     * UV-MOS service reads it.
     */
    static String getSegmentInfo(int segmentType) {
        JSONObject info = new JSONObject();
        try {
            info.put("SegmentType", segmentType);
            SQMDataPick pick = pick();
            info.put("PlayStatus", pick.getPlayStatus());
            info.put("Time", System.currentTimeMillis() - pick.getOpenTime());
            info.put("StallingCount", pick.getStallingCount());
            info.put("StallingDuration", pick.getStallingDuration());
            SQMPlayHelper play = playHelper;
            if (play != null) {
                info.put("MediaTime", play.getCurrentPosition());
                info.put("Bitrate", play.getPlayBitrate());
                info.put("VideoWidth", play.getVideoWidth());
                info.put("VideoHeight", play.getVideoHeight());
                info.put("FrameRate", play.getFrameRate());
                info.put("BufferTime", play.getBufferTime());
                info.put("DownloadSpeed", play.getDownloadSpeed());
            }
        } catch (JSONException e) {
            OTTSQMLog.error(TAG, "[getSegmentInfo] " + e.getMessage());
        }
        return info.toString();
    }

    /** Scores a segment; the playback keeps the latest scores. Without UV-MOS service, nothing. */
    static synchronized void calcSegment(String segmentInfo) {
        if (uvmosService <= 0) {
            return;
        }
        UvMosInfo info = UvMosInfo.parse(SQMManager.calcSegment(uvmosService, segmentInfo));
        if (info != null) {
            pick().setUvMosInfo(info);
        }
    }

    private static long now() {
        SQMHelper helper = sqmHelper;
        return helper != null ? helper.queryNtpTime() : System.currentTimeMillis();
    }
}
