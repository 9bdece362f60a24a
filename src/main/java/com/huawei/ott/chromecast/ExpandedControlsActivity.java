/*
 * Drives the full-screen remote control for a Google Cast session. It shows what the receiver
 * plays, turns seek, pause, restart, back-30-seconds, volume and settings taps into JSON
 * play-control messages, and redraws itself from the receiver's replies. Replies arrive as local
 * broadcasts with action receive.cast.refresh.ui; MyReceiver hands them to dealCastReceive, which
 * parses each type and updates the seek bar, time labels and buttons. For live channels (BTV and
 * PLTV) the bar spans the timeshift window, so getStartTime, getFormatTime and
 * getIRPlaybillStartTimePosition convert between bar positions and epoch times, while a
 * single-flight playbill query keeps liveProgram current. Choosing a channel in the list runs a
 * play-right check whose callback sends the startplay message, after a password dialog when the
 * channel is locked, and the restart flag and progress are written to the session CastInfo on
 * rotation and on leaving, where initData reads them back.
 */
package com.huawei.ott.chromecast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.ott.chromecast.adapter.ChannelCastListAdapter;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.component.PlaySeekBar;
import com.huawei.ott.composite.player.orientation.OrientationDetector;
import com.huawei.ott.composite.player.view.CastMediaRouteButton;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.download.task.playright.DownloadTaskManager;
import com.huawei.ott.download.task.PlayRightManager;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.banner.ScrollLinearLayoutManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.AttributeApplier;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.google.ContentChangeReceiverCast;
import com.huawei.ott.model.google.PlayReceiverCast;
import com.huawei.ott.model.google.PlaySettingReceiverCast;
import com.huawei.ott.model.google.QueryStatusReceiverCast;
import com.huawei.ott.model.google.SetSettingReceiverCast;
import com.huawei.ott.model.google.StartPlayReceiverCast;
import com.huawei.ott.model.google.StatusChangeReceiverCast;
import com.huawei.ott.model.google.TVCastInfo;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.CheckLock;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.QueryChannel;
import com.huawei.ott.model.vsp.node.QueryPlaybill;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.dlna.view.VerticalSeekBar;
import com.huawei.ott.module.mytv.common.ProgramGrouper;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.ChannelMining;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Extends GoogleCastActivity, which supplies castContext, mediaRouter, mediaRouteButton,
 * oldCastStr, needQueryChannel, getCastSession and the query timer calls; the activity is also the
 * click listener of every control button and the callback of its own playbill queries.
 */
public class ExpandedControlsActivity extends GoogleCastActivity implements View.OnClickListener, QueryPlaybillListStcPropsControl.Callback {

    private static final String TAG = ExpandedControlsActivity.class.getSimpleName();

    private ImageViewExt backThirtyImage;

    private TextViewExt endTimemarkText;

    private CastSession castSession;

    private ImageViewExt playOrPauseImage;

    private ImageViewExt volumeImage;

    /**
     * Receiver playback state as last reported; "playing" and "pausing" pick the play/pause icon
     * and the next action, and querystatus, statuschange and querycontent replies overwrite it
     * with their raw status, which can also be other values such as "logined".
     */
    private String status = "playing";

    private TextViewExt nameText;

    private TextViewExt infoText;

    private TextViewExt endTimeText;

    private PlaySeekBar timeSeekbar;

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    private TextViewExt startTimeText;

    private ScrollLinearLayoutManager linearLayoutManager;

    private RecyclerView recyclerView;

    private ImageViewExt restartImage;

    private RelativeLayoutExt contentLayout;

    private TextViewExt noContentText;

    private ImageViewExt pvrPosterImage;

    private ImageViewExt vodPosterImage;

    /**
     * True until the first playbill query for the current content has been issued; initData and
     * dealQueryContentMessage flip it so later refreshes redraw from channelPlaybillList through
     * setRecyclerView instead of asking again, and dealQueryContentMessage sets it back when a
     * channel re-query is needed.
     */
    private boolean isFirst = true;

    private ImageViewExt channelLogoImage;

    /**
     * Single-flight guard for queryChannelPlaybill: set when a request starts and cleared by
     * setRecyclerView, onQueryPlaybillListFail and onException, so a call made while a request is
     * pending returns without doing anything.
     */
    private boolean isLoadingAllChannel = false;

    private ImageViewExt programPosterImage;

    private TextViewExt channelProgramInfoTextView;

    private TextViewExt channelProgramNameTextView;

    /**
     * Media id of the channel picked in the list, kept so the password retry repeats the
     * play-right check for the same media.
     */
    private String mediaId;

    /**
     * Play-right task built for each list pick; the password dialog reuses it for the retry.
     */
    private DownloadTaskManager rightCallbackImp;

    private RelativeLayoutExt loadingLayout;

    private TextViewExt topbarCenteText;

    private PopupWindow volumePopupWindow;

    /**
     * Latest playbill query result; the list item listener indexes it with the tapped position,
     * and setRecyclerView searches it for the channel in CastInfo.
     */
    private List<ChannelPlaybill> channelPlaybillList;

    private SettingPopWindow settingPopWindow;
    private ImageViewExt settingImage;

    /**
     * Channel being cast; every PlaybackUtils capability check here (timeshift length, instant
     * restart, fast-forward) reads it to gate the bar and buttons.
     */
    private ChannelDetail channelDetail;

    private ImageViewExt topbarLeftImage;
    /**
     * Orientation source for isPortrait; onConfigurationChanged replaces it before init rebuilds
     * the layout.
     */
    private Configuration config;
    /**
     * Playbills of the channel picked in the list, handed to sendTVCast once the play right is
     * granted.
     */
    private List<PlaybillLite> playbillLiteList;

    /**
     * Programme treated as on air; its start and end bound restart mode, and leaving them triggers
     * a playbill re-query.
     */
    private PlaybillLite liveProgram;

    /**
     * Playable restored from shared preferences with the cast bookmark applied; its channel and
     * bookmark set the CUTV fast-forward limit.
     */
    private Playable splayable;
    /**
     * Used here only to pad episode numbers for the info line.
     */
    private ProgramGrouper floatFragmentUtils;

    private OrientationDetector mOttOrientationDetector;

    /**
     * True while in restart mode: set by the restart button or restored from CastInfo, cleared
     * when a release lands within 1 s of the live edge or the live programme is left. It chooses
     * which fast-forward flag applies and recordCastInfo saves it.
     */
    private boolean isClickIRButton = false;

    /**
     * Created with the activity on the main thread; runs the one-second BTV clock tick.
     */
    private final Handler handler = new Handler();

    /**
     * Set after a startplay reply of ok, so the following querycontent reply restores the channel
     * views that sendTVCast hid.
     */
    private boolean isClickQueryContent = false;
    /**
     * True from sending a startplay message until its failed result or the matching querycontent
     * reply; list taps are ignored meanwhile.
     */
    private boolean isSendTVCast = false;
    /**
     * Receiver content kind (BTV, PLTV, CUTV, NPVR, VOD or empty), set from CastInfo in initData
     * and from each querycontent reply; most display and seek rules branch on it.
     */
    private String contentType;
    private long mConfigurationChangeTime = 0; // 最近一次切换屏幕的时间
    /**
     * Epoch milliseconds shown by the ticking BTV end labels; static, so all instances of this
     * activity share one value.
     */
    private static long endTimeNext;

    /**
     * Makes the BTV clock start only once per instance, so repeated querystatus replies do not
     * post more tick tasks.
     */
    private boolean isFirstSetEndTime = false;

    /**
     * Milliseconds added to endTimeNext on each tick; equal to the 1000 ms repost delay, so the
     * label advances in step with real time.
     */
    private long defaultPause = 1000;

    /**
     * Window in milliseconds inside which a further button click is dropped by isFastDoubleClick.
     */
    private static final int FAST_CLICK_INTERVAL = 1200;
    /**
     * Time of the last accepted click; dropped clicks do not move it, so a burst of taps is
     * measured from its first accepted tap.
     */
    private long lastClickTime;

    // 海报url
    private String posterUrl = null;

    /**
     * Back-to-live button, shown while the PLTV thumb is at least 1 s behind the live edge.
     */
    protected TextViewExt onNowSmall;

    /**
     * Set true by onResume and false by onPause; onResume sends querycontent only when it is
     * already true on entry.
     */
    private boolean firstResumed = false;

    /**
     * Non-null exactly while registered, which lets registerReceiver skip a second registration
     * when init runs again after rotation.
     */
    protected MyReceiver myReceiver;

    /**
     * Preferences read by getSpPlayable; static, so the reference outlives the instance.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Bar position in seconds that the forward clamps compare against; taken at touch start and
     * moved after each accepted drag step.
     */
    protected int lastProgress;

    protected int lastCutvProgress;

    // 是否从直播按钮点击过来的querystatus
    private boolean isQueryFromBackToLive = false;

    /**
     * Remembers whether back-to-live was visible before rotation so dealQueryContentMessage can
     * restore it on the rebuilt views, then clear it.
     */
    private boolean isOnNowSmallShowWhenChangeDirection = false;

    /**
     * Created on the first query and reused; its pending tasks are cancelled before each new query
     * and in onDestroy.
     */
    private QueryPlaybillListStcPropsControl queryPlaybillListStcPropsControl;

    /**
     * Self-reposting one-second tick built by setNextTime; onDestroy removes it from the handler.
     */
    private Runnable nextTimeTask;

    @Override
    protected boolean isNeedRefocus() {
        return true;
    }

    @Override
    protected void playNextVod(CastInfo castInfo) {

    }

    /**
     * Handles a tap in the channel list: takes that channel and its fast-forward flags, picks its
     * on-air programme, then asks PlayRightManager for the play right; the answer arrives in
     * playChannelCallback.callbackRightResult.
     */
    private ChannelCastListAdapter.OnItemClickListener channelListOnItemClickListener =
            new ChannelCastListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Ignores taps DealSecondClickUtil sees as a double click and taps made while
                    // an earlier startplay still awaits its reply.
                    if (DealSecondClickUtil.isFastDoubleClick() || isSendTVCast) {
                        return;
                    }

                    channelDetail = channelPlaybillList.get(pos).getChannelDetail();
                    // The bar keeps separate fast-forward flags for restart mode and for plain
                    // timeshift; the seek listener chooses one by isClickIRButton.
                    boolean isSupportFFW = PlaybackUtils.isFastForwardIrSupported(channelDetail);
                    boolean isSupportTstvFFW = PlaybackUtils.isFastForwardTstvSupported(channelDetail);
                    timeSeekbar.setSupportFFW(isSupportFFW, isSupportTstvFFW);

                    playbillLiteList = channelPlaybillList.get(pos).getPlaybillLiteList();
                    // Starts from an empty PlaybillLite, so liveProgram is never null after a tap
                    // even when no listed playbill is on air or the list is empty.
                    liveProgram = new PlaybillLite();

                    if (!CollectionUtil.isEmpty(playbillLiteList)) {
                        // Takes the first playbill that PlaybillTimeUtil reports as on air.
                        for (PlaybillLite playbillLite : playbillLiteList) {
                            if (PlaybillTimeUtil.isOnAir(playbillLite)) {
                                liveProgram = playbillLite;
                                break;
                            }
                        }
                    } else {
                        DebugLog.debug(TAG, "ChannelPlaybillList is null or empty!");
                    }

                    mediaId = ProgramRequests.getMediaIdForPlay(channelDetail);
                    rightCallbackImp = new DownloadTaskManager(ExpandedControlsActivity.this,
                            playChannelCallback,
                            null,
                            null);
                    // The first attempt passes CheckLock "0"; the password retry passes "1" with
                    // type "3" and the entered password.
                    CheckLock checkLock = new CheckLock("0");
                    // The singleton's listener is set before the request, so the result reaches
                    // this activity's callback.
                    PlayRightManager.getInstance().setListener(playChannelCallback);
                    //检查播放权限
                    PlayRightManager.getInstance().playChannel(rightCallbackImp,
                            channelDetail.getId(),
                            null, mediaId, "BTV", checkLock, false, null, 0);
                }
            };
    /**
     * Play-right callback for list picks; only callbackRightResult acts, every other hook is empty
     * or returns a fixed value.
     */
    PlayRequestContext playChannelCallback = new PlayRequestContext() {
        @Override
        public void createPVR() {

        }

        @Override
        public void updatePVR() {

        }

        @Override
        public void onPlayError(int errorCode, int extra) {

        }

        @Override
        public void onReplay(boolean isNeedPlayReminder) {

        }

        @Override
        public PlaybillLite getCurrentPlaybill(long currentTime) {
            return null;
        }

        @Override
        public boolean onCast(Playable playable) {
            return false;
        }

        @Override
        public void callbackRightResult(int requestType, int resultCode) {
            DebugLog.debug(TAG, "callbackRightResult(): " + resultCode);

            // Result 0 sends the startplay message with the picked channel and playbills, 503
            // opens the password dialog, 502 shows the cast failure toast; other codes are only
            // logged.
            if (resultCode == 0) {
                sendTVCast(channelDetail, playbillLiteList);
            } else if (resultCode == 503) {
                showUnlockPromptForChannel();
            } else if (resultCode == 502) {
                ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.chromecast_fail));
            }
        }

        @Override
        public void onCastConnected() {

        }

        @Override
        public void onSwitchChannel(String channelId) {

        }

        @Override
        public void refocusPlayingProgram(String extensionData) {

        }

        @Override
        public void changeSwitchChannelFrom(boolean isChangeChannel) {

        }

        @Override
        public void onSwitchPVR(PVRBean pvrBean) {

        }

        @Override
        public void onChangeStatus(int playTypeBeforeChange, int statusBeforeChange) {

        }

        @Override
        public void showProcessBar() {

        }

        @Override
        public void dismissProcessBar() {

        }

        @Override
        public void onLogin() {

        }

        @Override
        public void onUnlockMultipleChannel(String categoryId, String categoryPassword,
                                            String contentType) {

        }

        @Override
        public void closeFloat() {

        }

        @Override
        public boolean onStartShift() {
            return false;
        }

        public boolean onStartShiftAfterChooseDevice(OTTSTBDevice device) {
            return false;
        }

        @Override
        public boolean isAgreeUseNetWork() {
            return false;
        }

        @Override
        public void onAgreeUseNetWork() {

        }
    };

    /**
     * Records the creation time, so automatic playbill re-queries wait 5 seconds, marks the
     * expanded controller as shown, hides the floating mini view and clears the play cache before
     * the first build.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mConfigurationChangeTime = System.currentTimeMillis();
        CastParams.getInstance().isCastExpanded = true;
        CastFloatView.getInStance().hideFloatView(TAG + ",onCreateExpandedControlsActivity");
        PlayCacheManager.clearCache();
        config = getResources().getConfiguration();
        init(true);
    }

    /**
     * Builds the screen for the stored orientation; onCreate and onConfigurationChanged both use
     * it. initSeekBarChangeListener must run before initListener, because initListener installs
     * seekBarChangeListener on the play-time bar and a later order would install null.
     */
    private void init(boolean isFirstInit) {
        if (isPortrait()) {
            setContentView(R.layout.activity_expanded_controller_port);
        } else {
            setContentView(R.layout.activity_expanded_controller_land);
        }
        // A new OrientationDetector per build; onResume enables it and onPause disables it.
        mOttOrientationDetector = new OrientationDetector(this);
        initView();
        initData(isFirstInit);
        initSeekBarChangeListener();
        initListener();
    }

    private void initListener() {
        topbarLeftImage.setOnClickListener(this);
        timeSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
        volumeImage.setOnClickListener(this);
        playOrPauseImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        restartImage.setOnClickListener(this);
        backThirtyImage.setOnClickListener(this);
        onNowSmall.setOnClickListener(this);
        // The connected icon is replaced only when a cast context exists.
        if (castContext != null) {
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.mr_button_connected_light);
            // A missing drawable, or one that is not an AnimationDrawable, leaves the route
            // button's indicator as it is.
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                // 使用动画的最后一帧作为已连接图标
                Drawable lastFrame = animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1);
                mediaRouteButton.setRemoteIndicatorDrawable(lastFrame);
            }
        }
    }

    /**
     * Pads always get the landscape layout and volume popup; phones follow the stored
     * configuration.
     */
    private boolean isPortrait() {
        return !DeviceInfo.isPad() && config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Reads the Playable saved as JSON under key "playable" in the private preferences file of the
     * same name and rebuilds it with Gson through a TypeToken; an absent key yields the empty
     * default string.
     */
    public Playable getSpPlayable() {
        sharedPreferences = getSharedPreferences("playable", MODE_PRIVATE);
        String playableJson = sharedPreferences.getString("playable", "");
        return playableJson != null
                ? (Playable) new Gson().fromJson(playableJson, new TypeToken<Playable>() {}.getType()) : null;
    }

    /**
     * Builds one listener shared by the play-time bar and the volume bar, told apart by view id.
     * Drags on the play-time bar are clamped by content type and mode in onProgressChanged and
     * again on release, which then sends a single setpos; changes made by code only refresh button
     * states and may re-query the playbill.
     */
    protected void initSeekBarChangeListener() {
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            private long onStartTrackingTime;

            private boolean isDragSeekBar = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                final int seekBarId = seekBar.getId();
                if (seekBarId == R.id.seek_bar_play_time) {
                    // User drags: each step is clamped so the thumb cannot pass the limits the
                    // content allows.
                    if (fromUser) {
                        PlaySeekBar playSeekBar = (PlaySeekBar)seekBar;
                        long ntpTime = NTPTime.queryNtpTime();
                        boolean isSupportFFW;
                        // Restart mode uses the instant-restart fast-forward flag, plain timeshift
                        // the TSTV flag.
                        if (isClickIRButton) {
                            isSupportFFW = playSeekBar.getSupportFfwIr();
                        } else {
                            isSupportFFW = playSeekBar.getSupportFfwTstv();
                        }
                        boolean isForwardPLTVOrBTVOrCutv =
                                TextUtils.equals(contentType, "PLTV") || TextUtils.equals(contentType, "BTV");
                        // Live content without fast-forward may not move ahead of where the drag
                        // began. Example: with lastProgress 1200, a move to 1500 is pulled back to
                        // 1200 while a move to 900 is kept.
                        if (isForwardPLTVOrBTVOrCutv && !isSupportFFW) {
                            if (lastProgress >= 0 && progress > lastProgress) {
                                progress = lastProgress;
                            }
                        }

                        // CUTV without fast-forward may move forward only up to a limit.
                        if (TextUtils.equals(contentType, "CUTV")) {
                            //如果不支持快进，拉不到指定处，大于截止位置，则拉到截止位置
                            if (!isSupportFFW) {
                                int deadlinePoint = 0;
                                ChannelBean channel = null;
                                if (splayable != null) {
                                    channel = splayable.getChannel();
                                }
                                if (channel != null) {
                                    deadlinePoint = channel.getSupportCUTVTimelengthOfFFFB();
                                }
                                // The limit in seconds is the larger of the bookmark and the
                                // channel's CUTV fast-forward length; without a channel it is 0,
                                // so the bookmark alone decides.
                                deadlinePoint = Math.max(splayable.getBookmark(), deadlinePoint);
                                // Applies only while the Cast state is CONNECTED and the bar's
                                // play type is 0. Example with limit 300: from 100 a drag to 500
                                // lands on 300 and lastProgress becomes 300; from 100 a drag to
                                // 250 is kept and stored; from 400, already past the limit, a drag
                                // to 450 stays at 400.
                                if (castContext.getCastState() == CastState.CONNECTED && playSeekBar.getPlayType() == 0) {
                                    if (lastProgress >= 0 && progress >= lastProgress) {
                                        if (progress >= deadlinePoint) {
                                            if (lastProgress < deadlinePoint) {
                                                lastProgress = deadlinePoint;
                                            }
                                            progress = lastProgress;
                                        } else {
                                            lastProgress = progress;
                                        }
                                    } else {
                                        lastProgress = progress;
                                    }
                                }
                            }
                        }

                        // Restart mode: forward drags stop at the end of the live programme, and
                        // no drag may go before its start.
                        if (isClickIRButton) {
                            if (isSupportFFW) {
                                if (lastProgress >= 0 && progress > lastProgress && liveProgram != null) {
                                    long startTime = OTTFormat.convertSimpleLong(liveProgram.getStartTime());
                                    long progrmeEndTime = OTTFormat.convertSimpleLong(liveProgram.getEndTime());
                                    // endPosition is the bar position of the programme end, max
                                    // minus the end's age in seconds. Example: max 3600 and an end
                                    // 1000 s before now give 2600.
                                    int endPosition = (int)(seekBar.getMax() - (ntpTime - progrmeEndTime) / 1000);
                                    if (progrmeEndTime > 0) {
                                        // A programme that ended before the timeshift window began
                                        // puts the thumb on its start position instead.
                                        if (progrmeEndTime < ntpTime - (PlaybackUtils.getTimeshiftLength(channelDetail) * 1000L)) {
                                            progress = (int)(seekBar.getMax() - (ntpTime - startTime) / 1000);
                                        } else {
                                            if (progress >= endPosition) {
                                                progress = endPosition;
                                            }
                                        }
                                    }
                                }
                            }
                            // getIRPlaybillStartTimePosition gives the floor; a drag to or before
                            // it lands exactly on it.
                            if (progress <= getIRPlaybillStartTimePosition(seekBar.getMax())) {
                                progress = getIRPlaybillStartTimePosition(seekBar.getMax());
                            }
                        }

                        // Stores the clamped value for the next step and writes it back;
                        // setProgress re-enters this listener as a non-user change when the value
                        // differs, which takes the else branch below.
                        if (TextUtils.equals(contentType, "PLTV") || TextUtils.equals(contentType, "BTV")
                                || TextUtils.equals(contentType, "CUTV")) {
                            lastProgress = progress;
                            ((PlaySeekBar) seekBar).setProgress(progress);
                        }

                    } else {
                        // Changes made by code, such as status replies and clamping, refresh the
                        // restart and back-30 buttons and check whether the live programme has
                        // been left.
                        DebugLog.debug("WODE_TAG", ">>>>>>>>>>progress:" + progress + ",max:" + seekBar.getMax());
                        if (TextUtils.equals(contentType, "PLTV")) {
                            if (!isClickIRButton) {
                                // Outside restart mode restart is offered only at the live edge:
                                // within 1 s of max and on a channel with instant restart.
                                // Example: max 3600 enables it at 3599, not at 3598.
                                if (seekBar.getMax() - progress <= 1 && PlaybackUtils.isIrSupported(channelDetail)) {
                                    restartImage.setEnabled(true);
                                } else {
                                    restartImage.setEnabled(false);
                                }
                            } else {
                                restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
                            }

                        } else {
                            restartImage.setEnabled(false);
                        }
                        backThirtyImage.setEnabled(true);
                        if (TextUtils.equals(contentType, "PLTV") || TextUtils.equals(contentType, "BTV")) {

                            // The check is held off for 5000 ms after creation or rotation,
                            // counted from mConfigurationChangeTime.
                            if (liveProgram != null && channelDetail != null
                                    && System.currentTimeMillis() - mConfigurationChangeTime > 5000) {
                                long programEndTime = OTTFormat.convertSimpleLong(liveProgram.getEndTime());
                                long programStartTime = OTTFormat.convertSimpleLong(liveProgram.getStartTime());
                                long sfwTime = getFormatTime();
                                DebugLog.debug("WODE_TAG",
                                        ">>>>>>>>>>>>getFormatTime():" + sfwTime + ",programEndTime:" + programEndTime
                                                + ",programStartTime:" + programStartTime);
                                // Once the time under the thumb passes the live programme end, or
                                // falls before its start outside restart mode, restart mode is
                                // dropped and the playbill is re-queried for that moment. A query
                                // already in flight makes queryChannelPlaybill return at once.
                                if (sfwTime > programEndTime || (sfwTime < programStartTime && !isClickIRButton)) {
                                    isClickIRButton = false;
                                    if (seekBar.getMax() - progress <= 1 && PlaybackUtils.isIrSupported(channelDetail)) {
                                        restartImage.setEnabled(true);
                                    } else {
                                        restartImage.setEnabled(false);
                                    }
                                    queryChannelPlaybill(channelDetail.getId(), sfwTime, false, true);
                                } else {
                                    DebugLog.debug("WODE_TAG",
                                            ">>>>>>>>>自动更新进度条条件不成立,getFormatTime() <= programEndTime");
                                }
                            } else {
                                DebugLog.debug("WODE_TAG", new StringBuilder()
                                        .append(">>>>>>>>>自动更新进度条,此时liveProgram是否不为空:")
                                        .append(liveProgram != null)
                                        .append(",此时channelDetail是否不为空:")
                                        .append(channelDetail == null ? false : true).toString());
                            }
                        }
                    }
                }
            }

            // Records the position at touch start as lastProgress, the baseline for every forward
            // clamp during this drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                DebugLog.info(TAG, "seekBarId=" + seekBar.getId());
                final int seekBarId = seekBar.getId();
                isDragSeekBar = true;
                onStartTrackingTime = NTPTime.queryNtpTime();
                if (seekBarId == R.id.seek_bar_play_time) {
                    lastProgress = seekBar.getProgress();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DebugLog.info(TAG, "seekBarId=" + seekBar.getId());
                final int seekBarId = seekBar.getId();
                isDragSeekBar = false;
                int progress = seekBar.getProgress();

                if (seekBarId == R.id.seek_bar_play_time) {

                    DebugLog.debug("WODE_TAG", ">>>>>>>>>>stop_touch_progress:" + progress + ",max:" + seekBar.getMax());
                    PlaySeekBar playSeekBar = (PlaySeekBar) seekBar;
                    boolean isSupportFFW;
                    if (isClickIRButton) {
                        isSupportFFW = playSeekBar.getSupportFfwIr();
                    } else {
                        isSupportFFW = playSeekBar.getSupportFfwTstv();
                    }

                    boolean isForwardPLTVOrBTVOrCutv =
                            TextUtils.equals(contentType, "PLTV") || TextUtils.equals(contentType, "BTV");
                    if (isForwardPLTVOrBTVOrCutv && !isSupportFFW) {
                        if (lastProgress >= 0 && progress > lastProgress) {
                            progress = lastProgress;
                        }
                    }
                    Log.e("qwerty", "contentType" + contentType + "isSupportRightSlide" + isSupportFFW
                            + "playSeekBar" + playSeekBar.getSupportRightSlide());
                    if (TextUtils.equals(contentType, "CUTV")) {
                        //如果不支持快进，拉不到指定处，大于截止位置，则拉到截止位置
                        if (!isSupportFFW) {
                            int deadlinePoint = 0;
                            ChannelBean channel = null;
                            if (splayable != null) {
                                channel = splayable.getChannel();
                            }
                            if (channel != null) {
                                deadlinePoint = channel.getSupportCUTVTimelengthOfFFFB();
                            }
                            deadlinePoint = Math.max(splayable.getBookmark(), deadlinePoint);
                            if (castContext.getCastState() == CastState.CONNECTED && playSeekBar.getPlayType() == 0) {
                                if (lastProgress >= 0 && progress >= lastProgress) {
                                    if (progress >= deadlinePoint) {
                                        if (lastProgress < deadlinePoint) {
                                            lastProgress = deadlinePoint;
                                        }
                                        progress = lastProgress;
                                        // The toast appears only on release, not on every drag
                                        // step, and only when the bar allows it.
                                        if (playSeekBar.getShowFbSlideToast()) {
                                            ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.cutv_fast_forward_not_allowed_toast));
                                        }
                                    } else {
                                        lastProgress = progress;
                                    }
                                } else {
                                    lastProgress = progress;
                                }
                            }
                        }
                    }

                    // Unlike the drag handler, the programme-start floor applies here only when
                    // the release is not a forward move from lastProgress with a known live
                    // programme.
                    if (isClickIRButton) {
                        if (lastProgress >= 0 && progress >= lastProgress && liveProgram != null) {
                            long ntpTime = NTPTime.queryNtpTime();

                            long startTime = OTTFormat.convertSimpleLong(liveProgram.getStartTime());
                            long progrmeEndTime = OTTFormat.convertSimpleLong(liveProgram.getEndTime());
                            int endPosition = (int)(seekBar.getMax() - (ntpTime - progrmeEndTime) / 1000);
                            if (progrmeEndTime > 0) {
                                if (progrmeEndTime < ntpTime - (PlaybackUtils.getTimeshiftLength(channelDetail) * 1000L)) {
                                    progress = (int)(seekBar.getMax() - (ntpTime - startTime) / 1000);
                                } else {
                                    if (progress >= endPosition) {
                                        progress = endPosition;
                                    }
                                }
                            }
                        } else if (progress <= getIRPlaybillStartTimePosition(playSeekBar.getMax())) {
                            progress = getIRPlaybillStartTimePosition(playSeekBar.getMax());
                        }
                    }

                    if (TextUtils.equals(contentType, "PLTV") || TextUtils.equals(contentType, "BTV")
                            || TextUtils.equals(contentType, "CUTV")) {
                        lastProgress = progress;
                        playSeekBar.setProgress(progress);
                    }
                    DebugLog.debug("WODE_TAG", ">>>>>>>>>>>>>>>>>>拖拽松手后_lastProgress:" + lastProgress + ",progress:"
                            + playSeekBar.getProgress() + ",max:" + seekBar.getMax());
                    // Outside restart mode, a release at a time outside the live programme
                    // re-queries the playbill for that time; a query already pending makes the
                    // call return at once.
                    if (TextUtils.equals(contentType, "PLTV") || TextUtils.equals(contentType, "BTV")) {
                        if (!isClickIRButton) {
                            if (liveProgram != null && channelDetail != null) {
                                long programEndTime = OTTFormat.convertSimpleLong(liveProgram.getEndTime());
                                long programStartTime = OTTFormat.convertSimpleLong(liveProgram.getStartTime());
                                if (getFormatTime() > programEndTime || getFormatTime() < programStartTime) {
                                    queryChannelPlaybill(channelDetail.getId(), getFormatTime(), false, true);
                                }
                            }
                        }
                    }

                    // PLTV sends the absolute epoch second under the thumb, getStartTime() plus
                    // progress; other types send the bar position in seconds. Example: window
                    // start 1,699,996,400 and progress 3000 send 1,699,999,400.
                    if (TextUtils.equals(contentType, "PLTV")) {
                        DebugLog.debug("WODE_TAG", "拖拽松手后发送=>Position: " + (seekBar.getProgress() + getStartTime()));

                        // Releasing within 1 s of the live edge leaves restart mode.
                        if (seekBar.getMax() - progress <= 1) {
                            isClickIRButton = false;
                            restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
                        } else {
                            restartImage.setEnabled(isClickIRButton && PlaybackUtils.isIrSupported(channelDetail));
                        }
                        backThirtyImage.setEnabled(true);
                        GoogleCastHelper.getInstance().sendPlayControl(castSession, "setpos",
                                (seekBar.getProgress() + getStartTime()) + "");
                    } else {
                        restartImage.setEnabled(false);
                        backThirtyImage.setEnabled(true);
                        GoogleCastHelper.getInstance().sendPlayControl(castSession, "setpos", seekBar.getProgress() + "");
                    }
                } else if (seekBarId == R.id.verticalseekbar_volume) {
                    try {
                        // The volume bar can be moved without a session; the change is then only
                        // logged.
                        if (castSession == null) {
                            DebugLog.debug("WODE_TAG", ">>>>>>>>>>>>>>调节音量,此时castSession为空!!!!");
                            return;
                        }
                        castSession.setVolume((double)seekBar.getProgress() / 100.0);// volume 0.0-1.0
                    } catch (IOException e) {
                        DebugLog.error(TAG, e);
                    }
                }
            }
        };
    }

    /**
     * 填充播放界面跟新
     */
    private void initData(boolean isFirstInit) {
        // The restored Playable gets the bookmark stored under "castmarkbook", 0 when absent.
        splayable = getSpPlayable();
        int markPoint = PlayerPreference.getInstance().getInt("castmarkbook", 0);
        splayable.setBookmark(markPoint);
        floatFragmentUtils = new ProgramGrouper();

        // The top bar title is the selected media route's name.
        topbarCenteText.setText(mediaRouter.getSelectedRoute().getName());
        castSession = getCastSession();

        DebugLog.debug(TAG, "[initData]" + ", castSession: " + castSession);
        // CastInfo in the session describes what is cast; without it the no-content text replaces
        // the content layout.
        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        if (castInfo != null) {
            posterUrl = castInfo.getPosterUrl();

            int defaultImageThumbnail;
            if (DeviceInfo.isPad()) {
                defaultImageThumbnail = R.drawable.default_image_vertical_168;
            } else {
                defaultImageThumbnail = R.drawable.default_image_96_2;
            }

            contentType = castInfo.getSendType();
            // Live and catch-up types show no title line; NPVR and all others show the first name.
            if (TextUtils.equals(contentType, "BTV") || TextUtils.equals(contentType, "PLTV")
                    || TextUtils.equals(contentType, "CUTV")) {
                nameText.setText("");
            } else if (TextUtils.equals(contentType, "NPVR")) {
                nameText.setText(castInfo.getFirstName());
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)nameText.getLayoutParams();
                    lp.bottomMargin = 0;
                }
            } else {
                nameText.setText(castInfo.getFirstName());
            }

            playOrPauseImage.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(contentType)) {
                contentLayout.setVisibility(View.GONE);
                noContentText.setVisibility(View.VISIBLE);
            } else {
                // Live content: load the channel, set its fast-forward flags, then ask for the
                // current playbill once.
                if (TextUtils.equals(contentType, "BTV") || TextUtils.equals(contentType, "PLTV")) {
                    channelDetail = ChannelDetailTool.fillChannelDetail(castInfo.getChannelId());
                    boolean isSupportFFW = PlaybackUtils.isFastForwardIrSupported(channelDetail);
                    boolean isSupportTstvFFW = PlaybackUtils.isFastForwardTstvSupported(channelDetail);
                    timeSeekbar.setSupportFFW(isSupportFFW, isSupportTstvFFW);

                    // On a first PLTV build only the loading dialog is shown; the playbill query
                    // is left to the querycontent reply, which carries the content start time. BTV
                    // queries for now (-1) at once and clears isFirst.
                    if (isFirst) { // 只询问一次
                        if (TextUtils.equals(contentType, "PLTV")) {
                            DebugLog.debug("adsfaewf", "showProgress");
                            if (!LoadingDialog.isLoadingShowing()) {
                                LoadingDialog.showLoading(this);
                            }

                        } else {
                            queryChannelPlaybill(castInfo.getChannelId(), -1, false, true);
                            isFirst = !isFirst;
                        }
                    } else { // 不是第一次直接更新状态
                        // Later builds, such as after rotation, redraw from the cached
                        // channelPlaybillList without a request.
                        setRecyclerView(false);
                    }

                    // Asks the receiver what it plays; the answer arrives as a querycontent
                    // broadcast.
                    GoogleCastHelper.getInstance().sendQueryContent(castSession);

                    int defaultImage;
                    if (DeviceInfo.isPad()) {
                        defaultImage = R.drawable.default_image_128;
                    } else {
                        defaultImage = R.drawable.default_image_48;
                    }
                    vodPosterImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    programPosterImage.setImageResource(defaultImage);
                    programPosterImage.setVisibility(View.VISIBLE);
                    channelLogoImage.setVisibility(View.VISIBLE);
                    channelProgramInfoTextView.setVisibility(View.VISIBLE);
                    channelProgramNameTextView.setVisibility(View.VISIBLE);

                    new OTTGlide().display(this, programPosterImage, posterUrl, null, defaultImage);

                    new OTTGlide().display(this, channelLogoImage, ChannelMining.getChannelPictureIconURL(channelDetail),
                            ChannelMining.getChannelHCSSlaveAddressList(channelDetail), R.drawable.ic_wl_tv_guide);

                    channelProgramNameTextView.setText(castInfo.getSecondName());

                    // BTV on a channel without timeshift, or with a length of 0 or less, hides
                    // restart, back-30, start time and back-to-live; both paths then poll the
                    // status.
                    if ("BTV".equals(contentType) && (!PlaybackUtils.isTstvSupported(channelDetail)
                            || PlaybackUtils.getTimeshiftLength(channelDetail) <= 0)) {
                        restartImage.setVisibility(View.GONE);
                        backThirtyImage.setVisibility(View.GONE);
                        startTimeText.setVisibility(View.GONE);
                        onNowSmall.setVisibility(View.GONE);
                        GoogleCastHelper.getInstance().sendQueryStatus(castSession);
                        playOrPauseImage.setVisibility(View.VISIBLE);
                    } else {
                        restartImage.setVisibility(View.VISIBLE);
                        backThirtyImage.setVisibility(View.VISIBLE);
                        GoogleCastHelper.getInstance().sendQueryStatus(castSession);
                        playOrPauseImage.setVisibility(View.VISIBLE);
                    }

                    // Restores the restart flag saved by recordCastInfo, so restart mode survives
                    // rotation and a return to this screen.
                    isClickIRButton = castInfo.isClickIRButton();
                    restartImage.setEnabled(isClickIRButton);
                    backThirtyImage.setEnabled(true);

                    // Consuming every touch on BTV keeps the bar from being dragged; other types
                    // let the bar handle touches.
                    timeSeekbar.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (TextUtils.equals(contentType, "BTV")) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });

                } else if (TextUtils.equals(contentType, "NPVR") || TextUtils.equals(contentType, "CUTV")) {
                    // NPVR and CUTV offer back-30 but not restart; INVISIBLE keeps the restart
                    // view's layout space.
                    backThirtyImage.setVisibility(View.VISIBLE);
                    restartImage.setVisibility(View.INVISIBLE);
                    GoogleCastHelper.getInstance().sendQueryStatus(castSession);

                    if (TextUtils.equals(contentType, "NPVR")) {
                        programPosterImage.setVisibility(View.GONE);
                        channelLogoImage.setVisibility(View.GONE);
                        channelProgramInfoTextView.setVisibility(View.GONE);
                        channelProgramNameTextView.setVisibility(View.GONE);
                        vodPosterImage.setVisibility(View.GONE);
                        int positon;
                        if (DeviceInfo.isPad()) {
                            positon = R.drawable.default_image_128;
                        } else {
                            positon = R.drawable.default_image_48;
                        }
                        pvrPosterImage.setImageResource(positon);
                        pvrPosterImage.setVisibility(View.VISIBLE);

                        new OTTGlide().display(this, pvrPosterImage, posterUrl, null, positon);

                        infoText.setVisibility(View.VISIBLE);
                        infoText.setText(castInfo.getSecondName());

                    } else {
                        vodPosterImage.setVisibility(View.GONE);
                        pvrPosterImage.setVisibility(View.GONE);

                        // CUTV queries once at the content's start time with type true, which
                        // queryChannelPlaybill sends as "0".
                        if (isFirst) { // 只询问一次
                            queryChannelPlaybill(castInfo.getChannelId(),
                                    OTTFormat.convertSimpleLong(castInfo.getStartTime()), true, true);
                            isFirst = !isFirst;
                        } else { // 不是第一次直接更新状态
                            setRecyclerView(false);
                        }

                        programPosterImage.setVisibility(View.VISIBLE);
                        channelLogoImage.setVisibility(View.VISIBLE);
                        channelProgramInfoTextView.setVisibility(View.VISIBLE);
                        channelProgramNameTextView.setVisibility(View.VISIBLE);

                        int defaultImage;
                        if (DeviceInfo.isPad()) {
                            defaultImage = R.drawable.default_image_128;
                        } else {
                            defaultImage = R.drawable.default_image_48;
                        }

                        new OTTGlide().display(this, programPosterImage, posterUrl, null, defaultImage);
                        new OTTGlide().display(this, channelLogoImage, ChannelMining.getChannelPictureIconURL(channelDetail),
                                ChannelMining.getChannelHCSSlaveAddressList(channelDetail), R.drawable.ic_wl_tv_guide);
                        channelProgramNameTextView.setText(castInfo.getSecondName());
                    }

                } else {
                    // Other content, such as VOD, shows the VOD poster with back-30 and no
                    // restart.
                    backThirtyImage.setVisibility(View.VISIBLE);
                    restartImage.setVisibility(View.INVISIBLE);
                    GoogleCastHelper.getInstance().sendQueryStatus(castSession);

                    new OTTGlide().display(this, vodPosterImage, posterUrl, null, defaultImageThumbnail);
                }
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            noContentText.setVisibility(View.VISIBLE);
        }

        // 注册本地广播接收器
        registerReceiver();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        topbarLeftImage = (ImageViewExt)findViewById(R.id.topbar_left_img);
        topbarCenteText = (TextViewExt)findViewById(R.id.topbar_center_txt);
        // mediaRouteButton is inherited; binding it here points it at the button of the layout
        // just set.
        mediaRouteButton = (CastMediaRouteButton)findViewById(R.id.topbar_right_img);

        timeSeekbar = (PlaySeekBar)findViewById(R.id.seek_bar_play_time);
        startTimeText = (TextViewExt)findViewById(R.id.start_time);
        endTimeText = (TextViewExt)findViewById(R.id.end_time);

        endTimemarkText = (TextViewExt)findViewById(R.id.end_time_mark);
        volumeImage = (ImageViewExt)findViewById(R.id.volume);
        restartImage = (ImageViewExt)findViewById(R.id.restart);
        backThirtyImage = (ImageViewExt)findViewById(R.id.back_thirty);
        // Restart and back-30 start hidden; initData shows them for the content types that use
        // them.
        restartImage.setVisibility(View.GONE);
        backThirtyImage.setVisibility(View.GONE);
        playOrPauseImage = (ImageViewExt)findViewById(R.id.play_or_pause);
        settingImage = (ImageViewExt)findViewById(R.id.setting);
        vodPosterImage = (ImageViewExt)findViewById(R.id.vod_poster);
        pvrPosterImage = (ImageViewExt)findViewById(R.id.pvr_poster);
        programPosterImage = (ImageViewExt)findViewById(R.id.program_poster);

        loadingLayout = (RelativeLayoutExt)findViewById(R.id.layout_anim_loading);

        nameText = (TextViewExt)findViewById(R.id.name);
        infoText = (TextViewExt)findViewById(R.id.info);
        channelLogoImage = (ImageViewExt)findViewById(R.id.iv_channel_logo);
        channelProgramInfoTextView = (TextViewExt)findViewById(R.id.tv_channel_info);
        channelProgramNameTextView = (TextViewExt)findViewById(R.id.tv_program_name);

        settingPopWindow = new SettingPopWindow(this);

        contentLayout = (RelativeLayoutExt)findViewById(R.id.layout_content);
        noContentText = (TextViewExt)findViewById(R.id.no_content);
        onNowSmall = (TextViewExt)findViewById(R.id.on_now_small);

        // Aligns the back-to-live label's end with the bar's end padding, so it sits over the end
        // of the track.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)onNowSmall.getLayoutParams();
        layoutParams.setMarginEnd(timeSeekbar.getPaddingEnd());
        onNowSmall.setLayoutParams(layoutParams);
        recyclerView = (RecyclerView)findViewById(R.id.listview_channel);
        recyclerView.setFocusable(false);
        /* 建立布局管理器，设置他的主要属性 */
        linearLayoutManager = new ScrollLinearLayoutManager(this);
        // 0 is the horizontal orientation.
        linearLayoutManager.setOrientation(0);
        linearLayoutManager.setScrollEnabled(true); // 设置可以滚动
        /* 给RecyclerView设置布局管理器 */
        recyclerView.setLayoutManager(linearLayoutManager);

        // 设置快进条样式
        Resources resources = getResources();
        int widgetBottom = (int)resources.getDimension(R.dimen.play_bottom_seekbar);
        int drawResid = R.drawable.bg_progress_thum;

        int hidePixelX = 0;
        // Thumb and progress colours are styled in three calls; the last one applies the full-size
        // thumb dimension.
        AttributeApplier.getInstance().setSeekBarThumb(resources, timeSeekbar, widgetBottom, drawResid, hidePixelX);
        ProgressDrawableUtil.setBufferedProgressBarColors(resources, (ProgressBar) timeSeekbar, R.color.C52, R.color.C51, R.color.C53);
        ProgressDrawableUtil.setSeekBarThumb(resources, timeSeekbar, (int)resources.getDimension(R.dimen.play_bottom_full_thumb_size),
                R.drawable.bg_progress_thum, 0);

    }

    /**
     * True for a click less than 1200 ms after the last accepted one. Example: clicks at t, t+500
     * and t+1300 ms: the first and third pass and the second is dropped, because lastClickTime
     * stays at t. A gap of zero or less, as after a clock change, counts as accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }



    /**
     * Requests one playbill (count 1, offset 0) of a single channel at startTime in epoch
     * milliseconds, or, for -1, at NTP time passed through getTimeToMinute. The reply goes to
     * onQueryPlaybillListSuccess, onQueryPlaybillListFail or onException; type true is sent as
     * "0", false as "1".
     */
    private void queryChannelPlaybill(String channelId, final long startTime, boolean type, boolean isShowProgress) {

        // 正在请求接口则不再请求
        if (isLoadingAllChannel) {
            DebugLog.debug("WODE_TAG", ">>>>>>>>>当前接口正在请求,等待queryPlaybillList请求结束!");
            return;
        }
        // Set before any other work, so calls repeated by seek-bar events return at the guard
        // above.
        isLoadingAllChannel = true;

        DebugLog.debug("WODE_TAG", ">>>>>>>>>开始查询queryPlaybillList接口....:" + startTime);
        if (isShowProgress) {
            DebugLog.debug("adsfaewf", "showProgress");
            // Releases any loading dialog before showing one, so only one is on screen.
            LoadingDialog.releaseLoading();
            LoadingDialog.showLoading(this);
        }

        QueryChannel queryChannel = new QueryChannel();
        List<String> channelIds = new ArrayList<>();
        channelIds.add(channelId);
        queryChannel.setChannelIdList(channelIds);
        queryChannel.setContentType("CHANNEL");

        DebugLog.debug(TAG, "channelId:" + channelId);
        QueryPlaybill queryPlaybill = new QueryPlaybill();
        queryPlaybill.setCount(String.valueOf(1));
        queryPlaybill.setOffset(String.valueOf(0));
        queryPlaybill.setIsFillProgram("1");
        queryPlaybill.setType(type ? "0" : "1");

        if (startTime != -1) {
            queryPlaybill.setStartTime(String.valueOf(startTime));
        } else {
            queryPlaybill.setStartTime(String
                    .valueOf(DateCalendarUtils.getTimeToMinute(NTPTime.queryNtpTime())));
        }

        QueryPlaybillListStcPropsRequest queryPlaybillListRequest =
                new QueryPlaybillListStcPropsRequest(queryChannel, queryPlaybill);
        if (queryPlaybillListStcPropsControl == null) {
            queryPlaybillListStcPropsControl = new QueryPlaybillListStcPropsControl(this);
        } else {
            // Pending tasks of the previous query are cancelled before the new one is sent.
            queryPlaybillListStcPropsControl.cancelAllTask();
        }
        queryPlaybillListStcPropsControl.addUrlParam("SID", "queryPlaybillListStcProps5");
        queryPlaybillListStcPropsControl.setUseChannelDetailCache(true);
        queryPlaybillListStcPropsControl.queryPlaybillList(queryPlaybillListRequest);

        if (startTime != -1) {
            DebugLog.debug("WODE_TAG", ">>>>>>>>>>>>>>>>执行了自动更新节目单");
        }
    }

    /**
     * Stores the playbills and redraws the live programme with posters; setRecyclerView also
     * clears the in-flight flag.
     */
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
        QueryPlaybillListStcPropsRequest request, String sessionId) {

        DebugLog.debug("adsfaewf", "dismissProgress");
        LoadingDialog.releaseLoading();
        channelPlaybillList = response.getChannelPlaybills();
        setRecyclerView(true);
    }

    /**
     * Finds the CastInfo channel in channelPlaybillList, reloads its details and fast-forward
     * flags, and takes its first playbill as liveProgram to fill the name and info lines; posters
     * load only when loadPoster is true. It ends by clearing isLoadingAllChannel in every case,
     * including when nothing matched.
     */
    private void setRecyclerView(boolean loadPoster) {
        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        String channelId;
        if (castInfo != null) {
            channelId = castInfo.getChannelId();
            if (!CollectionUtil.isEmpty(channelPlaybillList)) {
                for (int i = 0; i < channelPlaybillList.size(); i++) {
                    ChannelDetail channel = channelPlaybillList.get(i).getChannelDetail();
                    if (channel != null && TextUtils.equals(channel.getId(), channelId)) {
                        channelDetail = ChannelDetailTool.fillChannelDetail(channelId);
                        if (loadPoster) {
                            new OTTGlide().display(this, channelLogoImage, ChannelMining.getChannelPictureIconURL(channelDetail),
                                    ChannelMining.getChannelHCSSlaveAddressList(channelDetail), R.drawable.ic_wl_tv_guide);
                        }

                        boolean isSupportFFW = PlaybackUtils.isFastForwardIrSupported(channelDetail);
                        boolean isSupportTstvFFW = PlaybackUtils.isFastForwardTstvSupported(channelDetail);
                        timeSeekbar.setSupportFFW(isSupportFFW, isSupportTstvFFW);

                        // queryChannelPlaybill asks for a single playbill, so the first entry is
                        // taken as the live programme.
                        List<PlaybillLite> playbillLiteList = channelPlaybillList.get(i).getPlaybillLiteList();
                        if (!CollectionUtil.isEmpty(playbillLiteList)) {
                            liveProgram = playbillLiteList.get(0);
                            DebugLog.debug(TAG,
                                    ">>>>>>>>>>>>liveProgram=>name:" + liveProgram.getName() + ",startTime:" + liveProgram.getStartTime() + ",endTime:" + liveProgram.getEndTime());
                            channelProgramNameTextView.setText(liveProgram.getName());

                            // sitcomNo stays "-1" without series data and marks that no episode is
                            // known. A season above 0 gives the season-episode prefix, otherwise a
                            // known episode gives the episode prefix, else the prefix is empty.
                            int seasonNo = 0;
                            String sitcomNo = "-1";
                            if (liveProgram.getPlaybillSeries() != null) {
                                seasonNo = OTTFormat.convertInt(liveProgram.getPlaybillSeries().getSeasonNo());
                                sitcomNo = floatFragmentUtils.padTwoDigits(liveProgram.getPlaybillSeries().getSitcomNo());
                            }
                            String dateStr = "";
                            if (seasonNo > 0) {
                                dateStr = StringResolver.getInstance().
                                        getString(OTTSDK.getApplicationContext().getResources(), R.string.season_episode, seasonNo, sitcomNo) + " | ";
                            } else {
                                if (!sitcomNo.equals("-1")) {
                                    dateStr = StringResolver.getInstance()
                                            .getString(OTTSDK.getApplicationContext().getResources(), R.string.episode, sitcomNo) + " | ";
                                }
                            }
                            String playBillTime = getPlaybillTime(liveProgram.getStartTime(), liveProgram.getEndTime());
                            // Info line: episode prefix, channel name and the programme's time
                            // range with its day.
                            channelProgramInfoTextView.setText(dateStr + channelDetail.getName() + " | " + playBillTime);

                            if (loadPoster) {
                                String poster = null;
                                if (liveProgram.getPicture() != null
                                        && !CollectionUtil.isEmpty(liveProgram.getPicture().getPosterList())) {
                                    poster = liveProgram.getPicture().getPosterList().get(0);
                                }

                                int defaultImageThumbnail;

                                if (DeviceInfo.isPad()) {
                                    defaultImageThumbnail = R.drawable.default_image_128;
                                } else {
                                    defaultImageThumbnail = R.drawable.default_image_48;
                                }

                                // Skips reloading when the playbill poster equals the one already
                                // shown from CastInfo.
                                if (!TextUtils.equals(poster, posterUrl)) {
                                    new OTTGlide().display(this, programPosterImage, poster, null, defaultImageThumbnail);
                                }

                            }
                        }
                        break;
                    }
                }
            }
        }
        isLoadingAllChannel = false;
    }

    /**
     * Clears the loading dialog and both in-flight flags, so the next query can start and
     * querystatus and statuschange replies are handled again.
     */
    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage,
            QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, String taskId) {
        DebugLog.debug("adsfaewf", "dismissProgress");
        LoadingDialog.releaseLoading();
        isLoadingAllChannel = false;
        isQueryFromBackToLive = false;
    }

    // 更新播放状态
    private void setPlayOrPause(PlayReceiverCast playResult, String type) {
        // Applies a pause or resume reply: status flips only on result "ok", and any other result
        // shows the failure toast.
        boolean result = playResult.getResult().equals("ok");
        if (result) {
            if (TextUtils.equals(type, "pause")) {
                status = "pausing";
            } else if (TextUtils.equals(type, "resume")) {
                status = "playing";
            }
            setPlayOrPauseImage();
        } else {
            ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.chromecast_fail));
        }
    }

    /** 更新播放状态 */
    private void setPlayOrPauseImage() {
        // Picks the icon from status, a stop icon for BTV while playing, and leaves it unchanged
        // for other statuses; then re-derives restart enablement with the same live-edge rule as
        // the seek listener.
        if (TextUtils.equals(status, "playing")) {

            if (TextUtils.equals(contentType, "BTV")) {
                playOrPauseImage.setImageDrawable(
                        ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.stop_icon));
            } else {

                playOrPauseImage.setImageDrawable(ViewBackgrounds.getInstance()
                        .getDrawable(getResources(), R.drawable.ic_wl_pause_solid_white));
            }
        } else if (TextUtils.equals(status, "pausing")) {
            playOrPauseImage.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    R.drawable.ic_wl_play_solid));
        }
        if (TextUtils.equals(contentType, "PLTV")) {
            if (!isClickIRButton) {
                if (timeSeekbar.getMax() - timeSeekbar.getProgress() <= 1
                        && PlaybackUtils.isIrSupported(channelDetail)) {
                    restartImage.setEnabled(true);
                } else {
                    restartImage.setEnabled(false);
                }
            } else {
                restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
            }

        } else {
            restartImage.setEnabled(false);
        }

        backThirtyImage.setEnabled(true);

    }

    /**
     * When the activity is finishing with a connected session, the state is saved and the floating
     * mini controller takes over.
     */
    @Override
    protected void onPause() {
        CastParams.getInstance().isCastExpanded = false;
        firstResumed = false;
        super.onPause();
        // onPause 取消监听
        mOttOrientationDetector.disable();

        if (isFinishing()) {
            boolean isSessionConnected = GoogleCastHelper.getInstance().isSessionConnected(getCastSession());
            if (isSessionConnected) {
                recordCastInfo();
                CastFloatView.getInStance().showFloatView(TAG + ",onPause");
            }
        }
    }

    /**
     * Saves the restart flag, bar progress and max as strings, and the shown programme name, into
     * the session CastInfo and commits; initData reads the flag back after rotation or on return.
     */
    private void recordCastInfo() {
        // 将当前CastInfo同步到Session中
        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        if (castInfo != null) {
            DebugLog.debug("WODE_TAG", ">>>>>>>>>>>>recordCastInfo(),SaveStatus:isClickIRButton:" + isClickIRButton);
            castInfo.setClickIRButton(isClickIRButton);
            castInfo.setProgress(timeSeekbar.getProgress() + "");
            castInfo.setEndTime(timeSeekbar.getMax() + "");

            String name = channelProgramNameTextView.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                castInfo.setSecondName(name);
            }

        } else {
            DebugLog.debug("WODE_TAG", ">>>>>>>>>>>>recordCastInfo(),null==castInfo");
        }

        // setCastInfo and commit run even when castInfo is null.
        SessionService.getInstance().getSession().setCastInfo(TAG, castInfo);
        SessionService.getInstance().commitSession();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleCastHelper.getInstance().setStopped(true);
    }

    /**
     * Unregisters the reply receiver, stops the BTV tick and cancels pending playbill queries, so
     * no reply or tick reaches the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        handler.removeCallbacks(nextTimeTask);

        if (queryPlaybillListStcPropsControl != null) {
            queryPlaybillListStcPropsControl.cancelAllTask();
        }

    }

    /**
     * Clears the expanded flag before finishing; the parent's back handling is not called.
     */
    @Override
    public void onBackPressed() {
        CastParams.getInstance().isCastExpanded = false;
        finish();
    }

    /**
     * Handles rotation in place: saves state, closes the settings popup if open, rebuilds the
     * views for the new orientation, reconnects the new route button, restarts the 5-second
     * re-query hold and reopens the settings popup if it had been showing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recordCastInfo();
        PopupWindow popupWindow = settingPopWindow.getPopupWindow();
        boolean isSettingShowing;
        if (popupWindow != null && settingPopWindow.getPopupWindow().isShowing()) {
            settingPopWindow.dismissPopWindow();
            isSettingShowing = true;
        } else {
            isSettingShowing = false;
        }
        this.config = newConfig;
        isOnNowSmallShowWhenChangeDirection = onNowSmall.getVisibility() == View.VISIBLE;
        // init runs initData again; once isFirst has been cleared, live content redraws from
        // channelPlaybillList instead of querying again.
        init(false);
        if (mediaRouteButton != null) {
            if (castContext != null) {
                mediaRouteButton.setRouteSelector(castContext.getMergedSelector());
                mediaRouteButton.setCastClickListener(this);
            }
        }
        mConfigurationChangeTime = System.currentTimeMillis();
        // 切换屏幕前设置弹窗正在显示则重新显示
        if (isSettingShowing) {
            // The flag is true for known non-live types; PLTV, BTV and empty types pass false.
            settingPopWindow.showSetting(config, !TextUtils.isEmpty(contentType) && !contentType.equals("PLTV")
                    && !contentType.equals("BTV"));
        }
    }

    /**
     * Dispatches button taps after the 1200 ms double-click filter; outcomes come back as receiver
     * replies handled in dealCastReceive.
     */
    @Override
    public void onClick(View view) {

        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());

        if (isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.setting:
               settingPopWindow.showSetting(config, !TextUtils.isEmpty(contentType) && !contentType.equals("PLTV")
                       && !contentType.equals("BTV"));
                break;
            case R.id.back_thirty:
                backThirty();
                break;

            case R.id.restart:// 重新开始按钮
                // Enters restart mode and jumps to the start of the live programme, clamped to the
                // timeshift window by getIRPlaybillStartTimePosition.
                isClickIRButton = true;
                int progress = timeSeekbar.getProgress();
                int max = timeSeekbar.getMax();
                int irPlaybillStartTimePosition = getIRPlaybillStartTimePosition(max);
                // absolutePosition is the absolute epoch second of the programme start, or of the
                // window edge.
                // Example: getStartTime() 1,699,996,400 and start position 3000 give
                // 1,699,999,400.
                int absolutePosition = getStartTime() + irPlaybillStartTimePosition;
                DebugLog.debug("WODE_TAG", ">>>>>>>>>>rs_posA_currentProgress:" + progress + ",seekToPos:"
                        + irPlaybillStartTimePosition + ",position:" + absolutePosition + ",totalDuration:" + max);
                timeSeekbar.setProgress(irPlaybillStartTimePosition);
                DebugLog.debug("WODE_TAG", ">>>>>>>>>>rs_posB:" + absolutePosition + ",getIRPStartTimePosition:"
                        + getIRPlaybillStartTimePosition(max) + ",getStartTime:" + getStartTime());
                GoogleCastHelper.getInstance().sendPlayControl(castSession, "setpos", "" + absolutePosition);

                break;
            case R.id.play_or_pause:
                // The icon is not changed here; setPlayOrPause updates it when the pause or resume
                // reply reports ok.
                String action;
                if (TextUtils.equals(status, "playing")) {
                    action = "pause";
                } else {
                    action = "resume";
                }
                GoogleCastHelper.getInstance().sendPlayControl(castSession, action, "");
                break;
            case R.id.volume:
                showVolumeLayout();
                break;
            case R.id.on_now_small:
                // Back to live: querystatus and statuschange replies are ignored until the setpos
                // reply or a query failure, so replies that arrive before it do not move the
                // thumb. The inherited query timer stops here and dealSetPosMessage restarts it.
                isQueryFromBackToLive = true;
                stopQueryTimer();
                onNowSmall.setVisibility(View.GONE);
                restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
                timeSeekbar.setProgress(timeSeekbar.getMax());
                playOrPauseImage.setImageDrawable(
                        ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.ic_wl_pause_solid_white));
                GoogleCastHelper.getInstance().sendPlayControl(castSession, "resume", "");
                // Sends resume first, then setpos "0", which this screen handles as the live
                // position.
                GoogleCastHelper.getInstance().sendPlayControl(castSession, "setpos", "0");

                break;
            case R.id.topbar_left_img:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a BTV startplay message for liveProgram on channelDetail with the session's cast
     * password, sends it over the current session, then shows the floating view in its loading
     * state.
     */
    private void backToLive() {
        String mediaIdForPlay = ProgramRequests.getMediaIdForPlay(channelDetail);
        String channelId = channelDetail.getId();
        DebugLog.debug(TAG, "sendTVCast()" + ",CastState: " + castContext.getCastState());

        TVCastInfo tvCastInfo = new TVCastInfo();
        // NTP milliseconds serve as the message id.
        String messageId = NTPTime.queryNtpTime() + "";
        tvCastInfo.setMessageId(messageId);
        tvCastInfo.setAction("playcontrol");
        tvCastInfo.setType("startplay");
        tvCastInfo.setContentType("BTV");
        if (liveProgram.getPlaybillSeries() != null) {
            tvCastInfo.setSeasonNO(liveProgram.getPlaybillSeries().getSeasonNo());
            tvCastInfo.setSitcomNO(liveProgram.getPlaybillSeries().getSitcomNo());
        }
        tvCastInfo.setPlaybillName(liveProgram.getName());
        tvCastInfo.setStartTime(liveProgram.getStartTime());
        tvCastInfo.setEndTime(liveProgram.getEndTime());
        tvCastInfo.setChannelID(channelId);
        tvCastInfo.setChannelName(channelDetail.getName());

        tvCastInfo.setChannelLogo(GoogleCastHelper.getInstance().getChannelLogoUrl(channelId));
        tvCastInfo.setMediaID(mediaIdForPlay);

        tvCastInfo.setPassword(SessionService.getInstance().getSession().getCastPwd());
        tvCastInfo.setPlaybillID(liveProgram.getId());
        tvCastInfo.setEndTime(liveProgram.getEndTime());
        tvCastInfo.setPoster(PlaybillLiteMining.getPoster(liveProgram));

        String jsonStringCast = JsonParse.toJsonString(tvCastInfo);
        GoogleCastHelper.getInstance().sendMessage(getCastSession(), jsonStringCast);
        CastFloatView.getInStance().showFloatView("loading");
    }

    /**
     * Clears the stored cast password, then asks for one; OK repeats the play-right check with it,
     * so callbackRightResult runs again and on success sendTVCast includes the password for
     * non-guest sessions.
     */
    private void showUnlockPromptForChannel() {
        SessionService.getInstance().getSession().setCastPwd(null);
        PasswordDialog.PasswordActionListener passwordCallback = new PasswordDialog.PasswordActionListener() {
            @Override
            public void onClickOk(String password, PasswordDialog.Type type) {
                CheckLock checkLock;
                // A null password retries without a lock check.
                if (password != null) {
                    checkLock = new CheckLock("1");
                    checkLock.setPassword(password);
                    SessionService.getInstance().getSession().setCastPwd(password);
                    checkLock.setType("3");
                } else {
                    checkLock = null;
                }
                PlayRightManager.getInstance().playChannel(rightCallbackImp,
                        channelDetail.getId(), null, mediaId, "BTV", checkLock, checkLock != null, null, 0);
            }

            @Override
            public void onClickCancel() {

            }
        };
        // Forgot-password link from the terminal configuration, or null without a session.
        String forgotPasswordUrl = SessionService.getInstance().getSession() != null
                ? SessionService.getInstance().getSession().getTerminalConfigurationValue("forgot_password_url") : null;
        new PasswordDialog(this, PasswordDialog.Type.CHROMECAST_LOCKED, passwordCallback, forgotPasswordUrl).show();
    }

    /** 显示音量布局 */
    private void showVolumeLayout() {
        // Shows a vertical volume bar in a popup next to the volume button; it starts at the
        // session volume scaled to 0-100 and shares seekBarChangeListener, which sets the new
        // volume on release.
        View volumeContentView;
        if (isPortrait()) {
            volumeContentView = LayoutInflater.from(this).inflate(R.layout.expanded_port_volume, null);
        } else {
            volumeContentView = LayoutInflater.from(this).inflate(R.layout.expanded_land_volume, null);
        }

        VerticalSeekBar volumeSeekBar =
                (VerticalSeekBar)volumeContentView.findViewById(R.id.verticalseekbar_volume);

        Resources resources = getResources();
        int widgetBottom = (int)resources.getDimension(R.dimen.play_bottom_seekbar_small);
        int drawResid = R.drawable.handle_small;

        int hidePixelX = 0;
        AttributeApplier.getInstance().setSeekBarThumb(resources, volumeSeekBar, widgetBottom, drawResid, hidePixelX);
        ProgressDrawableUtil.setBufferedProgressBarColors(resources, (ProgressBar) volumeSeekBar, R.color.C52, R.color.C51, R.color.C53);
        ProgressDrawableUtil.setSeekBarThumb(resources, volumeSeekBar, (int)resources.getDimension(R.dimen.play_bottom_small_thumb_size),
                R.drawable.handle_small, 0);

        if (castSession != null) {
            // Cast volume 0.0-1.0 maps to 0-100, for example 0.45 to 45.
            volumeSeekBar.setProgress((int)(castSession.getVolume() * 100));
        }

        volumeSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        if (isPortrait()) { // 竖屏
            // The last argument makes the popup focusable; with the background set below, a touch
            // outside closes it.
            volumePopupWindow = new PopupWindow(volumeContentView,
                    (int)getResources().getDimension(R.dimen.expanded_port_volume_width),
                    (int)getResources().getDimension(R.dimen.expanded_port_volume_height), true);
        } else {
            volumePopupWindow = new PopupWindow(volumeContentView,
                    (int)getResources().getDimension(R.dimen.expanded_land_volume_width),
                    (int)getResources().getDimension(R.dimen.expanded_land_volume_height), true);
        }

        ColorDrawable cd = new ColorDrawable(ColorResolver.getInstance().getColor(resources, R.color.C201));
        volumePopupWindow.setBackgroundDrawable(cd);
        volumePopupWindow.setClippingEnabled(false);

        int[] location = new int[2];
        // The popup is placed at the button's screen position minus the layout's margin
        // dimensions; clipping is off, so it may extend past the window edge.
        volumeImage.getLocationOnScreen(location);// 控件的位置

        if (isPortrait()) {
            volumePopupWindow.showAtLocation(volumeContentView, Gravity.NO_GRAVITY,
                    location[0] - (int)getResources().getDimension(R.dimen.expanded_port_volume_margin_right),
                    location[1] - (int)getResources().getDimension(R.dimen.expanded_port_volume_margin_bottom));
        } else {
            volumePopupWindow.showAtLocation(volumeContentView, Gravity.NO_GRAVITY,
                    location[0] - (int)getResources().getDimension(R.dimen.expanded_land_volume_margin_right),
                    location[1] - (int)getResources().getDimension(R.dimen.expanded_land_volume_margin_bottom));
        }

    }

    // 回退30秒
    private void backThirty() {

        // Moves 30 s back. CUTV, NPVR and VOD send the relative position clamped at 0. Live
        // content clamps to the window's left edge, or to the programme start in restart mode,
        // never below 1, and sends the absolute epoch second. Example: progress 20, max 3600 and
        // length 3600 give leftpoint 0, so progress becomes 1 and getStartTime()+1 is sent.
        int progress = timeSeekbar.getProgress() - 30;
        int length = PlaybackUtils.getTimeshiftLength(channelDetail);
        int leftpoint = timeSeekbar.getMax() - length;
        // Restart mode limits the jump to the programme start; outside it restart is disabled.
        if (isClickIRButton) {
            leftpoint = getIRPlaybillStartTimePosition(timeSeekbar.getMax());
        } else {
            isClickIRButton = false;
            restartImage.setEnabled(false);
        }

        if (TextUtils.equals(contentType, "CUTV") || TextUtils.equals(contentType, "NPVR")
                || TextUtils.equals(contentType, "VOD")) {
            if (progress < 0) {
                progress = 0;
            }
            GoogleCastHelper.getInstance().sendPlayControl(castSession, "setpos", progress + "");
        } else {
            if (progress <= leftpoint) {
                progress = leftpoint;
                if (leftpoint <= 0) {
                    progress = 1;
                }
                leftpoint = progress;
            }

            String position = "" + (getStartTime() + progress);
            DebugLog.debug("WODE_TAG", ">>>>>>>>>>>>>>>点击30秒按钮回退，回退位置:" + position + ",进度条位置:"
                    + progress + ",左边界位置:" + leftpoint);
            timeSeekbar.setProgress(progress);

            // 发送位置
            GoogleCastHelper.getInstance().sendPlayControl(castSession, "setpos", position);
        }
    }

    /**
     * Routes a receiver reply by its "type" extra to the matching parser, with the JSON body in
     * "message"; unknown types are ignored.
     */
    private void dealCastReceive(Intent intent) {

        String type = IntentMining.getStringExtra(intent, "type");
        String messageJsonStr = IntentMining.getStringExtra(intent, "message");

        // Every reply re-applies the rule that the BTV bar is disabled.
        timeSeekbar.setEnabled(!TextUtils.equals(contentType, "BTV"));

        // The settings reply carries audio, subtitle and bitrate lists under one combined type
        // string.
        if (TextUtils.equals(type, "getsubtitles,getaudios,getbitrates")) {
            // 更新音轨、字幕、清晰度
            PlaySettingReceiverCast playResult = JsonParse.toObject(PlaySettingReceiverCast.class, messageJsonStr);
            settingPopWindow.setSettingData(playResult);

        } else if (TextUtils.equals(type, "setaudio")) {// 设置音轨后的result
            SetSettingReceiverCast settingResult = JsonParse.toObject(SetSettingReceiverCast.class, messageJsonStr);
            settingPopWindow.setSelectAudio(settingResult);

        } else if (TextUtils.equals(type, "setsubtitle")) {// 设置字幕后的result
            SetSettingReceiverCast settingResult = JsonParse.toObject(SetSettingReceiverCast.class, messageJsonStr);
            settingPopWindow.setSelectSubtitle(settingResult);

        } else if (TextUtils.equals(type, "setbitrate")) {// 设置清晰度后的result
            SetSettingReceiverCast settingResult = JsonParse.toObject(SetSettingReceiverCast.class, messageJsonStr);
            settingPopWindow.setSelectBitrate(settingResult);

        } else if (TextUtils.equals(type, "pause") || TextUtils.equals(type, "resume")) {// 暂停/开播的Result
            PlayReceiverCast playResult = JsonParse.toObject(PlayReceiverCast.class, messageJsonStr);
            setPlayOrPause(playResult, type);

        } else if (TextUtils.equals(type, "setpos")) {// 设置位置的Result
            dealSetPosMessage(messageJsonStr);
            // A setpos reply ends the back-to-live suppression.
            isQueryFromBackToLive = false;
        } else if (TextUtils.equals(type, "querystatus")) {// 查询进度条的Result
            if (!isQueryFromBackToLive) {
                dealQueryStatusMessage(messageJsonStr);
            }
        } else if (TextUtils.equals(type, "statuschange")) {// 状态改变消息
            if (!isQueryFromBackToLive) {
                dealStatusChangeMessage(messageJsonStr);
            }
        } else if (TextUtils.equals(type, "querycontent")) {// 查询当前播放信息
            dealQueryContentMessage(messageJsonStr);
        } else if (TextUtils.equals(type, "contentchange")) {// 内容改变消息
            dealContentChangeMessage(messageJsonStr);
        } else if (TextUtils.equals(type, "startplay")) {// 发送播放指令的Result
            dealStartPlayMessage(messageJsonStr);
        }
    }

    /**
     * Re-enables orientation tracking, marks the expanded view shown and hides the floating view;
     * querycontent is sent only when firstResumed is already true on entry and a session exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mOttOrientationDetector.enable();
        CastParams.getInstance().isCastExpanded = true;
        CastFloatView.getInStance().hideFloatView(TAG + ",onResume");
        if (firstResumed && castSession != null) {
            GoogleCastHelper.getInstance().sendQueryContent(castSession);
        }
        firstResumed = true;



    }

    /**
     * Applies a status change: stores the status and icon, closes the screen when the receiver
     * reports "logined" for playComplete or userrequest, then moves the bar.
     */
    private void dealStatusChangeMessage(String messageJsonStr) {
        StatusChangeReceiverCast statusChange = JsonParse.toObject(StatusChangeReceiverCast.class, messageJsonStr);
        status = statusChange.getStatus();
        setPlayOrPauseImage();
        int progress = OTTFormat.convertInt(statusChange.getProgress());

        boolean isExitCast = TextUtils.equals(statusChange.getStatus(), "logined")
                && (TextUtils.equals(statusChange.getReason(), "playComplete")
                        || TextUtils.equals(statusChange.getReason(), "userrequest"));
        // Broadcasts the play-next action with the previous cast string before finishing; finish()
        // returns, so the bar update below still runs for this message.
        if (isExitCast) {// 退出投屏
            Intent intentPlayNext = new Intent("com.huawei.ott.module.tv.activity.playnextvod");
            intentPlayNext.putExtra("oldCastStr", oldCastStr);

            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                    .sendBroadcast(intentPlayNext);
            finish();
        }

        // PLTV progress is an absolute epoch second; subtracting getStartTime gives the bar
        // position. Example: window start 1,699,996,400 and progress 1,699,999,400 put the thumb
        // at 3000. A progress of 0 is handled as live, hiding the start label and back-to-live.
        if (TextUtils.equals(contentType, "PLTV")) {
            String startTime = DateCalendarUtils.formatDate(getFormatTime(), "HH:mm:ss");
            DebugLog.info(TAG, "progress: " + progress + " ,startTime: " + startTime);
            String endTime = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "HH:mm:ss");
            endTimeText.setText(endTime);
            endTimemarkText.setText(endTime);
            if (progress != 0) {
                timeSeekbar.setProgress(progress - getStartTime());
                startTimeText.setText(startTime);
                startTimeText.setVisibility(View.VISIBLE);

                // A gap of at least 1 s shows back-to-live, while restart is judged on a gap above
                // 1 s, so at exactly 1 s both may be offered.
                if (timeSeekbar.getMax() - timeSeekbar.getProgress() >= 1) {
                    onNowSmall.setVisibility(View.VISIBLE);
                }

                if (timeSeekbar.getMax() - timeSeekbar.getProgress() > 1) {
                    if (!isClickIRButton) {
                        restartImage.setEnabled(false);
                    }
                    backThirtyImage.setEnabled(true);
                } else {
                    if (!isClickIRButton) {
                        restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
                    }
                    backThirtyImage.setEnabled(true);
                }
            } else {
                startTimeText.setVisibility(View.GONE);
                onNowSmall.setVisibility(View.GONE);
            }
        } else {
            // Other types report seconds from the start; parseSec takes milliseconds.
            timeSeekbar.setProgress(progress);
            String startTime = DateCalendarUtils.parseSec(progress * 1000);
            startTimeText.setText(startTime);
            DebugLog.info(TAG, "progress: " + progress + " ,startTime: " + startTime);
        }
    }

    /**
     * On ok, marks that the coming querycontent reply completes the switch and asks for it;
     * otherwise restores the views sendTVCast hid and re-allows list taps.
     */
    private void dealStartPlayMessage(String messageJsonStr) {
        StartPlayReceiverCast startPlay = JsonParse.toObject(StartPlayReceiverCast.class, messageJsonStr);
        String result = startPlay.getResult();
        if (TextUtils.equals(result, "ok")) {
            isClickQueryContent = true;
            GoogleCastHelper.getInstance().sendQueryContent(castSession);
        } else {
            programPosterImage.setVisibility(View.VISIBLE);
            channelLogoImage.setVisibility(View.VISIBLE);
            channelProgramInfoTextView.setVisibility(View.VISIBLE);
            channelProgramNameTextView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            isSendTVCast = false;
        }
    }

    /**
     * A "logined" status shows the no-content text and clears CastInfo from the session; other
     * statuses are ignored.
     */
    private void dealContentChangeMessage(String messageJsonStr) {
        ContentChangeReceiverCast contentChange = JsonParse.toObject(ContentChangeReceiverCast.class, messageJsonStr);
        boolean logined = TextUtils.equals(contentChange.getStatus(), "logined");
        if (logined) {
            contentLayout.setVisibility(View.GONE);
            noContentText.setVisibility(View.VISIBLE);
            DebugLog.info(TAG, "ContentChangeReceiverCast CastInfo is null");
            SessionService.getInstance().getSession().setCastInfo(TAG, null);
            SessionService.getInstance().commitSession();
        }
    }

    /**
     * Applies the receiver's content report: status and icon, content type, channel details,
     * completion of a pending startplay, end time, and for PLTV the first playbill query and a
     * reset of the bar to the live edge. A "logined" status ends in the no-content view.
     */
    private void dealQueryContentMessage(String messageJsonStr) {

        ContentChangeReceiverCast contentChange =
                JsonParse.toObject(ContentChangeReceiverCast.class, messageJsonStr);

        // When the inherited needQueryChannel flag is set, it is cleared and the screen is rebuilt
        // with isFirst reset, so the playbill is queried again.
        if (needQueryChannel) {
            needQueryChannel = false;
            isFirst = true;
            initData(false);
        }

        status = contentChange.getStatus();
        setPlayOrPauseImage();

        contentType = contentChange.getContentType();
        boolean isForwardPLTVOrBTV =
                (TextUtils.equals(contentType, "BTV") || TextUtils.equals(contentType, "PLTV"));
        if (isForwardPLTVOrBTV) {
            if (channelDetail == null && !TextUtils.isEmpty(contentChange.getChannelId())) {
                channelDetail = ChannelDetailTool.fillChannelDetail(contentChange.getChannelId());
                boolean isSupportFFW = PlaybackUtils.isFastForwardIrSupported(channelDetail);
                boolean isSupportTstvFFW = PlaybackUtils.isFastForwardTstvSupported(channelDetail);
                timeSeekbar.setSupportFFW(isSupportFFW, isSupportTstvFFW);
            }

            // Completes a channel switch started by sendTVCast: shows the new poster, logo and
            // name, hides the loading layout and re-allows list taps.
            if (isClickQueryContent) {// 是发送播放指令服务返回的querycontent指令

                int defaultImageThumbnail;
                if (DeviceInfo.isPad()) {
                    defaultImageThumbnail = R.drawable.default_image_128;
                } else {
                    defaultImageThumbnail = R.drawable.default_image_48;
                }

                if (!TextUtils.equals(contentChange.getPoster(), posterUrl)) {
                    new OTTGlide().display(this, programPosterImage, contentChange.getPoster(),
                            null, defaultImageThumbnail);
                }

                // This local channelDetail only feeds the logo; the field keeps its value.
                ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(contentChange.getChannelId());
                new OTTGlide().display(this, channelLogoImage, ChannelMining.getChannelPictureIconURL(channelDetail),
                        ChannelMining.getChannelHCSSlaveAddressList(channelDetail), R.drawable.ic_wl_tv_guide);
                channelProgramNameTextView.setText(contentChange.getName());
                programPosterImage.setVisibility(View.VISIBLE);
                channelLogoImage.setVisibility(View.VISIBLE);
                channelProgramInfoTextView.setVisibility(View.VISIBLE);
                channelProgramNameTextView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                isClickQueryContent = false;
                isSendTVCast = false;
            }

            long endTime = OTTFormat.convertSimpleLong(contentChange.getEndTime());
            // An end time of 0 leaves the end labels as they were.
            if (endTime != 0) {
                String endT = DateCalendarUtils.formatDate(endTime, "HH:mm:ss");
                endTimeText.setText(endT);
                endTimemarkText.setText(endT);
                DebugLog.info(TAG, "endTime: " + endT);
            }

            if (TextUtils.equals(contentType, "PLTV")) {
                if (isFirst) { // 只询问一次

                    long time = -1;
                    if (!TextUtils.isEmpty(contentChange.getStartTime())) {
                        time = OTTFormat.convertSimpleLong(contentChange.getStartTime());
                        // 结束时间晚于开始时间一分钟以上时，从开始时间后一分钟查询
                        if (endTime > 0 && endTime > (time + 60000L)) {
                            time = time + 60000L;
                        }
                    }

                    // Example: start 1,699,999,200,000 and end 1,700,001,000,000 query at
                    // 1,699,999,260,000; an empty start time queries for now (-1).
                    queryChannelPlaybill(contentChange.getChannelId(), time, false, false);
                    isFirst = !isFirst;
                }

                long startTimeMills = getStartTime();
                long startTimeMillis = startTimeMills * 1000;
                String startTime = DateCalendarUtils.formatDate(startTimeMillis, "HH:mm:ss");

                // The bar spans the shift duration stored by the last querystatus reply or
                // sendTVCast, and the thumb goes to the live edge.
                long shiftDuration = GoogleCastHelper.getInstance().getShiftTime("dealQueryContentMessage");

                timeSeekbar.setMax((int)shiftDuration);
                timeSeekbar.setProgress((int)shiftDuration);
                DebugLog.info(TAG, "startTime: " + startTime + " ,max: " + (int)shiftDuration);
                startTimeText.setVisibility(View.GONE);

                if (!isOnNowSmallShowWhenChangeDirection) {
                    onNowSmall.setVisibility(View.GONE);
                } else {
                    onNowSmall.setVisibility(View.VISIBLE);
                }
                isOnNowSmallShowWhenChangeDirection = false;

                String nowTime = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "HH:mm:ss");
                endTimeText.setText(nowTime);
                endTimemarkText.setText(nowTime);

                if (timeSeekbar.getMax() - timeSeekbar.getProgress() > 1) {
                    if (!isClickIRButton) {
                        restartImage.setEnabled(false);
                    }
                    backThirtyImage.setEnabled(true);
                } else {
                    if (!isClickIRButton) {
                        restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
                    }
                    backThirtyImage.setEnabled(true);
                }
            }
        }

        if ("logined".equals(status)) {
            showNoContent();
        }
    }

    /**
     * Formats "start-end | day" from epoch-millisecond strings with the D10 and D05 patterns; the
     * day becomes the localized today text when PlaybackUtils.isSameOrNextDay(start, end) is true.
     */
    public String getPlaybillTime(String startTime, String endTime) {
        long startTimeMills = OTTFormat.convertSimpleLong(startTime);
        String date = DateFormatter.getInstance().formatDate("D05", startTimeMills);

        boolean isToday = PlaybackUtils.isSameOrNextDay(OTTFormat.convertSimpleLong(startTime),
                OTTFormat.convertSimpleLong(endTime));
        if (isToday) {
            date = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.today);
        }
        String timeStart = DateFormatter.getInstance().formatDate("D10",
                OTTFormat.convertSimpleLong(startTime));
        String timeEnd =
                DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(endTime));
        return timeStart + "-" + timeEnd + " | " + date;
    }

    /**
     * Swaps the content for the no-content text and closes both popups.
     */
    private void showNoContent() {
        contentLayout.setVisibility(View.GONE);
        noContentText.setVisibility(View.VISIBLE);

        if (volumePopupWindow != null) {
            volumePopupWindow.dismiss();
        }
        if (settingPopWindow != null) {
            settingPopWindow.dismissPopWindow();
        }

    }

    /**
     * Applies a status poll: status and icon, then per type. PLTV sets the bar range to the
     * duration and places the thumb; BTV only starts the ticking end clock once; VOD, NPVR and
     * CUTV show relative progress and duration.
     */
    private void dealQueryStatusMessage(String messageJsonStr) {

        QueryStatusReceiverCast queryStatus = JsonParse.toObject(QueryStatusReceiverCast.class, messageJsonStr);
        status = queryStatus.getStatus();
        setPlayOrPauseImage();

        int progress = OTTFormat.convertInt(queryStatus.getProgress());
        int duration = OTTFormat.convertInt(queryStatus.getDuration());

        boolean isForwardVod = TextUtils.equals(contentType, "VOD");
        boolean isForwardNPVRCuTVPltv = TextUtils.equals(contentType, "NPVR")
                || TextUtils.equals(contentType, "PLTV") || TextUtils.equals(contentType, "CUTV");
        boolean isForwardBTV = TextUtils.equals(contentType, "BTV");
        boolean isKnownContentType = isForwardVod || isForwardNPVRCuTVPltv || isForwardBTV;
        if (isKnownContentType) {
            DebugLog.info(TAG, "duration: " + duration);
            if (TextUtils.equals(contentType, "PLTV")) {
                // A duration of 0 falls back to the channel's timeshift length.
                if (duration == 0) {
                    duration = PlaybackUtils.getTimeshiftLength(channelDetail);
                }
                timeSeekbar.setMax(duration);

                DebugLog.debug("dafewdfasf", "setShiftTime: " + duration);
                // The shift time is kept in GoogleCastHelper, where getStartTime reads it, so bar
                // positions and epoch seconds use the same window.
                GoogleCastHelper.getInstance().setShiftTime(duration);
                String startTime = DateCalendarUtils.formatDate(getFormatTime(), "HH:mm:ss");
                String endTime = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "HH:mm:ss");
                endTimeText.setText(endTime);
                endTimemarkText.setText(endTime);
                DebugLog.info(TAG, "progress: " + progress + " ,startTime: " + startTime);
                if (progress != 0) {
                    startTimeText.setVisibility(View.VISIBLE);


                    timeSeekbar.setProgress(progress - getStartTime());
                    startTimeText.setText(startTime);

                    if (timeSeekbar.getMax() - timeSeekbar.getProgress() >= 1) {
                        onNowSmall.setVisibility(View.VISIBLE);
                    }

                    if (timeSeekbar.getMax() - timeSeekbar.getProgress() > 1) {
                        if (!isClickIRButton) {
                            restartImage.setEnabled(false);
                        }
                        backThirtyImage.setEnabled(true);
                    } else {
                        if (!isClickIRButton) {
                            restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
                        }
                    }
                } else {
                    startTimeText.setVisibility(View.GONE);
                    onNowSmall.setVisibility(View.GONE);

                    // At the live edge, once the bar time passes the programme end and 5 s have
                    // gone by since creation or rotation, restart mode ends and the next programme
                    // is queried.
                    if (liveProgram != null && channelDetail != null) {
                        long programEndTime = OTTFormat.convertSimpleLong(liveProgram.getEndTime());
                        if (getFormatTime() > programEndTime
                                && System.currentTimeMillis() - mConfigurationChangeTime > 5000) { // 直播时间结束
                            isClickIRButton = false;
                            restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
                            queryChannelPlaybill(channelDetail.getId(), getFormatTime(), false, true);
                        } else {
                            DebugLog.debug("WODE_TAG", ">>>>>>>>>自动更新进度条条件不成立,getFormatTime() <= programEndTime");
                        }
                    } else {
                        DebugLog.debug("WODE_TAG", new StringBuilder()
                                .append(">>>>>>>>>自动更新进度条,此时liveProgram是否不为空:")
                                .append(liveProgram != null)
                                .append(",此时channelDetail是否不为空:")
                                .append(channelDetail == null ? false : true).toString());
                    }
                }

            } else if (TextUtils.equals(contentType, "BTV")) {

                // Runs once per instance: stores the shift time, shows the current NTP time and
                // starts a one-second tick that advances it.
                if (!isFirstSetEndTime) {

                    DebugLog.debug("dafewdfasf", "setShiftTime: " + duration);
                    GoogleCastHelper.getInstance().setShiftTime(duration);

                    String endTime = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "HH:mm:ss");
                    endTimeText.setText(endTime);
                    endTimemarkText.setText(endTime);
                    endTimeNext = NTPTime.queryNtpTime();
                    isFirstSetEndTime = true;
                    setNextTime();
                    handler.post(nextTimeTask);
                }
            } else {
                // VOD, NPVR and CUTV report seconds; labels are formatted from milliseconds.
                timeSeekbar.setProgress(progress);
                timeSeekbar.setMax(duration);

                startTimeText.setText(DateCalendarUtils.parseSec(progress * 1000));
                endTimeText.setText(DateCalendarUtils.parseSec(duration * 1000));
                endTimemarkText.setText(DateCalendarUtils.parseSec(duration * 1000));
                DebugLog.info(TAG, "progress: " + progress + " ,startTime: " + DateCalendarUtils.parseSec(progress * 1000));

                if (TextUtils.equals(contentType, "BTV")) {
                    if (liveProgram != null && channelDetail != null) {
                        long programEndTime = OTTFormat.convertSimpleLong(liveProgram.getEndTime());
                        if (getFormatTime() > programEndTime
                                && System.currentTimeMillis() - mConfigurationChangeTime > 5000) { // 直播时间结束
                            isClickIRButton = false;
                            restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
                            queryChannelPlaybill(channelDetail.getId(), getFormatTime(), false, true);
                        } else {
                            DebugLog.debug("WODE_TAG", ">>>>>>>>>自动更新进度条条件不成立,getFormatTime() <= programEndTime");
                        }
                    } else {
                        DebugLog.debug("WODE_TAG", new StringBuilder()
                                .append(">>>>>>>>>自动更新进度条,此时liveProgram是否不为空:")
                                .append(liveProgram != null)
                                .append(",此时channelDetail是否不为空:")
                                .append(channelDetail == null ? false : true).toString());
                    }
                }

            }

        }

    }

    /**
     * Creates the tick task, which refreshes the end labels and reposts itself every 1000 ms until
     * onDestroy removes it.
     */
    private void setNextTime() {
        nextTimeTask = new Runnable() {
            @Override
            public void run() {
                refushEndTimeTextview();
                handler.postDelayed(nextTimeTask, 1000);
            }
        };
    }

    /**
     * Advances endTimeNext by defaultPause and writes HH:mm:ss to both end labels, counting
     * locally instead of re-reading NTP time. Example: 12:00:00 reads 12:00:03 after three ticks.
     */
    public void refushEndTimeTextview() {
        if (endTimeText != null) {
            endTimeNext += defaultPause;
            endTimeText.setText(DateCalendarUtils.formatDate(endTimeNext, "HH:mm:ss"));
        }
        if (endTimemarkText != null) {
            endTimemarkText.setText(DateCalendarUtils.formatDate(endTimeNext, "HH:mm:ss"));
        }
    }

    /**
     * Applies an ok seek reply, PLTV as an absolute epoch second and other types as seconds;
     * whatever the result, it restarts the inherited query timer that back-to-live stops.
     */
    private void dealSetPosMessage(String messageJsonStr) {
        PlayReceiverCast playResult = JsonParse.toObject(PlayReceiverCast.class, messageJsonStr);
        boolean result  = playResult.getResult().equals("ok");
        if (result) {
            int progress = OTTFormat.convertInt(playResult.getProgress());

            if (TextUtils.equals(contentType, "PLTV")) {
                String startTime = DateCalendarUtils.formatDate(getFormatTime(), "HH:mm:ss");
                DebugLog.info(TAG, "progress: " + progress + " ,startTime: " + startTime);
                String endTime = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "HH:mm:ss");
                endTimeText.setText(endTime);
                endTimemarkText.setText(endTime);
                if (progress != 0) {
                    timeSeekbar.setProgress(progress - getStartTime());
                    startTimeText.setText(startTime);
                    startTimeText.setVisibility(View.VISIBLE);

                    if (timeSeekbar.getMax() - timeSeekbar.getProgress() >= 1) {
                        onNowSmall.setVisibility(View.VISIBLE);
                    }

                } else {
                    startTimeText.setVisibility(View.GONE);
                    onNowSmall.setVisibility(View.GONE);
                }

            } else {
                timeSeekbar.setProgress(progress);
                String startTime = DateCalendarUtils.parseSec(progress * 1000);
                startTimeText.setText(startTime);
                DebugLog.info(TAG, "progress: " + progress + " ,startTime: " + startTime);
            }

        }
        startQueryTimer();

    }

    /**
     * Epoch second at the left edge of the timeshift window: NTP seconds minus the shared shift
     * duration. Example: NTP 1,700,000,000,000 ms and shift 3600 give 1,699,996,400, and bar
     * position p maps to epoch second getStartTime() + p.
     */
    private int getStartTime() {
        long startTimeMillis = 0L;
        long ntpTime = NTPTime.queryNtpTime();

        long shiftDuration = GoogleCastHelper.getInstance().getShiftTime("getStartTime");
        startTimeMillis = (ntpTime / 1000 - shiftDuration);
        DebugLog.info(TAG, "ntpTime: " + ntpTime + " ,shiftDuration: " + shiftDuration
                + " ,startTime: " + startTimeMillis);

        return (int)startTimeMillis;
    }

    // 计算当前节目开始时间在进度条上的位置
    private int getIRPlaybillStartTimePosition(int totalDuration) {
        // Bar position of the live programme's start. A start before the window, or no programme
        // (start 0), gives the window edge totalDuration - length; otherwise totalDuration minus
        // the start's age in seconds, rounded up. Example: total 3600, length 3600: a start 600 s
        // ago gives 3000, one 10,000 s ago gives 0.
        long programStartTime = 0;
        if (liveProgram != null) {
            programStartTime = OTTFormat.convertSimpleLong(liveProgram.getStartTime());
        }

        int length = PlaybackUtils.getTimeshiftLength(channelDetail);
        long ntpTime = NTPTime.queryNtpTime();
        if (programStartTime < (ntpTime - (length * 1000))) {
            DebugLog.debug("WODE_TAG", ">>>>>>>进来咯IF:" + (totalDuration - length) + ",节目单开始时间:" + programStartTime);
            return totalDuration - length;
        }

        long startTimeMills = (int)Math.ceil(totalDuration - (ntpTime - programStartTime) * 1f / 1000);
        DebugLog.debug("WODE_TAG", ">>>>>>>进来咯ELSE:" + startTimeMills + ",节目单开始时间:" + programStartTime);
        return (int)startTimeMills;
    }

    /**
     * 当前节目单时间
     *
     * @return
     */
    private long getFormatTime() {
        // Epoch milliseconds under the thumb. Example: start 1,699,996,400 and progress 3000 give
        // 1,699,999,400,000.
        int startTime = getStartTime();
        int progress = timeSeekbar.getProgress();
        long formatTime = (startTime + progress) * 1000L;
        DebugLog.info(TAG, "startTime: " + startTime + " ,progress: " + progress + " ,formatTime: " + formatTime);
        return formatTime;
    }

    /**
     * Same cleanup as onQueryPlaybillListFail, so a failed request releases the single-flight
     * guard.
     */
    @Override
    public void onException(String exceptionID, Exception cause, BaseRequest request,
            String sessionId) {
        DebugLog.debug("adsfaewf", "dismissProgress");
        LoadingDialog.releaseLoading();
        isLoadingAllChannel = false;
        isQueryFromBackToLive = false;
    }

    /**
     * After the inherited refocus, broadcasts the castrefocus action with the previous cast
     * string.
     */
    @Override
    protected void refocusCastProgram() {
        super.refocusCastProgram();

        Intent intent = new Intent("com.huawei.ott.module.tv.activity.castrefocus");
        intent.putExtra("oldCastStr", oldCastStr);

        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                .sendBroadcast(intent);
    }

    /** 发直播指令 */
    public void sendTVCast(ChannelDetail channelDetail, List<PlaybillLite> playbillLiteList) {
        // Builds and sends a startplay message for the channel and liveProgram when Cast is
        // connected. Channels with timeshift and a positive length go out as PLTV with that length
        // stored as the shift time; others as BTV with timeshift controls hidden. The poster area
        // gives way to the loading layout, and isSendTVCast blocks list taps until the reply.
        DebugLog.debug(TAG, "sendTVCast()");

        if (castContext == null) {
            return;
        }

        if (castContext.getCastState() == CastState.CONNECTED) {
            DebugLog.debug(TAG, "sendTVCast(),CastState: " + castContext.getCastState());

            TVCastInfo tvCastInfo = new TVCastInfo();
            tvCastInfo.setAction("playcontrol");
            tvCastInfo.setType("startplay");
            boolean isSupportFFW = PlaybackUtils.isFastForwardIrSupported(channelDetail);
            boolean isSupportTstvFFW = PlaybackUtils.isFastForwardTstvSupported(channelDetail);
            timeSeekbar.setSupportFFW(isSupportFFW, isSupportTstvFFW);
            if (PlaybackUtils.isTstvSupported(channelDetail) && PlaybackUtils.getTimeshiftLength(channelDetail) > 0) {
                tvCastInfo.setContentType("PLTV");

                int length = PlaybackUtils.getTimeshiftLength(channelDetail);
                DebugLog.debug("dafewdfasf", "setShiftTime: " + length);
                GoogleCastHelper.getInstance().setShiftTime(length);
                tvCastInfo.setPltvlength(length+ "");
                // endTime first carries the programme start; it is overwritten with the programme
                // end below when channelDetail is set.
                tvCastInfo.setEndTime(liveProgram.getStartTime());
                startTimeText.setVisibility(View.VISIBLE);
                if (timeSeekbar.getMax() - timeSeekbar.getProgress() >= 1) {
                    onNowSmall.setVisibility(View.VISIBLE);
                }
                startTimeText.setText(null);

                backThirtyImage.setEnabled(true);
                restartImage.setEnabled(PlaybackUtils.isIrSupported(channelDetail));
                restartImage.setVisibility(View.VISIBLE);
                backThirtyImage.setVisibility(View.VISIBLE);
            } else {
                tvCastInfo.setContentType("BTV");
                startTimeText.setVisibility(View.GONE);
                onNowSmall.setVisibility(View.GONE);
                backThirtyImage.setEnabled(true);
                restartImage.setEnabled(false);
                restartImage.setVisibility(View.GONE);
                backThirtyImage.setVisibility(View.GONE);
            }
            // NTP milliseconds serve as the message id.
            String messageId = NTPTime.queryNtpTime() + "";
            tvCastInfo.setMessageId(messageId);
    
            if (channelDetail != null) {
                if (liveProgram.getPlaybillSeries() != null) {
                    tvCastInfo.setSeasonNO(liveProgram.getPlaybillSeries().getSeasonNo());
                    tvCastInfo.setSitcomNO(liveProgram.getPlaybillSeries().getSitcomNo());
                } else {
                    // Without series data, season and episode are sent as "0".
                    tvCastInfo.setSeasonNO("0");
                    tvCastInfo.setSitcomNO("0");
                }
                tvCastInfo.setPlaybillName(liveProgram.getName());
                tvCastInfo.setChannelID(channelDetail.getId());
                tvCastInfo.setChannelName(channelDetail.getName());
    
                tvCastInfo.setChannelLogo(GoogleCastHelper.getInstance().getChannelLogoUrl(channelDetail.getId()));
                tvCastInfo.setMediaID(ProgramRequests.getMediaIdForPlay(channelDetail));
                tvCastInfo.setPlaybillID(liveProgram.getId());
                tvCastInfo.setEndTime(liveProgram.getEndTime());
                // Guest sessions send no password.
                if (!SessionService.getInstance().getSession().isGuest()) {
                    tvCastInfo.setPassword(SessionService.getInstance().getSession().getCastPwd());
                }
                tvCastInfo.setPoster(PlaybillLiteMining.getPoster(liveProgram));
    
                channelProgramNameTextView.setText(liveProgram.getName());
                channelProgramNameTextView.setVisibility(View.VISIBLE);
    
                int seasonNo = 0;
                String sitcomNo = "-1";
                if (liveProgram.getPlaybillSeries() != null) {
                    seasonNo = OTTFormat.convertInt(liveProgram.getPlaybillSeries().getSeasonNo());
                    sitcomNo = floatFragmentUtils.padTwoDigits(liveProgram.getPlaybillSeries().getSitcomNo());
                }
    
                String dateStr = "";
                if (seasonNo > 0) {
                    dateStr = StringResolver.getInstance().
                            getString(OTTSDK.getApplicationContext().getResources(), R.string.season_episode, seasonNo, sitcomNo) + " | ";
                } else {
                    if (!sitcomNo.equals("-1")) {
                        dateStr = StringResolver.getInstance().
                                getString(OTTSDK.getApplicationContext().getResources(), R.string.episode, sitcomNo) + " | ";
                    }
                }
                String playBillTime = getPlaybillTime(liveProgram.getStartTime(), liveProgram.getEndTime());
                channelProgramInfoTextView.setText(dateStr + channelDetail.getName() + " | " + playBillTime);
            }

            String jsonStringCast = JsonParse.toJsonString(tvCastInfo);

            programPosterImage.setVisibility(View.GONE);
            channelLogoImage.setVisibility(View.GONE);
            channelProgramInfoTextView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            isSendTVCast = true;

            GoogleCastHelper.getInstance().sendMessage(castSession, jsonStringCast);

        }
    }


    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest,
            MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {

    }

    /**
     * Registers for receive.cast.refresh.ui on the local broadcast manager; the null check means
     * repeated calls from initData register only once.
     */
    protected void registerReceiver() {
        if (myReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("receive.cast.refresh.ui");
            myReceiver = new MyReceiver();
            DebugLog.info(TAG, "[Notification]", "registerReceiver");
            LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
        }
    }

    /**
     * Unregisters and clears the field, so a later registerReceiver registers again.
     */
    protected void unregisterReceiver() {
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    /**
     * LocalBroadcastManager delivers on the main thread; refresh broadcasts go to dealCastReceive
     * and other actions are ignored.
     */
    protected class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[Notification]", "intent action = " + action);
            switch (action) {
                case "receive.cast.refresh.ui":
                    dealCastReceive(intent);
                    break;
                default:
                    break;
            }
        }
    }

    interface PlayType {
        int TV = 1;
    }
}
