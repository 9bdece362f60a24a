package com.huawei.ott.download.task;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.ads.AdRequestInfo;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.model.ads.control.GetAdsControl;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.gw.node.PVRTask;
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
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Product;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.DownloadCUTVRequest;
import com.huawei.ott.model.vsp.request.DownloadNPVRRequest;
import com.huawei.ott.model.vsp.request.DownloadVODRequest;
import com.huawei.ott.model.vsp.request.PlayChannelRequest;
import com.huawei.ott.model.vsp.request.PlayPVRRequest;
import com.huawei.ott.model.vsp.request.PlayVODRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.player.cache.PlayerSetupHelper;
import com.huawei.ott.playbill.PlaybillCallback;
import com.huawei.ott.playbill.PlaybillQuery;
import com.huawei.ott.subscribe.PurchaseCallback;
import com.huawei.ott.subscribe.PurchaseManager;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.PVRTaskSecondMining;

import java.util.List;
import java.util.TimerTask;

/**
 * Process-wide singleton that sends the play and download authorization requests, schedules the
 * per-player timers for switching programs and refreshing the program list, and applies parental
 * rating locks when a program starts.
 */
public final class PlayRightManager
{
    /**
     * Created eagerly in the static initializer, so getInstance never returns null.
     */
    private static PlayRightManager instance;
    
    /**
     * One listener shared by every player index. It may be null, and every use checks for that.
     */
    private DownloadTarget listener;
    
    static {
        PlayRightManager.instance = new PlayRightManager();
    }
    
    private PlayRightManager() {
        this.listener = null;
    }
    
    /**
     * Used only for guests on a rating-restricted program. Tapping unlock cancels the pending
     * program switch for this player and opens the login page. Nothing is bound when no view
     * exists for the index.
     */
    private void bindUnlockClickListener(final int playerIndex) {
        final View.OnClickListener unlockListener = (View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                PlayCacheManager.stopSwitchProgramTask(playerIndex);
                PlayerSetupHelper.startLoginPage(view.getContext());
            }
        };
        final VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (null != videoPlayView) {
            videoPlayView.setUnlockListener(unlockListener, false);
        }
    }
    
    public static PlayRightManager getInstance() {
        return PlayRightManager.instance;
    }
    
    public void setListener(DownloadTarget downloadTarget) {
        listener = downloadTarget;
    }
    
    /**
     * Builds and sends the channel play request, then returns the control so the caller can keep
     * it.
     */
    private PlayChannelControl createPlayChannelControl(final DownloadTaskManager downloadTaskManager, final String channelId, final String playbillId, final String mediaId, final String businessType, final CheckLock checkLock, final boolean saveUnlocked, final List<Product> list) {
        final PlayChannelRequest playChannelRequest = new PlayChannelRequest(channelId, mediaId, businessType, checkLock);
        // HTTPS is requested only when the terminal configuration value is exactly "1". A missing
        // value or any other value sends "0".
        if (TextUtils.equals((CharSequence)"1", (CharSequence)SessionService.getInstance().getSession().getTerminalConfigurationValue("downloadAuthApiHttpsControlFlag"))) {
            playChannelRequest.setIsHTTPS("1");
        }
        else {
            playChannelRequest.setIsHTTPS("0");
        }
        if (!TextUtils.isEmpty((CharSequence)playbillId)) {
            playChannelRequest.setPlaybillId(playbillId);
        }
        // businessType must not be null, or this throws. A PREVIEW request asks the server not to
        // return products.
        if (businessType.equals("PREVIEW")) {
            playChannelRequest.setIsReturnProduct("0");
        }
        // The unlocked-playbills flag is attached only when true. The products list is attached
        // only when it is non-empty.
        if (saveUnlocked) {
            playChannelRequest.putExtendsParam("save_unlocked_playbills", saveUnlocked);
        }
        if (list != null && list.size() > 0) {
            playChannelRequest.putExtendsParam("PRODUCTS", list);
        }
        final PlayChannelControl playChannelControl = new PlayChannelControl(downloadTaskManager);
        // The play session parameters are added before playChannel sends the request, so the
        // request carries them.
        PlayerSetupHelper.addPlaySidParams(playChannelControl, checkLock, businessType);
        playChannelControl.playChannel(playChannelRequest);
        return playChannelControl;
    }
    
    /**
     * downloadTaskManager must not be null. Its listener, if any, shows the progress bar before
     * the request goes out.
     */
    public PlayChannelControl playChannel(final DownloadTaskManager downloadTaskManager, final String channelId, final String playbillId, final String mediaId, final String businessType, final CheckLock checkLock, final boolean saveUnlocked, final List<Product> list, final int playerIndex) {
        DebugLog.debug("RightService", "channelId=" + channelId + ", playbillId=" + playbillId + ", mediaId=" + mediaId + ", businessType=" + businessType + ", checkLock=" + checkLock + ",playerIndex=" + playerIndex);
        final DownloadTarget target = downloadTaskManager.getCallback();
        if (target != null) {
            target.showProcessBar();
        }
        return this.createPlayChannelControl(downloadTaskManager, channelId, playbillId, mediaId, businessType, checkLock, saveUnlocked, list);
    }
    
    /**
     * The series id is sent only when non-empty, and the lock only when non-null. The HTTPS flag
     * follows the same rule as the channel request.
     */
    public PlayVODControl playVod(final DownloadTaskManager downloadTaskManager, final String vodId, final String seriesId, final String mediaId, final CheckLock checkLock) {
        DebugLog.debug("RightService", "vodId=" + vodId + ", seriesId=" + seriesId + ", mediaId=" + mediaId);
        final PlayVODRequest playVODRequest = new PlayVODRequest(vodId, mediaId);
        if (TextUtils.equals((CharSequence)"1", (CharSequence)SessionService.getInstance().getSession().getTerminalConfigurationValue("downloadAuthApiHttpsControlFlag"))) {
            playVODRequest.setIsHTTPS("1");
        }
        else {
            playVODRequest.setIsHTTPS("0");
        }
        if (!TextUtils.isEmpty((CharSequence)seriesId)) {
            playVODRequest.setSeriesId(seriesId);
        }
        if (checkLock != null) {
            playVODRequest.setCheckLock(checkLock);
        }
        final DownloadTarget target = downloadTaskManager.getCallback();
        if (target != null) {
            target.showProcessBar();
        }
        final PlayVODControl playVODControl = new PlayVODControl(downloadTaskManager);
        playVODControl.playVOD(playVODRequest);
        return playVODControl;
    }
    
    /**
     * Copies every argument into the ads request as given. Only the session id comes from
     * AdRequestInfo rather than from the caller.
     */
    public GetAdsControl requestAds(final GetAdsControl.Callback callback, final String advId, final String url, final int adsType, final String contentId, final String subscriberId, final String profileId, final String vodType, final String terminalType, final String folderContentId, final int reqNum) {
        final GetAdsControl getAdsControl = new GetAdsControl(callback);
        final GetAdsRequest getAdsRequest = new GetAdsRequest();
        getAdsRequest.setSessionId(AdRequestInfo.getSessionId());
        getAdsRequest.setAdvId(advId);
        DebugLog.info("RightService", "contentId is " + contentId + " , folderContentId is " + folderContentId);
        getAdsRequest.setContentId(contentId);
        getAdsRequest.setFolderContentId(folderContentId);
        getAdsRequest.setAdsType(adsType);
        getAdsRequest.setSubscriberId(subscriberId);
        getAdsRequest.setProfileId(profileId);
        getAdsRequest.setVODType(vodType);
        getAdsRequest.setTerminalType(terminalType);
        getAdsRequest.setReqNum(reqNum);
        getAdsControl.getAds(url, getAdsRequest);
        return getAdsControl;
    }
    
    /**
     * pvrTask must not be null. Its id and channel id go into the request, and its first file id
     * is chosen as the file.
     */
    public PlayPVRControl playPvr(final DownloadTaskManager downloadTaskManager, final PVRTask pvrTask, final CheckLock lock) {
        final String id = pvrTask.getId();
        DebugLog.debug("RightService", "taskId=" + id);
        final PlayPVRRequest playPVRRequest = new PlayPVRRequest(id, lock, pvrTask.getChannelId());
        if (TextUtils.equals((CharSequence)"1", (CharSequence)SessionService.getInstance().getSession().getTerminalConfigurationValue("downloadAuthApiHttpsControlFlag"))) {
            playPVRRequest.setIsHTTPS("1");
        }
        else {
            playPVRRequest.setIsHTTPS("0");
        }
        playPVRRequest.setFileId(PVRTaskSecondMining.getFirstFileId(pvrTask));
        // The whole task is serialized to JSON and stored encrypted in the extends parameters, so
        // the receiving side gets the complete task.
        playPVRRequest.putExtendsParam("pvr:content", OTTMemorySecurity.encrypt(JsonParse.toJsonString((Object)pvrTask)));
        final DownloadTarget target = downloadTaskManager.getCallback();
        if (target != null) {
            target.showProcessBar();
        }
        final PlayPVRControl playPVRControl = new PlayPVRControl(downloadTaskManager);
        playPVRControl.playPVR(playPVRRequest);
        return playPVRControl;
    }
    
    /**
     * The HTTPS flag is set after the progress bar is shown. This order does not matter, because
     * nothing is sent until downloadVOD runs.
     */
    public DownloadVODControl downloadVod(final DownloadPresenter downloadPresenter, final String vodId, final List<String> episodeIdList, final List<String> mediaIdList, final CheckLock lock) {
        DebugLog.debug("RightService", "vodId=" + vodId + ", episodeIdList=" + episodeIdList + ", mediaIdList=" + mediaIdList);
        final DownloadVODRequest downloadVODRequest = new DownloadVODRequest(vodId, episodeIdList, mediaIdList);
        if (lock != null) {
            downloadVODRequest.setCheckLock(lock);
        }
        final DownloadTarget target = downloadPresenter.getCallback();
        if (target != null) {
            target.showProcessBar();
        }
        if (TextUtils.equals((CharSequence)"1", (CharSequence)SessionService.getInstance().getSession().getTerminalConfigurationValue("downloadAuthApiHttpsControlFlag"))) {
            downloadVODRequest.setIsHTTPS("1");
        }
        else {
            downloadVODRequest.setIsHTTPS("0");
        }
        final DownloadVODControl downloadVODControl = new DownloadVODControl(downloadPresenter);
        downloadVODControl.downloadVOD(downloadVODRequest);
        return downloadVODControl;
    }
    
    public DownloadCUTVControl downloadCutv(final DownloadPresenter downloadPresenter, final String playbillId, final String mediaId, final CheckLock lock) {
        DebugLog.debug("RightService", "playbillId=" + playbillId + ", mediaId=" + mediaId);
        final DownloadCUTVRequest downloadCUTVRequest = new DownloadCUTVRequest(playbillId, mediaId);
        if (lock != null) {
            downloadCUTVRequest.setCheckLock(lock);
        }
        final DownloadTarget target = downloadPresenter.getCallback();
        if (target != null) {
            target.showProcessBar();
        }
        if (TextUtils.equals((CharSequence)"1", (CharSequence)SessionService.getInstance().getSession().getTerminalConfigurationValue("downloadAuthApiHttpsControlFlag"))) {
            downloadCUTVRequest.setIsHTTPS("1");
        }
        else {
            downloadCUTVRequest.setIsHTTPS("0");
        }
        final DownloadCUTVControl downloadCUTVControl = new DownloadCUTVControl(downloadPresenter);
        downloadCUTVControl.downloadCUTV(downloadCUTVRequest);
        return downloadCUTVControl;
    }
    
    /**
     * fileId is optional and is sent only when non-empty. lock is sent only when non-null.
     */
    public DownloadNPVRControl downloadNpvr(final DownloadPresenter downloadPresenter, final String taskId, final CheckLock lock, final String fileId) {
        DebugLog.debug("RightService", "taskId=" + taskId);
        final DownloadNPVRRequest downloadNPVRRequest = new DownloadNPVRRequest(taskId);
        if (!TextUtils.isEmpty((CharSequence)fileId)) {
            downloadNPVRRequest.setFileId(fileId);
        }
        if (lock != null) {
            downloadNPVRRequest.setCheckLock(lock);
        }
        final DownloadTarget target = downloadPresenter.getCallback();
        if (target != null) {
            target.showProcessBar();
        }
        if (TextUtils.equals((CharSequence)"1", (CharSequence)SessionService.getInstance().getSession().getTerminalConfigurationValue("downloadAuthApiHttpsControlFlag"))) {
            downloadNPVRRequest.setIsHTTPS("1");
        }
        else {
            downloadNPVRRequest.setIsHTTPS("0");
        }
        final DownloadNPVRControl downloadNPVRControl = new DownloadNPVRControl(downloadPresenter);
        downloadNPVRControl.downloadNPVR(downloadNPVRRequest);
        return downloadNPVRControl;
    }
    
    /**
     * Returns false when there is no active network. Any active type other than Wi-Fi counts as
     * mobile, Ethernet included.
     */
    public boolean isOnMobileNetwork() {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)OTTApplication.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        // type 1 is Wi-Fi
        return activeNetworkInfo.getType() != 1;
    }
    
    /**
     * Arms a timer that switches this player to the next program when the current one ends. If the
     * program is not in the cache, nothing is scheduled.
     */
    public void scheduleProgramSwitch(final String programId, final boolean timeShift, final int playerIndex) {
        DebugLog.debug("RightService", "currentProgramId=" + programId);
        // Looked up before the task is built because the task captures this value. The switch
        // later uses the playbill as it was when scheduled.
        final PlaybillLite playbillLiteById = PlayCacheManager.getPlaybillLiteById(playerIndex, programId);
        final TimerTask task = (TimerTask)new TimerTask() {
            @Override
            public void run() {
                DebugLog.info("RightService", "[Timer]");
                PlayRightManager.this.onProgramSwitch(programId, playbillLiteById, playerIndex);
            }
        };
        if (playbillLiteById != null) {
            // small margin so the switch fires after the program has ended
            final long marginMillis = 200L;
            DebugLog.debug("startTimer", "current program=" + playbillLiteById.getName());
            final long endTime = OTTFormat.convertSimpleLong(playbillLiteById.getEndTime());
            final long playPosition = this.getPlayPosition(playerIndex);
            // Worked example: the program ends 10,000 ms after the play position. The task then
            // fires after 10,200 ms, counting the margin.
            final long delay = this.computeSwitchDelay(timeShift, endTime, playPosition, playerIndex);
            DebugLog.debug("RightService", "startSwitchProgramTask:endTime=" + endTime + ", playTime=" + playPosition + ", delay=" + delay + ", playerIndex=" + playerIndex);
            // A negative delay means the program has already ended. No timer is armed, so no
            // automatic switch follows from here.
            if (delay < 0L) {
                DebugLog.error("RightService", "delay time <0");
                return;
            }
            PlayCacheManager.startSwitchProgramTask(playerIndex, task, marginMillis + delay);
        }
    }
    
    public void startProgramSwitch(final String programId, final int playerIndex) {
        this.scheduleProgramSwitch(programId, false, playerIndex);
    }
    
    /**
     * Uses the view's current position whenever a view exists for the index. Otherwise it uses the
     * cached play time, or NTP time when that is empty. A cached value that is not numeric makes
     * parseLong throw.
     */
    private long getPlayPosition(final int playerIndex) {
        long playTime;
        if (TextUtils.isEmpty((CharSequence)PlayCacheManager.getPlayTime(playerIndex))) {
            playTime = NTPTime.queryNtpTime();
        }
        else {
            playTime = Long.parseLong(PlayCacheManager.getPlayTime(playerIndex));
        }
        long currentPostion = playTime;
        if (null != VideoPlayViewManager.getInstance().getView(playerIndex)) {
            currentPostion = VideoPlayViewManager.getInstance().getView(playerIndex).getCurrentPostion();
        }
        return currentPostion;
    }
    
    /**
     * In time-shift mode the passed playTime is ignored and NTP time is used instead. The view for
     * playerIndex must exist there, because it is dereferenced without a check.
     */
    private long computeSwitchDelay(boolean timeShift, long endTime, long playTime, final int playerIndex) {
        if (timeShift) {
            // in time-shift mode the program ends later by the PLTV length (seconds)
            endTime += 1000L * VideoPlayViewManager.getInstance().getView(playerIndex).getPLTVLength();
            playTime = NTPTime.queryNtpTime();
        }
        return endTime - playTime;
    }
    
    /**
     * Body of the switch timer. Any open password dialog belongs to the program that just ended,
     * so it is dismissed before the next program is evaluated.
     */
    private void onProgramSwitch(final String programId, final PlaybillLite playbillLite, final int playerIndex) {
        DebugLog.debug("RightService", "TimerTask been scheduled.");
        final VideoPlayView view = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (view != null) {
            view.resetSwitchState();
            final Dialog passwordDialog = PlayCacheManager.getPasswordDialog();
            if (passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
        }
        final PlaybillLite followingPlaybillLite = PlayCacheManager.getFollowingPlaybillLite(playerIndex, programId);
        DebugLog.debug("RightService", "TimerTask:ChannelPlaybillLite=" + followingPlaybillLite);
        // If the next program is not cached yet, nothing switches and no new timer is armed.
        // Recovery then depends on the program-list query refreshing the cache.
        if (followingPlaybillLite != null) {
            DebugLog.debug("RightService", "TimerTask:currentProgramId=" + programId);
            this.switchToProgram(followingPlaybillLite, false, playerIndex);
            PlayerSetupHelper.sendProgramSwitchBroadcast(followingPlaybillLite);
        }
        else {
            DebugLog.debug("RightService", "can not get next program, check queryProgramListTimerTask!");
        }
    }
    
    /**
     * The delay is passed unchanged to PlayCacheManager, which owns the task for this player
     * index.
     */
    public void scheduleQueryProgramList(final int playerIndex, final long delay, final String channelId) {
        PlayCacheManager.startQueryProgramListTask(playerIndex, (TimerTask)new TimerTask() {
            @Override
            public void run() {
                DebugLog.info("RightService", "[Timer]", "queryProgramListTask start to run");
                PlayRightManager.this.queryProgramList(playerIndex, channelId);
            }
        }, delay);
    }
    
    private void queryProgramList(final int playerIndex, final String channelId) {
        final PlaybillCallback playbillCallback = new PlaybillCallback(playerIndex) {
            @Override
            public void onQueryPlaybillListSuccess(final QueryPlaybillListStcPropsResponse queryPlaybillListStcPropsResponse, final QueryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest, final String tag) {
                // An empty response leaves the cached playbills as they were.
                if (CollectionUtil.isEmpty(queryPlaybillListStcPropsResponse.getChannelPlaybills())) {
                    DebugLog.debug("RightService", "response.getChannelPlaybills() is null or empty, return.");
                    return;
                }
                // Only the first channel in the response is used. The same playbill is stored as
                // both current and next.
                final ChannelPlaybill channelPlaybill = queryPlaybillListStcPropsResponse.getChannelPlaybills().get(0);
                PlayCacheManager.setCurrentPlaybill(playerIndex, channelPlaybill);
                PlayCacheManager.setNextPlaybill(playerIndex, channelPlaybill);
                final List<PlaybillLite> playbillLiteList = channelPlaybill.getPlaybillLiteList();
                DebugLog.debug("RightService", "queryProgramListTask end to run, program list size: " + ((playbillLiteList == null) ? 0 : playbillLiteList.size()));
            }
        };
        // Queries the playbills at the current NTP time for the given channel.
        PlaybillQuery.getInstance().queryCurrentChannelPlaybills(playbillCallback, NTPTime.queryNtpTime(), channelId);
    }
    
    /**
     * playbillLite must not be null. The listener is asked to refocus the program even when no
     * view exists for the index.
     */
    public void switchToProgram(final PlaybillLite playbillLite, final boolean isPaused, final int playerIndex) {
        if (this.listener != null) {
            this.listener.refocusPlayingProgram(playbillLite.getId());
        }
        final VideoPlayView view = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (view == null) {
            return;
        }
        // Blackout applies only when the flag is exactly "1". Any other value, or null, clears it.
        if ("1".equals(playbillLite.getIsBlackout())) {
            view.setBlackout(true);
        }
        else {
            view.setBlackout(false);
        }
        String ratingId;
        if (playbillLite.getRating() != null) {
            ratingId = playbillLite.getRating().getId();
        }
        else {
            ratingId = null;
        }
        final String playbillId = playbillLite.getId();
        DebugLog.debug("RightService", "playbillRatingId=" + ratingId + ", playbillId=" + playbillId + ", isPaused=" + isPaused);
        final boolean ratingRestricted = PlayerSetupHelper.isRatingRestricted(ratingId);
        DebugLog.debug("RightService", "isLocked=" + ratingRestricted);
        if (ratingRestricted) {
            if (this.listener != null) {
                this.listener.callbackRightResult(1, 505);
            }
            // For guests no next switch is scheduled here. The unlock button leads to login
            // instead of a password prompt.
            if (SessionService.getInstance().getSession().isGuest()) {
                this.bindUnlockClickListener(playerIndex);
            }
            else {
                this.handleProgramLock(playbillId, playbillLite.getChannelId(), playerIndex);
            }
        }
        else {
            // A paused player shows the playing state even when the program is blacked out.
            if (isPaused) {
                view.showPlayingState();
                DebugLog.debug("RightService", "startSwitchProgramTask=" + playbillId + ",playerIndex=" + playerIndex);
            }
            else if ("1".equals(playbillLite.getIsBlackout())) {
                view.showBlackoutState();
            }
            else {
                view.showNormalState();
            }
            // Every unrestricted program re-arms the switch timer, which keeps the chain of
            // automatic switches going.
            this.startProgramSwitch(playbillId, playerIndex);
        }
    }
    
    /**
     * Shows the password prompt unless this playbill was already unlocked earlier. If no view
     * exists for the index, it does nothing, not even arm a timer.
     */
    private void handleProgramLock(final String playbillId, final String channelId, final int playerIndex) {
        final boolean playbillUnlocked = PlayCacheManager.isPlaybillUnlocked(playbillId);
        DebugLog.debug("RightService", "isUnlocked=" + playbillUnlocked);
        final VideoPlayView view = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (view == null) {
            DebugLog.debug("RightService", "videoPlayView is null");
        }
        else if (!playbillUnlocked) {
            view.setLockedNeedCheckPassword(true);
            final LockedClickListener clickListener = new LockedClickListener(this, playerIndex, playbillId);
            final ChannelDetail fillChannelDetail = ChannelDetailTool.fillChannelDetail(channelId);
            String name;
            if (fillChannelDetail != null) {
                name = fillChannelDetail.getName();
            }
            else {
                name = "";
            }
            // The listener is stored so that a correct password can clear it.
            PlayCacheManager.setPrimaryClickListener(playerIndex, clickListener);
            VideoPlayViewManager.getInstance().getView(playerIndex).showPasswordPrompt(clickListener, true, 2, name);
            // The switch timer is armed even while locked, so the next program gets its own check
            // even if this one is never unlocked. Time-shift playback uses the delay based on PLTV
            // length.
            if (null != VideoPlayViewManager.getInstance().getView(playerIndex) && VideoPlayViewManager.getInstance().getView(playerIndex).isTimeShift()) {
                this.scheduleProgramSwitch(playbillId, true, playerIndex);
            }
            else {
                this.startProgramSwitch(playbillId, playerIndex);
            }
        }
        else {
            view.showPlayingState();
            this.startProgramSwitch(playbillId, playerIndex);
        }
    }
    
    /**
     * Checks the password on the server for a locked playbill. videoPlayView must not be null,
     * because its context drives the loading dialog.
     */
    public void verifyPlaybillPassword(final VideoPlayView videoPlayView, final String password, final String playbillId, final int playerIndex, final String source) {
        // This target only shows and releases the loading dialog. Its other callbacks do nothing.
        final DownloadTarget downloadTarget = (DownloadTarget)new DownloadTarget() {
            @Override
            public void callbackRightResult(final int resultType, final int resultCode) {
            }
            
            @Override
            public void dismissProcessBar() {
                LoadingDialog.releaseLoading();
            }
            
            @Override
            public boolean isAgreeUseNetWork() {
                return false;
            }
            
            @Override
            public void onAgreeUseNetWork() {
            }
            
            @Override
            public void onCastConnected() {
            }
            
            @Override
            public void refocusPlayingProgram(final String programId) {
            }
            
            @Override
            public void showProcessBar() {
                LoadingDialog.showLoading(videoPlayView.getContext());
            }
        };
        final PurchaseCallback purchaseCallback = new PurchaseCallback(videoPlayView.getContext(), downloadTarget) {
            @Override
            public void onCheckPasswordFail(final ErrorMessage errorMessage, final CheckPasswordResponse checkPasswordResponse, final CheckPasswordRequest checkPasswordRequest, final String tag) {
                // The base failure handling runs first. The stored dialog is then shown again so
                // the user can retry, with the sensor kept off.
                super.onCheckPasswordFail(errorMessage, checkPasswordResponse, checkPasswordRequest, tag);
                if (null != PlayCacheManager.getPasswordDialog()) {
                    PlayCacheManager.getPasswordDialog().show();
                    final VideoPlayView playView = VideoPlayViewManager.getInstance().getView(playerIndex);
                    if (null != playView) {
                        playView.setSensorEnable(false);
                    }
                    else {
                        DebugLog.error("RightService", ">>>>>>>>>>>onCheckPasswordFail:【null==playView】");
                    }
                }
            }
            
            @Override
            public void onCheckPasswordSuccess(final CheckPasswordResponse checkPasswordResponse, final CheckPasswordRequest checkPasswordRequest, final String tag) {
                // Clears the lock and records the playbill as unlocked. Returning to it later, for
                // example after a switch, then skips the prompt.
                videoPlayView.setLockedNeedCheckPassword(false);
                PlayCacheManager.setPrimaryClickListener(playerIndex, null);
                PlayCacheManager.unlockPlaybill(playbillId);
                final VideoPlayView playView = VideoPlayViewManager.getInstance().getView(playerIndex);
                if (null != playView) {
                    playView.showPlayingState();
                }
                else {
                    DebugLog.error("RightService", ">>>>>>>>>>>onCheckPasswordSuccess:【null==playView】");
                }
                DebugLog.debug("RightService", "playbillId=" + playbillId);
                // Re-arms the switch from this playbill, because the lock path armed it before the
                // unlock.
                PlayRightManager.this.startProgramSwitch(playbillId, playerIndex);
            }
        };
        PurchaseManager.getInstance().checkPassword(purchaseCallback, password, "3", source);
    }
}
