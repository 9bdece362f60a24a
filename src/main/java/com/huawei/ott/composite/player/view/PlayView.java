/*
 * Implements the main player view. It inflates the player layout, builds the player controller and
 * the UI components held in playerWrapper, and routes taps, gestures, player callbacks and handler
 * messages to them. Playback starts through startPlay or setPreviewPlay, which post preparation to
 * the handler. The controller then calls back onPrepared, onPlayStarted, onStreamStartPlay,
 * onCompletion or onErrorStatus, and each callback moves the shared play state machine and the
 * viewShowType string that later decisions read. Handler message 1 hides the controls 5 s after
 * the last touch, message 3 ends a timed preview, and message 4 toggles the controls. The view can
 * hand playback to the FloatView singleton and take it back, and it switches between small and
 * full screen by changing its own layout params, window flags and requested orientation.
 */
package com.huawei.ott.composite.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.PlayStateMachine;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.composite.player.callback.GestureHandler;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.composite.player.callback.Refreshable;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.NotificationHelper;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.cast.VodHelper;
import com.huawei.ott.composite.player.cast.VolumeController;
import com.huawei.ott.composite.player.component.PlayAdsOverlay;
import com.huawei.ott.composite.player.component.PlayBottomControl;
import com.huawei.ott.composite.player.component.PlayControlsView;
import com.huawei.ott.composite.player.component.PlayPromptManager;
import com.huawei.ott.composite.player.component.PlayViewRightPanel;
import com.huawei.ott.composite.player.component.SeekButtonsPanel;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.composite.player.control.DmpViewHandle;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.ads.control.AdsReportControl;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

/**
 * 播放View
 * <p>此类负责管理播放view内各个功能子控件。
 */
public class PlayView extends PlayViewPrompt implements GestureHandler.GestureCallback {

    /**
     * Read from the is_vod styled attribute in the constructor and true by default. It decides
     * whether the seek buttons may appear: showOrHideFullControlBar hides them for VOD views
     * unless the play type is 3, onStreamStartPlay shows them only when this is false or the type
     * is 3, and applyScreenMode shows them in full screen only when this is false.
     */
    boolean isVod = true;
    static final String TAG = PlayView.class.getSimpleName();

    /**
     * Static, so every PlayView instance shares it; savePlayable reassigns it to the "playable"
     * preferences file each time it runs.
     */
    private static SharedPreferences playablePreferences;

    /**
     * Stays null until showPauseAd inflates the pause ad stub for the first time. That is why
     * onSeekStart, playFromPause, startPlay and applyScreenMode check it for null before they
     * touch it.
     */
    private PlayerAdsView pauseAdsView;

    /**
     * Chosen in startPlayback and pausePlayback from one of two fixed page ids, depending on
     * whether DeviceInfo reports a tablet. resizePauseAd reuses the last chosen id when it
     * requests ads again.
     */
    String adsPageId;

    /**
     * Set by setClickUrl. openAdsPage reports it through AdsReportControl only when it is
     * non-empty.
     */
    private String adsClickUrl;

    /**
     * When set, a play type 4 item that finishes calls this listener's refresh in onPlayFinished
     * instead of showing the replay prompt.
     */
    private Refreshable tvodCompletionListener;

    /**
     * True only from onStreamStartPlay until the next startPlay, onCompletion, onError or
     * setListClickListener. The seek buttons and the picture-in-picture button use it to tell
     * whether frames are actually playing.
     */
    boolean isStreamStarted = false;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   attributes属性
     */
    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styled attribute array is read here and recycled at the end of the constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayView);
        isVod = typedArray.getBoolean(R.styleable.VideoPlayView_is_vod, true);
        // Order matters: inflateLayout sets surfaceView and bufferingLayout, and initPlayer then
        // passes surfaceView to the player controller and to the components it builds.
        inflateLayout();
        initPlayer();
        setupSurfaceListeners();
        DebugLog.debug(TAG, "playKPI");
        typedArray.recycle();
    }

    /**
     * Target of the ad click. openAdsPage opens it in a viewer only when it matches the web URL
     * pattern.
     */
    private String adsHref;

    // View state that only this class reads and writes.
    private boolean isFromFloatView;
    /**
     * Copied from isFromFloatView in initContent just before that flag is cleared. prepareAndPlay,
     * onDetach and the default auto-play listener read it, and the last two call startPlayback
     * again when it is set.
     */
    private boolean startedFromFloatView;
    /**
     * Read by startPlay and setPreviewPlay. When it is false, a start requested while the activity
     * is not in front is deferred, and an active float view is not asked to play.
     */
    private boolean floatSupported;
    /**
     * Set when startPlay, setPreviewPlay or restoreFromFloatView begins playback, and cleared by
     * resetPlayView and releasePlayer.
     */
    private boolean playRequested;
    /**
     * Records that playback must be restarted from the playable's URL the next time the activity
     * becomes visible. releasePlayerBeforeResume and the deferred paths of startPlay and
     * setPreviewPlay set it, and onActivityVisibilityChanged consumes and clears it.
     */
    private boolean pendingResume;
    /**
     * Set by initContent and cleared when a 360 VR video leaves full screen. While it is false,
     * handler message 1 does not hide anything.
     */
    private boolean contentReady;
    /**
     * Set when a play type 9 item completes. handleMessage case 4 then toggles the controls
     * normally instead of only hiding the subscribe panel.
     */
    private boolean adsEnded;
    /**
     * Set when a preview completes and cleared when a new preview starts. While it is set,
     * messages 1 and 4 keep the subscribe panel hidden.
     */
    private boolean isPreviewEnd;
    /**
     * onPlayFinished notifies the switch listener only while this is false. cancelEpisodeSwitch
     * and switchNextEpisode set it; handleCompletion and the skip-ad click clear it before
     * finishing.
     */
    private boolean playNextDisabled;
    /**
     * Set by onScreenChange(true) and switchScreen(true). While it is set, the back button does
     * not just leave full screen: onBackClick goes straight to handleBack and the activity is
     * finished.
     */
    private boolean forcedFullScreen;
    /**
     * Mirrors activity visibility and is updated in onActivityVisibilityChanged. onPlayStarted
     * stops the player again if the stream starts while the activity is hidden.
     */
    private boolean isOnFront = true;
    /**
     * A value of -1 means the small-screen size has not been captured yet. onActivityResume fills
     * in both values from the layout params at the first layout, and applyScreenMode restores them
     * when leaving full screen.
     */
    private int smallHeight = -1;
    private int smallWidth = -1;
    /**
     * On phones, the last orientation value that onScreenChanged requested.
     */
    private int screenOrientation;
    /**
     * Accumulated 360 VR viewing angles in degrees, driven by onFullScreenScroll. Only the
     * vertical angle is clamped, to the range -90 to 90.
     */
    private float vrHorizontalAngle;
    private float vrVerticalAngle;

    /**
     * 开始播放
     */
    final void startPlayback() {

        // The right panel gets the current channel before prepareAndPlay rebuilds the menus, so
        // channel-based popups match the playable.
        if (playerWrapper.getRightPanel() != null) {
            playerWrapper.getRightPanel().setChannel(playable.getChannel());
        }
        prepareAndPlay();
        registerReceivers();

        // If the controller reports state 200, the view goes to state machine state 1, which
        // onViewReset answers by resuming. The button then shows "not playing" and the pause ad
        // stub is prepared.
        if (dmpPlayController.getPlayState() == 200) {
            playStateMachine.setPlayState(1);
            playerWrapper.getBottomControl().setPlaying(false);
            showPauseAd();
            // 如果手动触发过广告开始加载，这里就不会再次触发加载
            if (!pauseAdsView.isShown()) {
                // One of two fixed page ids is chosen by device class; pausePlayback chooses it
                // the same way.
                adsPageId = DeviceInfo.isPad() ? "01120103" : "01120104";
                AdsLoader.getInstance().requestAds(pauseAdsView, adsPageId);
            }
        } else if (100 == dmpPlayController.getPlayState()) {
            playerWrapper.getBottomControl().setPlaying(true);
        }
        bufferingLayout.setVisibility(GONE);
        // A hidden surface is made visible so that its surface gets created. A surface that is
        // already visible is attached to the controller again through setDisplay.
        if (surfaceView.getVisibility() != VISIBLE) {
            surfaceView.setVisibility(VISIBLE);
        } else {
            dmpPlayController.setDisplay(surfaceView);
        }

        // For play type 7, the subscribe overlay is shown and message 3 is posted after the
        // remaining preview seconds. For example, leftPreviewLength 45 schedules it in 45000 ms,
        // and handleMessage then calls onPreviewEnd. previewStartTime lets resumePlay measure
        // elapsed preview time.
        if (playable.getPlayType() == 7) {
            DebugLog.debug(TAG, "leftPreviewLength=" + playable.getLeftPreviewLength());
            playerWrapper.getBottomControl().showSubscribeOverlay(playable, isFullScreen);
            postDelayedMessage(3, playable.getLeftPreviewLength() * 1000L);
            previewStartTime = System.currentTimeMillis();
        }

        // Play type 9 content always shows the ads overlay once playback starts.
        if (playable.getPlayType() == 9) {
            playerWrapper.getAdsOverlay().setAdsVisibility(VISIBLE);
        }
    }

    private void handleBack() {
        DebugLog.debug(TAG, "back");
        // Clears the stored program date so the next player session does not reuse it.
        com.huawei.ott.util.PreferenceStore.setProgramDate("");
        // Status 4 is reported with the current play type, except when getPlayType returns -1.
        int playType = getPlayType();
        if (-1 != playType) {
            listenerContainer.getPlayerListener().onChangeStatus(4, playType);
        }

        // The player is released before the hosting activity is finished. context must be an
        // Activity here, otherwise the cast throws ClassCastException.
        releasePlayer();
        ((Activity) context).finish();
    }

    private void enterFullScreen() {
        // Unlike onScreenChanged, this switches only the layout, the control modes and the window
        // flag. It does not request a new orientation or change system UI visibility.
        isFullScreen = true;
        ViewGroup.LayoutParams vgParams = this.getLayoutParams();
        vgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(vgParams);
        playerWrapper.getTopControl().setTopBarVisibility(true, forcedFullScreen);
        playerWrapper.getBottomControl().setFullScreenMode(playable, true);
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Message 1 is the auto-hide message; posting it here hides the full-screen controls after
        // 5 seconds.
        postDelayedMessage(1, 5000L);
    }

    private void handleCompletion() {
        // Guards against a completion callback arriving after the playable was cleared; nothing is
        // updated in that case.
        if (null == playable) {
            DebugLog.debug(TAG, "playable is null");
            return;
        }
        DebugLog.info(TAG, "[Notification]", "[doCompletion]");
        playerWrapper.getRightPanel()
                .hidePopup();

        // For every type except 9, the position jumps to the duration so the progress bar ends
        // full. Ads keep their real position because onPlayFinished subtracts it from the
        // remaining ads time.
        if (9 != playable.getPlayType()) {
            playStateMachine.setCurrentPosition(playStateMachine.getDuration());
        }
        playerWrapper.getBottomControl()
                .updateProgress(playable, playStateMachine.getCurrentPosition(), playStateMachine.getDuration(),
                        playStateMachine.getPlayState(), -1);
        // State 3 marks the item as finished. onActivityVisibilityChanged does not resume playback
        // while in this state.
        playStateMachine.setPlayState(3);
        updateControlVisibility();
        // For a type 8 item with another trailer left, the switch listener starts the next trailer
        // index. With 3 trailers and current index 1, 3 > 2, so index 2 starts; at index 2, 3 > 3
        // is false and the next branch is tried.
        if (8 == playable.getPlayType() && playable.getVideoVOD()
                .getTrailerList()
                .size()
                > (playable.getVideoVOD()
                .getCurrentTrailer() + 1)) {
            playerWrapper.getRightPanel()
                    .hidePopup();
            listenerContainer.getSwitchListener()
                    .onStartPosition(playable.getVideoVOD()
                            .getCurrentTrailer() + 1);
        } else if (isDownloadVodPlayable() && (playable.getVideoVOD()
                .getEpisodeList()
                .size()
                > (playable.getVideoVOD()
                .getCurrentEpisode() + 1))) {
            playerWrapper.getRightPanel()
                    .hidePopup();
            playStateMachine.setPlayState(3);
            // The finished episode's bookmark is recorded before the playable is changed to the
            // next one.
            recordBookmark(playable);
            // This temporary Playable carries only the current episode's download task id and play
            // type 6. Its sole use is the start report.
            Playable nextPlayable = new Playable();
            int currentEpisode = playable.getVideoVOD()
                    .getCurrentEpisode();
            VODBean vodBean = playable.getVideoVOD()
                    .getEpisodeList()
                    .get(currentEpisode);
            nextPlayable.setVideoVOD(playable.getVideoVOD());
            nextPlayable.setDownloadTaskId(vodBean.getTaskId());
            nextPlayable.setPlayType(6);
            reportStart(nextPlayable);
            // Resets the finished episode's stored bookmark to zero.
            vodBean.setBookmarkTime(0);
            VODBean nextVODBean = playable.getVideoVOD()
                    .getEpisodeList()
                    .get(currentEpisode + 1);
            String playUrl = nextVODBean.getPlayURL();
            int bookMark = nextVODBean.getBookmarkTime();
            String mediaId = nextVODBean.getMediaId();
            // The episode index and VOD are advanced before startPlay, so the title and the next
            // completion see the new episode.
            playable.getVideoVOD()
                    .setCurrentEpisode(currentEpisode + 1);
            playable.getVideoVOD()
                    .setVOD(nextVODBean);
            playable.setDownloading(nextVODBean.isDownloading());
            playable.setVideoCodec(nextVODBean.getVideoCodec());
            setTitleFullTextView(playable);
            playerWrapper.getBottomControl()
                    .setControlVisibility(GONE);
            // The next episode starts from its own bookmark and media id.
            startPlay(playUrl, bookMark, mediaId);
        } else if (playable.getNextPVRBean() != null) {
            // For PVR items with a next recording, switchToNextPvr decides per play type how to
            // continue.
            switchToNextPvr();
        } else {
            // Clearing the flag here makes onPlayFinished notify the switch listener about the
            // finished item.
            playNextDisabled = false;
            onPlayFinished();
        }
    }

    /**
     * Fits the picture to the view's current size in the scale mode the user chose.
     */
    private void adjustSurfaceSize() {
        // The stored scale mode defaults to 1 when no preference exists. The view's current width
        // and height and the 360 VR flag are passed so the controller can size the picture.
        dmpPlayController.setScreenMode(PlayerPreference.getInstance().getInt("SCALE_MODE", 1), getWidth(),
                getHeight(), is360VRVideo);
    }

    private void startPlaying() {
        // Holds the device awake while playback runs.
        getWakeLock().acquire();
        adjustSurfaceSize();
        // State 2 is the playing state; onViewReset answers it by pausing.
        playStateMachine.setPlayState(2);
        playerWrapper.getBottomControl()
                .setPlaying(true);
        if (null != playable) {
            if (null != listenerContainer.getPlayerListener()) {
                listenerContainer.getPlayerListener()
                        .onChangeStatus(0, playable.getPlayType());
            }
            // A time-shift channel (play type 2) records time-shift state 1 when playback starts.
            if (2 == playable.getPlayType()) {
                timeShiftState = 1;
            }
        }
        // Starts the once-per-second timer built in initPlayer, which calls updatePlayStatus on
        // every tick.
        playStateMachine.startSeekBarTimer();

        if (dmpPlayController.isBlackout()) {
            showBlackoutPrompt();
        }

    }

    private void switchToNextPvr() {
        // Nothing is switched if the playable is missing.
        if (null == playable) {
            DebugLog.debug(TAG, "playable is null");
            return;
        }

        // For play type 3, the next PVR bean is handed to the PVR listener, which performs the
        // switch.
        if (3 == playable.getPlayType()) {
            playerWrapper.getRightPanel()
                    .hidePopup();
            if (null != listenerContainer.getPvrListener()) {
                listenerContainer.getPvrListener()
                        .onSwitchPVR(playable.getNextPVRBean());
            }
        }

        // For play type 6, the next recording plays in place, like a downloaded episode: the
        // current one is finished, its bookmark saved, a start reported and the next URL started
        // from 0.
        if (6 == playable.getPlayType()) {
            playerWrapper.getRightPanel()
                    .hidePopup();
            playStateMachine.setPlayState(3);
            recordBookmark(playable);

            Playable nextPlayable = new Playable();
            PVRBean pvrBean = playable.getPVRTask();
            nextPlayable.setDownloadTaskId(pvrBean.getTaskId());
            nextPlayable.setPlayType(6);
            reportStart(nextPlayable);
            pvrBean.setBookmarkTime(0);

            PVRBean nextPvrBean = playable.getNextPVRBean();
            // If there is no next bean, only an error is logged. The state is already 3 and the
            // bookmark already recorded at this point.
            if (null != nextPvrBean) {
                String playUrl = nextPvrBean.getPlayURL();
                playable.setDownloading(nextPvrBean.isDownloading());
                playable.setPVRTask(nextPvrBean);
                playable.setVideoCodec(nextPvrBean.getVideoCodec());
                setTitleFullTextView(playable);
                setPlayNextClickable(getPlayNextView());
                playerWrapper.getBottomControl()
                        .setControlVisibility(GONE);
                startPlay(playUrl, 0, null);
            } else {
                DebugLog.error(TAG, "nextPVRBean is null,can not switch to next pvr");
            }
        }
    }

    private void showPauseAd() {
        // The stub exists only until its first inflate. After that findViewById no longer finds it
        // and the view inflated earlier is reused. The ad view stays invisible until shown.
        ViewStub adViewStub = (ViewStub) findViewById(PlayerViewIds.stub_pause_ad);
        if (adViewStub != null) {
            pauseAdsView = (PlayerAdsView) adViewStub.inflate();
        }
        pauseAdsView.setVisibility(View.INVISIBLE);
    }

    private void initGestureDetector() {
        // The GestureHandler reports volume, brightness, seek and VR gestures back to this class
        // through GestureCallback, and the GestureDetector feeds it the raw touch events.
        gestureController = new GestureHandler(context);
        gestureController.setListener(this);
        detector = new GestureDetector(context, gestureController);

    }

    private void updatePreviewControls() {
        // For play type 7 the top bar of the current screen mode is hidden.
        if (null != playable && 7 == playable.getPlayType()) {
            if (isFullScreen) {
                playerWrapper.getTopControl()
                        .setFullTopVisibility(View.GONE);
            } else {
                playerWrapper.getTopControl()
                        .setSmallTopVisibility(View.GONE);
            }
        }
    }


    private void updateTrailerControls() {
        // For play type 8 the top bar of the current mode is hidden and the VOD play state is
        // shown. updatePlayStatus also calls this on every timer tick while a preview plays.
        if (null != playable && 8 == playable.getPlayType()) {

            if (isFullScreen) {
                playerWrapper.getTopControl()
                        .setFullTopVisibility(View.GONE);
            } else {
                playerWrapper.getTopControl()
                        .setSmallTopVisibility(View.GONE);
            }

            playerWrapper.getBottomControl()
                    .showVodPlayState(playable);
        }
    }

    private void startDownload() {
        // Without a download listener a tap does nothing, not even the failure toast.
        if (null == listenerContainer.getDownloadListener()) {
            return;
        }
        // The content id depends on the play type: 5 takes the current episode's VOD id, 0 the VOD
        // id, 4 the current program id and 3 the PVR id. Any other type leaves it null, so the
        // failure toast is shown.
        String contentId = null;
        if (null != playable) {
            if (5 == playable.getPlayType()) {
                if (!CollectionUtil.isEmpty(playable.getVideoVOD()
                        .getEpisodeList())) {
                    contentId = playable.getVideoVOD()
                            .getEpisodeList()
                            .get(playable.getVideoVOD()
                                    .getCurrentEpisode())
                            .getVODId();
                }
            } else if (0 == playable.getPlayType()) {
                contentId = playable.getVideoVOD()
                        .getVOD()
                        .getVODId();
            } else if (4 == playable.getPlayType()) {
                contentId = playable.getChannel()
                        .getCurrentProgramBean()
                        .getProgramId();
            } else if (3 == playable.getPlayType()) {
                contentId = playable.getPVRTask()
                        .getPVRId();
            }
        }
        int playBitrate = dmpPlayController.getPlayBitrate();

        DebugLog.debug(TAG, "contentId=" + contentId, "playBitrate=" + playBitrate);
        // A download needs both a content id and a positive bitrate. The button is disabled so
        // that repeated taps do not send a second request.
        if (null != contentId && playBitrate > 0) {
            playerWrapper.getTopControl()
                    .getDownloadButton()
                    .setEnabled(false);
            listenerContainer.getDownloadListener()
                    .onDownload(contentId, playBitrate);
        } else {
            ToastManager.showToast(StringResolver.getInstance()
                    .getString(getResources(), PlayerStringResources.add_downloading_failed));
        }
    }

    private void startRecord() {
        if (null == listenerContainer.getPvrListener()) {
            return;
        }
        // A selected record button means a recording already exists, so it is updated. Otherwise
        // the full-screen bar is hidden, a recording is created, and immersive system UI is
        // applied again.
        if (playerWrapper.getTopControl()
                .getRecordButton()
                .isSelected()) {
            listenerContainer.getPvrListener()
                    .updatePVR();
        } else {
            showOrHideFullControlBar(View.GONE);
            listenerContainer.getPvrListener()
                    .createPVR();
            applySystemUiVisibility();
        }
    }

    private void shareContent() {
        // The guest flag is stored as a Boolean parameter; guests are sent to login instead of the
        // share panel.
        Object obj = PlayerParameter.getParam(PlayerParameter.Name.isGuest);
        if (obj != null && (Boolean) obj) {
            listenerContainer.getPlayerListener()
                    .onLogin();
        } else {
            playerWrapper.getRightPanel()
                    .showSharePanel(listenerContainer.getShareInfo());
            showOrHideFullControlBar(View.GONE);
        }
    }

    private void startTimeShift() {
        // Guests are sent to login; signed-in users start time shift and the full-screen bar is
        // hidden.
        Object obj = PlayerParameter.getParam(PlayerParameter.Name.isGuest);
        if (obj != null && (Boolean) obj) {
            listenerContainer.getPlayerListener()
                    .onLogin();
        } else {
            listenerContainer.getPlayerListener()
                    .onStartShift();
            showOrHideFullControlBar(View.GONE);
        }
    }

    private void onPlayFinished() {
        if (null == playable) {
            DebugLog.error(TAG, "playable is null");
            return;
        }
        // State 3 is set first so that later checks on the state machine see a finished item.
        playStateMachine.setPlayState(3);
        int playType = playable.getPlayType();
        // For play type 5 the replay prompt appears only after the last episode. With 10 episodes
        // and current index 9, 10 == 9 + 1, so replay is shown; earlier episodes show no prompt
        // here.
        if (playType == 5) {
            if (playable.getVideoVOD()
                    .getEpisodeList()
                    .size()
                    == (playable.getVideoVOD()
                    .getCurrentEpisode() + 1)) {
                DebugLog.info(TAG, "The last episode , showReplayView");
                playerWrapper.getPromptManager()
                        .showReplay(isFullScreen);
                viewShowType = "replay";
            }
        } else if (9 == playable.getPlayType()) {
            // The ads duration is kept in seconds and the position in milliseconds, and division
            // binds first. For example, 60 - 15000 / 1000 leaves 45 seconds of ads.
            long durationInSecond =
                    playStateMachine.getAdsDuration() - playStateMachine.getCurrentPosition() / 1000;
            DebugLog.info(TAG,
                    "Duration is " + durationInSecond + "vodtype:" + VodHelper.getVodType(playable.getVideoVOD()));
            playStateMachine.setAdsDuration(durationInSecond);
            // Skipping all ads marks both the last-ad and last-head-ad flags, so the checks below
            // treat this ad as the final one.
            if (playable.isSkipAllAds()) {
                playable.setLastAds(true);
                playable.setLastHeadAds(true);
            }
            // For VOD type 1 the replay prompt depends on the last episode. Otherwise it depends
            // on whether this was the last ad.
            if (VodHelper.getVodType(playable.getVideoVOD()) == 1) {
                if (playable.getVideoVOD()
                        .getEpisodeList()
                        .size()
                        == (playable.getVideoVOD()
                        .getCurrentEpisode() + 1)) {
                    DebugLog.info(TAG, "The last episode , showReplayView");
                    showReplayView();
                }
            } else if (playable.isLastAds()) {
                DebugLog.info(TAG, "The last tail ads , showReplayView");
                showReplayView();
            }
        } else if (0 == playable.getPlayType()) {
            // isLastAds returns a Boolean that may be null. Null means the VOD played without ads,
            // so replay is shown. Otherwise replay needs both the last-ads and last-head-ads
            // flags.
            if (playable.isLastAds() == null) {
                DebugLog.info(TAG, "vod finished without ads at all , showReplayView");
                showReplayView();
            } else if (playable.isLastAds() && playable.isLastHeadAds()) {
                DebugLog.info(TAG, "The last tail ads , showReplayView");
                showReplayView();
            }
        } else if (4 == playable.getPlayType()) {
            // For play type 4, a registered completion listener refreshes instead of showing the
            // replay prompt.
            if (null != tvodCompletionListener) {
                tvodCompletionListener.refresh();
            } else {
                DebugLog.info(TAG, "Non feature-film , showReplayView");
                showReplayView();
            }
        } else {
            DebugLog.info(TAG, "Non feature-film , showReplayView");
            showReplayView();
        }
        // The IR state is passed on only for play type 2.
        playerWrapper.getBottomControl()
                .updateControls(playable, isFullScreen,
                        2 == playable.getPlayType() && playable.isClickIRButton());
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        // Receivers are unregistered and the player released before listeners are told, so a
        // listener that starts new content begins from a released player.
        unregisterReceivers();
        releasePlayer();
        // The switch listener is skipped when the page cancelled the automatic move to the next
        // item.
        if (!playNextDisabled && null != listenerContainer.getSwitchListener()) {
            listenerContainer.getSwitchListener()
                    .onPlayableChange(playable);
        }
        listenerContainer.getPlayerListener()
                .onChangeStatus(3, playable.getPlayType());
    }


    private void openAnthology() {
        // The full-screen bar is hidden even when there is no playable and so nothing opens.
        showOrHideFullControlBar(View.GONE);
        if (null != playable) {

            // Play types 1, 2 and 7 open the mini EPG. Type 5 and downloaded VOD open the episode
            // selector. Types 3 and 6 open the PVR panel. Any other type opens nothing.
            if (2 != playable.getPlayType() && 1 != playable.getPlayType()
                    && 7 != playable.getPlayType()) {
                if (5 != playable.getPlayType() && !isDownloadVodPlayable()) {
                    if (3 == playable.getPlayType()
                            || 6 == playable.getPlayType()) {
                        playerWrapper.getRightPanel()
                                .showPvrPanel(playable.getPVRTask(), playable.getPVRBeanList(),
                                        playable.getParentPVRTaskName(), playable.getPlayType(),
                                        pvrItemClickListener);
                    }
                } else {
                    playerWrapper.getRightPanel()
                            .showEpisodeSelector(playable.getVideoVOD(), playable.getVideoVOD()
                                    .getCurrentEpisode(), episodeClickListener, isDownloadVodPlayable());
                }
            } else {
                playerWrapper.getRightPanel()
                        .showMiniEpg();
            }

        }
    }

    private void showBitrateList() {
        // Opens the bitrate popup and hides the full-screen bar so the two do not overlap.
        playerWrapper.getRightPanel()
                .showBitratePopup();
        showOrHideFullControlBar(View.GONE);
    }

    private void restoreBtvPosition(boolean supportFFW) {
        // Leaves the live edge for a type 2 item: the BTV flag is cleared and the PLTV length
        // copied into the state machine.
        if (2 == playable.getPlayType()) {
            playStateMachine.setIsPlayingBTV(false);
        }
        playStateMachine.setPltvLength(playable.getChannel()
                .getPLTVLength());
        // Seek bars and gestures get the channel's fast-forward support, because rewinding from
        // live moves into a region where that support applies.
        if (null != gestureController) {
            gestureController.setVolumeEnabled(supportFFW);
            gestureController.setCutvSessionCheck(false);
            gestureController.setGestureType(playable.getPlayType());
        }
        playerWrapper.getBottomControl()
                .getFullSeekBar()
                .setSupportRightSlide(supportFFW);
        playerWrapper.getBottomControl()
                .getFullSeekBar()
                .setPlayType(playable.getPlayType());
        playerWrapper.getBottomControl()
                .getSmallSeekBar()
                .setSupportRightSlide(supportFFW);
        playerWrapper.getBottomControl()
                .getSmallSeekBar()
                .setPlayType(playable.getPlayType());

        // The timer is stopped before the position is set so a tick cannot overwrite it.
        // onSeekComplete restarts it.
        playStateMachine.stopSeekBarTimer();

        int duration = dmpPlayController.getDuration();
        // Jumps 30 s back from the end. For example, duration 7200000 ms gives 7170000.
        int seekPosition = duration - 30000;
        playStateMachine.setCurrentPosition(seekPosition);
        playStateMachine.setDuration(duration);
        viewHandle.seekTo(seekPosition);
        playerWrapper.getBottomControl()
                .updateProgress(playable, playStateMachine.getCurrentPosition(), playStateMachine.getDuration(),
                        playStateMachine.getPlayState(), -1);
    }

    private void showProgramInfo() {
        // With no PVR listener, no details page opens, but the bar is still hidden at the end.
        if (null != listenerContainer.getPvrListener()) {
            String channelId = null;
            if (null != playable && null != playable.getChannel()) {
                channelId = playable.getChannel()
                        .getChannelId();
            }
            // For play type 4 the program id and times are sent with position 0. Every other case
            // sends the current position and no program fields.
            if (null != playable && 4 == playable.getPlayType()) {
                listenerContainer.getPvrListener()
                        .playWithDetails(context, 0L, channelId, playable.getCurrentProgramId(),
                                playable.getProgramStartTime(), playable.getProgramEndTime());
            } else {
                listenerContainer.getPvrListener()
                        .playWithDetails(context, getCurrentPostion(), channelId, null, null, null);
            }
        }
        showOrHideFullControlBar(View.GONE);
    }

    private void handleViewClick(int viewId) {
        // Value 6 is the orientation that onScreenChanged requests on phones when it enters full
        // screen.
        if (viewId == PlayerViewIds.image_view_play_change_to_full) {
            onScreenChanged(true, 6, false);
        } else if (viewId == PlayerViewIds.text_view_play_bitrate) {
            showBitrateList();
        } else if (viewId == PlayerViewIds.image_view_play_setting) {
            showSettings();
        } else if (viewId == PlayerViewIds.image_view_play_start_pause_full
                || viewId == PlayerViewIds.image_view_play_start_pause_small) {
            onViewReset();
        } else if (viewId == PlayerViewIds.linear_layout_play_trailer_root) {
            updateTrailerControls();
        } else if (viewId == PlayerViewIds.image_view_play_program_info) {
            showProgramInfo();
        } else if (viewId == PlayerViewIds.text_view_play_trailer || viewId == PlayerViewIds.player_ads_view) {
            openAdsPage();
        } else if (viewId == PlayerViewIds.image_view_play_ad_full) {
            onScreenChanged(true, 6, false);
        } else if (viewId == PlayerViewIds.skip_ad_view) {
            // Skipping an ad marks all ads as skipped, moves the position to the end and releases
            // the controller directly. onPlayFinished then runs its type 9 branch with the whole
            // ad treated as watched.
            if (playable != null) {
                playable.setSkipAllAds(true);
            }
            playStateMachine.setCurrentPosition(playStateMachine.getDuration());
            dmpPlayController.releasePlayer();
            playerWrapper.getAdsOverlay()
                    .setAdsVisibility(GONE);
            playNextDisabled = false;
            onPlayFinished();
        } else if (viewId == PlayerViewIds.image_view_play_restart_catchup_small
                || viewId == PlayerViewIds.image_view_play_restart_catchup_full) {
            restartProgram();
        } else if (viewId == PlayerViewIds.play_full_reward_thirty) {
            // Forward 30 s. Fast-forward support comes from the PVR task for type 3 and from the
            // channel for types 2 and 4. Other types are assumed to support it.
            int currentPosition = playStateMachine.getCurrentPosition();
            int duration = playStateMachine.getDuration();
            boolean isSupportFFW;
            boolean isChannel;
            boolean isTvod = false;
            if (playable.getPlayType() == 3) {
                isSupportFFW = playable.getPVRTask()
                        .isSupportFFW4NPVR();
                isChannel = false;
            } else if (playable.getPlayType() == 2) {
                isSupportFFW = playable.getChannel()
                        .isSupportFFW4TSTV();
                isChannel = true;
            } else {
                if (playable.getPlayType() == 4) {
                    isSupportFFW = playable.getChannel()
                            .isSupportFFW4CUTV();
                    isTvod = true;
                } else {
                    isSupportFFW = true;
                }
                isChannel = false;
            }
            // The jump is refused without fast-forward support, except for a type 4 item still
            // inside both the free-forward window and the bookmark. Only type 4 shows the toast.
            // Example: window 120 s, bookmark 60 s, position 150000 ms is past both, so the toast
            // shows and nothing seeks.
            if (!isSupportFFW
                    && (!isTvod || currentPosition >= playable.getChannel()
                    .getSupportCUTVTimelengthOfFFFB() * 1000
                    && currentPosition >= playable.getBookmark() * 1000)) {
                if (isTvod) {
                    showFastForwardToast();
                }
            } else if (isChannel) {
                if (duration - currentPosition > 1000) {
                    currentPosition += 30000;
                    if (currentPosition > duration) {
                        if (playable.isClickIRButton()) {
                            viewHandle.seekIRToBTV(duration);
                        } else {
                            viewHandle.seekTo(duration);
                        }
                        playStateMachine.setIsPlayingBTV(true);
                    } else {
                        viewHandle.seekTo(currentPosition);
                    }
                }
            } else {
                // For a type 4 item without fast-forward, a jump that would cross both limits
                // stops at the larger limit and shows the toast. Window 120 s, bookmark 60 s and
                // position 100000 give 130000, so the seek goes to 120000.
                if (isTvod && currentPosition + 30000
                        > playable.getChannel()
                        .getSupportCUTVTimelengthOfFFFB() * 1000
                        && currentPosition + 30000 > playable.getBookmark() * 1000 && !isSupportFFW) {
                    showFastForwardToast();
                    playStateMachine.setCurrentPosition(Math.max(
                            playable.getChannel()
                                    .getSupportCUTVTimelengthOfFFFB() * 1000,
                            playable.getBookmark() * 1000));
                    dmpPlayController.seekTo(Math.max(
                            playable.getChannel()
                                    .getSupportCUTVTimelengthOfFFFB() * 1000,
                            playable.getBookmark() * 1000));
                    playerWrapper.getBottomControl()
                            .setPlaying(true);
                    playStateMachine.setPlayState(2);
                    listenerContainer.getPlayerListener()
                            .onChangeStatus(playStateMachine.getPlayState(), playable.getPlayType());
                    viewShowType = "playing";
                    if (null != playable) {
                        playerWrapper.getBottomControl()
                                .updateProgress(playable, playStateMachine.getCurrentPosition(),
                                        playStateMachine.getDuration(), playStateMachine.getPlayState(), -1);
                    }
                } else {
                    // All other cases move 30 s forward, capped at the duration, and mark the
                    // state as playing so the button and listeners agree.
                    currentPosition += 30000;
                    playStateMachine.setCurrentPosition(currentPosition > duration ? duration : currentPosition);
                    dmpPlayController.seekTo(currentPosition <= duration ? currentPosition : duration);
                    playerWrapper.getBottomControl()
                            .setPlaying(true);
                    playStateMachine.setPlayState(2);
                    listenerContainer.getPlayerListener()
                            .onChangeStatus(playStateMachine.getPlayState(), playable.getPlayType());
                    viewShowType = "playing";
                    if (null != playable) {
                        playerWrapper.getBottomControl()
                                .updateProgress(playable, playStateMachine.getCurrentPosition(),
                                        playStateMachine.getDuration(), playStateMachine.getPlayState(), -1);
                    }
                }
            }
            // After any jump, the seek buttons re-check whether they should be enabled.
            playerWrapper.getSeekButtons()
                    .updateButtonsEnabled();
        } else if (viewId == PlayerViewIds.play_full_back_thirty) {
            // Back 30 s. The fast-forward flag matters here only because restoreBtvPosition
            // applies it to seek bars and gestures.
            int currentPosition = playStateMachine.getCurrentPosition();
            int duration = playStateMachine.getDuration();

            boolean isSupportFFW = true;
            if (playable.getPlayType() == 3) {
                isSupportFFW = playable.getPVRTask()
                        .isSupportFFW4NPVR();
            } else if (playable.getPlayType() == 2) {
                isSupportFFW = playable.getChannel()
                        .isSupportFFW4TSTV();
            } else if (playable.getPlayType() == 4) {
                isSupportFFW = playable.getChannel()
                        .isSupportFFW4CUTV();
            }

            if (playable.getPlayType() == 2) {
                // For type 2 at the live edge, restoreBtvPosition steps back from the end. IR
                // playback may not go before the later of the PLTV window start and the IR program
                // start. Example: duration 7200000 ms with PLTV 3600 s gives the bound 3600000.
                if (playStateMachine.isPlayingBTV()) {
                    restoreBtvPosition(isSupportFFW);
                } else if (playable.isClickIRButton()) {
                    currentPosition -= 30000;
                    if (currentPosition < Math.max(
                            duration - playable.getChannel()
                                    .getPLTVLength() * 1000,
                            playStateMachine.getIRPlaybillStartTimePosition())) {
                        viewHandle.seekTo(Math.max(
                                duration - playable.getChannel()
                                        .getPLTVLength() * 1000,
                                playStateMachine.getIRPlaybillStartTimePosition()));
                    } else {
                        viewHandle.seekTo(currentPosition);
                    }
                } else {
                    currentPosition -= 30000;
                    if (currentPosition < duration - playable.getChannel()
                            .getPLTVLength() * 1000) {
                        viewHandle.seekTo(duration - playable.getChannel()
                                .getPLTVLength() * 1000);
                    } else {
                        viewHandle.seekTo(currentPosition);
                    }
                }
            } else {
                // Other play types clamp at 0 and are marked as playing.
                currentPosition = currentPosition - 30000;
                if (currentPosition < 0) {
                    playStateMachine.setCurrentPosition(0);
                    dmpPlayController.seekTo(0);
                } else {
                    playStateMachine.setCurrentPosition(currentPosition);
                    dmpPlayController.seekTo(currentPosition);
                }
                playerWrapper.getBottomControl()
                        .setPlaying(true);
                playStateMachine.setPlayState(2);
                listenerContainer.getPlayerListener()
                        .onChangeStatus(playStateMachine.getPlayState(), playable.getPlayType());
                viewShowType = "playing";
                if (null != playable) {
                    playerWrapper.getBottomControl()
                            .updateProgress(playable, playStateMachine.getCurrentPosition(),
                                    playStateMachine.getDuration(), playStateMachine.getPlayState(), -1);
                }
            }
            playerWrapper.getSeekButtons()
                    .updateButtonsEnabled();
        } else {
            // Any other id is passed to both handlers; each one ignores ids it does not recognize.
            handleButtonClick(viewId);
            handlePromptClick(viewId);
        }
    }

    public void showReplayView() {
        DebugLog.info(TAG, "showReplayView " + isFullScreen);

        // The ads overlay is hidden first so it cannot cover the replay prompt.
        playerWrapper.getAdsOverlay()
                .setAdsVisibility(GONE);
        // While casting, no prompt appears on this device, but viewShowType still becomes
        // "replay".
        if (!casted) {
            playerWrapper.getPromptManager()
                    .showReplay(isFullScreen);
            if (!isFullScreen) {
                playerWrapper.getTopControl()
                        .getSmallTopLayout()
                        .setVisibility(VISIBLE);
            }
        }

        viewShowType = "replay";
    }


    private void switchToFloatWindow(boolean isGoBackToLauncher) {
        // From Android M the float window needs overlay permission. Without it the settings page
        // opens, the "float_view" preference is stored, and nothing else happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            DebugLog.info(TAG, "[Behavior]", "Settings.canDrawOverlays");
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
            PlayerPreference.getInstance()
                    .putBoolean("float_view", true);
        } else {
            // The float view is created first. Then this view releases its own state and the
            // activity is finished; the argument tells the float view whether to return to the
            // launcher.
            createFloatView(isGoBackToLauncher);
            releaseForInit();
            ((Activity) context).finish();
        }
    }


    private void showSettings() {
        // Whether a cast is being sent decides which options the settings panel offers.
        playerWrapper.getRightPanel()
                .showSettingPanel(isSendingCastState(), playable);
        showOrHideFullControlBar(View.GONE);
    }


    private void handleButtonClick(int buttonId) {
        if (PlayerViewIds.image_view_play_shift == buttonId) {
            startTimeShift();
        } else if (PlayerViewIds.image_view_play_record == buttonId) {
            startRecord();
        } else if (PlayerViewIds.image_view_play_download == buttonId) {
            startDownload();
        } else if (PlayerViewIds.image_view_play_share == buttonId) {
            shareContent();
        } else if (PlayerViewIds.image_view_play_anthology == buttonId) {
            openAnthology();
        } else if (PlayerViewIds.image_view_play_float_small == buttonId
                || PlayerViewIds.image_view_play_float_full == buttonId
                || PlayerViewIds.play_float_small == buttonId) {
            // The float button goes to switchToFloatWindow without any checks on the current
            // playback.
            switchToFloatWindow(false);
        } else if (PlayerViewIds.image_view_play_pip_small == buttonId
                || PlayerViewIds.image_view_play_pip_full == buttonId
                || PlayerViewIds.play_pip_small == buttonId) {

            // Picture-in-picture checks, in order: overlay permission, then audio channels
            // (content type "AUDIO_CHANNEL"), then whether the stream has started. If it has not
            // started, a loading toast shows when viewShowType is "playing" and a not-playing
            // toast otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                DebugLog.info(TAG, "[Behavior]", "Settings.canDrawOverlays");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                PlayerPreference.getInstance()
                        .putBoolean("float_view", true);
            } else if (null != playable.getChannel() && "AUDIO_CHANNEL".equals(playable.getChannel()
                    .getContentType())) {
                ToastManager.showToast(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext()
                                .getResources(), PlayerStringResources.pip_click_radio));
            } else if (isStreamStarted) {
                switchToFloatWindow(true);
            } else if ("playing".equals(viewShowType)) {
                ToastManager.showToast(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext()
                                .getResources(), PlayerStringResources.pip_click_loading));
            } else {
                ToastManager.showToast(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext()
                                .getResources(), PlayerStringResources.pip_click_not_playing));
            }
        } else if (PlayerViewIds.image_view_play_back_small == buttonId
                || PlayerViewIds.image_view_play_back_full == buttonId
                || PlayerViewIds.ad_play_back_small == buttonId) {
            onBackClick();
        }
    }

    private void openAdsPage() {
        DebugLog.info(TAG, "go to the advertisement web page");

        // Opening the page and reporting the click are independent: either one can happen without
        // the other.
        if (null != adsHref && Patterns.WEB_URL.matcher(adsHref)
                .matches()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(adsHref));
            context.startActivity(intent);
        }
        if (!TextUtils.isEmpty(adsClickUrl)) {
            new AdsReportControl().reportByUrl(adsClickUrl);
        }
    }

    private void showOrHideFullControlBar(int visible) {
        DebugLog.debug(TAG, "showOrHideFullControlBar");
        // This calls the parent's method on purpose. This class's own override calls back into
        // this method in full screen, so calling it here would recurse.
        super.setControlFullLayoutVisibility(visible);
        playerWrapper.getTopControl()
                .setFullTopVisibility(visible);
        // While casting, only the top bar follows the requested visibility; the bottom bar and
        // seek buttons stay as they are.
        if (!casted && !isSendingCast) {
            playerWrapper.getBottomControl()
                    .setControlVisibility(visible);
            // Because && binds tighter than ||, the seek buttons are hidden for a VOD view unless
            // the type is 3, and for any view whose stream has not started. Otherwise they follow
            // the visibility.
            if (isVod && playable.getPlayType() != 3 || !isStreamStarted) {
                playerWrapper.getSeekButtons()
                        .setLayoutVisibility(View.GONE);
            } else {
                playerWrapper.getSeekButtons()
                        .setLayoutVisibility(visible);
            }

            playerWrapper.getBottomControl()
                    .showFullState(visible, playable, viewShowType);
            return;
        }
        DebugLog.debug(TAG, "isCasted, should not show control bar.");
    }

    private void setVODPreviewInfo(Playable playable) {
        // 先清空预览图数据
        playerWrapper.getPromptManager()
                .clearPreviewInfo();
        // Preview pictures come from the current episode for type 5 when the index is inside the
        // list, and from the VOD for type 0. Other types keep the cleared, empty state.
        if (null != playable && null != playable.getVideoVOD()) {
            VideoVOD videoVOD = playable.getVideoVOD();
            if (5 == playable.getPlayType() && !CollectionUtil.isEmpty(videoVOD.getEpisodeList())
                    && videoVOD.getEpisodeList()
                    .size()
                    > videoVOD.getCurrentEpisode()) {
                VODBean episodeVOD = videoVOD.getEpisodeList()
                        .get(videoVOD.getCurrentEpisode());
                playerWrapper.getPromptManager()
                        .setPreviewPicUrls(episodeVOD.getPreviewPicUrls());
            } else if (0 == playable.getPlayType()) {
                playerWrapper.getPromptManager()
                        .setPreviewPicUrls(videoVOD.getVOD()
                                .getPreviewPicUrls());
            } else {
                DebugLog.debug("TAG", "not vod and not series, do not set preview pictures.");
            }
        }
    }

    @Override
    public void releasePlayerBeforeResume() {
        DebugLog.debug(TAG, "releasePlayerBeforeResume()");
        // The URL is captured before the release and written back afterwards. The playable
        // therefore still carries it when onActivityVisibilityChanged restarts playback.
        String currentPlayingUrl = null == playable ? null : playable.getPlayURL();
        // A restart is wanted unless the play state is 300.
        pendingResume = 300 != getPlayState();
        viewHandle.setPlayingBeforeStop(false);
        dmpPlayController.releasePlayer();
        if (null != playable && !TextUtils.isEmpty(currentPlayingUrl)) {
            playable.setPlayURL(currentPlayingUrl);
        }
    }

    public void stopProgressUpdate() {
        // The progress timer stops and the controls are redrawn for the current mode without IR
        // state.
        playStateMachine.stopSeekBarTimer();
        playerWrapper.getBottomControl()
                .updateControls(playable, isFullScreen, false);

    }

    protected void initPlayer() {
        // The gesture detector is built before the controller, and setupSurfaceListeners runs only
        // after this whole method has finished.
        initOrientationHelper();
        initSeekBarListener();
        initGestureDetector();

        // When the float view is on, its controller and state machine are reused and bound to this
        // view's surface, so playback continues without a new player. LiveRecommendView always
        // gets its own controller.
        if (FloatView.getInstance().isFloatOn && !(this instanceof LiveRecommendView)) {
            isFromFloatView = true;
            dmpPlayController = FloatView.getInstance()
                    .getPlayController();
            dmpPlayController.initData(surfaceView, this);
        } else {
            dmpPlayController = new DmpPlayController(surfaceView, this);
        }
        // The state machine belongs to the controller, so a reused float-view controller also
        // brings its state.
        playStateMachine = dmpPlayController.getPlayStateMachine();
        playerWrapper = new PlayerComponents();
        playerWrapper.setPromptManager(new PlayPromptManager(this, cancelListener));
        playerWrapper.setControlsView(new PlayControlsView(this, context, isVod));
        playerWrapper.setSeekButtons(new SeekButtonsPanel(this));
        playerWrapper.setAdsOverlay(new PlayAdsOverlay(this, context));
        playerWrapper.setBottomControl(
                new PlayBottomControl(this, context, seekBarChangeListener, dmpPlayController));
        playerWrapper.setRightPanel(
                new PlayViewRightPanel(this, context, playChannelCallback, dmpPlayController));
        playerWrapper.setSurfaceView(surfaceView);
        // The count is Integer.MAX_VALUE milliseconds, about 24.8 days, with a 1 s interval. In
        // effect the timer ticks updatePlayStatus once a second until it is stopped.
        playStateMachine.setSeekBarTimer(new CountDownTimer(2147483647L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                updatePlayStatus();
            }

            @Override
            public void onFinish() {
                playStateMachine.stopSeekBarTimer();
            }
        });
        // With the float view on, controls are drawn right away with no playable. Otherwise the
        // bottom bar stays hidden until content arrives.
        if (FloatView.getInstance().isFloatOn) {
            if (null != playable && playable.isVODPreview() && playable.isSubscribed()) {
                playable.setSubscribeOrLoginListener(retryClickListener);
            }
            playerWrapper.getBottomControl()
                    .updateControls(null, this.isFullScreen, false);
        } else {
            playerWrapper.getBottomControl()
                    .setControlVisibility(GONE);
        }
        // Audio focus on the music stream is requested without a focus listener. The current
        // volume percent becomes the starting value for volume gestures.
        AudioManager audioManager = (AudioManager) (context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE));
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        volumeController = new VolumeController(audioManager);
        currentVolume = volumeController.getVolumePercent();
        setBackgroundColor(ColorResolver.getInstance()
                .getColor(context.getResources(), R.color.C01));
        // The view handle is built last because it needs both the finished component set and the
        // controller.
        viewHandle = new DmpViewHandle(context, playerWrapper, dmpPlayController);
    }

    protected void prepareAndPlay() {
        // Marks the view as playing and schedules auto-hide of the controls 5 s later. It reads
        // playable without a null check, so callers need content set first.
        playerWrapper.getPromptManager()
                .hideTopPrompt();
        viewShowType = "playing";
        postDelayedMessage(1, 5000L);
        updateTopControlVisibility(VISIBLE);
        playerWrapper.getTopControl()
                .updateMenusForPlayable(playable);
        // A subscribed preview gets the retry listener so its subscribe button restarts full
        // playback.
        if (playable.isVODPreview() && playable.isSubscribed()) {
            playable.setSubscribeOrLoginListener(retryClickListener);
        }
        playerWrapper.getBottomControl()
                .showVodState(playable, isFullScreen, startedFromFloatView);
        // While casting, the casted prompt shows and watchlist options are enabled only for play
        // type 1. Without casting they are always enabled.
        if (isSendingCastState()) {
            playerWrapper.getPromptManager()
                    .showCasted(castName);
            playerWrapper.getBottomControl()
                    .setWatchlistOptionsEnabled(playable.getPlayType() == 1);
        } else {
            playerWrapper.getBottomControl()
                    .setWatchlistOptionsEnabled(true);
        }
        if (playStateMachine.isLoading()) {
            showLoading();
        }
    }

    protected void inflateLayout() {
        // The layout is attached to this view. surfaceView and bufferingLayout must be set before
        // initPlayer uses them.
        LayoutInflater.from(context)
                .inflate(R.layout.playview, this, true);
        surfaceView = (SurfaceView) findViewById(PlayerViewIds.surface_play);
        bufferingLayout = (RelativeLayoutExt) findViewById(PlayerViewIds.relative_layout_prompt_black);
    }

    public boolean hasPlaySucceeded() {
        boolean isPlaySuccess = playStateMachine.isPlaySuccess();
        DebugLog.debug(TAG, "isPlaySuccess = " + isPlaySuccess);
        // && binds first: playback counts as successful when it succeeded locally without sending
        // a cast, or whenever a cast session has started.
        return isPlaySuccess && !isSendingCast || GoogleCastHelper.getInstance()
                .isCastStarted();
    }

    public boolean supportsFastForward() {
        boolean isSupportFFW = true;
        // With no playable, fast forward is reported as unsupported. Otherwise the same per-type
        // flags as handleViewClick apply, and other types default to true.
        if (null == playable) {
            return false;
        }

        if (playable.getPlayType() == 3) {
            isSupportFFW = playable.getPVRTask()
                    .isSupportFFW4NPVR();
        } else if (playable.getPlayType() == 2) {
            isSupportFFW = playable.getChannel()
                    .isSupportFFW4TSTV();
        } else if (playable.getPlayType() == 4) {
            isSupportFFW = playable.getChannel()
                    .isSupportFFW4CUTV();
        }
        return isSupportFFW;
    }

    @Override
    public void resumePlay() {
        DebugLog.debug(TAG, "resumePlay");
        // The work is posted to the handler, so it runs on the handler's thread after callers
        // return.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playStateMachine.isPlaySuccess()) {
                    DebugLog.debug(TAG, "playStateMachine is not play success.");
                    return;
                }
                // A preview is not resumed once its time has run out. For example, 40 s elapsed
                // against a 30 s preview length returns early.
                if (playable.getPlayType() == 7) {
                    long curTime = System.currentTimeMillis();
                    if ((int) (curTime - previewStartTime) / 1000 >= playable.getPreviewLength()) {
                        DebugLog.debug(TAG, "PREVIEW,  useTime >= previewLength.");
                        return;
                    }
                }

                // The play state is reset only when the program is not blacked out.
                if (!dmpPlayController.isBlackout()) {
                    resetPlayState();
                }
                playerWrapper.getPromptManager()
                        .hideTopPrompt();
                // If the surface is not ready, the view is prepared again, the timer restarted and
                // the surface made visible so it gets created.
                if (!playerWrapper.isSurfaceReady()) {
                    prepareAndPlay();
                    playStateMachine.startSeekBarTimer();
                    surfaceView.setVisibility(View.VISIBLE);
                }
                // A type 2 item paused at the live edge seeks to the end instead of resuming the
                // stale point.
                if (playable.getPlayType() == 2 && playStateMachine.isPlayingBTV()) {
                    dmpPlayController.seekTo(playStateMachine.getDuration());
                } else {
                    dmpPlayController.start();
                }
                playerWrapper.getBottomControl()
                        .setPlaying(true);
                playStateMachine.setPlayState(2);
                listenerContainer.getPlayerListener()
                        .onChangeStatus(playStateMachine.getPlayState(), playable.getPlayType());
                viewShowType = "playing";
                // The cast prompt and watchlist rules match prepareAndPlay.
                if (isSendingCastState()) {
                    playerWrapper.getPromptManager()
                            .showCasted(castName);
                    playerWrapper.getBottomControl()
                            .setWatchlistOptionsEnabled(playable.getPlayType() == 1);
                } else {
                    playerWrapper.getBottomControl()
                            .setWatchlistOptionsEnabled(true);
                }
                if (dmpPlayController.isBlackout()) {
                    showBlackoutPrompt();
                }
            }
        });
    }

    public void onActivityResume() {
        DebugLog.info(TAG, "onActivityResume");
        orientationHelper.sensorEnabled = true;
        // The small-screen size is captured only once, at the first layout pass after a resume.
        // The listener removes itself so it runs once.
        if (smallHeight == -1) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    smallHeight = getLayoutParams().height;
                    smallWidth = getLayoutParams().width;
                }
            });
        }
        playerWrapper.getTopControl()
                .refresh();
    }

    public void onBackClick() {
        // In non-forced full screen, any item except PVR types 3 and 6 just returns to small
        // screen with orientation 1. Forced full screen and types 3 and 6, which initContent opens
        // in full screen, leave the player.
        if (isFullScreen && !forcedFullScreen) {
            if (null == playable
                    || 3 != playable.getPlayType() && 6 != playable.getPlayType()) {
                onScreenChanged(false, 1, false);
                return;
            }
        }
        handleBack();
    }

    protected void restartProgram() {
        // Restart is ignored while casting.
        if (casted || isSendingCast) {
            return;
        }
        if (null != playable) {
            if (2 == playable.getPlayType()) {
                playStateMachine.setIsPlayingBTV(false);
            }

            if (null != playable.getChannel()) {
                ProgramBean programBean = playable.getChannel()
                        .getCurrentProgramBean();
                if (null != programBean) {
                    playStateMachine.setPltvLength(playable.getChannel()
                            .getPLTVLength());
                    // The time-shift bound is NTP now minus the channel's PLTV length. A program
                    // that ended before it can no longer be replayed, so the back-to-live dialog
                    // is shown.
                    long programEndTime = OTTFormat.convertSimpleLong(programBean.getEndTime());
                    long tsTVBoundsTime =
                            NTPTime.queryNtpTime() - playable.getChannel()
                                    .getPLTVLength() * 1000L;
                    if (programEndTime < tsTVBoundsTime) {
                        DebugLog.debug("PTAG",
                                "onClick restartIcon programEndTime < tsTVBoundsTime =>>> showSwitchLiveTVConfirmDialog");
                        showIRBackToBTVDialog();
                        return;
                    }
                    DebugLog.debug(TAG,
                            ">>>>ExecuteIR PlayChannel........channelID:" + playable.getChannel()
                            .getChannelId() + ",playbillID:" + programBean.getProgramId() + ",mediaID:"
                            + playable.getMediaId());
                    // The seek bars and gestures get the channel's IR fast-forward support, and
                    // lastProgress is reset so slide limits start fresh.
                    boolean isSupportFFW4IR = playable.getChannel()
                            .isSupportFFW4IR();
                    lastProgress = 0;
                    if (null != gestureController) {
                        gestureController.setVolumeEnabled(isSupportFFW4IR);
                        gestureController.setCutvSessionCheck(false);
                        gestureController.setGestureType(playable.getPlayType());
                    }
                    playerWrapper.getBottomControl()
                            .getFullSeekBar()
                            .setSupportRightSlide(isSupportFFW4IR);
                    playerWrapper.getBottomControl()
                            .getFullSeekBar()
                            .setPlayType(playable.getPlayType());
                    playerWrapper.getBottomControl()
                            .getSmallSeekBar()
                            .setSupportRightSlide(isSupportFFW4IR);
                    playerWrapper.getBottomControl()
                            .getSmallSeekBar()
                            .setPlayType(playable.getPlayType());

                    long programStartTime = OTTFormat.convertSimpleLong(programBean.getStartTime());
                    int duration = dmpPlayController.getDuration();
                    DebugLog.debug(TAG,
                            "ntp time:" + NTPTime.queryNtpTime() + ",programStartTime:" + programStartTime
                                    + ",duration:" + duration);
                    long durationLong = duration;
                    // The seek position counts back from the end by the time since the program
                    // started. Duration 7200000 ms with a start 1200000 ms ago gives 6000000. A
                    // start before the bound is clamped to the window start.
                    int seekPosition =
                            (int) (durationLong - (NTPTime.queryNtpTime() - programStartTime));
                    // 节目开始时间早于允许回看的最早时间点时，从最早时间点播放
                    if (programStartTime < tsTVBoundsTime) {
                        seekPosition = (int) (durationLong - playable.getChannel()
                                .getPLTVLength() * 1000L);
                    }

                    playerWrapper.getPromptManager()
                            .showLoading(isFullScreen);
                    // The timer stops before the position is set, so a tick cannot overwrite it
                    // before onSeekComplete restarts it.
                    playStateMachine.stopSeekBarTimer();
                    playStateMachine.setCurrentPosition(seekPosition);
                    playStateMachine.setDuration(duration);

                    // The first restart enters IR mode through seekToIR. Later restarts are plain
                    // seeks because the flag is already set.
                    if (!playable.isClickIRButton()) {
                        viewHandle.seekToIR(seekPosition);
                    } else {
                        viewHandle.seekTo(seekPosition);
                    }

                    playable.setClickIRButton(true);

                    playerWrapper.getBottomControl()
                            .updateProgress(playable, playStateMachine.getCurrentPosition(),
                                    playStateMachine.getDuration(), playStateMachine.getPlayState(), 0);
                } else {
                    DebugLog.error(TAG, "programBean is null");
                }
            } else {
                DebugLog.error(TAG, "playable.getChannel() is null");
            }
        } else {
            DebugLog.error(TAG, "playable is null");
        }
    }

    public void playFromPause() {
        // Resumes the player and tells the listener about the switch. The pause ad is hidden
        // except for play type 9.
        viewHandle.onPlayPlayer();
        listenerContainer.getPlayerListener()
                .onSwitchStatus(getPlayType());
        if (null != pauseAdsView && playable.getPlayType() != 9) {
            pauseAdsView.setVisibility(GONE);
        }
    }

    public void restoreFromFloatView() {
        DebugLog.info(TAG, "FloatView.isFloatOn=" + FloatView.getInstance().isFloatOn);
        isFromFloatView = true;
        playRequested = true;
        // Takes over the float view's playable. Because && binds first, the controller is paused
        // when it is a hard codec in state 100, or in any codec when in state 200.
        playable = FloatView.getInstance()
                .getPlayable();
        if (dmpPlayController.isHardCodec() && dmpPlayController.getPlayState() == 100
                || dmpPlayController.getPlayState() == 200) {
            dmpPlayController.pause(false);
        }
        dmpPlayController.setDestroyView(false);
        // With no playable, the controller stays paused and the view is not set up.
        if (null == playable) {
            DebugLog.debug(TAG, "playable is null");
            return;
        }
        // initContent sees isFromFloatView set, so it skips the loading prompt and keeps the IR
        // flags. It then copies the flag into startedFromFloatView.
        initContent(playable);
        startPlaying();
        startPlayback();
        if (dmpPlayController.isBlackout()) {
            showNotice(PlayerStringResources.program_blackout);
        }
        // The float view is marked as not showing once this view owns playback.
        FloatView.getInstance()
                .setShowing(false);
        // A hard-codec player in state 100 starts right away when the surface is ready. Otherwise
        // it is flagged so it starts once the surface appears.
        if (dmpPlayController.isHardCodec() && dmpPlayController.getPlayState() == 100) {
            if (playerWrapper.isSurfaceReady()) {
                dmpPlayController.start();
            } else {
                // 如果要自动播放的话，还需要将下面两个字段设置成true
                viewHandle.setPlayingBeforeStop(true);
                playStateMachine.setStartPlay(true);
            }
        }
    }


    public void releaseDmpPlayer() {
        dmpPlayController.releasePlayer();
    }

    /**
     * 取消试看结束的定时消息
     */
    public void cancelPreviewTimeout() {
        // Message 3 is the one handleMessage routes to onPreviewEnd.
        handler.removeMessages(3);
    }

    /**
     * 显示系统栏
     */
    protected void showSystemUi() {
        int sdkVersion = Build.VERSION.SDK_INT;

        // Both branches clear all system UI flags, which brings the status and navigation bars
        // back. Versions up to Honeycomb are left unchanged.
        if (sdkVersion > Build.VERSION_CODES.HONEYCOMB && sdkVersion < Build.VERSION_CODES.KITKAT) {
            ((Activity) context).getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((Activity) context).getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(0);
        }
    }

    /** An episode switch that the page does not allow: the finished play asks for no next one. */
    public void cancelEpisodeSwitch() {
        // onPlayFinished reads the flag. handleCompletion and the skip-ad click clear it again.
        playNextDisabled = true;
    }

    public void switchNextEpisode() {
        int size = playable.getVideoVOD()
                .getEpisodeList()
                .size();
        int currentEpisode = playable.getVideoVOD()
                .getCurrentEpisode();
        int total = playable.getVideoVOD()
                .getEpisodeTotalCount();
        DebugLog.debug(TAG, "switchNextEpisode ： episodeListSize = " + size + " currentEpisode= " + currentEpisode
                + " total= " + total);
        // For play type 5 with a later episode in the list, the selector index moves forward and
        // the switch listener starts it. With size 10 and current 3, index 4 starts.
        if (5 == playable.getPlayType()) {
            int episodeListSize = playable.getVideoVOD()
                    .getEpisodeList()
                    .size();
            int nextEpisode = currentEpisode + 1;
            if (episodeListSize > nextEpisode) {
                DebugLog.info(TAG, "onSwitchEpisode SERIES " + currentEpisode);
                if (null != playerWrapper.getRightPanel()
                        .getEpisodeSelector()) {
                    playerWrapper.getRightPanel()
                            .getEpisodeSelector()
                            .setSelectIndex(nextEpisode);
                }
                playerWrapper.getRightPanel()
                        .hidePopup();
                listenerContainer.getSwitchListener()
                        .onStartPosition(playable.getVideoVOD()
                                .getCurrentEpisode() + 1);
                return;
            }
        }
        // Without a next episode, the ads overlay is hidden and the item finishes with no
        // next-item notification.
        playerWrapper.getAdsOverlay()
                .setAdsVisibility(GONE);
        playNextDisabled = true;
        onPlayFinished();
    }

    @Override
    public void onProgramEnded() {
        // Only play type 7 reacts: the preview timeout is cancelled, the preview flag cleared, the
        // view reset and playback stopped.
        if (null != playable && playable.getPlayType() == 7) {
            handler.removeMessages(3);
            playable.setVODPreview(false);
            resetPlayView();
            stopPlayback();
            playStateMachine.setPlayState(3);
        }
    }

    @Override
    protected void updatePlayStatus() {
        super.updatePlayStatus();
        // Each timer tick refreshes the preview buttons. The subscribe button is enabled only
        // while the network is normal.
        if (null != playable && playable.isVODPreview()) {
            playerWrapper.getBottomControl()
                    .setPreviewButtonListener(!NetUtil.isNetworkAbnormal(), retryClickListener);
            updateTrailerControls();
        }
    }

    @Override
    public void showFastForwardToast() {
        // The parent's handling runs first; the toast is added on top.
        super.showFastForwardToast();
        DebugLog.info(TAG, "cutvFastForwardNotAllowedToast()");
        ToastManager.showToast(StringResolver.getInstance()
                .getString(getResources(), PlayerStringResources.cutv_fast_forward_not_allowed_toast));
    }


    @Override
    public void pausePlayback() {
        super.pausePlayback();
        DebugLog.info(TAG, "pausePlayback()");
        // Chooses the pause ad page id the same way startPlayback does.
        adsPageId = DeviceInfo.isPad() ? "01120103" : "01120104";

        if (null != playable) {
            // Types 1, 9 and 8 and VOD previews get no pause ad. For the others the ad view is
            // inflated, loaded when not shown, and registered with the component set.
            if (playable.getPlayType() != 1 && playable.getPlayType() != 9 && !playable.isVODPreview()
                    && playable.getPlayType() != 8) {
                DebugLog.info(TAG, "Showing adv view");
                showPauseAd();
                // 如果手动触发过广告开始加载，这里就不会再次触发加载
                if (!pauseAdsView.isShown()) {
                    AdsLoader.getInstance().requestAds(pauseAdsView, adsPageId);
                }
                playerWrapper.setPauseAdsView(pauseAdsView);
            }
            viewHandle.onPausePlayer();
            // A paused type 2 item is no longer at the live edge, so resumePlay will start it
            // instead of seeking to the end.
            if (playable.getPlayType() == 2) {
                playStateMachine.setIsPlayingBTV(false);
            }
            listenerContainer.getPlayerListener()
                    .onPlayStatus(playable.getPlayType());
        } else {
            DebugLog.error(TAG, "playable is null");
        }

    }


    /**
     * 隐藏系统栏
     */
    @Override
    protected void applySystemUiVisibility() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Versions from Honeycomb up to KitKat use the older flag value. KitKat and later hide the
        // navigation bar with sticky immersive mode.
        if (sdkVersion > Build.VERSION_CODES.HONEYCOMB && sdkVersion < Build.VERSION_CODES.KITKAT) {
            ((Activity) context).getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((Activity) context).getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Hide navigation bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void resetFloatState() {
        // Hides the float buttons and clears the float capability.
        playerWrapper.getTopControl()
                .setFloatButtonsVisible(false);
        setFloat(false);
    }

    @Override
    public void setControlFullLayoutVisibility(int visible) {
        DebugLog.debug(TAG, "visible=" + visible);
        super.setControlFullLayoutVisibility(visible);
        // Each time the controls appear, the program name is refreshed for the current position.
        if (visible == View.VISIBLE) {
            playerWrapper.getTopControl()
                    .refreshProgramName(playable, listenerContainer.getPvrListener(), getCurrentPostion());
        }
        // Full screen goes through showOrHideFullControlBar. In small screen the top bar always
        // follows, but the bottom bar stays unchanged while casting.
        if (isFullScreen) {
            showOrHideFullControlBar(visible);
        } else {
            playerWrapper.getTopControl()
                    .setSmallTopVisibility(visible);
            if (casted || isSendingCast) {
                DebugLog.debug(TAG, "isCasted, should not show control bar.");
                return;
            }
            playerWrapper.getBottomControl()
                    .setControlVisibility(visible);
            playerWrapper.getBottomControl()
                    .showSmallState(visible, playable, viewShowType);
        }
    }

    @Override
    public void hideLoading() {
        // Hides only the loading indicator of the prompt manager.
        playerWrapper.getPromptManager()
                .hideLoading();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DebugLog.info(TAG, "ev.getAction()=" + ev.getAction() + "ev.getX()" + ev.getX() + "ev.getY()" + ev.getY()
                + "getWidths()" + getWidths() + "getHeights()" + getHeights());
        if (isFullScreen) {
            // In full screen, touches within 10 px of the right screen edge, between y 85 and 100
            // px above the bottom, are refused and do not touch the auto-hide timer. On a 1080 px
            // wide screen that means x above 1070.
            if ((ev.getX() > (getWidths() - 10)) && ((ev.getY() > 85.0F)
                    && (ev.getY() < (getHeights() - 100)))) {
                return false;
            }
            // Touching cancels auto-hide, and lifting or cancelling the touch schedules it again 5
            // s later. The small screen does the same without the edge strip.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                handler.removeMessages(1);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                postDelayedMessage(1, 5000L);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(1);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            postDelayedMessage(1, 5000L);
        }
        return super.dispatchTouchEvent(ev);

    }

    public void savePlayable(Playable dplayable) {
        // The playable is serialized with Gson under the key "playable". commit writes
        // synchronously, so the stored value is current when the method returns. initContent calls
        // this for every new playable.
        playablePreferences = context.getSharedPreferences("playable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = playablePreferences.edit();
        Gson gson = new Gson();
        String playablestr = gson.toJson(dplayable);
        editor.putString("playable", playablestr);
        editor.commit();
    }


    public void onScreenChange(boolean isFull) {
        // True marks full screen as forced and only switches the layout. False still calls
        // onScreenChanged with full screen true, using orientation 6 from Jelly Bean MR2 onwards
        // and 0 before it.
        if (isFull) {
            forcedFullScreen = isFull;
            enterFullScreen();
        } else {
            int screen;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                screen = 6;
            } else {
                screen = 0;
            }
            DebugLog.info(TAG, ",screenChange: " + screen);
            onScreenChanged(true, screen, false);
        }
    }

    /**
     * 获取手机屏幕的高度
     * <p/>
     * Get mobile screen height
     *
     * @return 屏幕的高度
     */
    public int getHeights() {
        // Returns the height of the whole default display, not of this view.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);
        return dm.heightPixels;
    }

    public PlayStateMachine getPlayStateMachine() {
        return playStateMachine;
    }

    public int getPlayStatus() {
        return playStateMachine.getPlayStatus();
    }

    /**
     * 获取手机屏幕宽度
     * <p/>
     * Get mobile screen width
     *
     * @return 屏幕的宽度
     */
    public int getWidths() {
        // Returns the width of the whole default display, not of this view.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 点击事件监听 此方法，为播放器View UI控件的统一入口。
     *
     * @param view 点击的view
     */
    @Override
    public void onClick(View view) {

        // Taps are ignored when they follow too quickly on another tap. The two 30 s seek buttons
        // are exempt, so every tap on them seeks.
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        // 防止重复点击
        if (!DealSecondClickUtil.isFastDoubleClick() || view.getId() == PlayerViewIds.play_full_reward_thirty || view
                .getId() == PlayerViewIds.play_full_back_thirty) {
            handleViewClick(view.getId());
        }
    }


    @Override
    public void onCompletion() {
        DebugLog.debug(TAG, "onCompletion");
        // Completion ends the stream, so the seek buttons hide.
        isStreamStarted = false;
        playerWrapper.getSeekButtons()
                .setLayoutVisibility(GONE);
        // A completed preview goes to onPreviewEnd while isVODPreview is still true, so its prompt
        // uses the replay variant. The flag is cleared only afterwards.
        if (null != playable && playable.isVODPreview()) {
            DebugLog.info(TAG, "It was playing preview !");
            onPreviewEnd();
            isPreviewEnd = true;
            playable.setVODPreview(false);
        } else {
            // A finished type 9 item records that ads ended and hides the overlay before the
            // normal completion logic runs.
            if (null != playable && 9 == playable.getPlayType()) {
                adsEnded = true;
                playerWrapper.getAdsOverlay()
                        .setAdsVisibility(GONE);
            }
            handleCompletion();
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        DebugLog.info(TAG, "[Device_Config_Changed]", "onConfigurationChanged");
        // A language from player parameters overrides the resource locale before the parent
        // handles the change. Android N and later use setLocale; older versions set the locale
        // field.
        Object lan = PlayerParameter.getParam(PlayerParameter.Name.language);
        DebugLog.debug(TAG, "language=" + lan);
        Configuration config = getResources().getConfiguration();
        if (lan != null) {
            Locale locale = new Locale((String) lan);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        super.onConfigurationChanged(newConfig);
        DebugLog.debug(TAG, "getResources().getConfiguration().orientation=" + config.orientation);
        DebugLog.debug(TAG, "configurate language=" + config.locale.getLanguage());
    }

    @Override
    public void onError(int what, int extra, Object msg) {
        // Errors end the stream, so the seek buttons hide before the parent handles the error.
        isStreamStarted = false;
        playerWrapper.getSeekButtons()
                .setLayoutVisibility(GONE);
        super.onError(what, extra, msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the controller is suspended and was not paused before the suspension, its
        // paused-before-suspend record is reset.
        if (dmpPlayController.isSuspend() && !dmpPlayController.getIsPausedBeforeSuspend()) {
            dmpPlayController.resetIsPausedBeforeSuspend();
        }
    }

    @Override
    public void onPlayStarted() {
        DebugLog.info(TAG, "onPlayStarted");
        // A stream that starts while the activity is hidden is stopped again. While casting, local
        // playback is paused.
        if (!isOnFront) {
            viewHandle.onActivityStop();
        }
        if (casted) {
            viewHandle.onPausePlayer();
        }

        // Play type 9 shows the ads overlay and hides both control bars. The skip button shows
        // unless getSkipAds returns 0.
        if (9 == playable.getPlayType()) {
            DebugLog.info("Advertisement", "Show ads board");
            playerWrapper.getAdsOverlay()
                    .setAdsVisibility(View.VISIBLE);
            playerWrapper.getBottomControl()
                    .setControlVisibility(View.GONE);
            playerWrapper.getTopControl()
                    .setTopVisibility(View.GONE);

            if (0L == getSkipAds()) {
                playerWrapper.getAdsOverlay()
                        .setSkipAdVisible(false);
            } else {
                playerWrapper.getAdsOverlay()
                        .setSkipAdVisible(true);
            }

        } else {
            DebugLog.info("Advertisement", "Hide ads board");
            playerWrapper.getAdsOverlay()
                    .setAdsVisibility(View.GONE);
        }

        super.onPlayStarted();
    }

    @Override
    public void onPrepared() {
        DebugLog.debug(TAG, "onPrepared");
        super.onPrepared();

        // On a non-mobile network playback starts right away. On a mobile network it waits until
        // the user taps the network prompt, which then does the same three steps.
        if (!isNetworkMobile()) {
            startPlaying();
            dmpPlayController.firstStartAfterPrepared();
            viewShowType = "playing";
        } else {
            if (isNetworkMobile()) {
                showNetworkTypePrompt(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playerWrapper.getPromptManager()
                                .hideTopPrompt();
                        startPlaying();
                        dmpPlayController.firstStartAfterPrepared();
                        viewShowType = "playing";
                    }
                });
            } else {
                startPlaying();
                dmpPlayController.firstStartAfterPrepared();
                viewShowType = "playing";
            }
        }

    }

    @Override
    public void onRelease() {
        DebugLog.debug(TAG, "onRelease()");
        // Releasing also cancels the playback notification.
        super.onRelease();
        NotificationHelper.cancelNotification();
    }


    @Override
    public void onSeekComplete() {
        DebugLog.info(TAG, "onSeekComplete");
        // The loading indicator hides and the timer stopped for the seek starts again.
        super.onSeekComplete();
        playerWrapper.getPromptManager()
                .hideLoading();
        playStateMachine.startSeekBarTimer();
    }

    @Override
    public void onSeekStart() {
        super.onSeekStart();
        // Seeking hides the pause ad and shows the loading indicator for the current mode.
        if (null != pauseAdsView) {
            pauseAdsView.setVisibility(View.GONE);
        }
        playerWrapper.getPromptManager()
                .showLoading(isFullScreen);
    }

    @Override
    public void onStreamStartPlay() {
        DebugLog.info(TAG, "onStreamStartPlay");
        isStreamStarted = true;
        // Seek buttons appear for non-VOD views or play type 3, and only when the full-screen
        // bottom bar is showing.
        if ((!isVod || playable.getPlayType() == 3) && playerWrapper.getBottomControl()
                .isControlShowing(true)) {
            playerWrapper.getSeekButtons()
                    .setLayoutVisibility(VISIBLE);
        }

        super.onStreamStartPlay();
    }

    @Override
    protected void resetPlayView() {
        DebugLog.info(TAG, "resetPlayView");
        super.resetPlayView();
        // Resetting hides the small float and PiP buttons until setFloat shows them again.
        playerWrapper.getTopControl()
                .getFloatSmallButton()
                .setVisibility(View.GONE);
        playerWrapper.getTopControl()
                .getPipSmallButton()
                .setVisibility(View.GONE);

        playRequested = false;
        // The ads overlay stays visible only for play type 9, and the buffering layout covers the
        // surface.
        if (null != playable && 9 == playable.getPlayType()) {
            playerWrapper.getAdsOverlay()
                    .setAdsVisibility(View.VISIBLE);
        } else {
            playerWrapper.getAdsOverlay()
                    .setAdsVisibility(View.GONE);
        }
        playerWrapper.getBottomControl()
                .updateControls(playable, isFullScreen, false);
        bufferingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupSurfaceListeners() {
        // The touch listener is attached before the parent sets up its own surface listeners.
        setOnTouchListener(gesTouchListener);
        super.setupSurfaceListeners();
    }


    /**
     * 设置广告时长 Set advertising duration
     */
    public void setAdsDuration(long mDuration) {
        // The null check covers calls made before initPlayer has created the state machine.
        if (null != playStateMachine) {
            playStateMachine.setAdsDuration(mDuration);
        }
    }

    @Override
    public void setCastClickListener(CastMediaRouteButton.CastClickListener castClickListener) {
        super.setCastClickListener(castClickListener);
        CastContext castContext = GoogleCastHelper.getInstance()
                .getCastContext();
        // Without a cast context only the parent stores the listener; the cast button is left
        // unconfigured.
        if (null == castContext) {
            DebugLog.debug(TAG, "Google Cast is not available.");
            return;
        }
        playerWrapper.getTopControl()
                .getCastButton()
                .setRouteSelector(castContext.getMergedSelector());
        playerWrapper.getTopControl()
                .getCastButton()
                .setCastClickListener(castClickListener);
    }

    public void setClickUrl(String clickUrl) {
        adsClickUrl = clickUrl;
    }

    @Override
    protected void setFloat(boolean isFloat) {
        DebugLog.debug(TAG, "setFloat - canFloat=" + isFloat);
        // canFloat is what setFloatBoardVisible checks. The three float and PiP buttons follow the
        // flag.
        canFloat = isFloat;
        int showFloat = isFloat ? VISIBLE : GONE;
        playerWrapper.getTopControl()
                .getFloatSmallButton()
                .setVisibility(showFloat);
        playerWrapper.getTopControl()
                .getPipSmallButton()
                .setVisibility(showFloat);
        playerWrapper.getTopControl()
                .getFloatFullButton()
                .setVisibility(showFloat);
    }

    /**
     * 浮层显示时设置
     *
     * @param visible 浮层的可见性
     */
    public void setFloatBoardVisible(int visible) {
        DebugLog.debug(TAG, "visible=" + visible);
        // Nothing changes unless floating is allowed. Showing the board adds 2 dp padding, for
        // example 6 px at density 3, and hides both bars; hiding it removes the padding and shows
        // them again.
        if (!canFloat) {
            DebugLog.debug(TAG, "this.canFloat()=false");
            return;
        }
        if (visible == View.VISIBLE) {
            int interval = DensityUtil.dip2px(context, 2.0F);
            this.setPadding(interval, interval, interval, interval);
            playerWrapper.getTopControl()
                    .setTopVisibility(GONE);
            playerWrapper.getBottomControl()
                    .setControlVisibility(View.GONE);
        } else {
            this.setPadding(0, 0, 0, 0);
            playerWrapper.getTopControl()
                    .setTopVisibility(View.VISIBLE);
            playerWrapper.getBottomControl()
                    .setControlVisibility(View.VISIBLE);
        }
    }


    public void setHref(String referStr) {
        this.adsHref = referStr;
    }

    @Override
    public void setOnPlayChannelListener(PlayerControl playerCtrl) {
        // The right panel gets the same control object so its channel actions reach it.
        super.setOnPlayChannelListener(playerCtrl);
        playerWrapper.getRightPanel()
                .updatePlayable(playerCtrl);
    }

    public void setOnTVODCompletionListener(Refreshable tvodCompletionListener) {
        this.tvodCompletionListener = tvodCompletionListener;
    }

    /**
     * 重置播放状态
     */
    public void setPlayStatus() {
        // Sets the state machine's play status to -1.
        playStateMachine.setPlayStatus(-1);
    }


    /**
     * 设置旋转感应
     */
    @Override
    public void setSensorEnable(boolean enable) {
        DebugLog.debug(TAG, "setSensorEnable=" + enable);
        // The orientation helper reacts to sensor changes only while this is true.
        orientationHelper.sensorEnabled = enable;
    }

    public void setVodWhichNotSupported(boolean isCanNotPlay) {
        // When true, the seek buttons stay hidden whatever other code asks.
        playerWrapper.getSeekButtons()
                .setForceHidden(isCanNotPlay);
    }

    /**
     * 播放/暂停切换
     */
    @Override
    protected void onViewReset() {
        // Toggling is ignored while casting. State -1 asks the listener to replay, state 2 pauses,
        // and state 1 resumes.
        if (casted || isSendingCast) {
            return;
        }

        int playState = playStateMachine.getPlayState();
        if (playState == -1) {
            if (listenerContainer.getPlayerListener() != null) {
                listenerContainer.getPlayerListener()
                        .onReplay(false);
            }
        } else if (playState == 1) {
            // In IR mode, resuming depends on where the program and the pause point lie relative
            // to the time-shift bound, which is NTP now minus the PLTV length. Without IR mode, a
            // channel or an end time, playback simply resumes.
            if (playable.isClickIRButton()) {
                long programStartTime =
                        OTTFormat.convertSimpleLong(playable.getProgramStartTime());

                long programEndTime =
                        OTTFormat.convertSimpleLong(playable.getProgramEndTime());

                ChannelBean channelBean = playable.getChannel();
                DebugLog.debug("PTAG", "CESHI_LOG_>programEndTime:" + programEndTime + ",(channelBean != null):"
                        + (channelBean != null));
                if (channelBean != null && programEndTime > 0L) {
                    long ntpTime = NTPTime.queryNtpTime();
                    long irPauseTime = playable.getIrPauseTime();
                    DebugLog.debug("PTAG", "CESHI_LOG_>irPauseTime:" + irPauseTime);
                    long tstvBoundsTime = ntpTime - channelBean.getPLTVLength() * 1000L;

                    // 节目结束时间早于允许回看的时间，提示用户切换直播
                    if (programEndTime < tstvBoundsTime) {
                        DebugLog.debug("PTAG", ">>>>>>>>> first programEndTime < tstvBoundsTime");
                        showIRBackToBTVDialog();
                        return;
                    }

                    // 节目结束时间还在未来
                    if (programEndTime >= ntpTime) {
                        DebugLog.debug("PTAG", ">>>>>>>>> second programEndTime >=ntpTime");
                        playFromPause();
                        return;
                    }

                    // A program that started inside the window resumes if paused before its end,
                    // and shows the dialog if paused at or after it.
                    if (programStartTime > tstvBoundsTime) {
                        if (irPauseTime < programEndTime) {
                            DebugLog.debug("PTAG", ">>>>>>>>> third [a:] irPauseTime < programEndTime");
                            playFromPause();
                            return;
                        }
                        DebugLog.debug("PTAG", ">>>>>>>>> third [b:] irPauseTime >= programEndTime");
                        showIRBackToBTVDialog();
                        return;
                    }

                    // A program that started before the bound but ends inside the window is
                    // handled by pause point. A pause before the bound seeks to the window start
                    // and clears the BTV flag. A pause before the end resumes. Anything else shows
                    // the dialog.
                    if (programEndTime > tstvBoundsTime) {
                        if (irPauseTime <= tstvBoundsTime) {
                            int seekToPos =
                                    (int) (playStateMachine.getDuration() - channelBean.getPLTVLength() * 1000L);
                            DebugLog.debug("PTAG",
                                    ">>>>>>>>> fourth [a:] irPauseTime <=tstvBoundsTime,seekToPos:" + seekToPos);
                            viewHandle.seekTo(seekToPos);
                            playStateMachine.setIsPlayingBTV(false);
                            return;
                        }
                        if (irPauseTime < programEndTime) {
                            DebugLog.debug("PTAG", ">>>>>>>>> fourth [b:] irPauseTime<programEndTime");
                            playFromPause();
                            return;
                        }
                        DebugLog.debug("PTAG", ">>>>>>>>> fourth [c:] show dialog");
                        showIRBackToBTVDialog();
                        return;
                    }
                }
            }
            playFromPause();
        } else if (playState == 2) {
            pausePlayback();
        }
    }

    @Override
    protected void releasePlayer() {
        DebugLog.debug(TAG, "onReleasePlayer");
        // Besides the parent's release, the play request flag is cleared and the buffering layout
        // covers the surface.
        super.releasePlayer();
        playRequested = false;
        bufferingLayout.setVisibility(VISIBLE);
    }

    /**
     * 网络恢复时：网络切换状态下恢复播放；错误界面下从头重新播放。
     */
    @Override
    public void onDetach() {
        DebugLog.info(TAG, "onWifiConnected");
        // With viewShowType "networkChange", playback continues: the parent resumes, the timer
        // restarts if it is not running, and a view restored from the float view runs
        // startPlayback again.
        if ("networkChange".equals(viewShowType)) {
            super.onDetach();
            if (!playStateMachine.isTimerStarted()) {
                playStateMachine.startSeekBarTimer();
            }
            if (startedFromFloatView) {
                startPlayback();
            }
        } else if ("error".equals(viewShowType)) {
            if (!ApplicationUtil.applicationIsBackground()) {
                handlePromptClick(PlayerViewIds.image_view_play_prompt_error);
            } else {
                DebugLog.info(TAG, ">>>>>>onWifiConnected,viewShowType==Error，applicationIsBackground。");
            }

        }

    }

    protected void onPreviewEnd() {
        // State 3 is set and the player released before the prompt is chosen, so the prompt
        // replaces the frozen picture.
        playStateMachine.setPlayState(3);
        DebugLog.info(TAG, "doMessage onReleasePlayer while releasing ");
        playerWrapper.getRightPanel()
                .hidePopup();
        releasePlayer();
        Object object = PlayerParameter.getParam(PlayerParameter.Name.isGuest);
        // Guests see the login prompt. viewShowType becomes "login_replay" while the playable is
        // still a preview and "login" otherwise.
        if (object != null && (Boolean) object) {
            playerWrapper.getPromptManager()
                    .showLogin(playable.getSubscribeOrLoginListener(), playable.isVODPreview());
            if (playable.isVODPreview()) {
                viewShowType = "login_replay";
                DebugLog.info(TAG, "viewShowType is SHOW_LOGIN_REPLAY ");
            } else {
                viewShowType = "login";
                DebugLog.info(TAG, "viewShowType is SHOW_LOGIN ");
            }
        } else {
            // Other users see the subscribe prompt. A preview becomes "subscribe_replay", or
            // "subscribed_playFilm" with the retry listener when already subscribed; a non-preview
            // becomes "subscribe".
            playerWrapper.getPromptManager()
                    .showSubscribe(playable.getSubscribeOrLoginListener(), playable, playable.isVODPreview(),
                            null);
            if (playable.isVODPreview()) {
                viewShowType = "subscribe_replay";
                if (playable.isSubscribed()) {
                    playerWrapper.getPromptManager()
                            .setSubscribeListener(retryClickListener);
                    viewShowType = "subscribed_playFilm";
                }
            } else {
                viewShowType = "subscribe";
            }
        }
        playerWrapper.getBottomControl()
                .updateControls(playable, isFullScreen, playable.isClickIRButton());

        // Receivers are unregistered and status 3 is reported, as in onPlayFinished.
        unregisterReceivers();
        listenerContainer.getPlayerListener()
                .onChangeStatus(3, playable.getPlayType());
    }

    public void updateControlVisibility() {
        // While casting, the bottom bar is left as it is.
        if (casted || isSendingCast) {
            DebugLog.debug(TAG, "isCasted, should not show control bar. ");
            return;
        }
        // The bar follows whether it is currently showing for the active mode.
        int visibility = playerWrapper.getBottomControl()
                .isControlShowing(isFullScreen) ? VISIBLE : GONE;
        playerWrapper.getBottomControl()
                .setControlVisibility(visibility);
    }

    public void switchScreen(boolean getPlayFull, int screenChange) {
        // Same as onScreenChange, except that the caller chooses the orientation for the
        // non-forced case.
        if (getPlayFull) {
            forcedFullScreen = getPlayFull;
            enterFullScreen();
        } else {
            DebugLog.info(TAG, "screenChange: " + screenChange);
            onScreenChanged(true, screenChange, false);
        }
    }

    @Override
    public void initContent(Playable dplayable) {
        DebugLog.info(TAG, "isFromFloatView=" + isFromFloatView);
        // The flag is copied before it is cleared below, so later checks still know whether the
        // content came from the float view.
        boolean fromFloatView = isFromFloatView;
        if (dplayable == null) {
            DebugLog.debug(TAG, "playable is null");
            return;
        }
        // Every new playable is persisted before the parent stores it.
        savePlayable(dplayable);
        super.initContent(dplayable);
        if (!isFromFloatView) {
            showLoading();
        }
        startedFromFloatView = isFromFloatView;
        isFromFloatView = false;
        contentReady = true;

        // The orientation sensor is registered except for PVR types 3 and 6 and on tablets.
        if (3 != dplayable.getPlayType() && 6 != dplayable.getPlayType() && !DeviceInfo.isPad()) {
            orientationHelper.registerSensorListener();
        }

        // 设置播放View右上角浮层按钮显示
        setFloat(true);
        if (null != dplayable.getChannel()) {
            playerWrapper.getRightPanel()
                    .setChannel(dplayable.getChannel());
        }
        playerWrapper.getTopControl()
                .updateMenusForPlayable(dplayable);
        playerWrapper.getTopControl()
                .updateTitle(dplayable);
        // PVR types 3 and 6 always open in full screen.
        if (3 == dplayable.getPlayType() || 6 == dplayable.getPlayType()) {
            enterFullScreen();
        }

        // The IR state is reset for new content. Content restored from the float view keeps it, so
        // an IR session continues.
        if (!fromFloatView) {
            dplayable.setClickIRButton(false);
            dplayable.setIrPausePlayTime(0L);
        }
        // Fast-forward support per type as in supportsFastForward. It is applied to both seek bars
        // and to gestures, and lastProgress is reset so slide limits start fresh.
        boolean isSupportFFW;
        if (dplayable.getPlayType() == 3) {
            isSupportFFW = dplayable.getPVRTask()
                    .isSupportFFW4NPVR();
        } else if (dplayable.getPlayType() == 2) {
            isSupportFFW = dplayable.getChannel()
                    .isSupportFFW4TSTV();
        } else if (dplayable.getPlayType() == 4) {
            isSupportFFW = dplayable.getChannel()
                    .isSupportFFW4CUTV();
        } else {
            isSupportFFW = true;
        }
        lastProgress = 0;
        playerWrapper.getBottomControl()
                .getSmallSeekBar()
                .setCUTVSessionCheck(true);
        playerWrapper.getBottomControl()
                .getFullSeekBar()
                .setCUTVSessionCheck(true);
        playerWrapper.getBottomControl()
                .getFullSeekBar()
                .setSupportRightSlide(isSupportFFW);
        playerWrapper.getBottomControl()
                .getFullSeekBar()
                .setPlayType(dplayable.getPlayType());
        playerWrapper.getBottomControl()
                .getSmallSeekBar()
                .setSupportRightSlide(isSupportFFW);
        playerWrapper.getBottomControl()
                .getSmallSeekBar()
                .setPlayType(dplayable.getPlayType());
        if (null != gestureController) {
            gestureController.setVolumeEnabled(isSupportFFW);
            gestureController.setCutvSessionCheck(true);
            gestureController.setGestureType(dplayable.getPlayType());
        }
        updateTrailerControls();
        updatePreviewControls();
        playerWrapper.getBottomControl()
                .showPadIcon(dplayable);
        playerWrapper.getBottomControl()
                .setIrButtonVisible(2 == dplayable.getPlayType() && !shiftHidden);
        setVODPreviewInfo(dplayable);

        // The cast button hides when no cast routes are known or the item is play type 6.
        if (CollectionUtil.isEmpty(GoogleCastHelper.getInstance()
                .getRouteInfoList()) || 6 == dplayable.getPlayType()) {
            playerWrapper.getTopControl()
                    .getCastButton()
                    .setVisibility(View.GONE);
        }
    }


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Auto-hide runs only once content is ready. In full screen, a showing network prompt
            // brings the controls straight back. After a preview has ended, the subscribe panel is
            // kept hidden.
            case 1:
                if (contentReady) {
                    setControlFullLayoutVisibility(View.GONE);
                    if (isFullScreen && playerWrapper.getPromptManager()
                            .isNetworkShown()) {
                        setControlFullLayoutVisibility(VISIBLE);
                    }
                    if (isPreviewEnd) {
                        playerWrapper.getBottomControl()
                                .setSubscribeVisibility(isFullScreen, View.GONE);
                    }
                }
                break;
            case 2:
                // arg1 carries the orientation passed to rotateScreen.
                DebugLog.info(TAG, "rotate screen , msg.arg1=" + message.arg1);
                rotateScreen(message.arg1);
                break;

            case 3:
                onPreviewEnd();
                break;

            // Toggle. During a type 9 item whose ads have not ended, only the subscribe panel is
            // hidden. Otherwise the controls flip based on whether the top bar is visible.
            case 4:
                if (9 == playable.getPlayType() && !adsEnded) {
                    playerWrapper.getBottomControl()
                            .setSubscribeVisibility(isFullScreen, View.GONE);
                    return;
                }
                int visible = playerWrapper.getTopControl()
                        .isTopVisible(isFullScreen) ? View.GONE : View.VISIBLE;
                DebugLog.info(TAG, "getTopControlVisible is " + visible + " , isPreViewEnd " + isPreviewEnd);
                setControlFullLayoutVisibility(visible);
                if (isPreviewEnd || adsEnded) {
                    playerWrapper.getBottomControl()
                            .setSubscribeVisibility(isFullScreen, View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提示界面上的点击事件
     *
     * @param viewId 点击的view的id
     */
    private void handlePromptClick(int viewId) {
        if (PlayerViewIds.image_play_in_play_prompt == viewId
                || PlayerViewIds.image_view_play_prompt_replay == viewId
                || PlayerViewIds.image_view_play_prompt_error == viewId) {
            // 错误界面重试或者重新播放
            DebugLog.info(TAG, "Replaying");
            // Retry or replay: a type 6 item with a URL restarts locally from its bookmark.
            // Everything else hides the prompt and asks the listener to replay.
            if (null != playable && !TextUtils.isEmpty(playable.getPlayURL())
                    && 6 == playable.getPlayType()) {
                startPlay(playable.getPlayURL(), playable.getBookmark(), playable.getMediaId());
            } else {
                playerWrapper.getPromptManager()
                        .hideTopPrompt();
                listenerContainer.getPlayerListener()
                        .onReplay(false);
            }

            // The playback speed resets to the first entry after a retry.
            playerWrapper.getRightPanel()
                    .savePlaySpeedIndex(0);
        } else if (PlayerViewIds.image_view_play_prompt_network == viewId) {
            // The network prompt's button starts the controller and removes the prompt.
            dmpPlayController.start();
            playerWrapper.getPromptManager()
                    .removeNetworkPrompt();
        } else if (viewId == PlayerViewIds.on_now_full || viewId == PlayerViewIds.on_now_small) {
            // "On now" seeks to the live edge, through the IR seek when in IR mode, and marks the
            // item as at the live edge.
            if (playable.isClickIRButton()) {
                viewHandle.seekIRToBTV(playStateMachine.getDuration());
            } else {
                viewHandle.seekTo(playStateMachine.getDuration());
            }
            playStateMachine.setIsPlayingBTV(true);
        }
    }

    @Override
    public void showLoading() {
        // Shows the loading indicator with false as its argument.
        playerWrapper.getPromptManager()
                .showLoading(false);
    }

    public void updateTopControlVisibility(int visible) {
        // In full screen the top bar is always made visible and the argument is used only in small
        // screen.
        if (isFullScreen) {
            playerWrapper.getTopControl()
                    .setFullTopVisibility(View.VISIBLE);
        } else {
            playerWrapper.getTopControl()
                    .setSmallTopVisibility(visible);
        }
    }

    @Override
    protected void onActivityVisibilityChanged(boolean isStopped) {
        // isOnFront is updated before any restart, so startPlay does not defer again.
        isOnFront = !isStopped;
        if (isStopped) {
            viewHandle.onActivityStop();
            return;
        }
        // Nothing resumes while the network prompt is up ("networkChange") or after the item
        // finished (state 3).
        if (!viewShowType.equals("networkChange") && 3 != playStateMachine.getPlayState()) {
            // A pending restart rebuilds playback from the URL. A type 7 guest gets the listener
            // as sub-guide listener, other type 7 users as replay listener, and any other type
            // starts from its bookmark.
            if (pendingResume) {
                if (null != playable) {
                    if (playable.getPlayType() == 7) {
                        Object object = PlayerParameter.getParam(PlayerParameter.Name.isGuest);
                        if (object != null && (Boolean) object) {
                            setPreviewPlay(playable.getPlayURL(), playable.getPreviewLength(), null,
                                    playable.getSubscribeOrLoginListener());
                        } else {
                            setPreviewPlay(playable.getPlayURL(), playable.getPreviewLength(),
                                    playable.getSubscribeOrLoginListener(), null);
                        }
                    } else {
                        startPlay(playable.getPlayURL(), playable.getBookmark(), playable.getMediaId());
                    }
                    pendingResume = false;
                    return;
                }
            }
            // Without a pending restart, the view handle resumes the existing player.
            viewHandle.onActivityRestart();
        }
    }

    @Override
    public void startPlay(String playURL, int bookMarkTime, String mediaId) {
        DebugLog.info(TAG, "playUrl is " + OTTAnonymize.url(playURL) + " , bookmark is " + bookMarkTime + " mediaId is "
                + mediaId);
        // A new start ends any running stream, so the seek buttons hide until onStreamStartPlay.
        isStreamStarted = false;
        playerWrapper.getSeekButtons()
                .setLayoutVisibility(GONE);
        if (null == playable) {
            DebugLog.debug(TAG, "playable is null");
            return;
        }
        // The 360 VR flag is copied and skip-all-ads reset for every new start.
        playable.setIs360VR(is360VRVideo);
        playable.setSkipAllAds(false);
        if (pauseAdsView != null) {
            pauseAdsView.setVisibility(GONE);
        }
        // Starting a preview hides the ads overlay and clears the preview-ended flag.
        if (playable.isVODPreview()) {
            DebugLog.info(TAG, "VOD is preview");
            playerWrapper.getAdsOverlay()
                    .setAdsVisibility(GONE);
            isPreviewEnd = false;
        }
        // While the activity is not in front and floating is not supported, the parent records the
        // request and pendingResume makes onActivityVisibilityChanged restart it later.
        if (!isOnFront && !floatSupported) {
            pendingResume = true;
            super.startPlay(playURL, bookMarkTime, mediaId);
            DebugLog.debug(TAG, "is not on Front ,do not start play");
            return;
        }
        // An empty URL shows the error prompt with no message.
        if (TextUtils.isEmpty(playURL)) {
            DebugLog.debug(TAG, "playURL is empty");
            errorMessage = null;
            showErrorPrompt((String) null);
            return;
        }

        super.startPlay(playURL, bookMarkTime, mediaId);
        FloatView mFloatView = FloatView.getInstance();
        // When the float view is on and floating is supported, the float view plays the content
        // and this view registers nothing.
        if (floatSupported && mFloatView.isFloatOn) {
            DebugLog.debug(TAG, "FloatView is on, so use FloatView to play.");
            mFloatView.play(playable);
            return;
        }

        registerReceivers();
        playRequested = true;

        // The posted task cancels any preview timeout, prepares the view and resets the speed. It
        // then gives the playable to the state machine and checks the surface before the actual
        // start.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(3);
                prepareAndPlay();
                playerWrapper.getRightPanel()
                        .savePlaySpeedIndex(0);
                showLoading();

                viewHandle.setPlayableForStateMachine(playable);
                viewHandle.checkSurfaceViewBeforeStartPlay();
            }
        });
    }

    @Override
    protected void setPlayClickListener(View.OnClickListener clickListener) {
        // The network prompt shows. Auto-hide and preview timeout are cancelled, and
        // "networkChange" is the state onDetach and onActivityVisibilityChanged check.
        playerWrapper.getPromptManager()
                .showNetworkPrompt(clickListener);
        handler.removeMessages(1);
        viewShowType = "networkChange";

        handler.removeMessages(3);
        handler.post(new PlayViewShowControlsTask(this, clickListener));
    }

    @Override
    protected void setListClickListener(final View.OnClickListener onClickListener, final String message,
                                   final List<String> disableList) {
        // The stream is treated as stopped and viewShowType becomes "idle" while the auto-play
        // prompt shows.
        isStreamStarted = false;
        playerWrapper.getSeekButtons()
                .setLayoutVisibility(GONE);
        handler.removeMessages(1);
        viewShowType = "idle";

        handler.removeMessages(3);
        handler.post(new Runnable() {
            @Override
            public void run() {
                View.OnClickListener listListener = onClickListener;
                // Without a caller listener, a default one resumes playback and continues
                // float-view content. The player is paused now and the listener told.
                if (null == listListener) {
                    listListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.getId());
                            if (!playStateMachine.isTimerStarted()) {
                                playStateMachine.startSeekBarTimer();
                            }
                            viewHandle.resumePlay();
                            viewShowType = "playing";
                            playerWrapper.getPromptManager()
                                    .removeNetworkPrompt();
                            if (startedFromFloatView) {
                                startPlayback();
                            }
                        }
                    };
                    viewHandle.onPausePlayer();
                    if (null != listenerContainer.getPlayerListener()) {
                        if (null != playable) {
                            listenerContainer.getPlayerListener()
                                    .onPlayStatus(playable.getPlayType());
                        }
                    }
                }

                playerWrapper.getPromptManager()
                        .hideLoading();
                // The prompt gets a wrapper that forwards to whichever listener was chosen above.
                final View.OnClickListener tempListener = listListener;
                playerWrapper.getPromptManager()
                        .showAutoPlay(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tempListener.onClick(v);
                            }
                        }, message, disableList);
                // Rotation sensing turns back on, and the controls hide, coming back only in full
                // screen.
                setSensorEnable(true);
                setControlFullLayoutVisibility(View.GONE);
                if (isFullScreen) {
                    setControlFullLayoutVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    public void onVolumeChange(float percent) {
        DebugLog.debug(TAG, "percent=" + percent, "currentVolume=" + currentVolume);
        // The starting volume is read once, when a slide begins. Each call then adds the gesture's
        // total percent to that value: start 40 with percent 0.25 gives 65, and percent -0.5 gives
        // -10, clamped to 0.
        if (!gestureController.volumeSliding) {
            currentVolume = volumeController.getVolumePercent();
            gestureController.volumeSliding = true;
        }
        int increaseVolume = (int) (percent * 100.0F);
        int volumePercent = currentVolume + increaseVolume;
        if (volumePercent < 0) {
            volumePercent = 0;
        }
        if (volumePercent > 100) {
            volumePercent = 100;
        }
        volumeController.setVolumePercent(volumePercent);
        playerWrapper.getPromptManager()
                .showVolume(volumePercent);
    }

    private void resizePauseAd(int width, int height) {
        // The ad image gets the new size, then ads are requested again for the same page id so the
        // content matches.
        ImageView imgView = (ImageView) pauseAdsView.findViewById(PlayerViewIds.img_advertise);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        layoutParam.width = width;
        layoutParam.height = height;
        imgView.setLayoutParams(layoutParam);
        AdsLoader.getInstance().requestAds(pauseAdsView, adsPageId);
    }

    @Override
    public void setPreviewPlay(String playURL, int bookmark, View.OnClickListener replayListener,
                            View.OnClickListener subGuideListener) {
        // Here bookmark is the preview length in seconds: it is stored as the preview length and,
        // below, sets the timeout.
        DebugLog.debug(TAG, "length=" + bookmark);
        if (null == playable) {
            DebugLog.debug(TAG, "playable is null");
            return;
        }

        playable.setIs360VR(is360VRVideo);
        playable.setPreviewLength(bookmark);
        // Not in front without float support defers the start like startPlay.
        if (!isOnFront && !floatSupported) {
            pendingResume = true;
            super.setPreviewPlay(playURL, bookmark, replayListener, subGuideListener);
            DebugLog.debug(TAG, "is not on Front, do not start play");
            return;
        }

        super.setPreviewPlay(playURL, bookmark, replayListener, subGuideListener);
        // Only a null URL is refused here, unlike startPlay, which also refuses empty ones.
        if (null == playURL) {
            errorMessage = null;
            showErrorPrompt((String) null);
            return;
        }

        FloatView mFloatView = FloatView.getInstance();
        if (floatSupported && mFloatView.isFloatOn) {
            DebugLog.debug(TAG, "FloatView is on, so use FloatView to play.");
            mFloatView.play(playable);
            return;
        }

        registerReceivers();
        playRequested = true;
        // The posted task shows the cast or normal prompt state and the bottom bar. The setup
        // below runs right away, before that task.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isSendingCastState()) {
                    playerWrapper.getPromptManager()
                            .hideTopPrompt();
                    playerWrapper.getBottomControl()
                            .setWatchlistOptionsEnabled(true);
                } else {
                    playerWrapper.getPromptManager()
                            .showCasted(castName);
                    playerWrapper.getBottomControl()
                            .setWatchlistOptionsEnabled(null != playable && playable.getPlayType() != 1);
                }
                playerWrapper.getBottomControl()
                        .setControlVisibility(View.VISIBLE);
                showLoading();
            }
        });
        playerWrapper.getRightPanel()
                .setChannel(playable.getChannel());
        playerWrapper.getBottomControl()
                .showSubscribeOverlay(playable, isFullScreen);
        prepareAndPlay();
        showLoading();
        viewHandle.checkSurfaceViewBeforeStartPlay();
        // The preview ends through message 3 after the given seconds; 300 gives 300000 ms.
        // previewStartTime lets resumePlay refuse resuming an expired preview.
        postDelayedMessage(3, bookmark * 1000L);
        previewStartTime = System.currentTimeMillis();
    }

    @Override
    public void setSubscribeOrLoginPlay(String pauseURL, View.OnClickListener listener) {
        if (null != playable) {
            // The content is marked as a preview before the parent stores the listener and
            // playback starts from the given URL at the playable's bookmark.
            playable.setVODPreview(true);
            super.setSubscribeOrLoginPlay(pauseURL, listener);
            startPlay(pauseURL, playable.getBookmark(), playable.getMediaId());
        }

    }

    public void setEpisodeList(List<VODBean> vodBeanList) {
        // Replaces the episode list of the current VOD when there is one.
        if (null != playable) {
            VideoVOD videoVOD = playable.getVideoVOD();
            if (null != videoVOD) {
                videoVOD.setEpisodeList(vodBeanList);
            }
            playable.setVideoVOD(videoVOD);
        }
    }

    @Override
    protected void onErrorStatus(int what, int extra) {
        // An error in a type 9 item is treated as the ad finishing, so content continues as after
        // completion.
        if (null != playable && 9 == playable.getPlayType()) {
            onPlayFinished();
            return;
        }
        // The error message comes from the error code table. extra is passed only when non-zero.
        String outside = 0 != extra ? String.valueOf(extra) : null;
        String message = ErrorCode.findError("AndroidPlayer", "AndroidPlayer", String.valueOf(what), outside)
                .getMessage();

        handler.removeMessages(3);
        // Without a cast connection, code 22018000 retries playback through the error prompt path
        // and skips the rest. Other codes show the error prompt.
        if (!GoogleCastHelper.getInstance().isCastConnected()) {

            DebugLog.debug(TAG, "cast is not connected.");
            if (what == 22018000) {
                DebugLog.debug(TAG, ">>>>>>>>>dmpPlayer.getLastError() == 22018000,执行重新起播操作");
                handlePromptClick(PlayerViewIds.image_view_play_prompt_error);
                return;
            }
            playerWrapper.getPromptManager()
                    .showError(this, message, isFullScreen);
        }
        updateControlVisibility();
        // The top bar reappears unless the code is 998 while the network is abnormal.
        if (what != 998 || !NetUtil.isNetworkAbnormal()) {
            updateTopControlVisibility(View.VISIBLE);
        }
        playerWrapper.getBottomControl()
                .updateControls(playable, isFullScreen, false);
        if (null != playable) {
            // Type 8 shows the VOD play state, and a type 7 preview shows the preview panel.
            if (8 == playable.getPlayType()) {
                playerWrapper.getBottomControl()
                        .showVodPlayState(playable);
            } else if (7 == playable.getPlayType() && playable.isVODPreview()) {
                playerWrapper.getBottomControl()
                        .showPreviewPanel(isFullScreen);
            }

        }
        handler.removeMessages(1);
        // "error" is the state in which onDetach retries playback once the network returns.
        viewShowType = "error";
        errorMessage = message;
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        unregisterReceivers();
        releasePlayer();
        listenerContainer.getPlayerListener()
                .onPlayError(what, extra);
        playerWrapper.getRightPanel()
                .hidePopup();
    }

    /**
     * 是否全屏判断处理(true, false)
     *
     * @param fullscreen 全屏为 true
     */
    private void applyScreenMode(boolean fullscreen) {
        if (fullscreen) {
            // 全屏时切换窗口的按钮
            findViewById(PlayerViewIds.image_view_play_ad_full).setVisibility(View.INVISIBLE);
            findViewById(PlayerViewIds.play_float_small).setVisibility(View.INVISIBLE);
            findViewById(PlayerViewIds.play_pip_small).setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams vgParams = this.getLayoutParams();
            vgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(vgParams);
            // On tablets with controller state 200, the pause ad is resized to the full-screen
            // size and reloaded.
            if (null != pauseAdsView && DeviceInfo.isPad() && dmpPlayController.getPlayState() == 200) {
                int width = (int) context.getResources()
                        .getDimension(DimenResourceIds.pause_ad_full_width);
                int height = (int) context.getResources()
                        .getDimension(DimenResourceIds.pause_ad_full_height);
                resizePauseAd(width, height);
            }

            playerWrapper.getTopControl()
                    .setTopBarVisibility(true, forcedFullScreen);
            playerWrapper.getBottomControl()
                    .setFullScreenMode(playable, true);
            // Seek buttons appear only for non-VOD views with the full bar showing and a started
            // stream.
            if (!isVod && playerWrapper.getBottomControl()
                    .isControlShowing(true) && isStreamStarted) {
                playerWrapper.getSeekButtons()
                        .setLayoutVisibility(VISIBLE);
            } else {
                playerWrapper.getSeekButtons()
                        .setLayoutVisibility(GONE);
            }
            // A 360 VR video in state 100 shows the ads overlay.
            if (is360VRVideo && dmpPlayController.getPlayState() == 100) {
                playerWrapper.getAdsOverlay()
                        .setAdsVisibility(View.VISIBLE);
            }

            // The picture is fitted to the view's current size.
            adjustSurfaceSize();

            ((Activity) context).getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // 非全屏时切换窗口的按钮
            findViewById(PlayerViewIds.image_view_play_ad_full).setVisibility(View.VISIBLE);
            findViewById(PlayerViewIds.play_float_small).setVisibility(View.VISIBLE);
            findViewById(PlayerViewIds.play_pip_small).setVisibility(View.VISIBLE);
            // Phones hide the uvmos layout in small screen, and the lock state is reported as
            // unlocked.
            if (!DeviceInfo.isPad()) {
                findViewById(PlayerViewIds.layout_uvmos).setVisibility(GONE);
            }

            if (null != screenChangeListener) {
                screenChangeListener.onLockChange(false);
            }
            // A 360 VR video stops when leaving full screen. contentReady is cleared so auto-hide
            // messages do nothing, and status 4 is reported.
            if (is360VRVideo) {
                DebugLog.debug(TAG, "Now is 360VR, stop play when change to small screen.");
                playerWrapper.getPromptManager()
                        .hideTopPrompt();
                updateControlVisibility();
                contentReady = false;
                if (null != playable) {
                    listenerContainer.getPlayerListener()
                            .onChangeStatus(4, playable.getPlayType());
                }
                handler.removeMessages(3);
                stopPlayback();
                playerWrapper.getAdsOverlay()
                        .setAdsVisibility(GONE);
            }

            ViewGroup.LayoutParams vgParams = this.getLayoutParams();
            // The small size captured in onActivityResume is restored.
            vgParams.width = smallWidth;
            vgParams.height = smallHeight;
            this.setLayoutParams(vgParams);
            // On tablets with controller state 200, the pause ad is resized to the small size and
            // reloaded.
            if (null != pauseAdsView && DeviceInfo.isPad() && dmpPlayController.getPlayState() == 200) {
                int width =
                        (int) context.getResources()
                                .getDimension(DimenResourceIds.pause_ad_width);
                int height = (int) context.getResources()
                        .getDimension(DimenResourceIds.pause_ad_height);
                resizePauseAd(width, height);
            }

            // Leaving full screen closes any side popup, hides the seek buttons and clears the
            // fullscreen window flag.
            playerWrapper.getRightPanel()
                    .hidePopup();
            playerWrapper.getTopControl()
                    .setTopBarVisibility(false, forcedFullScreen);
            playerWrapper.getBottomControl()
                    .setFullScreenMode(playable, false);
            playerWrapper.getSeekButtons()
                    .setLayoutVisibility(GONE);
            ((Activity) context).getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBrightnessChange(float percent) {
        DebugLog.debug(TAG, "percent=" + percent, "currentBrightness=" + currentBrightness);
        // At the start of a slide, the window brightness is read. -1 means it follows the system,
        // so the system setting from 0 to 255 is scaled instead; 128 gives about 0.502.
        if (!gestureController.brightnessSliding) {
            currentBrightness = ((Activity) context).getWindow()
                    .getAttributes().screenBrightness;
            if (-1.0F == currentBrightness) {
                try {
                    currentBrightness = Settings.System.getInt(((Activity) context).getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS) / 255.0F;
                } catch (Settings.SettingNotFoundException e) {
                    DebugLog.error(TAG, e);
                }
            }
            gestureController.brightnessSliding = true;
        }
        if (currentBrightness <= 0.0F) {
            currentBrightness = 0.0F;
        }
        WindowManager.LayoutParams lpa = ((Activity) context).getWindow()
                .getAttributes();

        // The new value is the start value plus the gesture percent, clamped to 0.01 through 1.
        // Start 0.502 with percent 0.3 gives 0.802, shown as 204.
        float intensity = currentBrightness + percent;
        lpa.screenBrightness = intensity;
        if (intensity > 1.0F) {
            lpa.screenBrightness = 1.0F;
        } else if (intensity < 0.01F) {
            lpa.screenBrightness = 0.01F;
        }
        ((Activity) context).getWindow()
                .setAttributes(lpa);
        // The 0.01 floor is shown as 0 so the indicator reaches zero.
        float systemScreenBrightness = lpa.screenBrightness == 0.01F ? 0.0F : lpa.screenBrightness;
        playerWrapper.getPromptManager()
                .showBrightness((int) (systemScreenBrightness * 255.0F));
    }

    @Override
    public void onSeekChange(boolean isSupportRightSlide, float percent) {
        DebugLog.debug(TAG, "percent=" + percent + ",isSupportRightSlide=" + isSupportRightSlide);
        // A seek bar maximum of 0 means no duration is known yet, so sliding is ignored.
        if (playerWrapper.getBottomControl()
                .getFullSeekBar()
                .getMax() == 0) {
            DebugLog.debug(TAG, "FullScreenSeekBar Max_Value=0.");
            return;
        }

        if (null == playable || null == playStateMachine) {
            DebugLog.debug(TAG, "Playable or PlayStateMachine is null.");
            return;
        }

        // Play type 1 and content that has not played successfully cannot be slid.
        if (1 == playable.getPlayType() || !playStateMachine.isPlaySuccess()) {
            return;
        }

        // The timer stops during the slide so ticks do not move the bar.
        gestureController.progressSliding = true;
        playStateMachine.stopSeekBarTimer();

        // A value of -1 marks the start of a slide; the controller's position becomes the anchor.
        if (slidePosition == -1) {
            slidePosition = dmpPlayController.getCurrentPosition();
        }
        int duration = dmpPlayController.getDuration();
        // Each call moves the anchor against the gesture percent of the duration. Duration 3600000
        // with percent -0.05 moves 180000 ms forward.
        slidePosition -= (int) (percent * duration);

        DebugLog.debug(TAG, "isSupportRightSlide:" + isSupportRightSlide + ",slidePosition:" + slidePosition
                + ",lastProgress:" + lastProgress);

        ChannelBean channelBean = playable.getChannel();
        int supportCUTVTimelengthOfFFFB = 0;
        if (null != channelBean) {
            supportCUTVTimelengthOfFFFB = channelBean.getSupportCUTVTimelengthOfFFFB();
        }

        DebugLog.debug("WODE_TAG", ">>>>>>>isSupportRightSlide:" + isSupportRightSlide);
        DebugLog.debug("WODE_TAG",
                ">>>>>>>lastProgress:" + lastProgress + ",slidePosition:" + slidePosition + ",playType:"
                        + playable.getPlayType() + ",bookmark:" + playable.getBookmark()
                        + ",supportCUTVTimelengthOfFFFB:" + supportCUTVTimelengthOfFFFB);

        // Without right-slide support, sliding forward past the last shown point is held there.
        // Type 4 may go up to the larger of bookmark and free-forward window in seconds and shows
        // the toast beyond it.
        if (!isSupportRightSlide && lastProgress >= 0 && slidePosition > lastProgress) {
            if (playable.getPlayType() != 4) {
                slidePosition = lastProgress;
                return;
            }
            int maxLength = Math.max(playable.getBookmark(), supportCUTVTimelengthOfFFFB);
            int maxPosition = maxLength * 1000;
            if (slidePosition > maxPosition) {
                if (lastProgress <= maxPosition) {
                    lastProgress = maxPosition;
                }
                slidePosition = lastProgress;
                showFastForwardToast();
            }
        }
        // In type 2 IR mode, a forward slide on a program that ended outside the window snaps to
        // the program start. A backward slide stops at the IR program start position.
        boolean isIrSeek = playable.getPlayType() == 2 && playable.isClickIRButton();
        if (isIrSeek) {
            if (isSupportRightSlide && lastProgress >= 0 && slidePosition >= lastProgress) {
                long curTime = NTPTime.queryNtpTime();
                long programTime = OTTFormat.convertSimpleLong(playable.getProgramEndTime());
                playStateMachine.getDuration();
                if (null != channelBean && programTime > 0L && programTime < (curTime
                        - channelBean.getPLTVLength() * 1000L)) {
                    slidePosition = (int) (playStateMachine.getDuration() - (curTime - OTTFormat.convertSimpleLong(
                            playable.getProgramStartTime())));
                }
            } else {
                if ((lastProgress < 0 || slidePosition <= lastProgress)
                        && slidePosition < playStateMachine.getIRPlaybillStartTimePosition()) {
                    slidePosition = playStateMachine.getIRPlaybillStartTimePosition();
                }
            }
        }

        // Positions are clamped to 0 through the duration; IR slides are not capped at the
        // duration.
        if (!isIrSeek && slidePosition > duration) {
            slidePosition = duration;
        }
        if (slidePosition < 0) {
            slidePosition = 0;
        }

        // The clamped position becomes the new limit reference. The preview thumbnail and progress
        // bar show it, and hidden controls are made visible so the user can see where the slide
        // lands.
        lastProgress = slidePosition;
        playerWrapper.getPromptManager()
                .updatePreview(playable.getPlayType(), slidePosition, duration, isFullScreen);
        if (!playerWrapper.getTopControl()
                .isTopVisible(isFullScreen)) {
            if (isFullScreen) {
                playerWrapper.getTopControl()
                        .setFullTopVisibility(View.VISIBLE);
                playerWrapper.getBottomControl()
                        .showFullState(View.VISIBLE, playable, viewShowType);
            } else {
                playerWrapper.getTopControl()
                        .setSmallTopVisibility(View.VISIBLE);
                playerWrapper.getBottomControl()
                        .showSmallState(View.VISIBLE, playable, viewShowType);
            }
            playerWrapper.getBottomControl()
                    .setControlVisibility(View.VISIBLE);
        }
        playerWrapper.getBottomControl()
                .updateProgress(playable, slidePosition, duration, playStateMachine.getPlayState(), -1);
    }

    @Override
    public void onFullScreenScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Scrolling turns the VR view by one degree per 5.18 px, against the finger. A vertical
        // distance of 100 px changes the angle by about -19.3 degrees.
        gestureController.vrScrolling = true;
        vrHorizontalAngle += distanceX / -5.18F;
        vrVerticalAngle += distanceY / -5.18F;
        // Only the vertical angle is clamped, to the range -90 to 90 degrees.
        if (vrVerticalAngle > 90.0F) {
            vrVerticalAngle = 90.0F;
        }
        if (vrVerticalAngle < -90.0F) {
            vrVerticalAngle = -90.0F;
        }

        dmpPlayController.setPlayerProperty(vrHorizontalAngle, vrVerticalAngle);

    }

    @Override
    protected void onScreenChanged(boolean fullscreen, int screenChange, boolean isLockRotate) {
        // System UI changes even when a locked rotation returns early below.
        if (fullscreen) {
            applySystemUiVisibility();
        } else {
            showSystemUi();
        }
        // A rotation coming from the sensor is ignored while the user has locked rotation.
        if (isLockRotate && PlayerPreference.getInstance()
                .getBoolean("ROTATION_LOCKED", false)) {
            return;
        }
        DebugLog.info(TAG, "rotate screen,  orientation = " + screenChange + " , isSetFullScreen is " + fullscreen);
        findViewById(PlayerViewIds.relative_layout_top_control_root).setVisibility(VISIBLE);
        if (null != screenChangeListener) {
            screenChangeListener.onCutvChange(fullscreen);
        }
        // On phones, value 6 is requested, first passing through 8 when currentDirection is 1.
        // Other values are requested unchanged. Tablets keep their orientation.
        if (!DeviceInfo.isPad()) {
            screenOrientation = screenChange;
            if (screenChange == 6) {
                if (orientationHelper.currentDirection == 1) {
                    ((Activity) context).setRequestedOrientation(8);
                }
                ((Activity) context).setRequestedOrientation(6);
            } else {
                ((Activity) context).setRequestedOrientation(screenChange);
            }
        }

        // isFullScreen must be set before updateControlVisibility and applyScreenMode, which read it.
        isFullScreen = fullscreen;
        // The auto-hide message is cancelled here and posted again 5 s later at the end.
        handler.removeMessages(1);
        playerWrapper.getPromptManager()
                .updateLayout(fullscreen, viewShowType);
        ToastManager.setHasStatusBar(!this.isFullScreen);
        updateControlVisibility();
        applyScreenMode(fullscreen);
        // While the network prompt shows, the small top hide layout is removed and the small top
        // bar loses its background.
        if (playerWrapper.getPromptManager()
                .isNetworkShown()) {
            findViewById(PlayerViewIds.relative_layout_play_top_control_hide_small).setVisibility(View.GONE);
            findViewById(PlayerViewIds.relative_layout_top_small).setBackground(null);
        }

        postDelayedMessage(1, 5000L);
    }

    @Override
    public void onChannelsLoaded(int backFront, int currentPosition, List<ChannelBean> channels, int channelNO) {

        // Forwards the loaded channel list to the right panel.
        playerWrapper.getRightPanel()
                .dispatchChannelAction(backFront, currentPosition, channels, channelNO);
    }

    @Override
    public void onPvrListLoaded(int currentChannelNO, List<PVRBean> pvrList, int seasonNO) {

        // Forwards the loaded PVR list to the right panel.
        playerWrapper.getRightPanel()
                .updatePvrList(currentChannelNO, pvrList, seasonNO);
    }

}
