/*
 * Hosts a VOD detail page: it binds the detail layout, places the player view inside it, and sends
 * user actions (favourite, like or rating, share, download, DLNA shift, cast) to a presenter and
 * helper classes. Subclasses supply the loading and view hooks declared abstract here. onCreate
 * and onNewIntent build the page in the same order: set the content view, bindViews, then
 * initDetailData, initView, initListener and initData. A download first receives its URL list;
 * unless it is a full download with a known index, the bitrates are probed on a worker thread
 * (BitrateLoadTask), which posts message 2 to ActivityHandler on the main thread so that a bitrate
 * dialog can be shown, and the chosen bitrate starts the download. Right-check results and player
 * state changes can reload the VOD data, but only once vodDetail, vodDetailId and vodSource are
 * all set.
 */
package com.huawei.ott.module.vod.activity;

import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VOD;
import java.util.ArrayList;
import android.widget.FrameLayout;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.callback.SessionListener;
import com.huawei.ott.composite.player.callback.ToggleListener;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.composite.player.view.BasePlayView;
import com.huawei.ott.composite.recycleview.PosterList;
import com.huawei.ott.download.task.DownloadCreator;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.module.ads.view.SmallImageAdsView;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.vod.adapter.CastAdapter;
import com.huawei.ott.module.vod.adapter.EpisodeAdapter;
import com.huawei.ott.module.vod.adapter.TrailerAdapter2;
import com.huawei.ott.module.vod.listener.DismissListener;
import com.huawei.ott.module.vod.listener.EpisodeListener;
import com.huawei.ott.module.vod.presenter.VodDetailCallback;
import com.huawei.ott.module.vod.helper.ShareHelper;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.DownloadDialogHelper;
import com.huawei.ott.model.vsp.control.DownloadVODControl;
import com.huawei.ott.module.vod.view.FatherSeasonView;
import com.huawei.ott.module.vod.view.PadScrollview;
import com.huawei.ott.module.vod.view.PadVodDetailRightView;
import com.huawei.ott.module.vod.view.TrailerPoster;
import com.huawei.ott.module.vod.view.VODEpisodeView;
import com.huawei.ott.module.vod.view.VODHorizontalPosterList;
import com.huawei.ott.module.vod.view.VODInformationBaseLayout;
import com.huawei.ott.module.vod.view.VODInformationLayout;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.ViewUtils;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.VODDetailMining;
import com.huawei.ott.util.PreferenceStore;

import nl.tmobiletv.vinson.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class VODDetailBaseActivity extends VODPlayerActivity
        implements View.OnClickListener,
        SessionListener,
        EpisodeListener,
        BasePlayView.ScreenCallback,
        ToggleListener,
        DismissListener,
        VodDetailCallback.VodView,
        VODInformationBaseLayout.ActionListener,
        DialogInterface.OnDismissListener {

    protected static final String TAG = VODDetailBaseActivity.class.getSimpleName();

    protected RelativeLayout headerLayout;
    protected RelativeLayout footerLayout;
    protected ImageViewExt titleImage;
    protected TextViewExt titleText;
    protected FatherSeasonView seasonView;
    protected View maskView;
    protected View alphaMaskView;
    protected VODInformationLayout informationLayout;
    protected LinearLayout operationLayout;
    protected TrailerPoster trailerPoster;
    protected RecyclerView episodeRecyclerView;
    protected FrameLayoutExt frameContainer;
    protected RelativeLayoutExt loadingViewContent;
    protected PosterList posterList;
    protected PosterList extraPosterList;
    protected VODHorizontalPosterList posterRecyclerList;
    protected PosterList recommendPosterList;
    /** Starts the VOD download behind the loading dialog; loadingDialog holds its request. */
    protected final DownloadDialogHelper dialogHelper = new DownloadDialogHelper();
    protected DownloadVODControl loadingDialog;
    protected VODHorizontalPosterList stillPosterList;
    protected NoDataView noDataView;
    protected NoDataView padNoDataView;

    protected LinearLayout bottomBarLayout;
    protected EpisodeAdapter seasonController;
    protected CastAdapter menuController;
    protected VODEpisodeView episodeView;
    protected TrailerAdapter2 indexController;

    protected SmallImageAdsView adsView;

    protected ImageViewExt coverImage;
    protected RelativeLayout noDataContainer;
    protected LinearLayout contentContainer;
    protected ViewGroup detailRootLayout;
    /** The detail's information below the player, hidden in full screen. */
    protected View infoContainer;
    protected LinearLayoutExt playViewStub;


    protected PadScrollview padScrollView;
    protected VODHorizontalPosterList secondPosterList;
    protected RelativeLayout padNoDataContainer;
    protected PadVodDetailRightView padDetailRightView;
    /**
     * Trailer poster position; onEpisodeIndexChanged updates it and onConfigurationChanged applies
     * it again.
     */
    protected int currentPosterIndex = 0;

    /**
     * 背景控件
     */
    protected ImageViewExt backgroundImageView;
    /**
     * Rating dialog, created on first use by showDetailDialog and reused for the rest of the page.
     */
    protected RateDialog detailDialog;
    /**
     * Handles messages 1 and 2 on the thread that created the activity; BitrateLoadTask posts
     * message 2 to it from its worker thread.
     */
    protected ActivityHandler handler = new ActivityHandler(this);

    /** The VOD of this page; the detail, episodes and reloads are asked for it. */
    protected String vodId;
    /** Id and source of the loaded detail; a resume reloads only when both are known. */
    protected String vodDetailId;
    protected String vodSource;
    /** The content provider of the VOD; film1 content is told apart by it. */
    protected String cpId;
    /** The product that the download dialog offers. */
    protected String productId;
    /** Recommended VODs of this detail, shown in the poster lists. */
    protected List<VOD> recommendList = new ArrayList<VOD>();
    /** Like state of the VOD as the server gave it, flipped by the like button. */
    protected boolean isLiked;
    /** Set when a favourite removal was cancelled, cleared when the detail is shown again. */
    protected boolean favoriteCancelled;
    /** Poster saved for sharing (a JPEG path). */
    protected String shareImagePath;
    /** The play right check gave errCode 0. */
    protected boolean rightGranted;
    /** Download right state: 2 once the right check or the download dialog has answered. */
    protected int downloadRight;
    /** The frame that holds the player; disabled while a right check runs. */
    protected FrameLayout playerFrameLayout;
    /** Whether the next download takes every episode. */
    protected boolean isFullDownload;
    /** The first rating of this page sends a new score, later ones update it. */
    protected boolean isFirstScore = true;
    /**
     * True from showDetailDialog until onDismiss sees the RateDialog close.
     */
    protected boolean isRateDialogShowing;
    /** A play view whose attachment waits until the layout exists. */
    protected boolean playViewPending;
    /** A result is awaited from a started activity (subscribe, login). */
    protected boolean resultPending;
    /** Play is restored (from the float window or a cast) once the detail has loaded. */
    protected boolean isRestorePlay;
    /** The last VOD check passed, so a cast may start. */
    protected boolean isCheckVodSuccess;
    /** Download URLs of the chosen VOD and the first of them, whose bitrates are probed. */
    protected List<String> downloadUrlList;
    protected String firstDownloadUrl;
    /** Bitrates offered for the download, read from firstDownloadUrl. */
    protected List<String> bitrateList = new ArrayList<String>();
    /** Bitrate index of a full download waiting for its URLs, -1 when none. */
    protected int downloadIndex = -1;
    /** The detail that a download is made from. */
    protected VODDetail downloadDetail;
    /** Episode switching from the player is allowed. */
    protected boolean episodeEnabled = true;
    /** The player controls stay hidden while set. */
    protected boolean fullscreenDisabled;
    /** Shown while the bitrates are probed. */
    protected View loadingIndicator;

    /**
     * Protocol given with the download URL list, passed unchanged to every createVODDownload call.
     */
    private String downloadSource;
    /**
     * Returns false and shows a toast when no detail is loaded; otherwise returns DlnaManager's
     * result, which onStartShift hands back to the player. Play type 8 switches an existing shift
     * at the trailer controller's index, and any other type starts a new shift at currentIndex.
     */
    private boolean doShiftPlay(boolean isSwipe) {
        boolean isStanderUrlEmpty = TextUtils.isEmpty(playView.getStanderURL());
        DebugLog.debug(TAG, "doShift play:" + isStanderUrlEmpty + "  " + playView.getPlayState());
        if (vodDetail == null) {
            ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.play_before_swipe));
            return false;
        }
        int index;
        if (playView.getPlayType() == 8)
        {
           index = indexController.getCurrentIndex();        }
        else {
            index = currentIndex;
        }
        if (playView.getPlayType() == 8) {
            return DlnaManager.getInstance().switchDlnaShift(this, playView, vodDetail, index, isSwipe);
        }
        return DlnaManager.getInstance().startDlnaShift(this, playView,
                vodDetail, index, isSwipe);
    }

    /**
     * Chooses the trailer controller's index while a trailer is playing and currentIndex
     * otherwise, then runs checkVod. The cast-resume flag is passed as true once and then cleared,
     * so the next resume passes false. For HD-playable content the 360 VR mode is turned off after
     * the check.
     */
    private void resumePlayback(boolean playFromBookmark) {
        int index;
        if (isTrailer) {
            index = indexController.getCurrentIndex();
        }
        else {
            index= currentIndex;
        }

        // Computed before checkVod so that the result matches the index that was checked.
        boolean isPlayHd = VodDetailUtil.isHdPlayable(vodDetail, episodeBeans, index, isTrailer);

        if (playView.isClickCastResume()) {
            checkVod(vodDetail, index, playFromBookmark, isTrailer, true);
            playView.setClickCastResume(false);
        } else {
            checkVod(vodDetail, index, playFromBookmark, isTrailer, false);
        }

        if (isPlayHd) {
            playView.setIs360VR(false);
        }
    }

    /**
     * Does nothing for a trailer when no indexController exists, since its current index would be
     * read from null; a film plays at currentIndex.
     */
    private void playEpisode(){
        if (!isTrailer || indexController != null) {
            int playIndex = isTrailer ? indexController.getCurrentIndex() : currentIndex;
            playDetailInPlayer(playIndex, isTrailer);
            }
    }

    /**
     * mediaRouteButton comes from informationLayout, so the information layout must be found
     * before it is used. Without a castContext the button's visibility is left unchanged.
     */
    private void bindViews() {
        detailRootLayout = findViewById(R.id.detail_relayout);
        playViewStub = findViewById(R.id.vod_playview_stub);
        loadingViewContent = findViewById(R.id.loading_view_content);
        infoContainer = findViewById(R.id.scrollView);
        stillPosterList = findViewById(R.id.still_horizontal_list);
        trailerPoster = findViewById(R.id.trailler_horizontal_list);
        operationLayout = findViewById(R.id.operation_below_layout);
        informationLayout = (VODInformationLayout) findViewById(R.id.vod_information_layout);
        mediaRouteButton = informationLayout.getMediaRouteButton();

        //google normal cast
        if (castContext != null) {
            // With a cast context, the button is shown only when at least one route is known and
            // is hidden when the list is empty.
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
     * The terminal setting "vod_islike" equal to "1" turns the button into a like toggle based on
     * the current isLiked; any other value opens the rating dialog instead.
     */
    private void handleLikeOrCollect() {
        if (TextUtils.equals(SessionService.getInstance().getSession().getTerminalConfigurationValue("vod_islike"), "1")) {
            presenter.toggleLike(isLiked, vodDetail.getId());
        } else {
            showDetailDialog();
        }
    }

    /**
     * Refreshes the favourite button 500 ms later through a Handler bound to the calling thread's
     * looper; failure and success both use this path.
     */
    private void postFavoriteRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                informationLayout.setFavoriteVisibility();
            }
        }, 500);
    }

    /**
     * Builds a new dialog on each call with this activity as the listener; dismissing it reaches
     * onDismiss, which enables the player frame again.
     */
    private void showBitrateDialog() {
        bitrateDialog = new BitrateChooseDialog(this, bitrateList, this, 0);
        bitrateDialog.show();
        bitrateDialog.setOnDismissListener(this);
    }

    @Override
    public void onFavoriteAddFailed() {
        postFavoriteRefresh();
    }

    @Override
    public void onFavoriteRemoved() {
        // Marks the removal so that later detail handling can tell it happened; onFavoriteAdded
        // clears it.
        favoriteCancelled = true;
        informationLayout.setFavoriteSelected(false);
        ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.cancel_collection_success));
    }

    @Override
    public void onResumeLoad() {
        super.onResumeLoad();
        if (vodDetail == null || TextUtils.isEmpty(vodDetailId) || TextUtils.isEmpty(vodSource)) {
            return;
        }
        loadVodData();
    }

    @Override
    protected void initPlayView() {
        super.initPlayView();
        //add playView to content
        if (0 == playViewStub.getChildCount()) {
            playViewStub.addView(playView);
        }
        playView.setOnShareListener(this);
        playView.setOnScreenChangeListener(this);
        playView.setCallback(this);
        playView.onActivityStart();
    }

    @Override
    public void onLockChange(boolean lock) {
        if (lock) {
            playViewStub.setBackgroundColor(0);
        } else {
            playViewStub.setBackgroundResource(R.drawable.background_default_and);
        }
        setActivityOrientationFlag(lock ? 0 : 1);
    }

    @Override
    protected void onSubscribeCheck() {
        if (posterImage == null) {
            posterImage = playView.findViewById(R.id.image_poster_in_play_prompt);
        }

        int default_img = DeviceInfo.isPad()?R.drawable.background_default_android_full_and:R.drawable.background_default_and;

        new OTTGlide().display(context, posterImage, VODDetailMining.getDraft(vodDetail),
                VODDetailMining.getHCSSlaveAddressList(vodDetail),default_img);
    }

    @Override
    public void onSessionUpdate(String shareId) {
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }

        String shareUrl = SessionService.getInstance()
                .getSession()
                .getTerminalConfigurationValue("share_url");
        if (vodDetail == null) {
            return;
        }
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.endsWith("=")) {
            shareUrl += vodDetail.getId();
        }
        String picUrl = null;
        switch (shareId) {
            case "facebook":
                // Uses the first poster URL when the detail has one and an empty string otherwise.
                if (vodDetail.getPicture() != null &&
                        !CollectionUtil.isEmpty(vodDetail.getPicture().getPosterList())) {
                    picUrl = vodDetail.getPicture().getPosterList().get(0);
                } else {
                    picUrl = "";
                }
                ShareHelper.shareToFacebook(this, vodDetail.getName(), vodDetail.getIntroduce(), shareUrl, picUrl);
                break;
            case "twitter":
                ShareHelper.shareToTwitter(this, vodDetail.getName(), vodDetail.getIntroduce(), shareUrl);
                break;
            case "wechat":
                ShareHelper.shareToWeChat(this, vodDetail.getName(), vodDetail.getIntroduce(), shareUrl, shareImagePath);
                break;
            case "wxtimeline":
                ShareHelper.shareToWeChatTimeline(this, vodDetail.getName(), vodDetail.getIntroduce(), shareUrl, shareImagePath);
                break;
            case "weibo":
                ShareHelper.shareToWeibo(this, vodDetail.getName(), vodDetail.getIntroduce(), shareUrl, shareImagePath);
                break;
            case "copy":
                ShareHelper.copyLink(this, shareUrl);
                break;
            case "more":
                ShareHelper.shareViaChooser(this, vodDetail.getName(), vodDetail.getIntroduce(), shareUrl, shareImagePath);
                break;
            default:
                break;
        }
    }

    @Override
    public void callbackRightResult(int funID, int errCode) {
        DebugLog.debug(TAG, "callbackRightResult(): =" + errCode);
        if (funID == 1) {
            rightGranted = (errCode == 0);
            if (errCode == 0) {
                int trailerIndex = -1;
                // A film logs action "0"; a trailer instead passes its current trailer index to
                // the cast, which stays -1 for films.
                if(!isTrailer){
                    recordAction("0", null);
                }else {
                    trailerIndex = playView.getPlayable().getVideoVOD().getCurrentTrailer();
                }
                // A bookmark within one second of the media length restarts the cast at 0. With
                // 3600 seconds, a bookmark of 3599 gives a difference of 1, so the cast starts at
                // 0; a bookmark of 1200 is kept.
                long position = Math.abs(VodDetailUtil.getElapseSeconds(
                        VodDetailUtil.selectMediaFile(vodDetail, false, episodeBeans, currentIndex)) - bookmark) <= 1
                        ? 0 : bookmark;
                sendVODCast(vodDetail, currentIndex, position, trailerIndex);
            }
        } else if (2 == funID) {
            downloadRight = 2;
            if (errCode != 0) {
                if (null != playerFrameLayout) {
                    playerFrameLayout.setEnabled(true);
                }
            }
            if (null != playView) {
                playView.setControlsVisible(true);
            }
        }
    }

    @Override
    public void onCutvChange(boolean lock) {
        setActivityOrientationFlag(lock ? 0 : 1);
    }

    @Override
    public void disconnectCast() {
        super.disconnectCast();
        if (null != playView) {
            playView.onCastCheck();
        }
    }

    @Override
    protected void updateDownloadState(boolean enabled) {
        informationLayout.setDownloadEnable(enabled);
    }

    /**
     * True only when cpId is non-empty and equals the terminal setting "film1_cpID".
     */
    protected boolean isSpecialSubject() {
        return !TextUtils.isEmpty(cpId) && cpId.equals(SessionService.getInstance().getSession().getTerminalConfigurationValue("film1_cpID"));
    }

    /**
     * Acts only on VOD type "0". If a download task map already exists for the detail, it shows a
     * toast and stops; otherwise it opens a single, non-full download dialog. loadingDialog keeps
     * the returned control.
     */
    protected void startDownload() {
        if ("0".equals(vodDetail.getVODType())) {
            Map<String, String> taskIdMap = VodDetailUtil.getTaskIdMap(vodDetail);
            if (!(taskIdMap == null || taskIdMap.isEmpty())){
                ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.video_on_download));
                return;
            }
            isFullDownload = false;
            downloadRight = 2;
            loadingDialog = dialogHelper.showDownloadDialog(this, this, true, productId);
        }
    }

    @Override
    public void onAction(int type) {
        if (0 != type && SessionService.getInstance().getSession().isGuest() && 5 != type && 7 != type) {
            switchLoginPage();
            return;
        }
        if (null == vodDetail) {
            return;
        }
        switch (type) {
            case 1:
                startDownload();
                break;
            case 0:
                boolean isAdd = informationLayout.isFavoriteSelected();
                presenter.toggleFavorite(isAdd, vodDetail.getId(), TAG);
                break;
            case 3:
                handleLikeOrCollect();
                break;
            case 2:
                doShiftPlay(false);
                break;
            case 4:
                presenter.shareVod(vodDetail, shareImagePath);
                break;
            case 5:
                prepareCast();
                break;
            case 7:
                showCastDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog receives isFirstScore before the flag is cleared, so only the first display on
     * this page sends a new score. Rotation sensing stays off while the dialog is open; onDismiss
     * turns it back on.
     */
    protected void showDetailDialog() {
        if (detailDialog == null) {
            detailDialog = new RateDialog(this, this);
        }

        detailDialog.setFirstScore(isFirstScore);
        detailDialog.setVodDetail(vodDetail);
        if (isFirstScore) {
            isFirstScore = false;
        }
        detailDialog.show();
        playView.setSensorEnable(false);
        isRateDialogShowing = true;
        detailDialog.setOnDismissListener(this);
    }

    /**
     * A play view that was waiting for the layout is attached first. maskView must be found before
     * updateBackground runs, because updateBackground uses it without a null check.
     */
    protected void initView() {
        DebugLog.debug(TAG, "initView");
        context = this;
        if (playViewPending) {
            attachPlayView();
        }
        backgroundImageView = findViewById(R.id.imageview_bg);
        maskView = findViewById(R.id.mask);
        alphaMaskView = findViewById(R.id.alpha_mask);
        adsView = (SmallImageAdsView)findViewById(R.id.vod_ads_view);
        updateBackground();
    }

    /**
     * Content from the special provider gets a top-left to bottom-right gradient on the mask.
     * Other content shows the alpha mask, if it exists, and a solid color chosen by whether the
     * device is a pad.
     */
    protected void updateBackground() {
        if (isSpecialSubject()) {
            maskView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            int[] colors = {
                    getResources().getColor(R.color.TL_COLOR_BACKGROUND_SPECIAL_SUBJECT),
                    getResources().getColor(R.color.BR_COLOR_BACKGROUND_SPECIAL_SUBJECT)
            };
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            maskView.setBackground(gradientDrawable);
        } else {
            if (alphaMaskView != null) {
                alphaMaskView.setVisibility(View.VISIBLE);
            }
            maskView.setBackground(null);
            if (!DeviceInfo.isPad()) {
                maskView.setBackgroundColor(getResources().getColor(R.color.C14));
            } else {
                maskView.setBackgroundColor(getResources().getColor(R.color.C02));
            }
        }
    }

    @Override
    public void onPlayButtonClicked() {
        if (vodDetail != null) {
            resumePlayback(true);
            if ("1".equals(vodDetail.getVODType())) {
                selectEpisode(currentIndex);
            }
        } else {
            loadDetail(vodId);
        }
    }

    /**
     * Sets the list height to two posters per row, so rows = ceil(count / 2). Five recommendations
     * give 3 rows, so the height is three item heights; an empty list gives a height of 0.
     */
    protected void adjustPosterListHeight() {
        int count = recommendList.size();
        int itemHeightFactor = 2;
        int rowCount = (count % itemHeightFactor == 0) ? (count / itemHeightFactor) : (count / itemHeightFactor + 1);
        if (posterRecyclerList.getRecyclerView() != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) posterRecyclerList.getRecyclerView().getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vod_poster_item_height) * rowCount;
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vod_episode_view_margin_left);
            posterRecyclerList.getRecyclerView().invalidate();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.debug(TAG, "requestCode--->");
        super.onActivityResult(requestCode, resultCode, data);
        resultPending = false;

        this.lockedFlag = IntentMining.getStringExtra(data, "product:isLocked");
        this.parentControlled = IntentMining.getStringExtra(data, "product:isParentControlled");
        DebugLog.info(TAG, "PlayState.NO_START"
                + " Locked ? " + lockedFlag
                + ", under parentControl ? " + parentControlled);
        if (resultCode == 9107) {
            loadingDialog = dialogHelper.showDownloadDialog(this, this, false, productId);
            onSubscribeResult(data, "");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onChangeStatus(int playstate, int errorCode) {
        switch (playstate) {
            case 3:
                rightGranted = false;
                break;
            case 1:
                DebugLog.info(TAG, "PlayerConstant.PlayState.PAUSE_OR_SUSPEND");
                onPaused();
                break;
            case 2:
                onPlaying();
                DebugLog.info(TAG, "PlayerConstant.PlayState.PLAYING");
                break;
            case 4:
                onPlayError();
                break;
            default:
                break;
        }
        if (errorCode == 0 &&
                (playstate == 500
                        || playstate == 3
                        || playstate == 4
                        && rightGranted)) {
            if (vodDetail == null || TextUtils.isEmpty(vodDetailId) || TextUtils.isEmpty(vodSource)) {
                return;
            }
            loadVodData();
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "[Behavior]", "view=" + v);
        if (v.getId() == R.id.nodata_layout) {
            if (!TextUtils.isEmpty(vodId)) {
                ViewUtils.setGone(noDataContainer, true);
                if (DeviceInfo.isPad()) {
                    ViewUtils.setGone(padNoDataContainer, true);
                }
                loadDetail(vodId);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        trailerPoster.setPosition(currentPosterIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vod_detail);
        bindViews();

        initDetailData();
        initView();
        initListener();
        initData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String clsName = dialog.getClass().getSimpleName();
        if (clsName.equals(RateDialog.class.getSimpleName())) {
            playView.setSensorEnable(true);
            isRateDialogShowing = false;
        }
        if (clsName.equals(BitrateChooseDialog.class.getSimpleName())) {
            if (null != playerFrameLayout)
                playerFrameLayout.setEnabled(true);
        }
    }

    @Override
    public void onLogin() {
        switchLoginPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DebugLog.debug(TAG, "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        resetState();
        setContentView(R.layout.activity_vod_detail);
        bindViews();
        initDetailData();
        initView();
        initListener();
        initData();
    }

    @Override
    public boolean onStartShift() {
        DebugLog.debug(TAG, "onStartShift:");
        return doShiftPlay(true);
    }

    @Override
    public void onFavoriteAdded() {
        favoriteCancelled = false;
        informationLayout.setFavoriteSelected(true);
        postFavoriteRefresh();
        ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.add_favorite_successful));
        recordAction("2", null);
    }

    /**
     * A restore (from the float window or a cast) returns to the saved position; otherwise the
     * current episode or trailer starts.
     */
    protected void onDetailLoaded(){
        if (isRestorePlay) {
            restorePlayPosition();
        } else {
            playEpisode();
            DebugLog.debug(TAG, "onGetVODDetailSuccess Show view end");
        }
    }

    @Override
    public void sendPlayCast() {
        super.sendPlayCast();
        DebugLog.info(TAG, "sendPlayCast, isCheckVODSuccess = " + isCheckVodSuccess);
        if (playView != null && (isCheckVodSuccess || isTrailer)) {
            playView.startCasting();
        } else {
            DebugLog.info(TAG, "playView is null!");
        }
    }

    @Override
    public void showProcessBar() {
        super.showProcessBar();
        DebugLog.info(TAG,"downloadRight=="+downloadRight);
        if (loadingViewContent.getVisibility() == View.GONE) {
            if (downloadRight == 2)
                LoadingDialog.showLoading(this);
            else if (playView != null) {
                playView.showLoading();
            }
        }
    }

    public abstract void loadDetail(String vodId);

    @Override
    public void onDownloadUrlListResult(List<String> urlList, String protocol) {
        downloadUrlList = urlList;
        downloadSource = protocol;
        firstDownloadUrl = urlList.get(0);
        DebugLog.info(TAG,"isFullDownLoad=="+isFullDownload);
        if (isFullDownload&&downloadIndex>0){
            DownloadCreator.getInstance().createVODDownload(this,downloadUrlList,downloadDetail,downloadIndex,System.currentTimeMillis(),downloadSource);
            downloadIndex = -1;
            return;
        }
        LoadingDialog.showLoading(this);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BitrateLoadTask());
        executor.shutdown();
    }

    @Override
    public void onEpisodeSwitched(int episodeIndex) {
        DebugLog.debug(TAG, "onSwitchEpisode--->");
        if (!episodeEnabled) {
            playView.cancelEpisodeSwitch();
        } else {
            selectEpisode(episodeIndex);

            playView.setControlsVisible(!VodDetailUtil.isAuthorized(vodDetail, downloadTaskIds, currentIndex));

            if (vodDetail.getEpisodeList().get(episodeIndex).getVOD() != null) {
                playEpisode(episodeIndex, false);
            } else {
                int pageIndex = (int) Math.floor(episodeIndex / 50.0);
                int startIndex = pageIndex * 50;
                presenter.loadEpisodes(vodId, 50, startIndex, pageIndex, 3,episodeIndex);
            }

        }
    }

    @Override
    public void onMessage(String message) {
        informationLayout.setRate(message);
        PreferenceStore.putString("VOD_VERAGE", message);
    }

    @Override
    public void onBitrateSelected(int position) {
        int bitrate = OTTFormat.convertInt(bitrateList.get(position));
        DownloadCreator.getInstance().createVODDownload(this,downloadUrlList,downloadDetail,bitrate,System.currentTimeMillis(),downloadSource);
    }

    @Override
    public void onEpisodesLoaded(List<Episode> episodeList) {
        downloadRight = 2;
        downloadDetail.setEpisodeList(episodeList);
        loadingDialog = dialogHelper.showDownloadDialog(this, this, true, productId);
        isFullDownload = false;
    }

    @Override
    protected void onSubscribeResult(Intent intent, String product) {
        if (null != playView) {
            if (playView.getPlayState() == 300) {
                DebugLog.debug(TAG, "PlayState.NO_START");
                resumePlayback(false);
                if(!isTrailer){
                    String isFromCollection = TextUtils.isEmpty(product) ?
                            intent.getStringExtra("DATA_PRODUCTID") : product;
                    recordAction("1", isFromCollection);
                }
            } else {
                playView.resumePlay();
            }
        }
    }

    @Override
    public void showLikes(String status) {
        informationLayout.setCountLikeViewText(status);
        informationLayout.setLikeSelected(isLiked);
        isLiked = !isLiked;
    }

    @Override
    public void onEpisodeIndexChanged(int index) {
        indexController.setCurrentIndex(index);
        trailerPoster.setPosition(index);
        playEpisode(index, true);
        currentPosterIndex = index;
    }


    @Override
    public void onPlayFilm() {
        super.onPlayFilm();
        DebugLog.debug(TAG, "onPlayFilm");
        if (vodDetail != null) {
            // Clears the trailer selection, then syncs every view that exists to currentIndex.
            setCurrentTrailerIndex(-1);
            playView.setControlsVisible(!fullscreenDisabled);
            if (null != seasonController)
                seasonController.setCurrentIndex(currentIndex);
            if (null != episodeView) {
                episodeView.setSelectIndex(currentIndex);
            }
            if (null != padDetailRightView) {
                padDetailRightView.setEpisodeCurrentIndex(currentIndex);
            }

            playEpisode(currentIndex, false);
        }
    }

    @Override
    public void onEpisodeSelected(int pageIndex) {
        double pageSize = 50.0;
        int start = (int) Math.floor(pageIndex / pageSize);
        int startPosition = (int) (start * pageSize);
        presenter.loadEpisodes(vodId, 50, startPosition, start, 1,pageIndex);
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onPlayStatus(int playerEvent) {
        // Virtual function (do nothing, derived implements function)
    }

    @Override
    public void onPanelDismissed() {
        // Virtual function (do nothing, derived implements function)
    }

    protected void prepareCast() {
        // 函数接口，由子类实现具体逻辑
    }

    protected abstract void initDetailData();

    protected abstract void selectEpisode(int index);

    protected abstract void initListener();

    public abstract void loadVodData();


    protected abstract void resetState();

    protected abstract void hideNoDataViews();

    protected void onPlaying() {
        // Virtual function (do nothing, derived implements function)
    }


    protected void onPaused() {
        // Virtual function (do nothing, derived implements function)
    }

    protected abstract void setCurrentTrailerIndex(int index);

    protected abstract void initData();

    /**
     * Holds the activity only weakly, so messages still queued after the activity is gone find no
     * activity and do nothing. Message 1 hides loadingIndicator. Message 2 closes the loading
     * dialog, shows a failure toast when no bitrate was found, and otherwise shows the bitrate
     * dialog unless one is already on screen.
     */
    protected static class ActivityHandler extends Handler {
        private WeakReference<VODDetailBaseActivity> activityRef = null;

        ActivityHandler(VODDetailBaseActivity activity) {
            activityRef = new WeakReference<VODDetailBaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugLog.info(TAG, "msg.what=" + msg.what);
            if (activityRef != null) {
                VODDetailBaseActivity activity = activityRef.get();
                if (activity != null) {
                    if (1 == msg.what) {
                        activity.loadingIndicator.setVisibility(View.GONE);
                    } else if (2 == msg.what) {
                        LoadingDialog.releaseLoading();
                        if (CollectionUtil.isEmpty(activity.bitrateList)) {
                            ToastManager.showToast(StringResolver.getInstance().getString(activity.getResources(), R.string.add_downloading_failed));
                            return;
                        }
                        if (activity.bitrateDialog == null || !activity.bitrateDialog.isShowing()) {
                            activity.showBitrateDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the executor thread. It replaces bitrateList with the bitrates probed from
     * firstDownloadUrl and then, unless the activity is finishing, sends message 2 so the dialog
     * is built on the handler's thread.
     */
    class BitrateLoadTask implements Runnable {
        @Override
        public void run() {
            DebugLog.debug(TAG, "Thread name " + Thread.currentThread().getName());
            bitrateList.clear();
            bitrateList = DownloadController.getInstance().getDownloadBitrateList(firstDownloadUrl);
            if (isFinishing()) {
                return;
            }
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

}
