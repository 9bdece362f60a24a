/*
 * Shows one channel's detail screen: a player, favorite, lock, record and time-shift buttons, a
 * date tab bar, a channel tab bar and a pager with one program list per day. onCreate parses the
 * intent to choose the day index and sends a play-bill query. When a page of fewer than 300
 * programs arrives, onQueryPlaybillListSuccess passes it to applyChannelPlaybills, which rebuilds
 * the pager, refreshes the buttons, selects the current program and starts playback.
 * currentDayIndex is shared by the date tabs, the pager and most queries, and selectDay,
 * onPageSelected and switchChannel keep them in step. Favorite and lock changes finish in request
 * callbacks, and onPause broadcasts the ids of channels whose favorite or lock was removed. Cast
 * state drives refocusCastProgram and playNextVod, which move the focus to the program being cast.
 */
package com.huawei.ott.module.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.cast.framework.CastState;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.callback.ToggleListener;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.NotificationHelper;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.CastMediaRouteButton;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.UnlockView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.playback.switcher.PlaybackSwitcher;
import com.huawei.ott.playback.switcher.PlaybillCallbackAdapter;
import com.huawei.ott.tvguide.adapter.PlaybillPagerAdapter;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.playbill.util.MetadataCache;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.timer.ProgramTimerManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.VODYoutubeLikeInterface;
import com.huawei.ott.gadget.extview.YoutubeLayout;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.tabbar.HorizontalScrollTabBar;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CreateFavoriteControl;
import com.huawei.ott.model.vsp.control.CreateLockControl;
import com.huawei.ott.model.vsp.control.DeleteFavoriteControl;
import com.huawei.ott.model.vsp.control.DeleteLockControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.request.CreateLockRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.DeleteLockRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.CreateFavoriteResponse;
import com.huawei.ott.model.vsp.response.CreateLockResponse;
import com.huawei.ott.model.vsp.response.DeleteFavoriteResponse;
import com.huawei.ott.model.vsp.response.DeleteLockResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.ActionOnRecommendation;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

/**
 * Implements many callback interfaces, so the tab bars, the pager, the buttons, the request
 * controls, the drag layout and the player all call back into this one activity. Much of the state
 * it reads, such as channelDetail, channelId2, dayTimestamps, recPlaybillLength and
 * currentProgram, is declared outside this class and inherited.
 */
public class ChannelDetailActivity extends BaseChannelDetailActivity implements HorizontalScrollTabBar.OnItemClickListener,
        ChannelHorizontalScrollTabBar.OnChannelItemClickListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        CreateFavoriteControl.Callback, DeleteFavoriteControl.Callback, CreateLockControl.Callback, DeleteLockControl.Callback,
        VODYoutubeLikeInterface, PlayRequestContext, ToggleListener {

    /**
     * Used as the log tag and also passed as the request tag to every ProgramRequests call made
     * here.
     */
    private static final String TAG = ChannelDetailActivity.class.getSimpleName();

    /**
     * Channel picker; a tap reaches onChannelItemClick and then switchChannel with the tapped
     * position.
     */
    private ChannelHorizontalScrollTabBar channelTabBar;

    /**
     * Index into dayTimestamps of the day shown by the pager and the date tabs. It starts at
     * recPlaybillLength, the index setupDateTabs labels as today, and refreshPlaybillView and the
     * follow-up page request both format the date at this index.
     */
    private int currentDayIndex;

    /**
     * -1 means no previous day. selectCurrentProgram refreshes that day's fragment once and resets
     * this to -1.
     */
    private int previousDayIndex = -1;

    /**
     * Set by switchChannel so that setupProgramPager builds the adapter for currentChannelId
     * instead of channelId2. It is private and only ever assigned true, so once set it stays true
     * for the life of the activity.
     */
    private boolean channelJustSwitched = false;

    /**
     * Shows the failure text and image that refreshChannelInfo sets when there is no channel
     * detail.
     */
    private NoDataView noDataView;

    /**
     * Shown in place of the pager when channelDetail is null; a tap on it calls resumePlaybackView
     * through handleClick.
     */
    private ViewGroup noDataLayout;

    /**
     * Hidden by onCutvChange when the player enters full screen and shown again by onLockChange
     * when its flag is false.
     */
    private LinearLayout detailLayout;

    /**
     * Drag layout around the player. Its callback is this activity, which answers through
     * isDraggable, onStartDrag, onCollapsed and onExpanded, and initView sets its bottom distance
     * when a bottom tab is present.
     */
    private YoutubeLayout youtubeLayout;

    /**
     * Ids of channels whose lock was removed while this screen was open. callbackRightResult adds
     * to it during a channel switch and onPause adds to it before broadcasting the list.
     */
    private ArrayList<String> LockChangedIds = new ArrayList<>();

    /**
     * Ids of channels whose favorite was removed, filled in the same two places as LockChangedIds
     * and broadcast by onPause.
     */
    private ArrayList<String> favoriteChangedIds = new ArrayList<>();

    /**
     * Its selected state stands for "is a favorite". processFavorite reads it to choose between
     * delete and create, and only the favorite success callbacks change it.
     */
    private ImageViewExt favoriteImageView;

    /**
     * Selected means locked. processLock reads the selected state to choose lock or unlock and
     * refuses to act while the view is not clickable.
     */
    private ImageViewExt lockImageView;

    /**
     * Enabled only through setPlayViewVisible(true); handleClick starts time shift only while it
     * is enabled, and findViews hides it when DLNA is enabled.
     */
    private ImageViewExt shiftImageView;

    /**
     * Its selected, clickable and drawable states come from setRecordState. Guests get a clickable
     * icon in initView so that a tap reaches onClick, which sends them to login.
     */
    private ImageViewExt recordImageView;

    /**
     * Filled with the channel picture by refreshChannelInfo, with the TV guide icon as the default
     * drawable.
     */
    private ImageViewExt channelLogoView;

    /**
     * The rotation-lock prompt is made of these three views: onScreenReset shows it, onClick
     * toggles it, and hideRotationLockHandler hides it 3000 ms later.
     */
    private TextViewExt rotationLockText;

    private RelativeLayoutExt rotationLockLayout;

    private UnlockView rotationLockView;

    /**
     * Hides the rotation prompt when message 1 arrives. onScreenReset and onClick remove any
     * pending message 1 before posting a new one 3000 ms ahead, so the prompt stays up for 3 s
     * after the last trigger. Built with no Looper argument, it uses the looper of the thread that
     * constructs the activity.
     */
    private Handler hideRotationLockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DebugLog.info(TAG, "msg.what=" + msg.what);
            if (1 == msg.what) {
                rotationLockLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * One tab per entry in dayTimestamps; a tap reaches onItemClick and then selectDay.
     */
    private HorizontalScrollTabBar dateTabBar;

    /**
     * Created in initView and loaded with the current program's poster by loadPosterImage.
     */
    private ImageView posterImageView;

    /**
     * Holds one fragment per day. setupProgramPager and refreshProgramList replace it; it is null
     * until one of them runs, and getPlaybillList returns null until then.
     */
    private PlaybillPagerAdapter programPagerAdapter;

    private ViewPager programViewPager;

    /**
     * Registered once from onCreate and unregistered in onDestroy, both through
     * LocalBroadcastManager.
     */
    private PlayNextVodReceiver playNextVodReceiver;

    /**
     * Channel chosen in the channel tab bar by switchChannel; its id becomes currentChannelId.
     */
    private ChannelDetail currentChannelDetail;

    /**
     * Favorite state captured when refreshChannelInfo applies a channel detail. If it is true and
     * the favorite button is no longer selected, channelId2 is reported as changed.
     */
    private boolean wasFavorited;

    /**
     * Lock state captured by updateLockState, compared with the lock button in the same way as
     * wasFavorited.
     */
    private boolean wasLocked;

    /**
     * Id of the channel picked in switchChannel. It is also stored under the player preference key
     * currentChannelId and used for that channel's query and pager adapter.
     */
    private String currentChannelId;

    /**
     * First play-bill of a response whose request carried need_channel false. refreshProgramList
     * puts its programs into the new pager at currentDayIndex.
     */
    private ChannelPlaybill tomorrowChannelPlaybill;

    /**
     * Latest play-bill list from a need_channel query; only element 0 is read.
     */
    private List<ChannelPlaybill> channelPlaybills;

    /**
     * Programs of the day being loaded. A first page replaces the list and each further page is
     * appended to it; getCurrentPlaybill searches it and setupProgramPager seeds the current day
     * with it.
     */
    private List<PlaybillLite> currentPlaybillLites = new ArrayList<>();

    /**
     * Read from the hasBottomTab intent extra. When true, initView lifts the drag layout and both
     * float views by the main bottom tab height.
     */
    private boolean hasBottomTab;

    /**
     * Whether the next play-bill response is a further page to append to the current list.
     */
    private boolean hasMorePlaybills;

    /**
     * The order of steps matters: findViews must run before parseIntentExtras, which uses
     * channelTabBar; parseIntentExtras sets currentDayIndex before refreshPlaybillView formats
     * that day; and initView assigns playView and the rotation views before bindListeners attaches
     * listeners to them. The loading dialog shown here is released when the last page is applied
     * or when the query fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);
        // Notched screens start with false and other screens with true; onCutvChange and
        // onLockChange apply the same split later.
        if (hasNotchInScreen(this)) {
            setImmersiveStatusBar(false);
        } else {
            setImmersiveStatusBar(true);
        }
        findViews();
        parseIntentExtras();

        refreshPlaybillView();
        LoadingDialog.showLoading(this);
        initView();
        bindListeners();
        registerPlayNextReceiver();
    }

    /**
     * Syncs the channel tab bar to the intent's channel and chooses the day to show. With a
     * programDate, currentDayIndex moves to the dayTimestamps entry whose yyyyMMdd form equals it;
     * for example, a match at the third entry gives index 2. With no match, or with isExpiredTvod
     * set, result code 333 is set and currentDayIndex stays at recPlaybillLength.
     */
    @Override
    protected void parseIntentExtras() {
        super.parseIntentExtras();

        channelTabBar.setCurrChannelId(getChannelIdFromIntent());
        int position = channelTabBar.getCurrentChannelPosition();
        // -1 means the tab bar does not list the intent's channel, so no tab is selected.
        if (-1 != position) {
            channelTabBar.setchannelSelection(position);
            channelTabBar.setTagTrue();
        }

        currentDayIndex = recPlaybillLength;
        hasBottomTab = IntentMining.getBooleanExtra(getIntent(), "hasBottomTab", false);
        DebugLog.debug(TAG, "Input hasBottomTab: " + hasBottomTab);
        // Must run before the programDate search below, which walks dayTimestamps.
        initDayTimestamps();
        if (!TextUtils.isEmpty(programDate)) {
            boolean findThisDay = false;
            for (int localIndex = 0; localIndex < dayTimestamps.size(); localIndex++) {
                String stringValue = DateCalendarUtils.formatDate(dayTimestamps.get(localIndex), "yyyyMMdd");
                if (programDate.equals(stringValue)) {
                    // When isExpiredTvod is set no entry is accepted, so findThisDay stays false
                    // and the result code below is set.
                    if (!isExpiredTvod) {
                        currentDayIndex = localIndex;
                        findThisDay = true;
                        break;
                    }
                }
            }
            if (!findThisDay || isExpiredTvod) {
                // Only sets the result the caller receives when the activity finishes; the
                // activity itself keeps running.
                setResult(333);
                return;
            }
        }
    }

    /**
     * A resCode of 0 grants rights. During a channel switch it also adds channelId2 to the changed
     * lists if its favorite or lock was removed, then clears isChannelSwitching so this happens
     * once per switch. With a connected Cast session the current program is cast straight away.
     */
    @Override
    public void callbackRightResult(int rightCode, int resCode) {
        DebugLog.debug(TAG, "callbackRightResult(): " + resCode);
        super.callbackRightResult(rightCode, resCode);
        if (resCode == 0) {
            rightsGranted = true;
            if (isChannelSwitching) {
                if (wasFavorited && channelDetail != null && !favoriteImageView.isSelected()) {
                    favoriteChangedIds.add(channelId2);
                }
                if (wasLocked && channelDetail != null && !lockImageView.isSelected()) {
                    LockChangedIds.add(channelId2);
                }
                isChannelSwitching = false;
            }
            // The null check comes first so that getCastState is only called on an existing cast
            // context.
            if (castContext != null && castContext.getCastState() == CastState.CONNECTED) {
                castCurrentProgram();
            }
        } else {
            rightsGranted = false;
        }
    }

    /**
     * Lifts the float views by the bottom tab height, binds playView and registers it with
     * VideoPlayViewManager, then restores or closes the float view, builds the date tabs and sets
     * the button drawables. playView must be assigned before setupFloatView, setPlayViewVisible
     * and bindListeners use it.
     */
    private void initView() {
        int bottomHeight = 0;
        if (hasBottomTab) {
            bottomHeight = OTTSDK
                    .getApplicationContext().getResources().getDimensionPixelSize(R.dimen.main_bottom_height);
            youtubeLayout.setBottomDistance(bottomHeight);
            FloatView.getInstance().setTabBarHeight(bottomHeight);
            CastFloatView.getInStance().setTabBarHeight(bottomHeight);
        } else {
            // Without a bottom tab the float views get a tab bar height of 0.
            FloatView.getInstance().setTabBarHeight(bottomHeight);
            CastFloatView.getInStance().setTabBarHeight(bottomHeight);
        }
        playView = (PlayView) findViewById(R.id.playview_live);
        playView.setFromFavorite(isFromFavorite);
        playView.setShiftHidden(DlnaModule.getInstance().isEnabled());
        registerPlayView();
        setupFloatView(playView);
        setupDateTabs();
        // Guests get the normal record icon and a clickable button so that a tap reaches the login
        // redirect in onClick. Other users get the grey, unclickable icon until refreshChannelInfo
        // and setRecordState set the real state.
        if (SessionService.getInstance().getSession().isGuest()) {
            recordImageView.setClickable(true);
            recordImageView.setImageDrawable(
                    ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_recording));
        } else {
            recordImageView.setClickable(false);
            recordImageView.setImageDrawable(ViewBackgrounds.getInstance()
                    .getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_recording_grey));
        }
        posterImageView = new ImageView(this);
        ViewBackgrounds.getInstance().setSelectedBackground(favoriteImageView,
                OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_favourite, R.drawable.ic_wl_favourite_solid, false);

        ViewBackgrounds.getInstance().setSelectedBackground(lockImageView,
                OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_lock_open, R.drawable.ic_wl_lock_closed, false);
        setPlayViewVisible(false);

        // These views are looked up here rather than in findViews. bindListeners, onScreenReset
        // and onClick all use them, so initView must run first.
        rotationLockLayout = (RelativeLayoutExt) findViewById(R.id.rotation_lock_unlock_layout);
        rotationLockView = (UnlockView) findViewById(R.id.image_rotation_lock_unlock);
        rotationLockText = (TextViewExt) findViewById(R.id.textview_lock_unlock);
    }

    /**
     * Passes full layout state 2 to the player when true and 3 when false, and enables or disables
     * time shift to match.
     */
    @Override
    protected void setPlayViewVisible(boolean flag) {
        shiftImageView.setEnabled(flag);
        if (playView != null) {
            playView.setFullLayoutState(flag ? 2 : 3);
        }
    }

    /**
     * Re-reads the play-bill lengths and resets the day to recPlaybillLength before the base class
     * handles the new intent, so anything it reloads starts from that index.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        DebugLog.debug(TAG, "onNewIntent()");
        setIntent(intent);
        readPlaybillLengths();
        currentDayIndex = recPlaybillLength;
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Programs of the fragment at currentDayIndex, or null before any adapter exists.
     * isNeedRefocus, isCastProgramInList, refocusCastProgram, refresh and playNextVod all read the
     * day's programs through it.
     */
    @Override
    protected List<PlaybillLite> getPlaybillList() {
        if (programPagerAdapter != null) {
            return programPagerAdapter.getItem(currentDayIndex).getPrograms();
        }
        return null;
    }

    /**
     * Toggles the favorite. A selected button sends a delete; otherwise a create is sent with the
     * image URL and category that MetadataCache holds for viewId. The button changes only in the
     * success callbacks, and both success and failure callbacks release the loading dialog shown
     * here.
     */
    private void processFavorite() {
        if (channelDetail == null) {
            DebugLog.debug(TAG, "processFavorite channel detail is null  ");
            return;
        }

        LoadingDialog.showLoading(this);
        if (favoriteImageView.isSelected()) {
            ProgramRequests.deleteFavorite(channelId2, "CHANNEL", this, TAG);
        } else {
            ProgramRequests.createFavorite(channelId2, "CHANNEL", MetadataCache.getImageUrl(viewId), MetadataCache.getCategory(viewId),
                    this, TAG);
        }
    }

    /**
     * Only admins may change a lock; other users get a toast naming the action they tried. Locking
     * is sent at once, while unlocking first shows the password dialog; onUnlockChannel and
     * onCheckPasswordSuccess then send the delete request.
     */
    private void processLock() {
        if (channelDetail == null || !lockImageView.isClickable()) {
            DebugLog.debug(TAG, "processLock channel detail is null or lockImageView can not click");
            return;
        }

        boolean isAdmin = SessionService.getInstance().getSession().isAdmin();
        // Cleared so that a password check that follows is taken as a lock change, not a
        // recording, in onCheckPasswordSuccess.
        isRecordPassword = false;
        if (!isAdmin) {
            if (lockImageView.isSelected()) {
                ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.no_permission_unlock));
            } else {
                ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.no_permission_lock));
            }
            return;
        }

        if (lockImageView.isSelected()) {
            showPasswordDialog2(PasswordDialog.Type.TIPS_UNLOCK);
        } else {
            LoadingDialog.showLoading(this);
            ProgramRequests.createLock(channelId2, "CHANNEL", this, TAG);
        }
    }

    /**
     * Looks up the views that parseIntentExtras and the later setup steps need. Time shift is
     * hidden when DLNA is enabled, and the Cast route button is shown only when GoogleCastHelper
     * reports at least one route. With a null castContext the button keeps its layout visibility.
     */
    private void findViews() {
        mediaRouteButton = (CastMediaRouteButton) findViewById(R.id.media_route_button);
        favoriteImageView = (ImageViewExt) findViewById(R.id.imageView_favorite);
        lockImageView = (ImageViewExt) findViewById(R.id.imageView_lock);
        recordImageView = (ImageViewExt) findViewById(R.id.imageView_record);
        shiftImageView = (ImageViewExt) findViewById(R.id.imageView_shift);
        channelLogoView = (ImageViewExt) findViewById(R.id.image_view_channel_detail_channel_logo);
        dateTabBar = (HorizontalScrollTabBar) findViewById(R.id.tab_date_select);
        channelTabBar = (ChannelHorizontalScrollTabBar) findViewById(R.id.tab_channel_select);
        programViewPager = (ViewPager) findViewById(R.id.viewPager_programList);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        noDataLayout = (ViewGroup) findViewById(R.id.layoutNoDataView);
        youtubeLayout = (YoutubeLayout) findViewById(R.id.youtubeLayout);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);

        if (DlnaModule.getInstance().isEnabled()) {
            shiftImageView.setVisibility(View.GONE);
        }
        if (castContext != null) {
            List<?> routeInfoList = GoogleCastHelper.getInstance().getRouteInfoList();
            if (CollectionUtil.isEmpty(routeInfoList)) {
                DebugLog.info(TAG, "routeInfoList is null ");
                mediaRouteButton.setVisibility(View.GONE);
            } else {
                DebugLog.info(TAG, "routeInfoList,size: " + routeInfoList.size());
                mediaRouteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the orientation from the application's resources. In portrait, when the channel is 360
     * VR (needRefresh) and the player is small, only the program poster is loaded into the play
     * prompt. In landscape with a small player, onScreenChange(false) is passed to the player.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Configuration mConfiguration = OTTApplication.getInstance().getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            if (null != playView && needRefresh && !playView.isFullScreen()) {
                ImageView imageViewPoster = (ImageView) playView.findViewById(R.id.image_poster_in_play_prompt);
                if (null != imageViewPoster) {
                    new OTTGlide().display(this, imageViewPoster, PlaybillLiteMining.getPoster(currentProgram),
                            PlaybillLiteMining.getHCSSlaveAddressList(currentProgram), R.drawable.background_default_and);
                }
                DebugLog.debug(TAG, "small screen do not play vr.");
            }
        }
        DebugLog.info(TAG, "onConfigurationChanged: " + ori);
        if (ori == Configuration.ORIENTATION_LANDSCAPE && null != playView && !playView.isFullScreen()) {
            DebugLog.debug(TAG, "ORIENTATION_LANDSCAPE");
            playView.onScreenChange(false);
        }
    }

    /**
     * Brings the buttons and the no-data view in line with channelDetail. Without a detail, the
     * buttons turn grey and unclickable, the failure text replaces the pager and result code 333
     * is set. With a detail, the favorite state, logo, lock state, record button and channel name
     * are applied, and wasFavorited is captured for onPause.
     */
    private void refreshChannelInfo() {
        boolean hasChannelDetail = channelDetail != null;
        favoriteImageView.setClickable(hasChannelDetail);
        lockImageView.setClickable(hasChannelDetail);
        recordImageView.setClickable(hasChannelDetail);

        if (!hasChannelDetail) {
            favoriteImageView.setImageDrawable(
                    ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.farouriteemptygrey_48));
            lockImageView.setImageDrawable(
                    ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.lockgrey_48));
            recordImageView.setImageDrawable(ViewBackgrounds.getInstance()
                    .getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_recording_grey));

            noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.search_result_failed));
            noDataView.setTopDrawableForTextView(
                    ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.special_body));
            noDataLayout.setVisibility(View.VISIBLE);
            programViewPager.setVisibility(View.GONE);
            setResult(333);
        } else {
            ViewBackgrounds.getInstance().setSelectedBackground(favoriteImageView,
                    OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_favourite, R.drawable.ic_wl_favourite_solid, false);
            ViewBackgrounds.getInstance().setSelectedBackground(lockImageView,
                    OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_lock_open, R.drawable.ic_wl_lock_closed, false);
            favoriteImageView.setSelected(PlaybackUtils.isChannelFavorite(channelDetail));
            new OTTGlide().display(OTTSDK.getApplicationContext(), channelLogoView,
                    ChannelDetailMining.getChannelPictureURL(channelDetail), ChannelDetailMining.getHCSSlaveAddressList(channelDetail),
                    R.drawable.ic_wl_tv_guide);
            wasFavorited = PlaybackUtils.isChannelFavorite(channelDetail);
            // Overrides the clickable value set above, so the lock button becomes clickable
            // whenever a detail is present.
            updateLockState(channelDetail);
            initRecordButton(channelDetail);
            noDataLayout.setVisibility(View.GONE);
            programViewPager.setVisibility(View.VISIBLE);
            if (null != playView) {
                playView.setChannelName(channelDetail.getName());
            }
        }
    }

    /**
     * Also records wasLocked and makes the button clickable, whatever its earlier state.
     */
    private void updateLockState(ChannelDetail channelDetail) {
        boolean isLocked = PlaybackUtils.isChannelLocked(channelDetail);
        wasLocked = isLocked;
        lockImageView.setSelected(isLocked);
        lockImageView.setClickable(true);
    }

    /**
     * True only when there is a first play-bill, it carries a channel detail, and the player
     * exists; applyChannelPlaybills uses all three.
     */
    private boolean hasValidChannelPlaybill() {
        return !CollectionUtil.isEmpty(channelPlaybills) && channelPlaybills.get(0).getChannelDetail() != null && playView != null;
    }

    /**
     * Applies the loaded channel play-bills; the full views are only rebuilt when no further page follows.
     */
    private void applyChannelPlaybills(boolean refreshAll) {
        if (hasValidChannelPlaybill()) {
            ChannelPlaybill playbill = channelPlaybills.get(0);
            channelPlaybill = playbill;
            // A follow-up page is appended; any other response replaces the list. For example, a
            // first page of 300 and a second of 120 leave 420 programs.
            if (hasMorePlaybills) {
                currentPlaybillLites.addAll(playbill.getPlaybillLiteList());
            } else {
                currentPlaybillLites = playbill.getPlaybillLiteList();
            }
            // The play-bill's channel detail replaces channelDetail only when it has an id, so a
            // detail without an id never overwrites the current one.
            if (channelPlaybill.getChannelDetail() != null && !TextUtils.isEmpty(channelPlaybill.getChannelDetail().getId())) {
                channelDetail = channelPlaybill.getChannelDetail();
            }
            if (channelDetail == null || TextUtils.isEmpty(channelDetail.getId())) {
                playView.showErrorPrompt((String) null);
            }
            // needRefresh marks a 360 VR channel. In the small player the DMP player is released
            // and a play prompt is shown instead of playback.
            needRefresh = ChannelDetailMining.is360VR(channelDetail);
            playView.setIs360VR(needRefresh);
            if (needRefresh && !playView.isFullScreen()) {
                playView.releaseDmpPlayer();
                playView.showPlayPrompt();
            }
            // Only the last page rebuilds the pager, refreshes the buttons, selects the playing
            // program and starts playback, so a day of more than 300 programs is shown once, with
            // all its pages.
            if (refreshAll) {
                setupProgramPager();
                refreshChannelInfo();
                selectCurrentProgram();
                playCurrentProgram();
            }
        } else {
            refreshChannelInfo();
            if (null != playView) {
                playView.showErrorPrompt((String) null);
            }
        }
        // Runs for every page, while the loading dialog is released only with the last page.
        updatePlayViewVisibility();
        if (refreshAll) {
            LoadingDialog.releaseLoading();
        }
    }

    /**
     * Clears the paging flag and queries the day at currentDayIndex, formatted as yyyyMMdd, with
     * the flag true; the answer arrives in onQueryPlaybillListSuccess or onQueryPlaybillListFail.
     */
    @Override
    protected void refreshPlaybillView() {
        hasMorePlaybills = false;
        String dateString = DateCalendarUtils.formatDate(dayTimestamps.get(currentDayIndex), "yyyyMMdd");
        queryPlaybillListControl.addUrlParam("SID", "queryPlaybillListStcProps2");
        ProgramRequests.queryProgramsForDay(channelId2, dateString, queryPlaybillListControl, true, TAG);
    }

    /**
     * Queries the day after currentDayIndex by adding 86400000 ms (24 hours) to its timestamp, and
     * passes false where refreshPlaybillView passes true.
     */
    @Override
    protected void refreshProgramListData() {
        hasMorePlaybills = false;
        String dateString = DateCalendarUtils.formatDate(dayTimestamps.get(currentDayIndex) + 86400000L, "yyyyMMdd");
        queryPlaybillListControl.addUrlParam("SID", "queryPlaybillListStcProps2");
        ProgramRequests.queryProgramsForDay(channelId2, dateString, queryPlaybillListControl, false, TAG);
    }

    /**
     * Requests the next page when the response returned a full page of 300 programs.
     */
    private void cacheNextDayPlaybills(QueryPlaybillListStcPropsResponse response) {
        List<ChannelPlaybill> channelPlaybills = response.getChannelPlaybills();

        if (!CollectionUtil.isEmpty(channelPlaybills)) {
            List<PlaybillLite> playbillLiteList = channelPlaybills.get(0).getPlaybillLiteList();
            // For example, a first page of exactly 300 has already been stored, so the offset sent
            // is 300. A second full page brings the list to 600 and the next request uses 600,
            // while a page of 299 ends the chain.
            if (!CollectionUtil.isEmpty(playbillLiteList) && playbillLiteList.size() == 300) {
                hasMorePlaybills = true;
                // The follow-up page is always requested for the date at currentDayIndex, with the
                // number of programs collected so far as its offset.
                String dateString = DateCalendarUtils.formatDate(dayTimestamps.get(currentDayIndex), "yyyyMMdd");
                queryPlaybillListControl.addUrlParam("SID", "queryPlaybillListStcProps2");
                ProgramRequests.queryProgramsForDayAtOffset(channelId2, dateString, queryPlaybillListControl, true, TAG,
                        currentPlaybillLites.size());
            }
        }
    }

    /**
     * Builds two labels per day: the D07 format in upper case for the upper row, and for the lower
     * row either the localized today string at index recPlaybillLength or the D08 format. After
     * selecting currentDayIndex it refocuses a cast program in the list, then fills the channel
     * tab bar. All of this is skipped when dateTabBar is null.
     */
    private void setupDateTabs() {
        List<String> dateWeekList = new ArrayList<>();
        List<String> dateStrings = new ArrayList<>();

        for (int i = 0; i < dayTimestamps.size(); i++) {
            long date = dayTimestamps.get(i);
            String dateString = null;

            if (i == recPlaybillLength) {
                dateString = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.today)
                        .toUpperCase(Locale.US);
            } else {
                dateString = DateFormatter.getInstance().formatDate("D08", date);
            }
            dateWeekList.add(DateFormatter.getInstance().formatDate("D07", date).toUpperCase(Locale.US));
            dateStrings.add(dateString);
        }
        if (null != dateTabBar) {
            dateTabBar.setNewTimeData(dateWeekList, dateStrings, null, true, recPlaybillLength);
            dateTabBar.setOnItemClickListener(this);
            dateTabBar.setSelection(currentDayIndex);
            if (isNeedRefocus()) {
                refocusCastProgram();
            }
            channelTabBar.setChannelData();
            channelTabBar.setOnChannelItemClickListener(this);
        }
    }

    /**
     * setup the pager
     */
    private void setupProgramPager() {
        // Detaching the old adapter and removing its views first lets the new PlaybillPagerAdapter
        // start from an empty pager.
        programViewPager.setAdapter(null);
        programViewPager.removeAllViews();

        if (channelJustSwitched) {
            this.programPagerAdapter = new PlaybillPagerAdapter(getSupportFragmentManager(), dayTimestamps, currentChannelId,
                    playHandler, channelDetail);
        } else {
            this.programPagerAdapter = new PlaybillPagerAdapter(getSupportFragmentManager(), dayTimestamps, channelId2, playHandler,
                    channelDetail);
        }
        // Only currentDayIndex is seeded here; -1 clears the highlighted program, and one page is
        // kept on each side of the visible one.
        programPagerAdapter.putPrograms(currentDayIndex, currentPlaybillLites);
        programPagerAdapter.setSelectedIndex(-1);
        programViewPager.setOffscreenPageLimit(1);
        programViewPager.addOnPageChangeListener(this);
        programViewPager.setAdapter(programPagerAdapter);
        programViewPager.setCurrentItem(currentDayIndex);
    }

    /**
     * Routes the buttons, the no-data layout and the rotation prompt to onClick, the drag layout
     * and the program timer for channelId2 to this activity, and gives the player a channel
     * switcher, a download adapter and its screen and completion listeners. It needs playView and
     * rotationLockLayout from initView.
     */
    private void bindListeners() {
        favoriteImageView.setOnClickListener(this);
        lockImageView.setOnClickListener(this);
        recordImageView.setOnClickListener(this);
        shiftImageView.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        youtubeLayout.setCallback(this);
        ProgramTimerManager.getInstance().addListener(channelId2, this);
        playView.setOnPlayChannelListener(new PlaybackSwitcher(this, playView.getIndex()));
        playView.setOnScreenChangeListener(this);
        playView.setOnDownloadListener(new PlaybillCallbackAdapter(this));
        playView.setOnTVODCompletionListener(this);
        playView.setCallback(this);
        rotationLockLayout.setOnClickListener(this);
    }

    private void registerPlayView() {
        VideoPlayViewManager.getInstance().addView(playView);
    }

    /**
     * Starts playback of currentProgram, if there is one. For an on-air program a non-empty
     * playPosition sets the cached-service flag; for any other program the channel's timer is
     * stopped. A 360 VR channel in the small player only gets its poster, while anything else goes
     * to playChannel. posterImageView is loaded in both cases.
     */
    private void playCurrentProgram() {
        if (null != currentProgram) {
            boolean serviceCached = false;
            if (PlaybillTimeUtil.isOnAir(currentProgram)) {
                serviceCached = !TextUtils.isEmpty(playPosition) ? true : false;
            } else {
                ProgramTimerManager.getInstance().stopTimer(channelId2);
            }
            if (needRefresh && !playView.isFullScreen()) {
                ImageView imageViewPoster = (ImageView) playView.findViewById(R.id.image_poster_in_play_prompt);
                new OTTGlide().display(this, imageViewPoster, PlaybillLiteMining.getPoster(currentProgram),
                        PlaybillLiteMining.getHCSSlaveAddressList(currentProgram), R.drawable.background_default_and);
                DebugLog.debug(TAG, "small screen do not play vr.");
            } else {
                playChannel(channelDetail, true, serviceCached, MetadataCache.getReferrer(viewId), currentProgram, false, false);
            }
            loadPosterImage();
        }
    }

    /**
     * Loads the current program's poster URL and HCS slave address list through OTTGlide, with the
     * default background as the fallback drawable.
     */
    private void loadPosterImage() {
        String pictureURL = PlaybillLiteMining.getPoster(currentProgram);
        new OTTGlide().display(this, posterImageView, pictureURL, PlaybillLiteMining.getHCSSlaveAddressList(currentProgram),
                R.drawable.background_default_and);
    }

    /**
     * Shows the rotation prompt, with icon and text matching the stored ROTATION_LOCKED value,
     * then restarts the 3000 ms hide timer.
     */
    @Override
    public void onScreenReset() {
        DebugLog.debug(TAG, "showRotationLockUnlock");
        rotationLockLayout.setVisibility(View.VISIBLE);
        if (PlayerPreference.getInstance().getBoolean("ROTATION_LOCKED", false)) {
            rotationLockView.setUnlocked(true);
            rotationLockText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.cancel_lock));
        } else {
            rotationLockView.setUnlocked(false);
            rotationLockText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.click_lock));
        }
        // Removing the pending message first keeps only one hide message queued.
        hideRotationLockHandler.removeMessages(1);
        Message msg = hideRotationLockHandler.obtainMessage();
        msg.what = 1;
        hideRotationLockHandler.sendMessageDelayed(msg, 3000L);
    }

    /**
     * Reloads channelDetail for channelId2 through ChannelDetailTool and redraws the buttons; a
     * null result switches to the no-data view and sets result 333.
     */
    @Override
    public void onChannelUpdate() {
        super.onChannelUpdate();
        channelDetail = ChannelDetailTool.fillChannelDetail(channelId2);
        refreshChannelInfo();
    }

    /**
     * Called when a program starts on a channel. A null program or another channel id is ignored,
     * and audio channels update their notification. For play types 1, 7 and 2, currentProgram
     * becomes the new program and the record button and player visibility are refreshed on the
     * main looper. Timers are rescheduled in every case that passes the first two checks.
     */
    @Override
    public void onProgramStart(String chID, PlaybillLite playbill, long switchTime) {
        if (playbill == null) {
            DebugLog.debug(TAG, "onProgramStart(), program is null.");
            return;
        }
        DebugLog.debug(TAG, "onProgramStart(), programId: " + playbill.getId() + ", currentPlayType: " + playType);
        if (!channelId2.equals(chID)) {
            DebugLog.debug(TAG, "Channel has changed.");
            return;
        }
        if (channelDetail != null && "AUDIO_CHANNEL".equals(channelDetail.getContentType())) {
            NotificationHelper.updateNotification(playbill);
        }
        boolean isReference = 1 == playType ? true : false;
        boolean isCatchUp = 7 == playType ? true : false;
        boolean isTstv = 2 == playType ? true : false;
        if (isReference || isCatchUp || isTstv) {
            DebugLog.debug(TAG, "Current program update, new current program name is: " + playbill.getName());
            currentProgram = playbill;
            // The view updates are posted to the main looper instead of being run directly here.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initRecordButton(channelDetail);
                    updatePlayViewVisibility();
                }
            });
        }
        scheduleRefreshTimers();
    }

    /**
     * Refreshes the record button and player visibility. When tstvList is non-empty, the fragments
     * from recPlaybillLength to the last are refreshed, and earlier days are left alone; for
     * example, with recPlaybillLength 7 and 14 pages, pages 7 to 13 refresh.
     */
    @Override
    public void updateChannelPlaybills(String channelId, List<String> tstvList, List<String> liveList) {
        initRecordButton(channelDetail);
        updatePlayViewVisibility();
        if (!CollectionUtil.isEmpty(tstvList)) {
            if (null != programPagerAdapter) {
                for (int i = recPlaybillLength; i < programPagerAdapter.getCount(); i++) {
                    programPagerAdapter.getItem(i).refreshPrograms();
                }
            }
        }
    }

    /**
     * Keeps the field and the player in step; onChannelItemClick passes false before switching.
     */
    @Override
    public void changeSwitchChannelFrom(boolean isFromFavorite) {
        this.isFromFavorite = isFromFavorite;
        this.playView.setFromFavorite(isFromFavorite);
    }

    /**
     * Lets the base class choose the playing program from the current day, refreshes the day that
     * selectDay left (once), then the current day. programPagerAdapter must exist, which
     * applyChannelPlaybills ensures by calling setupProgramPager first.
     */
    @Override
    protected void selectCurrentProgram() {
        super.selectPlayingProgram(programPagerAdapter.getItem(currentDayIndex).getPrograms());

        if (previousDayIndex != -1) {
            programPagerAdapter.getItem(previousDayIndex).refreshPrograms();
            previousDayIndex = -1;
        }
        programPagerAdapter.getItem(currentDayIndex).refreshPrograms();
    }

    /**
     * Called when the player enters or leaves full screen. Full screen hides the detail layout,
     * and leaving it closes the DLNA helper. The multi-play controller is dismissed in both cases,
     * and orientation flag 1 is set for the small player and 0 for full screen.
     */
    @Override
    public void onCutvChange(boolean fullScreen) {
        if (hasNotchInScreen(ChannelDetailActivity.this)) {
            setImmersiveStatusBar(fullScreen);
        } else {
            setImmersiveStatusBar(true);
        }

        if (fullScreen) {
            if (null != detailLayout) {
                detailLayout.setVisibility(View.GONE);
            }
        }

        if (!fullScreen) {
            DlnaManager.getInstance().closeHelper();
        }

        if (multiplePlayController != null) {
            multiplePlayController.dismiss();
        }
        setActivityOrientationFlag(!fullScreen ? 1 : 0);
    }

    /**
     * need_channel, from the request's extended parameters, separates the two kinds of play-bill
     * query; it must be present, since a null would throw when unboxed. A need_channel response
     * replaces channelPlaybills and is applied; any other response only stores its first play-bill
     * as tomorrowChannelPlaybill. cacheNextDayPlaybills runs for every response.
     */
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request,
            String arg) {
        boolean needChannel = (Boolean) request.getQueryChannel().getExtendsParam("need_channel");
        DebugLog.info(TAG, "onQueryPlaybillListSuccess: " + needChannel);
        if (needChannel) {
            channelPlaybills = response.getChannelPlaybills();
            if (!CollectionUtil.isEmpty(channelPlaybills)) {
                List<PlaybillLite> playbillLiteList = channelPlaybills.get(0).getPlaybillLiteList();
                // For example, pages of 300 then 40: the first is stored without a rebuild and a
                // follow-up page is requested; the second is appended to make 340, and because 40
                // is under 300 it triggers the full rebuild.
                applyChannelPlaybills(
                        CollectionUtil.isEmpty(playbillLiteList) || playbillLiteList.size() < 300
                                ? true
                                : false);
            } else {
                applyChannelPlaybills(true);
            }
        } else {
            DebugLog.debug(TAG, "onQueryPlaybillListSuccess tomorrowChannelPlaybill");
            if (!CollectionUtil.isEmpty(response.getChannelPlaybills())) {
                tomorrowChannelPlaybill = response.getChannelPlaybills().get(0);
            }
        }
        cacheNextDayPlaybills(response);
    }

    /**
     * Only a failed need_channel query is acted on: a toast, the loading dialog released, the
     * channel detail, play-bill and program list cleared, and the no-data state shown.
     */
    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, String arg) {
        boolean needChannel = (Boolean) request.getQueryChannel().getExtendsParam("need_channel");
        if (needChannel) {
            ToastManager.showToast(errorMessage.getMessage());
            LoadingDialog.releaseLoading();
            channelDetail = null;
            channelPlaybill = null;
            currentPlaybillLites.clear();
            if (null != playView) {
                playView.showErrorPrompt((String) null);
            }
            refreshChannelInfo();
            updatePlayViewVisibility();
        }
    }

    /**
     * Runs when a TVOD playback completes. If a later program exists in the current day's list, it
     * is opened through refreshFromIntent with its on-air state. Otherwise currentProgram becomes
     * focusPlaybill and the next day is selected and reloaded.
     */
    @Override
    public void refresh() {
        DebugLog.error(TAG, "TVOD Play completed." + "CurrentPosition:" + currentDayIndex + "     ");
        List<PlaybillLite> dataList = getPlaybillList();
        isTstvPlay = true;
        int currentProgramIndex = -1;
        if (!CollectionUtil.isEmpty(dataList)) {
            currentProgramIndex = dataList.indexOf(currentProgram);
        } else {
            DebugLog.error(TAG, ">>>>>>TVODCompletion>>>>items==null!!!!!!");
        }
        DebugLog.error(TAG, "TVOD Play completed. CurrentProgramIndex:" + currentProgramIndex);
        // For example, with a finished program at index 4 of 10, index 5 plays; at index 9, or
        // when the program is not found, the next day loads.
        if (!CollectionUtil.isEmpty(dataList) && currentProgramIndex != -1 && ((currentProgramIndex + 1) < dataList.size())) {
            PlaybillLite program = dataList.get(currentProgramIndex + 1);
            Intent intent = new Intent();
            intent.putExtra("ProgramId", program.getId());
            intent.putExtra("ChannelId", program.getChannelId());
            intent.putExtra("start_time", program.getStartTime());
            boolean showCatchUp = PlaybillTimeUtil.isOnAir(program);
            refreshFromIntent(intent, showCatchUp);
        } else {
            focusPlaybill = currentProgram;
            selectDay(currentDayIndex + 1);
            refreshPlaybillView();
        }
    }

    /**
     * Moves the pager forward by one day. It rebuilds dayTimestamps and the date tabs, then shifts
     * the old fragments one place to the left. If tomorrowChannelPlaybill is known, its programs
     * are put at currentDayIndex and that slot in the fragment array is set to null.
     */
    @Override
    protected void refreshProgramList() {
        DebugLog.info(TAG, "refreshForNewDay()");
        hasMorePlaybills = false;
        initDayTimestamps();
        this.setupDateTabs();
        ProgramListFragment2[] fragments = new ProgramListFragment2[dayCount];

        if (programPagerAdapter != null) {
            // Fragment i+1 moves to slot i and the last slot stays null; with dayCount 14, old
            // slots 1 to 13 fill new slots 0 to 12. The old fragment array must hold at least
            // dayCount entries.
            System.arraycopy(programPagerAdapter.getFragments(), 1, fragments, 0, dayCount - 1);
        }

        programPagerAdapter = new PlaybillPagerAdapter(getSupportFragmentManager(), dayTimestamps, this.channelId2, playHandler,
                channelDetail);
        this.programPagerAdapter.setFragments(fragments);
        if (null != tomorrowChannelPlaybill) {
            DebugLog.debug(TAG, "tomorrowChannelPlaybill is not null");
            programPagerAdapter.putPrograms(currentDayIndex, tomorrowChannelPlaybill.getPlaybillLiteList());
            fragments[currentDayIndex] = null;
        }
        programViewPager.removeAllViews();
        programViewPager.setOffscreenPageLimit(1);
        programViewPager.addOnPageChangeListener(this);
        this.programViewPager.setAdapter(programPagerAdapter);
        this.programViewPager.setCurrentItem(currentDayIndex);
    }

    /**
     * Returns the first program whose start and end times, converted by
     * OTTFormat.convertSimpleLong, enclose nowTime, bounds included, or null if none does. A time
     * equal to one program's end and the next program's start returns the earlier program.
     */
    @Override
    public PlaybillLite getCurrentPlaybill(long nowTime) {
        if (null != currentPlaybillLites) {
            for (PlaybillLite programPlayBill : currentPlaybillLites) {
                if (OTTFormat.convertSimpleLong(programPlayBill.getStartTime()) <= nowTime
                        && nowTime <= OTTFormat.convertSimpleLong(programPlayBill.getEndTime())) {
                    return programPlayBill;
                }
            }
        }
        return null;
    }

    /**
     * isRecordPassword decides what the confirmed password was for. A recording check toggles
     * recording opposite to the record button's state; otherwise the lock is deleted with a null
     * password, and the delete callbacks release the loading dialog.
     */
    @Override
    public void onCheckPasswordSuccess(CheckPasswordResponse response, CheckPasswordRequest request, String requestId) {
        if (isRecordPassword) {
            LoadingDialog.releaseLoading();
            handleRecord(!recordImageView.isSelected());
        } else {
            ProgramRequests.deleteLock(channelId2, "CHANNEL", null, this, TAG);
        }
    }

    /**
     * Selects the button, marks the channel as a favorite in the player's guide and records a
     * recommendation action.
     */
    @Override
    public void onCreateFavoriteSuccess(CreateFavoriteResponse response, CreateFavoriteRequest request, String requestId) {
        favoriteImageView.setSelected(true);
        LoadingDialog.releaseLoading();
        ToastManager.showToast(
                StringResolver.getInstance().getString(this.getResources(), R.string.add_favorite_successful));
        if (null != playView) {
            playView.setChannelGuide(channelId2, true);
        }
        this.recordRecommendationBehavior();
    }

    @Override
    public void onCreateFavoriteFail(ErrorMessage errorMessage, CreateFavoriteResponse response, CreateFavoriteRequest request,
            String requestId) {
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
    }

    /**
     * Sends a behavior record only when the image URL, category and title cached for viewId are
     * all non-empty. They fill entrance, action id and content code, with business type 7 and
     * action type 2.
     */
    private void recordRecommendationBehavior() {
        String entrance = MetadataCache.getImageUrl(viewId);
        String recmActionId = MetadataCache.getCategory(viewId);
        String contentCode = MetadataCache.getTitle(viewId);
        if (!TextUtils.isEmpty(entrance) && !TextUtils.isEmpty(recmActionId) && !TextUtils.isEmpty(contentCode)) {
            ActionOnRecommendation actionOnRecommendation = new ActionOnRecommendation();
            actionOnRecommendation.setBusinessType("7");
            actionOnRecommendation.setContentCode(contentCode);
            actionOnRecommendation.setRecmActionId(recmActionId);
            actionOnRecommendation.setEntrance(entrance);
            actionOnRecommendation.setRecmActionType("2");
            MsaUBD.getInstance().recordBehavior(actionOnRecommendation);
        }
    }

    /**
     * The unselected state set here is what onPause compares with wasFavorited before reporting
     * channelId2.
     */
    @Override
    public void onDeleteFavoriteSuccess(DeleteFavoriteResponse response, DeleteFavoriteRequest request, String requestId) {
        favoriteImageView.setSelected(false);
        LoadingDialog.releaseLoading();
        if (null != playView) {
            playView.setChannelGuide(channelId2, false);
        }
        ToastManager.showToast(
                StringResolver.getInstance().getString(this.getResources(), R.string.cancel_collection_success));
    }

    @Override
    public void onDeleteFavoriteFail(ErrorMessage errorMessage, DeleteFavoriteResponse response, DeleteFavoriteRequest request,
            String requestId) {
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
    }

    /**
     * Selects the lock button and marks the channel as locked in the player's guide.
     */
    @Override
    public void onCreateLockSuccess(CreateLockResponse response, CreateLockRequest request, String requestId) {
        lockImageView.setSelected(true);
        LoadingDialog.releaseLoading();
        ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.message_add_lock_success));
        if (null != playView) {
            playView.showChannelGuide(channelId2, true);
        }

    }

    @Override
    public void onCreateLockFail(ErrorMessage errorMessage, CreateLockResponse response, CreateLockRequest request, String requestId) {
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
    }

    /**
     * After an unlock, playback is restarted when the player's state is 300, and the player's
     * guide is told the channel is unlocked.
     */
    @Override
    public void onDeleteLockSuccess(DeleteLockResponse response, DeleteLockRequest request, String requestId) {
        lockImageView.setSelected(false);
        LoadingDialog.releaseLoading();
        ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.message_delete_lock_success));
        if (null != playView) {
            if (playView.getPlayState() == 300) {
                playCurrentProgram();
            }
            playView.showChannelGuide(channelId2, false);
        }
    }

    /**
     * Error code 32999 shows the profile password failure text; any other error shows its own
     * message.
     */
    @Override
    public void onDeleteLockFail(ErrorMessage errorMessage, DeleteLockResponse response, DeleteLockRequest request, String requestId) {
        if (errorMessage.getCode().equals("32999")) {
            ToastManager.showToast(
                    StringResolver.getInstance().getString(getResources(), R.string.input_profile_pwd_failed));
        } else {
            ToastManager.showToast(errorMessage.getMessage());
        }
        LoadingDialog.releaseLoading();
    }

    /**
     * True when the session's cast media id matches a program in the current day's list. It is
     * false when there is no cast info or no list.
     */
    @Override
    protected boolean isNeedRefocus() {
        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        if (castInfo == null)
            return false;
        List<PlaybillLite> dataList = getPlaybillList();
        if (dataList == null || dataList.size() == 0)
            return false;
        for (PlaybillLite playbillLite : dataList) {
            if (TextUtils.equals(playbillLite.getId(), castInfo.getMediaId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the record state to the button and the player: 1 gives the selected solid icon, 3 a
     * grey unclickable icon, 4 hides the button, and any other value an unselected clickable
     * button, with 2 passed to the player. The button is made visible first so that every state
     * except 4 shows it.
     */
    @Override
    protected void setRecordState(int recordState) {
        recordImageView.setVisibility(View.VISIBLE);
        switch (recordState) {
            case 1:
                recordImageView.setSelected(true);
                recordImageView.setClickable(true);
                recordImageView.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_recordings_solid));
                if (null != playView) {
                    playView.updateRecordStatus(1);
                }
                break;
            case 3:
                recordImageView.setClickable(false);
                recordImageView.setImageDrawable(ViewBackgrounds.getInstance()
                        .getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_recording_grey));
                if (null != playView) {
                    playView.updateRecordStatus(3);
                }
                break;
            case 4:
                recordImageView.setVisibility(View.GONE);
                if (null != playView) {
                    playView.updateRecordStatus(4);
                }
                break;
            default:
                recordImageView.setSelected(false);
                recordImageView.setClickable(true);
                recordImageView.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_recording));
                if (null != playView) {
                    playView.updateRecordStatus(2);
                }
                break;
        }

        // Applied after the switch, so in play type 2 with the IR button clicked the button ends
        // grey and unclickable whatever the state.
        if (null != playView && playView.getPlayType() == 2) {
            Playable playAble = playView.getPlayable();
            if (null != playAble && playAble.isClickIRButton()) {
                recordImageView.setClickable(false);
                recordImageView.setImageDrawable(
                        ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_recording_grey));
            }
        }
    }

    /**
     * Does nothing for the day already selected, and remembers the old day for
     * selectCurrentProgram.
     */
    public void selectDay(int position) {
        if (currentDayIndex != position) {
            previousDayIndex = currentDayIndex;
            currentDayIndex = position;
            if (null != programPagerAdapter) {
                programPagerAdapter.setSelectedIndex(position);
            }
            if (null != dateTabBar) {
                dateTabBar.setSelection(currentDayIndex);
                if (isNeedRefocus()) {
                    refocusCastProgram();
                }
            }
            // Setting the pager item also triggers onPageSelected, which finds currentDayIndex
            // already equal to the new page and does nothing.
            if (null != programViewPager) {
                programViewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * With isLockedChange false the detail layout is shown again and orientation flag 1 is set;
     * with true, flag 0. The channel tab selection is restored either way, and pads with a false
     * flag take the same status-bar mode as notched screens.
     */
    @Override
    public void onLockChange(boolean isLockedChange) {
        int position = channelTabBar.getCurrentChannelPosition();
        if (position != -1) {
            channelTabBar.setchannelSelection(position);
            channelTabBar.setTagTrue();
        }
        if (!isLockedChange && DeviceInfo.isPad()) {
            setImmersiveStatusBar(false);
        } else if (hasNotchInScreen(ChannelDetailActivity.this)) {
            setImmersiveStatusBar(false);
        } else {
            setImmersiveStatusBar(true);
        }

        if (!isLockedChange) {
            if (null != detailLayout) {
                detailLayout.setVisibility(View.VISIBLE);
            }
        }
        setActivityOrientationFlag(!isLockedChange ? 1 : 0);
    }

    /**
     * Dragging is off while Cast is enabled; otherwise it follows playView.canFloat(), and it is
     * false when playView is null.
     */
    @Override
    public boolean isDraggable() {

        if (GoogleCastHelper.getInstance().isCastEnabled()) {
            return false;
        }

        return playView != null && playView.canFloat() ? true : false;
    }

    /**
     * Hides the float board and turns the sensor back on, undoing onStartDrag.
     */
    @Override
    public void onCollapsed() {
        DebugLog.debug(TAG, "onTop()");
        playView.setFloatBoardVisible(View.GONE);
        playView.setSensorEnable(true);
    }

    /**
     * switch channel
     *
     * @param position
     *            channel pos in today's EPG list
     */
    private void switchChannel(int position) {
        userAgreedNetwork = false;
        this.channelTabBar.setchannelSelection(position);
        // The tab position indexes ChannelDetailTool's full channel list directly, so the two
        // lists must have the same order.
        currentChannelDetail = ChannelDetailTool.getInstance().getTVGuideLeftAllChannelList().get(position)
                .getChannelDetail();
        currentChannelId = currentChannelDetail.getId();
        PlayerPreference.getInstance().putString("currentChannelId", currentChannelId);
        Intent intent = getIntent();
        String channelIDFromIntent = IntentMining.getStringExtra(getIntent(), "ChannelId");
        String intentFloatChannel = IntentMining.getStringExtra(getIntent(), "ChannelIdFromFloatView");
        // Rewrites whichever channel extra the intent already uses, so parseIntentExtras reads the
        // new channel; ProgramId is set to an empty string.
        if (!TextUtils.isEmpty(intentFloatChannel)) {
            intent.putExtra("ChannelIdFromFloatView", currentChannelId);
        } else if (!TextUtils.isEmpty(channelIDFromIntent)) {
            intent.putExtra("ChannelId", currentChannelId);
        }
        intent.putExtra("ProgramId", "");
        this.skipNextPlay = false;
        this.needCheckAutoPlay = true;
        setIntent(intent);
        // Re-parsing also resets currentDayIndex to recPlaybillLength and selects the new channel
        // in the tab bar.
        parseIntentExtras();
        hasMorePlaybills = false;
        // fetch this channel play-bill
        channelJustSwitched = true;
        // The new channel is queried for the day at recPlaybillLength rather than currentDayIndex,
        // and the date tabs are moved to that day as well.
        String dateString = DateCalendarUtils.formatDate(dayTimestamps.get(recPlaybillLength), "yyyyMMdd");
        queryPlaybillListControl.addUrlParam("SID", "queryPlaybillListStcProps2");
        ProgramRequests.queryProgramsForDay(currentChannelId, dateString, queryPlaybillListControl, true, TAG);
        LoadingDialog.showLoading(this);
        this.dateTabBar.setSelection(recPlaybillLength);
        this.dateTabBar.scrollToItem(recPlaybillLength);
        playView.showChannelInfo(toChannelBean(currentChannelDetail));
    }

    /**
     * A null channel gives an empty bean; the channel number is turned into a string by
     * concatenation.
     */
    public ChannelBean toChannelBean(ChannelDetail channel) {

        ChannelBean channelBean = new ChannelBean();
        if (null != channel) {
            channelBean.setChannelId(channel.getId());
            channelBean.setChannelName(channel.getName());
            channelBean.setChannelNo("" + channel.getChannelNo());
            channelBean.setContentType(channel.getContentType());
            channelBean.setFavorited(PlaybackUtils.isChannelFavorite(channel));
        }
        return channelBean;
    }

    /**
     * After the base class handles the entered password, it is sent with the delete-lock request.
     */
    @Override
    protected void onUnlockChannel(String password) {
        super.onUnlockChannel(password);
        ProgramRequests.deleteLock(channelId2, "CHANNEL", password, this, TAG);
    }

    /**
     * Date tab taps that come too fast after the last one are dropped before selectDay.
     */
    @Override
    public void onItemClick(View v, int position, long id) {
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        DebugLog.info(TAG, "[Behavior]", "Item " + position + " has been selected");
        selectDay(position);
    }

    @Override
    public void onChannelItemClick(View v, int position, long id) {
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        changeSwitchChannelFrom(false);
        switchChannel(position);
    }

    /**
     * A tap on the rotation prompt flips ROTATION_LOCKED, updates the icon, sweep and text, and
     * restarts the hide timer. For any other view, a guest is sent to the login screen unless the
     * view is the no-data layout, the favorite button or the Cast button; everything else goes to
     * handleClick.
     */
    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        if (R.id.rotation_lock_unlock_layout == v.getId()) {
            if (PlayerPreference.getInstance().getBoolean("ROTATION_LOCKED", false)) {
                PlayerPreference.getInstance().putBoolean("ROTATION_LOCKED", false);
                rotationLockView.setCurrentLock(true);
                rotationLockView.setBackgroundDrawable(null);
                rotationLockView.startSweep(false);
                rotationLockText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.click_lock));
            } else {
                PlayerPreference.getInstance().putBoolean("ROTATION_LOCKED", true);
                rotationLockView.setCurrentLock(false);
                rotationLockView.setBackgroundDrawable(null);
                rotationLockView.startSweep(true);
                rotationLockText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.cancel_lock));
            }
            hideRotationLockHandler.removeMessages(1);
            Message msg = hideRotationLockHandler.obtainMessage();
            msg.what = 1;
            hideRotationLockHandler.sendMessageDelayed(msg, 3000L);
        } else {
            // Guests may still use favorite and Cast and retry from the no-data layout; every
            // other button leads them to login.
            if (R.id.layoutNoDataView != v.getId() && SessionService.getInstance().getSession().isGuest()
                    && v.getId() != R.id.imageView_favorite && v.getId() != R.id.media_route_button) {
                DebugLog.info(TAG, "Begin to start LoginActivity");
                Intent intent = new Intent();
                intent.setClassName(this, "com.huawei.ott.module.login.activity.LoginActivity");
                intent.putExtra("LoginType", "DetailActivity");
                startActivity(intent);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.LoginActivity");
                return;
            } else {
                handleClick(v);
            }
        }
    }

    /**
     * Record acts only with a channel detail and a clickable button, asking for the opposite of
     * its selected state. Time shift acts only while enabled, and the no-data layout retries
     * playback.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_favorite:
                processFavorite();
                break;
            case R.id.imageView_lock:
                processLock();
                break;
            case R.id.imageView_record:
                if (null != channelDetail && recordImageView.isClickable()) {
                    boolean recordNeeded = !recordImageView.isSelected();
                    tryRecord(recordNeeded);
                }
                break;
            case R.id.imageView_shift:
                if (shiftImageView.isEnabled()) {
                    startTimeShift(false);
                }
                break;
            case R.id.layoutNoDataView:
                resumePlaybackView();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the float board and turns off the player's sensor for the length of the drag.
     */
    @Override
    public void onStartDrag() {
        DebugLog.debug(TAG, "startDown()");
        playView.setFloatBoardVisible(View.VISIBLE);
        playView.setSensorEnable(false);
    }

    /**
     * When the drag layout expands, the player is handed to a float view, hidden, and the activity
     * finishes.
     */
    @Override
    public void onExpanded() {
        DebugLog.debug(TAG, "onBottom()");
        playView.createFloatView(false);
        playView.setVisibility(View.GONE);
        finish();
    }

    /**
     * The intent's viewShowType value "playing" marks rights as checked and restores the player
     * from the float view. The program-unlock, channel-unlock and network-change values close the
     * float view with false, and any other value closes it with true.
     */
    private void setupFloatView(PlayView playView) {
        FloatView.getInstance().setStartAction(ChannelDetailActivity.class.getName());
        this.viewStatus = IntentMining.getStringExtra(getIntent(), "viewShowType");
        this.recommendId = IntentMining.getStringExtra(getIntent(), "viewShowMessage");
        if (!TextUtils.isEmpty(viewStatus) && "playing".equals(viewStatus)) {
            rightsChecked = true;
            playView.restoreFromFloatView();
        } else if (!"programUnlock".equals(viewStatus) && !"channelUnlock".equals(viewStatus)
                && !"networkChange".equals(viewStatus)) {
            FloatView.getInstance().closeFloatView(true);
        } else {
            FloatView.getInstance().closeFloatView(false);
        }
    }

    /**
     * The null check makes repeated calls register only once; the filter covers the two local
     * actions that PlayNextVodReceiver handles.
     */
    private void registerPlayNextReceiver() {
        if (playNextVodReceiver == null) {
            playNextVodReceiver = new PlayNextVodReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.ott.module.tv.activity.playnextvod");
            filter.addAction("com.huawei.ott.module.tv.activity.castrefocus");
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(playNextVodReceiver, filter);
        }
    }

    /**
     * Resets ROTATION_LOCKED so the stored value does not carry past this screen, and unregisters
     * the local receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.debug(TAG, "onDestroy");
        PlayerPreference.getInstance().putBoolean("ROTATION_LOCKED", false);
        if (null != playNextVodReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playNextVodReceiver);
        }
    }

    /**
     * Returns early while the activity is not finishing and ApplicationUtil still reports it as
     * the top activity. Otherwise it adds channelId2 for a removed favorite or lock, and
     * broadcasts each non-empty id list locally.
     */
    @Override
    protected void onPause() {
        DebugLog.debug(TAG, "onPause()");
        super.onPause();
        if (!isFinishing()) {
            if (ApplicationUtil.isTopActivity(ChannelDetailActivity.class.getName())) {
                return;
            }
        }

        DebugLog.debug(TAG, "isFinishing");
        // For example, a channel that was a favorite when loaded and has been unfavorited is added
        // here, and the favorite broadcast then carries its id.
        if (wasFavorited && channelDetail != null && !favoriteImageView.isSelected()) {
            favoriteChangedIds.add(channelId2);
        }
        if (wasLocked && channelDetail != null && !lockImageView.isSelected()) {
            LockChangedIds.add(channelId2);
        }
        if (!CollectionUtil.isEmpty(favoriteChangedIds)) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("favorite.management.content.id", favoriteChangedIds);
            intent.setAction("refresh.my.favorite.ui");
            DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = refresh.my.favorite.ui");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        if (!CollectionUtil.isEmpty(LockChangedIds)) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("lock.management.content.id", LockChangedIds);
            intent.setAction("refresh.my.locked.ui");
            DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = refresh.my.locked.ui");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * An exception from a need_channel false play-bill query is ignored entirely, without
     * releasing the loading dialog.
     */
    @Override
    public void onException(String eventID, Exception exception, BaseRequest request, String requestId) {
        if (request instanceof QueryPlaybillListStcPropsRequest) {
            boolean needChannel = (Boolean) ((QueryPlaybillListStcPropsRequest) request).getQueryChannel().getExtendsParam("need_channel");
            if (!needChannel) {
                DebugLog.debug(TAG, "onException query tomorrow channel play bill");
                return;
            }
        }
        // For the play-bill control's exception id, the channel detail and play-bill are cleared
        // and the no-data state is shown; the loading dialog is then released for every exception
        // that gets this far.
        if (QueryPlaybillListStcPropsControl.EXCEPTION_ID.equals(eventID)) {
            channelDetail = null;
            channelPlaybill = null;
            if (null != playView) {
                playView.showErrorPrompt((String) null);
            }
            refreshChannelInfo();
            updatePlayViewVisibility();
        }
        LoadingDialog.releaseLoading();
    }

    /**
     * Forwards each request and response pair to SqmMiddle's interface report.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * Resets to the recPlaybillLength day before the base class switches, then selects that tab
     * and refocuses a matching cast program.
     */
    @Override
    public void onSwitchChannel(String switchChannelId) {
        DebugLog.debug(TAG, "onSwitchChannel(), current channelId: " + channelId2 + ", switch channelId: " + switchChannelId);
        currentDayIndex = recPlaybillLength;
        super.onSwitchChannel(switchChannelId);
        dateTabBar.setSelection(currentDayIndex);
        if (isNeedRefocus()) {
            refocusCastProgram();
        }
    }

    /**
     * Tells the player view layer that playback is now cast.
     */
    @Override
    public void onCastConnected() {
        DebugLog.debug(TAG, "onCastConnected");
        notifyPlayCasted(true);
    }

    /**
     * Runs when a cast playback ends. Nothing happens unless the cast program is in the current
     * day's list, so the index search below always finds it. Then skipNextPlay, isTstvPlay and
     * isFirstPosition are set and the next program is opened, or the next day is loaded when the
     * cast program was last.
     */
    @Override
    protected void playNextVod(CastInfo castInfo) {
        DebugLog.error(TAG, "TVOD Play completed." + "CurrentPosition:" + currentDayIndex + "     ");

        if (!isCastProgramInList(castInfo)) {
            return;
        }

        this.skipNextPlay = true;
        List<PlaybillLite> dataList = getPlaybillList();
        isTstvPlay = true;
        isFirstPosition = true;
        int currentProgramIndex = -1;
        if (!CollectionUtil.isEmpty(dataList)) {
            for (int index = 0; index < dataList.size(); index++) {
                if (TextUtils.equals(dataList.get(index).getId(), castInfo.getMediaId())) {
                    currentProgramIndex = index;
                    break;
                }
            }
        }
        DebugLog.error(TAG, "TVOD Play completed. CurrentProgramIndex:" + currentProgramIndex);
        // For example, a cast program at index 2 of 5 opens index 3; at index 4 the next day is
        // selected and reloaded.
        if (!CollectionUtil.isEmpty(dataList) && currentProgramIndex != -1 && ((currentProgramIndex + 1) != dataList.size())
                && currentProgramIndex < dataList.size()) {
            PlaybillLite program = dataList.get(currentProgramIndex + 1);
            Intent intent = new Intent();
            intent.putExtra("ProgramId", program.getId());
            intent.putExtra("ChannelId", program.getChannelId());
            intent.putExtra("start_time", program.getStartTime());
            boolean showCatchUp = PlaybillTimeUtil.isOnAir(program);
            refreshFromIntent(intent, showCatchUp);
        } else {
            focusPlaybill = currentProgram;
            selectDay(currentDayIndex + 1);
            refreshPlaybillView();
        }
    }

    /**
     * Moves the focus to the program being cast. If the cast media id is in the current day's
     * list, that program is opened through refreshFromIntent; if not, currentProgram becomes
     * focusPlaybill and the next day is selected and reloaded.
     */
    @Override
    protected void refocusCastProgram() {
        super.refocusCastProgram();
        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        if (castInfo == null)
            return;
        // Stops when currentProgram already is the cast media or belongs to another channel than
        // the cast; a null currentProgram passes this check.
        if (currentProgram != null && (TextUtils.equals(currentProgram.getId(), castInfo.getMediaId())
                || !TextUtils.equals(currentProgram.getChannelId(), castInfo.getChannelId()))) {
            return;
        }
        List<PlaybillLite> dataList = getPlaybillList();
        if (dataList == null || dataList.size() == 0)
            return;
        this.skipNextPlay = true;
        PlaybillLite foundProgram = null;
        for (PlaybillLite playbillLite : dataList) {
            if (TextUtils.equals(playbillLite.getId(), castInfo.getMediaId())) {
                foundProgram = playbillLite;
                break;
            }
        }
        if (foundProgram != null) {
            Intent intent = new Intent();
            intent.putExtra("ProgramId", foundProgram.getId());
            intent.putExtra("ChannelId", foundProgram.getChannelId());
            intent.putExtra("start_time", foundProgram.getStartTime());
            boolean showCatchUp = PlaybillTimeUtil.isOnAir(foundProgram);
            refreshFromIntent(intent, showCatchUp);
        } else {
            focusPlaybill = currentProgram;
            selectDay(currentDayIndex + 1);
            refreshPlaybillView();
        }
    }

    /**
     * Syncs currentDayIndex and the date tab after a swipe, clears the highlighted program and
     * refocuses a cast program in the new day. Unlike selectDay it leaves previousDayIndex
     * unchanged.
     */
    @Override
    public void onPageSelected(int currentDay) {
        if (this.currentDayIndex != currentDay) {
            this.currentDayIndex = currentDay;
            this.programPagerAdapter.setSelectedIndex(-1);
            this.dateTabBar.setSelection(this.currentDayIndex);
            if (this.isNeedRefocus()) {
                this.refocusCastProgram();
            }
        }
    }

    /**
     * Scroll progress is not used; only onPageSelected acts.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stops the timer for channelId2 and syncs the date tab before the base class refreshes from
     * the intent.
     */
    @Override
    public void refreshData(Intent intent) {
        DebugLog.debug(TAG, "refreshData");
        ProgramTimerManager.getInstance().stopTimer(channelId2);
        dateTabBar.setSelection(currentDayIndex);
        if (isNeedRefocus()) {
            refocusCastProgram();
        }
        super.refreshData(intent);
    }

    /**
     * Same test as isNeedRefocus, but against the given CastInfo, such as the one the receiver
     * decodes.
     */
    protected boolean isCastProgramInList(CastInfo castInfo) {
        if (castInfo == null)
            return false;
        List<PlaybillLite> dataList = getPlaybillList();
        if (dataList == null || dataList.size() == 0)
            return false;
        for (PlaybillLite playbillLite : dataList) {
            if (TextUtils.equals(playbillLite.getId(), castInfo.getMediaId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the cast info string and the finished flag on to the player after the base class has
     * handled them.
     */
    @Override
    protected void onPlayCasted(String castInfoStr, boolean playFinished) {
        super.onPlayCasted(castInfoStr, playFinished);
        if (null != playView) {
            playView.onCastStarted(castInfoStr, playFinished);
        }
    }

    /**
     * Both actions carry the earlier cast info as JSON in oldCastStr. playnextvod moves on to the
     * next program, and castrefocus refocuses only when that cast program is in the current day's
     * list. Any exception from parsing or from the handler is swallowed.
     */
    public class PlayNextVodReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if ("com.huawei.ott.module.tv.activity.playnextvod".equals(IntentMining.getAction(intent))) {
                String oldCasStr = intent.getStringExtra("oldCastStr");
                try {
                    CastInfo castInfo = JsonParse.toObject(CastInfo.class, oldCasStr);
                    playNextVod(castInfo);
                } catch (Exception e) {
                    // Ignore invalid input
                }
            }
            if ("com.huawei.ott.module.tv.activity.castrefocus".equals(IntentMining.getAction(intent))) {
                String oldCasStr = intent.getStringExtra("oldCastStr");
                try {
                    CastInfo castInfo = JsonParse.toObject(CastInfo.class, oldCasStr);
                    if (isCastProgramInList(castInfo)) {
                        refocusCastProgram();
                    }
                } catch (Exception e) {
                    // Ignore invalid input
                }
            }
        }
    }
}
