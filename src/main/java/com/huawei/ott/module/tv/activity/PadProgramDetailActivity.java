/*
 * Shows one program's detail in a tablet layout, with a grid of similar programs below it.
 * onCreate reads the intent and then sends the playbill-detail query and the recommendation query
 * in parallel. Whichever reply comes second triggers binding of the channel poster, name, HD,
 * favorite and lock state and the grid, with recommendContentResponse and isUNIRecommend passing
 * data between the two callbacks. The favorite and lock icons send create and delete requests, and
 * their success callbacks flip the icon's selected state and collect channel ids that are
 * broadcast when the page finishes. When the page is opened from the player, a Timer closes it
 * after ten idle seconds, and clicks, scroll touches, dialog dismissals and detail callbacks
 * restart that countdown.
 */
package com.huawei.ott.module.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogUtil;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog.PasswordActionListener;
import com.huawei.ott.gadget.dialog.PasswordDialog.Type;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.tvguide.adapter.RecommendProgramAdapter;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CreateFavoriteControl;
import com.huawei.ott.model.vsp.control.CreateLockControl;
import com.huawei.ott.model.vsp.control.DeleteFavoriteControl;
import com.huawei.ott.model.vsp.control.DeleteLockControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.request.CreateLockRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.DeleteLockRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.CreateFavoriteResponse;
import com.huawei.ott.model.vsp.response.CreateLockResponse;
import com.huawei.ott.model.vsp.response.DeleteFavoriteResponse;
import com.huawei.ott.model.vsp.response.DeleteLockResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.ActionOnRecommendation;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nl.tmobiletv.vinson.R;

public class PadProgramDetailActivity extends BaseProgramDetailActivity implements
        CreateFavoriteControl.Callback, DeleteFavoriteControl.Callback, CreateLockControl.Callback, DeleteLockControl.Callback,
        OnItemClickListener, QueryRecommendContentControl.Callback
{
    private static final String TAG = PadProgramDetailActivity.class.getSimpleName();
    
    /**
     * Idle time in milliseconds before a page opened from the player closes itself; 10000 means
     * ten seconds after the last re-arm in onBitrateDialogDismissed.
     */
    private static final int FINISH_DELAY = 10000;
    
    private ScrollView scrollView;
    
    private ImageViewExt posterImage;
    
    private ImageViewExt hdIcon;
    
    private ImageViewExt favoriteIcon;
    
    private ImageViewExt lockIcon;
    
    private NoDataView noDataView;
    
    private NoScrollGridView gridRecommend;
    
    private RelativeLayout noDataLayout;
    
    private NoDataView recommendNoDataView;
    
    private TextViewExt recommendTitleView;
    
    private RelativeLayout contentLayout;
    
    /**
     * Replaced by a new instance on every re-arm and set to null by prepareBitrateDialog, because
     * a java.util.Timer cannot schedule again once it has been cancelled.
     */
    protected Timer hideTimer;
    
    /**
     * Kept so it can be cancelled along with hideTimer before a new countdown starts.
     */
    protected ResetTimerTask hideTimerTask;
    
    private RecommendProgramAdapter recommendAdapter;
    
    /**
     * Filled only from the first RecmContents entry of a recommendation reply; an empty reply
     * leaves the previous list in place.
     */
    private List<ChannelPlaybill> recommendPlaybills;
    
    /**
     * Channel whose favorite and lock state this page shows and changes; it comes from the
     * playbill detail, or from playBillChannelId for a fill program. While it is null, favorite
     * clicks do nothing.
     */
    private ChannelDetail channelDetail;
    
    private OnGlobalLayoutListener titleLayoutListener;
    
    private OnGlobalLayoutListener descLayoutListener;
    
    /**
     * Tracks whether the title and description are currently expanded, so the next toggle click
     * knows which way to switch.
     */
    private boolean descExpanded;
    
    /**
     * Set by the first toggle click so the description layout listener stops re-applying the
     * automatic collapse over the user's choice.
     */
    private boolean descToggled;
    
    /**
     * Counterpart of descToggled for the title layout listener.
     */
    private boolean titleToggled;
    
    private ImageViewExt expandIcon;
    
    /**
     * Becomes true once a recommended, not-on-air program is opened in place. After that,
     * setResult(333) is skipped, the recommendation entrance and id are recorded, and the favorite
     * and lock id lists are no longer updated.
     */
    private boolean fromRecommendClick;
    
    private ImageViewExt line2Image;
    
    /** 该值是否已被释放 */
    private boolean released;
    
    private QueryRecommendContentControl recommendControl;
    
    /** 推荐内容 */
    private QueryRecommendContentResponse recommendContentResponse;
    
    /**
     * Set when a detail reply has been handled, so a recommendation reply that arrives later is
     * bound at once instead of only being stored.
     */
    private boolean isUNIRecommend;
    
    /**
     * Ids of channels whose favorite was removed on this page; a later re-add empties the list,
     * and a non-empty list is broadcast when the page finishes.
     */
    private ArrayList<String> favoriteIds = new ArrayList<String>();
    
    /**
     * Ids of channels unlocked on this page; a later lock empties the list, and a non-empty list
     * is broadcast when the page finishes.
     */
    private ArrayList<String> lockedIds = new ArrayList<String>();
    
    /**
     * Channel id of the program first opened, recorded in handleRecommendContents; the favorite
     * and lock callbacks track ids only when the current channel matches it.
     */
    private String programChannelId;
    
    /**
     * Read from the intent; when the detail query fails, it switches the page to a filler-program
     * view built from playBillChannelId instead of the no-data view.
     */
    private boolean isFillProgram = false;
    
    private String playBillChannelId = "";
    
    /**
     * queryPlaybillDetail sends its request only while this is true; the channel receiver and
     * refreshData set it to true before asking for a reload.
     */
    boolean needLoadPlaybill = true;
    
    /**
     * Profile id seen at the last check, compared by channelUpdateReceiver to detect a profile
     * switch.
     */
    private String profileId;
    
    // 频道更新且当前用户已切换时重新查询节目详情
    BroadcastReceiver channelUpdateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "intent action=" + action);
            // Reloads only for the channel-update action, and only when an earlier profile was
            // recorded and it differs from the session's current one.
            if ("com.huawei.ott.heartbeat.channel.update".equals(action)
                    && !TextUtils.isEmpty(profileId)
                    && !profileId.equals(SessionService.getInstance().getSession().getProfileId()))
            {
                needLoadPlaybill = true;
                DebugLog.info(TAG, "playBillId == " + playbillId + ",tstvPlayBillId =="
                        + recommendType);
                // The same SID URL parameter as in queryPlaybillDetail is added before the reload,
                // so both paths send identical requests.
                queryPlaybillControl.addUrlParam("SID", "queryPlaybill5");
                ProgramRequests.queryPadProgramDetail(playbillId, recommendType, startTime,
                        endTime, PadProgramDetailActivity.this);
            }
            // Updated after the check on every broadcast, so the next broadcast is compared with
            // the latest profile.
            profileId = SessionService.getInstance().getSession().getProfileId();
        }
    };
    
    /**
     * Set in onPause when the page is paused while still reported as the top activity, and cleared
     * in onResume; while it is set, canCloseOnIdle refuses to close the page.
     */
    private boolean pausedFromTop = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        fromRecommendClick = false;
        profileId = SessionService.getInstance().getSession().getProfileId();
        // Order matters here. Views must exist before listeners attach, readIntentExtras must fill
        // playbillId, startTime and endTime before either query, and recommendControl must exist
        // before querySimilarPrograms passes it as the callback.
        initView();
        initListener();
        registerChannelReceiver();
        readIntentExtras();
        // 注册接口
        recommendControl = new QueryRecommendContentControl(this);
        queryPlaybillDetail();
        querySimilarPrograms();
    }
    
    @Override
    protected void initListener()
    {
        super.initListener();
        favoriteIcon.setOnClickListener(this);
        lockIcon.setOnClickListener(this);
        gridRecommend.setOnItemClickListener(this);
        seasonView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        descView.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        programNameView.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        // Any touch on the scroll area counts as user activity and restarts the idle countdown;
        // returning false lets the ScrollView still scroll.
        scrollView.setOnTouchListener(new OnTouchListener()
        {
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                onBitrateDialogDismissed();
                return false;
            }
        });
    }
    
    @Override
    protected void initView()
    {
        super.initView();
        
        // Both action buttons get a color state list built from C61 and C24, so their text color
        // follows the button state.
        firstButton.setTextColor(ViewBackgrounds.getInstance()
                .createColorStateList(OTTSDK.getApplicationContext().getResources(),
                        R.color.C61,
                        R.color.C24));
        secondButton.setTextColor(ViewBackgrounds.getInstance()
                .createColorStateList(OTTSDK.getApplicationContext().getResources(),
                        R.color.C61,
                        R.color.C24));
        scrollView = (ScrollView) findViewById(R.id.scroll_view_program_detail);
        line2Image = (ImageViewExt) findViewById(R.id.line2);
        posterImage = (ImageViewExt) findViewById(R.id.imageView_poster);
        hdIcon = (ImageViewExt) findViewById(R.id.imageView_hd);
        favoriteIcon = (ImageViewExt) findViewById(R.id.imageView_favorite);
        lockIcon = (ImageViewExt) findViewById(R.id.imageView_lock);
        gridRecommend = (NoScrollGridView) findViewById(R.id.grid_view_program_recommend);
        expandIcon = (ImageViewExt) findViewById(R.id.image_view_open);
        noDataView = (NoDataView) findViewById(R.id.no_data_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        recommendNoDataView = (NoDataView) findViewById(R.id.recommend_program_no_data_view);
        recommendTitleView = (TextViewExt) findViewById(R.id.text_view_recommend);
        contentLayout = (RelativeLayout) findViewById(R.id.relative_layout_program_detail_content);
        progressLayout = (RelativeLayout) findViewById(R.id.loading_program_detail);
        overlayLayout = (RelativeLayout) findViewById(R.id.layout_progress_dialog);
        overlayLayout.setBackgroundDrawable(ViewBackgrounds.getInstance()
                .getRoundedDrawable(OTTSDK.getApplicationContext().getResources(),
                        R.dimen.progress_dialog_radius,
                        R.color.C14));
        progressBar = (ProgressBar) progressLayout.findViewById(R.id.pb_loading);
        
        // The selected state of each icon picks the second drawable; the favorite and lock
        // callbacks flip setSelected instead of swapping images.
        ViewBackgrounds
                .getInstance()
                .setSelectedBackground(favoriteIcon,
                        OTTApplication.getInstance().getResources(),
                        R.drawable.ic_wl_favourite,
                        R.drawable.ic_wl_favourite_solid,
                        false);
        ViewBackgrounds
                .getInstance()
                .setSelectedBackground(lockIcon,
                        OTTApplication.getInstance().getResources(),
                        R.drawable.ic_wl_lock_open,
                        R.drawable.ic_wl_lock_closed,
                        false);
    }
    
    @Override
    protected void readIntentExtras()
    {
        super.readIntentExtras();
        playBillChannelId = IntentMining.getStringExtra(getIntent(),
                "play_bill_channel_id");
        isFillProgram = IntentMining.getBooleanExtra(getIntent(),
                "PLAY_BILL_IS_FILL_PROGRAM",
                false);
        // 时移ID
        recommendType = IntentMining.getStringExtra(getIntent(), "tstv_play_bill_id");
        // Start and end times are turned into longs through OTTFormat; endTime later decides
        // between catchup and live recommendations in querySimilarPrograms.
        startTime = OTTFormat.convertSimpleLong(IntentMining.getStringExtra(getIntent(),
                "start_time"));
        endTime = OTTFormat.convertSimpleLong(IntentMining.getStringExtra(getIntent(),
                "end_time"));
        // 是否从播放页进入
        isCatchup = IntentMining.getBooleanExtra(getIntent(),
                "is_from_play_activity",
                false);
        DebugLog.debug(TAG,
                "endTime=="
                        + endTime
                        + "isFromPlayer=="
                        + isCatchup
                        + "startTime=="
                        + startTime
                        + "tstvPlayBillId=="
                        + recommendType);
        // When opened from the player, originalProgramId takes the tstv id if present and
        // playbillId otherwise, the window goes fullscreen and immersive, and isCatchup also turns
        // on the idle-close timer.
        if (isCatchup)
        {
            originalProgramId = TextUtils.isEmpty(recommendType) ? playbillId : recommendType;
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            setImmersiveStatusBar(true);
        }
    }
    
    @Override
    protected void queryPlaybillDetail()
    {
        // The loading view is shown before the needLoadPlaybill check; the detail callbacks hide
        // it through the base class.
        showLoading(true);
        if (needLoadPlaybill)
        {
            DebugLog.info(TAG, "playBillId == " + playbillId + ",tstvPlayBillId ==" + recommendType);
            queryPlaybillControl.addUrlParam("SID", "queryPlaybill5");
            ProgramRequests.queryPadProgramDetail(playbillId,
                    recommendType,
                    startTime,
                    endTime,
                    PadProgramDetailActivity.this);
        }
    }
    
    private void recordRecommendBehavior()
    {
        // Records a recommendation action only when the page was reached through a recommendation
        // (entrance and id set) and a playbill id exists; onCreateFavoriteSuccess calls it after a
        // favorite is added.
        if (!TextUtils.isEmpty(recommendEntrance) && !TextUtils.isEmpty(recommendId)
                && !TextUtils.isEmpty(playbillId))
        {
            ActionOnRecommendation ao = new ActionOnRecommendation();
            ao.setBusinessType("7");
            ao.setContentCode(playbillId);
            ao.setRecmActionId(recommendId);
            ao.setEntrance(recommendEntrance);
            ao.setRecmActionType("2");
            MsaUBD.getInstance().recordBehavior(ao);
        }
    }
    
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        // Passes each request and response pair of this page to SqmMiddle for reporting.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
    
    /**
     * Prepares the views before new detail is bound. It clears the texts, lifts the line limits so
     * the layout listeners can measure the real line counts, re-registers those listeners and
     * clears the toggle flags so the automatic collapse runs again.
     */
    private void resetViewState()
    {
        scrollView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        expandIcon.setVisibility(View.GONE);
        descExpanded = false;
        descView.setText("");
        programNameView.setText("");
        programNameView.setMaxLines(Integer.MAX_VALUE);
        descView.setMaxLines(Integer.MAX_VALUE);
        addLayoutListeners();
        titleToggled = false;
        descToggled = false;
    }
    
    @Override
    public void onGetPlaybillDetailSuccess(QueryPlaybillResponse response,
            QueryPlaybillRequest request, String tag)
    {
        // The reset runs before super binds the new texts, so the first layout pass measures them
        // without a line limit.
        resetViewState();
        
        super.onGetPlaybillDetailSuccess(response, request, tag);
        // 此处需要判断推荐内容是否返回
        isUNIRecommend = true;
        // Covers recommendations that arrived before the detail: the stored reply is bound now and
        // then dropped. If it had not arrived yet, the flag set above lets
        // onQueryRecommendContentSuccess bind it directly.
        if (isUNIRecommend && recommendContentResponse != null)
        {
            handleRecommendContents(recommendContentResponse.getRecmContents(),
                    recommendContentResponse.getRecmActionId());
            // 处理完之后置为空
            recommendContentResponse = null;
        }
    }
    
    @Override
    public void onGetPlaybillDetailFail(ErrorMessage errorMessage, QueryPlaybillResponse response,
            QueryPlaybillRequest request, String tag)
    {
        super.onGetPlaybillDetailFail(errorMessage, response, request, tag);
        // The fallback runs only when no detail has ever been loaded. A failed reload after a
        // recommendation click keeps the detail already on screen.
        if (playbillDetail == null)
        {
            if (isFillProgram)
            {
                // 加载填充节目
                resetViewState();
                // The filler view reuses the base success binding with the failed response, then
                // overrides the name with the fill-program string and hides the three action
                // buttons and their divider.
                super.onGetPlaybillDetailSuccess(response, request, tag);
                programNameView.setText(getString(R.string.fill_program_name));
                // 此处需要判断推荐内容是否返回
                isUNIRecommend = true;
                if (isUNIRecommend && recommendContentResponse != null)
                {
                    handleRecommendContents(recommendContentResponse.getRecmContents(),
                            recommendContentResponse.getRecmActionId());
                    // 处理完之后置为空
                    recommendContentResponse = null;
                }
                // 隐藏按钮
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                thirdLineImage.setVisibility(View.GONE);
                
                // Without detail, the channel comes from the channel id passed in the intent; if
                // that lookup returns null, the poster, icons and channel name stay unbound.
                channelDetail = ChannelDetailTool.fillChannelDetail(playBillChannelId);
                if (channelDetail == null)
                {
                    DebugLog.error(TAG, "channel detail is null");
                    return;
                }
                
                new OTTGlide().display(OTTSDK.getApplicationContext(),
                        posterImage,
                        ChannelDetailMining.getChannelPictureURL(channelDetail),
                        ChannelDetailMining.getHCSSlaveAddressList(channelDetail),
                        R.drawable.ic_wl_tv_guide);
                favoriteIcon.setSelected(PlaybackUtils.isChannelFavorite(channelDetail));
                lockIcon.setSelected(PlaybackUtils.isChannelLocked(channelDetail));
                // 频道名
                channelNameView.setText(channelDetail.getName());
                PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
                hdIcon.setVisibility(View.GONE);
                if (physicalChannel != null)
                {
                    // The HD badge is hidden by default and shown only when the OTT physical
                    // channel reports definition "1".
                    hdIcon.setVisibility("1".equals(physicalChannel.getDefinition()) ? View.VISIBLE
                            : View.GONE);
                }
            }
            else
            {
                // Shows the no-data view with the detail-fail text; noDataLayout is clickable and
                // retries both queries through onClick.
                isVrPlayback = false;
                scrollView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                        .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                                R.drawable.special_body));
                noDataView.setText(StringResolver
                        .getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(),
                                R.string.message_detail_info_fail));
            }
        }
        // Result code 333 is set only for the program first opened, not after a recommendation
        // click.
        if (!fromRecommendClick)
        {
            setResult(333);
        }
        
        // A finished request counts as activity and restarts the idle countdown for player-opened
        // pages.
        onBitrateDialogDismissed();
    }
    
    @Override
    public void onException(String errorCode, Exception exception, BaseRequest request, String tag)
    {
        super.onException(errorCode, exception, request, tag);
        // As in onGetPlaybillDetailFail, the error view replaces the content only when no detail
        // is loaded yet, and it uses the failed-to-load text.
        if (playbillDetail == null)
        {
            isVrPlayback = false;
            scrollView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                    .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                            R.drawable.special_body));
            noDataView.setText(StringResolver
                    .getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.failed_to_load));
        }
        onBitrateDialogDismissed();
    }
    
    /**
     * 回调
     */
    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse response,
            QueryRecommendContentRequest request, String tag)
    {
        // The reply is always stored. If detail has already been handled, it is bound now and the
        // flag is cleared. A later detail success binds the stored reply again and then drops it.
        recommendContentResponse = response;
        // 详情已返回时直接处理推荐内容
        if (isUNIRecommend)
        {
            handleRecommendContents(response.getRecmContents(), response.getRecmActionId());
            isUNIRecommend = false;
        }
    }
    
    /**
     * 回调 
     */
    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMessage,
            QueryRecommendContentResponse response, QueryRecommendContentRequest request,
            String tag)
    {
    }
    
    private void querySimilarPrograms()
    {
        // Without a playbill id no recommendation request is sent, so the grid keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(playbillId))
        {
            DebugLog.debug(TAG, ">>>>>>>>>>查询推荐内容,playBillId==null");
            return;
        }
        // Compares NTP time with the program's end time. For example, with endTime 1000 and a
        // current time of 1500 the program is over, so the catchup location and "CUTV" are used;
        // otherwise the live location and "BTV" are used.
        List<String> locationNames = new ArrayList<String>();
        // 判断是否是追看
        if (NTPTime.queryNtpTime() > endTime)
        {
            // 类似回看
            locationNames.add("CatchupTV_Similar_Recommendations");
            ProgramRequests.queryRecommendContent(locationNames,
                    "CUTV",
                    playbillId,
                    recommendControl);
        }
        else
        {
            // 类似直播
            locationNames.add("Program_Similar_Recommendations");
            ProgramRequests.queryRecommendContent(locationNames,
                    "BTV",
                    playbillId,
                    recommendControl);
        }
    }
    
    /**
     * 数据处理
     * @param recommendContentsList
     * @param recommendActionId
     */
    private void handleRecommendContents(List<RecmContents> recommendContentsList,
            String recommendActionId)
    {
        // Only the first recommendation group is used.
        if (!CollectionUtil.isEmpty(recommendContentsList))
        {
            recommendPlaybills = recommendContentsList.get(0).getRecommendChannelPlaybillList();
        }
        // After a recommendation click, the entrance depends on whether the newly loaded program
        // is already past; the entrance and action id then go with favorite creation and the
        // behavior record.
        if (fromRecommendClick)
        {
            if (playbillDetail != null && PlaybillTimeUtil.isPast(playbillDetail))
            {
                recommendEntrance = "CatchupTV_Similar_Recommendations";
            }
            else
            {
                recommendEntrance = "Program_Similar_Recommendations";
            }
            recommendId = recommendActionId;
        }
        else
        {
            // For the page's first program, the channel id is remembered so later favorite and
            // lock changes can be matched against it; a missing channel sets result 333.
            if (playbillDetail != null && playbillDetail.getChannelDetail() != null)
            {
                programChannelId = playbillDetail.getChannelDetail().getId();
            }
            else
            {
                // channelDetail为null，数据异常
                setResult(333);
            }
        }
        // Binding runs here, after both the detail and the recommendations are in, then the idle
        // countdown restarts.
        refreshRecordButtons();
        bindChannelDetail();
        setupRecommendList();
        onBitrateDialogDismissed();
    }
    
    /**
     * Runs on the Timer's own thread once FINISH_DELAY passes without interaction. It closes the
     * page only when canCloseOnIdle allows it; otherwise it arms a new countdown.
     */
    protected class ResetTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            DebugLog.info(TAG, "[Timer]");
            if (!canCloseOnIdle())
            {
                DebugLog.debug(TAG, "resetTimer()");
                // Re-arming from inside the task cancels this task's own Timer, which lets the
                // current run finish and starts a new Timer for the next countdown.
                onBitrateDialogDismissed();
            }
            else
            {
                DebugLog.debug(TAG, "finish()");
                // 详情窗口释放
                finish();
            }
        }
    }
    
    @Override
    protected void onBitrateDialogDismissed()
    {
        // Only pages opened from the player have an idle timeout. Each call cancels any pending
        // countdown and starts a full new one, so a click three seconds in moves the close from
        // ten seconds to thirteen seconds after the first arm.
        if (!isCatchup)
        {
            return;
        }
        if (hideTimer != null)
        {
            if (hideTimerTask != null)
            {
                hideTimerTask.cancel();
            }
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        hideTimerTask = new ResetTimerTask();
        hideTimer.schedule(hideTimerTask, FINISH_DELAY);
    }
    
    private OnGlobalLayoutListener createTitleLayoutListener()
    {
        return new OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Until a toggle click sets titleToggled, every layout pass re-checks whether the
                // text needs collapsing.
                if (!titleToggled)
                {
                    if (!TextUtils.isEmpty(programNameView.getText()))
                    {
                        programNameView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(descLayoutListener);
                    }
                    updateTextEllipsis();
                }
            }
        };
    }
    
    private OnGlobalLayoutListener createDescLayoutListener()
    {
        return new OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Once the description has text, this listener unregisters itself, so it applies
                // the collapse only on the first layout pass after the text arrives; while the
                // text is empty it keeps listening.
                if (!descToggled)
                {
                    if (!TextUtils.isEmpty(descView.getText()))
                    {
                        descView.getViewTreeObserver().removeOnGlobalLayoutListener(descLayoutListener);
                    }
                    updateTextEllipsis();
                }
            }
        };
    }
    
    private void updateTextEllipsis()
    {
        // Collapses when the title runs over one line or the description over three lines. The
        // visible-icon check keeps the collapse in place on later passes: after setMaxLines(3), a
        // 5-line description measures 3 lines and would otherwise hide the icon.
        if (programNameView.getLineCount() > 1 || descView.getLineCount() > 3
                || expandIcon.getVisibility() == View.VISIBLE)
        {
            expandIcon.setVisibility(View.VISIBLE);
            programNameView.setMaxLines(1);
            descView.setMaxLines(3);
            programNameView.setEllipsize(TruncateAt.END);
            descView.setEllipsize(TruncateAt.END);
        }
        else
        {
            expandIcon.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void refreshRecordButtons()
    {
        // 平板要判断两个是否显示
        if (firstButton.getVisibility() == View.VISIBLE
                && secondButton.getVisibility() == View.VISIBLE)
        {
            line2Image.setVisibility(View.VISIBLE);
        }
        else
        {
            line2Image.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void bindPlaybillInfo()
    {
        super.bindPlaybillInfo();
        // Extends the base binding with the channel poster, which falls back to the TV-guide
        // drawable, the channel's favorite and lock state, and its name.
        if (playbillDetail != null && playbillDetail.getChannelDetail() != null)
        {
            channelDetail = playbillDetail.getChannelDetail();
            new OTTGlide().display(OTTSDK.getApplicationContext(),
                    posterImage,
                    ChannelDetailMining.getChannelPictureURL(channelDetail),
                    ChannelDetailMining.getHCSSlaveAddressList(channelDetail),
                    R.drawable.ic_wl_tv_guide);
            favoriteIcon.setSelected(PlaybackUtils.isChannelFavorite(channelDetail));
            lockIcon.setSelected(PlaybackUtils.isChannelLocked(channelDetail));
            channelNameView.setText(channelDetail.getName());
        }
    }
    
    private void setupRecommendList()
    {
        // A new adapter is built on each call from the current recommendPlaybills, which may be
        // null or empty.
        recommendAdapter = new RecommendProgramAdapter(this, recommendPlaybills);
        gridRecommend.setAdapter(recommendAdapter);
        
        posterImage.setFocusable(true);
        posterImage.setFocusableInTouchMode(true);
        posterImage.requestFocus();
        // 平板需要的最小高度
        int deviceScreenHeight = DeviceInfo.getHeightPixels();
        contentLayout.setMinimumHeight(deviceScreenHeight);
        // 推荐数据处理
        if (!CollectionUtil.isEmpty(recommendPlaybills))
        {
            gridRecommend.setVisibility(View.VISIBLE);
            recommendTitleView.setVisibility(View.VISIBLE);
            recommendNoDataView.setVisibility(View.GONE);
        }
        else
        {
            // With no recommendations, the grid is removed, and the title and no-data view become
            // invisible but still take up their layout space.
            gridRecommend.setVisibility(View.GONE);
            recommendTitleView.setVisibility(View.INVISIBLE);
            recommendNoDataView.setVisibility(View.INVISIBLE);
        }
    }
    
    private void bindChannelDetail()
    {
        // Both checks return early and leave the previous poster, icons and name on screen.
        if (playbillDetail == null)
        {
            DebugLog.error(TAG, "playbillDetail is null");
            return;
        }
        channelDetail = playbillDetail.getChannelDetail();
        if (channelDetail == null)
        {
            DebugLog.error(TAG, "channel detail is null");
            return;
        }
        // 频道图片
        new OTTGlide().display(OTTSDK.getApplicationContext(),
                posterImage,
                ChannelDetailMining.getChannelPictureURL(channelDetail),
                ChannelDetailMining.getHCSSlaveAddressList(channelDetail),
                R.drawable.ic_wl_tv_guide);
        favoriteIcon.setSelected(PlaybackUtils.isChannelFavorite(channelDetail));
        lockIcon.setSelected(PlaybackUtils.isChannelLocked(channelDetail));
        // 频道名
        channelNameView.setText(channelDetail.getName());
        PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        // The badge is reset to hidden first, so a channel without an OTT physical channel never
        // keeps the previous channel's HD badge.
        hdIcon.setVisibility(View.GONE);
        if (physicalChannel != null)
        {
            hdIcon.setVisibility("1".equals(physicalChannel.getDefinition()) ? View.VISIBLE
                    : View.GONE);
        }
    }
    
    private void addLayoutListeners()
    {
        // The listeners are kept in fields so releaseResources can unregister them.
        titleLayoutListener = createTitleLayoutListener();
        programNameView.getViewTreeObserver()
                .addOnGlobalLayoutListener(titleLayoutListener);
        descLayoutListener = createDescLayoutListener();
        descView.getViewTreeObserver().addOnGlobalLayoutListener(descLayoutListener);
    }
    
    @Override
    public void onClick(View v)
    {
        // 任何点击行为都认为是用户行为,重置定时器
        onBitrateDialogDismissed();
        super.onClick(v);
        
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        
        switch (v.getId())
        {
            // 收藏
            case R.id.imageView_favorite:
            {
                // The icon's selected state decides the request: a selected favorite is deleted,
                // otherwise one is created along with the recommendation entrance and id. The
                // matching success callback flips the icon.
                if (channelDetail != null)
                {
                    showLoading(false);
                    if (favoriteIcon.isSelected())
                    {
                        ProgramRequests.deleteFavorite(channelDetail.getId(),
                                "CHANNEL",
                                PadProgramDetailActivity.this,
                                TAG);
                    }
                    else
                    {
                        ProgramRequests.createFavorite(channelDetail.getId(),
                                "CHANNEL",
                                recommendEntrance,
                                recommendId,
                                PadProgramDetailActivity.this,
                                TAG);
                    }
                }
                break;
            }
            // 锁定
            case R.id.imageView_lock:
            {
                // Guests go to login instead of toggling the lock, and return skips the rest of
                // the click handling.
                if (SessionService.getInstance().getSession().isGuest())
                {
                    startLoginActivity();
                    return;
                }
                handleLockToggle();
                break;
            }
            // 向上或向下箭头
            case R.id.image_view_open:
            case R.id.text_view_program_name:
            case R.id.text_view_program_desc:
            case R.id.text_view_program_season:
            case R.id.text_view_program_time:
            {
                // Setting both toggled flags stops the layout listeners from re-collapsing the
                // text against the user's choice.
                titleToggled = true;
                descToggled = true;
                if (descExpanded)
                {
                    expandIcon.setBackgroundDrawable(ViewBackgrounds.getInstance()
                            .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                                    R.drawable.ic_wl_arrow_down_short));
                    descExpanded = false;
                    // Collapsed state: the title is limited to one line and the description to
                    // three, both ending in an ellipsis.
                    programNameView.setMaxLines(1);
                    descView.setMaxLines(3);
                    programNameView.setEllipsize(TruncateAt.END);
                    descView.setEllipsize(TruncateAt.END);
                }
                else
                {
                    expandIcon.setBackgroundDrawable(ViewBackgrounds.getInstance()
                            .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                                    R.drawable.ic_wl_arrow_up_short));
                    descExpanded = true;
                    // Expanded state: the title may use up to five lines and the description has
                    // no limit.
                    programNameView.setMaxLines(5);
                    programNameView.setEllipsize(TruncateAt.END);
                    descView.setMaxLines(Integer.MAX_VALUE);
                }
                
                break;
            }
            case R.id.no_data_layout:
            {
                // Retry from the no-data view sends both queries again.
                queryPlaybillDetail();
                querySimilarPrograms();
                break;
            }
            default:
            {
                break;
            }
        }
    }
    
    private void handleLockToggle()
    {
        // Non-admin profiles only get a toast, whose text depends on whether the channel is
        // currently locked.
        if (!SessionService.getInstance().getSession().isAdmin())
        {
            if (lockIcon.isSelected())
            {
                String toastString = StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(),
                                R.string.no_permission_unlock);
                ToastManager.showToast(toastString);
            }
            else
            {
                String toastString = StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(),
                                R.string.no_permission_lock);
                ToastManager.showToast(toastString);
            }
        }
        else
        {
            if (lockIcon.isSelected())
            {
                // Unlocking needs the password dialog. needRecordPassword is cleared so a password
                // check in this flow ends in unlocking rather than in the recording screen.
                needRecordPassword = false;
                showPasswordDialog3(Type.TIPS_UNLOCK);
            }
            else if (channelDetail != null)
            {
                // Locking needs no password and is sent at once when a channel is known.
                showLoading(false);
                ProgramRequests.createLock(channelDetail.getId(),
                        "CHANNEL",
                        this,
                        TAG);
            }
        }
    }
    
    @Override
    public void onCheckPasswordSuccess(CheckPasswordResponse response,
            CheckPasswordRequest request, String tag)
    {
        super.onCheckPasswordSuccess(response, request, tag);
        // When the check was for recording, the add-record screen opens with request code 999 and
        // this page finishes. Otherwise the lock is deleted without a password.
        if (needRecordPassword)
        {
            DialogUtil.dismissDialog();
            ProgramRequests.startAddRecordActivity(this,
                    playbillDetail.getChannelDetail(),
                    playbillLite,
                    isCatchup,
                    999);
            finish();
        }
        else
        {
            showLoading(false);
            ProgramRequests.deleteLock(channelDetail.getId(),
                    "CHANNEL",
                    null,
                    this,
                    TAG);
        }
    }
    
    private void registerChannelReceiver()
    {
        DebugLog.debug(TAG, "initChannelDataChangeReceiver");
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.huawei.ott.heartbeat.channel.update");
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        // Registered with the local broadcast manager, so only broadcasts from this process
        // arrive; releaseResources unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(channelUpdateReceiver, mIntentFilter);
    }
    
    @Override
    protected void showPasswordDialog3(Type type)
    {
        super.showPasswordDialog3(type);
        // The idle countdown is stopped while the dialog is open; the dismiss listener below
        // restarts it.
        prepareBitrateDialog();
        // The forgot-password URL comes from the session's terminal configuration and stays null
        // when there is no session.
        String forgotPasswordUrl = null;
        if (SessionService.getInstance().getSession() != null)
        {
            forgotPasswordUrl = SessionService.getInstance()
                    .getSession()
                    .getTerminalConfigurationValue("forgot_password_url");
        }
        passwordDialog = new PasswordDialog(this,
                type,
                new PasswordActionListener()
                {
                    @Override
                    public void onClickOk(String passCode, Type type)
                    {
                        showLoading(false);
                        // Unlock dialogs send the pass code with the delete-lock request directly;
                        // every other type goes through checkPassword and ends in
                        // onCheckPasswordSuccess.
                        if (type == Type.TIPS_UNLOCK)
                        {
                            ProgramRequests.deleteLock(channelDetail.getId(),
                                    "CHANNEL",
                                    passCode,
                                    PadProgramDetailActivity.this,
                                    TAG);
                        }
                        else
                        {
                            ProgramRequests.checkPassword(passCode,
                                    PadProgramDetailActivity.this,
                                    TAG);
                        }
                    }
                    
                    @Override
                    public void onClickCancel()
                    {
                        DebugLog.info(TAG, "onClickCancel");
                    }
                },
                forgotPasswordUrl);
        passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                onBitrateDialogDismissed();
            }
        });
        passwordDialog.show();
    }
    
    /**
     * Checked by canCloseOnIdle so the page is not closed while the password dialog is on screen.
     */
    private PasswordDialog passwordDialog;
    
    @Override
    protected void startRecording()
    {
        super.startRecording();
        // The idle countdown is paused while the confirmation is shown, and the dismiss listener
        // restarts it after either button.
        prepareBitrateDialog();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.message_recording));
        
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DebugLog.info(TAG, "[Behavior]", "which has been clicked:"
                        + which);
                blankImage.setVisibility(View.VISIBLE);
                dialog.dismiss();
                showLoading(false);
                // Confirming cancels the PVR for this channel and playbill id; the blank image is
                // shown before the request goes out.
                ProgramRequests.cancelPvrByPlaybillId(playBillChannelId,
                        playbillId,
                        PadProgramDetailActivity.this,
                        TAG);
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DebugLog.info(TAG, "[Behavior]", "which has been clicked:"
                        + which);
                dialog.dismiss();
            }
        });
        
        secondaryDialog = builder.create();
        secondaryDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                onBitrateDialogDismissed();
            }
        });
        secondaryDialog.show();
    }
    
    /**
     * Only stops the countdown and does not start a new one; onBitrateDialogDismissed is the
     * matching call that re-arms it.
     */
    @Override
    protected void prepareBitrateDialog()
    {
        // 关闭定时器
        if (hideTimer != null)
        {
            if (hideTimerTask != null)
            {
                hideTimerTask.cancel();
            }
            hideTimer.cancel();
            // 置为null用于重新生成TimerTask
            hideTimer = null;
        }
    }
    
    /**
     * Returns true only for player-opened pages with no password, process or bitrate dialog
     * showing and no move to the background through the home key.
     */
    private boolean canCloseOnIdle()
    {
        // 播放器进入，定时检测
        if (isCatchup)
        {
            // 判断码率选择框和密码框是否显示，来操作界面数据
            if (((passwordDialog != null && passwordDialog.isShowing())
                    || (processDialog != null && processDialog.isShowing())
                    || (bitrateDialog != null && bitrateDialog.isShowing())))
            {
                return false;
            }
            //判断当前界面是否top，按home键出来BACk
            return !pausedFromTop;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    protected void onPause()
    {
        DebugLog.info(TAG, "onPause");
        super.onPause();
        // When finishing, resources are released and any collected favorite or lock ids are
        // broadcast as lists so other screens can refresh.
        if (isFinishing())
        {
            releaseResources();
            if (!CollectionUtil.isEmpty(favoriteIds))
            {
                Intent refreshIntent = new Intent();
                refreshIntent.putStringArrayListExtra("favorite.management.content.id",
                        favoriteIds);
                refreshIntent.setAction("refresh.my.favorite.ui");
                DebugLog.info(TAG,
                        "[NOTIFICATION]_SEND",
                        "intent action = refresh.my.favorite.ui");
                LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent);
            }
            if (!CollectionUtil.isEmpty(lockedIds))
            {
                Intent refreshIntent = new Intent();
                refreshIntent.putStringArrayListExtra("lock.management.content.id",
                        lockedIds);
                refreshIntent.setAction("refresh.my.locked.ui");
                DebugLog.info(TAG,
                        "[NOTIFICATION]_SEND",
                        "intent action = refresh.my.locked.ui");
                LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent);
            }
        }
        else
        {
            DebugLog.info(TAG,
                    "isTopActivity: "
                            + ApplicationUtil.isTopActivity(getLocalClassName()));
            // home键返回
            if (ApplicationUtil.isTopActivity(getLocalClassName()))
            {
                pausedFromTop = true;
            }
        }
    }
    
    @Override
    protected void onResume()
    {
        DebugLog.info(TAG, "onResume");
        super.onResume();
        pausedFromTop = false;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // releaseResources has already run if onPause saw the page finishing; its released flag
        // makes this call a no-op then.
        releaseResources();
    }
    
    /** 释放监听器、广播和定时器 */
    private void releaseResources()
    {
        // The released flag makes the body run once, even though both onPause and onDestroy call
        // it.
        if (!released)
        {
            released = true;
            if (descLayoutListener != null)
            {
                descView.getViewTreeObserver().removeOnGlobalLayoutListener(descLayoutListener);
            }
            if (titleLayoutListener != null)
            {
                programNameView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(titleLayoutListener);
            }
            if (channelUpdateReceiver != null)
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(channelUpdateReceiver);
            }
            descLayoutListener = null;
            titleLayoutListener = null;
            channelUpdateReceiver = null;
            // Stops any pending idle countdown so the timer thread cannot finish a page that is
            // already being torn down.
            prepareBitrateDialog();
        }
    }
    
    @Override
    public void onCreateFavoriteSuccess(CreateFavoriteResponse response,
            CreateFavoriteRequest request, String tag)
    {
        String toastString = StringResolver.getInstance()
                .getString(getResources(), R.string.add_favorite_successful);
        ToastManager.showToast(toastString);
        hideProgress();
        // The icon is flipped locally instead of being re-queried, and the recommendation action
        // is recorded.
        favoriteIcon.setSelected(!favoriteIcon.isSelected());
        recordRecommendBehavior();
        // Re-adding the original program's channel empties favoriteIds, so no removal is broadcast
        // on finish.
        if (!fromRecommendClick && channelDetail != null && programChannelId != null
                && programChannelId.equals(channelDetail.getId()))
        {
            favoriteIds.clear();
        }
    }
    
    @Override
    public void onCreateFavoriteFail(ErrorMessage errorMessage,
            CreateFavoriteResponse response, CreateFavoriteRequest request, String tag)
    {
        // Failures show the server message through showMessageAndExit.
        showMessageAndExit(errorMessage.getMessage());
    }
    
    @Override
    public void onDeleteFavoriteSuccess(DeleteFavoriteResponse response,
            DeleteFavoriteRequest request, String tag)
    {
        String toastString = StringResolver.getInstance()
                .getString(getResources(), R.string.cancel_collection_success);
        ToastManager.showToast(toastString);
        hideProgress();
        favoriteIcon.setSelected(!favoriteIcon.isSelected());
        if (!fromRecommendClick && channelDetail != null && programChannelId != null
                && programChannelId.equals(channelDetail.getId()))
        {
            // Removing the original program's channel records its id, which onPause broadcasts
            // when the page finishes.
            favoriteIds.add(channelDetail.getId());
        }
    }
    
    @Override
    public void onDeleteFavoriteFail(ErrorMessage errorMessage,
            DeleteFavoriteResponse response, DeleteFavoriteRequest request, String tag)
    {
        showMessageAndExit(errorMessage.getMessage());
    }
    
    @Override
    public void onDeleteLockSuccess(DeleteLockResponse response, DeleteLockRequest request,
            String tag)
    {
        // An app-wide local broadcast announces the unlock before the success message is shown and
        // the icon is flipped.
        LocalBroadcastManager.getInstance(OTTApplication.getInstance().getApplicationContext())
                .sendBroadcast(new Intent("PadProgramDetail_UnLock_Channel"));
        showMessageAndExit(StringResolver
                .getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.message_delete_lock_success));
        lockIcon.setSelected(!lockIcon.isSelected());
        if (!fromRecommendClick && channelDetail != null && programChannelId != null
                && programChannelId.equals(channelDetail.getId()))
        {
            // The unlocked channel's id is tracked only for the original program and before any
            // recommendation click.
            lockedIds.add(channelDetail.getId());
        }
    }
    
    @Override
    public void onDeleteLockFail(ErrorMessage errorMessage, DeleteLockResponse response,
            DeleteLockRequest request, String tag)
    {
        // Error code 32999 shows the localized profile-password failure text; any other code shows
        // the server message.
        if (errorMessage.getCode().equals("32999"))
        {
            showMessageAndExit(StringResolver.getInstance()
                    .getString(getResources(), R.string.input_profile_pwd_failed));
        }
        else
        {
            showMessageAndExit(errorMessage.getMessage());
        }
        
    }
    
    @Override
    public void onCreateLockSuccess(CreateLockResponse response, CreateLockRequest request,
            String tag)
    {
        showMessageAndExit(StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.message_add_lock_success));
        lockIcon.setSelected(!lockIcon.isSelected());
        if (!fromRecommendClick && channelDetail != null && programChannelId != null
                && programChannelId.equals(channelDetail.getId()))
        {
            // Locking the original channel again empties lockedIds, so no unlock is broadcast on
            // finish.
            lockedIds.clear();
        }
    }
    
    @Override
    public void onCreateLockFail(ErrorMessage errorMessage, CreateLockResponse response,
            CreateLockRequest request, String tag)
    {
        showMessageAndExit(errorMessage.getMessage());
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Each grid item is opened through the first PlaybillLite of its channel playbill.
        ChannelPlaybill channelPlaybill = (ChannelPlaybill) recommendAdapter.getItem(position);
        PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList().get(0);
        // A program on air goes straight to playback. Anything else reloads this page in place
        // without a tstv id: the countdown is paused, subjectId is cleared and fromRecommendClick
        // is set; the recommendations are not re-queried here.
        if (PlaybillTimeUtil.isOnAir(channelPlaybill))
        {
            navigateToPlayback(playbillLite.getId(),
                    channelPlaybill.getChannelDetail().getId(),
                    playbillLite.getStartTime(),
                    playbillLite.getEndTime());
        }
        else
        {
            prepareBitrateDialog();
            subjectId = null;
            fromRecommendClick = true;
            showLoading(false);
            ProgramRequests.queryPadProgramDetail(playbillLite.getId(),
                    null,
                    OTTFormat.convertSimpleLong(playbillLite.getStartTime()),
                    OTTFormat.convertSimpleLong(playbillLite.getEndTime()),
                    this);
        }
    }
    
    // 刷新视图
    @Override
    public void refreshData(Intent intent)
    {
        super.refreshData(intent);
        // After a sign-in change the detail is requested again, which also ends the loading view,
        // and the recommendations are re-queried.
        needLoadPlaybill = true;
        queryPlaybillDetail();
        querySimilarPrograms();
    }
    
    //下载回调时刷新按钮状态
    @Override
    public void onDownloadUrlReady(String playbillid, String url)
    {
        super.onDownloadUrlReady(playbillid, url);
        // A non-empty playbill id switches the first button to the downloaded text in C24, clears
        // its selection and reports the subscription result as true.
        if (!TextUtils.isEmpty(playbillid))
        {
            firstButton.setTextColor(ColorResolver.getInstance()
                    .getColor(OTTSDK.getApplicationContext().getResources(),
                            R.color.C24));
            firstButton.setText(StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.downloaded));
            firstButton.setSelected(false);
            notifySubscribeResult(true);
        }
    }
}
