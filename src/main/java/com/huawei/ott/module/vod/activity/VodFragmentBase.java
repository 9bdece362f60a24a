/*
 * Base for fragments that show a paged grid of VOD posters with genre, zone and year filters.
 * Subclasses supply the two network controls and loadVodList. initViews must run before initData,
 * because initData fills selectedFilterView and gridView, which initViews and initScrollView look
 * up. initData reads the category and genre from the hosting intent, builds the adapter and a
 * paged request, shows the filters when both option lists are present, then calls loadVodList.
 * applyFilters rewrites the shared listRequest and resets paging. onLoadMore asks for the next
 * page of 18, and updateEmptyView switches between the grid and a no-data panel that retries on
 * tap after a failure.
 */
package com.huawei.ott.module.vod.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.composite.moviefilter.view.MovieFilter;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.vsp.control.GetContentConfigControl;
import com.huawei.ott.model.vsp.control.QueryVODListStcPropsBySubjectControl;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODExcluder;
import com.huawei.ott.model.vsp.node.VODFilter;
import com.huawei.ott.model.vsp.request.GetContentConfigRequest;
import com.huawei.ott.model.vsp.request.QueryVODListStcPropsBySubjectRequest;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.vod.adapter.RecommendPosterAdapter;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.view.SelectedFilterView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ubd.BrowseContentList;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public abstract class VodFragmentBase extends BaseFragment implements QueryVODListStcPropsBySubjectControl.Callback, GetContentConfigControl.Callback, MovieFilter.FilterCallback, PullToRefreshBase.OnRefreshListener, MyScrollView.OnScrollListener, AdapterView.OnItemClickListener, SelectedFilterView.FilterClickListener, View.OnClickListener {

    private static final String TAG = VodFragmentBase.class.getSimpleName();

    public NoScrollGridView gridView;

    public QueryVODListStcPropsBySubjectRequest listRequest;

    public QueryVODListStcPropsBySubjectControl listControl;

    public GetContentConfigRequest contentConfigRequest;

    public GetContentConfigControl contentConfigControl;

    public VODFilter vodFilter;

    /**
     * Start index of the current page in the list query; resetPaging sets it back to 0.
     */
    public int offset = 0;

    public int pageOffset;

    public int pageIndex = 0;

    /**
     * Total number of items on the server that onLoadMore compares the loaded list size against;
     * while it is 0, no further pages are requested.
     */
    public int vodTotal = 0;

    /**
     * Set when initData runs; onItemClick uses it to report how long the user stayed on the page.
     */
    private long startTime;

    public String genreName;

    private String genre;

    private String productZone;

    private String year;

    public LinearLayoutExt vodFilterContainer;

    public MovieFilter movieFilter;

    public String sortType;

    public LinearLayoutExt filterCopyContainer;

    public SelectedFilterView selectedFilterView;

    public ImageViewExt dividerLine;

    public PullToRefreshScrollView pullToRefreshScrollView;

    public MyScrollView scrollView;

    public RecommendPosterAdapter adapter;

    public List<VOD> vodList;

    public String categoryId;

    public List<FilterItem> filterList;

    /**
     * Height in pixels of the filter bar, read from resources in initData.
     */
    public int filterHeight;

    public boolean filtersShown = false;

    public boolean filtersLoaded = false;

    public VODExcluder vodExcluder;

    /**
     * Remembers whether the most recent empty result came from a failed load, so onClick knows
     * whether a tap on the no-data view should retry.
     */
    private boolean loadFailed;

    public String queryTaskId;

    private NoDataView noDataView;

    private RelativeLayoutExt noDataLayout;

    /**
     * Genre item that matches genreName, handed to the filter view as its preselection; stays null
     * when no match is found.
     */
    public FilterItem selectedFilter = null;

    private FrameLayoutExt filmContainer;

    /**
     * True when the fragment arguments carry FROM_FILM1; it switches several backgrounds to
     * transparent.
     */
    private boolean isFromFilm;

    protected void onViewsReady() {

    }

    protected void initViews(View containerView) {
        // Arguments are optional, so without them the fragment uses its default styling.
        if (getArguments() != null) {
            isFromFilm = getArguments().getBoolean("FROM_FILM1", false);
        }
        filmContainer = containerView.findViewById(R.id.fm_container);
        // Both gradient colours are the same resource, so the container gets a flat colour painted
        // as a drawable in place of the opaque default.
        if (isFromFilm && filmContainer != null){
            filmContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            int[] colors = {getResources().getColor(R.color.wl_C1),getResources().getColor(R.color.wl_C1)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,colors);
            filmContainer.setBackground(gradientDrawable);
        }
        selectedFilterView = containerView.findViewById(R.id.view_filter_selected);
        selectedFilterView.setVisibility(View.GONE);
        // filterHeight is only assigned in initData, so its value here depends on whether initData
        // has already run.
        pullToRefreshScrollView = containerView.findViewById(R.id.pulltorefreshscrollview_vodlist);
        pullToRefreshScrollView.setNoDataTopMargin(filterHeight);
        pullToRefreshScrollView.setPullLoadEnabled(true);
        filterCopyContainer = containerView.findViewById(R.id.moviefilter_vodlist_copy);
        ImageViewExt filterSelectedImage = selectedFilterView.findViewById(R.id.imageview_filter_selected);
        // initScrollView reads pullToRefreshScrollView, so it must run only after that view has
        // been found above.
        initScrollView();
        LoadingDialog.showLoading(getActivity());
    }

    private void initScrollView() {
        // The content is inflated with no parent and then added as the single child of the
        // refreshable scroll view further down.
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_scrollviewcontent_vodlist, null);
        vodFilterContainer = view.findViewById(R.id.container_vodfilter);
        dividerLine = view.findViewById(R.id.imageview_scrollviewcontent_divideline);
        dividerLine.setVisibility(View.GONE);
        movieFilter = view.findViewById(R.id.moviefilter_vodlist);
        gridView = view.findViewById(R.id.noscrollgridview_vodlist);
        gridView.setSelector(ViewBackgrounds.getInstance().getColorDrawable(OTTSDK.getApplicationContext().getResources(), R.color.C15));
        gridView.setFocusable(false);
        gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.poster_padding));
        // Tablets get 6 poster columns and phones get 3.
        if (DeviceInfo.isPad()) {
            gridView.setNumColumns(6);
        } else {
            gridView.setNumColumns(3);
        }
        scrollView = pullToRefreshScrollView.getRefreshableView();
        // In film mode the list container becomes transparent, and on a pad the filter gets the
        // C02 background; otherwise the whole scroll view is painted C02.
        if (isFromFilm){
            if (DeviceInfo.isPad()){
                movieFilter.setBackgroundColor(getResources().getColor(R.color.C02));
            }
            View vodListContainer = view.findViewById(R.id.vodlist_container);
            vodListContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }else {
            scrollView.setBackgroundColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C02));
        }

        scrollView.setFillViewport(true);
        scrollView.addView(view);
        scrollView.setVerticalScrollBarEnabled(false);
        // These lookups only work after the inflated content has been added to scrollView.
        noDataLayout = scrollView.findViewById(R.id.no_data_layout);
        noDataLayout.setVisibility(View.GONE);
        noDataView = scrollView.findViewById(R.id.no_data);

        if (!DeviceInfo.isPad()) {
            //计算no view数据
            adjustNoDataPadding();
        }
        DebugLog.info(TAG, "initScrollView end");
    }

    private void adjustNoDataPadding() {
        // Uses the screen height, minus the status bar, the page navigation bar and the filter
        // bar, to place the empty-state panel 20% of the way down. Example: 1920 - 72 - 150 - 120
        // = 1578, times 0.2 gives 315.6, which is cast to 315 pixels of top padding.
        int mMusicPlayPager = getActivity().getResources().getDimensionPixelOffset(R.dimen.page_navigate_height);
        int statusBarHeight = 0;

        // getIdentifier returns 0 when the platform has no such dimension, and then the status bar
        // height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        int vodFilterH = getResources().getDimensionPixelSize(R.dimen.vodfilter_height);

        float height = DensityUtil.getScreenHeight(getActivity()) - statusBarHeight - mMusicPlayPager - vodFilterH;
        noDataLayout.setPadding(0, (int) (height * 0.2), 0, 0);
    }

    /**
     * Does nothing if the fragment is not attached, because it reads resources and touches views.
     * Only an empty vodList shows the panel; with items present, the grid is shown and the stored
     * loadFailed is left unchanged.
     */
    public void updateEmptyView(boolean loadFailed) {
        if (!isAdded()) {
            return;
        }
        if (CollectionUtil.isEmpty(vodList)) {
            this.loadFailed = loadFailed;
            if (loadFailed) {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.special_body));
                noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.failed_to_load));
                noDataView.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C2));
            } else {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.emptybox_body));
                noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.message_find_no_movie));
                noDataView.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C2));
            }
            noDataLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            // Only the failure panel is clickable, so a tap on the plain "no movie" panel does
            // nothing.
            noDataView.setClickable(loadFailed);
            selectedFilterView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFilterClick() {
        // A View can have only one parent, so movieFilter is detached from the scroll content
        // before it is added to the container above the list. The parent check makes repeated
        // clicks harmless.
        selectedFilterView.setVisibility(View.GONE);
        if (movieFilter.getParent() != filterCopyContainer) {
            vodFilterContainer.removeView(movieFilter);
            filterCopyContainer.addView(movieFilter);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap retries only after a failed load, by starting a pull refresh on the scroll view.
        if (loadFailed) {
            pullToRefreshScrollView.doPullRefreshing(true, 0);
        }
    }

    /**
     * Goes through every item with no early exit, so if names repeat, the last match wins. If
     * nothing matches, selectedFilter keeps its earlier value.
     */
    public void findSelectedGenre() {
        List<FilterItem> filters = VodHelper.getSecondOptionList();
        for (FilterItem filter : filters) {
            if (TextUtils.equals(genreName, filter.getName())) {
                selectedFilter = filter;
            }
        }

    }

    protected void initData() {
        // The genre, zone and year fields start as the localized "all" label and feed the browse
        // record sent at the end of this method.
        startTime = System.currentTimeMillis();
        genre = StringResolver.getInstance().getString(getResources(), R.string.new_all);
        productZone = StringResolver.getInstance().getString(getResources(), R.string.new_all);
        year = StringResolver.getInstance().getString(getResources(), R.string.new_all);

        filterHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.vodfilter_height_list);
        categoryId = IntentMining.getStringExtra(getActivity().getIntent(), "CATEGORY_ID");
        genreName = IntentMining.getStringExtra(getActivity().getIntent(), "GER_NAME");
        // The selected-filter bar always shows the "top" label, plus the genre name from the
        // intent when one was passed.
        if (TextUtils.isEmpty(genreName)) {
            selectedFilterView.setData(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.type_top), "", "", "");
        } else {
            selectedFilterView.setData(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.type_top), genreName, "", "");
        }
        filterList = VodHelper.buildYearOptions();
        vodList = new ArrayList<VOD>();
        adapter = new RecommendPosterAdapter(getActivity(), isFromFilm);
        // The adapter is given the same vodList field that paging later clears and fills.
        adapter.setVods(vodList);
        gridView.setAdapter(adapter);

        contentConfigControl = createContentConfigControl();
        listControl = createListControl();
        DebugLog.info(TAG, "initData end");
        initRequests();
        // The paged request replaces the plain listRequest built by initRequests, so later filter
        // and offset changes land on the paged one.
        createPagedRequest();
        // Filters are shown here only if both option lists are already cached in VodHelper.
        if (!CollectionUtil.isEmpty(VodHelper.getOptionList()) && !CollectionUtil.isEmpty(VodHelper.getSecondOptionList())) {
            findSelectedGenre();
            showFilters();
        }

        // The subclass fires its first query only after the request and the filters are in place.
        loadVodList();

        BrowseContentList browseContentList = new BrowseContentList();
        browseContentList.setContentCode(categoryId);
        browseContentList.setGenre(genre);
        browseContentList.setYear(year);
        browseContentList.setProductZone(productZone);
        browseContentList.setBusinessType("6");
        MsaUBD.getInstance().recordBehavior(browseContentList);
    }

    protected abstract void loadVodList();

    public void loadContentConfig() {
        // Overwrites the page name set in initRequests before sending the request.
        contentConfigRequest.setPageName("VODListBaseFragment");
        contentConfigControl.getContentConfig(contentConfigRequest);
    }

    private void initRequests() {
        contentConfigRequest = new GetContentConfigRequest();
        contentConfigRequest.setPageName(TAG);
        listRequest = new QueryVODListStcPropsBySubjectRequest(categoryId);
    }

    protected void bindListeners() {
        movieFilter.setFilterCallback(this);
        pullToRefreshScrollView.setOnRefreshListener(this);
        scrollView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);
        selectedFilterView.setShowMoveFilter(this);
        // Both the no-data view and its surrounding layout route taps to onClick.
        noDataView.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
    }

    private void createPagedRequest() {
        // Pages hold 18 items sorted by average score descending. At this point offset is still
        // its initial 0.
        listRequest = new QueryVODListStcPropsBySubjectRequest(categoryId, 18, offset, "AVGSCORE:DESC");
    }

    public void resetPaging() {
        offset = 0;
        pageIndex = 0;
        vodList.clear();
        // Pull-to-load is turned back on because a fresh first page follows.
        pullToRefreshScrollView.setPullLoadEnabled(true);
        listRequest.setOffset(String.valueOf(offset));
    }

    /**
     * Each call starts from a clean request: paging is reset and the old filter and excluder are
     * dropped before the new ones are built. A value of "All" adds no condition for that
     * dimension.
     */
    public void applyFilters(String sort, String genre, String productZone, String year) {
        resetPaging();
        vodFilter = null;
        vodExcluder = null;
        listRequest.setVODExcluder(null);
        listRequest.setSortType(sort);
        VODFilter filter = new VODFilter();
        VODExcluder excluder = new VODExcluder();
        addGenreFilter(genre, filter);
        addZoneFilter(productZone, filter);
        addProduceYearFilter(year, filter);
        vodFilter = filter;
        listRequest.setVODFilter(vodFilter);
        // "before" is expressed by exclusion: the request excludes every concrete year id in
        // filterList. For example, ids All, Y1, Y2 and before give an excluder of [Y1, Y2].
        if (TextUtils.equals("before", year)) {
            List<String> produceYears = new ArrayList<String>();
            if (!CollectionUtil.isEmpty(filterList)) {
                for (FilterItem f : filterList) {
                    if (!f.getId().equals("All") && !f.getId().equals("before")) {
                        produceYears.add(f.getId());
                    }
                }
            }
            excluder.setProduceYearsList(produceYears);
            vodExcluder = excluder;
            listRequest.setVODExcluder(vodExcluder);
        }
        DebugLog.info(TAG, "queryVODListRequest: " + listRequest);
    }

    public void showFilters() {
        DebugLog.info(TAG, "showFilters begin");
        List<FilterItem> genreFilterList = VodHelper.getSecondOptionList();
        List<FilterItem> zoneFilterList = VodHelper.getOptionList();
        // Filter data is pushed only when both lists are non-empty, but the container is made
        // visible and filtersShown is set in either case.
        if (!CollectionUtil.isEmpty(genreFilterList) && !CollectionUtil.isEmpty(zoneFilterList)) {
            movieFilter.setFilterData(genreFilterList, zoneFilterList, filterList, selectedFilter);
        }
        movieFilter.setDynamicOff(true);
        vodFilterContainer.setVisibility(View.VISIBLE);
        filtersShown = true;
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {

    }

    @Override
    public void onLoadMore(final PullToRefreshBase refreshView) {
        // Loads more only while fewer items are held than vodTotal. The request asks for offset +
        // 18, but the offset field itself is not advanced here.
        int size = vodList.size();
        DebugLog.debug(TAG, "processPullUpToRefresh ,size: " + size, " vodTotal: " + vodTotal);
        if (size < vodTotal) {
            listRequest.setOffset(String.valueOf(offset + 18));
            // Any query still in flight is cancelled first, and the id of the new one is stored in
            // queryTaskId.
            listControl.cancelAllTask();
            listRequest.setPageName("VODListBaseFragment");
            queryTaskId = listControl.queryVODListByCategory(listRequest);
        }
    }

    @Override
    public void onScroll(int y) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a click that arrives while the adapter has no items.
        if (adapter.getVods().size() == 0) {
            return;
        }
        VOD vod = adapter.getVods().get(position);
        Intent intent = new Intent();
        intent.setClassName(getActivity(), VodHelper.getDetailActivityName());
        intent.putExtra("VODId", vod.getId());
        intent.putExtra("subjectId", categoryId);
        // cpId is added only when the VOD has one.
        if (!TextUtils.isEmpty(vod.getCpId())) {
            intent.putExtra("cpId", vod.getCpId());
        }
        startActivity(intent);
        ViewDetail viewDetail = new ViewDetail();
        viewDetail.setContentCode(vod.getId());
        viewDetail.setBusinessType("1");
        viewDetail.setSource("2");
        MsaUBD.getInstance().recordBehavior(viewDetail);
        String pageTo = VodHelper.getDetailActivityName();
        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(pageTo);
        // Integer division turns milliseconds into whole seconds, so 2500 ms is reported as 2.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        switchPage.setStayTime(duration + "");
        MsaUBD.getInstance().recordBehavior(switchPage);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());
    }

    private void addGenreFilter(String genre, VODFilter filter) {
        if (genre != null && !genre.equals("All")) {
            List<String> genreIds = new ArrayList<String>();
            genreIds.add(genre);
            filter.setGenreIdList(genreIds);
        }
    }

    private void addZoneFilter(String productZone, VODFilter filter) {
        if (productZone != null && !productZone.equals("All")) {
            List<String> zoneIds = new ArrayList<String>();
            zoneIds.add(productZone);
            filter.setProduceZoneIDsList(zoneIds);
        }
    }

    private void addProduceYearFilter(String produceYear, VODFilter filter) {
        // "before" is left out here because applyFilters handles it through the excluder.
        if (produceYear != null && !produceYear.equals("All") && !produceYear.equals("before")) {
            List<String> produceYears = new ArrayList<String>();
            produceYears.add(produceYear);
            filter.setProduceYearsList(produceYears);
        }
    }

    @Override
    public void onFilterChanged(FilterItem sort, FilterItem genre, FilterItem productZone, FilterItem year) {
        // Stores only the display names of the new choices; no query is started here.
        this.genre = genre.getName();
        this.productZone = productZone.getName();
        this.year = year.getName();
    }

    protected abstract QueryVODListStcPropsBySubjectControl createListControl();

    protected abstract GetContentConfigControl createContentConfigControl();
}
