/*
 * Drives a video-on-demand detail page for phone and pad layouts through a chain of presenter
 * callbacks. loadDetail shows a loading view and asks for recommendations; showRecommend,
 * onRecommendFailed or a recommendation error in showError then asks for the detail. showVodDetail
 * stores the detail, reads its licensing end time, loads ads and the blurred background poster,
 * and by VOD type asks for episode summaries and pages, or builds the page at once. Episode
 * answers fill placeholder episodes in showEpisodes, which either starts the player on the initial
 * load (page index -1) or refreshes the episode grids and plays a target. Shared fields hold the
 * current episode and trailer selection, which selectEpisode and setCurrentTrailerIndex keep
 * apart, plus trailer and episode indexes handed in by the intent or the float window.
 */
package com.huawei.ott.module.vod.activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.ott.model.vsp.control.PlayVODControl;
import com.huawei.ott.module.vod.view.VODHorizontalPosterList;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.cast.framework.Session;
import com.huawei.ott.ads.AdsViewLoader;
import com.huawei.ott.model.ads.AdRequestInfo;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.composite.banner.blur.ImageBlur;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.recycleview.PosterListAdapter;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.model.vsp.control.CreateFavoriteControl;
import com.huawei.ott.model.vsp.control.GetVODDetailControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.control.SearchContentControl;
import com.huawei.ott.model.vsp.node.BrotherSeasonVOD;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.model.vsp.response.QueryEpisodeBriefInfoResponse;
import com.huawei.ott.model.vsp.response.QueryEpisodesResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.vod.adapter.CastAdapter;
import com.huawei.ott.module.vod.adapter.EpisodeAdapter;
import com.huawei.ott.module.vod.adapter.TrailerAdapter2;
import com.huawei.ott.module.vod.helper.VodQueryHelper;
import com.huawei.ott.module.vod.helper.ShareHelper;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.listener.ItemMoveListener;
import com.huawei.ott.module.vod.presenter.VodDetailPresenter;
import com.huawei.ott.module.vod.topic.TopicItemClickListener;
import com.huawei.ott.module.vod.view.FatherSeasonView;
import com.huawei.ott.module.vod.view.PadVodDetailRightView;
import com.huawei.ott.module.vod.view.RecyclerLinearManager;
import com.huawei.ott.module.vod.view.VODEpisodeView;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.FavoriteCache;
import com.huawei.ott.sdk.glide.GlideApp;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.ViewUtils;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.VODDetailMining;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

/**
 * Subclasses supply scrollToTop, playCast, showSeasonList and showRecommendList. This class
 * answers cast list taps through onItemClick and poster list moves through onItemMoved.
 */
public abstract class VODDetailActivity extends VODDetailBaseActivity
        implements CastAdapter.OnItemClickListener, ItemMoveListener {

    /**
     * Time in milliseconds of the last tap that isFastDoubleClick let through; rejected taps do
     * not move it.
     */
    private long lastClickTime;

    /**
     * Set to -1 at the start of showVodDetail, then parsed from the "Licensing_Window_End" custom
     * field when present, and handed to the player with setVODExpireTime.
     */
    private long licenseEndTime = 0L;

    /**
     * Set to true in onItemMoved just before the still browser opens.
     */
    protected boolean isFromDownload;

    /**
     * Creation time in milliseconds, taken in onCreate and passed to the still browser.
     */
    protected long createdTime;

    /**
     * Ads view visibility saved when the player goes full screen, so that leaving full screen
     * restores the ads view as it was instead of forcing it visible.
     */
    private int floatViewVisibility = View.VISIBLE;

    /** Trailer and episode index handed back by the float window, null when none. */
    protected String trailerIndexFromFloat;
    /**
     * setupEpisodeList reads this once and then sets it to null, so a float window's episode index
     * only applies to the first bind.
     */
    protected String episodeIndexFromFloat;
    /** Trailer index from the intent ("trailers_index"), -1 when none. */
    protected int trailersIndex = -1;
    /**
     * Stays -1 while no trailer is chosen; setCurrentTrailerIndex writes it together with
     * isPlayingTrailer.
     */
    protected int currentTrailerIndex = -1;
    /**
     * True while a trailer index is set. A playing trailer makes onResume drop a pending refresh
     * and lets onCast run without a prior cast request.
     */
    protected boolean isPlayingTrailer;
    /**
     * The has* flags record which sections the last bound detail filled; resetState clears them
     * all.
     */
    protected boolean hasSeasons;
    protected boolean hasCasts;
    protected boolean hasTrailers;
    protected boolean hasRecommend;
    /** The cast list ("related" posters) of the detail. */
    protected VODHorizontalPosterList relatedPosterList;
    /**
     * Read from FavoriteCache in updateDetailViews. With favoriteToggled, the shown id is added to
     * favoriteIds when a recommended item replaces it or the page finishes.
     */
    protected boolean isFavorite;
    protected boolean favoriteToggled;
    /** Ids whose favourite state changed here, handed back to the favourites page. */
    protected ArrayList<String> favoriteIds = new ArrayList<String>(0);
    /** A recommended VOD replaced the shown one, so the player is reset on refresh. */
    protected boolean showingRelated;
    /** Episode layout type of the detail (102: more than 17 episodes with a "more" item). */
    protected int episodeLayoutType;
    /** The control of the running request, cancelled with the page. */
    protected BaseControl baseControl;
    /** Series id and episode id from the intent when an episode was opened. */
    protected String fatherVodId;
    protected String episodeVodId;
    protected VODDetail vodDetailCopy;
    /** Trailer files of the detail shown. */
    protected List<VODMediaFile> trailerBeans;
    /** Recommendation action id of the "also watched" answer. */
    protected String recommendActionId;
    /** Recommendation action id, scene and entrance this page was opened with. */
    protected String recmActionId;
    protected String recmScene;
    protected String entrance;
    /**
     * vodIdFlag is set when a detail arrives; loaded is set on success, on failure and by
     * resetState.
     */
    protected boolean vodIdFlag;
    protected boolean stateFlag;
    protected boolean loaded;
    protected boolean isSuspended;
    protected boolean pendingTrailer;
    /**
     * Set by sendPlayCast once local playback has succeeded; onCast refuses to cast a non-trailer
     * without it.
     */
    protected boolean castRequested;
    protected boolean castBlocked;
    protected boolean episodeTabVisible;
    /**
     * Set by refreshData and used up by the next onResume, which reloads the detail.
     */
    protected boolean needsRefresh;
    /**
     * Passed to playHelper.playVod when the detail cannot be loaded and a show type is waiting.
     */
    protected String playSource;
    protected PlayVODControl playResult;
    /** Still picture URLs of the VOD. */
    protected ArrayList<String> stillList = new ArrayList<String>(0);
    protected View episodeSectionLayout;
    protected View padEpisodeSectionLayout;
    protected ImageView episodeArrowImage;
    protected View recommendLayout;
    protected View padRightLayout;
    protected View padRecommendLayout;

    /**
     * Runs the delayed list moves: what 100 scrolls the episode list to position arg1, what 200
     * moves the trailer poster list to arg1. The no-argument Handler uses the looper of the thread
     * that builds the activity. onDestroy removes every pending message so no scroll reaches the
     * views after the page is gone.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    int index = msg.arg1;
                    RecyclerView mRecyclerView = episodeRecyclerView;
                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(index);
                    }
                    break;
                case 200:
                    trailerPoster.setPosition(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Hands a tapped recommended poster's position to onRelatedItemClick, which swaps the page to
     * that VOD.
     */
    class RecommendItemClickListener implements PosterListAdapter.PosterItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            DebugLog.info("position=====");
            onRelatedItemClick(position);
        }

    }

    /**
     * LocalBroadcastManager delivers this only to receivers in the same app process;
     * onVodDetailFailed sends it for one return code.
     */
    private void sendExpiredRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("EXPIRED_PROTECTION_REFRESH");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The height always comes from the small-screen dimension, but the width is only set on pad;
     * on a phone the width keeps whatever value it had before the call.
     */
    private void setSmallScreenLayout(){
        ViewGroup.LayoutParams lp = playViewStub.getLayoutParams();
        if (DeviceInfo.isPad()) {
            int width = getResources().getDimensionPixelOffset(R.dimen.player_smallscreen_width);
            lp.width = width;
        }
        int height = getResources().getDimensionPixelOffset(R.dimen.player_smallscreen_height);
        lp.height = height;
        playViewStub.setLayoutParams(lp);
    }


    /**
     * Full screen gives the player container both full width and full height.
     */
    private void setFullScreenLayout(){
        ViewGroup.LayoutParams lp = playViewStub.getLayoutParams();
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        playViewStub.setLayoutParams(lp);
    }


    /** Episode title bar (the inflated episode header) shown or hidden. */
    private void setEpisodeTitleVisibility(int visibility) {
        // footerLayout only exists once initEpisodeLayout has inflated the episode stub, so before
        // that the call does nothing.
        if (footerLayout != null) {
            footerLayout.setVisibility(visibility);
        }
    }

    /** A loaded detail hides the no-data pages that a failed load left. */
    @Override
    protected void hideNoDataViews() {
        ViewUtils.setGone(noDataContainer, true);
        ViewUtils.setGone(padNoDataContainer, true);
    }

    /** Reloads the detail shown. */
    @Override
    public void loadVodData() {
        // Runs the whole chain again, recommendations first and then the detail, for the current
        // vodId.
        loadDetail(vodId);
    }

    /**
     * Called by updateDetailViews each time the page is bound or shows its no-data state.
     */
    protected abstract void scrollToTop();

    /** VR media is not played inline: playback stops while the VR prompt shows. */
    @Override
    protected void onVrStart() {
        playView.stopPlayback();
    }

    /** Phone pages scroll back; the pad page keeps no scroll state. */
    protected void resetScrollState() {
    }

    /**
     * Inflation runs only while noDataContainer is null, because a ViewStub can be inflated just
     * once. On pad a second no-data page is inflated from its own stub for the right-hand pane.
     */
    private void initNoDataView() {
        if (noDataContainer == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_nodata);
            View content = viewStub.inflate();
            noDataContainer = (RelativeLayout) content.findViewById(R.id.nodata_layout);
            noDataView = (NoDataView) noDataContainer.findViewById(R.id.no_data);
            noDataView.setTopDrawableForTextView(
                    ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.special_body));
            if (DeviceInfo.isPad()) {
                ViewStub viewStub2 = (ViewStub) findViewById(R.id.stub_nodata2);
                View content2 = viewStub2.inflate();
                padNoDataContainer = (RelativeLayout) content2.findViewById(R.id.nodata_layout);
                padNoDataView = (NoDataView) padNoDataContainer.findViewById(R.id.no_data);
                padNoDataView.setTopDrawableForTextView(
                        ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.special_body));
                // Taps on either no-data page go to the activity's click handler.
                padNoDataContainer.setOnClickListener(this);
            }
            noDataContainer.setOnClickListener(this);
        }
    }


    /**
     * VOD type "2" shows the season grid and hides the episode title bar; every other type shows
     * the title bar and hides the grid. A tap on a season opens a new detail page for that entry's
     * own VOD id, passing on the detail's cp id and subject id.
     */
    private void refreshSeasonList() {
        if ("2".equals(vodDetail.getVODType())) {
            setEpisodeTitleVisibility(View.GONE);
            ViewUtils.setGone(seasonView, false);
            ensureSeasonView();
            seasonView.bindDetail(vodDetail, new TopicItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The listener reads the episode list at tap time, so an empty list by then
                    // ignores the tap.
                    if (!CollectionUtil.isEmpty(vodDetail.getEpisodeList())) {
                        VodHelper.startVodDetail(VODDetailActivity.this, VodDetailUtil.getEpisodeVodId(vodDetail.getEpisodeList().get(position)),
                                "", "", vodDetail.getCpId(), subjectId);
                    }
                }
            });
            seasonView.setData(vodDetail.getEpisodeList());
        } else {
            setEpisodeTitleVisibility(View.VISIBLE);
            ViewUtils.setGone(seasonView, true);
        }
    }

    /**
     * Inflates the season stub on first use only; later calls reuse the view.
     */
    private void ensureSeasonView() {
        if (seasonView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.season_layout);

            seasonView = (FatherSeasonView) stub.inflate();
        }
    }


    /**
     * Picks the index to test: a trailer index from the float window when one was given, otherwise
     * the current episode. fromFloat tells isHdPlayable to read the index as a trailer. For
     * example trailerIndexFromFloat "2" tests trailer 2 rather than episode 2. A VR item stops
     * playback and shows the play prompt instead of playing inline.
     */
    private void applyVRState() {
        if (playView != null) {
            final boolean fromFloat = trailerIndexFromFloat != null;
            final int index = fromFloat ? OTTFormat.convertInt(trailerIndexFromFloat) : currentIndex;

            if (VodDetailUtil.isHdPlayable(vodDetail, episodeBeans, index, fromFloat)) {
                playView.setIs360VR(true);
                playView.stopPlayback();
                playView.showPlayPrompt();
            } else {
                playView.setIs360VR(false);

            }
        }

        // Both pending trailer indexes are cleared here; until then selectEpisode forces every
        // selection to -1, so they must stay set through the bind that uses them.
        trailersIndex = -1;
        trailerIndexFromFloat = null;
    }

    /**
     * Builds the whole page from vodDetail, rebuilds the player if needed, turns on dragging and
     * applies the VR state and licence end time before onDetailLoaded runs.
     */
    private void refreshPlayerView() {
        setDetailData(vodDetail);


        // reloadDetail empties playViewStub, so an empty stub also means the player must be rebuilt.
        // playView is used below without a null check.
        if (playView == null || playViewStub.getChildCount() <= 0) {

            initPlayView();
        }

        // The pad layout drags youtubeLikeView and the phone layout drags phoneLikeView; touch is
        // only enabled once a detail is bound.
        if (DeviceInfo.isPad()) {
            youtubeLikeView.setTouch(true);
        } else {
            phoneLikeView.setTouch(true);
        }


        // Must follow setDetailData: setupTrailers and setupEpisodeList still read trailersIndex
        // and trailerIndexFromFloat, which applyVRState clears.
        applyVRState();

        playView.setVODExpireTime(licenseEndTime);

        onDetailLoaded();

    }

    /**
     * hasSeasons is true only for type "3" with a non-empty sibling season list. showSeasonList is
     * called in every case, with the localized title upper-cased under Locale.US so the result
     * does not depend on the device locale's case rules.
     */
    private void updateSeasonTitle(VODDetail detail) {

        boolean isTvShow = "3".equals(detail.getVODType()) && !CollectionUtil.isEmpty(detail.getBrotherSeasonVODList());

        hasSeasons = isTvShow;

        String seasonStr = StringResolver.getInstance().getString(getResources(), R.string.seasons);
        showSeasonList(seasonStr.toUpperCase(Locale.US));
    }

    /**
     * Does nothing until a subclass has set relatedPosterList. With casts, the list is switched to
     * a single horizontal row at the still poster height and filled by a new CastAdapter, whose
     * taps come back to onItemClick; without casts the list is hidden.
     */
    private void setupCastList(VODDetail detail) {
        if (relatedPosterList == null) {
            DebugLog.debug(TAG,"castPosterList is null");
            return;
        }

        String castTitle = StringResolver.getInstance().getString(getResources(), R.string.casts);

        int castSize = VodDetailUtil.getCastList(detail).size();
        hasCasts = castSize > 0;
        if (DeviceInfo.isPad()) {
            // On pad the "view all" control is made INVISIBLE, so it keeps its space in the
            // layout.
            relatedPosterList.getViewAll().setVisibility(View.INVISIBLE);
        }

        if (hasCasts) {
            relatedPosterList.setGridLayout(false);
            relatedPosterList.setCastEnabled(true);
            int castItemHeight = (int) getResources().getDimension(R.dimen.still_poster_height);
            relatedPosterList.setRecyclerViewHeight(castItemHeight);
            relatedPosterList.setVisibility(View.VISIBLE);
            menuController = new CastAdapter(this);
            menuController.setCasts(VodDetailUtil.getCastList(detail));
            relatedPosterList.setData(castTitle, menuController);
            menuController.setOnItemClickListener(this);
        } else {
            relatedPosterList.setVisibility(View.GONE);
        }
    }

    /**
     * Answers the type 2 episode request that showVodDetail sends for a type "3" detail's first
     * sitcom. Each returned episode becomes a sibling season holding only its sitcom number and
     * VOD; a null or empty answer gives an empty list. The sibling list becomes non-null here,
     * which showEpisodes waits for before it starts the player of a type "3" detail.
     */
    private void handleSeasonEpisodes(List<Episode> episodes) {


        List<BrotherSeasonVOD> brotherSeasonVODList = new ArrayList<BrotherSeasonVOD>();
        if (!CollectionUtil.isEmpty(episodes)) {
            Episode episode = null;
            BrotherSeasonVOD brotherSeasonVOD = null;
            for (int i = 0; i < episodes.size(); i++) {
                episode = episodes.get(i);
                brotherSeasonVOD = new BrotherSeasonVOD();
                // 目前只需要季的编号和对应的vod信息即可
                brotherSeasonVOD.setSitcomNo(episode.getSitcomNo());
                brotherSeasonVOD.setVOD(episode.getVOD());
                brotherSeasonVODList.add(brotherSeasonVOD);
            }
        }
        // The sibling list is built before this check, but it is stored nowhere when the detail
        // has been cleared in the meantime.
        if (vodDetail == null) {
            return;
        }
        vodDetail.setBrotherSeasonVODList(brotherSeasonVODList);
        updateSeasonTitle(vodDetail);


        // True when there is no episode list yet, or when its first entry already carries a VOD.
        // Placeholders from showEpisodeBriefInfo carry none until showEpisodes fills their page.
        boolean hasVODInfo;
        if (CollectionUtil.isEmpty(vodDetail.getEpisodeList())
                || (vodDetail.getEpisodeList().get(0) != null && vodDetail.getEpisodeList().get(0).getVOD() != null)) {
            hasVODInfo = true;
        } else {
            hasVODInfo = false;
        }

        // Repeats the steps of refreshPlayerView without onDetailLoaded, and also enables the
        // information buttons.
        if (hasVODInfo) {
            setDetailData(vodDetail);

            if (playView == null || playViewStub.getChildCount() <= 0) {

                initPlayView();
            }

            if (DeviceInfo.isPad()) {
                youtubeLikeView.setTouch(true);
            } else {
                phoneLikeView.setTouch(true);
            }

            applyVRState();

            playView.setVODExpireTime(licenseEndTime);

            informationLayout.setButtonEnable(true);
        }
    }

    /**
     * play is true after a detail is bound and false after a failed load. The true path shows the
     * operations bar and reads the favourite state from FavoriteCache and the like state ("1"
     * means liked). The false path hides the bar, makes sure the no-data page exists and stops the
     * old player when a recommended VOD had replaced the shown one.
     */
    private void updateDetailViews(boolean play){
        informationLayout.setButtonEnable(play);
        scrollToTop();
        if (play) {
            operationLayout.setVisibility(View.VISIBLE);

            Content content = new Content(vodDetail.getId(), "VOD");
            isFavorite = FavoriteCache.getInstance().isFavorite(content);
            DebugLog.info(TAG, "isFavorite=" + isFavorite);
            isLiked = TextUtils.equals("1", vodDetail.getIsLike());

        } else {
            operationLayout.setVisibility(View.GONE);

            initNoDataView();
            if (showingRelated && playView != null) {
                playView.stopPlayback();
            }
        }

        // The download view is hidden in both cases; the no-data page shows exactly when play is
        // false.
        ViewUtils.setGone(downloadView, true);
        ViewUtils.setGone(noDataContainer, play);

        // On pad the bottom bar follows play and the right-hand no-data page follows the phone
        // one.
        if (DeviceInfo.isPad()) {
            ViewUtils.setGone(bottomBarLayout, !play);
            ViewUtils.setGone(padNoDataContainer, play);
        }
    }



    /**
     * A tap within 500 ms of the last accepted tap is rejected. Example: taps at 1000, 1300 and
     * 1600 ms; the first is accepted, the second gives 300 and is rejected without moving
     * lastClickTime, the third gives 600 and is accepted. The first tap ever (lastClickTime 0) and
     * a clock that went backwards (difference 0 or less) are both accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ((0 < timeD) && (timeD < 500)) {
            return true;
        }

        lastClickTime = time;
        return false;
    }

    /**
     * Hides the float board, and turns the orientation sensor back on unless isSensorDisabled is
     * set.
     */
    @Override
    public void onCollapsed() {
        DebugLog.debug(TAG, "onTop");

        if (playView != null) {
            playView.setFloatBoardVisible(View.GONE);
        }
        if (!isSensorDisabled && playView != null) {
            playView.setSensorEnable(true);
        }
    }

    /**
     * While dragged, the player shows its float board and ignores the orientation sensor.
     */
    @Override
    public void onStartDrag() {
        if (playView != null) {
            playView.setFloatBoardVisible(View.VISIBLE);
            playView.setSensorEnable(false);
        }
    }

    /** At its lowest position the player stays small, as while dragged. */
    @Override
    public void onExpanded() {
        onStartDrag();
    }

    /**
     * Called with the tapped cast member from onItemClick and onSelected.
     */
    protected abstract void playCast(Cast cast);

    /**
     * Handles an episode chosen in any episode list. Fast double taps are dropped first.
     */
    public void onEpisodeSelected2(int pos) {
        DebugLog.debug(TAG, "EpisodeSelectorView position " + pos);
        if (isFastDoubleClick()) {
            return;
        }

        boolean posLessThanZero;
        // The flag is true on phone, and on pad for every slot except 17.
        if (DeviceInfo.isPad() && pos != 17) {
            posLessThanZero = true;
        } else if (!DeviceInfo.isPad()) {
            posLessThanZero = true;
        } else {
            posLessThanZero = false;
        }

        // Re-tapping the current episode does nothing for a signed-in user; guests may re-tap it,
        // and on pad slot 17 always passes on to the checks below.
        if (pos == seasonController.getCurrentIndex() && (posLessThanZero) &&
                !SessionService.getInstance().getSession().isGuest()) {
            return;
        }
        // In layout type 102, slot 17 is the "more" item and opens the episode pane instead of
        // playing.
        if (pos == 17 && episodeLayoutType == 102) {
            showRightEpisodeView();
            return;
        }
        DebugLog.debug(TAG,"EpisodeOnItemClick--->");
        // The episode has no VOD yet (a placeholder, or past the list's end), so its page of 50 is
        // fetched with type 0 and pos as target, and showEpisodes plays it once filled. Example:
        // pos 73 gives page floor(73 / 50) = 1, so episodes 50 to 99 are requested.
        if (CollectionUtil.isEmpty(vodDetail.getEpisodeList())
                || pos >= vodDetail.getEpisodeList().size() || vodDetail.getEpisodeList().get(pos) == null
                || vodDetail.getEpisodeList().get(pos).getVOD() == null) {

            int episodeNum = 50;
            int currentPageIndex = (int) Math.floor(pos / (double) episodeNum);
            presenter.loadEpisodes(vodId, 50, currentPageIndex * episodeNum,
                    currentPageIndex, 0, pos);
        } else {
            if(informationLayout!=null){
                informationLayout.setCurrentEpisode((vodDetail.getEpisodeList().get(pos).getSitcomNo()));

            }
            startPlayEpisode(pos, false);
        }
    }

    /**
     * selectEpisode runs first because it sets currentIndex, which isAuthorized reads next. Player
     * controls show only when isAuthorized returns false. A VR episode stops playback and shows
     * the prompt; any other goes to checkVod with fromGrid passed on.
     */
    protected void startPlayEpisode(int pos, boolean fromGrid) {
        DebugLog.debug(TAG, "startPlayEpisode");
        selectEpisode(pos);
        playView.setControlsVisible(!VodDetailUtil.isAuthorized(vodDetail, downloadTaskIds, currentIndex));
        playView.resetPlayState();
        if (VodDetailUtil.isHdPlayable(vodDetail, episodeBeans, pos, false)) {
            DebugLog.debug(TAG, "is VR media");
            playView.setIs360VR(true);
            playView.stopPlayback();
            playView.showPlayPrompt();
        } else {
            playView.setIs360VR(false);
            checkVod(vodDetail, pos, true, false, fromGrid);
        }
    }

    /**
     * An index at or past the clip count is ignored. Otherwise the trailer list is moved to the
     * index after 280 ms through the handler, the trailer is marked current and the episode
     * selection is cleared.
     */
    private void selectTrailer(int index) {
        if (index < vodDetail.getClipFileList().size()) {
            Message msg = Message.obtain();
            msg.what = 200;
            msg.arg1 = index;
            messageHandler.sendMessageDelayed(msg, 280);
            setCurrentTrailerIndex(index);
            selectEpisode(-1);
        }
    }

    /**
     * Cancels the tasks of baseControl when one is set; presenter tasks are cancelled separately
     * in onDestroy.
     */
    private void cancelAllTasks() {
        BaseControl control = baseControl;
        if (control != null) {
            control.cancelAllTask();
        }
    }

    /**
     * Reads the id to load. A VOD id from the float window wins and returns at once, leaving
     * checkRightForBox and episodeVodId untouched. Otherwise, when a series id came with the
     * intent, the series is loaded and the opened episode's id is kept in episodeVodId for
     * setupEpisodeList. fatherVodId, trailersIndex and pullPosition are read before the early
     * return, so they are set in every case.
     */
    private String getVodIdFromIntent() {
        String floatVodId = IntentMining.getStringExtra(getIntent(), "VODIdFromFloatView");
        String intentVodId = IntentMining.getStringExtra(getIntent(), "VODId");
        fatherVodId = IntentMining.getStringExtra(getIntent(), "fatherVodId");
        trailersIndex = IntentMining.getIntExtra(getIntent(), "trailers_index", -1);
        pullPosition = IntentMining.getStringExtra(getIntent(), "play_position");
        if (!TextUtils.isEmpty(floatVodId)) {
            return floatVodId;
        }
        // Set only when the intent carried a play position.
        checkRightForBox = !TextUtils.isEmpty(pullPosition);
        if (!TextUtils.isEmpty(fatherVodId)) {
            intentVodId = fatherVodId;
            episodeVodId = IntentMining.getStringExtra(getIntent(), "VODId");
        }
        return intentVodId;
    }

    /**
     * Types "1" and "3" send the detail code as folder content id, type "0" as content id, and any
     * other type sends neither. The small ad lands in adsView; nothing happens without a detail.
     */
    private void loadAds() {
        if (vodDetail != null) {
            GetAdsRequest request = new GetAdsRequest();
            request.setReqNum(0L);
            request.setSessionId(AdRequestInfo.getSessionId());
            request.setTerminalType(DeviceInfo.getDeviceType());
            request.setAdvId(AdRequestInfo.getAdvertisingId());
            if (!vodDetail.getVODType().equals("1") && !vodDetail.getVODType().equals("3")) {
                if (vodDetail.getVODType().equals("0")) {
                    request.setContentId(vodDetail.getCode());
                }
            } else {
                request.setFolderContentId(vodDetail.getCode());
            }
            request.setSubscriberId(SessionService.getInstance().getSession().getSubscriberId());
            request.setProfileId(SessionService.getInstance().getSession().getProfileId());
            AdsViewLoader.getInstance().fetchSmallAds(adsView, request);
        }
    }

    /**
     * After this getVODDetail answers null and every path that reads vodDetail sees no detail.
     */
    private void clearDetailState() {
        vodDetail = null;
        vodDetailCopy = null;
    }

    /**
     * Returns the copy made in the background in showVodDetail, not the live detail, so it is null
     * until that task has finished.
     */
    @Override
    public VODDetail getVODDetail() {
        return vodDetailCopy;
    }

    @Override
    public void onPlayError() {
        DebugLog.debug(TAG, "onPlayError");
        super.onPlayError();
    }

    /**
     * When the episode summary fails, the page is still built from the detail as it stands.
     */
    @Override
    public void onEpisodeInfoFailed() {
        removeLoadingViews();
        refreshPlayerView();
    }

    /**
     * A null detail changes nothing. fromFloat is read before setupEpisodeList, because that call
     * clears episodeIndexFromFloat. setupEpisodeList also sets currentIndex, which the sitcom
     * number and the VR check then use.
     */
    protected void setDetailData(VODDetail detail) {
        DebugLog.debug(TAG, "setDetailData");
        if (detail != null) {
            DebugLog.debug(TAG, "vodDetail");
            LoadingDialog.releaseLoading();
            isPlayingTrailer = false;
            isSensorDisabled = false;
            refreshSeasonList();
            boolean fromFloat = episodeIndexFromFloat != null;
            setupEpisodeList(detail);
            // The sitcom number is passed as text only when currentIndex is inside the list: with
            // 10 episodes and currentIndex 3 it is entry 3's number, with currentIndex -1 it is
            // null.
            String sitcomNo = !CollectionUtil.isEmpty(detail.getEpisodeList())
                    && currentIndex >= 0 && currentIndex < detail.getEpisodeList().size()
                    ? "" + detail.getEpisodeList().get(currentIndex).getSitcomNo() : null;
            boolean isVR = VodDetailUtil.isHdPlayable(detail, episodeBeans, currentIndex, false);
            informationLayout.setData(detail, isVR, this, fromFloat, sitcomNo);
            updateDetailViews(true);
            setupTrailers(detail);
            setupStills(detail);
            setupCastList(detail);
            // recommendList was filled by showRecommend before the detail request was sent.
            updateRecommendSection(recommendList);
        }
    }

    protected void setupStills(VODDetail detail) {
        // The stills that the still grid and the still browser open with.
        stillList = CollectionUtil.isEmpty(VODDetailMining.getStillList(detail)) ? new ArrayList<String>(0)
                : new ArrayList<String>(VODDetailMining.getStillList(detail));
        // The still poster list stays hidden here whatever stillList holds.
        stillPosterList.setVisibility(View.GONE);
    }

    /**
     * hasClips and hasTrailers come from the same test. currentTrailerIndex is reset directly,
     * which leaves isPlayingTrailer as setDetailData set it. The intent's trailer index is
     * selected first and the float window's after it, so the float index wins when both are set.
     */
    protected void setupTrailers(VODDetail detail) {
        String trailerTitle = StringResolver.getInstance().getString(getResources(), R.string.trailers);
        boolean hasClips = hasTrailers = !CollectionUtil.isEmpty(detail.getClipFileList());
        currentTrailerIndex = -1;
        if (hasClips) {
            trailerBeans = VodDetailUtil.getClipFiles(detail);
            trailerPoster.setGridLayout(false);
            trailerPoster.setRecyclerViewHeight((int) getResources().getDimension(R.dimen.trailer_poster_height));
            trailerPoster.setVisibility(View.VISIBLE);
            indexController = new TrailerAdapter2(this);
            indexController.setMediaFiles(detail.getClipFileList());
            trailerPoster.setData(trailerTitle, indexController);
            int index = trailersIndex;
            if (index != -1) {
                selectTrailer(index);
            }
            indexController.setOnItemClickListener(this);
            String floatTrailerIndex = trailerIndexFromFloat;
            if (floatTrailerIndex != null) {
                selectTrailer(OTTFormat.convertInt(floatTrailerIndex));
            }
        } else {
            trailerPoster.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the page to its empty state: flags and indexes to their defaults, fresh empty lists
     * and empty ids. loaded is set to true, and the references to inflated layouts are dropped.
     */
    @Override
    public void resetState() {
        showingRelated = false;
        currentTrailerIndex = -1;
        recommendActionId = "";
        isSensorDisabled = false;
        isPlayingTrailer = false;
        vodIdFlag = false;
        stateFlag = false;
        isFavorite = false;
        loaded = true;
        favoriteIds = new ArrayList<String>(0);
        favoriteToggled = false;
        hasTrailers = false;
        hasSeasons = false;
        hasCasts = false;
        hasRecommend = false;
        currentIndex = 0;
        episodeLayoutType = 0;
        vodId = "";
        cpId = "";
        recommendList = new ArrayList<>(0);
        stillList = new ArrayList<>(0);
        isSuspended = false;
        pendingTrailer = false;
        episodeSectionLayout = null;
        headerLayout = null;
        noDataContainer = null;
        seasonView = null;
    }

    /**
     * Before the page switches, the shown id is kept for the favourites page if its favourite
     * state was changed here. A position outside the recommendation list is ignored. The entrance
     * and action id are set after reloadDetail has started the load; reportDetail reads them
     * later.
     */
    protected void onRelatedItemClick(int position) {
        if (isFavorite && favoriteToggled) {
            favoriteIds.add(vodDetail.getId());
        }

        if (!CollectionUtil.isEmpty(recommendList) && position < recommendList.size()) {
            vodId = recommendList.get(position).getId();
            reloadDetail();
            entrance = "VOD_Viewers_also_Watched";
            recmActionId = recommendActionId;

            // Records the view with action type "3" and the "also watched" entrance.
            VodDetailUtil.recordViewDetail(vodId, "3", "VOD_Viewers_also_Watched", recmActionId);

            // updateDetailViews reads this to stop the old player if the new detail fails.
            showingRelated = true;
        }
    }

    protected abstract void showSeasonList(String title);

    protected abstract void showRecommendList(String title);

    /**
     * The episode list scrolls to index after 300 ms, through handler message 100.
     */
    public void scrollEpisodeListDelayed(int index) {
        Message msg = Message.obtain();
        msg.what = 100;
        msg.arg1 = index;
        messageHandler.sendMessageDelayed(msg, 300);
    }

    /**
     * Does nothing when the trailer adapter already has index current. Otherwise marks the
     * trailer, clears the episode selection and, for a non-VR trailer, hands it to checkVod.
     */
    protected void playTrailerAt(int index) {
        int preIndex = indexController.getCurrentIndex();

        if (preIndex == index) {
            return;

        }
        setCurrentTrailerIndex(index);
        selectEpisode(-1);
        // The last argument true makes isHdPlayable read index as a trailer index.
        if (VodDetailUtil.isHdPlayable(vodDetail, episodeBeans, index, true)) {
            DebugLog.debug(TAG,"is VR media");
            playView.setIs360VR(true);
            playView.stopPlayback();
            playView.showPlayPrompt();
        } else {
            playView.setIs360VR(false);
            checkVod(vodDetail, index, true, true, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1016 answered with 1017 brings back a trailer index (0 when missing), which is
        // played and then scrolled into view; currentPosterIndex keeps it.
        if (requestCode == 1016 && resultCode == 1017) {
            int selectIndex = IntentMining.getIntExtra(data,"trailers_index", 0);
            playTrailerAt(selectIndex);
            selectTrailer(selectIndex);
            currentPosterIndex = selectIndex;

        }
    }

    /**
     * Returns false while a cast state is still being sent, when local playback has not succeeded,
     * when castBlocked is set, or when no cast was requested and no trailer plays. Otherwise it
     * marks a send as in progress and returns true, even when the connected-session branch sends
     * nothing.
     */
    @Override
    public boolean onCast(Playable playable) {
        if (playView.isSendingCastState()) {
            DebugLog.debug(TAG, "isSendCasting.");
            return false;
        }

        // 没有点击过投屏，并且不是播放片花状态下，返回
        if (!castRequested && !isPlayingTrailer || castBlocked || !playView.hasPlaySucceeded()) {
            DebugLog.info(TAG, "check failed or play end.");
            return false;
        }

        playView.setSendCasting(true);
        DebugLog.debug(TAG, "[sendMessage]");
        if (!playView.casted) {
            // The bookmark is in seconds; the cast starts there unless it lies within 1 of the
            // detail's end minus start time, in which case it starts at 0. Example: bookmark 120
            // gives castPosition 120000; with a duration of 5400000 the gap is large, so the cast
            // starts at 120.
            long castPosition = playView.getPlayable().getBookmark() * 1000L;
            long duration = OTTFormat.convertSimpleLong(vodDetail.getEndTime())
                    - OTTFormat.convertSimpleLong(vodDetail.getStartTime());
            long startPosition = Math.abs(castPosition - duration) > 1L ? castPosition / 1000L : 0L;
            // Passes the current trailer index, or -1 when no trailer adapter exists.
            sendVODCast(vodDetail, currentIndex, startPosition,
                    indexController == null ? -1 : indexController.getCurrentIndex());
        } else {
            DebugLog.debug(TAG, "[sendMessage]");
            Session castSession = getCastSession();
            if (castSession != null && castSession.isConnected()) {
                DebugLog.info(TAG, "CastState: " + castContext.getCastState());
                // Once already casting, the position is only re-sent on a connected session after
                // a cast request, and always without a trailer index.
                if (castRequested) {// 在本地视频已经启动后，才能执行投屏时的视频seek操作。
                    long castPosition = playView.getPlayable().getBookmark() * 1000L;
                    long duration = OTTFormat.convertSimpleLong(vodDetail.getEndTime())
                            - OTTFormat.convertSimpleLong(vodDetail.getStartTime());
                    long startPosition = Math.abs(castPosition - duration) > 1L ? castPosition / 1000L : 0L;

                    sendVODCast(vodDetail, currentIndex, startPosition, -1);
                }
            }
        }

        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.debug(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        // Kept for the still browser, which receives it in onItemMoved.
        createdTime = System.currentTimeMillis();

    }

    @Override
    protected void onDestroy() {
        // Pending presenter and control tasks are cancelled first so no answer reaches the page
        // while it is torn down.
        presenter.cancelTasks();
        cancelAllTasks();

        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        // 解注册广播
        unregisterReceiver();

        // Drops pending delayed scroll messages, which would otherwise touch the lists after
        // destroy.
        messageHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
        getWindow().setCallback(null);
        removeOOMObject(this);
    }

    /**
     * With a bottom tab bar, its height is given to the drag container and to both floating
     * windows so they keep clear of it; without one, the windows get 0. The receiver registered
     * here is unregistered in onDestroy.
     */
    @Override
    public void initData() {
        DebugLog.info(TAG,"initData Start");
        Intent intent = getIntent();
        boolean isHasbottomtab = IntentMining.getBooleanExtra(intent, "hasBottomTab", false);
        if (isHasbottomtab) {
            Resources resources = getResources();
            // 获取底部高度
            int mainHeight = resources.getDimensionPixelSize(R.dimen.main_bottom_height);

            if (!DeviceInfo.isPad()) {
                phoneLikeView.setBottomDistance(mainHeight);
            } else {
                youtubeLikeView.setBottomDis(mainHeight);
            }
            FloatView.getInstance().setTabBarHeight(mainHeight);
            CastFloatView.getInStance().setTabBarHeight(mainHeight);
        } else {
            FloatView.getInstance().setTabBarHeight(0);
            CastFloatView.getInStance().setTabBarHeight(0);
        }


        playHelper = PlayHelper.getInstance();
        registerReceiver();
        DebugLog.info(TAG,"initData end");
        // The default image is saved as a JPEG named "vodDetailPoster", and its path kept for
        // sharing.
        shareImagePath = ShareHelper.saveBitmapAsJpeg(ShareHelper.decodeBitmapResource(getResources(), R.drawable.default_image_96_2),
                "vodDetailPoster");
    }

    @Override
    public void refreshDownloadState(boolean changed) {
        // Only a changed download list is pushed, and only when the download view exists.
        if (downloadView != null && changed) {
            downloadView.setDownloadedTaskList(downloadTaskIds);
        }
    }

    /**
     * Reads every start value from the intent, then builds the presenter, which loadDetail needs,
     * and starts loading.
     */
    @Override
    protected void initDetailData() {
        vodId = getVodIdFromIntent();
        cpId = IntentMining.getStringExtra(getIntent(), "cpId");
        subjectId = IntentMining.getStringExtra(getIntent(), "subjectId");
        DebugLog.debug(TAG, ">>>>>>>>>VODDetailActivity\u3010subjectID\u3011:" + subjectId);
        episodeIndexFromFloat = IntentMining.getStringExtra(getIntent(), "EpisodeIndexFromFloatView");
        trailerIndexFromFloat = IntentMining.getStringExtra(getIntent(), "TrailerIndexFromFloatView");
        entrance = IntentMining.getStringExtra(getIntent(), "entrance");
        recmActionId = IntentMining.getStringExtra(getIntent(), "recmActionID");
        isSuspended = IntentMining.getBooleanExtra(getIntent(), "isSuspend", false);
        DebugLog.debug(TAG, "vodId--->" + vodId);
        presenter = new VodDetailPresenter(this, this);
        loadDetail(vodId);
    }

    /**
     * Each call adds a loading view and cancels running control tasks before the new request.
     */
    @Override
    public void loadDetail(String id) {
        DebugLog.debug(TAG, "request vodId--->");
        showLoadingView();
        cancelAllTasks();
        // The recommendations come first: their answer (or failure) asks for the detail.
        presenter.loadRecommend(id);
    }

    /**
     * Keeps episode and trailer selection apart and pushes the choice into every episode list.
     */
    @Override
    protected void selectEpisode(int index) {
        // While an intent or float trailer index is still pending, every selection turns into -1
        // so the trailer keeps the selection; applyVRState clears these.
        if (trailersIndex != -1 || trailerIndexFromFloat != null) {
            index = -1;
        }
        // Choosing a real episode while a trailer plays clears the trailer selection.
        if (isPlayingTrailer && index != -1) {
            setCurrentTrailerIndex(-1);
        }
        currentIndex = index;
        EpisodeAdapter adapter = seasonController;
        if (adapter != null) {
            // In layout type 102, every index past 17 is highlighted at slot 17. A tap on slot 17
            // goes to showRightEpisodeView in onEpisodeSelected2 instead of playing.
            if (index > 17 && episodeLayoutType == 102) {
                adapter.setCurrentIndex(17);
            } else {
                seasonController.setCurrentIndex(index);
            }
        }
        VODEpisodeView view = episodeView;
        if (view != null) {
            view.setSelectIndex(index);
        }
        PadVodDetailRightView rightView = padDetailRightView;
        // The pad pane is only updated while its episode tab is showing.
        if (rightView != null && episodeTabVisible) {
            rightView.setEpisodeCurrentIndex(index);
        }
        if (index != -1) {
            scrollEpisodeListDelayed(index);
        }
        // The current episode label changes only for an index inside the episode list; -1 leaves
        // it.
        if (informationLayout != null && !CollectionUtil.isEmpty(vodDetail.getEpisodeList())
                && index >= 0 && index < vodDetail.getEpisodeList().size()) {
            informationLayout.setCurrentEpisode(vodDetail.getEpisodeList().get(index).getSitcomNo());
        }
    }

    @Override
    public void reportDetail() {
        // Reports the detail with action type "4", along with the action id, scene and entrance
        // this page was opened with.
        VodDetailUtil.recordRecommendationAction(vodDetail.getId(), recmActionId, "4", recmScene, entrance);
    }

    /**
     * -1 clears the trailer state; any other value marks a trailer as playing.
     */
    @Override
    protected void setCurrentTrailerIndex(int index) {
        currentTrailerIndex = index;
        isPlayingTrailer = index != -1;
        if (DeviceInfo.isPad()) {
            // On pad padDetailRightView is used without a null check, so it must exist before a
            // trailer is selected there.
            padDetailRightView.setTrailerCurrentIndex(index);
        }
        TrailerAdapter2 adapter = indexController;
        if (adapter != null) {
            adapter.setCurrentIndex(index);
        }
    }

    /**
     * Always answers false, and onAgreeUseNetWork does nothing.
     */
    @Override
    public boolean isAgreeUseNetWork() {
        return false;
    }

    @Override
    public void onAgreeUseNetWork() {
    }

    /**
     * A tap in the cast list plays that cast member. Without a detail the list is empty and the
     * tap is ignored, as are negative positions.
     */
    @Override
    public void onItemClick(View view, int position) {
        List<Cast> castList = new ArrayList<>();
        if (vodDetail != null) {
            castList = VodDetailUtil.getCastList(vodDetail);
        }
        if (!CollectionUtil.isEmpty(castList)
                && position >= 0) {
            Cast cast = castList.get(position);
            playCast(cast);
        }
    }

    @Override
    public void onSelected(int position) {
        // Unlike onItemClick, this reads the cast list with no null or range checks.
        playCast(VodDetailUtil.getCastList(vodDetail).get(position));
    }

    @Override
    public boolean isDraggable() {
        // chromecast 小窗显示时不响应小窗
        if (GoogleCastHelper.getInstance().isCastEnabled()) {
            return false;
        }

        // With no cast session, dragging depends on whether the player can float; without a player
        // it is refused.
        if (playView != null) {
            return playView.canFloat();
        } else {
            return false;
        }
    }

    @Override
    protected void onPlayCasted(String playId, boolean isLive) {
        super.onPlayCasted(playId, isLive);
        if (playView != null) {
            playView.onCastStarted(playId, isLive);
        }
    }

    /**
     * Tears down the current player and empties its container. The empty container then makes the
     * later bind build a new player before the detail is loaded again.
     */
    protected void reloadDetail() {
        if (playView != null) {
            playView.onActivityDestroy();
        }
        playViewStub.removeAllViews();
        loadDetail(vodId);
    }

    @Override
    public void refreshData(Intent intent) {
        super.refreshData(intent);
        // The reload itself waits for the next onResume.
        needsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.info(TAG, "onResume==" + needsRefresh + "isPlayingTrailer," + isPlayingTrailer);
        // A playing trailer cancels the pending refresh, so the trailer is not interrupted.
        if (isPlayingTrailer) {
            needsRefresh = false;
        }
        if (needsRefresh) {
            needsRefresh = false;
            // The player is released and stopped before the detail is loaded again.
            if (playView != null) {
                playView.releaseDmpPlayer();
                playView.stopPlayback();
            }

            loadDetail(vodId);

            // On pad the content container stays hidden during the reload.
            if (DeviceInfo.isPad()) {
                contentContainer.setVisibility(View.GONE);
            }

            // Tells listeners of "refresh.vod.home" in the app that the VOD data was refreshed.
            Intent intent = new Intent();
            intent.setAction("refresh.vod.home");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.debug(TAG,"onPause");
        // Runs only when the page is finishing, not on every pause.
        if (isFinishing()) {
            Intent intent;
            PreferenceStore.putInt("VOD_SCORE", 0);
            // The shown VOD joins the list if its favourite state was changed here; the whole list
            // goes out with "refresh.my.favorite.ui".
            if (isFavorite && favoriteToggled && vodDetail != null) {
                favoriteIds.add(vodDetail.getId());
            }
            DebugLog.debug(TAG,"deleteFavIdList--->");
            intent = new Intent();
            intent.putStringArrayListExtra("favorite.management.content.id", favoriteIds);
            intent.setAction("refresh.my.favorite.ui");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void sendPlayCast() {
        super.sendPlayCast();
        if (playView != null) {
            // castRequested is set only once local playback has succeeded; onCast needs it for
            // non-trailer casts.
            if (playView.hasPlaySucceeded()) {
                castRequested = true;
            }
            // 关闭浮层
            playView.resetFloatState();
        }
    }

    /**
     * The episode header is inflated once, while headerLayout is null: pad shows a six-column grid
     * without the expand image and count text, phone a horizontal list. On every call the list is
     * sized to the screen width and to a height derived from the episode count, so vodDetail must
     * hold an episode list.
     */
    protected void initEpisodeLayout() {
        if (headerLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_episode);
            headerLayout = (RelativeLayout) viewStub.inflate();
            footerLayout = (RelativeLayout) headerLayout.findViewById(R.id.episode_title_layout);
            titleImage = (ImageViewExt) headerLayout.findViewById(R.id.imageview_episode_expand);
            titleText = (TextViewExt) headerLayout.findViewById(R.id.episode_count_textview);
            episodeRecyclerView = (RecyclerView) headerLayout.findViewById(R.id.horziontal_episode_list);
            if (DeviceInfo.isPad()) {
                titleImage.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
            }
            episodeRecyclerView.setHasFixedSize(true);
            RecyclerLinearManager layoutManager = new RecyclerLinearManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            if (DeviceInfo.isPad()) {
                episodeRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
            } else {
                episodeRecyclerView.setLayoutManager(layoutManager);
            }
        }
        ViewGroup.LayoutParams layoutParams = episodeRecyclerView.getLayoutParams();
        layoutParams.height = VodDetailUtil.getEpisodeItemHeight(vodDetail.getEpisodeList().size());
        layoutParams.width = DensityUtil.getScreenWidth(context);
        episodeRecyclerView.setLayoutParams(layoutParams);
    }

    protected void showLoadingView() {
        // Each call adds another loading view. removeLoadingViews removes them all, and onLockChange
        // expects exactly one.
        VODLoadingView loadingView = new VODLoadingView(this);
        loadingViewContent.addView(loadingView);
        // In full screen the info container is hidden, so the loading view stays hidden;
        // onLockChange shows it again on return.
        if (infoContainer.getVisibility() == View.VISIBLE) {
            loadingViewContent.setVisibility(View.VISIBLE);
        } else {
            loadingViewContent.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs here; subclasses can override it to open the episode pane.
     */
    protected void showRightEpisodeView() {
        DebugLog.info(TAG, "right episode view");
    }

    @Override
    public void onRecommendFailed() {
        // Without recommendations the detail is still requested.
        presenter.loadVodDetail(vodId);
    }

    /**
     * Episodes show only for types "1" and "3" with a non-empty list; other cases hide the header.
     */
    private void setupEpisodeList(VODDetail detail) {
        if (!"1".equals(detail.getVODType()) && !"3".equals(detail.getVODType())
                || CollectionUtil.isEmpty(detail.getEpisodeList())) {
            ViewUtils.setGone(headerLayout, true);
        } else {
            initEpisodeLayout();
            if (DeviceInfo.isPad()) {
                // The layout type, which decides the "more" slot, is worked out only on pad.
                episodeLayoutType = VodDetailUtil.getEpisodeLayoutType(detail);
            }
            episodeBeans = VodHelper.buildEpisodeBeans(detail.getEpisodeList());
            // The starting episode comes from the opened episode's id when a series id was given,
            // else from a float window index (used once), else from the bookmark.
            if (!TextUtils.isEmpty(fatherVodId)) {
                currentIndex = VodHelper.findEpisodeIndex(episodeVodId, vodDetail);
            } else {
                String floatEpisodeIndex = episodeIndexFromFloat;
                if (floatEpisodeIndex != null) {
                    currentIndex = OTTFormat.convertInt(floatEpisodeIndex);
                    episodeIndexFromFloat = null;
                } else {
                    currentIndex = VodDetailUtil.getCurrentEpisodeIndex(detail.getBookmark(), detail.getEpisodeList());
                }
            }
            String countText = VodHelper.getMaxSitcomNo(detail);
            titleText.setText(countText);
            headerLayout.setVisibility(View.VISIBLE);
            episodeRecyclerView.setVisibility(View.VISIBLE);
            footerLayout.setOnClickListener(this);
            seasonController = new EpisodeAdapter(this);
            seasonController.setEpisodes(detail.getEpisodeList());
            // The selection is set before the adapter is attached to the list.
            selectEpisode(currentIndex);
            episodeRecyclerView.setAdapter(seasonController);
            seasonController.setOnItemClickListener(this);
        }
    }

    /**
     * Stores the detail and starts the requests that its type needs.
     */
    @Override
    public void showVodDetail(final GetVODDetailResponse response) {
        DebugLog.debug(TAG, "onGetVODDetailSuccess");
        vodIdFlag = true;
        loaded = true;
        VODDetail detail = vodDetail = response.getVODDetail();
        licenseEndTime = -1L;
        // 查找授权窗口结束时间
        if (!CollectionUtil.isEmpty(detail.getCustomFieldList())) {
            for (NamedParameter parameter : vodDetail.getCustomFieldList()) {
                // The key is matched case-insensitively and only the first value is parsed, with
                // the pattern "yyyy-MM-dd'T'HH:mm:ss"; the first matching field ends the search.
                if (parameter.getKey().equalsIgnoreCase("Licensing_Window_End")
                        && !CollectionUtil.isEmpty(parameter.getValueList())) {
                    licenseEndTime = DateCalendarUtils.parseDate(parameter.getValueList().get(0), "yyyy-MM-dd'T'HH:mm:ss");
                    break;
                }
            }
        }
        cpId = vodDetail.getCpId();
        hideNoDataViews();
        loadAds();
        loadPoster();
        // A JSON round trip in the background makes the independent copy that getVODDetail
        // returns.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                vodDetailCopy = JsonParse.toObject(VODDetail.class, JsonParse.toJsonString(response.getVODDetail()));
                return null;
            }
        }.execute();
        VODDetail current = vodDetail;
        if (current != null && (current.getVODType().equals("1") || vodDetail.getVODType().equals("2")
                || vodDetail.getVODType().equals("3"))) {
            // Type "2" gets one empty placeholder episode per episode count and asks for the first
            // 50. Example: count "120" gives 120 placeholders, and entries 0 to 49 are filled by
            // showEpisodes.
            if (!vodDetail.getVODType().equals("1") && !vodDetail.getVODType().equals("3")) {
                if (vodDetail.getVODType().equals("2")) {
                    List<Episode> episodes = new ArrayList<>();
                    for (int i = 0; i < OTTFormat.convertInt(vodDetail.getEpisodeCount()); i++) {
                        episodes.add(i, new Episode());
                    }
                    vodDetail.setEpisodeList(episodes);
                    // Page index -1 marks the initial load. showEpisodes then calls startPlayerIfReady
                    // instead of refreshing the adapters.
                    presenter.loadEpisodes(vodId, 50, 0, -1, -1, -1);
                }
            } else {
                // Types "1" and "3" first fetch the sitcom numbers; showEpisodeBriefInfo then asks
                // for the page holding the bookmarked episode.
                presenter.loadEpisodeBriefInfo(vodId, -1, 0);
            }
            // A type "3" detail also loads the episodes of its first sitcom with type 2, which
            // handleSeasonEpisodes turns into the season list.
            if (vodDetail.getVODType().equals("3") && !CollectionUtil.isEmpty(vodDetail.getSitcomList())
                    && vodDetail.getSitcomList().get(0) != null) {
                presenter.loadEpisodes(vodDetail.getSitcomList().get(0).getVODId(), 50, 0, -1, 2, -1);
            }
        } else {
            // Types outside "1", "2" and "3" need no episode data, so the page is built at once
            // with the episode sections hidden.
            removeLoadingViews();
            refreshPlayerView();
            if (DeviceInfo.isPad()) {
                ViewUtils.setGone(padEpisodeSectionLayout, true);
                ImageView arrowImage = episodeArrowImage;
                if (arrowImage != null) {
                    arrowImage.setVisibility(View.GONE);
                }
            } else {
                ViewUtils.setGone(episodeSectionLayout, true);
            }
        }
    }

    @Override
    public void onCutvChange(boolean fullScreen) {
        // Going full screen fills the screen with the player, scrolls the phone container back to
        // the top and hides the loading view and the info container.
        if (fullScreen && infoContainer != null) {
            setFullScreenLayout();
            LinearLayout scrollLayout = phoneLikeView;
            if (scrollLayout != null && scrollLayout.getScrollY() != 0) {
                phoneLikeView.scrollTo(0, 0);
            }
            if (loadingViewContent.getVisibility() == View.VISIBLE) {
                loadingViewContent.setVisibility(View.GONE);
            }
            infoContainer.setVisibility(View.GONE);
        }
        // The ads view is hidden in full screen and gets its saved visibility back on leaving it.
        if (!fullScreen) {
            DlnaManager.getInstance().onExitFullScreen();
            adsView.setVisibility(floatViewVisibility);
        } else {
            floatViewVisibility = adsView.getVisibility();
            adsView.setVisibility(View.GONE);
        }
        // On a notched screen the immersive bar follows full screen; without a notch it is always
        // immersive.
        if (hasNotchInScreen(this)) {
            setImmersiveStatusBar(fullScreen);
        } else {
            setImmersiveStatusBar(true);
        }
        // The orientation flag is 1 for small screen and 0 for full screen.
        setActivityOrientationFlag(!fullScreen ? 1 : 0);
    }

    private void updateRecommendSection(List<VOD> list) {
        // With no recommendations the phone hides its section. On pad the right pane gets the
        // larger height for every type except "0", and its recommendation part is hidden.
        if (CollectionUtil.isEmpty(list)) {
            hasRecommend = false;
            if (!DeviceInfo.isPad()) {
                recommendLayout.setVisibility(View.GONE);
            }
            if (DeviceInfo.isPad() && !hasRecommend) {
                ViewGroup.LayoutParams layoutParams = padRightLayout.getLayoutParams();
                if (!"0".equals(vodDetail.getVODType())) {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.vod_right_view_height_l);
                } else {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.vod_right_view_height);
                }
                padRightLayout.setLayoutParams(layoutParams);
                padRecommendLayout.setVisibility(View.GONE);
                padRightLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // With recommendations, the subclass shows them under the upper-cased title.
        hasRecommend = true;
        showRecommendList(StringResolver.getInstance().getString(getResources(), R.string.recommend_movies)
                .toUpperCase(Locale.US));
    }

    /**
     * false leaves the page unbuilt; for type "3" handleSeasonEpisodes builds it once the sibling
     * seasons arrive.
     */
    private void startPlayerIfReady(boolean play) {
        if (play) {
            refreshPlayerView();
            informationLayout.setButtonEnable(true);
        }
    }

    @Override
    public void onItemMoved(View view, int viewType, int position) {
        DebugLog.info(TAG, "viewType==" + viewType);
        // Type 0 is a trailer, 1 a still (opened in the still browser) and 2 an episode; other
        // types are ignored.
        if (viewType == 0) {
            playTrailerAt(position);
        } else if (viewType == 1) {
            isFromDownload = true;
            VodHelper.startStillBrowse(this, stillList, position, createdTime, vodDetail);
        } else if (viewType == 2) {
            onEpisodeSelected2(position);
        }
    }

    @Override
    public void showEpisodeBriefInfo(QueryEpisodeBriefInfoResponse briefInfoRes) {
        List<String> sitcomNoList = briefInfoRes.getSitcomNoList();

        // Builds placeholder episodes that carry only their sitcom numbers. An empty summary
        // requests no episodes.
        if (!CollectionUtil.isEmpty(sitcomNoList)) {
            List<Episode> episodes = new ArrayList<Episode>();
            Episode episode = null;
            for (int i = 0; i < sitcomNoList.size(); i++) {
                episode = new Episode();
                episode.setSitcomNo(sitcomNoList.get(i));
                episodes.add(i, episode);
            }
            vodDetail.setEpisodeList(episodes);
            int start = 0;
            if (vodDetail.getBookmark() != null) {

                // When the float window is playing this same VOD, the bookmark is rewritten to the
                // episode it plays, so the page opens there.
                if (FloatView.getInstance().showing && FloatView.getInstance().getPlayable() != null
                        && FloatView.getInstance().getPlayable().getVideoVOD() != null
                        && FloatView.getInstance().getPlayable().getVideoVOD().getVOD() != null
                        && TextUtils.equals(FloatView.getInstance().getPlayable().getVideoVOD().getVOD()
                        .getVODId(), vodDetail.getId())
                        ) {
                    vodDetail.getBookmark().setSitcomNo(
                            "" + FloatView.getInstance().getPlayable().getVideoVOD().getSitcomNo());
                    vodDetail.getBookmark().setSubContentId(FloatView.getInstance().getPlayable()
                            .getEpisodeId(FloatView.getInstance().getPlayable().getVideoVOD().getCurrentEpisode()));
                }

                // The bookmarked sitcom number is looked up in the list; if it is not found, index
                // 0 is used.
                String lastEpisodeCode = vodDetail.getBookmark().getSitcomNo();
                int lastEpisodeIndex = 0;
                // 找出最后看到集数的index
                for (int i = 0; i < sitcomNoList.size(); i++) {
                    if (TextUtils.equals(sitcomNoList.get(i), lastEpisodeCode)) {
                        lastEpisodeIndex = i;
                        break;
                    }
                }
                // The request starts at the page of 50 that holds the bookmark. Example: index 123
                // gives floor(123 / 50.0) * 50 = 100.
                start = (int) Math.floor(lastEpisodeIndex / 50.0) * 50;
            }
            // Page index -1 and type -1 mark this as the initial load, which starts the player in
            // showEpisodes.
            presenter.loadEpisodes(vodId, 50, start, -1, -1, -1);
        }
    }

    @Override
    public void showEpisodes(QueryEpisodesResponse episodesRes, int positionStart, int currentPageIndex, int type,
                              int targetPosition) {
        removeLoadingViews();
        // Type 2 answers are sibling seasons and go to handleSeasonEpisodes only.
        if (type == 2) {
            handleSeasonEpisodes(episodesRes.getEpisodeList());
            return;
        }

        List<Episode> allEpisodeList = vodDetail.getEpisodeList();
        // Answer entries replace the placeholders from positionStart on; entries past the list's
        // end are dropped. Example: positionStart 100 with 50 entries in a list of 120 replaces
        // 100 to 119 and drops the last 30.
        if (!CollectionUtil.isEmpty(episodesRes.getEpisodeList())
                && !CollectionUtil.isEmpty(allEpisodeList)) {
            Episode episode = null;
            for (int i = 0; i < episodesRes.getEpisodeList().size(); i++) {
                if (allEpisodeList.size() > positionStart + i) {
                    episode = episodesRes.getEpisodeList().get(i);
                    // Except for type "2", each replacement keeps the placeholder's sitcom number
                    // from the summary.
                    if (!vodDetail.getVODType().equals("2")) {
                        episode.setSitcomNo(allEpisodeList.get(positionStart + i).getSitcomNo());
                    }
                    allEpisodeList.set(positionStart + i, episode);
                }
            }
        }
        vodDetail.setEpisodeList(allEpisodeList);
        episodeBeans = VodHelper.buildEpisodeBeans(vodDetail.getEpisodeList());

        if(playView!=null){
            playView.setEpisodeList(VodHelper.buildEpisodeBeans(allEpisodeList));
        }
        if (currentPageIndex == -1) {
            // Initial load: the page is built now, except for a type "3" detail still waiting for
            // its sibling seasons.
            startPlayerIfReady(!vodDetail.getVODType().equals("3") || vodDetail.getBrotherSeasonVODList() != null);
        } else {
            // Later pages refresh the episode adapter and the download and pad grids at that page.
            seasonController.setEpisodes(vodDetail.getEpisodeList());
            if (downloadView != null) {
                downloadView.setData(vodDetail);
                downloadView.setEpisodeGridViewData(vodDetail, currentPageIndex);
            }

            if (padDetailRightView != null) {
                padDetailRightView.setEpisodeGridViewData(vodDetail, currentPageIndex);
            }
        }
        // Type 0 plays the target from the grid, type 3 plays it through playEpisode, and type 1
        // opens it in the download view; type -1 does nothing more.
        if (type == 0) {
            if(informationLayout!=null){
                informationLayout.setCurrentEpisode((vodDetail.getEpisodeList().get(targetPosition).getSitcomNo()));

            }
            startPlayEpisode(targetPosition, true);
        } else if (type == 3) {
            playEpisode(targetPosition, false);
        } else if (type == 1) {
            if (downloadView != null) {
                downloadView.onItemClick(downloadView, targetPosition);
            }
        }
    }



    /**
     * viewType -1 marks the initial load and builds the page; any other value is the page to
     * refresh in the pad grid. Type 2 stops after the loading views are removed, and type 0 also
     * plays the target.
     */
    @Override
    public void reloadEpisodes(int viewType, int type, int targetPosition) {
        removeLoadingViews();
        if (type == 2) {
            return;
        }

        if (viewType == -1) {
            refreshPlayerView();
        } else {
            if (padDetailRightView != null) {
                padDetailRightView.setEpisodeGridViewData(vodDetail, viewType);
            }
        }
        if (type == 0) {
            startPlayEpisode(targetPosition, true);
        }
    }

    @Override
    public void showRecommend(QueryRecommendContentResponse response) {
        // Kept for the "also watched" report in onRelatedItemClick; the detail request follows as
        // the second step of loadDetail.
        recommendActionId = response.getRecmActionId();
        recommendList = VodQueryHelper.getRecommendVODs(response);
        presenter.loadVodDetail(vodId);
    }

    /**
     * Loads the background poster, retrying each fallback address in order. The bitmap is decoded
     * at R.dimen.margin_ten on each side, a small image that the phone layout then blurs.
     */
    public class PosterLoader {
        private int retryCount = 0;
        private int maxRetry = 0;
        private ImageView posterView;
        private String posterUrl;
        private List<String> fallbackUrls = new ArrayList<String>();

        /**
         * A null URL loads nothing. maxRetry is the number of fallbacks, 0 when there are none;
         * the phone layout dims and crops the view first.
         */
        void load(String url, List<String> fallbacks, ImageView target) {
            if (url == null) {
                return;
            }

            posterView = target;
            posterUrl = url;
            fallbackUrls = fallbacks;

            if (fallbacks != null) {
                maxRetry = fallbacks.size();
            }
            // pad上显示背景海报不进行任何处理
            if (!DeviceInfo.isPad()) {
                posterView.setAlpha(0.6f);
                posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // No load is started once the activity is finishing.
            if (!isFinishing()) {
                GlideApp.with(VODDetailActivity.this).asBitmap().load(url)
                        .override(getResources().getDimensionPixelSize(R.dimen.margin_ten),
                                getResources().getDimensionPixelSize(R.dimen.margin_ten)).listener(glideListener)
                        .into(posterView);
            }
        }

        private RequestListener<Bitmap> glideListener = new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model,
                    Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide still place the bitmap in the view; on phone a
                // blurred copy also becomes the background, or the default picture when no bitmap
                // came.
                if (resource != null) {
                    // pad上显示背景海报不进行任何处理
                    if (!DeviceInfo.isPad()) {
                        blurBackground(resource);
                    }
                } else {
                    if (!DeviceInfo.isPad()) {
                        Bitmap default_background = BitmapFactory.decodeResource(getResources(), R.drawable.vod_default_picture);
                        blurBackground(default_background);
                    }
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                    boolean isFirstResource) {
                // retryCount counts fallbacks already tried, so fallback retryCount - 1 is next.
                // Example: with two fallbacks a failure tries the first, another tries the second,
                // and a third shows the blurred default picture on phone.
                if (retryCount < maxRetry) {
                    retryCount++;

                    if (!isFinishing()) {
                        GlideApp.with(VODDetailActivity.this).asBitmap().load(
                                replaceHost(posterUrl, fallbackUrls.get(retryCount - 1)))
                                .override(getResources().getDimensionPixelSize(R.dimen.margin_ten),
                                        getResources().getDimensionPixelSize(R.dimen.margin_ten)).listener(glideListener)
                                .into(posterView);
                    }
                } else {
                    // pad上显示背景海报不进行任何处理
                    if (!DeviceInfo.isPad()) {
                        Bitmap default_background = BitmapFactory.decodeResource(getResources(), R.drawable.vod_default_picture);
                        blurBackground(default_background);
                    }
                }
                return false;
            }
        };

        // 用备用地址替换 URL 的主机部分
        private String replaceHost(String url, String host) {
            // Keeps everything from the first "/" after the scheme and puts host before it, so
            // host must bring its own scheme. Empty input, or a URL with no path, gives null.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
                return null;
            }

            int pos = -1;
            String prefix = null;

            if (url.toLowerCase(Locale.getDefault()).startsWith("http://")) {
                pos = url.indexOf("/", 7);
            } else if (url.toLowerCase(Locale.getDefault()).startsWith("https://")) {
                pos = url.indexOf("/", 8);
            } else {
                pos = url.indexOf("/", 7);
            }

            if (-1 != pos) {
                prefix = host + url.substring(pos);
            }
            return prefix;
        }
    }

    private void loadPoster() {
        DebugLog.debug(TAG,"getVodDetailPoster");
        String posterUrl = VODDetailMining.getPoster(vodDetail);
        List<String> fallbackList = VODDetailMining.getHCSSlaveAddressList(vodDetail);
        // The loader takes the poster URL, the fallback addresses and the background view.
        new PosterLoader().load(posterUrl, fallbackList, backgroundImageView);
    }

    /**
     * Removes every stacked loading view at once, however many loadDetail calls added.
     */
    protected void removeLoadingViews() {
        loadingViewContent.removeAllViews();
        loadingViewContent.setVisibility(View.GONE);
    }

    protected void blurBackground(Bitmap bitmap) {
        DebugLog.debug(TAG,"start blur");
        View maskView = alphaMaskView;
        // The mask view is shown before the blurred background is set.
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }

        // ImageBlur.blurDownscaled is applied with two fixed parameters before the result becomes
        // the background.
        bitmap = ImageBlur.blurDownscaled(bitmap, 18f, 8f);

        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImageView.setBackground(new BitmapDrawable(bitmap));
        DebugLog.debug(TAG,"end blur");
    }

    /**
     * Handles a failed request by the exception id of its control, after making sure a player
     * exists.
     */
    @Override
    public void showError(String errorCode) {
        LoadingDialog.releaseLoading();
        if (playView != null) {
            LinearLayout stub = playViewStub;
            if (stub != null && stub.getChildCount() <= 0) {
                initPlayView();
            }
        } else {
            initPlayView();
        }

        // A failed search shows no data in the pad right pane.
        if (padDetailRightView != null && errorCode.equals(SearchContentControl.EXCEPTION_ID)) {
            padDetailRightView.hideLoading();
            padDetailRightView.showNoData(true);
        }
        loaded = true;

        // A failed recommendation request still leads on to the detail request.
        if (errorCode.equals(QueryRecommendContentControl.EXCEPTION_ID)) {
            presenter.loadVodDetail(vodId);
        }

        // A failed detail request plays the VOD directly when a show type is waiting, clearing it
        // afterwards; otherwise a pending play ends in an error prompt. Then the detail is cleared
        // and the no-data page shown.
        if (errorCode.equals(GetVODDetailControl.EXCEPTION_ID)) {
            removeLoadingViews();

            if (showType != null) {
                playResult = playHelper.playVod(this, this, vodId, null, null, true, showType, playSource, true,
                        false, subjectId);
                showType = null;
            } else {
                if (playView.isPendingPlay()) {
                    playView.clearPendingFlag();
                    playView.showErrorPrompt((String) null);
                }
            }

            clearDetailState();
            updateDetailViews(false);
        }

        // A failed favourite request restores the favourite control.
        if (errorCode.equals(CreateFavoriteControl.EXCEPTION_ID)) {
            informationLayout.setFavoriteVisibility();
        }
    }

    /**
     * Same failure steps as a failed detail in showError, for an answer that carries a return
     * code.
     */
    @Override
    public void onVodDetailFailed(GetVODDetailResponse response) {
        LoadingDialog.releaseLoading();
        removeLoadingViews();

        // A player is built if missing, so the pending-play and error prompt calls below have one.
        if (playView == null || playViewStub.getChildCount() <= 0) {
            initPlayView();
        }


        loaded = true;

        DebugLog.info(TAG, "showType==" + showType);
        if (showType != null) {
            playResult = playHelper.playVod(this, this, vodId, null, null, true, showType, playSource, true, false,
                    subjectId);
            showType = null;
        } else {
            if (playView.isPendingPlay()) {
                playView.clearPendingFlag();
                playView.showErrorPrompt((String) null);
            }
        }
        clearDetailState();
        // Only this return code triggers the expiry broadcast. It also hides the no-data view that
        // updateDetailViews(false) has just shown, which is why this check comes after that call.
        if (response.getReturnCode().equals("144020012")) {
            sendExpiredRefreshBroadcast();
        }
        updateDetailViews(false);
        if (response.getReturnCode().equals("144020012")) {
            ViewUtils.setGone(noDataContainer, true);

            if (DeviceInfo.isPad()) {
                ViewUtils.setGone(padNoDataContainer, true);
            }
        }
    }

    @Override
    public void onLockChange(boolean lock) {
        // Unlocking on pad and any notched screen turn the immersive bar off; otherwise it is on.
        if (!lock && DeviceInfo.isPad()) {
            setImmersiveStatusBar(false);
        } else if (hasNotchInScreen(this)) {
            setImmersiveStatusBar(false);
        } else {
            setImmersiveStatusBar(true);
        }

        // Unlocking returns to the small layout, shows again a single loading view that full
        // screen hid, shows the info container and on pad scrolls back to the top with the bottom
        // bar focusable.
        if (!lock && infoContainer != null) {
            setSmallScreenLayout();
            if (loadingViewContent.getChildCount() == 1 && loadingViewContent.getVisibility() == View.GONE) {
                loadingViewContent.setVisibility(View.VISIBLE);
            }
            infoContainer.setVisibility(View.VISIBLE);
            if (padScrollView != null) {
                bottomBarLayout.setFocusableInTouchMode(true);
                bottomBarLayout.setFocusable(true);
                padScrollView.fullScroll(View.FOCUS_UP);
            }
        }
        // The orientation flag is 1 when unlocked and 0 when locked.
        setActivityOrientationFlag(!lock ? 1 : 0);
    }

    /**
     * The boolean is ignored; the call goes to the one-argument playCast.
     */
    protected void playCast(Cast cast, boolean unused) {
        playCast(cast);
    }

}
