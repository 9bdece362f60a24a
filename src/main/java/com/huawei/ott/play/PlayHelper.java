/*
 * Starts live, catch-up, VOD and recording playback, and the matching downloads, on the shared
 * video view through one singleton that hands every request to PlayRightManager. Most play methods
 * follow the same order: find the view (mostly index 999), turn a non-null error code into a
 * prompt on the view instead of playing, and skip local play when the session's cast info names
 * the same content. They then reset per-view state in PlayCacheManager such as heartbeat tasks,
 * wrap the view in a DownloadTaskManager or DownloadPresenter, build a CheckLock from a pin or the
 * session password, and call the play-right manager. Every CheckLock builder first clears the
 * session's cast password and sets it again only when it uses a pin, so the most recent build
 * decides that value. The recording helpers also build the intent and bean for the full-screen
 * player and the filter that lists the children of a periodic recording.
 */
package com.huawei.ott.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.player.callback.DownloadCUTVTarget;
import com.huawei.ott.player.callback.DownloadNPVRTarget;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.player.callback.DownloadVODTarget;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.player.callback.PlayVodTarget;
import com.huawei.ott.player.callback.PlaybackListener;
import com.huawei.ott.download.task.DownloadPresenter;
import com.huawei.ott.download.task.playright.DownloadTaskManager;
import com.huawei.ott.download.task.PlayRightManager;
import com.huawei.ott.download.task.PlayAuthorizer.PlayerBinder;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.gw.node.Layout;
import com.huawei.ott.model.gw.node.PVRCondition;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.node.SinglePVRFilter;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.DownloadCUTVControl;
import com.huawei.ott.model.vsp.control.DownloadNPVRControl;
import com.huawei.ott.model.vsp.control.DownloadVODControl;
import com.huawei.ott.model.vsp.control.PlayChannelControl;
import com.huawei.ott.model.vsp.control.PlayPVRControl;
import com.huawei.ott.model.vsp.control.PlayVODControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.CheckLock;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.recording.RecordingState;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.module.player.activity.FullPlayActivity;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.player.cache.PlayerSetupHelper;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.service.mining.PlaybillSeriesMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.service.mining.VODDetailMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Holds no per-request state of its own; everything tied to a player view is kept in
 * PlayCacheManager under the view's index, which is why most methods pass the index (often 999)
 * along.
 */
public class PlayHelper {
    private static final String TAG = "PlayHelper";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static PlayHelper instance = new PlayHelper();

    /**
     * Private so the only instance is the one held in the static field.
     */
    private PlayHelper() {
    }

    public static PlayHelper getInstance() {
        return instance;
    }

    /**
     * Follows the recording to its playbill and then to the playbill's series, and reads the
     * season and episode numbers from that series; for season "2" and episode "5" it returns the
     * season_episode resource formatted with "2" and "5".
     */
    private String getSeasonEpisodeInfo(PVRTask PVRTask) {
        PlaybillSeries playbillSeries = PlaybillSeriesMining.getPlaybillSeries(SynchysisPVRTaskMining
                .getPlayBill(PVRTask));
        String seasonNo = PlaybillSeriesMining.getSeasonNum(playbillSeries);
        String episodeNo = PlaybillSeriesMining.getEpisodeNum(playbillSeries);
        DebugLog.debug(TAG, "seasonNo=" + seasonNo, "episodeNo=" + episodeNo);

        // If either number is missing the method returns null rather than a half-filled label;
        // toPvrBean stores that null as the series info.
        if (TextUtils.isEmpty(seasonNo) || TextUtils.isEmpty(episodeNo)) {
            return null;
        } else {
            return StringResolver.getInstance().resolveFormatted(OTTSDK.getApplicationContext().getResources(),
                    R.string.season_episode, seasonNo, episodeNo);
        }
    }

    /**
     * Plays a live channel in the given view and returns the control from PlayRightManager, or
     * null on every early exit (no view, an error code, no playbills, an empty source while
     * casting, or the cast device already playing). Callers must treat null as "nothing was
     * started". The parental lock comes from the pin argument, and the blackout flag is passed
     * through unchanged.
     */
    public PlayChannelControl playChannelInView(VideoPlayView videoPlayView,
            PlayRequestContext playRequestContext, ChannelPlaybill channelPlaybill, boolean isCheckLock,
            String pin, String errorCode, String errorMsg, String orderId, boolean isBlackout) {
        DebugLog.info(TAG, "channelPlaybill=" + channelPlaybill, "isCheckLock=" + isCheckLock, "viewShowType="
                + errorCode, "viewShowMessage=" + errorMsg, "subjectId=" + orderId);
        if (null == videoPlayView) {
            DebugLog.debug(TAG, "videoPlayView is null.");
            return null;
        }

        // The view index is the key for every PlayCacheManager call below, so all cached state
        // belongs to this view alone.
        final int index = videoPlayView.getIndex();
        // The message is formatted only when DebugLog.logcatEnable(0) reports true, so the
        // MessageFormat work is skipped otherwise.
        if (DebugLog.logcatEnable(0)) {
            final String logMsg = "Index of VideoPlayView is: {0}.";
            DebugLog.debug(TAG, MessageFormat.format(logMsg, index));
        }

        // A non-null error code means the caller wants a prompt rather than playback; the channel
        // name stays blank when the playbill or its detail is missing, and it is only shown by the
        // unlock prompts.
        if (null != errorCode) {
            String channelName = "";
            if (null != channelPlaybill && null != channelPlaybill.getChannelDetail()) {
                channelName = channelPlaybill.getChannelDetail().getName();
            }
            handleViewAction(errorCode, errorMsg, videoPlayView.getContext(), playRequestContext,
                    videoPlayView, channelName);
            return null;
        }

        // Without at least one playbill entry there is nothing to play, but the cached unlock
        // state and this view's heartbeat are still cleared so the previous playback does not keep
        // running its heartbeat.
        if (!hasPlaybill(channelPlaybill)) {
            PlayCacheManager.clearUnlockedPlaybills();
            PlayCacheManager.stopPlayHeartbeatTask(index);
            DebugLog.debug(TAG, "Channel has not playbill.");
            return null;
        }

        // The media id is resolved before the cast check; it is checked for emptiness only in the
        // cast branch, where an empty id shows an empty error prompt and aborts.
        String mediaId = ProgramRequests.getMediaIdForPlay(channelPlaybill.getChannelDetail());
        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        if (null != castInfo) {
            if (!checkSourceNotEmpty(mediaId, videoPlayView)) {
                return null;
            }
            String channelId = channelPlaybill.getChannelDetail().getId();
            // Finds the program airing at the current NTP time; programId defaults to an empty
            // string so the equals call below never runs on null.
            PlaybillLite playbillLite = PlayCacheManager.findPlaybillLiteAt(
                    channelPlaybill.getPlaybillLiteList(), NTPTime.queryNtpTime());
            String programId = "";
            if (null != playbillLite) {
                programId = playbillLite.getId();
            }
            // the cast device already plays this program, so nothing is started locally
            if (channelId.equals(castInfo.getChannelId()) && programId.equals(castInfo.getMediaId())) {
                DebugLog.debug(TAG, "cast is playing.");
                if (null != playRequestContext) {
                    playRequestContext.onCastConnected();
                }
                return null;
            }
        }

        // These resets happen only after all the checks pass, so an aborted request leaves the
        // earlier unlock cache and heartbeat of this view as they were.
        PlayCacheManager.clearUnlockedPlaybills();
        PlayCacheManager.stopPlayHeartbeatTask(index);

        // The presenter takes its context from the view itself, unlike playChannelOnView, which
        // uses the caller's context.
        DownloadTaskManager PlayPresenter = new DownloadTaskManager(videoPlayView.getContext(),
                playRequestContext, videoPlayView, orderId);
        // The playbill is stored as the next one for this index before the request, and the view
        // is marked not paused with blackout enabled.
        PlayCacheManager.setNextPlaybill(index, channelPlaybill);
        // A non-empty pin gives a type "3" lock that carries the pin; no pin gives a type "0"
        // lock.
        CheckLock checkLock = createCheckLock(pin);

        PlayCacheManager.setPaused(index, false);
        PlayCacheManager.setBlackoutEnabled(index, true);

        videoPlayView.setOnSQMReportListener(SqmMiddle.getInstance(OTTApplication.getInstance()));

        PlayRightManager.getInstance().setListener(playRequestContext);
        // Live play is requested with type "BTV", no program id, and the caller's blackout flag,
        // on the view's own index.
        return PlayRightManager.getInstance().playChannel(PlayPresenter,
                channelPlaybill.getChannelDetail().getId(), null, mediaId, "BTV", checkLock, isBlackout,
                null, videoPlayView.getIndex());
    }

    /**
     * Always builds a lock starting as type "1" and clears the session's cast password. A
     * non-empty pin turns that lock into type "3", stores the pin on the lock and as the cast
     * password. An empty or null pin replaces it with a new type "0" lock, so a type "1" lock is
     * never returned.
     */
    private CheckLock createCheckLock(String pin) {
        CheckLock checkLock = new CheckLock("1");
        // Clearing first means the cast password is either this call's pin or null, never a pin
        // left from an earlier request.
        SessionService.getInstance().getSession().setCastPwd(null);
        if (!TextUtils.isEmpty(pin)) {
            checkLock.setType("3");
            SessionService.getInstance().getSession().setCastPwd(pin);
            checkLock.setPassword(pin);
        } else {
            DebugLog.info(TAG, "CHECK_LOCK");
            checkLock = new CheckLock("0");
        }
        return checkLock;
    }

    /**
     * Same outcome as createCheckLock, but the pin is the password stored in the session, so a
     * saved password makes the lock type "3" without asking the user again. Channel play without
     * lock checking, both VOD paths and all downloads use this builder.
     */
    private CheckLock createCheckLockFromSession() {
        CheckLock checkLock = new CheckLock("1");
        SessionService.getInstance().getSession().setCastPwd(null);

        final String pin = SessionService.getInstance().getSession().getPassword();
        if (!TextUtils.isEmpty(pin)) {
            checkLock.setType("3");
            SessionService.getInstance().getSession().setCastPwd(pin);
            checkLock.setPassword(pin);
        } else {
            DebugLog.info(TAG, "CHECK_LOCK");
            checkLock = new CheckLock("0");
        }
        return checkLock;
    }

    /**
     * Builds the one-line program summary for a recording, split by " | ". A task that is still
     * recording gives the record_now text with its start and end times, for example a 20:00 to
     * 21:30 recording on channel X gives "<record_now> | 20:00 - 21:30 | X". Any other status
     * gives the weekday, the list separator, the date, then the duration in minutes. The task must
     * not be null, but a null status is handled because the constant is on the left of equals.
     */
    private String getProgramInfo(PVRTask PVRTask) {
        StringBuilder programInfo = new StringBuilder();
        if ("RECORDING".equals(PVRTask.getStatus())) {
            programInfo.append(StringResolver.getInstance().resolve(
                    OTTSDK.getApplicationContext().getResources(), R.string.record_now));
            programInfo.append(" | ");

            // The start and end times come as strings, are converted to longs and formatted as
            // hours and minutes.
            String start = DateCalendarUtils.formatDate(
                    OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(PVRTask)),
                    "HH:mm");
            String end = DateCalendarUtils.formatDate(
                    OTTFormat.convertSimpleLong(PVRTaskSecondMining.getEndTime(PVRTask)),
                    "HH:mm");
            programInfo.append(start);
            programInfo.append(" - ");
            programInfo.append(end);
        } else {
            // For finished or other recordings only the start time is used, for both the weekday
            // and the date.
            String weekDay = DateFormatter.getInstance().getWeekdayName(
                    OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(PVRTask)), false);
            programInfo.append(weekDay);
            programInfo.append(PlaybackUtils.getListSeparator());
            String yearMonthDay = PlaybackUtils.getYearMonthDayText(OTTFormat
                    .convertSimpleLong(PVRTaskSecondMining.getStartTime(PVRTask)));
            programInfo.append(yearMonthDay);
            programInfo.append(" | ");
            // The duration is converted to a double before formatMinutes turns it into text.
            String duration = StringUtils.formatMinutes(OTTFormat.convertSimpleDouble(SynchysisPVRTaskMining
                    .getDuration(PVRTask)));
            programInfo.append(duration);
        }
        // The channel name is appended only when it resolves to non-empty text, so there is no
        // trailing separator without a name.
        String channelName = PvrUiUtil.resolveChannelName(null, PVRTask);
        if (!TextUtils.isEmpty(channelName)) {
            programInfo.append(" | ");
            programInfo.append(channelName);
        }
        return programInfo.toString();
    }

    /**
     * Plays a live channel on the default view 999 with no pin, so playChannelInView builds a type
     * "0" lock and requests play with blackout off.
     */
    public PlayChannelControl playChannel(PlayRequestContext playRequestContext,
            ChannelPlaybill channelPlaybill, boolean isCheckLock, String errorCode, String errorMsg,
            String orderId) {
        DebugLog.info(TAG, "channelPlaybill=" + channelPlaybill, "isCheckLock=" + isCheckLock, "viewShowType="
                + errorCode, "viewShowMessage=" + errorMsg, "subjectId=" + orderId);
        // If view 999 is not registered, getView gives null and playChannelInView returns null at
        // once.
        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);
        return playChannelInView(videoPlayView, playRequestContext, channelPlaybill, isCheckLock, null,
                errorCode, errorMsg, orderId, false);
    }

    /**
     * Convenience form of playChannelOnView that always targets view 999.
     */
    public PlayChannelControl playChannelDefault(Context context, PlayRequestContext requestContext,
            ChannelPlaybill channelPlaybill, boolean isCheckLock, String errorCode, String errorMsg,
            String fromSTBPlayPosition, String orderId) {
        return playChannelOnView(context, requestContext, channelPlaybill, isCheckLock, errorCode,
                errorMsg, fromSTBPlayPosition, orderId, 999);
    }

    /**
     * Plays a channel as "PLTV" on the view at the given index, either at the time pulled from the
     * set-top box or at the program under the view's current position. Unlike playChannelInView it
     * has no cast check and does not clear the unlocked playbill cache.
     */
    public PlayChannelControl playChannelOnView(Context context, PlayRequestContext requestContext,
            ChannelPlaybill channelPlaybill, boolean isCheckLock, String errorCode, String errorMsg,
            String fromSTBPlayPosition, String orderId, int index) {
        DebugLog.info(TAG, "channelPlaybill=" + channelPlaybill, "isCheckLock=" + isCheckLock, "viewShowType="
                + errorCode, "viewShowMessage=" + errorMsg, "pullFromSTBPlayPosition=" + fromSTBPlayPosition,
                "subjectId=" + orderId);

        // A missing view returns null without showing anything.
        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(index);
        if (null == videoPlayView) {
            return null;
        }

        if (null != errorCode) {
            String channelName = "";
            if (null != channelPlaybill && null != channelPlaybill.getChannelDetail()) {
                channelName = channelPlaybill.getChannelDetail().getName();
            }
            handleViewAction(errorCode, errorMsg, context, requestContext, videoPlayView, channelName);
            return null;
        }

        // Only the heartbeat for this index is stopped when there is no playbill; the unlocked
        // playbill cache is left as it is.
        if (!hasPlaybill(channelPlaybill)) {
            PlayCacheManager.stopPlayHeartbeatTask(index);
            DebugLog.debug(TAG, "Channel has not playbill.");
            return null;
        }

        String mediaId = ProgramRequests.getMediaIdForPlay(channelPlaybill.getChannelDetail());
        // Here an empty media id always aborts with an empty error prompt, whether or not a cast
        // session exists.
        if (!checkSourceNotEmpty(mediaId, videoPlayView)) {
            return null;
        }

        videoPlayView.setOnSQMReportListener(SqmMiddle.getInstance(OTTApplication.getInstance()));

        // The old heartbeat for this index is stopped before a new presenter is built for the same
        // view.
        PlayCacheManager.stopPlayHeartbeatTask(index);

        DownloadTaskManager PlayPresenter = new DownloadTaskManager(context, requestContext, videoPlayView,
                orderId);

        // a position pulled from the set-top box picks the program at that time instead of the view's position
        PlaybillLite playbillLite2Play = null;
        // A non-empty position is handed to the presenter as its player token, the view is marked
        // paused with blackout disabled, and the program is looked up at that time. Long.parseLong
        // throws NumberFormatException out of this method for a non-empty value that is not a
        // number.
        if (!TextUtils.isEmpty(fromSTBPlayPosition)) {
            PlayPresenter.setPlayerToken(fromSTBPlayPosition);
            PlayCacheManager.setNextPlaybill(index, channelPlaybill);
            PlayCacheManager.setPaused(index, true);
            PlayCacheManager.setBlackoutEnabled(index, false);
            playbillLite2Play = PlayCacheManager.getNextPlaybillLiteAt(index,
                    Long.parseLong(fromSTBPlayPosition));
        } else {
            // Without a pulled position the program is found from the view's current playback
            // position.
            playbillLite2Play = PlayCacheManager.getCurrentPlaybillLiteAt(
                    index, videoPlayView.getCurrentPostion());
        }

        // With isCheckLock true the lock is built with no pin, so it is always type "0"; otherwise
        // the session password decides between type "3" and type "0".
        CheckLock checkLock = null;
        if (isCheckLock) {
            checkLock = createCheckLock((String) null);
        } else {
            checkLock = createCheckLockFromSession();
        }

        String programId = null;
        // No program id is sent when there is no program at that time or the program is a fill
        // program, so the request then covers the channel only.
        if (null != playbillLite2Play && !PlaybillLiteMining.isFillProgram(playbillLite2Play)) {
            programId = playbillLite2Play.getId();
        }

        PlayRightManager.getInstance().setListener(requestContext);
        // Both lock branches above return a lock, so the blackout argument passed here evaluates
        // to true.
        return PlayRightManager.getInstance().playChannel(PlayPresenter,
                channelPlaybill.getChannelDetail().getId(), programId, mediaId, "PLTV", checkLock,
                (checkLock != null), null, index);
    }

    /**
     * Plays a catch-up program on view 999 as "CUTV", using ids the caller already has instead of
     * a playbill. The blackout flag only controls whether the presenter shows its dialog, and the
     * play request itself always goes with blackout false.
     */
    public PlayChannelControl playCutvChannel(Context context, PlayRequestContext requestContext,
            String channelId, String programId, String mediaId, boolean isCheckLock, String errorCode,
            String errorMsg, String orderId, boolean isBlackout) {
        DebugLog.info(TAG, "channelId=" + channelId, "playbillId=" + programId, "mediaId=" + mediaId,
                "isCheckLock=" + isCheckLock, "viewShowType=" + errorCode, "viewShowMessage=" + errorMsg,
                "subjectId=" + orderId, "isBlackout=" + isBlackout);

        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);
        if (null == videoPlayView) {
            return null;
        }

        if (null != errorCode) {
            // In the error branch the channel detail is looked up by id only to get a name for the
            // prompt; an unknown channel leaves the name blank.
            ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(channelId);
            String channelName = "";
            if (channelDetail != null) {
                channelName = channelDetail.getName();
            }
            handleViewAction(errorCode, errorMsg, context, requestContext, videoPlayView, channelName);
            return null;
        }

        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        if (null != castInfo) {
            if (!checkSourceNotEmpty(mediaId, videoPlayView)) {
                return null;
            }

            String playbillId = programId;
            // The program id is compared with the cast media id, so it must be non-null whenever
            // cast info exists; the media id was already checked for emptiness just above.
            if (playbillId.equals(castInfo.getMediaId())) {
                DebugLog.debug(TAG, "cast is playing.");
                if (null != requestContext) {
                    requestContext.onCastConnected();
                }
                return null;
            }
        }

        videoPlayView.setOnSQMReportListener(SqmMiddle.getInstance(OTTApplication.getInstance()));

        // View 999 is marked not paused and blackout disabled before its heartbeat is stopped and
        // the new request is built.
        PlayCacheManager.setPaused(999, false);
        PlayCacheManager.setBlackoutEnabled(999, false);

        PlayCacheManager.stopPlayHeartbeatTask(999);

        DownloadTaskManager PlayPresenter = new DownloadTaskManager(context, requestContext, videoPlayView,
                orderId);
        PlayPresenter.setNeedShowDialog(isBlackout);

        // Catch-up always uses a type "0" lock because no pin is passed.
        CheckLock checkLock = createCheckLock((String) null);

        PlayRightManager.getInstance().setListener(requestContext);
        return PlayRightManager.getInstance().playChannel(PlayPresenter, channelId, programId, mediaId,
                "CUTV", checkLock, false, null, 999);
    }

    /**
     * Plays a VOD, episode or trailer on view 999. It returns null on a missing view, an error
     * code, a matching cast session, or a season id without a media id. Otherwise it passes the
     * bookmark and trailer flags to the presenter and asks PlayRightManager with a lock built from
     * the session password.
     */
    public PlayVODControl playVod(Context context, PlayVodTarget playVodRequestContext, String vodId,
            String seasonId, String mediaId, boolean isCheckLock, String errorCode, String errorMsg,
            boolean isPlayFromBookmark, boolean isTrailer, String orderId) {
        DebugLog.info(TAG, "vodId=" + vodId, "seriesId=" + seasonId, "mediaId=" + mediaId, "isCheckLock="
                + isCheckLock, "viewShowType=" + errorCode, "viewShowMessage=" + errorMsg, "isPlayFromBookmark="
                + isPlayFromBookmark, "isTrailer=" + isTrailer, "subjectId=" + orderId);

        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);
        if (null == videoPlayView) {
            DebugLog.debug(TAG, "videoPlayView is null");
            return null;
        }

        if (null != errorCode) {
            handleViewAction(errorCode, errorMsg, context, playVodRequestContext, videoPlayView, "");
            return null;
        }

        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        if (null != castInfo) {
            if (!checkSourceNotEmpty(mediaId, videoPlayView)) {
                return null;
            }

            // mediaId cannot be empty here because the check above returns first, so equals is
            // safe to call on it.
            if (mediaId.equals(castInfo.getMediaId())) {
                DebugLog.debug(TAG, "cast is playing.");
                if (null != playVodRequestContext) {
                    playVodRequestContext.onCastConnected();
                }
                return null;
            }
        }

        // A season request needs a concrete media id; without one the method returns null and
        // shows no prompt, unlike the cast branch, which shows an empty error.
        if (!TextUtils.isEmpty(seasonId) && TextUtils.isEmpty(mediaId)) {
            return null;
        }
        videoPlayView.setOnSQMReportListener(SqmMiddle.getInstance(OTTApplication.getInstance()));

        PlayCacheManager.stopPlayHeartbeatTask(999);

        DownloadTaskManager PlayPresenter = new DownloadTaskManager(context, playVodRequestContext,
                videoPlayView, orderId);

        // The bookmark flag goes to setPending and the trailer flag to setControlsHidden; both are
        // set before the request starts.
        PlayPresenter.setPending(isPlayFromBookmark);
        PlayPresenter.setControlsHidden(isTrailer);

        CheckLock checkLock = createCheckLockFromSession();
        return PlayRightManager.getInstance().playVod(PlayPresenter, vodId, seasonId, mediaId, checkLock);
    }

    /**
     * Same flow as playVod, with two differences: a PlaybackListener is handed to the presenter
     * and to any click listener bound for a prompt, and the lock depends on the content's
     * isControlled and isLocked flags as well as the session password.
     */
    public PlayVODControl playVodWithExtra(Context context, PlayVodTarget target, PlaybackListener playbackListener,
            String vodId, String seasonId, String mediaId, boolean userPin, String errorCode, String errorMsg,
            boolean isPlayFromBookmark, boolean isTrailer, String orderId, String isControlled, String isLocked) {
        DebugLog.info(TAG, "vodId=" + vodId, "seriesId=" + seasonId, "mediaId=" + mediaId, "isCheckLock="
                + userPin, "viewShowType=" + errorCode, "viewShowMessage=" + errorMsg, "isPlayFromBookmark="
                + isPlayFromBookmark, "isTrailer=" + isTrailer, "subjectId=" + orderId);

        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);
        if (null == videoPlayView) {
            DebugLog.debug(TAG, "videoPlayView is null");
            return null;
        }

        if (null != errorCode) {
            handleViewActionWithExtra(errorCode, errorMsg, context, target, playbackListener, videoPlayView,
                    "");
            return null;
        }

        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        if (null != castInfo) {
            if (!checkSourceNotEmpty(mediaId, videoPlayView)) {
                return null;
            }

            if (mediaId.equals(castInfo.getMediaId())) {
                DebugLog.debug(TAG, "cast is playing.");
                if (null != target) {
                    target.onCastConnected();
                }
                return null;
            }
        }

        if (!TextUtils.isEmpty(seasonId) && TextUtils.isEmpty(mediaId)) {
            return null;
        }
        videoPlayView.setOnSQMReportListener(SqmMiddle.getInstance(OTTApplication.getInstance()));

        PlayCacheManager.stopPlayHeartbeatTask(999);

        // This constructor also takes the playback listener, which the plain playVod path does not
        // pass.
        DownloadTaskManager PlayPresenter = new DownloadTaskManager(context, target, playbackListener,
                videoPlayView, orderId);

        PlayPresenter.setPending(isPlayFromBookmark);
        PlayPresenter.setControlsHidden(isTrailer);

        // The session password is used only when both flags equal "1"; otherwise the lock is type
        // "0".
        CheckLock checkLock = createCheckLockWithControl(isControlled, isLocked);
        return PlayRightManager.getInstance().playVod(PlayPresenter, vodId, seasonId, mediaId, checkLock);
    }

    /**
     * Plays a network recording on view 999. The heartbeat and the recording blackout task for
     * that view are stopped first, even when the method then returns null because the cast device
     * already plays this task. When cast info exists the task must be non-null, since its id is
     * compared with the cast media id.
     */
    public PlayPVRControl playPvr(Context context, DownloadTarget requestContext, PVRTask pvrTask,
            boolean isCheckLock, String orderId) {

        DebugLog.info(TAG, "pvrTask=" + pvrTask, "isCheckLock=" + isCheckLock);

        PlayCacheManager.stopPlayHeartbeatTask(999);
        PlayCacheManager.stopPvrBlackoutTask(999);

        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);

        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        if (null != castInfo) {
            if (pvrTask.getId().equals(castInfo.getMediaId())) {
                DebugLog.debug(TAG, "cast is playing.");
                if (null != requestContext) {
                    requestContext.onCastConnected();
                }
                return null;
            }
        }

        DownloadTaskManager PlayPresenter = new DownloadTaskManager(context, requestContext, videoPlayView,
                orderId);
        // Recording playback always uses a type "0" lock because no pin is passed.
        final CheckLock checkLock = createCheckLock((String) null);
        return PlayRightManager.getInstance().playPvr(PlayPresenter, pvrTask, checkLock);
    }

    /**
     * Starts a download for the VOD held by the target, whose detail must be non-null. A film with
     * no episodes sends its own media file id, and childVodIds stays null. A series sends one
     * child id for each episode that has a VOD, and a media id only where that VOD has a media
     * file. For example, three episodes, one without a VOD and one whose VOD lacks a file, give
     * two child ids and one media id, so the two lists can differ in length.
     */
    public DownloadVODControl downloadVod(Context context, DownloadVODTarget downloadVODRequestContext,
            boolean isCheckLock, String orderId) {
        VODDetail vodDetail = downloadVODRequestContext.getVODDetail();
        DebugLog.info(TAG, "vodId=" + vodDetail.getId());

        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);
        DownloadPresenter downloadPresenter = new DownloadPresenter(context, downloadVODRequestContext,
                videoPlayView, orderId);

        final CheckLock checkLock = createCheckLockFromSession();

        List<Episode> episodes = vodDetail.getEpisodeList();
        List<String> mediaIds = new ArrayList<String>();
        List<String> childVodIds = null;
        if (CollectionUtil.isEmpty(episodes)) {
            VODMediaFile vodMediaFile = VODDetailMining.getVODMediaFile(vodDetail);
            if (vodMediaFile != null) {
                mediaIds.add(vodMediaFile.getId());
            }
        } else {
            childVodIds = new ArrayList<String>();
            for (Episode episode : episodes) {
                VOD diffVod = episode.getVOD();
                if (diffVod != null) {
                    VODMediaFile vodMediaFile = VODMining.getVODMediaFile(diffVod);
                    childVodIds.add(diffVod.getId());
                    if (vodMediaFile != null) {
                        mediaIds.add(vodMediaFile.getId());
                    }
                }
            }
        }

        return PlayRightManager.getInstance().downloadVod(downloadPresenter, vodDetail.getId(), childVodIds,
                mediaIds, checkLock);
    }

    /**
     * Downloads a catch-up program; the target must hold a non-null PlaybillLite, because its id
     * is read without a check.
     */
    public DownloadCUTVControl downloadCutv(Context context,
            DownloadCUTVTarget downloadCUTVRequestContext, String mediaId, boolean isCheckLock, String orderId) {
        PlaybillLite playbillLite = downloadCUTVRequestContext.getPlaybillLite();

        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);
        DownloadPresenter downloadPresenter = new DownloadPresenter(context, downloadCUTVRequestContext,
                videoPlayView, orderId);

        final CheckLock checkLock = createCheckLockFromSession();

        return PlayRightManager.getInstance().downloadCutv(downloadPresenter, playbillLite.getId(), mediaId,
                checkLock);
    }

    /**
     * Downloads a network recording by task id and file id with a lock built from the session
     * password.
     */
    public DownloadNPVRControl downloadNpvr(Context context,
            DownloadNPVRTarget downloadNPVRRequestContext, String npvrTaskId, boolean isCheckLock,
            String orderId, String fileId) {
        DebugLog.info(TAG, "taskId=" + npvrTaskId);

        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);
        DownloadPresenter downloadPresenter = new DownloadPresenter(context, downloadNPVRRequestContext,
                videoPlayView, orderId);

        final CheckLock checkLock = createCheckLockFromSession();

        return PlayRightManager.getInstance().downloadNpvr(downloadPresenter, npvrTaskId, checkLock, fileId);
    }

    /**
     * True only for a non-null ChannelPlaybill whose playbill list is non-null and has at least
     * one entry.
     */
    private boolean hasPlaybill(ChannelPlaybill channelPlaybill) {
        boolean hasPlaybill = false;
        if (null != channelPlaybill) {
            List<PlaybillLite> playbillLites = channelPlaybill.getPlaybillLiteList();
            if (null != playbillLites && playbillLites.size() > 0) {
                hasPlaybill = true;
            }
        }
        return hasPlaybill;
    }

    // shows an empty error on the view when there is no media to play
    private boolean checkSourceNotEmpty(String mediaId, VideoPlayView videoPlayView) {
        if (TextUtils.isEmpty(mediaId)) {
            if (null != videoPlayView) {
                videoPlayView.showErrorPrompt((String) null);
            }
            return false;
        }
        return true;
    }

    /**
     * Turns an error code into a prompt on the view, binding the stored click listeners to this
     * request and its PlaybackListener first. Unknown codes do nothing. Switching on a String
     * throws on null, so callers check for null before calling.
     */
    private void handleViewActionWithExtra(String errorCode, String errorMsg, Context context,
            DownloadTarget requestContext, PlaybackListener playbackListener, VideoPlayView videoPlayView,
            String channelName) {
        switch (errorCode) {
            case "replay":
                DebugLog.info(TAG, "showReplayView");
                videoPlayView.showReplayView();
                break;

            // Each unlock code binds the primary click listener and then shows the lock prompt
            // with the type from getUnlockType and the channel name.
            case "channelUnlock":
                notifyListenersWithExtra(context, requestContext, playbackListener, videoPlayView, errorCode);
                videoPlayView.showPrompt(PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex()), true, getUnlockType(errorCode), channelName);
                break;
            case "programUnlock":
                notifyListenersWithExtra(context, requestContext, playbackListener, videoPlayView, errorCode);
                videoPlayView.showPrompt(PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex()), true, getUnlockType(errorCode), channelName);
                break;
            case "vodUnlock":
                notifyListenersWithExtra(context, requestContext, playbackListener, videoPlayView, errorCode);
                videoPlayView.showPrompt(PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex()), true, getUnlockType(errorCode), channelName);
                break;
            case "subscribe":
            case "subscribe_replay":
            case "subscribed_playFilm":

                // Guests get the login prompt instead of a subscription prompt, and no listener is
                // bound for them.
                if (SessionService.getInstance().getSession().isGuest()) {
                    showLoginView(videoPlayView, false);
                } else {
                    notifyListenersWithExtra(context, requestContext, playbackListener, videoPlayView, errorCode);
                    // The replay flag is true only for "subscribe_replay" and the film flag only
                    // for "subscribed_playFilm"; plain "subscribe" sends both as false.
                    videoPlayView
                            .showSubscribePrompt(PlayCacheManager
                                    .getTertiaryClickListener(videoPlayView.getIndex()),
                                    Boolean.valueOf("subscribe_replay".equals(errorCode)),
                                    Boolean.valueOf("subscribed_playFilm".equals(errorCode)));
                }
                break;
            case "orderChange":
                videoPlayView.showOrderChangePrompt();
                break;

            case "error":
                videoPlayView.showErrorPrompt(errorMsg);
                break;

            case "idle":
                videoPlayView.resetPlayState();
                break;

            // The secondary click listener is bound first so a tap on the network-type prompt
            // continues this request.
            case "networkChange":
                notifyListenersWithExtra(context, requestContext, playbackListener, videoPlayView, errorCode);
                videoPlayView.showNetworkTypePrompt(PlayCacheManager.getSecondaryClickListener(videoPlayView
                        .getIndex()));
                break;
            case "GEOBlocked":
                videoPlayView.onGeoBlocked();
                break;
            case "login":
                showLoginView(videoPlayView, false);
                break;
            case "login_replay":
                showLoginView(videoPlayView, true);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as handleViewActionWithExtra, but listeners are bound through notifyListeners,
     * which passes no PlaybackListener.
     */
    private void handleViewAction(String errorCode, String errorMsg, Context context,
            DownloadTarget requestContext, VideoPlayView videoPlayView, String channelName) {
        switch (errorCode) {
            case "replay":
                DebugLog.info(TAG, "showReplayView");
                videoPlayView.showReplayView();
                break;

            case "channelUnlock":
                notifyListeners(context, requestContext, videoPlayView, errorCode);
                videoPlayView.showPrompt(PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex()), true, getUnlockType(errorCode), channelName);
                break;
            case "programUnlock":
                notifyListeners(context, requestContext, videoPlayView, errorCode);
                videoPlayView.showPrompt(PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex()), true, getUnlockType(errorCode), channelName);
                break;
            case "vodUnlock":
                notifyListeners(context, requestContext, videoPlayView, errorCode);
                videoPlayView.showPrompt(PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex()), true, getUnlockType(errorCode), channelName);
                break;
            case "subscribe":
            case "subscribe_replay":
            case "subscribed_playFilm":

                if (SessionService.getInstance().getSession().isGuest()) {
                    showLoginView(videoPlayView, false);
                } else {
                    notifyListeners(context, requestContext, videoPlayView, errorCode);
                    videoPlayView
                            .showSubscribePrompt(PlayCacheManager
                                    .getTertiaryClickListener(videoPlayView.getIndex()),
                                    Boolean.valueOf("subscribe_replay".equals(errorCode)),
                                    Boolean.valueOf("subscribed_playFilm".equals(errorCode)));
                }
                break;
            case "orderChange":
                videoPlayView.showOrderChangePrompt();
                break;

            case "error":
                videoPlayView.showErrorPrompt(errorMsg);
                break;

            case "idle":
                videoPlayView.resetPlayState();
                break;

            case "networkChange":
                notifyListeners(context, requestContext, videoPlayView, errorCode);
                videoPlayView.showNetworkTypePrompt(PlayCacheManager.getSecondaryClickListener(videoPlayView
                        .getIndex()));
                break;
            case "GEOBlocked":
                videoPlayView.onGeoBlocked();
                break;
            case "login":
                showLoginView(videoPlayView, false);
                break;
            case "login_replay":
                showLoginView(videoPlayView, true);
                break;
            default:
                break;
        }
    }

    /**
     * Rebinds the click listener stored for this view index to the current context, target,
     * listener and view, so a tap on the coming prompt acts on this request rather than an older
     * one. A listener is bound only when it is a PlayerBinder. The tertiary listener is bound for
     * "subscribe" and "subscribe_replay", the secondary for "networkChange", and the primary for
     * the three unlock codes.
     */
    private void notifyListenersWithExtra(Context context, DownloadTarget requestContext,
            PlaybackListener playbackListener, VideoPlayView videoPlayView, String errorCode) {
        if ("networkChange".equals(errorCode)
                && PlayCacheManager.getSecondaryClickListener(videoPlayView.getIndex()) instanceof PlayerBinder) {
            DebugLog.debug(TAG, "videoPlayView=" + videoPlayView.hashCode());
            ((PlayerBinder) PlayCacheManager.getSecondaryClickListener(videoPlayView.getIndex())).bind(
                    context, requestContext, playbackListener, videoPlayView);
        }

        if (("subscribe".equals(errorCode) || "subscribe_replay".equals(errorCode))
                && PlayCacheManager.getTertiaryClickListener(videoPlayView.getIndex()) instanceof PlayerBinder) {
            ((PlayerBinder) PlayCacheManager.getTertiaryClickListener(videoPlayView.getIndex())).bind(
                    context, requestContext, playbackListener, videoPlayView);
        }

        if (("channelUnlock".equals(errorCode) || "programUnlock".equals(errorCode) || "vodUnlock"
                .equals(errorCode))
                && PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex()) instanceof PlayerBinder) {
            ((PlayerBinder) PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex())).bind(context,
                    requestContext, playbackListener, videoPlayView);
        }
    }

    /**
     * Same selection of listeners as notifyListenersWithExtra, but it calls bindWithoutAdapter,
     * which takes no PlaybackListener.
     */
    private void notifyListeners(Context context, DownloadTarget requestContext, VideoPlayView videoPlayView,
            String errorCode) {
        if ("networkChange".equals(errorCode)
                && PlayCacheManager.getSecondaryClickListener(videoPlayView.getIndex()) instanceof PlayerBinder) {
            DebugLog.debug(TAG, "videoPlayView=" + videoPlayView.hashCode());
            ((PlayerBinder) PlayCacheManager.getSecondaryClickListener(videoPlayView.getIndex()))
                    .bindWithoutAdapter(context, requestContext, videoPlayView);
        }

        if (("subscribe".equals(errorCode) || "subscribe_replay".equals(errorCode))
                && PlayCacheManager.getTertiaryClickListener(videoPlayView.getIndex()) instanceof PlayerBinder) {
            ((PlayerBinder) PlayCacheManager.getTertiaryClickListener(videoPlayView.getIndex()))
                    .bindWithoutAdapter(context, requestContext, videoPlayView);
        }

        if (("channelUnlock".equals(errorCode) || "programUnlock".equals(errorCode) || "vodUnlock"
                .equals(errorCode))
                && PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex()) instanceof PlayerBinder) {
            ((PlayerBinder) PlayCacheManager.getPrimaryClickListener(videoPlayView.getIndex()))
                    .bindWithoutAdapter(context, requestContext, videoPlayView);
        }
    }

    // 1 = channel lock, 2 = program lock, 3 = VOD lock
    private int getUnlockType(String errorCode) {
        // Any code other than the first two maps to 3, so "vodUnlock" gives 3, and so would an
        // unexpected code.
        return ("channelUnlock".equals(errorCode)) ? 1 : ("programUnlock"
                .equals(errorCode)) ? 2 : 3;
    }

    /**
     * The login page is opened from the context of the clicked view; a null player view shows
     * nothing, and isReplay selects the replay form of the prompt.
     */
    private void showLoginView(VideoPlayView videoPlayView, boolean isReplay) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerSetupHelper.startLoginPage(view.getContext());
            }
        };

        if (videoPlayView != null) {
            videoPlayView.showLoginPrompt(listener, isReplay);
        }
    }

    /**
     * Opens the full-screen player for a recording, and does nothing for a null task. The Playable
     * gets play type 3, the converted bean, the pulled position and the parent task name. The
     * Playable and the raw task go as encrypted JSON strings under "playable" and
     * "current_play_pvr". A non-empty file format that is not an integer makes Integer.parseInt
     * throw before the activity starts.
     */
    public void startPvrPlayActivity(Activity activity, PVRTask currentPVR, String videoCodec, String fileFormat, long pullFromSTBPlayPosition) {
        DebugLog.debug(TAG, "currentPVR=" + currentPVR);

        if (currentPVR != null) {
            Intent intent = new Intent(activity, FullPlayActivity.class);
            Playable playable = new Playable();
            playable.setPlayType(3);
            playable.setPVRTask(toPvrBean(currentPVR));
            playable.setPullFromSTBPlayPosition(pullFromSTBPlayPosition);
            playable.setParentPVRTaskName(RecordingState.getInstance().getChannelName());

            playable.setVideoCodec(videoCodec);
            if (!TextUtils.isEmpty(fileFormat)) {
                playable.setFileFormat(Integer.parseInt(fileFormat));
            }

            intent.putExtra("playable", OTTMemorySecurity.encrypt(JsonParse.toJsonString(playable)));
            intent.putExtra("current_play_pvr", OTTMemorySecurity.encrypt(JsonParse.toJsonString(currentPVR)));
            activity.startActivity(intent);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, FullPlayActivity.class.getName());
        }
    }

    /**
     * Same as startPvrPlayActivity with -1L passed as the pulled position.
     */
    public void startPvrPlayActivityDefault(Activity activity, PVRTask currentPVR, String videoCodec, String fileFormat) {
        DebugLog.debug(TAG, "currentPVR=" + currentPVR);
        startPvrPlayActivity(activity, currentPVR, videoCodec, fileFormat, -1L);
    }

    /**
     * Copies the task's ids, name, times and duration into a bean, adds server addresses, poster,
     * first file id and channel name, plus the season label (possibly null) and the program
     * summary. The whole task is also stored as encrypted JSON. The task name fills both the
     * recording name and the program name.
     */
    public PVRBean toPvrBean(PVRTask pvr) {
        PVRBean playBean = new PVRBean();
        playBean.setPVRId(pvr.getId());
        playBean.setPVRName(pvr.getName());
        playBean.setPlayBillID(pvr.getPlaybillId());
        playBean.setChannelID(pvr.getChannelId());
        playBean.setBeginTime(pvr.getStartTime());
        playBean.setEndTime(pvr.getEndTime());
        playBean.setDuration(pvr.getDuration());
        playBean.setHCSSlaveAddressList(PVRTaskSecondMining.getHCSSlaveAddressList(pvr));
        playBean.setPictureURL(PVRTaskSecondMining.getPoster(pvr));
        playBean.setProgramName(pvr.getName());
        playBean.setSeriesInfo(getSeasonEpisodeInfo(pvr));
        playBean.setProgramInfo(getProgramInfo(pvr));
        playBean.setFileId(PVRTaskSecondMining.getFirstFileId(pvr));
        String channelName = PvrUiUtil.resolveChannelName(null, pvr);
        playBean.setChannelName(channelName);
        playBean.setPVRTaskContent(OTTMemorySecurity.encrypt(JsonParse.toJsonString(pvr)));
        return playBean;
    }

    /**
     * Builds a type "3" lock with the session password only when that password is non-empty and
     * both isLocked and isControlled equal "1"; for example isLocked "1" with isControlled "0"
     * gives a type "0" lock even with a saved password. Like the other builders, it clears the
     * cast password first and sets it only in the pin case.
     */
    private CheckLock createCheckLockWithControl(String isControlled, String isLocked) {
        DebugLog.info(TAG, "setCheckLock isControlled is " + isControlled + " , isLocked is " + isLocked);

        CheckLock checkLock = new CheckLock("1");
        SessionService.getInstance().getSession().setCastPwd(null);

        final String pin = SessionService.getInstance().getSession().getPassword();
        if (!TextUtils.isEmpty(pin) && "1".equals(isLocked) && "1".equals(isControlled)) {
            checkLock.setType("3");
            SessionService.getInstance().getSession().setCastPwd(pin);
            checkLock.setPassword(pin);
        } else {
            DebugLog.info(TAG, "CHECK_LOCK");
            checkLock = new CheckLock("0");
        }
        return checkLock;
    }

    /**
     * Builds the query for the child recordings of a periodic recording. It covers network
     * recordings in the recording, success, partial success and other states, limits the scope to
     * children, and filters by device. The periodic id is taken from RecordingState's program
     * name, the layout starts at "0", and playbill-based and time-based policies are both
     * included.
     */
    public PVRCondition buildPvrCondition() {
        SinglePVRFilter singlePVRFilter = new SinglePVRFilter();
        singlePVRFilter.setStorageType("NPVR");
        List<String> records = new ArrayList<String>();
        records.add("RECORDING");
        records.add("SUCCESS");
        records.add("PART_SUCCESS");
        records.add("OTHER");
        singlePVRFilter.setStatus(records);
        singlePVRFilter.setScope("OnlyChild");
        singlePVRFilter.setPeriodicPVRId(RecordingState.getInstance().getProgramName());
        singlePVRFilter.setIsFilterByDevice("1");
        PVRCondition condition = new PVRCondition(singlePVRFilter, null, new Layout("0"));
        List<String> filter = new ArrayList<String>();
        filter.add("PlaybillBased");
        filter.add("TimeBased");
        condition.setPolicyType(filter);
        return condition;
    }
}
