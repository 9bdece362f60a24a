/*
 * Connects one player slot's events to the playback services. It implements PlayerControl and
 * forwards many callbacks to a PlayRequestContext. Other callbacks become cache, play-right,
 * playbill-query, report and bookmark calls, mostly keyed by playerIndex. To switch playback, it
 * looks up the cached playbill covering a time in PlayCacheManager. It then either asks
 * PlayRightManager to play the channel in "PLTV" or "BTV" mode with a CheckLock, or switches
 * directly to that program. The switch paths in playPltv, playBtv, seekPlayback, showOrderDialog
 * and playChannel first stop the slot's pending switch-program task, and status and error
 * callbacks stop per-slot tasks before passing the event on.
 */
package com.huawei.ott.playback.switcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ott.bookmark.BookmarkManager;
import com.huawei.ott.pvr.PvrQueryLauncher;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.download.task.playright.DownloadTaskManager;
import com.huawei.ott.download.task.PlayRightManager;
import com.huawei.ott.playbill.PlaybillCallback;
import com.huawei.ott.playbill.PlaybillQuery;
import com.huawei.ott.report.ReportManager;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.composite.player.bean.Bookmark;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.bean.ReportRecord;
import com.huawei.ott.composite.player.callback.ChannelListener;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.composite.player.cast.NotificationHelper;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.CheckLock;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListByChannelContextRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.QueryPlaybillListByChannelContextResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.tv.activity.BaseChannelDetailActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.service.mining.PlaybillLiteMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Keeps only the callback and the slot index as its own state; playbills, play mode and background
 * tasks live in PlayCacheManager and are addressed through playerIndex.
 */
public class PlaybackSwitcher implements PlayerControl {
    private static final String TAG = "b";
    /**
     * Receives forwarded player events and is also handed to every DownloadTaskManager built for a
     * play request; some methods null-check it first, others call it directly and so need it
     * non-null.
     */
    private PlayRequestContext playCallback;
    /**
     * Selects the player slot for most cache, view, play-right and query calls; the constructor
     * always overwrites the initial value.
     */
    private int playerIndex = 999;

    public PlaybackSwitcher(PlayRequestContext playRequestContext, int playerIndex) {
        this.playCallback = playRequestContext;
        this.playerIndex = playerIndex;
    }

    /**
     * Builds the lock argument for play requests and keeps the session's cast password in step
     * with it. With an empty session password it returns CheckLock("0") and leaves the cast
     * password null. Otherwise it returns a CheckLock("1") of type "3" that carries the password,
     * and copies the password into the cast password. It never returns null.
     */
    private CheckLock createCheckLock() {
        CheckLock checkLock = new CheckLock("1");
        // Clearing first means an earlier cast password is dropped whenever the session password
        // has since become empty.
        SessionService.getInstance().getSession().setCastPwd(null);
        String password = SessionService.getInstance().getSession().getPassword();
        if (TextUtils.isEmpty(password)) {
            DebugLog.info(TAG, "CHECK_LOCK");
            return new CheckLock("0");
        }
        checkLock.setType("3");
        SessionService.getInstance().getSession().setCastPwd(password);
        checkLock.setPassword(password);
        return checkLock;
    }

    /**
     * Requests time-shifted playback of the current channel at the view's playhead. It stops the
     * pending switch task and finds the cached playbill under the playhead. It refocuses the
     * callback on that program, then asks PlayRightManager to play the channel in "PLTV" mode. The
     * DownloadTaskManager built here carries the context, callback, view and subjectId into that
     * request.
     */
    private void playPltv(Context context, String subjectId) {
        DebugLog.debug(TAG, "stopSwitchProgramTask,play PLTV.");
        PlayCacheManager.stopSwitchProgramTask(playerIndex);
        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(playerIndex);
        DownloadTaskManager playTask = new DownloadTaskManager(context, playCallback, videoPlayView, subjectId);
        // The time-shift position comes from the view, not from a caller's time, so callers such
        // as playProgram do not control where PLTV resumes.
        long currentPostion = videoPlayView.getCurrentPostion();
        PlaybillLite playbillLite = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, currentPostion);
        // Without a cached playbill at the playhead, nothing is refocused or requested; the switch
        // task has already been stopped, though.
        if (playbillLite == null) {
            DebugLog.debug(TAG, "The channel has't current playbill.");
            return;
        }
        String id;
        // Filler entries yield a null id, so the callback refocuses no program and the play
        // request carries no playbill id.
        if (PlaybillLiteMining.isFillProgram(playbillLite)) {
            id = null;
        } else {
            id = playbillLite.getId();
        }
        if (playCallback != null) {
            playCallback.refocusPlayingProgram(id);
        }
        // The channel comes from the slot's current cached playbill, which must be present once a
        // playbill was found above.
        ChannelDetail channelDetail = PlayCacheManager.getCurrentPlaybill(playerIndex).getChannelDetail();
        // Picks the media id from the channel's physical channel list; this id selects the stream
        // in the play request.
        String ottMediaIdForPlay = NameSpaceCheckService.getOTTMediaIdForPlay(channelDetail.getPhysicalChannelList());
        CheckLock createCheckLock = createCheckLock();
        boolean needCheckLock = createCheckLock != null;
        PlayRightManager.getInstance().playChannel(playTask, channelDetail.getId(), id, ottMediaIdForPlay, "PLTV", createCheckLock, needCheckLock, null, playerIndex);
    }

    @Override
    public void playProgram(Context context, long currentTime, String subjectId) {
        if (PlayCacheManager.needPlayPltv(playerIndex)) {
            playPltv(context, subjectId);
        } else {
            seekPlayback(currentTime);
        }
    }

    @Override
    public void changeSwitchChannelFrom(boolean z) {
        playCallback.changeSwitchChannelFrom(z);
    }

    @Override
    public void closeFloat() {
        if (playCallback != null) {
            playCallback.closeFloat();
        }
    }

    @Override
    public void createPVR() {
        playCallback.createPVR();
    }

    @Override
    public void showLoginDialog(Context context, String subjectId) {
        DebugLog.debug(TAG, "onBTV2PLTV");
        if (PlayCacheManager.needPlayPltv(playerIndex)) {
            playPltv(context, subjectId);
        } else {
            seekPlayback(VideoPlayViewManager.getInstance().getView(playerIndex).getCurrentPostion());
        }
    }

    @Override
    public void onPlayStatus(int playType) {
        DebugLog.debug(TAG, "playType=" + playType);
        if (playType == 2 || playType == 1 || playType == 7) {
            DebugLog.debug(TAG, "stopSwitchProgramTask");
            PlayCacheManager.stopSwitchProgramTask(playerIndex);
        }
    }

    @Override
    public PlaybillLite getCurrentPlaybill(long currentTime) {
        if (playCallback == null) {
            return null;
        }
        return playCallback.getCurrentPlaybill(currentTime);
    }

    @Override
    public void onChangeStatus(int status, int playType) {
        DebugLog.debug(TAG, "status=" + status + ", playType=" + playType);
        if (status == 0 && (playType == 1 || playType == 2)) {
            PlayCacheManager.stopQueryProgramListTask(playerIndex);
            PlayCacheManager.setPlayMode(playerIndex, "BTV");
        }
        if (status == 5) {
            PlayCacheManager.stopQueryProgramListTask(playerIndex);
            PlayCacheManager.setPlayMode(playerIndex, "PLTV");
        }
        if (status == 6) {
            // The replay flag is set before the mode switches to "BTV", so both are in place by
            // the time the callback runs.
            PlayCacheManager.setReplay(playerIndex, true);
            PlayCacheManager.stopQueryProgramListTask(playerIndex);
            PlayCacheManager.setPlayMode(playerIndex, "BTV");
        }
        if (status == 3) {
            PlayCacheManager.stopPvrBlackoutTask(playerIndex);
        }
        if (status == 4) {
            DebugLog.debug(TAG, "stopSwitchProgramTask, status=" + status);
            PlayCacheManager.stopSwitchProgramTask(playerIndex);
            PlayCacheManager.stopQueryProgramListTask(playerIndex);
            // The only teardown call here not keyed by playerIndex, so it is not limited to this
            // slot.
            PlayCacheManager.clearCache();
            PlayCacheManager.stopPvrBlackoutTask(playerIndex);
            PlayCacheManager.stopPlayHeartbeatTask(playerIndex);
            // Status 4 is the only path in this class that unregisters the slot's float-screen and
            // order-change receivers.
            PlayCacheManager.unregisterFloatScreenReceiver(playerIndex);
            PlayCacheManager.unregisterOrderChangeReceiver(playerIndex);
        }
        if (playCallback != null) {
            playCallback.onChangeStatus(status, playType);
        }
    }

    @Override
    public void onLogin() {
        if (playCallback != null) {
            playCallback.onLogin();
        }
    }

    @Override
    public void onPlayError(int code, int extra) {
        DebugLog.debug(TAG, "stop tasks and callback onPlayError");
        PlayCacheManager.stopSwitchProgramTask(playerIndex);
        PlayCacheManager.stopQueryProgramListTask(playerIndex);
        PlayCacheManager.stopPvrBlackoutTask(playerIndex);
        PlayCacheManager.stopPlayHeartbeatTask(playerIndex);
        if (playCallback != null) {
            playCallback.onPlayError(code, extra);
        }
    }

    @Override
    public void onReplay(boolean isLandscape) {
        if (playCallback != null) {
            playCallback.onReplay(isLandscape);
        }
    }

    @Override
    public boolean onStartShift() {
        if (playCallback != null) {
            return playCallback.onStartShift();
        }
        return false;
    }

    @Override
    public void onSwitchChannel(String newChannelId) {
        playCallback.onSwitchChannel(newChannelId);
    }

    @Override
    public void onSwitchPVR(PVRBean newPvrBean) {
        playCallback.onSwitchPVR(newPvrBean);
    }

    @Override
    public void onUnlockMultipleChannel(String oldChannelId, String newChannelID, String type) {
        playCallback.onUnlockMultipleChannel(oldChannelId, newChannelID, type);
    }

    @Override
    public void updatePVR() {
        playCallback.updatePVR();
    }

    @Override
    public void showPurchase(Context context, String subjectId) {
        playPltv(context, subjectId);
    }

    /**
     * Stops the pending switch task and then switches PlayRightManager to the cached program
     * covering seekTime. With no covering playbill it does nothing further.
     */
    private void seekPlayback(long seekTime) {
        DebugLog.debug(TAG, "stopSwitchProgramTask,seekTime=" + seekTime);
        PlayCacheManager.stopSwitchProgramTask(playerIndex);
        PlaybillLite playbillLite = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, seekTime);
        if (playbillLite == null) {
            DebugLog.debug(TAG, "The channel has't current playbill.");
            return;
        }
        PlayRightManager.getInstance().switchToProgram(playbillLite, true, playerIndex);
    }

    /**
     * Requests live playback of the program airing now. It works like playPltv, but the lookup
     * uses NTP time instead of the view's playhead, and the playbill id is passed even for filler
     * entries. The lock flag is fixed to true, and no refocus callback is made. When forced, or
     * when the playable's IR-click flag is set, it first rebuilds the playable's channel and
     * program data.
     */
    private void playBtv(Context context, String subjectId, boolean forceRefresh) {
        DebugLog.debug(TAG, "stopSwitchProgramTask,play BTV.");
        PlayCacheManager.stopSwitchProgramTask(playerIndex);
        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(playerIndex);
        DownloadTaskManager downloadTaskManager = new DownloadTaskManager(context, playCallback, videoPlayView, subjectId);
        // Live playback needs the program on air now, so the time comes from NTPTime rather than
        // the player's position.
        long queryNtpTime = NTPTime.queryNtpTime();
        PlaybillLite playbillLite = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, queryNtpTime);
        if (playbillLite == null) {
            DebugLog.debug(TAG, "The channel has't current playbill.");
            return;
        }
        // playChannel passes forceRefresh true and showOrderDialog passes false, so for the latter
        // only a pending IR click triggers the refresh.
        if (forceRefresh || (videoPlayView.getPlayable() != null && videoPlayView.getPlayable().isClickIRButton())) {
            refreshPlayable(playbillLite, subjectId);
        }
        String id = playbillLite.getId();
        ChannelDetail channelDetail = PlayCacheManager.getCurrentPlaybill(playerIndex).getChannelDetail();
        String oTTMediaIdForPlay = NameSpaceCheckService.getOTTMediaIdForPlay(channelDetail.getPhysicalChannelList());
        CheckLock createCheckLock = createCheckLock();
        PlayRightManager.getInstance().playChannel(downloadTaskManager, channelDetail.getId(), id, oTTMediaIdForPlay, "BTV", createCheckLock, true, null, playerIndex);
    }

    @Override
    public void queryFavorites(String menuId, boolean isRecommend, int playIndex) {
        PlaybillQuery.getInstance().queryFavoriteChannelPlaybills(menuId, isRecommend, playIndex, playerIndex);
    }

    @Override
    public void queryFavoritesAround(String mediaType, int playType) {
        PlaybillQuery.getInstance().queryFavoriteChannelNeighbors(mediaType, playType, playerIndex);
    }

    @Override
    public void reportRecord(ReportRecord reportRecord) {
        String action = reportRecord.getAction();
        String channelId = reportRecord.getChannelId();
        String playbillId = reportRecord.getPlaybillId();
        String nextChannelID = reportRecord.getNextChannelID();
        String nextMediaID = reportRecord.getNextMediaID();
        String mediaId = reportRecord.getMediaId();
        String businessType = reportRecord.getBusinessType();
        String subjectId = reportRecord.getSubjectId();
        String productId = reportRecord.getProductId();
        boolean isDownload = reportRecord.isDownload();
        String startTime = "";
        if ("1".equals(action) || "2".equals(action) || "3".equals(action)) {
            startTime = reportRecord.getStartTime();
        }
        ReportManager.getInstance().reportChannelAction(action, String.valueOf(playerIndex), channelId, playbillId, mediaId, businessType, subjectId, productId, startTime, isDownload, nextChannelID, nextMediaID);
        DebugLog.debug(TAG, "action=" + action, "channelId=" + channelId, "playbillId=" + playbillId, "mediaId=" + mediaId, "nextChannelId=" + nextChannelID, "nextMediaId=" + nextMediaID, "businessType" + businessType, "subjectId=" + subjectId, "productId=" + productId, "isDownload=" + isDownload);
    }

    @Override
    public void showOrderDialog(Context context, String subjectId) {
        DebugLog.debug(TAG, "stopSwitchProgramTask");
        if (PlayCacheManager.needPlayBtv(playerIndex)) {
            playBtv(context, subjectId, false);
            return;
        }
        PlayCacheManager.stopSwitchProgramTask(playerIndex);
        long queryNtpTime = NTPTime.queryNtpTime();
        PlaybillLite playbillLite = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, queryNtpTime);
        if (playbillLite == null) {
            DebugLog.debug(TAG, "The channel has't current playbill.");
            return;
        }
        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (videoPlayView != null && videoPlayView.getPlayable() != null && videoPlayView.getPlayable().isClickIRButton()) {
            refreshPlayable(playbillLite, subjectId);
        }
        PlayRightManager.getInstance().switchToProgram(playbillLite, true, playerIndex);
    }

    @Override
    public void playChannel(Context context, String subjectId) {
        DebugLog.debug(TAG, "onIR2BTV");
        if (PlayCacheManager.needPlayBtv(playerIndex)) {
            playBtv(context, subjectId, true);
            return;
        }
        PlayCacheManager.stopSwitchProgramTask(playerIndex);
        long queryNtpTime = NTPTime.queryNtpTime();
        PlaybillLite playbillLite = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, queryNtpTime);
        if (playbillLite == null) {
            DebugLog.debug(TAG, "The channel has't current playbill.");
            return;
        }
        refreshPlayable(playbillLite, subjectId);
        PlayRightManager.getInstance().switchToProgram(playbillLite, true, playerIndex);
    }

    @Override
    public boolean canPlay(com.huawei.ott.composite.player.bean.Playable video) {
        if (playCallback != null) {
            DebugLog.info(TAG, "programme is on casting !");
            return playCallback.onCast(video);
        }
        DebugLog.error(TAG, "playVODCallback is null !");
        return false;
    }

    /**
     * Rewrites the view's Playable for the given playbill. The ChannelBean is rebuilt from the
     * looked-up ChannelDetail, the ProgramBean from the playbill, and the play type is set to 2.
     * Afterwards the IR-click flag and IR pause time are cleared, so playBtv and showOrderDialog
     * will not refresh again until the flag is set anew. If the channel detail is not found, the
     * new ChannelBean carries only the current program.
     */
    private void refreshPlayable(PlaybillLite playbillLite, String subjectId) {
        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (videoPlayView == null || videoPlayView.getPlayable() == null) {
            DebugLog.error(TAG, ">>>>>>>error:IR2BTV videoPlayView==null || videoPlayView.getPlayable()==null");
            return;
        }
        Playable playable = videoPlayView.getPlayable();
        DebugLog.debug(TAG, ">>>>>>>start refreshPlayable........");
        ChannelBean channelBean = new ChannelBean();
        ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(playbillLite.getChannelId());
        if (channelDetail != null) {
            channelBean.setChannelId(channelDetail.getId());
            channelBean.setChannelName(channelDetail.getName());
            // The empty-string prefix turns the channel number into text.
            channelBean.setChannelNo("" + channelDetail.getChannelNo());
            channelBean.setContentType(channelDetail.getContentType());
            channelBean.setMediaId(ProgramRequests.getMediaIdForPlay(channelDetail));
            channelBean.setSubjectId(subjectId);
            channelBean.setFavorited(PlaybackUtils.isChannelFavorite(channelDetail));
            playable.setVideoCodec(ProgramRequests.getVideoCodec(channelDetail));
            String fileFormat = ProgramRequests.getFileFormat(channelDetail);
            // An empty or null format keeps the playable's previous file format; a non-numeric one
            // makes Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(fileFormat)) {
                playable.setFileFormat(Integer.parseInt(fileFormat));
            }
            channelBean.setPLTVLength(PlaybackUtils.getTimeshiftLength(channelDetail));
            channelBean.setSupportIR(PlaybackUtils.isIrSupported(channelDetail) && PlaybackUtils.isIrSupported(channelDetail));
            channelBean.setIrLength(PlaybackUtils.getIrLength(channelDetail));
            channelBean.setSupportFFW4NPVR(PlaybackUtils.isFastForwardNpvrSupported(channelDetail));
            channelBean.setSupportFFW4CUTV(PlaybackUtils.isFastForwardCutvSupported(channelDetail));
            channelBean.setSupportFFW4TSTV(PlaybackUtils.isFastForwardTstvSupported(channelDetail));
            channelBean.setSupportFFW4IR(PlaybackUtils.isFastForwardIrSupported(channelDetail));
            channelBean.setSupportCUTVTimelengthOfFFFB(PlaybackUtils.getFastForwardLength(channelDetail));
        }
        // Set even when the channel detail lookup failed.
        playable.setPlayType(2);
        ProgramBean programBean = new ProgramBean();
        programBean.setProgramId(playbillLite.getId());
        programBean.setPictureURL(PlaybillLiteMining.getPoster(playbillLite));
        // Filler entries show the localized placeholder name instead of their own name.
        if (PlaybillLiteMining.isFillProgram(playbillLite)) {
            programBean.setProgramName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.fill_program_name));
        } else {
            programBean.setProgramName(playbillLite.getName());
        }
        // getStartTime returns a String (it is assigned to one in playWithDetails), so
        // String.valueOf keeps the value but turns null into the text "null".
        programBean.setStartTime(String.valueOf(playbillLite.getStartTime()));
        programBean.setEndTime(String.valueOf(playbillLite.getEndTime()));
        channelBean.setCurrentProgramBean(programBean);
        DebugLog.debug(TAG, ">>>>>>>>>refreshPlayable=>[playbillStartTime]:" + programBean.getStartTime() + ",[playbillEndTime]:" + programBean.getEndTime());
        playable.setChannel(channelBean);
        // Clearing these flags ends the IR state that made playBtv or showOrderDialog call this
        // method.
        playable.setClickIRButton(false);
        playable.setIrPausePlayTime(0L);
    }

    @Override
    public void onPlayProgress(long startPlayTime, int playType) {
        DebugLog.debug(TAG, "playType=" + playType, "startPlayTime=" + startPlayTime);
        long currentTime = startPlayTime;
        if (playType == 1 || playType == 7) {
            currentTime = NTPTime.queryNtpTime();
        }
        DebugLog.debug(TAG, "currentTime=" + currentTime);
        PlaybillLite playbillLite = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, currentTime);
        if (playbillLite == null) {
            DebugLog.debug(TAG, "The channel has't current playbill.");
            return;
        }
        ChannelDetail fillChannelDetail = ChannelDetailTool.fillChannelDetail(playbillLite.getChannelId());
        // A notification is posted only for channels whose content type is "AUDIO_CHANNEL"; a
        // missing channel detail skips it.
        if (fillChannelDetail != null && "AUDIO_CHANNEL".equals(fillChannelDetail.getContentType())) {
            NotificationHelper.createNotification(playbillLite);
        }
        PlayRightManager.getInstance().switchToProgram(playbillLite, true, playerIndex);
    }

    @Override
    public void queryAllChannels(String menuId, boolean isRecommend, int pageSize) {
        DebugLog.info(TAG, "onQueryAllChannel");
        // Loads playbills for all channels in the menu for this slot, passing null as the final
        // argument.
        PlaybillQuery.getInstance().queryChannelIdPlaybills(menuId, isRecommend, pageSize, playerIndex, null);
    }

    @Override
    public void queryAllChannelsAround(String sectionMapType, int selectedSection) {
        DebugLog.info(TAG, "onQueryAllChannel");
        // Loads playbills for the selected channel-number section for this slot, again with a null
        // final argument.
        PlaybillQuery.getInstance().queryChannelNumberPlaybills(sectionMapType, selectedSection, playerIndex, null);
    }

    @Override
    public void onPlayStateChange(boolean isPlay) {
    }

    @Override
    public void queryFavoritesByOffset(int first, int second) {
        // The two offsets are passed through unchanged with the slot index.
        PlaybillQuery.getInstance().queryDefaultFavoritePlaybills(first, second, playerIndex);
    }

    @Override
    public void setChannelListener(String mediaType, ChannelListener channelListener) {
        PlaybillCallback playbillCallback = new PlaybillCallback(playerIndex) {
            @Override
            public void onException(String exceptionId, Exception e, BaseRequest request, String taskId) {
                channelListener.onChannelRefresh();
            }

            @Override
            public void onQueryPlaybillListByChannelContextFail(ErrorMessage errorMessage, QueryPlaybillListByChannelContextResponse querySectionChannelResponse, QueryPlaybillListByChannelContextRequest request, String logPrefix) {
                channelListener.onChannelRefresh();
            }

            @Override
            public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String logPrefix) {
                if (CollectionUtil.isEmpty(response.getChannelPlaybills())) {
                    channelListener.onChannelRefresh();
                    return;
                }
                // Only the first channel and its first playbill are used; any further entries are
                // ignored.
                ChannelPlaybill channelPlaybill = response.getChannelPlaybills().get(0);
                if (channelPlaybill != null && !CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList())) {
                    PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList().get(0);
                    ChannelBean channelBean = new ChannelBean();
                    channelBean.setChannelId(playbillLite.getChannelId());
                    // The selected channel carries a one-element program list rather than the
                    // channel's full detail.
                    List<ProgramBean> arrayList = new ArrayList<>();
                    ProgramBean programBean = new ProgramBean();
                    programBean.setProgramId(playbillLite.getId());
                    programBean.setPictureURL(PlaybillLiteMining.getPoster(playbillLite));
                    programBean.setStartTime(String.valueOf(playbillLite.getStartTime()));
                    programBean.setEndTime(String.valueOf(playbillLite.getEndTime()));
                    if (PlaybillLiteMining.isFillProgram(playbillLite)) {
                        DebugLog.debug(PlaybackSwitcher.TAG, "playbillLite is fill program");
                        // Uses the same filler naming as refreshPlayable, so placeholders look
                        // alike in both places.
                        programBean.setProgramName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.fill_program_name));
                    } else {
                        programBean.setProgramName(playbillLite.getName());
                    }
                    arrayList.add(programBean);
                    channelBean.setProgramList(arrayList);
                    channelListener.onChannelSelected(channelBean);
                }
            }
        };
        PlaybillQuery.getInstance().queryChannelPlaybillsWithCallback(mediaType, playbillCallback);
    }

    @Override
    public void unlockChannel(String planId, String startTime, String action, boolean isSendError) {
        DebugLog.debug(TAG, "planId=" + planId, "action=" + action);
        ReportManager.getInstance().reportPvr(planId, startTime, action, isSendError);
    }

    @Override
    public void onBookmarkLoaded(Bookmark bookmark) {
        com.huawei.ott.model.vsp.node.Bookmark bookmark2 = new com.huawei.ott.model.vsp.node.Bookmark();
        bookmark2.setBookmarkType(bookmark.getBookmarkType());
        bookmark2.setItemId(bookmark.getItemId());
        bookmark2.setRangeTime(bookmark.getRangeTime());
        bookmark2.setCustomFields(bookmark.getCustomFields());
        List<com.huawei.ott.model.vsp.node.Bookmark> arrayList = new ArrayList<>();
        arrayList.add(bookmark2);
        BookmarkManager.getInstance().createBookmarks(arrayList);
    }

    @Override
    public void onMessage(String first, String second) {
        BookmarkManager.getInstance().updateDownloadBookmark(first, second);
    }

    @Override
    public void onSwitchStatus(int event) {
    }

    @Override
    public ProgramBean getProgramBean(long time) {
        PlaybillLite playbillLite = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, time);
        if (playbillLite == null) {
            return null;
        }
        ProgramBean programBean = new ProgramBean();
        programBean.setProgramId(playbillLite.getId());
        programBean.setPictureURL(PlaybillLiteMining.getPoster(playbillLite));
        programBean.setProgramName(playbillLite.getName());
        programBean.setStartTime(String.valueOf(playbillLite.getStartTime()));
        programBean.setEndTime(String.valueOf(playbillLite.getEndTime()));
        return programBean;
    }

    @Override
    public void playWithDetails(Context context, long currentTime, String channelId, String playbillId, String playbillStartTime, String playbillEndTime) {
        DebugLog.debug(TAG, "currentTime" + currentTime);
        String playbillChannelId = "";
        String currentPlaybillId = null;
        String tstvPlaybillId;
        PlaybillLite playbillLite;
        if (playbillId != null) {
            // TextUtils.isEmpty also treats null as empty, so null times are sent as "".
            if (TextUtils.isEmpty(playbillStartTime)) {
                playbillStartTime = "";
            }
            tstvPlaybillId = playbillId;
            if (TextUtils.isEmpty(playbillEndTime)) {
                playbillEndTime = "";
            }
            playbillLite = null;
        } else {
            // The seek playbill describes what is under the playhead; the lookup at NTP time below
            // describes what airs now, and the two can differ during time-shift.
            PlaybillLite seekPlaybill = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, currentTime);
            if (seekPlaybill != null) {
                playbillChannelId = seekPlaybill.getChannelId();
                tstvPlaybillId = seekPlaybill.getId();
                playbillStartTime = seekPlaybill.getStartTime();
                playbillEndTime = seekPlaybill.getEndTime();
            } else {
                playbillStartTime = "";
                playbillEndTime = "";
                tstvPlaybillId = null;
            }
            playbillLite = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, NTPTime.queryNtpTime());
            if (playbillLite != null) {
                currentPlaybillId = playbillLite.getId();
            }
        }
        // Prefers the program airing now. For example, with playbillId "p1" the current id stays
        // null, so "p1" is sent; without a playbillId and with nothing airing now, null is sent.
        String detailPlaybillId = !TextUtils.isEmpty(currentPlaybillId) ? currentPlaybillId : playbillId;
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
        intent.putExtra("play_bill_id", detailPlaybillId);
        intent.putExtra("tstv_play_bill_id", tstvPlaybillId);
        intent.putExtra("PLAY_BILL_IS_FILL_PROGRAM", PlaybillLiteMining.isFillProgram(playbillLite));
        // The seek playbill's channel wins. The channelId argument is used when a playbillId was
        // given or when no playbill covered currentTime.
        if (TextUtils.isEmpty(playbillChannelId)) {
            DebugLog.debug(PlaybackSwitcher.TAG, ">>>>>>playbillLite.getChannelId为空,传递的channelID:(" + channelId + ")");
            intent.putExtra("play_bill_channel_id", channelId);
        } else {
            DebugLog.debug(PlaybackSwitcher.TAG, ">>>>>>playbillLite.getChannelId不为空");
            intent.putExtra("play_bill_channel_id", playbillChannelId);
        }
        intent.putExtra("start_time", playbillStartTime);
        intent.putExtra("end_time", playbillEndTime);
        intent.putExtra("is_from_play_activity", true);
        ((BaseChannelDetailActivity) context).startActivityForResult(intent, 0);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
    }

    @Override
    public void setPlayMode(int offset) {
        DebugLog.info(TAG, "offset=" + offset);
        PvrQueryLauncher.getInstance().queryPvr(offset, playerIndex);
    }
}
