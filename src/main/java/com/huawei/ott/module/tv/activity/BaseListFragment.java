/*
 * Base fragment for live-TV list screens, meant to be extended by the screens that show the lists.
 * onCreate builds five request controls that report back to this fragment, and onDestroyView
 * cancels their pending tasks. queryPlaybillList2 starts a paged playbill query and remembers its
 * id in queryId. updatePlaybillList then accepts only the matching reply, advances offset, sets
 * isLoadMore, and replaces or appends rows in channelPlaybills, which onItemClick indexes by
 * position. The fragment also opens the detail, search and login screens, recording page-switch
 * behaviour on a one-thread executor, and hands a channel to Google Cast through startCastPlayback
 * and sendTVCast. Many interface callbacks here are empty or return defaults.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.livetv.ui.LiveTvLayoutSizes;
import com.huawei.ott.playbill.util.MetadataCache;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.google.TVCastInfo;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.synchysis.control.QueryOTTLiveTVHomeDataControl;
import com.huawei.ott.model.synchysis.request.QueryOTTLiveTVHomeDataRequest;
import com.huawei.ott.model.synchysis.response.QueryOTTLiveTVHomeDataResponse;
import com.huawei.ott.model.vsp.control.BatchQueryChannelListBySubjectControl;
import com.huawei.ott.model.vsp.control.BatchQueryChannelSubjectListControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.QueryChannel;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelListBySubjectRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelSubjectListRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.BatchQueryChannelListBySubjectResponse;
import com.huawei.ott.model.vsp.response.BatchQueryChannelSubjectListResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.login.activity.InputProfilePwdActivity;
import com.huawei.ott.module.login.activity.SwitchProfileActivity;
import com.huawei.ott.module.search.activity.SearchActivity;
import com.huawei.ott.module.tv.broadcast.BroadcastActionHandler;
import com.huawei.ott.module.tv.broadcast.BroadcastCallback;
import com.huawei.ott.module.tv.broadcast.LiveTVBroadcastReceiver;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.ActionOnRecommendation;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

public class BaseListFragment extends BaseFragment implements QueryOTTLiveTVHomeDataControl.Callback,
        PlayRequestContext, QueryPlaybillListStcPropsControl.Callback, AdapterView.OnItemClickListener,
        QueryRecommendContentControl.Callback, BroadcastCallback,
        BatchQueryChannelSubjectListControl.Callback, BatchQueryChannelListBySubjectControl.Callback{

    private static final String TAG = BaseListFragment.class.getSimpleName();
    
    /**
     * Non-null only while a receiver is registered through registerLiveTvReceiver. The null check
     * there stops a second registration, and unregisterLiveTvReceiver sets it back to null.
     */
    protected LiveTVBroadcastReceiver broadcastReceiver;
    
    /**
     * Cast description built or reused by startCastPlayback; sendCastInfo pushes it to the cast
     * helper only once this is non-null.
     */
    private CastInfo castInfo;
    
    protected BatchQueryChannelSubjectListResponse channelSubjectResponse;
    
    protected QueryRecommendContentResponse recommendContentResponse;
    
    protected BatchQueryChannelListBySubjectResponse channelListBySubjectResponse;
    
    protected List<Subject> subjects;
    
    protected QueryOTTLiveTVHomeDataControl liveTVHomeControl;
    
    protected QueryPlaybillListStcPropsControl playbillListControl;
    
    protected QueryRecommendContentControl recommendContentControl;
    
    protected BatchQueryChannelSubjectListControl channelSubjectListControl;
    
    protected BatchQueryChannelListBySubjectControl channelListBySubjectControl;
    
    /**
     * Id returned for the latest playbill query, with "0" as the starting and reset value.
     * updatePlaybillList drops any reply whose request id differs from it, unless that id is "-1".
     */
    protected String queryId = "0";
    
    /**
     * Running count of playbill rows received across pages; updatePlaybillList adds each page's
     * size and compares the sum with the server total.
     */
    protected int offset = 0;
    
    /**
     * True while offset is still below the server's total, and passed to setPullLoadEnabled to
     * allow pull-up paging.
     */
    protected boolean isLoadMore = false;
    
    /**
     * Rows currently backing the list. A first page replaces them, a later page appends, and
     * onItemClick reads them by adapter position.
     */
    protected List<ChannelPlaybill> channelPlaybills = new ArrayList<>();
    
    /**
     * Do we need to request network again
     */
    protected boolean needRefreshData = false;

    /**
     * Set to true by setRefreshFlag once the recommend-content query has answered, whether it
     * succeeded or failed.
     */
    protected boolean refreshRequested = false;

    protected boolean isChannelPlaying = false;

    protected boolean isFromFavorite = false;

    protected List<LiveTVHomeSubject> subjectList = new ArrayList<>();

    protected String currentSubjectId;

    protected LiveTVHomeSubject currentSubject;

    protected int subjectPosition;

    protected String subjectName;

    /**
     * True after the recommend-content query failed and false after it succeeded, as passed to
     * setRefreshFlag.
     */
    protected boolean pendingRefresh;
    
    /**
     * Time in milliseconds when the fragment last became visible; the page-switch records subtract
     * it from the current time to get a stay time.
     */
    protected long pageStartTime;
    
    protected String recommendActionId;
    
    protected String recommendEntrance;
    
    /**
     * Set by setCurrentSubject: 1 for subject id "-1" and 3 for every other subject.
     */
    protected int channelMode;
    
    /**
     * Last subject id passed to queryPlaybillList2, except the three default client channel ids.
     * It is sent as the "subjectId" extra when the detail screen opens.
     */
    protected String subjectId;
    
    /**
     * Handle the view setup in sub class
     */
    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
    }

    /**
     * With isLoadMore true, a non-empty page is appended and a null or empty page changes nothing.
     * With isLoadMore false, the list is cleared first, so a null or empty page leaves it empty.
     * For example, 20 rows plus a load-more page of 10 gives 30, while a refresh with 10 rows
     * gives 10.
     */
    protected void setChannelPlaybills(List<ChannelPlaybill> playbills, boolean isLoadMore) {
        if (isLoadMore) {
            if (!CollectionUtil.isEmpty(playbills)) {
                channelPlaybills.addAll(playbills);
            }
        } else {
            channelPlaybills.clear();
            if (!CollectionUtil.isEmpty(playbills))
                channelPlaybills.addAll(playbills);
        }
        
    }

    @Override
    public void setVisibleToUser(boolean isVisibleToUser) {
        super.setVisibleToUser(isVisibleToUser);
        // needRefreshData follows visibility, so becoming visible marks data for reload and hiding
        // clears the mark; setRefreshFlag also clears it after a recommend reply.
        this.needRefreshData = isVisibleToUser;
        DebugLog.debug(TAG, "setUpdateFlag,needRefreshData==" + needRefreshData);
    }

    /**
     * The callback of cast connected
     */
    @Override
    public void onCastConnected() {
        // After a cast connection, the last built castInfo, if any, is handed to the cast helper
        // again.
        sendCastInfo(true);
        
    }

    /**
     * Pushes castInfo to the cast helper when one exists and does nothing when it is null; the
     * sendShowMsg argument is not read here.
     */
    protected void sendCastInfo(boolean sendShowMsg) {
        if (castInfo != null) {
            GoogleCastHelper.getInstance().setCastInfo(castInfo);
        }
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each control takes this fragment as its callback, so replies arrive in the on...Success
        // and on...Fail methods below. The load methods use these fields, so they must run after
        // onCreate.
        liveTVHomeControl = new QueryOTTLiveTVHomeDataControl(this);
        playbillListControl = new QueryPlaybillListStcPropsControl(this);
        recommendContentControl = new QueryRecommendContentControl(this);
        channelSubjectListControl = new BatchQueryChannelSubjectListControl(this);
        channelListBySubjectControl = new BatchQueryChannelListBySubjectControl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancels every pending task so no reply reaches the fragment after its view is gone. The
        // recommend control also has its callback removed before its tasks are cancelled.
        super.onDestroyView();
        if (liveTVHomeControl != null) {
            liveTVHomeControl.cancelAllTask();
        }
        if (playbillListControl != null) {
            playbillListControl.cancelAllTask();
        }
        if (recommendContentControl != null) {
            recommendContentControl.removeCallback();
            recommendContentControl.cancelAllTask();
        }
        if (channelSubjectListControl != null) {
            channelSubjectListControl.cancelAllTask();
        }
        if (channelListBySubjectControl != null) {
            channelListBySubjectControl.cancelAllTask();
        }
    }

    @Override
    public void onPlayError(int platform, int errorCode) {
        // A play error is reported as a finished channel play for the recommendation behaviour
        // record.
        reportChannelPlayComplete();
    }
    
    /**
     * UBD  频道播放完成
     */
    private void reportChannelPlayComplete() {
        // The cache key is this fragment's hashCode as text. Three values are read under that key
        // and used as entrance, recommendation action id and content code. If any of them is
        // empty, nothing is recorded.
        String requestId = String.valueOf(hashCode());
        final String entrance = MetadataCache.getImageUrl(requestId);
        final String recmActionId = MetadataCache.getCategory(requestId);
        final String contentCode = MetadataCache.getTitle(requestId);
        if(TextUtils.isEmpty(entrance) || TextUtils.isEmpty(recmActionId) || TextUtils.isEmpty(contentCode)){
            return;
        }
        // Recording runs on a new single-thread executor, so the caller's thread does not wait on
        // MsaUBD.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.submit(new Runnable(){

            @Override
            public void run() {
                ActionOnRecommendation actionOnRecommendation = new ActionOnRecommendation();
                actionOnRecommendation.setBusinessType("7");
                actionOnRecommendation.setContentCode(contentCode);
                actionOnRecommendation.setRecmActionId(recmActionId);
                actionOnRecommendation.setEntrance(entrance);
                actionOnRecommendation.setRecmActionType("4");
                DebugLog.debug(TAG, "[reportChannelPlayComplete]");
                MsaUBD.getInstance().recordBehavior(actionOnRecommendation);
            }
            
        });
        
        // shutdown lets the submitted task finish but accepts no further work, so the executor's
        // thread ends after the one record.
        pool.shutdown();
    }

    @Override
    public void onDownloadResult(String channelId, boolean isSuccess) {
    }

    @Override
    public void onProductSubscribe() {
    }

    @Override
    public boolean onCast(Playable playable) {
        return false;
    }

    @Override
    public boolean onStartShift() {
        return false;
    }

    @Override
    public void onLogin() {
        // A login request from playback is answered by opening the login screen for the device
        // type.
        switchToLogin();
    }

    @Override
    public void createPVR() {
    }

    @Override
    public void updatePVR() {
    }

    @Override
    public void refreshPlaybills(List<String> channelIds, boolean updatePage) {
    }

    @Override
    public void refocusPlayingProgram(String playbillId) {
    }

    @Override
    public void updateFavorite(boolean isFavorite, String channelId) {
    }

    @Override
    public void updateLock(boolean isLock, String channelId) {
    }

    @Override
    public void callbackRightResult(int behavior, int status) {
    }

    @Override
    public void onReplay(boolean isReplay) {
    }

    @Override
    public void onUnlockMultipleChannel(String listType, String channelId, String password) {
    }

    @Override
    public void onSwitchChannel(String channelId) {
    }
    

    /**
     * Returns the current cast session, or null if there is no cast context
     */
    protected CastSession getCastSession() {
        // The current session comes from the cast helper's CastContext; without a context this
        // returns null, and sendTVCast treats that as not connected.
        CastContext mCastContext = GoogleCastHelper.getInstance().getCastContext();
        if(mCastContext == null){
            DebugLog.info(TAG, "castContext: " + mCastContext);
            return null;
        }
        return mCastContext.getSessionManager().getCurrentCastSession();
    }

    protected boolean isPortrait() {
        // Orientation is read from the application context's configuration, not from the hosting
        // activity.
        if (OTTApplication.getInstance().getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    public boolean isLoginPageTop() {
        // On a pad, the pad login dialog, profile-switch and profile-password screens count; on
        // other devices, the login, guest login, profile-switch and profile-password screens
        // count. If any of them is the top activity, this returns true, otherwise false.
        if (DeviceInfo.isPad()) {
            if (ApplicationUtil.isTopActivity("com.huawei.ott.module.login.activity.PadLoginDialogActivity")
                || ApplicationUtil.isTopActivity(SwitchProfileActivity.class.getName())
                || ApplicationUtil.isTopActivity(InputProfilePwdActivity.class.getName())) {
                DebugLog.debug(
                    TAG,
                    ">>>>>>>>>【NewTVHomeBaseFragment】 PadLoginDialogActivity isTopActivity >>>> return");
                return true;
            }
        } else {
            if (ApplicationUtil.isTopActivity("com.huawei.ott.module.login.activity.LoginActivity")
                || ApplicationUtil.isTopActivity("com.huawei.ott.module.login.activity.GuestLoginActivity")
                || ApplicationUtil.isTopActivity(SwitchProfileActivity.class.getName())
                || ApplicationUtil.isTopActivity(InputProfilePwdActivity.class.getName())) {
                DebugLog.debug(TAG, ">>>>>>>>>【NewTVHomeBaseFragment】 LoginActivity isTopActivity >>>> return");
                return true;
            }
        }
        return false;
    }

    protected void refreshData() {
        // A refresh reloads the subject list and the "What's On" recommendations together through
        // loadChannelSubjects.
        loadChannelSubjects();
        
    }

    protected void markNeedRefresh() {
        
        // Only sets the flag; no request is sent here.
        needRefreshData = true;

        DebugLog.debug(TAG, "refreshDataByChannelVersionChange needRefreshData==" + needRefreshData);
        
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Stay time is later computed as (now - pageStartTime) / 1000 with integer division,
            // so becoming visible at 10000 ms and leaving at 135400 ms gives "125".
            pageStartTime = System.currentTimeMillis();
        }
    }

    protected void setRefreshFlag(boolean isRefresh) {

        // Called from both recommend-content callbacks. It records that a reply came, clears
        // needRefreshData, and stores whether that reply was a failure.
        refreshRequested = true;
        needRefreshData = false;
        
        pendingRefresh = isRefresh;
        
        DebugLog.debug(TAG, "setFlag,needRefreshData==" + needRefreshData);
    }

    @Override
    protected int getLayoutId() {
        DebugLog.info(TAG, "getLayoutResId()");
        return 0;
    }

    /**
     * Register the live TV broadcast receiver, it can be used by every sub fragment
     */
    protected void registerLiveTvReceiver() {
        DebugLog.info(TAG, "registerReceiver()");
        // Once registered, later calls return here, so the action set chosen on the first call
        // stays in force until unregisterLiveTvReceiver runs.
        if (broadcastReceiver != null) {
            DebugLog.info(TAG, "broadcastReceiver is not null");
            return;
        }
        
        IntentFilter inFilter = new IntentFilter();

        inFilter.addAction("com.huawei.ott.user.action.create.lock");
        inFilter.addAction("com.huawei.ott.user.action.delete.lock");
        inFilter.addAction("com.huawei.ott.user.action.create.favorite");
        inFilter.addAction("com.huawei.ott.user.action.delete.favorite");
        // The four recording actions are added only when currentSubjectId is "-1", so
        // currentSubjectId must be set before this call; setCurrentSubject sets it first.
        if("-1".equals(currentSubjectId)){
            inFilter.addAction("com.huawei.ott.user.action.create.pvr.single");
            inFilter.addAction("com.huawei.ott.user.action.create.pvr.periodic");
            inFilter.addAction("com.huawei.ott.user.action.cancel.pvr.single.playbillid");
            inFilter.addAction("com.huawei.ott.user.action.cancel.pvr.by.id.single.playbillid");
        }
        inFilter.addAction("refresh.my.favorite.ui");
        // Received actions go through BroadcastActionHandler, which is given this fragment as its
        // BroadcastCallback.
        BroadcastActionHandler actionReceiver = new BroadcastActionHandler(this);

        broadcastReceiver = new LiveTVBroadcastReceiver(actionReceiver);
        DebugLog.info(TAG, "[Notification]", "registerReceiver");

        // Registration is on the LocalBroadcastManager of the application context, so only
        // broadcasts sent through that same local manager reach the receiver;
        // unregisterLiveTvReceiver uses the same instance.
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).registerReceiver(broadcastReceiver,
            inFilter);
    }
    
    protected void loadWhatsOnProgram() {
        // A recommend-content query for the single subject "Program_Whats_On" of type "BTV"; the
        // reply arrives in onQueryRecommendContentSuccess or onQueryRecommendContentFail.
        List<String> subjectIds = new ArrayList<String>();
        subjectIds.add("Program_Whats_On");
        ProgramRequests.queryRecommendContent(subjectIds, "BTV", null, recommendContentControl);
    }
    
    protected void loadChannelSubjects(){
        // Starts two independent requests: the channel subject list, whose reply goes to the
        // onBatchQueryChannelSubjectList callbacks, and the "What's On" recommendations.
        ProgramRequests.batchQueryChannelSubjectList(channelSubjectListControl, "0");
        loadWhatsOnProgram();
    }
    
    protected void onClickSearch() {
        DebugLog.info(TAG,"onClickSearch");
        Intent intent = new Intent();
        // The search screen is started by class name, then a page-switch record from this fragment
        // to SearchActivity is written on a separate thread.
        intent.setClassName(getActivity(), "com.huawei.ott.module.search.activity.SearchActivity");
        startActivity(intent);
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.submit(new Runnable(){
            @Override
            public void run() {
                SwitchPage switchPage = new SwitchPage();
                switchPage.setPageFrom(TAG);
                switchPage.setPageTo(SearchActivity.class.getSimpleName());
                // Stay time in whole seconds since pageStartTime, using integer division before
                // the conversion to text.
                switchPage.setStayTime("" + (System.currentTimeMillis() - pageStartTime) / 1000L);
                MsaUBD.getInstance().recordBehavior(switchPage);
            }
            
        });
        
        pool.shutdown();
    }
    
    protected void switchToLogin() {
        DebugLog.debug(TAG, "Switch to LoginActivity");
        
        Intent switchLogin = new Intent();
        // The "LoginType" extra is always "DetailActivity". A pad opens the login dialog activity,
        // and any other device opens the full login activity.
        switchLogin.putExtra("LoginType", "DetailActivity");
        if (DeviceInfo.isPad()) {
            switchLogin.setClassName(getActivity(), "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        } else {
            switchLogin.setClassName(getActivity(), "com.huawei.ott.module.login.activity.LoginActivity");
        }
        
        startActivity(switchLogin);
    }
    
    /**
     * Registers the receiver for channel list updates. The home fragments override it; they keep
     * it in the same broadcastReceiver field, so unregistering goes through unregisterLiveTvReceiver.
     */
    protected void registerChannelUpdateReceiver() {
    }

    protected void unregisterChannelUpdateReceiver() {
        // Channel-update registration shares broadcastReceiver with the live-TV receiver, so
        // removing it means unregistering that one receiver.
        unregisterLiveTvReceiver();
    }

    protected void unregisterLiveTvReceiver() {
        DebugLog.info(TAG,"[Notification]","unregisterReceiver");
        if (broadcastReceiver != null) {
            DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).unregisterReceiver(broadcastReceiver);
            // Clearing the field lets a later registerLiveTvReceiver call register again instead
            // of returning early.
            broadcastReceiver = null;
        }
    }

    public void setCurrentSubject(LiveTVHomeSubject subject, int subjectPosition) {
        this.currentSubject = subject;
        this.subjectPosition = subjectPosition;
        // subject must not be null. The id and recommendation action id are copied before the
        // branches because registerLiveTvReceiver reads currentSubjectId.
        this.currentSubjectId = subject.getId();
        this.recommendActionId = subject.getRecmActionId();
        // Subject "-1" sets the "Program_Whats_On" entrance, mode 1 and the receiver with
        // recording actions. The favourite subject sets the receiver and mode 3, and any other
        // subject only sets mode 3 without registering.
        if("-1".equals(currentSubjectId)){
            this.recommendEntrance = "Program_Whats_On";
            this.channelMode = 1;
            registerLiveTvReceiver();
        } else if("DefaultClientFavoriteChannel".equals(currentSubjectId)){
            registerLiveTvReceiver();
            this.channelMode = 3;
        } else{
            this.channelMode = 3;
        }
    }

    @Override
    public boolean isInSession() {
        return false;
    }

    @Override
    public boolean isAgreeUseNetWork() {
        return false;
    }

    @Override
    public void onAgreeUseNetWork() {
    }

    public void setPlaybills(List<ChannelPlaybill> playbills, boolean isUbd, int position) {
    }

    protected void switchChannelDetail(ChannelPlaybill selectedChannelPlaybill) {
        DebugLog.debug(TAG, "switchChannelDetail");

        // pageFrom and pageTo are final locals so the executor task can read them after this
        // method returns.
        final String pageFrom = BaseListFragment.class.getSimpleName();
        final String pageTo = ChannelDetailActivity.class.getSimpleName();
        Intent intent = new Intent();
        intent.putExtra("subjectId", subjectId);
        intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
        intent.putExtra("hasBottomTab", true);
        intent.putExtra("isChannelPlaying", isChannelPlaying);
        intent.putExtra("isFromFavorite", isFromFavorite);
        // ChannelId is added only when the row has a channel detail, and ProgramId only when the
        // row has at least one playbill, taken from the first one.
        if (selectedChannelPlaybill.getChannelDetail() != null) {
            intent.putExtra("ChannelId", selectedChannelPlaybill.getChannelDetail().getId());
        }
        if (!CollectionUtil.isEmpty(selectedChannelPlaybill.getPlaybillLiteList())) {
            intent.putExtra("ProgramId", selectedChannelPlaybill.getPlaybillLiteList().get(0).getId());
        }
        intent.putExtra("recommend_id", recommendActionId);
        intent.putExtra("recommend_entrance", recommendEntrance);
        startActivity(intent);
        // As in onClickSearch, the page-switch record runs on a one-task executor that is shut
        // down right after submission.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.submit(new Runnable(){
            
            @Override
            public void run() {
                SwitchPage pageSwitch = new SwitchPage();
                pageSwitch.setPageFrom(pageFrom);
                pageSwitch.setPageTo(pageTo);
                pageSwitch.setStayTime("" + (System.currentTimeMillis() - pageStartTime) / 1000L);
        
                MsaUBD.getInstance().recordBehavior(pageSwitch);
        
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, pageTo);
                
            }
            
        });
        
        pool.shutdown();

        
    }

    @Override
    public void onChannelUpdate() {
    }

    @Override
    public ChannelPlaybill getPlaybill(String channelId){
        return null;
    }
    @Override
    public void updateChannelPlaybills(String listType, List<String> taskIdList , List<String> channelIds) {
    }

    protected void removeChannelPlaybills(List<String> channelIds) {
        // An empty current list or empty id list returns without changes. Matches are collected
        // first and removed afterwards with removeAll, which avoids changing the list while the
        // for-each loop walks it. For example, rows for channels A, B, C with ids [B] leave A and
        // C.
        if (CollectionUtil.isEmpty(channelPlaybills)|| CollectionUtil.isEmpty(channelIds)) {
            return;
        }
        List<ChannelPlaybill> deletePlaybills = new ArrayList<ChannelPlaybill>();
        for (ChannelPlaybill channelPlaybill : channelPlaybills) {
            if (channelPlaybill != null && channelIds.contains(channelPlaybill.getChannelDetail().getId())) {
                deletePlaybills.add(channelPlaybill);
            }
        }
        channelPlaybills.removeAll(deletePlaybills);
        
    }

    @Override
    public void onException(String errorCode, Exception tr, BaseRequest baseRequest, String reserve) {
    }
    
    @Override
    public PlaybillLite getCurrentPlaybill(long favoriteTime ) {
        return null;
    }
    
    protected void startCastPlayback(ChannelPlaybill playbillDetail) {
        // Nothing happens unless the cast helper reports a connection, and the row needs a channel
        // detail and at least one playbill, of which only the first is used.
        if (!GoogleCastHelper.getInstance().isCastConnected()) {
            DebugLog.info(TAG, "cast not connected");
            return;
        }
        if (playbillDetail!= null && playbillDetail.getChannelDetail() != null && !CollectionUtil.isEmpty(playbillDetail.getPlaybillLiteList())) {
            PlaybillLite playbillLite = playbillDetail.getPlaybillLiteList().get(0);
            
            // The session's CastInfo is reused when present, otherwise a new one is made; its
            // fields are then overwritten below.
            castInfo = SessionService.getInstance().getSession().getCastInfo();
            if (castInfo == null) {
                castInfo = new CastInfo();
            }
            DebugLog.info(TAG, "name: " + playbillLite.getName());
            // Compares a key of "BTV" or "CUTV", chosen by whether the playbill is on air, plus
            // the playbill id with the stored send type plus media id. For an on-air playbill "P1"
            // and a stored "BTV" and "P1", both give "BTVP1", so the stored info is only re-sent
            // and no new message goes out.
            String currentMediaId = (PlaybillTimeUtil.isOnAir(playbillLite)?"BTV":"CUTV") + playbillLite.getId();
            String sedMediaId = castInfo.getSendType() + castInfo.getMediaId();
            if(TextUtils.equals(sedMediaId, currentMediaId)){
                DebugLog.info(TAG, " mediaId: " + TextUtils.equals(castInfo.getMediaId(),playbillLite.getId()) + castInfo.getCastStatus());
                sendCastInfo(true);
                return;
            }
            String supportChannelId = playbillDetail.getChannelDetail().getId();
            // The channel detail is looked up again by id through ChannelDetailTool; if the lookup
            // returns null, the cast stops here.
            ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(supportChannelId);
            if (channelDetail == null) {
                DebugLog.debug(TAG, "support channel playbill is null ");
                return;
            }
            castInfo.setFirstName(channelDetail.getName());
            castInfo.setChannelId(channelDetail.getId());
            castInfo.setMediaId(playbillLite.getId());
            castInfo.setSecondName(playbillLite.getName());
            castInfo.setStartTime(playbillLite.getStartTime());
            castInfo.setEndTime(playbillLite.getEndTime());
            if (playbillLite.getPicture() != null && !CollectionUtil.isEmpty(playbillLite.getPicture().getPosterList())) {
                castInfo.setPosterUrl(playbillLite.getPicture().getPosterList().get(0));
            }
            // Play type 2 maps to send type "PLTV", 1 to "BTV", and any other value to "CUTV";
            // sendTVCast uses the same mapping for its content type.
            int playbillPlayType = PlaybackUtils.getPlaybillPlayType(channelDetail, playbillLite);
            if ( playbillPlayType == 2) {
                castInfo.setSendType("PLTV");
            } else if (playbillPlayType == 1) {
                castInfo.setSendType("BTV");
            } else {
                castInfo.setSendType("CUTV");
            }
            // The helper gets the updated CastInfo before the play message is sent, so a later
            // comparison at the media key step sees this playbill.
            GoogleCastHelper.getInstance().setCastInfo(castInfo);
            
            sendTVCast(playbillDetail);
            
            return;
        }
        DebugLog.info(TAG, "playbillDetail is null!");
    }
    
    protected void queryPlaybillList2(Long beginTime, Long endTime, int offset, int mode, String subjectId){
        // When queryId is non-empty, the task under that id is cancelled and queryId reset, so
        // only the new query stays pending.
        if (!TextUtils.isEmpty(queryId)) {
            playbillListControl.cancelTask(queryId);
            queryId = "0";
        }
        // This URL parameter is set on the shared control before the query is created, so it
        // applies to the request issued below.
        playbillListControl.addUrlParam("SID", "queryPlaybillListStcProps1");
        
        // The returned id becomes queryId, and updatePlaybillList matches replies against it. The
        // query goes through a new QueryChannel with the small layout size.
        this.queryId = ProgramRequests.queryChannelPlaybills(beginTime,
            endTime, offset, mode, true, playbillListControl, subjectId, new QueryChannel(),
            LiveTvLayoutSizes.smallSize, TAG);
        
        SessionService.getInstance().getSession()
        .getTerminalConfigurationValue("channel_subject_id");
        // subjectId must not be null, because a switch on a null String throws
        // NullPointerException. The three default client channel ids leave the subjectId field
        // unchanged, and any other id is stored.
        switch (subjectId) {
            case "DefaultClientAllChannel":
            case "DefaultClientFavoriteChannel":
            case "DefaultClientPurchaseChannel":
                break;
            default:
                this.subjectId = subjectId;
                break;
        }
    }
    
    protected void updatePlaybillList(PullToRefreshBase pullToRefreshBase, QueryPlaybillListStcPropsResponse response,
        String requestId, QueryPlaybillListStcPropsRequest request, BaseAdapter baseAdapter) {

        // A reply for an older query is dropped after stopping both refresh indicators, so the
        // list never mixes pages from different queries; a request id of "-1" is always accepted.
        if(!queryId.equals(requestId) && !"-1".equals(requestId) ){
            pullToRefreshBase.refreshComplete();
            pullToRefreshBase.onPullUpRefreshComplete();
            return;
        }
         
        // offset grows by the page size. For example, offset 20, a page of 20 and a total of 45
        // give offset 40 and isLoadMore true; a next page of 5 gives 45 and isLoadMore false.
        if(!CollectionUtil.isEmpty(response.getChannelPlaybills())){
            int resultLenth = response.getChannelPlaybills().size();
            offset = offset + resultLenth;
            
            DebugLog.info(TAG, "onQueryPlaybillListSuccess,size =" + response.getChannelPlaybills().size());
        }
        
        if (offset >= OTTFormat.convertInt(response.getTotal())) {
            isLoadMore = false;
            DebugLog.info(TAG,
                "offset = " + offset + " , total count = " + response.getTotal() + "isLoadMore == " + isLoadMore);
        } else {
            isLoadMore = true;
            DebugLog.info(TAG,
                "offset = " + offset + " , total count = " + response.getTotal() + "isLoadMore == " + isLoadMore);
        }
        pullToRefreshBase.setPullLoadEnabled(isLoadMore);
        
        // A request whose "offset" extend parameter is "0" is a first page, so the rows replace
        // the list; any other offset appends them.
        boolean isRefresh = ("0".equals(request.getQueryChannel().getExtendsParam("offset")));
        
        setChannelPlaybills(response.getChannelPlaybills(), !isRefresh);
        
        // For every subject except "-1", an empty adapter shows the try-again message. For the
        // favourite subject, that message is replaced with the no-favourites text.
        if (!"-1".equals(currentSubjectId)) {
            pullToRefreshBase.updateNoData(baseAdapter.isEmpty(), false, R.string.message_try_again);
        }
        if("DefaultClientFavoriteChannel".equals(currentSubjectId)){
            pullToRefreshBase.updateNoData(baseAdapter.isEmpty(), false, R.string.no_favorite_to_livetv);
        }
        // Both the pull-down and pull-up indicators are stopped on every accepted reply, just as
        // they are on the stale-reply path.
        pullToRefreshBase.refreshComplete();
        pullToRefreshBase.onPullUpRefreshComplete();
    }
    
    /**
     * Builds the subject, appends it to the given list, and returns the same object, so the
     * caller's list and the returned subject share one instance.
     */
    protected LiveTVHomeSubject createSubject(String id, String name, String recmActionId, List<ChannelPlaybill> channelPlaybills, List<LiveTVHomeSubject> subjectList){
        
        LiveTVHomeSubject subject =new LiveTVHomeSubject();
        subject.setId(id);
        subject.setName(name);
        subject.setRecmActionId(recmActionId);
        subject.setChannelPlaybillList(channelPlaybills);
        subjectList.add(subject);
        
        return subject;
    }

    protected void sendTVCast(ChannelPlaybill playbillDetail) {
        // Sending needs a connected CastSession; a null or disconnected session returns silently.
        CastSession castSession = getCastSession();
        DebugLog.debug(TAG, "castSession = " + castSession);
        if (castSession == null || !castSession.isConnected()) {
            return;
        }
        if (playbillDetail == null || playbillDetail.getChannelDetail() == null) {
            DebugLog.debug(TAG, "support channel playbill is null ");
            return;
        }
        String supportChannelId = playbillDetail.getChannelDetail().getId();
        ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(supportChannelId);
        if (channelDetail == null) {
            DebugLog.debug(TAG, "channelDetail is null ");
            return;
        }

        DebugLog.debug(TAG, "sendTVCast()");

        // The playbill list must not be empty here; startCastPlayback checks that before calling,
        // but other callers must check it themselves.
        PlaybillLite playbillLite = playbillDetail.getPlaybillLiteList().get(0);

        TVCastInfo tvCastInfo = new TVCastInfo();
        tvCastInfo.setAction("playcontrol");
        tvCastInfo.setType("startplay");
        if (playbillLite.getPlaybillSeries() != null) {
            tvCastInfo.setSeasonNO(playbillLite.getPlaybillSeries().getSeasonNo());
            tvCastInfo.setSitcomNO(playbillLite.getPlaybillSeries().getSitcomNo());
        }
        // The message id is the NTP time as text, so each message sent at a different time gets a
        // different id.
        tvCastInfo.setMessageId("" + NTPTime.queryNtpTime());
        int playbillPlayType = PlaybackUtils.getPlaybillPlayType(channelDetail, playbillLite);
        // For "PLTV", the channel's time-shift length is both stored in the cast helper and
        // written into the message.
        if ( playbillPlayType == 2) {
            tvCastInfo.setContentType("PLTV");
            int timeshiftLength = PlaybackUtils.getTimeshiftLength(channelDetail);
            GoogleCastHelper.getInstance().setShiftTime(timeshiftLength);
            tvCastInfo.setPltvlength(timeshiftLength + "");
        } else if (playbillPlayType == 1) {
            tvCastInfo.setContentType("BTV");
        } else {
            tvCastInfo.setContentType("CUTV");
        }
        tvCastInfo.setStartTime(playbillLite.getStartTime());
        tvCastInfo.setEndTime(playbillLite.getEndTime());
        tvCastInfo.setPlaybillName(playbillLite.getName());
        tvCastInfo.setChannelID(channelDetail.getId());
        tvCastInfo.setChannelName(channelDetail.getName());
        tvCastInfo.setChannelLogo((GoogleCastHelper.getInstance().getChannelLogoUrl(channelDetail.getId())));
        String mediaID = ProgramRequests.getMediaIdForPlay(channelDetail);
        tvCastInfo.setPassword(SessionService.getInstance().getSession().getCastPwd());
        tvCastInfo.setMediaID(mediaID);
        tvCastInfo.setPlaybillID(playbillLite.getId());
        tvCastInfo.setEndTime(playbillDetail.getPlaybillLiteList().get(0).getEndTime());
        tvCastInfo.setPoster(PlaybillLiteMining.getPoster(playbillLite));

        // Subtitle and audio track choices come from player preferences and are null when none has
        // been saved.
        String subtitleTrackValue = PlayerPreference.getInstance().getString(
            "SUBTITLETRACK_CHANNEL", null);
        tvCastInfo.setSubtitleLanguages(subtitleTrackValue);
        String audioTrackValue = PlayerPreference.getInstance().getString("AUDIOTRACK_CHANNEL",
            null);
        tvCastInfo.setAudioLanguages(audioTrackValue);
        // The info is serialised to JSON and sent on the session, and the floating cast view then
        // shows its "loading" state.
        String tvStr = JsonParse.toJsonString(tvCastInfo);
        GoogleCastHelper.getInstance().sendMessage(castSession, tvStr);
        
        CastFloatView.getInStance().showFloatView("loading");
        
    }
    

    @Override
    public void onChangeStatus(int status, int resultCode) {
    }

    @Override
    public void closeFloat() {
    }

    @Override
    public void dismissProcessBar() {
    }

    @Override
    public void showProcessBar() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must be below the row count; positions at or past the end are ignored.
        if (position < channelPlaybills.size()) {
            switchChannelDetail(channelPlaybills.get(position));
        }
    }


    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMessage,
        QueryRecommendContentResponse response,
        QueryRecommendContentRequest request, String requestId) {
        // A failed recommend-content reply sets pendingRefresh to true through setRefreshFlag.
        setRefreshFlag(true);
        
    }

    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse response,
        QueryRecommendContentRequest request, String requestId) {
       // A successful recommend-content reply sets pendingRefresh to false; the response itself is
       // not read here.
       setRefreshFlag(false);
        
    }
    

    @Override
    public void refreshFavorites(List<String> channelIds) {
    }
    
    @Override
    public void changeSwitchChannelFrom(boolean fullScreen) {
        
    }

    @Override
    public void onSwitchPVR(PVRBean pvrBean) {
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest,
        MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {
        // Every interface access report is passed to SqmMiddle, created from the application
        // instance.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest, msaAccessResponse);
        
    }

    @Override
    public void onBatchQueryChannelSubjectListFail(ErrorMessage errorMessage,
        BatchQueryChannelSubjectListResponse response,
        BatchQueryChannelSubjectListRequest request,
        String requestId) {
        
    }

    @Override
    public void onBatchQueryChannelSubjectListSuccess(BatchQueryChannelSubjectListResponse response,
        BatchQueryChannelSubjectListRequest request, String requestId) {
        
    }

    @Override
    public void onBatchQueryChannelListBySubjectFail(ErrorMessage errorMessage,
        BatchQueryChannelListBySubjectResponse response,
        BatchQueryChannelListBySubjectRequest request,
        String requestId) {
        
    }

    @Override
    public void onBatchQueryChannelListBySubjectSuccess(
        BatchQueryChannelListBySubjectResponse response,
        BatchQueryChannelListBySubjectRequest request, String requestId) {
        
    }
    
    @Override
    public void onLiveTVHomeFail(ErrorMessage errorMessage, QueryOTTLiveTVHomeDataResponse response,
        QueryOTTLiveTVHomeDataRequest request, String requestId) {

    }

    @Override
    public void onLiveTVHomeSuccess(QueryOTTLiveTVHomeDataResponse response,
        QueryOTTLiveTVHomeDataRequest request, String requestId) {
        
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage,
        QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request,
        String requestId) {
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
        QueryPlaybillListStcPropsRequest request, String requestId) {
    }
}
