/*
 * Runs the tablet channel detail screen: it loads one day of a channel's playbill, picks the
 * program to show and starts it in the PlayView. refreshPlaybillView sends the day query.
 * onQueryPlaybillListSuccess either replaces the program list or appends to it, and
 * loadingNextPage tells it which. While pages come back full, requestNextPageIfFull asks for the
 * next one. Only a short page ends paging, selects the program and plays it. shouldRefresh decides
 * whether that final step restarts playback. playNextVod and refresh move to the next program, or
 * to the next day's first program by querying that day again.
 */
package com.huawei.ott.module.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.media.MediaRouter;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.playback.switcher.PlaybackSwitcher;
import com.huawei.ott.playback.switcher.PlaybillCallbackAdapter;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.timer.ProgramTimerManager;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.IntentMining;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import nl.tmobiletv.vinson.R;

public class PadChannelDetailActivity extends BaseChannelDetailActivity
{

    private static final String TAG = PadChannelDetailActivity.class.getSimpleName();

    /**
     * Channel list from the most recent query response. The entry at programIndex becomes
     * channelPlaybill.
     */
    private List<ChannelPlaybill> channelPlaybills;

    /**
     * Programs loaded for the current day, searched by getCurrentPlaybill. Its size is the offset
     * for the next page. It starts empty, so a lookup before any response returns null.
     */
    private List<PlaybillLite> playbillLiteList = new ArrayList<>();

    /**
     * Never changed in this class, so the response entry at index 0 is always used.
     */
    private int programIndex = 0;

    /**
     * When false, a finished load still selects the program and sets the timer but does not call
     * playChannel. It is set back to true after a complete load and after any failure.
     */
    private boolean shouldRefresh = true;

    /**
     * Day last queried, as yyyyMMdd. It is reused for the next-page request and for the next-day
     * step in playNextVod and refresh.
     */
    String currentDate = null;

    private ChannelUnlockReceiver unlockReceiver;

    @Override
    protected List<PlaybillLite> getPlaybillList()
    {
        // Reads channelPlaybill, not playbillLiteList. After a paged load, both refer to the same
        // list object.
        return channelPlaybill.getPlaybillLiteList();
    }

    /**
     * True only while a next-page query is pending. The success callback then appends the result
     * instead of replacing the list.
     */
    private boolean loadingNextPage;

    // 注册播放下一节目的本地广播
    private void registerPlayNextVodReceiver()
    {
        // The null check keeps the receiver from being registered twice. onDestroy unregisters it
        // with the same LocalBroadcastManager instance.
        if(null == playNextVodReceiver){
            playNextVodReceiver = new PlayNextVodReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.ott.module.tv.activity.playnextvod");
            LocalBroadcastManager.getInstance(this).registerReceiver(playNextVodReceiver, intentFilter);
        }
    }
    private void initView()
    {

        playView = (PlayView) findViewById(R.id.playview_live);
        playView.setFromFavorite(isFromFavorite);
        playView.setShiftHidden(DlnaModule.getInstance().isEnabled());

        // Runs configurePlayView again here because parseIntentExtras skips it while playView is
        // still null during onCreate.
        configurePlayView(playView);
        VideoPlayViewManager.getInstance().addView(playView);

        // bindPlayerListeners later sets a second, new PlaybackSwitcher, which replaces this one.
        playView.setOnPlayChannelListener(new PlaybackSwitcher(this, playView.getIndex()));

        playView.onScreenChange(true);

    }

    private PlayNextVodReceiver playNextVodReceiver;
    /**
     * Reacts only to the play-next action registered above and plays the next program with no cast
     * info.
     */
    public class PlayNextVodReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            if("com.huawei.ott.module.tv.activity.playnextvod".equals(action)) {
                playNextVod(null);
            }
        }
    }

    private void bindPlayerListeners()
    {
        // Subscribes to program timer events for channelId2, the same key that startTimer and
        // stopTimer use in the success callback.
        ProgramTimerManager.getInstance().addListener(channelId2, this);
        playView.setOnPlayChannelListener(new PlaybackSwitcher(this, playView.getIndex()));
        playView.setOnDownloadListener(new PlaybillCallbackAdapter(this));
        playView.setOnTVODCompletionListener(this);
        playView.setCallback(this);

    }

    /**
     * Called from onPause when finishing and from onDestroy. Clearing the field in finally makes
     * the second call do nothing, and an unregister failure is only logged.
     */
    private void unregisterUnlockReceiver(){
        if(unlockReceiver != null){
            try{
                LocalBroadcastManager.getInstance(
                        OTTApplication.getInstance().getApplicationContext()
                ).unregisterReceiver(unlockReceiver);
            }catch (Exception e){
                DebugLog.error(TAG, e);
            }finally{
                unlockReceiver = null;
            }
        }
    }

    @Override
    protected void parseIntentExtras()
    {
        super.parseIntentExtras();

        if (null != playView) {
            configurePlayView(playView);
        }

        // The hasBottomTab extra decides whether both floating views sit above the bottom tab bar
        // or at offset 0.
        boolean hasNavigationBar = IntentMining.getBooleanExtra(getIntent(), "hasBottomTab", false);
        if(hasNavigationBar){
            FloatView.getInstance().setTabBarHeight(OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.main_bottom_height));
            CastFloatView.getInStance().setTabBarHeight(OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.main_bottom_height));
        }else{
            FloatView.getInstance().setTabBarHeight(0);
            CastFloatView.getInStance().setTabBarHeight(0);
        }

        // Registered on the application context's broadcast manager, so unregisterUnlockReceiver
        // must use that same instance, and it does.
        unlockReceiver = new ChannelUnlockReceiver();
        IntentFilter intentFilter = new IntentFilter("PadProgramDetail_UnLock_Channel");
        LocalBroadcastManager.getInstance(
                OTTApplication.getInstance().getApplicationContext()
        ).registerReceiver(unlockReceiver, intentFilter);
    }
    /**
     * 配置播放器
     */
    private void configurePlayView(PlayView playView) {
        // Also stores viewShowType and viewShowMessage on the activity. "playing" restores the
        // player from the float view. The unlock and network-change statuses close the float view
        // with false. Any other value, including a missing one, closes it with true.
        viewStatus = IntentMining.getStringExtra(getIntent(), "viewShowType");
        recommendId = IntentMining.getStringExtra(getIntent(), "viewShowMessage");

        FloatView.getInstance().setStartAction("com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
        if (!TextUtils.isEmpty(viewStatus) && "playing".equals(viewStatus)) {
            playView.restoreFromFloatView();
        }
        else if("programUnlock".equals(viewStatus)
                || "channelUnlock".equals(viewStatus)
                || "networkChange".equals(viewStatus)){
            FloatView.getInstance().closeFloatView(false);
        }else{
            FloatView.getInstance().closeFloatView(true);
        }

    }

    @Override
    public void changeSwitchChannelFrom(boolean isFavorite) {
        this.isFromFavorite = isFavorite;
        playView.setFromFavorite(isFavorite);
    }

    @Override
    protected void selectCurrentProgram()
    {
        // Selects from channelPlaybill's list, which after paging holds every page loaded so far.
        super.selectPlayingProgram(channelPlaybill.getPlaybillLiteList());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_channel_detail);

        // Intent extras are parsed before the first query, because refreshPlaybillView reads
        // programDate, dayTimestamps and channelId2.
        parseIntentExtras();

        refreshPlaybillView();

        initView();

        bindPlayerListeners();
        setImmersiveStatusBar(true);

        registerPlayNextVodReceiver();
    }

    @Override
    protected void onResume()
    {
        DebugLog.info(TAG, "onResume()");

        super.onResume();
        ToastManager.setHasStatusBar(false);
    }

    @Override
    public void onPause()
    {
        DebugLog.info(TAG, "onPause()");

        super.onPause();
        // The unlock receiver is dropped and the status-bar flag restored only when the activity
        // is leaving for good, not on a temporary pause.
        if(isFinishing()) {
            ToastManager.setHasStatusBar(true);
            unregisterUnlockReceiver();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterUnlockReceiver();

        if(null != playNextVodReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playNextVodReceiver);
        }
    }

    /**
     * 刷新频道节目单
     */
    @Override
    protected void refreshPlaybillView()
    {
        // The requested programDate is used only if it matches the yyyyMMdd form of one of
        // dayTimestamps and isExpiredTvod is false. Otherwise today's NTP date is queried.
        // Example: a programDate outside the day list falls back to today.
        LoadingDialog.showLoading(this);

        // Every fresh load starts at offset 0, so its response replaces the list instead of
        // appending to it.
        loadingNextPage = false;
        boolean isValidQuery = false;
        if(!TextUtils.isEmpty(programDate) && !CollectionUtil.isEmpty(dayTimestamps)) {
            for (int i = 0; i < dayTimestamps.size(); i++) {
                String date = DateCalendarUtils.formatDate(dayTimestamps.get(i), "yyyyMMdd");
                if(programDate.equals(date) && !isExpiredTvod){
                    currentDate = programDate;
                    isValidQuery = true;
                    break;
                }
            }
        }
        // 没指定或无法定位到实际存在的时间，查询当天
        if(TextUtils.isEmpty(programDate) || !isValidQuery){
            currentDate =  DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd");
        }

        // The SID parameter is added before each query, here and in requestNextPageIfFull.
        queryPlaybillListControl.addUrlParam("SID", "queryPlaybillListStcProps2");
        ProgramRequests.queryProgramsForDay(channelId2, currentDate, queryPlaybillListControl, true, TAG);
    }

    @Override
    protected void refreshProgramListData()
    {
        loadingNextPage = false;
    }

    @Override
    protected void setPlayViewVisible(boolean visible) {
        if(null != playView) {
            // Passes 2 to setFullLayoutState when visible and 3 otherwise.
            playView.setFullLayoutState(visible ? 2 : 3);
        }
    }

    @Override
    protected void refreshProgramList() {
        DebugLog.info(TAG, "refreshForNewDay()");
        loadingNextPage = false;
        // Reloads the playbill without restarting playback. The success callback skips playChannel
        // while shouldRefresh is false.
        shouldRefresh = false;
        refreshPlaybillView();
    }

    @Override
    public PlaybillLite getCurrentPlaybill(long date){
        // Linear search with both bounds inclusive. At an instant that is one program's end and
        // the next one's start, the earlier program in the list is returned. Returns null when
        // nothing covers the time.
        if(null != playbillLiteList){
            for (PlaybillLite playbillLite : playbillLiteList) {
                if(OTTFormat.convertSimpleLong(playbillLite.getStartTime()) <= date
                        && date <= OTTFormat.convertSimpleLong(playbillLite.getEndTime())){
                    return playbillLite;
                }
            }
        }

        return null;
    }

    @Override
    protected void setRecordState(int state) {
        if(null != playView){
            playView.updateRecordStatus(state);
        }
    }

    @Override
    protected void onPlayCasted(String castSessionId, boolean casting) {
        super.onPlayCasted(castSessionId, casting);
        if(null != playView){
            playView.onCastStarted(castSessionId, casting);
        }
    }

    @Override
    public void onCastConnected() {
        notifyPlayCasted(true);
    }

    @Override
    public void disconnectCast() {
        super.disconnectCast();
        if(null != playView){
            playView.onCastCheck();
        }
    }

    @Override
    public void onCastSelected(MediaRouter newRoute, MediaRouter.RouteInfo info) {
        super.onCastSelected(newRoute, info);

        DebugLog.debug(TAG, "onCastSelected");
        if(null != playView){
            playView.resetFloatState();
        }
    }

    @Override
    public void onCheckPasswordSuccess(CheckPasswordResponse rsp, CheckPasswordRequest req, String content)
    {
        LoadingDialog.releaseLoading();

        // After the password check passes, the loading dialog is released and the record action
        // goes ahead.
        handleRecord(true);
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest req, String taskId)
    {
        LoadingDialog.releaseLoading();

        // Only a failed playbill query shows the error prompt. Any failure resets shouldRefresh.
        if(null != playView && req instanceof QueryPlaybillListStcPropsRequest) {
            playView.showErrorPrompt((String) null);
            playView.setControlFullLayoutVisibility(View.VISIBLE);
        }

        shouldRefresh = true;
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response)
    {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * 查询频道节目回调
     *
     * @param rsp     响应体
     * @param req     请求体
     */
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse rsp, QueryPlaybillListStcPropsRequest req, String content)
    {
        // Example of paging: a first page of 300 entries fills playbillLiteList but is not under
        // 300, so no program is chosen and the loading dialog stays. requestNextPageIfFull then
        // asks for offset 300. A second page of 120 entries is appended, giving 420. It is under
        // 300, so the program is selected, played and the dialog released, and paging stops
        // because 120 is not 300.
        channelPlaybills = rsp.getChannelPlaybills();

        if(loadingNextPage){
            List<PlaybillLite> lists = channelPlaybills.get(programIndex).getPlaybillLiteList();
            List<PlaybillLite> oldLists = channelPlaybill.getPlaybillLiteList();
            // Appends in place to the existing list object, then stores it back on
            // channelPlaybill.
            oldLists.addAll(lists);
            channelPlaybill.setPlaybillLiteList(oldLists);
        }else {
            channelPlaybill = CollectionUtil.isEmpty(channelPlaybills) ? null : channelPlaybills.get(programIndex);
        }

        // An empty response or a missing channel detail shows the error prompt and stops. The
        // loading dialog is released only when playView exists.
        if (CollectionUtil.isEmpty(channelPlaybills) || null == channelPlaybill || null == channelPlaybill.getChannelDetail())
        {
            if (null != playView)
            {
                LoadingDialog.releaseLoading();
                playView.showErrorPrompt((String) null);
                playView.setControlFullLayoutVisibility(View.VISIBLE);
            }

            return;
        }

        // A detail without an id keeps the previous channelDetail and only cancels the player's
        // pending reset.
        if(null != channelPlaybill.getChannelDetail().getId()){
            channelDetail = channelPlaybill.getChannelDetail();
        }else{
            playView.cancelPendingReset();
        }
        // needRefresh holds the 360 VR flag. A VR channel is switched to full screen if it is not
        // full screen already.
        needRefresh = ChannelDetailMining.is360VR(channelDetail);
        if(null != playView){
            playView.setIs360VR(needRefresh);
            if(needRefresh && !playView.isFullScreen()){
                playView.switchScreen(true, 0);
            }
        }
        // Only this page's size decides whether paging has ended. playbillLiteList holds the whole
        // day.
        List<PlaybillLite> currentPlaybills = channelPlaybills.get(programIndex).getPlaybillLiteList();
        if(loadingNextPage) {
            playbillLiteList = channelPlaybill.getPlaybillLiteList();
        }else {
            playbillLiteList = currentPlaybills;
        }
        // 一天节目不满300条则不再查下一页
        if(currentPlaybills.size() < 300) {

            selectPlayingProgram(playbillLiteList);

            if (currentProgram != null)
            {
                // Playback resumes at playPosition only when the selected program is on air and a
                // position was given.
                boolean resume = false;
                if (PlaybillTimeUtil.isOnAir(currentProgram))
                {
                    // The timer is fed the whole day's list for an on-air program and stopped
                    // otherwise.
                    ProgramTimerManager.getInstance().startTimer(channelId2, playbillLiteList, this);
                    if (!TextUtils.isEmpty(playPosition))
                    {
                        resume = true;
                    }
                } else
                {
                    ProgramTimerManager.getInstance().stopTimer(channelId2);
                }

                if(shouldRefresh){
                    playChannel(channelDetail, true, resume, currentProgram.getId(), currentProgram, false, false);

                }
            }
            shouldRefresh = true;

            LoadingDialog.releaseLoading();
        }
        // 节目单有下一页
        requestNextPageIfFull(rsp, currentDate);
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse rsp, QueryPlaybillListStcPropsRequest req, String content)
    {
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();

        if (null != playView)
        {
            playView.showErrorPrompt((String) null);
            playView.setControlFullLayoutVisibility(View.VISIBLE);
        }

        // The activity result is set to 333 when the playbill query fails.
        setResult(333);
        shouldRefresh = true;
    }

    @Override
    public void updateChannelPlaybills(String channelId, List<String> channelIds, List<String> epgIds)
    {
        // Ignores its arguments and refreshes the record button and player visibility from the
        // current channelDetail.
        initRecordButton(channelDetail);
        updatePlayViewVisibility();
    }

    private class ChannelUnlockReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // An unlock broadcast resends the current program only when the player state is 300.
            if (currentProgram != null && null != playView && playView.getPlayState() == 300)
            {
                sendProgramMessage(currentProgram.getId());
            }
        }
    }

    @Override
    protected void playNextVod(CastInfo castInfo)
    {
        // These flags are set before super.playNextVod runs. The next program is found by the
        // index of currentProgram in channelPlaybill's list. Example: index 4 of 10 plays index 5.
        // Index 9, the last, or -1 when not found, moves to the next day.
        skipNextPlay = true;
        super.playNextVod(castInfo);
        List<PlaybillLite> playbillLites = channelPlaybill.getPlaybillLiteList();
        isTstvPlay = true;
        isFirstPosition = true;
        int currentProgramIndex = playbillLites.indexOf(currentProgram);
        DebugLog.error(TAG, "TVOD Play completed. CurrentProgramIndex:" + currentProgramIndex + "     ");
        if(currentProgramIndex != -1 && currentProgramIndex < playbillLites.size() - 1){
            int nextProgramIndex = currentProgramIndex + 1;
            // 当天节目还有下一个，播放下一个
            PlaybillLite nextPlaybillLite = playbillLites.get(nextProgramIndex);
            if(null != nextPlaybillLite){
                sendProgramMessage(nextPlaybillLite.getId());
            }
        }else{
            // 当天节目已经播放完，切到下一天节目第一个
            DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
            df.setTimeZone(TimeZone.getDefault());
            try
            {
                Date programDateObject = df.parse(currentDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(programDateObject);
                // Field 5 is Calendar.DATE. Adding 1 carries over month and year ends, so the last
                // day of a month becomes the first of the next. If currentDate fails to parse, the
                // error is logged and nothing further plays.
                calendar.add(5, 1);
                // refreshPlaybillView accepts this day only if it is among dayTimestamps.
                // Otherwise it loads today.
                programDate = df.format(calendar.getTime());
                focusPlaybill = currentProgram;

                refreshPlaybillView();
            }
            catch (ParseException e)
            {
                DebugLog.error(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void refresh() {
        // Same advance as playNextVod, but without calling super.playNextVod or setting
        // skipNextPlay and isFirstPosition.
        List<PlaybillLite> playbillLites = channelPlaybill.getPlaybillLiteList();
        // Marks the following play as time-shift before the next program or the next day is
        // chosen.
        isTstvPlay = true;
        int currentProgramIndex = playbillLites.indexOf(currentProgram);
        DebugLog.error(TAG, "TVOD Play completed. CurrentProgramIndex:" + currentProgramIndex + "     ");
        if(currentProgramIndex != -1 && currentProgramIndex < playbillLites.size() - 1){
            int nextProgramIndex = currentProgramIndex + 1;
            // 当天节目还有下一个，播放下一个
            PlaybillLite nextPlaybillLite = playbillLites.get(nextProgramIndex);
            if(null != nextPlaybillLite){
                sendProgramMessage(nextPlaybillLite.getId());
            }
        }else{
            // 当天节目已经播放完，切到下一天节目第一个
            DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
            df.setTimeZone(TimeZone.getDefault());
            try
            {
                Date programDateObject = df.parse(currentDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(programDateObject);
                calendar.add(5, 1);
                programDate = df.format(calendar.getTime());
                focusPlaybill = currentProgram;

                refreshPlaybillView();
            }
            catch (ParseException e)
            {
                DebugLog.error(TAG, e.getMessage());
            }
        }
    }

    private void requestNextPageIfFull(QueryPlaybillListStcPropsResponse rsp, String date){
        // Reads the same response the success callback just handled. A missing or empty first
        // entry ends paging.
        List<ChannelPlaybill> data = rsp.getChannelPlaybills();
        if(!CollectionUtil.isEmpty(data)) {
            List<PlaybillLite> lists = data.get(0).getPlaybillLiteList();
            if(!CollectionUtil.isEmpty(lists)) {
                // Only a page of exactly 300 entries asks for more. The offset passed is the
                // number of entries loaded so far. A day of exactly 300 entries costs one extra
                // query, which returns a short page and ends paging.
                if (lists.size() == 300){
                    loadingNextPage = true;
                    queryPlaybillListControl.addUrlParam("SID", "queryPlaybillListStcProps2");
                    // The offset is the number of entries loaded so far, because after an appended
                    // page playbillLiteList refers to the combined list.
                    ProgramRequests.queryProgramsForDayAtOffset(channelId2, date, queryPlaybillListControl, true, TAG, playbillLiteList.size());
                }
            }
        }
    }

    @Override
    public void updateFavorite(boolean favorite, String channelId) {
        if(null != playView){
            // Passes the favorite change through to the player's channel guide.
            playView.setChannelGuide(channelId, favorite);
        }
    }

    @Override
    public void updateLock(boolean lock, String channelId){
        if(null != playView){
            // Passes the lock change through to the player's channel guide.
            playView.showChannelGuide(channelId, lock);
        }
    }

}
