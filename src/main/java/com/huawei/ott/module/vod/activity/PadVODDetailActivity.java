/*
 * Tablet version of the VOD detail screen, built on VODDetailActivity, whose fields (vodDetail,
 * vodId, presenter and the poster lists) it shares. initView creates PadVodDetailRightView and
 * adds it to contentContainer. That container is the side panel: it is made VISIBLE to show
 * trailers, stills, seasons, recommendations, episodes, cast results or downloads, and GONE to
 * close. View-all buttons and right-view callbacks open it. Cast searches start with
 * presenter.searchVodsByCast and return through showSearchResults, which fills vodList for
 * onCastMovieClick. onPause stops a running playback and sets pendingResume, and the next onResume
 * uses that flag to reset the player and reload the detail.
 */
package com.huawei.ott.module.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.verticalscrollview.VerticalScrollView;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.vod.adapter.VodPosterAdapter;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.helper.VodQueryHelper;
import com.huawei.ott.module.vod.view.PadScrollview;
import com.huawei.ott.module.vod.view.PadVodDetailRightView;
import com.huawei.ott.module.vod.view.VODDetailLikeYouTuBe;
import com.huawei.ott.module.vod.view.VODDownloadView;
import com.huawei.ott.module.vod.view.VODHorizontalPosterList;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.ViewUtils;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.tmobiletv.vinson.R;

/*****************************************************************************************************
 * VOD detail page for PAD devices.
 ****************************************************************************************************/
public class PadVODDetailActivity extends VODDetailActivity {
    /**
     * Taken from the layout in initView; scrollToTop uses it, and a null check there covers calls
     * made before initView.
     */
    private VerticalScrollView scrollView;

    // Set when playback was stopped in onPause; the detail is reloaded on the next resume.
    private boolean pendingResume = false;

    // Cleared when a VOD restriction result comes back, so that the next pending resume
    // skips reloading the detail once and sets this back to true.
    private boolean resumeEnabled = true;

    /** Selection in the right panel's list; -1 when the trailers or stills panel opens. */
    private int selectedIndex = -1;

    /** The right panel (trailers, stills, seasons, recommendations) is open. */
    private boolean rightPanelShown;

    /**
     * Activity event listener
     */
    PadVodDetailRightView.PadVodDetailCallback rightViewListener = new PadVodDetailRightView.PadVodDetailCallback() {

        @Override
        public void onTrailerClick(int position) {
            // Delegates to the inherited playTrailerAt with the position taken from the right
            // panel's trailer list.
            DebugLog.info(TAG, "right click trailer position=" + position);
            playTrailerAt(position);
        }

        @Override
        public void onStillClick(int position) {
            // Opens the still browser at the tapped index in the inherited stillList, passing
            // createdTime and the current detail along.
            VodHelper.startStillBrowse(PadVODDetailActivity.this,
                    stillList, position, createdTime, vodDetail);
        }

        @Override
        public void onRecommendClick(int position) {
            // The inherited handler loads the tapped recommendation; hiding contentContainer
            // afterwards closes the side panel so the new detail is in view.
            onRelatedItemClick(position);
            contentContainer.setVisibility(View.GONE);
        }

        @Override
        public void onCastClick(String castId) {
            // The no-data view is cleared and a spinner shown before the asynchronous search; the
            // results arrive in showSearchResults, or onScreenReset swaps the spinner for the
            // no-data view.
            padDetailRightView.setNoDataViewGone();
            padDetailRightView.showLoading();
            presenter.searchVodsByCast(castId);
        }

        @Override
        public void onCastMovieClick(int index) {
            // The index points into vodList as last replaced by showSearchResults, so it must
            // match the list the right panel is showing.
            vodId = vodList.get(index).getId();
            reloadDetail();
            contentContainer.setVisibility(View.GONE);
        }

        @Override
        public void onSeasonClick(int position) {
            // Same season switch as the inline season list in showSeasonList, but this one also
            // closes the side panel.
            vodId = VodQueryHelper.getSeasonVodId(vodDetail, position);
            reloadDetail();
            contentContainer.setVisibility(View.GONE);
            VodDetailUtil.recordViewDetail(vodId, "2", null, null);
        }

        @Override
        public void onEpisodeClick(int position) {
            DebugLog.debug(TAG, "EpisodeSelectorView click--->");
            // Tapping the episode already highlighted does nothing.
            if (position == padDetailRightView.getEpisodeCurrentIndex()) {
                return;
            }
            // A null VOD means that episode's page has not been loaded yet, so it can't be played
            // straight away.
            if (vodDetail.getEpisodeList().get(position).getVOD() != null) {
                startPlayEpisode(position, false);
            } else {
                //Episode goes on a second page, find the page first
                double pOrigin = position;
                // Pages hold 50 episodes. Position 120 gives floor(2.4) = 2, so the request starts
                // at offset 100; position 49 gives page 0 and position 50 gives page 1. The
                // clicked position is passed along as well.
                int p = (int) Math.floor(pOrigin / 50.0);
                presenter.loadEpisodes(vodId, 50, p * 50,
                        p, 0, position);
            }
        }
    };

    /**
     * True only for one fixed content id; null or empty ids return false. onPause uses it to leave
     * playback running for that id.
     */
    private boolean isExcludedContentId(String contentId) {
        if (!TextUtils.isEmpty(contentId) && contentId.equals("144020011")) {
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Makes the right view fill contentContainer. Both fields must already be set, which is why
     * initView calls this last.
     */
    private void attachRightView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        padDetailRightView.setLayoutParams(params);
        contentContainer.addView(padDetailRightView);
    }

    @Override
    protected void setDetailData(VODDetail detail) {
        // The right panel gets data and the callback listener only for a non-null detail; a null
        // detail leaves it holding the previous data.
        super.setDetailData(detail);
        if (detail != null) {
            padDetailRightView.setData(detail, rightViewListener);
        }
    }

    @Override
    protected void setupStills(VODDetail detail) {
        super.setupStills(detail);
        // Runs after the parent's setup so this listener, not whatever the parent set, handles the
        // stills view-all button.
        stillPosterList.getViewAll().setOnClickListener(new ViewAllClickListener(1));
    }

    @Override
    protected void setupTrailers(VODDetail detail) {
        super.setupTrailers(detail);
        trailerPoster.getViewAll().setOnClickListener(new ViewAllClickListener(0));
    }

    /**
     * Maps a view-all button to a side-panel page through the mode number. A mode other than the
     * four listed matches no case and does nothing.
     */
    public class ViewAllClickListener implements View.OnClickListener {

        private int mode;

        /**
         * Construct with one of the modes.
         * 0: Trailers.
         * 1: Stills.
         * 3: Seasons.
         * 4: Recommended VODs.
         */
        public ViewAllClickListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            // Fast click protect.
            if (DealSecondClickUtil.isFastDoubleClick()) {
                // Taps that come too soon after the last one are dropped, so the panel is not
                // opened twice.
                return;
            }


            switch (mode) {
                case 0: {
                    // If the trailers page is already open, the click is ignored and the selection
                    // and container are left as they are.
                    if (padDetailRightView.isTrailersShown()) {
                        return;
                    }
                    selectedIndex = -1;
                    contentContainer.setVisibility(View.VISIBLE);
                    padDetailRightView.showTrailers(VodDetailUtil.getClipFiles(vodDetail));
                    // currentTrailerIndex is kept current by onEpisodeIndexChanged, so the playing
                    // trailer is highlighted when the page opens.
                    padDetailRightView.setTrailerCurrentIndex(currentTrailerIndex);
                    break;
                }
                case 1: {
                    DebugLog.info(TAG, "setPadStillClick");
                    if (padDetailRightView.isStillsShown()) {
                        return;
                    }
                    selectedIndex = -1;
                    contentContainer.setVisibility(View.VISIBLE);
                    padDetailRightView.showStills();
                    break;
                }
                case 3: {
                    // Unlike modes 0 and 1, seasons and recommendations are reopened on every
                    // click and selectedIndex is left alone.
                    contentContainer.setVisibility(View.VISIBLE);
                    padDetailRightView.showSeasons();
                    break;
                }
                case 4: {
                    contentContainer.setVisibility(View.VISIBLE);
                    // Passes the full recommendList, not the two-item slice shown inline by
                    // showRecommendList.
                    padDetailRightView.showRecommendMovies(recommendList);
                    break;
                }
            }
        }
    }

    @Override
    public void onPanelDismissed() {
        super.onPanelDismissed();
        // Closing the panel clears the open flag and hides the container. The cast results list is
        // emptied when it has items, so stale movies are not shown on the next cast.
        rightPanelShown = false;
        contentContainer.setVisibility(View.GONE);
        if (padDetailRightView != null && !CollectionUtil.isEmpty(padDetailRightView.getMoviesFromCast())){
        	padDetailRightView.getMoviesFromCast().clear();
        }
    }

    @Override
    protected void startDownload() {
        // super runs first, even for the type that returns early just below.
        super.startDownload();
        if ("0".equals(vodDetail.getVODType())) {// priview no download
            return;
        }
        // If the download page is already showing in a visible panel, nothing is rebuilt.
        if (padDetailRightView != null && padDetailRightView.getDownloadContentView().getVisibility() == View.VISIBLE
                && contentContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        // The download view is created once, on first use, and reused by later calls.
        if (downloadView == null) {
            downloadView = new VODDownloadView(this, null);
        }
        downloadView.setVisibility(View.VISIBLE);
        downloadView.setCloseViewOnClick(this);
        downloadView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        if (padDetailRightView != null) {
            padDetailRightView.showDownloadView(downloadView);
        }

        downloadView.setData(vodDetail, this);
        // The flag is true only when the VOD type is "1" or "3".
        refreshDownloadState("1".equals(vodDetail.getVODType())
                        || "3".equals(vodDetail.getVODType()));
    }

    /**
     * Does not call super; only the YouTube-like container and the right panel's close button are
     * wired here.
     */
    @Override
    protected void initListener() {
        DebugLog.debug(TAG, "initListener");
        youtubeLikeView.setVODYoutubeLikeInterface(this);
        padDetailRightView.setCloseViewOnClick(this);
    }

    @Override
    protected void initView() {
        super.initView();
        scrollView = (VerticalScrollView) findViewById(R.id.scrollView);
        // Puts the scroll view above its siblings in the root layout's drawing order.
        scrollView.bringToFront();
        youtubeLikeView = (VODDetailLikeYouTuBe) findViewById(R.id.activity_root_layout);
        youtubeLikeView.setTouch(false);
        posterRecyclerList = (VODHorizontalPosterList) findViewById(R.id.recommend_list);
        frameContainer = (FrameLayoutExt) findViewById(R.id.recommend_nodata_lauoyt);
        secondPosterList = (VODHorizontalPosterList) findViewById(R.id.stub_allseason);
        bottomBarLayout = (LinearLayout) findViewById(R.id.right_layout);
        // These assignments are aliases: padRightLayout is the same view as bottomBarLayout, and
        // padRecommendLayout the same view as posterRecyclerList.
        padRightLayout = bottomBarLayout;
        padRecommendLayout = posterRecyclerList;
        contentContainer = (LinearLayout) findViewById(R.id.pad_right_view_content);
        padScrollView = (PadScrollview) findViewById(R.id.vod_pad_scrollview);
        coverImage = (ImageViewExt) findViewById(R.id.season_line);
        // The right view must exist before attachRightView() attaches it.
        padDetailRightView = new PadVodDetailRightView(context);
        relatedPosterList = (VODHorizontalPosterList) findViewById(R.id.cast_horizontal_list);
        attachRightView();
    }

    @Override
    protected void showSeasonList(String title) {
        // Shows at most two sibling seasons inline. With 5 seasons the view-all button appears and
        // only the first 2 reach the adapter; with 1 or 2 seasons the button is hidden. An empty
        // list makes no setData call on the poster list.
        List<VOD> seasons = VodDetailUtil.getBrotherSeasonVods(vodDetail);
        DebugLog.info(TAG, "showSeasons: " + hasSeasons);
        if (hasSeasons) {
            secondPosterList.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            setListItemHeight(secondPosterList.getRecyclerView(), (int) getResources().getDimension(R.dimen.vod_poster_item_height));
            VodPosterAdapter posterAdapter = new VodPosterAdapter(context);
            // Marks the season being viewed, matched by vodId, in the inline list.
            posterAdapter.setSelection(vodId, true);
            secondPosterList.setGridLayout(true);
            if (seasons.size() > 2) {
                secondPosterList.getViewAll().setVisibility(View.VISIBLE);
                secondPosterList.setData(title, posterAdapter);
                seasons = seasons.subList(0, 2);
            } else if (seasons.size() <= 2 && seasons.size() > 0) {
                secondPosterList.getViewAll().setVisibility(View.GONE);
                secondPosterList.setData(title, posterAdapter);
            }
            posterAdapter.setData(seasons);
            posterAdapter.setShowLeadingIcon(true);
            posterAdapter.setOnItemClickListener(new VodPosterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    vodId = VodQueryHelper.getSeasonVodId(vodDetail, position);
                    reloadDetail();
                    VodDetailUtil.recordViewDetail(vodId, "2", null, null);
                }
            });
        } else {
            // Without seasons, the list and the cover image are both hidden; the view-all listener
            // below is still set.
            ViewUtils.setGone(secondPosterList, true);
            coverImage.setVisibility(View.GONE);
        }
        secondPosterList.getViewAll().setOnClickListener(new ViewAllClickListener(3));
    }

    @Override
    protected void showRecommendList(String title) {
        posterRecyclerList.setGridLayout(true);
        posterRecyclerList.getRecyclerView().setFocusable(false);
        VodPosterAdapter posterAdapterrecommend = new VodPosterAdapter(context);
        posterRecyclerList.setVisibility(View.VISIBLE);
        List<VOD> vods = recommendList;
        // Only for types "1" and "3" is the inline list capped at two with a view-all button.
        // Other types show the whole list, with no button, at the height set by
        // adjustPosterListHeight.
        if ("1".equals(vodDetail.getVODType()) || "3".equals(vodDetail.getVODType())) {
            setListItemHeight(posterRecyclerList.getRecyclerView(), (int) getResources().getDimension(R.dimen.vod_poster_item_height));
            vods = recommendList;
            posterRecyclerList.getViewAll().setVisibility(View.GONE);
            if (recommendList.size() > 2) {
                posterRecyclerList.getViewAll().setVisibility(View.VISIBLE);
                // subList is a view of recommendList, so this slice reflects that list as it
                // stands.
                vods = recommendList.subList(0, 2);
            }
        } else {
            posterRecyclerList.getViewAll().setVisibility(View.GONE);
            adjustPosterListHeight();
        }
        posterAdapterrecommend.setData(vods);
        posterAdapterrecommend.setShowLeadingIcon(true);
        posterRecyclerList.setData(title, posterAdapterrecommend);
        posterAdapterrecommend.setOnItemClickListener(new VodPosterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                onRelatedItemClick(position);
            }
        });
        //View all button click event
        posterRecyclerList.getViewAll().setOnClickListener(new ViewAllClickListener(4));
        if (padScrollView != null) {
            // bottomBarLayout is made focusable in touch mode before the pad scroll view jumps to
            // the top.
            bottomBarLayout.setFocusableInTouchMode(true);
            bottomBarLayout.setFocusable(true);
            padScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    @Override
    protected void scrollToTop() {
        // Scrolls only when the view has moved down from the top.
        if (scrollView != null && scrollView.getScrollY() > 0) {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves resumeEnabled as it is.
        if (resultCode == 9106) {
            resumeEnabled = false;
        }
    }

    @Override
    public void onCastConnected() {
        notifyPlayCasted(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After the parent handles the new intent, the immersive status bar is turned off.
        setImmersiveStatusBar(false);
    }

    @Override
    protected void playCast(Cast cast) {
        // Opens the panel on the cast page with a spinner, then searches for the cast's VODs; the
        // results come back through showSearchResults.
        contentContainer.setVisibility(View.VISIBLE);
        padDetailRightView.setNoDataViewGone();
        padDetailRightView.showCast(cast);
        padDetailRightView.showLoading();
        presenter.searchVodsByCast(cast.getCastId());
    }

    @Override
    public void showSearchResults(List<Content> contents) {
        // A null or empty result still replaces vodList, with an empty list, so the panel shows no
        // movies.
        List<VOD> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(contents)) {
            list.clear();
            int size = contents.size();
            for (int index = 0; index < size; index++) {
                // One entry per result, taken from getVOD as it is, so the list keeps the search
                // order and its indexes line up with onCastMovieClick.
                list.add(contents.get(index).getVOD());
            }
        }
        vodList = list;
        padDetailRightView.showCastMovies(vodList);
    }

    @Override
    public void onSearchFailed() {
    }

    @Override
    public void refocusPlayingProgram(String channelCode) {
    }

    @Override
    public void onStopPlayback() {
    }

    @Override
    protected void showRightEpisodeView() {
        super.showRightEpisodeView();
        rightPanelShown = true;
        contentContainer.setVisibility(View.VISIBLE);
        padDetailRightView.showEpisodes(vodDetail);
        // When the season controller has no selection (-1), no episode is highlighted; otherwise
        // the inherited currentIndex is.
        if (seasonController.getCurrentIndex() == -1) {
            padDetailRightView.setEpisodeCurrentIndex(-1);
        } else {
            padDetailRightView.setEpisodeCurrentIndex(currentIndex);
        }
    }

    @Override
    protected void onResume() {
        // For VOD type "2", or while the player is casting, the pending reload is dropped.
        if (vodDetail != null && "2".equals(vodDetail.getVODType())) {
            pendingResume = false;
        } else if (playView != null && playView.casted) {
            pendingResume = false;
        }
        if (pendingResume) {
            if (playView != null) {
                playView.resetPlayState();
                playView.showPlayPrompt();
            }

            // resumeEnabled false skips loadDetail once and is reset here, so only one resume is
            // skipped.
            if (resumeEnabled) {
                loadDetail(vodId);
            } else resumeEnabled = true;

            if (DeviceInfo.isPad()) {
                contentContainer.setVisibility(View.GONE);
            }

            pendingResume = false;
            isFromDownload = false;
        }
        // super.onResume runs last, after the pending-resume work above.
        super.onResume();
    }

    @Override
    protected void onPlayCasted(String castId, boolean casted) {
        super.onPlayCasted(castId, casted);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop a running playback and reload the detail on the next resume.
        String contentId = playControl != null ? playControl.getRetCode() : "";
        List<String> asList = Arrays.asList("error", "replay", "login", "login_replay");
        // Playback is stopped only when the play state equals 300, the view shows none of the four
        // listed screens, the page was not opened from a download and the content id is not
        // excluded. In every other case pendingResume stays false.
        if (playView != null && playView.getPlayState() == 300
                && !asList.contains(playView.getViewShowType())
                &&!isFromDownload && !isExcludedContentId(contentId)) {
            pendingResume = true;
            // Pending presenter and play-control tasks are cancelled before stopping, so their
            // results do not come back after the page is gone.
            presenter.cancelTasks();
            if (playControl != null) {
                playControl.cancelAllTask();
            }
            playView.stopPlayback();
            playView.hideLoading();
            removeLoadingViews();
            LoadingDialog.releaseLoading();
        }
    }

    @Override
    public void onEpisodeIndexChanged(int index) {
        super.onEpisodeIndexChanged(index);
        // Keeps currentTrailerIndex in step so a later trailer view-all highlights the same item.
        currentTrailerIndex = index;
        if (padDetailRightView != null) {
            padDetailRightView.setTrailerCurrentIndex(index);
        }
    }

    @Override
    public void onScreenReset() {
        // Called when a panel load is reset: the spinner is replaced by the no-data view.
        padDetailRightView.hideLoading();
        padDetailRightView.showNoData(true);
    }

    protected void setListItemHeight(RecyclerView recyclerView, int height) {
        // Full width at the given height, with a left margin from the episode margin dimension;
        // this replaces the RecyclerView's current layout params.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        linearParams.leftMargin = (getResources().getDimensionPixelSize(R.dimen.vod_episode_view_margin_left));
        recyclerView.setLayoutParams(linearParams);
    }
}
