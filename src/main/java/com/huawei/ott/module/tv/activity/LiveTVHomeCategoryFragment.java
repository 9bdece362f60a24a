/*
 * Drives the live TV home screen, a tab bar above a pager of channel-category pages, with loading
 * and no-data layouts around them. A reload goes through refreshData into a subject-list query.
 * Its success sends a channel-list query for up to five subjects. When the subject list, the
 * channel lists and the recommendations have all arrived, buildSubjectCategories assembles the
 * home subjects, and applySubjects stores them and calls buildTabs to create the pages. The flags
 * requestDataRefresh, requestAllData, hiddenFlag and the inherited needRefreshData and
 * pendingRefresh decide whether resume, hide or show, and channel-update broadcasts start a
 * reload, only mark child pages stale, or do nothing. A delayed handler message starts the online
 * heartbeat while the channel cache is still empty.
 */
package com.huawei.ott.module.tv.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.tvguide.adapter.ChannelPagerAdapter;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.tabbar.VODHorizontalScrollTabBar;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.synchysis.request.QueryOTTLiveTVHomeDataRequest;
import com.huawei.ott.model.synchysis.response.QueryOTTLiveTVHomeDataResponse;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.SubjectChannelList;
import com.huawei.ott.model.vsp.node.SubjectSubjectList;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelListBySubjectRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelSubjectListRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.BatchQueryChannelListBySubjectResponse;
import com.huawei.ott.model.vsp.response.BatchQueryChannelSubjectListResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.tv.broadcast.BroadcastActionHandler;
import com.huawei.ott.module.tv.broadcast.LiveTVBroadcastReceiver;
import com.huawei.ott.module.tv.view.viewpager.SmoothScrollViewPager;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.AccessInitParam;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.dispatch.OnlineHeartbeatService;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for tab clicks, pager movement and subject picks from the all-channels list, and keeps
 * the tab bar and pager on the same index.
 */
public class LiveTVHomeCategoryFragment extends BaseListFragment
        implements View.OnClickListener, VODHorizontalScrollTabBar.OnTabSelectListener,
        ViewPager.OnPageChangeListener, WhatOnCategoryListFragment.SubjectSelectionListener {
    private static final String TAG = LiveTVHomeCategoryFragment.class.getSimpleName();

    /**
     * Holds at most one pending message 0, because every sender removes the old one first; the
     * message checks whether the heartbeat must be restarted.
     */
    private SubjectHandler handler;
    /**
     * Set once a success response has built the tabs with a full channel cache; after that,
     * channel updates only mark child pages stale, and the no-data click skips resetPages.
     */
    private boolean requestAllData = false;
    /**
     * Guards against starting a second reload; checkNoData and the success paths clear it when
     * nothing could be shown, so a later trigger may load again.
     */
    private boolean requestDataRefresh = false;
    /**
     * Mirrors the last onHiddenChanged value and starts as true, so onResume does not reload until
     * the fragment has been shown at least once.
     */
    private boolean hiddenFlag = true;
    /**
     * Index of the selected tab and page; selectPage updates it, and resetPages and
     * onLiveTVHomeSuccess set it back to 0.
     */
    private int currentPosition = 0;

    private RelativeLayoutExt statusBarLayout;
    private LinearLayoutExt topMenuLayout;
    private VODHorizontalScrollTabBar tabBar;
    private ImageViewExt searchIcon;
    private SmoothScrollViewPager pageViewPager;
    private RelativeLayoutExt noDataLayout;
    private NoDataView noDataView;
    private RelativeLayoutExt loadingViewContent;

    /**
     * Parallel lists: the title at index i labels the fragment at index i, and both are rebuilt
     * together in buildTabs.
     */
    private List<BaseFragment> pageFragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter;


    /**
     * The handler exists from construction on, so onResume, onDetach and resetPages can use it
     * before any view exists.
     */
    public LiveTVHomeCategoryFragment() {
        handler = new SubjectHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAllData = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG, "onViewCreated");
        initViews(view);
        bindListeners();
        // The loader shows at once, but data loads here only when every channel's info is already
        // cached; otherwise a later resume, show, channel update or heartbeat retry starts the
        // load.
        showLoadingView();
        if (ChannelDetailTool.getInstance().isCacheAllChannelInfo()) {
            requestDataRefresh = true;
            refreshData();
        }
    }

    @Override
    protected int getLayoutId() {
        return nl.tmobiletv.vinson.R.layout.pad_fragment_livetv_category_home;
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
        // Repeated setup calls are harmless because registerChannelUpdateReceiver returns early
        // when a receiver already exists.
        registerChannelUpdateReceiver();
    }

    @Override
    protected void refreshData() {
        loadChannelSubjects();
    }

    @Override
    protected void onHomeRefresh() {
        super.onHomeRefresh();
        // A home refresh reloads only when the fragment is visible to the user, so hidden
        // instances keep their pages.
        if (getUserVisibleHint()) {
            resetPages();
            loadData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLog.debug(TAG, "onDetach");
        // Drops the pending heartbeat check so the handler never runs for a detached fragment,
        // then stops the receiver and cancels queued requests.
        handler.removeCallbacksAndMessages(null);
        unregisterChannelUpdateReceiver();
        liveTVHomeControl.cancelAllTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // schedule a delayed check of the cached channel info
        handler.removeMessages(0);
        // Replaces any pending check with a single one due after 6666 ms.
        handler.sendEmptyMessageDelayed(0, 6666);
        if (!hiddenFlag) {
            // Reloads when the page was marked stale, or when the channel cache has filled and no
            // reload has run yet; requestDataRefresh is set first so the channel-update path skips
            // a duplicate reload.
            if (needRefreshData || (!requestDataRefresh && ChannelDetailTool.getInstance().isCacheAllChannelInfo())) {
                requestDataRefresh = true;
                resetPages();
                loadData();
            }
        }
    }

    /**
     * Keeps only a weak reference, so a queued delayed message does not keep a closed fragment in
     * memory.
     */
    private static class SubjectHandler extends Handler {
        private WeakReference<LiveTVHomeCategoryFragment> fragmentRef;

        SubjectHandler(LiveTVHomeCategoryFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                LiveTVHomeCategoryFragment categoryFragment = fragmentRef.get();
                if (categoryFragment != null) {
                    // Retry only when no reload has started and the channel cache is still empty;
                    // for example, requestDataRefresh false with an empty cache gives true.
                    boolean reTryDataRefresh = !categoryFragment.requestDataRefresh && !ChannelDetailTool.getInstance().isCacheAllChannelInfo();
                    DebugLog.debug(TAG, "isRequestDataRefresh:" + categoryFragment.requestDataRefresh + ",isCacheAllChannelInfo:" + ChannelDetailTool.getInstance().isCacheAllChannelInfo());
                    if (reTryDataRefresh) {
                        AccessInitParam accessInitParam = MsaAccess.getInstance().getAccessInitParam();
                        DebugLog.debug(TAG, ">>>>>>>channelInfo = null ,reTryDataRefresh >> startOnlineHeartbeat,serverUrl:"
                                + (accessInitParam == null || TextUtils.isEmpty(accessInitParam.getServerURL()) ? false : true));
                        // The heartbeat is started only when the access parameters carry a
                        // non-empty server URL.
                        if (accessInitParam != null && !TextUtils.isEmpty(accessInitParam.getServerURL())) {
                            // no retry while the login page is on top
                            if (categoryFragment.isLoginPageTop()) {
                                DebugLog.debug(TAG, ">>>>>>>>>PadLiveTVHomeCategoryFragment,isTopActivity>>>>LoginActivity");
                                return;
                            }
                            OnlineHeartbeatService.getInstance().startOnlineHeartbeat();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setVisibleToUser(boolean isVisibleToUser) {
        super.setVisibleToUser(isVisibleToUser);
        // Becoming visible marks the data stale, so the next onResume or onHiddenChanged(false)
        // reloads.
        this.needRefreshData = isVisibleToUser;

        if (pagerAdapter != null) {
            DebugLog.info(TAG, "setUpdateFlag refresh child fragment");
            // Passes the visibility to every child page that the adapter has created; null items
            // are skipped.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getItem(i) != null) {
                    ((BaseFragment) pagerAdapter.getItem(i)).setVisibleToUser(isVisibleToUser);
                }
            }
        }
    }


    @Override
    protected void registerChannelUpdateReceiver() {
        // Prevents registering a second receiver for the same action.
        if (null != broadcastReceiver) {
            DebugLog.info(TAG, "broadcastReceiver is not null");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.ott.heartbeat.channel.update");
        BroadcastActionHandler handler = new BroadcastActionHandler(this);
        broadcastReceiver = new LiveTVBroadcastReceiver(handler);
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        // Registers through LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onChannelUpdate() {
        DebugLog.debug(TAG, ">>>>PadLiveTVHomeCategoryFragment receiveHeartbeatChannelVersionChange,[isRequestAllData]:" + requestAllData + ",isHidden:" + !(isHidden() && hiddenFlag)
                + ",from isQueryException:" + pendingRefresh);
        // When tabs were already built, or a previous load failed, child pages are only marked for
        // refresh instead of being rebuilt; with no adapter yet, nothing happens here.
        if (requestAllData || pendingRefresh) {
            if (pagerAdapter != null) {
                DebugLog.info(TAG, "setUpdateFlag refresh child fragment");
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    if (pagerAdapter.getItem(i) != null) {
                        ((BaseListFragment) pagerAdapter.getItem(i)).markNeedRefresh();
                    }
                }
            }
        } else {
            // When the fragment is shown, reload once; setting requestDataRefresh before posting
            // stops repeated broadcasts from queuing more reloads.
            if (!isHidden() || !hiddenFlag) {
                if (!requestDataRefresh) {
                    requestDataRefresh = true;
                    refreshOnUiThread();
                }
            } else {
                // When hidden, mark the data stale only if the tab bar is not visible yet;
                // resetPages leaves it INVISIBLE, which counts as not built.
                needRefreshData = tabBar.getVisibility() == View.VISIBLE ? false : true;
            }
        }

    }

    @Override
    public void onBatchQueryChannelListBySubjectFail(ErrorMessage errorMessage, BatchQueryChannelListBySubjectResponse unmarshalled, BatchQueryChannelListBySubjectRequest request, String errorEntity) {
        super.onBatchQueryChannelListBySubjectFail(errorMessage, unmarshalled, request, errorEntity);
        DebugLog.info(TAG, "onQueryRecommendContentFail");
        dismissLoadingView();
        // pendingRefresh makes checkNoData show the failure text and sends a later channel update
        // down the mark-stale path.
        pendingRefresh = true;
        checkNoData();
    }

    @Override
    public void onBatchQueryChannelListBySubjectSuccess(BatchQueryChannelListBySubjectResponse unmarshalled, BatchQueryChannelListBySubjectRequest request, String errorEntity) {
        super.onBatchQueryChannelListBySubjectSuccess(unmarshalled, request, errorEntity);
        // Whichever of the channel-list and recommendation callbacks arrives second triggers the
        // build; the subject-list response is already stored, because the channel-list query is
        // only sent from its success handler.
        this.channelListBySubjectResponse = unmarshalled;

        // categories are built only once all three responses have arrived
        if (channelSubjectResponse != null && recommendContentResponse != null) {
            buildSubjectCategories(channelSubjectResponse.getSubjectsLists());
        }
    }

    @Override
    public void onException(String action, Exception exception, BaseRequest request, String errorEntity) {
        super.onException(action, exception, request, errorEntity);
        DebugLog.info(TAG, "onException");
        dismissLoadingView();
        pendingRefresh = true;
        checkNoData();
    }

    @Override
    public void onBatchQueryChannelSubjectListFail(ErrorMessage errorMessage, BatchQueryChannelSubjectListResponse unmarshalled, BatchQueryChannelSubjectListRequest request, String errorEntity) {
        super.onBatchQueryChannelSubjectListFail(errorMessage, unmarshalled, request, errorEntity);
        DebugLog.info(TAG, "onBatchQueryChannelSubjectListFail");
        dismissLoadingView();
        pendingRefresh = true;
        checkNoData();
    }

    @Override
    public void onBatchQueryChannelSubjectListSuccess(BatchQueryChannelSubjectListResponse unmarshalled, BatchQueryChannelSubjectListRequest request, String errorEntity) {
        // Stored before anything else so the later callbacks can combine it with their own
        // responses.
        this.channelSubjectResponse = unmarshalled;
        String tplSubjectIDs = ProgramRequests.getLiveTvHomeSubjectIds();
        List<SubjectSubjectList> subjectsLists = unmarshalled.getSubjectsLists();
        // An empty subject list ends loading here and shows the empty or failure layout.
        if (CollectionUtil.isEmpty(subjectsLists)) {
            DebugLog.info(TAG, "subjectSubjectListList is null");
            dismissLoadingView();
            checkNoData();
        } else {
            // With the "-1" template id, subjects becomes the sub-subject list of the last entry,
            // because each pass replaces it; with any other id, one top-level subject is collected
            // per entry into a fresh list.
            if (!TextUtils.equals("-1", tplSubjectIDs)) {
                subjects = new ArrayList<>();
            }
            for (SubjectSubjectList subjectSubjectList : subjectsLists) {
                if (TextUtils.equals("-1", tplSubjectIDs)) {
                    subjects = subjectSubjectList.getSubSubjectList();
                } else {
                    subjects.add(subjectSubjectList.getSubject());
                }
            }
            // query the channel lists of at most 5 subjects
            if (!CollectionUtil.isEmpty(subjects)) {
                // Caps the channel-list query at five subjects; with eight subjects, only the
                // first five (subList(0, 5)) are requested.
                int len = 5;
                if (subjects.size() > len) {
                    ProgramRequests.batchQueryChannelListBySubject(channelListBySubjectControl, subjects.subList(0, len));
                } else {
                    ProgramRequests.batchQueryChannelListBySubject(channelListBySubjectControl, subjects);
                }
            } else {
                // No subjects to query, so loading stops and the no-data state is shown.
                dismissLoadingView();
                checkNoData();
            }
        }
    }

    @Override
    public void onLiveTVHomeFail(ErrorMessage errorMessage, QueryOTTLiveTVHomeDataResponse unmarshalled, QueryOTTLiveTVHomeDataRequest request, String errorEntity) {
        super.onLiveTVHomeFail(errorMessage, unmarshalled, request, errorEntity);
        DebugLog.info(TAG, "onLiveTVHomeFail");
        dismissLoadingView();
        pendingRefresh = true;
        checkNoData();
    }

    @Override
    public void onLiveTVHomeSuccess(QueryOTTLiveTVHomeDataResponse response, QueryOTTLiveTVHomeDataRequest request, String sessionID) {
        DebugLog.debug(TAG, "onLiveTVHomeSuccess");
        // Returns before any view work when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        super.onLiveTVHomeSuccess(response, request, sessionID);

        // Clears the stale and failure flags and the selection before the subject list is
        // replaced.
        this.needRefreshData = false;
        this.pendingRefresh = false;
        currentPosition = 0;
        subjectList.clear();

        subjectList.addAll(response.getLiveTVHomeSubjectList());
        // Tabs are built only with a full channel cache; otherwise requestDataRefresh is cleared
        // so the next trigger can start another load.
        if (ChannelDetailTool.getInstance().isCacheAllChannelInfo()) {
            requestAllData = true;
            dismissLoadingView();
            tabBar.setVisibility(View.VISIBLE);
            if (!CollectionUtil.isEmpty(response.getLiveTVHomeSubjectList())) {
                buildTabs(response.getLiveTVHomeSubjectList());
            }
        } else {
            requestDataRefresh = false;
        }
        // Chooses between the no-data layout and the pages, based on the subject list just stored.
        checkNoData();
    }

    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMessage, QueryRecommendContentResponse unmarshalled, QueryRecommendContentRequest request, String errorEntity) {
        super.onQueryRecommendContentFail(errorMessage, unmarshalled, request, errorEntity);
        DebugLog.info(TAG, "onQueryRecommendContentFail");
        dismissLoadingView();
        pendingRefresh = true;
        checkNoData();
    }

    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse response, QueryRecommendContentRequest request, String sessionID) {
        super.onQueryRecommendContentSuccess(response, request, sessionID);
        // Stored so the channel-list callback can build the categories if it arrives later.
        this.recommendContentResponse = response;
        // categories are built only once all three responses have arrived
        if (channelSubjectResponse != null && channelListBySubjectResponse != null) {
            buildSubjectCategories(channelSubjectResponse.getSubjectsLists());
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == nl.tmobiletv.vinson.R.id.no_data_layout || i == nl.tmobiletv.vinson.R.id.no_data) {
            // Retry from the no-data view: pages are reset only when tabs were never fully built,
            // then loading starts again.
            if (!requestAllData) {
                resetPages();
            }
            showLoadingView();
            refreshData();
        } else if (i == nl.tmobiletv.vinson.R.id.tv_home_search_icon) {
            onClickSearch();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Records the new state and restarts the 6666 ms heartbeat check on every hide or show.
        this.hiddenFlag = hidden;
        DebugLog.debug(TAG, "onHiddenChanged == " + hidden);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 6666);

        // Same reload rule as onResume; otherwise only the current page gets the new visibility
        // hint, guarded against a missing adapter, an empty page list or a null item.
        if (!hiddenFlag && (needRefreshData || (!requestDataRefresh && ChannelDetailTool.getInstance().isCacheAllChannelInfo()))) {
            requestDataRefresh = true;
            resetPages();
            loadData();
        } else if (pagerAdapter != null && !CollectionUtil.isEmpty(pageFragments) && pagerAdapter.getItem(currentPosition) != null) {
            pagerAdapter.getItem(currentPosition).setUserVisibleHint(!hidden);
        }
    }

    private void selectPage(int position) {
        // Selecting the already current page does nothing, so the tab bar is not re-selected
        // needlessly.
        if (position == currentPosition) {
            return;
        }

        currentPosition = position;
        tabBar.setSelection(position);
    }

    private void checkNoData() {
        DebugLog.info(TAG, "checkNoData");
        // With no subjects, requestDataRefresh is cleared so a later trigger can reload;
        // pendingRefresh chooses the failure drawable and text, otherwise the empty-box variant
        // with the try-again text.
        if (CollectionUtil.isEmpty(subjectList)) {
            requestDataRefresh = false;
            if (pendingRefresh) {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), nl.tmobiletv.vinson.R.drawable.special_body));
                noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), nl.tmobiletv.vinson.R.string.failed_to_load));
            } else {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), nl.tmobiletv.vinson.R.drawable.emptybox_body));
                noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), nl.tmobiletv.vinson.R.string.message_try_again));
            }
            noDataView.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), nl.tmobiletv.vinson.R.color.wl_C2));
            topMenuLayout.setVisibility(View.GONE);
            pageViewPager.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            // With subjects but no full channel cache, the pages stay hidden and the flag is
            // cleared so a later trigger reloads.
            if (ChannelDetailTool.getInstance().isCacheAllChannelInfo()) {
                topMenuLayout.setVisibility(View.VISIBLE);
                pageViewPager.setVisibility(View.VISIBLE);
            } else {
                requestDataRefresh = false;
            }
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private void resetPages() {
        // Cancels the pending heartbeat check and clears titles, subjects and pages so buildTabs
        // starts from an empty state.
        handler.removeMessages(0);

        pageTitles.clear();
        this.subjectList.clear();
        // INVISIBLE rather than GONE, so onChannelUpdate still reads the tabs as not shown.
        tabBar.setVisibility(View.INVISIBLE);
        if (pagerAdapter != null) {
            // Lets the old adapter release its fragments before the lists behind it are cleared.
            pagerAdapter.releaseFragments();
        }
        pageViewPager.removeAllViews();
        pageViewPager.setVisibility(View.GONE);
        currentPosition = 0;
        pageFragments.clear();
    }

    private void dismissLoadingView() {
        DebugLog.info(TAG, "dismissLoadingView");
        loadingViewContent.setVisibility(View.GONE);
    }


    private void loadData() {
        showLoadingView();
        refreshData();
    }

    private void bindListeners() {
        searchIcon.setOnClickListener(this);
        tabBar.setOnItemClickListener(this);
        pageViewPager.addOnPageChangeListener(this);
        noDataLayout.setOnClickListener(this);
        noDataView.setOnClickListener(this);
    }

    /**
     * The reload touches views, so it is posted to the UI thread, and only while the activity
     * exists and is not finishing.
     */
    private void refreshOnUiThread() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.debug(TAG, ">>>>PadLiveTVHomeCategoryFragment receiveHeartbeatChannelVersionChange start requestDataRefresh!!!!!");
                    resetPages();
                    loadData();
                }
            });
        }
    }

    private void showLoadingView() {
        DebugLog.info(TAG, "showLoadingView ");
        // Switches only when the loader is not showing yet, hiding the no-data layout at the same
        // time.
        if (loadingViewContent.getVisibility() != View.VISIBLE) {
            loadingViewContent.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        statusBarLayout = view.findViewById(nl.tmobiletv.vinson.R.id.layout_tv_statebar);
        // Sizes the status bar area to the device's status bar height.
        StatusBarUtil.applyStatusBarHeightBlack(getContext(), statusBarLayout);
        tabBar = view.findViewById(nl.tmobiletv.vinson.R.id.tv_home_horizontal_scroll_bar);
        // The tab bar stays hidden until buildTabs has titles to show.
        tabBar.setVisibility(View.GONE);
        searchIcon = view.findViewById(nl.tmobiletv.vinson.R.id.tv_home_search_icon);
        pageViewPager = view.findViewById(nl.tmobiletv.vinson.R.id.live_home_viewpager);
        noDataLayout = view.findViewById(nl.tmobiletv.vinson.R.id.no_data_layout);
        noDataView = view.findViewById(nl.tmobiletv.vinson.R.id.no_data);
        // init loading view
        loadingViewContent = view.findViewById(nl.tmobiletv.vinson.R.id.loading_view_content);
        // The loading animation is created in code and placed inside the loading container.
        VODLoadingView loadingView = new VODLoadingView(getActivity());
        loadingViewContent.addView(loadingView);
        topMenuLayout = view.findViewById(nl.tmobiletv.vinson.R.id.live_home_top_menu_layout);
    }

    /**
     * Walks the stored subjectList and stops once three or more titles exist; the "-1" subject
     * adds two pages. For example, [-1, A, B] gives Favorites, All channels, A, and B is skipped,
     * while [A, -1, B] gives A, Favorites, All channels.
     */
    private void buildTabs(List<LiveTVHomeSubject> subjects) {
        pageTitles.clear();
        pageFragments.clear();
        for (LiveTVHomeSubject subject : subjectList) {
            if (pageTitles.size() >= 3) break;
            if (subject == null) continue;
            if ("-1".equals(subject.getId())) {
                // Favorite
                PadTVGuideFragment favoriteFragment = new PadTVGuideFragment();
                LiveTVHomeSubject favSubject = new LiveTVHomeSubject();
                // The favorites page gets a fixed subject id and the localized favorites name, not
                // the data of the "-1" subject.
                favSubject.setId("DefaultClientFavoriteChannel");
                favSubject.setName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), nl.tmobiletv.vinson.R.string.favorites));
                favoriteFragment.setCurrentSubject(favSubject, 0);
                pageFragments.add(favoriteFragment);
                pageTitles.add(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), nl.tmobiletv.vinson.R.string.favorites));
                // All channels
                WhatOnCategoryListFragment whatOnCategoryListFragment = new WhatOnCategoryListFragment();
                this.pageFragments.add(whatOnCategoryListFragment);
                // The all-channels page receives the built home subjects together with the raw
                // subject list from the subject query.
                whatOnCategoryListFragment.setSubjectData(subjects, this.subjects);
                // Picking a subject in that list calls onSubjectSelected, which moves the pager to
                // that subject's tab.
                whatOnCategoryListFragment.setSubjectListener(this);
                pageTitles.add(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), nl.tmobiletv.vinson.R.string.all_channels));
            } else {
                PadTVGuideFragment padTVGuideFragment = new PadTVGuideFragment();
                LiveTVHomeSubject liveTVHomeSubject = new LiveTVHomeSubject();
                liveTVHomeSubject.setId(subject.getId());
                liveTVHomeSubject.setName(subject.getName());
                padTVGuideFragment.setCurrentSubject(liveTVHomeSubject, 2);
                pageFragments.add(padTVGuideFragment);
                pageTitles.add(subject.getName());

            }
        }

        if (!CollectionUtil.isEmpty(pageTitles)) {
            tabBar.setVisibility(View.VISIBLE);
            pageViewPager.setVisibility(View.VISIBLE);
            tabBar.setVODList(pageTitles);
            tabBar.setSelection(currentPosition);

            // A new adapter is created for every build; an offscreen limit of 2 keeps up to two
            // pages on each side of the current one alive.
            pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), pageFragments, pageViewPager);
            pageViewPager.setAdapter(pagerAdapter);
            pageViewPager.setOffscreenPageLimit(2);
            pageViewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        DebugLog.info(TAG, "onItemClick->position" + position);
        // Ignores the current tab and fast double clicks. Neighbouring tabs scroll with animation
        // and others jump straight there; for example, 0 to 1 animates and 0 to 3 jumps.
        if (position != currentPosition && !DealSecondClickUtil.isFastDoubleClick()) {
            tabBar.setSelection(position);
            if (Math.abs(currentPosition - position) == 1) {
                pageViewPager.setCurrentItem(position, true);
            } else {
                pageViewPager.setCurrentItem(position, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards scroll progress so the tab indicator follows the finger.
        tabBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        DebugLog.info(TAG, "onPageSelected->position=" + position);
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling settles, the tab strip scrolls so the current tab is in view.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tabBar.scrollToTab(pageViewPager.getCurrentItem());
        }
    }

    /**
     * First creates the "-1" what's-on subject, carrying the recommendation action id and the
     * playbills from the first recommendation entry, if any; every createSubject call is handed
     * the same list, which applySubjects then receives.
     */
    public void buildSubjectCategories(List<SubjectSubjectList> unmarshalled) {
        if (CollectionUtil.isEmpty(unmarshalled)) {
            DebugLog.info(TAG, "subjectSubjectListList is null");
            dismissLoadingView();
            checkNoData();
        } else {
            String tplSubjectIDs = ProgramRequests.getLiveTvHomeSubjectIds();
            List<LiveTVHomeSubject> list = new ArrayList<>();
            String actionID = recommendContentResponse.getRecmActionId();
            List<RecmContents> recmContentsList = recommendContentResponse.getRecmContents();
            List recommendChannelPlaybillList = null;
            if (!CollectionUtil.isEmpty(recmContentsList)) {
                recommendChannelPlaybillList = recmContentsList.get(0).getRecommendChannelPlaybillList();
            }
            LiveTVHomeSubject liveTVHomeSubject = createSubject("-1", StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), nl.tmobiletv.vinson.R.string.what_is_going_on), actionID, recommendChannelPlaybillList, list);
            for (SubjectSubjectList subjectSubjectList : unmarshalled) {
                // With the "-1" template, each sub-subject is created and then given the channel
                // list whose subject id matches. Otherwise a top-level subject is created only
                // when a channel list matches its id; with subjects X and Y and a channel list
                // only for X, only X is created.
                if (TextUtils.equals("-1", tplSubjectIDs)) {
                    for (Subject s : subjectSubjectList.getSubSubjectList()) {
                        liveTVHomeSubject = createSubject(s.getId(), s.getName(), actionID, null, list);
                        if (!CollectionUtil.isEmpty(channelListBySubjectResponse.getSubjectChannelLists())) {
                            for (SubjectChannelList subjectChannelList : channelListBySubjectResponse.getSubjectChannelLists()) {
                                if (TextUtils.equals(s.getId(), subjectChannelList.getSubject().getId())) {
                                    liveTVHomeSubject.setChannelPlaybillList(subjectChannelList.getChannelPlaybillList());
                                }
                            }
                        }
                    }
                } else {
                    Subject subject = subjectSubjectList.getSubject();
                    if (!CollectionUtil.isEmpty(channelListBySubjectResponse.getSubjectChannelLists())) {
                        for (SubjectChannelList subjectChannelList : channelListBySubjectResponse.getSubjectChannelLists()) {
                            if (TextUtils.equals(subject.getId(), subjectChannelList.getSubject().getId())) {
                                liveTVHomeSubject = createSubject(subject.getId(), subject.getName(), actionID, subjectChannelList.getChannelPlaybillList(), list);
                            }
                        }
                    }
                }
            }
            applySubjects(list);
        }
    }

    @Override
    public void onSubjectSelected(String subjectId) {
        // The position is the subject's index plus one; positions past the last page are ignored.
        int oldPosition = findSubjectPosition(subjectId);
        DebugLog.info(TAG, "position=" + oldPosition + ",subjectId" + subjectId);
        if (oldPosition >= pageFragments.size()) {
            return;
        }
        tabBar.setSelection(oldPosition);
        pageViewPager.setCurrentItem(oldPosition);
    }

    // tab index of a subject; the extra tab before it is "all channels"
    private int findSubjectPosition(String subjectId) {
        // For subjectList [-1, A, B] and id A, the match is at i = 1, so 2 is returned; an unknown
        // id leaves 0 and returns 1.
        int position = 0;
        for (int i = 0; i < subjectList.size(); i++) {
            LiveTVHomeSubject lvs = subjectList.get(i);
            if (subjectId.equals(lvs.getId())) {
                position = i;
                break;
            }
        }
        position++;
        return position;
    }

    private void applySubjects(List<LiveTVHomeSubject> list) {
        DebugLog.debug(TAG, "onLiveTVHomeSuccess");
        // Returns before touching state or views when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }

        // Resets the stale and failure flags, then replaces the stored subjects with the built
        // list before the tabs are built.
        this.needRefreshData = false;
        this.pendingRefresh = false;
        subjectList.clear();
        subjectList.addAll(list);
        // As in onLiveTVHomeSuccess, tabs are built only with a full channel cache; otherwise
        // requestDataRefresh is cleared so a later trigger reloads.
        if (ChannelDetailTool.getInstance().isCacheAllChannelInfo()) {
            requestAllData = true;
            dismissLoadingView();
            tabBar.setVisibility(View.VISIBLE);
            if (!CollectionUtil.isEmpty(list)) {
                buildTabs(list);
            }
        } else {
            requestDataRefresh = false;
        }
        checkNoData();
    }
}
