/*
 * Hosts a side panel that shows one detail section at a time for a VOD. Each show method builds a
 * fresh trailers list, seasons grid, stills grid, episode selector, recommendations grid or cast
 * list and swaps it into contentLayout, or puts a supplied download view into downloadLayout.
 * setData must run first, because the show methods read the stored VODDetail and clicks are
 * forwarded to the stored PadVodDetailCallback. Item clicks come back to onItemClick, which finds
 * their source by comparing against the fields holding the most recently built views. A lazily
 * inflated no-data view and a lazily created loading view overlay the content, and the close icon
 * clears the trailers and stills flags before notifying the DismissListener.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.composite.episodeselectorview.EpisodeSelectorView;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.module.vod.adapter.CastMovieAdapter;
import com.huawei.ott.module.vod.adapter.RecommendAdapter;
import com.huawei.ott.module.vod.adapter.TrailerAdapter;
import com.huawei.ott.module.vod.adapter.VodStillsAdapter;
import com.huawei.ott.module.vod.listener.DismissListener;
import com.huawei.ott.module.vod.listener.ItemMoveListener;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.ottutil.android.ViewUtils;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Implements both click interfaces itself, so the grids, the cast list, the no-data layout and the
 * panel root all report to this one object.
 */
public class PadVodDetailRightView extends LinearLayoutExt implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private RelativeLayoutExt titleLayout;
    private LinearLayout contentLayout;
    private LinearLayout downloadLayout;
    private ImageViewExt closeImage;
    private TextViewExt titleText;
    private DismissListener closeListener;
    private GridView stillsGrid;
    private RecyclerView trailersRecyclerView;
    private TrailerAdapter trailerAdapter;
    private FrameLayout loadingLayout;
    private RelativeLayout noDataLayout;

    /**
     * At most one of trailersShown and stillsShown is true, because every show method and the
     * close click set both. Callers can ask through isTrailersShown and isStillsShown which of the
     * two sections is on screen.
     */
    private boolean trailersShown = false;
    private boolean stillsShown = false;
    private ListView castListView;

    private List<VOD> moviesFromCast = new ArrayList<>();
    private GridView recommendGrid;
    private GridView seasonsGrid;

    private Context context;
    private EpisodeSelectorView episodeSelector;

    /**
     * Set only through setData; showSeasons requires it to be non-null, and the stills adapter
     * receives it as is.
     */
    private VODDetail vodDetail;


    public PadVodDetailRightView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vod_detail_right_view, this);
        initViews();
    }

    /**
     * Looks up views from the layout inflated in the constructor, so it must run after that
     * inflate. Registering this as the panel's own listener sends root taps to onClick, which
     * ignores anything but the no-data layout.
     */
    private void initViews() {
        titleLayout = findViewById(R.id.title_relative_layout);
        contentLayout = findViewById(R.id.pad_right_content_layout);
        downloadLayout = findViewById(R.id.download_view_content);
        closeImage = findViewById(R.id.close_right_view_image);
        titleText = findViewById(R.id.right_view_title_text);
        loadingLayout = findViewById(R.id.right_loading_layout);

        closeImage.setOnClickListener(new CloseClickListener());
        this.setOnClickListener(this);
    }

    private void setTitleLayoutVisualization(boolean layoutState) {
        if (layoutState) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    private void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Resets both section flags before notifying, so isTrailersShown and isStillsShown report
     * false once the panel is dismissed. setCloseViewOnClick must have been called first, because
     * closeListener is used without a check.
     */
    class CloseClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            stillsShown = false;
            trailersShown = false;
            closeListener.onPanelDismissed();
        }

    }

    public void showTrailers(List<VODMediaFile> files) {
        setNoDataViewGone();
        setTitleText(TextFormatter.format(StringResolver.getInstance().getString(getResources(), R.string.trailers)));
        setTitleLayoutVisualization(true);
        trailersShown = true;
        stillsShown = false;
        // A new RecyclerView is inflated with no parent on every call, and the previous one is
        // dropped when contentLayout is cleared below.
        trailersRecyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view, null);

        trailersRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Every section method except showDownloadView empties and hides downloadLayout before
        // filling contentLayout, so only one of the two containers holds a view at a time.
        downloadLayout.setVisibility(View.GONE);
        downloadLayout.removeAllViews();
        contentLayout.removeAllViews();
        contentLayout.addView(trailersRecyclerView);

        trailerAdapter = new TrailerAdapter(context);
        trailerAdapter.setFiles(files);

        trailersRecyclerView.setAdapter(trailerAdapter);
        // The adapter's move callback serves as the item tap here and forwards only the current
        // position; setTrailerCurrentIndex later updates this same adapter.
        trailerAdapter.setOnItemClickListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(View view, int originalPosition, int currentPosition) {
                listener.onTrailerClick(currentPosition);
            }
        });

        String cpID = null;
        if (vodDetail != null) {
            cpID = vodDetail.getCpId();
        }
        // The gradient applies only when the detail's cpId is non-empty and equals the terminal
        // configuration value stored under "film1_cpID". A null vodDetail leaves cpID null, so
        // that case falls to the else branch, which clears the background.
        if (!TextUtils.isEmpty(cpID) && cpID.equals(
                SessionService.getInstance().getSession().getTerminalConfigurationValue("film1_cpID"))) {
            int[] TLcolors = {getResources().getColor(R.color.TL_COLOR_BACKGROUND_SPECIAL_SUBJECT),
                    getResources().getColor(R.color.BR_COLOR_BACKGROUND_SPECIAL_SUBJECT)};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, TLcolors);

            contentLayout.setBackground(gradient);
        } else {
            contentLayout.setBackground(null);
        }
    }

    /**
     * Builds a two-column grid of the sibling season VODs from VodDetailUtil and passes the
     * current detail's id to the adapter's selection. Unlike trailers, stills and episodes, it
     * leaves contentLayout's background as the previous section set it.
     */
    public void showSeasons() {
        setNoDataViewGone();
        setTitleText(StringResolver.getInstance().getString(getResources(), R.string.seasons));
        setTitleLayoutVisualization(true);
        stillsShown = false;
        trailersShown = false;
        List<VOD> episodes = VodDetailUtil.getBrotherSeasonVods(vodDetail);
        RecommendAdapter adapter = new RecommendAdapter(context, episodes);
        adapter.setSelection(vodDetail.getId(), true);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        lParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.vod_pad_right_use_margin_left),
                getResources().getDimensionPixelOffset(R.dimen.vod_pad_right_use_margin_right), 0);
        seasonsGrid = new GridView(context);
        int paddingTop = getResources().getDimensionPixelOffset(R.dimen.vod_pad_right_use_size);
        seasonsGrid.setPadding(0, paddingTop, 0, 0);
        seasonsGrid.setSelector(R.color.C15);
        seasonsGrid.setNumColumns(2);
        downloadLayout.setVisibility(View.GONE);
        downloadLayout.removeAllViews();
        contentLayout.removeAllViews();
        contentLayout.addView(seasonsGrid, lParams);
        seasonsGrid.setAdapter(adapter);

        seasonsGrid.setOnItemClickListener(this);
    }

    public void hideLoading() {
        // Only a visible overlay is hidden; its child stays attached, so showLoading can reuse it.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // The loading view is created on the first call only; later calls just make the existing
        // overlay visible again.
        if (loadingLayout.getChildCount() == 0) {
            VODLoadingView loadingView = new VODLoadingView(context);
            loadingLayout.addView(loadingView);
        }

        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the trailers flow, but fills a two-column grid whose adapter reads vodDetail itself
     * rather than a passed list.
     */
    public void showStills() {
        setNoDataViewGone();
        setTitleText(TextFormatter.format(StringResolver.getInstance().getString(getResources(), R.string.stills)));
        setTitleLayoutVisualization(true);
        stillsShown = true;
        trailersShown = false;

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // This left inset is a raw pixel count rather than a dimension resource, so it does not
        // scale with screen density.
        lParams.setMargins(30, 0, 0, 0);

        stillsGrid = new GridView(context);
        stillsGrid.setSelector(R.color.C15);
        stillsGrid.setNumColumns(2);
        stillsGrid.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.pad_stills_poster_margin));
        downloadLayout.setVisibility(View.GONE);
        downloadLayout.removeAllViews();
        contentLayout.removeAllViews();
        contentLayout.addView(stillsGrid, lParams);

        VodStillsAdapter adapter = new VodStillsAdapter(context, vodDetail);
        // Replaces the C15 selector set above with a transparent ColorDrawable (color 0), so
        // stills show no selection highlight.
        stillsGrid.setSelector(new ColorDrawable(0));
        stillsGrid.setAdapter(adapter);

        stillsGrid.setOnItemClickListener(this);

        String cpID = null;
        if (vodDetail != null) {
            cpID = vodDetail.getCpId();
        }
        if (!TextUtils.isEmpty(cpID) && cpID.equals(
                SessionService.getInstance().getSession().getTerminalConfigurationValue("film1_cpID"))) {
            int[] TLcolors = {getResources().getColor(R.color.TL_COLOR_BACKGROUND_SPECIAL_SUBJECT),
                    getResources().getColor(R.color.BR_COLOR_BACKGROUND_SPECIAL_SUBJECT)};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, TLcolors);

            contentLayout.setBackground(gradient);
        } else {
            contentLayout.setBackground(null);
        }
    }

    public View getDownloadContentView() {
        return downloadLayout;
    }

    public int getEpisodeCurrentIndex() {
        // Returns 0 until showEpisodes has created the selector.
        return null != episodeSelector ? episodeSelector.getCurrentSelectedIndex() : 0;
    }

    public List<VOD> getMoviesFromCast() {
        return moviesFromCast;
    }

    @Override
    public void onClick(View view) {
        // Only the error form of the no-data layout registers this listener, so this branch acts
        // as a retry. The cast id that showCast stored as castListView's tag is passed to
        // onCastClick again.
        if (view == noDataLayout && null != castListView && castListView.getTag() instanceof String) {
            String castID = (String) castListView.getTag();
            listener.onCastClick(castID);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each show method replaces its field with a new view, so only the grid or list built most
        // recently can match. The position is forwarded to the callback unchanged.
        if (parent == recommendGrid) {
            listener.onRecommendClick(position);
        }
        if (parent == stillsGrid) {
            listener.onStillClick(position);
        }
        if (parent == castListView) {
            listener.onCastMovieClick(position);
        }
        if (parent == seasonsGrid) {
            listener.onSeasonClick(position);
        }
    }

    /**
     * Receives every user action from the panel as a position in the shown list, except
     * onCastClick, which receives a cast id.
     */
    public interface PadVodDetailCallback {
        void onRecommendClick(int position);

        void onCastClick(String castID);

        void onCastMovieClick(int position);

        void onSeasonClick(int position);

        void onStillClick(int position);

        void onEpisodeClick(int position);

        void onTrailerClick(int position);
    }

    private PadVodDetailCallback listener;

    public void setCloseViewOnClick(DismissListener clickCallback) {
        this.closeListener = clickCallback;
    }

    /**
     * Must be called before any show method or click, since several paths use the stored detail
     * and the callback without null checks.
     */
    public void setData(VODDetail vodDetail, PadVodDetailCallback listener) {
        this.vodDetail = vodDetail;
        this.listener = listener;
    }

    public void setEpisodeCurrentIndex(int index) {
        if (null != episodeSelector) {
            episodeSelector.setSelectIndex(index);
        }
    }

    /**
     * Has an effect only after showEpisodes: it reloads the existing selector with the converted
     * episode list, then applies episodeIndex.
     */
    public void setEpisodeGridViewData(VODDetail vodDetail, int episodeIndex) {
        if (null != episodeSelector) {
            episodeSelector.setData(CompositeUtil.convertEpisode2EasyEpisode(vodDetail.getEpisodeList()));
            episodeSelector.setGridViewData(episodeIndex);
        }
    }

    /**
     * Undoes showNoData by hiding the no-data layout and showing the content container again.
     */
    public void setNoDataViewGone() {
        ViewUtils.setGone(noDataLayout, true);
        ViewUtils.setGone(contentLayout, false);
    }

    public void setTrailerCurrentIndex(int currentIndex) {
        if (null != trailerAdapter) {
            trailerAdapter.setCurrentIndex(currentIndex);
        }
    }

    /**
     * Unlike the other sections, this one takes the detail as a parameter and reads its cpId
     * directly, so the argument must be non-null. The selector is kept in episodeSelector so that
     * the index getter and setters can reach it.
     */
    public void showEpisodes(VODDetail vodDetail) {
        setNoDataViewGone();
        setTitleText(StringResolver.getInstance().getString(getResources(), R.string.episodes));
        setTitleLayoutVisualization(true);
        stillsShown = false;
        trailersShown = false;
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        episodeSelector = new EpisodeSelectorView(context, null);
        episodeSelector.setEpisodeNumTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));
        downloadLayout.setVisibility(View.GONE);
        downloadLayout.removeAllViews();
        contentLayout.removeAllViews();
        contentLayout.addView(episodeSelector, lParams);
        episodeSelector.setData(CompositeUtil.convertEpisode2EasyEpisode(vodDetail.getEpisodeList()),
                50, 6, true, false,
                false);

        episodeSelector.setClickListener(new EpisodeSelectorView.OnEpisodeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onEpisodeClick(position);
            }
        });

        String cpID = vodDetail.getCpId();
        if (!TextUtils.isEmpty(cpID) && cpID.equals(
                SessionService.getInstance().getSession().getTerminalConfigurationValue("film1_cpID"))) {
            int[] TLcolors = {getResources().getColor(R.color.TL_COLOR_BACKGROUND_SPECIAL_SUBJECT),
                    getResources().getColor(R.color.BR_COLOR_BACKGROUND_SPECIAL_SUBJECT)};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, TLcolors);

            contentLayout.setBackground(gradient);
        } else {
            contentLayout.setBackground(null);
        }
    }

    /**
     * Builds a two-column grid of the given VODs; like showSeasons, it does not change
     * contentLayout's background.
     */
    public void showRecommendMovies(List<VOD> recommendMovies) {
        setNoDataViewGone();
        setTitleText(StringResolver.getInstance().getString(getResources(), R.string.recommend_movies));
        setTitleLayoutVisualization(true);
        stillsShown = false;
        trailersShown = false;
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        lParams.setMargins(0, getResources().getDimensionPixelOffset(
                R.dimen.vod_pad_right_use_margin_left), 0, 0);
        recommendGrid = new GridView(context);
        int paddingTop = getResources().getDimensionPixelOffset(R.dimen.vod_pad_right_use_size);
        recommendGrid.setPadding(0, paddingTop, 0, 0);
        recommendGrid.setSelector(R.color.C15);
        recommendGrid.setNumColumns(2);
        downloadLayout.setVisibility(View.GONE);
        downloadLayout.removeAllViews();
        contentLayout.removeAllViews();
        contentLayout.addView(recommendGrid, lParams);

        RecommendAdapter adapter = new RecommendAdapter(context, recommendMovies);
        recommendGrid.setAdapter(adapter);

        recommendGrid.setOnItemClickListener(this);
    }

    public boolean isStillsShown() {
        return stillsShown;
    }

    public boolean isTrailersShown() {
        return trailersShown;
    }

    /**
     * The only section that hides the title bar and contentLayout and shows downloadLayout
     * instead, attaching downloadView with full-size parameters.
     */
    public void showDownloadView(VODDownloadView downloadView) {
        setNoDataViewGone();
        setTitleLayoutVisualization(false);
        stillsShown = false;
        trailersShown = false;
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentLayout.removeAllViews();
        contentLayout.setVisibility(View.GONE);
        downloadLayout.removeAllViews();
        downloadLayout.setVisibility(View.VISIBLE);
        downloadLayout.addView(downloadView, rParams);
    }

    /**
     * Only prepares an empty cast list titled with the cast name. It stores the cast id as the
     * list's tag for the retry in onClick. The movies arrive later through showCastMovies, which
     * also settles the no-data state.
     */
    public void showCast(Cast cast) {
        setTitleText(cast.getCastName());
        castListView = new ListView(context);
        castListView.setSelector(ViewBackgrounds.getInstance().getColorDrawable(getResources(), R.color.C15));
        castListView.setTag(cast.getCastId());
        castListView.setOnItemClickListener(this);
        int paddingTop = getResources().getDimensionPixelOffset(R.dimen.vod_pad_right_use_size);
        castListView.setPadding(0, paddingTop, 0, 0);
        setTitleLayoutVisualization(true);
        stillsShown = false;
        trailersShown = false;
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rParams.setMargins(0, getResources().getDimensionPixelOffset(
                R.dimen.vod_pad_right_use_size), 0, 0);
        downloadLayout.setVisibility(View.GONE);
        downloadLayout.removeAllViews();
        contentLayout.removeAllViews();
        contentLayout.addView(castListView, rParams);
        contentLayout.setBackground(null);
    }

    public void showCastMovies(List<VOD> movies) {
        // Requires showCast to have run, since the adapter goes onto castListView. The loading
        // overlay is hidden first, and an empty list shows the non-error no-data view instead.
        hideLoading();
        if (CollectionUtil.isEmpty(movies)) {
            showNoData(false);
            return;
        }
        setNoDataViewGone();
        CastMovieAdapter adapter = new CastMovieAdapter(context);
        adapter.setItems(movies);
        castListView.setAdapter(adapter);
    }

    protected NoDataView noDataView;

    public void showNoData(boolean isError) {
        // The ViewStub is inflated only on the first call, and later calls reuse the cached
        // layout, since a stub can be inflated just once.
        if (null == noDataLayout) {
            ViewStub noDataViewStub = (ViewStub) findViewById(R.id.pad_right_nodata_layout);
            View noDataContainer = noDataViewStub.inflate();
            noDataLayout = (RelativeLayout) noDataContainer.findViewById(R.id.nodata_layout);
            noDataView = (NoDataView) noDataLayout.findViewById(R.id.no_data);
        }

        // Empty results show a disabled message that takes no clicks. Errors show an enabled
        // message whose layout clicks go to onClick, which retries through onCastClick.
        if (!isError) {
            noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                    .getDrawable2(getResources(), R.drawable.emptybox_body));
            noDataView.setText(StringResolver.getInstance().getString(getResources(), R.string.message_try_again));
            noDataView.setEnabled(false);
            noDataLayout.setOnClickListener(null);
        } else {

            noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                    .getDrawable2(getResources(), R.drawable.special_body));
            noDataView.setText(StringResolver.getInstance().getString(getResources(), R.string.message_detail_info_fail));

            noDataView.setEnabled(true);
            noDataLayout.setOnClickListener(this);
        }

        // Hides the content container so the message takes its place; setNoDataViewGone reverses
        // this.
        ViewUtils.setGone(noDataLayout, false);
        ViewUtils.setGone(contentLayout, true);
    }
}
