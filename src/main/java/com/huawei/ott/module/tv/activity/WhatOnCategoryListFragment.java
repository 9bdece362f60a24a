/*
 * Shows a TV home tab built from three parts: a recommendation poster area, a list of subject
 * categories with their channels, and a paged list of all channels with their playbills. Two
 * independent load paths feed it. The playbill query (loadChannelPage and the onQueryPlaybillList
 * callbacks) fills channelPlaybills2 one page at a time. The subject path waits for both a
 * recommendation response and a channel-list-by-subject response, then merges them in
 * buildSubjectData. The flags subjectsLoaded and playbillQueryDone gate updateContent, so the
 * screen is redrawn only after both paths have reported. Pull-down restarts both paths, pull-up
 * pages in more subjects, and stopping the channel list on its footer fetches the next playbill
 * page.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.livetv.ui.LiveTvLayoutSizes;
import com.huawei.ott.tvguide.adapter.ChannelPlaybillAdapter2;
import com.huawei.ott.tvguide.adapter.HomeCategoryAdapter;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.pulltorefreshex.ListScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollListView;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.QueryChannel;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.SubjectChannelList;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelListBySubjectRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.BatchQueryChannelListBySubjectResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.module.tv.view.tvhomepost.TVHomePostLayout;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sqm2.SqmMiddle;

import nl.tmobiletv.vinson.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data loading starts only when the view exists and the tab is visible. It is reached from
 * onViewCreated (through setUpChannelList) or from setUserVisibleHint (through loadDataIfReady),
 * whichever allows it.
 */
public class WhatOnCategoryListFragment extends BaseListFragment
        implements PullToRefreshBase.OnRefreshListener, QueryPlaybillListStcPropsControl.Callback,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = WhatOnCategoryListFragment.class.getSimpleName();
    /**
     * Stays false until the first onPullDownToRefresh finishes. Only later pulls also reset and
     * re-request the subject data.
     */
    private boolean hasRefreshed = false;
    /**
     * The backing list handed to channelAdapter. It is mutated in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private List<ChannelPlaybill> channelPlaybills2 = new ArrayList<>();
    private ChannelPlaybillAdapter2 channelAdapter;
    private QueryPlaybillListStcPropsControl playbillControl;
    private LinearLayout contentLayout;
    private TVHomePostLayout postLayout;
    private HomeCategoryAdapter subjectAdapter;
    /**
     * Task id of the playbill request in flight. loadChannelPage cancels it before issuing
     * another, so only the newest page request can deliver results.
     */
    private String pendingTaskId = "0";
    /**
     * Chooses between the "failed to load" and the "try again" texts in updateEmptyState.
     * onException sets it; the empty and failed-response paths clear it.
     */
    private boolean queryFailed;
    private ListView categoryListView;
    private ListView allChannelListView;
    private RelativeLayout multipleChannelsLayout;
    private RelativeLayout tvGuideLayout;
    private RelativeLayout whatOnNoDataView;
    private LinearLayout multipleAndGuideLayout;
    private RelativeLayoutExt noDataLayout;
    private NoDataView noDataView;
    private View loadMoreView;
    private RelativeLayout loadMoreLayout;
    private LottieAnimationView loadMoreAnimation;
    private ListScrollView scrollView;
    /**
     * Set by the first successful playbill response. setUpChannelList and loadDataIfReady skip a
     * new query while it is true and needRefreshData is false.
     */
    private boolean hasQueriedPlaybill = false;
    /**
     * Together with playbillQueryDone, this gates updateContent. Both must be true before any
     * layout is rebuilt.
     */
    private boolean subjectsLoaded;
    private boolean playbillQueryDone;
    /**
     * Cleared in onDestroyView. setUserVisibleHint ignores visibility changes until onViewCreated
     * sets it again.
     */
    private boolean viewCreated;
    private boolean visibleToUser;
    /**
     * Number of playbills already loaded, used as the start of the next page. It is reset to 0 for
     * a fresh load and advanced by each response size.
     */
    private int channelOffset;
    /**
     * Total reported by the server. onScrollStateChanged stops paging once channelOffset reaches
     * it.
     */
    private int totalCount;
    /**
     * Distinguishes a pull-up page of subjects from a full reload in
     * onBatchQueryChannelListBySubjectSuccess. Pull-up sets it and pull-down clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * Index into subjects of the next subject to request when paging up. It is derived from how
     * many subject entries are already shown.
     */
    private int subjectIndex;
    /**
     * Updated on every scroll so that onScrollStateChanged can tell whether the footer row is on
     * screen.
     */
    private int lastVisibleIndex = 0;
    /**
     * Subjects currently loaded, capped at six on a fresh build. Pull-up appends to it, and it may
     * hold the "-1" poster entry and "-2" entries.
     */
    private List<LiveTVHomeSubject> homeSubjects = new ArrayList<>();
    /**
     * Only the category rows fed to subjectAdapter, that is, homeSubjects from the first entry
     * whose id is neither "-1" nor "-2".
     */
    private List<LiveTVHomeSubject> displaySubjects = new ArrayList<>();
    private RelativeLayoutExt loadingView;
    private SubjectSelectionListener subjectListener;

    @BindView(R.id.pad_pull_to_refresh_scrollview_tv_home)
    PullToRefreshScrollListView pullToRefreshScrollView;

    /**
     * Safe to call before addLoadingView has run, because of the null check.
     */
    private void hideLoadingView() {
        DebugLog.info(TAG, "dismissLoadingView");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until the pull-to-refresh view is bound. Otherwise it shows the spinner and
     * runs the same path as a manual pull-down.
     */
    private void startRefresh() {
        if (pullToRefreshScrollView != null) {
            showLoadingView();
            onPullDownToRefresh(pullToRefreshScrollView);
        }
    }

    /**
     * Sizes the category list to fit all rows without scrolling inside the outer scroll view. Each
     * row is one of five 16:9 tiles across the padded screen, plus twice the info height.
     */
    private void adjustCategoryListHeight() {
        ViewGroup.LayoutParams layoutParams = categoryListView.getLayoutParams();
        Context context = OTTApplication.getInstance().getApplicationContext();
        // Example: screen 1280, padding 40, spacing 10 gives (1280 - 80 - 40) / 5 = 232. Integer
        // division drops any remainder.
        int width = ((DensityUtil.getScreenWidth(context) - (OTTSDK.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.tv_home_padding) * 2)) -
                (OTTSDK.getApplicationContext().getResources()
                        .getDimensionPixelSize(R.dimen.hotplaybill_horspacing) * 4)) / 5;
        DebugLog.debug(TAG, "itemWidth:" + width);
        // Example: 232 * 9 / 16 = 130, with integer truncation from 130.5.
        int itemHeight = (width * 9) / 16;
        // Counts displaySubjects.size() - 1 rows. Example: info height 30 and four subjects give
        // (130 + 60) * 3 = 570 pixels.
        layoutParams.height = (itemHeight + (OTTSDK.getApplicationContext()
                .getResources().getDimensionPixelOffset(R.dimen.tv_home_info_height) * 2))
                * (displaySubjects.size() - 1);

        categoryListView.setLayoutParams(layoutParams);
    }

    /**
     * Hides the category and guide block until content arrives and creates a fresh control and
     * adapter bound to channelPlaybills2. It then either redraws cached results or starts a full
     * refresh.
     */
    private void setUpChannelList() {
        multipleAndGuideLayout.setVisibility(View.GONE);
        channelOffset = 0;
        playbillControl = new QueryPlaybillListStcPropsControl(this);
        channelAdapter = new ChannelPlaybillAdapter2(getActivity(), "DefaultClientAllChannel", channelPlaybills2);
        allChannelListView.setAdapter(channelAdapter);
        // Reuses data already in channelPlaybills2 when a query has succeeded and nothing has
        // flagged it stale. This avoids a network round trip when the view is recreated.
        if (hasQueriedPlaybill && needRefreshData == false) {
            showPlaybillResult();
        } else {
            startRefresh();
        }
    }

    /**
     * Looks up all child views from the inflated refresh content. It must run before setListeners
     * and setUpChannelList, which dereference these fields.
     */
    private void initViews() {
        contentLayout = (LinearLayout) inflateRefreshContent(pullToRefreshScrollView);
        pullToRefreshScrollView.setSpaceLayoutHeight(
                OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.tabbar_main_bottom_height));
        postLayout = contentLayout.findViewById(R.id.tv_home_post_layout_what_on);
        categoryListView = contentLayout.findViewById(R.id.pad_no_scrolllistview_tv_home_category);
        allChannelListView = contentLayout.findViewById(R.id.tv_home_all_channel_list);
        noDataLayout = contentLayout.findViewById(R.id.pad_no_data_view_tv_home_item);
        noDataView = contentLayout.findViewById(R.id.channel_list_nodata_view);
        noDataLayout = contentLayout.findViewById(R.id.pad_no_data_view_tv_home_item);
        whatOnNoDataView = contentLayout.findViewById(R.id.what_on_no_data_view);
        multipleChannelsLayout = contentLayout.findViewById(R.id.tv_home_multiple_channels_layout);
        tvGuideLayout = contentLayout.findViewById(R.id.tv_guide_layout);
        multipleAndGuideLayout = contentLayout.findViewById(R.id.multiple_and_tv_guide_layout);
        allChannelListView.setSelector(android.R.color.transparent);
        postLayout.setFirstTime(pageStartTime);
        // On tablets, the channel list and the no-data view get a fixed height equal to one big
        // poster plus one half-width poster row, minus the multiple-and-guide header.
        if (DeviceInfo.isPad()) {
            int listViewWidth = getResources().getDimensionPixelSize(R.dimen.tv_home_list_view_width);
            int margin = getResources().getDimensionPixelSize(R.dimen.tv_home_post_margin);
            // Example: screen 2000, list width 600, margin 20 gives 2000 - (600 + 60) = 1340
            // pixels of poster width.
            int width = DensityUtil.getScreenWidth(getContext()) - (listViewWidth + 3 * margin);
            float bigScaleValue = getResources().getDimensionPixelSize(R.dimen.tv_home_big_post_width)
                    / (getResources().getDimensionPixelSize(R.dimen.tv_home_big_post_height) * 1.0f);
            // Example: with a 320x180 big poster, 1340 * 180 / 320 = 753.75.
            float oneBigPostHeight = width / bigScaleValue;
            // Example: (1340 - 20) / 2 * 180 / 320 = 371.25. Subtracting a header of 100 gives a
            // target height of (int) 1125.0 - 100 = 1025.
            float twoNormalPostHeight = (width - margin) / 2 / bigScaleValue;
            int targetHeight = (int) (oneBigPostHeight + twoNormalPostHeight * 1.0f)
                    - getResources().getDimensionPixelSize(R.dimen.multiple_and_tv_height);
            allChannelListView.getLayoutParams().height = targetHeight;
            // Matches the no-data view to the list height, so switching between the two does not
            // shift the layout.
            noDataLayout.getLayoutParams().height = allChannelListView.getLayoutParams().height;
        }
    }

    /**
     * Requests one playbill page from channelOffset. Callers set channelOffset to 0 for a fresh
     * load. A response whose request offset parameter is "0" replaces the list instead of
     * appending to it.
     */
    private void loadChannelPage() {
        if (!TextUtils.isEmpty(pendingTaskId)) {
            playbillControl.cancelTask(pendingTaskId);
            pendingTaskId = "0";
        }
        playbillControl.addUrlParam("SID", "queryPlaybillListStcProps1");
        pendingTaskId = ProgramRequests.queryChannelPlaybills(null, null, channelOffset, 2, true, playbillControl, "DefaultClientAllChannel", new QueryChannel(), LiveTvLayoutSizes.smallSize, TAG);
    }

    /**
     * Refreshes only when the view exists, the tab is visible, and there is either no successful
     * playbill result yet or a pending refresh request.
     */
    private void loadDataIfReady() {
        if (visibleToUser && viewCreated) {
            if (hasQueriedPlaybill == false || needRefreshData) {
                DebugLog.debug(TAG, "queryData");
                // Scrolls back to the top so the pull-to-refresh header and the first items are
                // visible during the reload.
                scrollView.scrollTo(0, 0);
                startRefresh();
            }
        }
    }

    /**
     * The no-data view appears only when the channel list is empty and subjects exist. If there
     * are no subjects at all, the (possibly empty) channel list stays visible instead.
     */
    private void updateEmptyState() {
        if (!CollectionUtil.isEmpty(channelPlaybills2) || CollectionUtil.isEmpty(homeSubjects)) {
            allChannelListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            allChannelListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            if (queryFailed) {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.special_body));
                noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.failed_to_load));
            } else {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(OTTApplication.getInstance().getApplicationContext().getResources(), R.drawable.emptybox_body));
                noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.message_try_again));
            }
        }
    }

    /**
     * Does nothing until both the subject path and the playbill path have reported. After that,
     * each call rebuilds the category adapter from homeSubjects and completes the pull-down
     * animation.
     */
    private void updateContent() {
        if (subjectsLoaded && playbillQueryDone) {
            updateEmptyState();
            if (!CollectionUtil.isEmpty(homeSubjects)) {
                multipleAndGuideLayout.setVisibility(View.VISIBLE);
                // Cleared before buildDisplaySubjects, because that method appends and would
                // otherwise duplicate rows on each call.
                displaySubjects.clear();
                buildDisplaySubjects();
                // If no "-1" entry supplied poster data, the post layout is given null so it can
                // show whatOnNoDataView instead.
                if (CollectionUtil.isEmpty(postLayout.getChannelPlaybillList())) {
                    postLayout.setTVHomeData(null, whatOnNoDataView);
                }
                postLayout.setVisibility(View.VISIBLE);
                // A new adapter is created each time, so any rows added through
                // appendSubjectsToAdapter are replaced by the current displaySubjects.
                subjectAdapter = new HomeCategoryAdapter(getActivity(), displaySubjects);
                subjectAdapter.setPageEnterTime(pageStartTime);
                subjectAdapter.setOnCategoryClickListener(new HomeCategoryAdapter.OnCategoryClickListener() {
                    @Override
                    public void onCategoryClick(String subjectId) {
                        DebugLog.info(TAG, "subjectId=" + subjectId);
                        if (subjectListener != null) {
                            subjectListener.onSubjectSelected(subjectId);
                        }
                    }
                });
                categoryListView.setAdapter(subjectAdapter);
                categoryListView.setVisibility(View.VISIBLE);
                // Keeps the inner list from taking focus, which would otherwise make the outer
                // scroll view jump to it.
                categoryListView.setFocusable(false);
                categoryListView.setFocusableInTouchMode(false);
                scrollView.smoothScrollTo(0, 0);
            }
            if (!CollectionUtil.isEmpty(channelPlaybills2)) {
                multipleAndGuideLayout.setVisibility(View.VISIBLE);
                channelAdapter.notifyDataSetChanged();
                noDataLayout.setVisibility(View.GONE);
                allChannelListView.setVisibility(View.VISIBLE);
            }

            if (subjectsLoaded && playbillQueryDone) {
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.onPullDownRefreshComplete();
                }
            }
        }
    }

    /**
     * Walks homeSubjects: the "-1" entry goes to the poster layout, "-2" entries are skipped, and
     * everything from the first other entry onward becomes a category row. Example: ids [-1, A, B]
     * puts -1 in the poster and [A, B] in displaySubjects.
     */
    private void buildDisplaySubjects() {
        for (int i = 0; i < homeSubjects.size(); i++) {
            if ("-1".equals(homeSubjects.get(i).getId())) {
                postLayout.setTVHomeData(homeSubjects.get(i), whatOnNoDataView);
            } else if ("-2".equals(homeSubjects.get(i).getId())) {
                DebugLog.info(TAG, "happy next");
            } else {
                displaySubjects.addAll(homeSubjects.subList(i, homeSubjects.size()));
                break;
            }
        }
        adjustCategoryListHeight();
    }

    /**
     * setPullLoadEnabled(true) turns on pull-up paging. It is switched off again in
     * onBatchQueryChannelListBySubjectSuccess once every subject is shown.
     */
    private void setListeners() {
        pullToRefreshScrollView.setOnRefreshListener(this);
        allChannelListView.setOnScrollListener(this);
        allChannelListView.setOnItemClickListener(this);
        noDataLayout.setOnClickListener(this);
        multipleChannelsLayout.setOnClickListener(this);
        tvGuideLayout.setOnClickListener(this);
        pullToRefreshScrollView.setPullRefreshEnabled(true);
        pullToRefreshScrollView.setPullLoadEnabled(true);
    }

    /**
     * Redraws from channelPlaybills2 without a request. It resyncs channelOffset to the list size
     * so the next page starts after the cached items.
     */
    private void showPlaybillResult() {
        DebugLog.info(TAG, "setQueryPlaybillListData");
        if (!CollectionUtil.isEmpty(channelPlaybills2)) {
            channelOffset = channelPlaybills2.size();
            noDataLayout.setVisibility(View.GONE);
            allChannelListView.setVisibility(View.VISIBLE);
            channelAdapter.notifyDataSetChanged();
            updateContent();
        } else {
            DebugLog.info(TAG, "response.getChannelPlaybills() is null");
            DebugLog.info(TAG, "response.getChannelPlaybills() is null");
            // An empty result counts as "nothing to show", not a failure, so the empty-box message
            // is chosen.
            queryFailed = false;
            updateEmptyState();
            updateContent();
        }
    }

    private void showLoadingView() {
        DebugLog.info(TAG, "showLoadingView ");
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the placeholder container in the fragment layout with the loading animation. It must
     * run before startRefresh so that showLoadingView has a view to reveal.
     */
    private void addLoadingView(View contentView) {
        loadingView = contentView.findViewById(R.id.vod_loading_view_content);
        VODLoadingView loadingViewContent = new VODLoadingView(getContext());
        loadingView.addView(loadingViewContent);
    }

    /**
     * Adds the footer row that onScrollStateChanged uses to detect the end of the list.
     * loadMoreLayout inside it doubles as the "page request running" marker.
     */
    public void addLoadMoreFooter() {
        loadMoreView = View.inflate(getActivity(),R.layout.view_pull_to_refresh_loading_more, null);
        loadMoreLayout = (RelativeLayout) loadMoreView.findViewById(
                R.id.relativelayout_pull_to_refresh_loading_more);
        loadMoreAnimation = (LottieAnimationView) loadMoreView.findViewById(
                R.id.progressbar_pull_to_refresh_loading);
        allChannelListView.addFooterView(loadMoreView);
    }

    /**
     * Requests the next subjects, up to five, starting at subjectIndex. Example: with 12 subjects
     * and subjectIndex 5, seven remain, so subjects 5 to 9 are requested. With 3 remaining, all of
     * them are requested.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isLoadingMore = true;
        if (!CollectionUtil.isEmpty(subjects)) {
            int originSubjectIndex = subjectIndex;
            if (subjects.size() - originSubjectIndex > 5) {
                ProgramRequests.batchQueryChannelListBySubject(channelListBySubjectControl,
                        subjects.subList(subjectIndex, subjectIndex + 5));
            } else if (subjects.size() - originSubjectIndex > 0) {
                ProgramRequests.batchQueryChannelListBySubject(channelListBySubjectControl,
                        subjects.subList(subjectIndex, subjects.size()));
            }
        }
        // When there is nothing left to request, the pull-up animation is finished here, because
        // no callback will arrive to do it.
        if (CollectionUtil.isEmpty(subjects) || subjects.size() - subjectIndex <= 0) {
            if (pullToRefreshScrollView != null) {
                pullToRefreshScrollView.onPullUpRefreshComplete();
            }
        }
    }

    /**
     * Called only once both the recommendation response and the channel-list-by-subject response
     * are held. It builds a "-1" poster entry from the first recommendation's playbills, followed
     * by one entry per subject with its matching channel playbills.
     */
    public void buildSubjectData(List<Subject> subjects) {
        homeSubjects.clear();
        displaySubjects.clear();
        subjectList.clear();
        postLayout.setTVHomeData(null, whatOnNoDataView);
        ArrayList<LiveTVHomeSubject> subjectList = new ArrayList<>();
        String recommendActionId = recommendContentResponse.getRecmActionId();
        List<RecmContents> recmContentsList = recommendContentResponse.getRecmContents();
        List<ChannelPlaybill> recommendChannelPlaybills = null;
        if (!CollectionUtil.isEmpty(recmContentsList)) {
            recommendChannelPlaybills = recmContentsList.get(0).getRecommendChannelPlaybillList();
        }
        createSubject("-1", StringResolver.getInstance().getString(OTTSDK
                .getApplicationContext().getResources(), R.string.what_is_going_on), recommendActionId, recommendChannelPlaybills, subjectList);
        // Subjects missing from the response keep no playbill list. Matching is by id, so the
        // order of the response does not matter.
        for (Subject subject : subjects) {
            LiveTVHomeSubject liveTVHomeSubject = createSubject(subject.getId(), subject.getName(),
                    recommendActionId, null, subjectList);
            List<SubjectChannelList> subjectChannelListList = channelListBySubjectResponse.getSubjectChannelLists();
            for (SubjectChannelList subjectChannelList : subjectChannelListList) {
                Subject subject1 = subjectChannelList.getSubject();
                if (TextUtils.equals(liveTVHomeSubject.getId(), subject1.getId())) {
                    liveTVHomeSubject.setChannelPlaybillList(subjectChannelList.getChannelPlaybillList());
                }
            }
        }
        // Both stored responses are cleared afterwards, so a later single callback cannot rebuild
        // with stale data.
        appendSubjects(subjectList);
        channelListBySubjectResponse = null;
        recommendContentResponse = null;
        hideLoadingView();
    }

    @Override
    public ChannelPlaybill getPlaybill(String channelId) {
        if (channelAdapter == null) {
            return null;
        }
        return channelAdapter.findPlaybillByChannelId(channelId);
    }

    @Override
    public void onBatchQueryChannelListBySubjectFail(ErrorMessage errorMsg, BatchQueryChannelListBySubjectResponse response,
                                                     BatchQueryChannelListBySubjectRequest request, String queryId) {
        super.onBatchQueryChannelListBySubjectFail(errorMsg, response, request, queryId);
        DebugLog.info(TAG, "onBatchQueryChannelListBySubjectFail");
        hideLoadingView();
        if (pullToRefreshScrollView != null) {
            pullToRefreshScrollView.onPullUpRefreshComplete();
            pullToRefreshScrollView.onPullDownRefreshComplete();
        }
        channelListBySubjectResponse = null;
        recommendContentResponse = null;
    }

    @Override
    public void onBatchQueryChannelListBySubjectSuccess(BatchQueryChannelListBySubjectResponse response,
                                                        BatchQueryChannelListBySubjectRequest request, String queryId) {
        DebugLog.info(TAG, "onBatchQueryChannelListBySubjectSuccess");
        channelListBySubjectResponse = response;
        // If the recommendation arrived first, this is the second half of the pair. If not,
        // onQueryRecommendContentSuccess will run buildSubjectData when it arrives.
        if (recommendContentResponse != null) {
            buildSubjectData(subjects);
        } else {
            if (isLoadingMore) {
                if (!CollectionUtil.isEmpty(response.getSubjectChannelLists())) {
                    // Advances by the number of subjects actually returned, not the number
                    // requested, so the next pull-up continues from what arrived.
                    subjectIndex += response.getSubjectChannelLists().size();
                    List<LiveTVHomeSubject> moreLiveHomeSubjects = new ArrayList<>();
                    List<SubjectChannelList> subjectChannelListList = response.getSubjectChannelLists();
                    for (SubjectChannelList subOne : subjectChannelListList) {
                        Subject sub = subOne.getSubject();
                        // Looks up the matching entries in subjectList by id and attaches the
                        // playbills there, so a subject missing from subjectList is not shown.
                        for (LiveTVHomeSubject liveHomeSub : subjectList) {
                            if (TextUtils.equals(sub.getId(), liveHomeSub.getId())) {
                                liveHomeSub.setChannelPlaybillList(subOne.getChannelPlaybillList());
                                moreLiveHomeSubjects.add(liveHomeSub);
                            }
                        }
                    }
                    homeSubjects.addAll(moreLiveHomeSubjects);
                    appendSubjectsToAdapter(moreLiveHomeSubjects);
                    if (pullToRefreshScrollView != null) {
                        pullToRefreshScrollView.onPullUpRefreshComplete();
                        pullToRefreshScrollView.onPullDownRefreshComplete();
                    }
                    channelListBySubjectResponse = null;
                    recommendContentResponse = null;
                }
            }
        }
        // homeSubjects also holds the "-1" poster entry. So once it has more entries than
        // subjects, every subject is loaded and pull-up is turned off. Example: 4 subjects plus
        // the poster gives 5 - 4 = 1.
        if (homeSubjects.size() - subjects.size() >= 1) {
            if (pullToRefreshScrollView != null) {
                pullToRefreshScrollView.setPullLoadEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.pad_no_data_view_tv_home_item) {
            if (id != R.id.tv_guide_layout) {
                if (id == R.id.tv_home_multiple_channels_layout) {
                    // Only guests are redirected. For a signed-in user the click falls through
                    // with no action.
                    if (SessionService.getInstance().getSession().isGuest()) {
                        DebugLog.debug(TAG, "Switch to LoginActivity");
                        Intent switchDialogIntent = new Intent();
                        switchDialogIntent.setClassName(getActivity(), "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
                        switchDialogIntent.putExtra("LoginType", "DetailActivity");
                        startActivity(switchDialogIntent);
                        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "" + "com.huawei.ott.module.login.activity.LoginActivity");

                        return;
                    }
                } else {
                    if (pullToRefreshScrollView != null) {
                        pullToRefreshScrollView.updateNoData(false, false, R.string.message_try_again);
                    }
                    startRefresh();
                    return;
                }
            } else {
                Intent intent = new Intent(getContext(), PadTVGuideActivity.class);
                getActivity().startActivity(intent);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "" + PadTVGuideActivity.class.getName());
                String fromPage = PadTVGuideActivity.class.getSimpleName();
                SwitchPage switchPage1 = new SwitchPage();
                switchPage1.setPageFrom(TAG);
                switchPage1.setPageTo(fromPage);
                // Stay time in whole seconds since the page start. Example: 65400 ms elapsed
                // becomes "65".
                switchPage1.setStayTime((System.currentTimeMillis() - pageStartTime) / 1000 + "");
                MsaUBD.getInstance().recordBehavior(switchPage1);
            }
        } else {
            // Shows a blocking dialog that the playbill callbacks release, then reloads from
            // offset 0 so the response replaces the list.
            LoadingDialog.showLoading(getActivity());
            if (pullToRefreshScrollView != null) {
                pullToRefreshScrollView.hideNoDataLayout();
            }
            channelOffset = 0;
            loadChannelPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the live TV receiver only when the host activity is finishing. Otherwise it
        // stays registered across fragment recreation, and onViewCreated registers again.
        if (getActivity().isFinishing()) {
            DebugLog.debug(TAG, "base Activity is finish");
            unregisterLiveTvReceiver();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onException(
            String reviewRecordTaskId, Exception exception,
            BaseRequest request, String requestId) {
        super.onException(reviewRecordTaskId, exception, request, requestId);
        playbillQueryDone = true;
        queryFailed = true;
        // Resyncs the offset to what is actually loaded, so a retry resumes after the last
        // received item.
        channelOffset = channelPlaybills2.size();
        // Returns early when detached, because the views and the dialog below need an attached
        // activity.
        if (getActivity() == null) {
            hideLoadingView();
            return;
        }
        LoadingDialog.releaseLoading();
        if (queryId.equals(requestId)) {
            setRefreshFlag(true);
        }
        // Hiding the footer clears the "page request running" marker, so scrolling to the end can
        // try that page again.
        if (loadMoreLayout.getVisibility() == View.VISIBLE) {
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreAnimation.clearAnimation();
        }
        updateEmptyState();
        updateContent();
        hideLoadingView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String fromPage = WhatOnCategoryListFragment.class.getSimpleName();
        Intent intent = new Intent();
        ChannelPlaybill item = null;
        if (position < channelAdapter.getCount()) {
            if (channelAdapter.getItem(position) != null) {
                item = (ChannelPlaybill) channelAdapter.getItem(position);
            }
        }
        String toPage = PadChannelDetailActivity.class.getSimpleName();
        intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
        if (item != null && item.getChannelDetail() != null) {
            intent.putExtra("ChannelId", item.getChannelDetail().getId());
        }
        intent.putExtra("subjectId", subjectName);
        intent.putExtra("hasBottomTab", true);
        startActivity(intent);

        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(fromPage);
        switchPage.setPageTo(toPage);
        switchPage.setStayTime((System.currentTimeMillis() - pageStartTime) / 1000 + "");
        MsaUBD.getInstance().recordBehavior(switchPage);

        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "" + "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMsg, QueryPlaybillListStcPropsResponse response,
                                        QueryPlaybillListStcPropsRequest request, String queryId) {
        DebugLog.info(TAG, "onQueryPlaybillListFail");
        super.onQueryPlaybillListFail(errorMsg, response, request, queryId);

        playbillQueryDone = true;
        LoadingDialog.releaseLoading();
        if (getActivity() == null) {
            return;
        }
        if (this.queryId.equals(queryId)) {
            setRefreshFlag(true);
        }

        if (loadMoreLayout.getVisibility() == View.VISIBLE) {
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreAnimation.clearAnimation();
        }
        channelOffset = channelPlaybills2.size();
        queryFailed = false;
        updateEmptyState();
        updateContent();
        hideLoadingView();
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
                                           QueryPlaybillListStcPropsRequest request, String queryId) {
        DebugLog.info(TAG, "onQueryPlaybillListSuccess");
        super.onQueryPlaybillListSuccess(response, request, queryId);
        // The refresh flag is cleared when the response belongs to the base class's queryId or
        // carries the id "-1".
        if (this.queryId.equals(queryId)) {
            setRefreshFlag(false);
        } else if ("-1".equals(queryId)) {
            setRefreshFlag(false);
        }
        LoadingDialog.releaseLoading();
        // These flags let later setUpChannelList and loadDataIfReady calls reuse the data instead
        // of querying again.
        hasQueriedPlaybill = true;
        needRefreshData = false;
        playbillQueryDone = true;
        hideLoadingView();

        // The flags are set before this check, so a response that arrives after detachment still
        // counts as done.
        if (getActivity() == null) {
            return;
        }

        if (!CollectionUtil.isEmpty(response.getChannelPlaybills())) {
            // Example: offset 20 plus 20 returned playbills gives 40, the start of the next page.
            channelOffset = response.getChannelPlaybills().size() + channelOffset;
            noDataLayout.setVisibility(View.GONE);
            allChannelListView.setVisibility(View.VISIBLE);

            //update data
            if ("0".equals(request.getQueryChannel().getExtendsParam("offset"))) {
                channelPlaybills2.clear();
            }
            channelPlaybills2.addAll(response.getChannelPlaybills());
            channelAdapter.notifyDataSetChanged();

            // The next page is fetched only while channelOffset stays below this total.
            totalCount = OTTFormat.convertInt(response.getTotal());
            // A visible footer means this was a load-more page, so only the spinner is stopped.
            // updateContent is skipped to avoid rebuilding the categories.
            if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                loadMoreLayout.setVisibility(View.GONE);
                loadMoreAnimation.clearAnimation();
            } else {
                DebugLog.info(TAG, "setHomeData");
                updateContent();
            }
        } else {
            DebugLog.info(TAG, "response.getChannelPlaybills() is null");
            queryFailed = false;
            updateEmptyState();
            updateContent();
        }
    }

    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMsg, QueryRecommendContentResponse response,
                                            QueryRecommendContentRequest request, String queryId) {
        super.onQueryRecommendContentFail(errorMsg, response, request, queryId);
        DebugLog.info(TAG, "onQueryRecommendContentFail");
        if (pullToRefreshScrollView != null) {
            pullToRefreshScrollView.onPullUpRefreshComplete();
            pullToRefreshScrollView.onPullDownRefreshComplete();
        }
        channelListBySubjectResponse = null;
        recommendContentResponse = null;
        hideLoadingView();
    }

    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse response,
                                               QueryRecommendContentRequest request, String queryId) {
        super.onQueryRecommendContentSuccess(response, request, queryId);
        DebugLog.info(TAG, "onQueryRecommendContentSuccess");
        recommendContentResponse = response;
        if (channelListBySubjectResponse != null) {
            buildSubjectData(subjects);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume needRefreshData==" + needRefreshData);
        if (needRefreshData) {
            setUpChannelList();
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scollState) {
        int itemsLastIndex = channelAdapter.getCount();
        DebugLog.info(TAG, "======itemsLastIndex==" + itemsLastIndex + "==visibleLastIndex==" + lastVisibleIndex);
        // The footer added in addLoadMoreFooter sits at adapter position getCount(), so
        // lastVisibleIndex equals getCount() only when the footer is on screen. Example: 20
        // playbills puts the footer at 20; with totalCount 50 and channelOffset 20, stopping there
        // loads the next page. The footer being GONE is the guard that keeps a second page request
        // from starting while one is still loading.
        if (scollState == SCROLL_STATE_IDLE && lastVisibleIndex == (itemsLastIndex) && channelOffset < totalCount) {
            if (loadMoreLayout.getVisibility() == View.GONE) {
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreAnimation.setAnimation("refresh.json");
                loadMoreAnimation.loop(true);
                loadMoreAnimation.playAnimation();
                channelAdapter.notifyDataSetChanged();
                loadChannelPage();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG, "onViewCreated");
        viewCreated = true;
        registerLiveTvReceiver();
        initViews();
        addLoadingView(view);
        setListeners();
        setUpChannelList();
        addLoadMoreFooter();
    }

    @Override
    protected void markNeedRefresh() {
        super.markNeedRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        DebugLog.debug(TAG, "isVisibleToUser=== " + isVisibleToUser + "  hasQueryProgram ===" + hasQueriedPlaybill + "  hasCreateView===" + viewCreated);
        if (!viewCreated) {
            DebugLog.debug(TAG, "fragment has not created yet, do nothing.");
            return;
        }
        if (isVisibleToUser) {
            if (subjectAdapter != null) {
                subjectAdapter.setPageEnterTime(pageStartTime);
            }
            if (postLayout != null) {
                postLayout.setFirstTime(pageStartTime);
            }
            loadDataIfReady();
        }
    }

    @Override
    public void refreshPlaybills(List<String> channelIds, boolean append) {
        channelAdapter.notifyDataSetChanged();
        needRefreshData = true;
    }

    /**
     * Same walk as buildDisplaySubjects, but it adds rows to the existing adapter instead of
     * recreating it. The parameter shadows the homeSubjects field, so only the newly loaded page
     * is walked.
     */
    private void appendSubjectsToAdapter(List<LiveTVHomeSubject> homeSubjects) {
        for (int i = 0; i < homeSubjects.size(); i++) {
            if ("-1".equals(homeSubjects.get(i).getId())) {
                postLayout.setTVHomeData(homeSubjects.get(i), whatOnNoDataView);
            } else if ("-2".equals(homeSubjects.get(i).getId())) {
                DebugLog.info(TAG, "happy next");
            } else {
                List<LiveTVHomeSubject> newHomeSubjects = homeSubjects.subList(i, homeSubjects.size());
                displaySubjects.addAll(newHomeSubjects);
                subjectAdapter.addSubjects(newHomeSubjects);
                subjectAdapter.notifyDataSetChanged();
                break;
            }
        }
        adjustCategoryListHeight();
    }


    /**
     * Adds the built entries to subjectList and keeps at most the first six in homeSubjects.
     * subjectIndex becomes size - 1 because the leading "-1" entry is not in subjects. Example:
     * ten entries give six kept and subjectIndex 5.
     */
    private void appendSubjects(List<LiveTVHomeSubject> subjects) {
        subjectList.addAll(subjects);
        subjectsLoaded = true;
        needRefreshData = false;
        if (!CollectionUtil.isEmpty(subjectList)) {
            homeSubjects.clear();
            if (subjectList.size() > 6) {
                homeSubjects.addAll(subjectList.subList(0, 6));
            } else {
                homeSubjects.addAll(subjectList);
            }
        }
        subjectIndex = homeSubjects.size() - 1;
        updateContent();
        recommendContentResponse = null;
        channelListBySubjectResponse = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_what_on;
    }

    @Override
    protected void setupView(View v) {
        DebugLog.info(TAG, "onSetupView()");
    }

    /**
     * Places the content inside the refreshable scroll view at full size, with -1 meaning
     * MATCH_PARENT. It hides the multiple-channels entry and the divider, and left-aligns the
     * guide link.
     */
    protected View inflateRefreshContent(PullToRefreshScrollListView pullToRefreshLayout) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pad_fragment_tv_home_category_refresh_content, null);
        scrollView = pullToRefreshLayout.getRefreshableView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        scrollView.setLayoutParams(layoutParams);
        scrollView.addView(contentView);
        contentView.findViewById(R.id.tv_home_multiple_channels_layout).setVisibility(View.GONE);

        contentView.findViewById(R.id.guide_divider_view).setVisibility(View.GONE);
        RelativeLayout relativeLayout = contentView.findViewById(R.id.tv_guide_layout);
        relativeLayout.setGravity(Gravity.LEFT);
        relativeLayout.setPadding(OTTApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tv_guide_padding_left), 0, 0, 0);
        return contentView;
    }

    /**
     * Accepts subject data prepared elsewhere and applies the same six-entry cap and subjectIndex
     * rule as appendSubjects. It does not call updateContent, which the next playbill callback
     * will do.
     */
    public void setSubjectData(List<LiveTVHomeSubject> subjects, List<Subject> subjects2) {
        this.subjectList = subjects;
        this.subjects = subjects2;
        subjectsLoaded = true;
        needRefreshData = false;
        if (!CollectionUtil.isEmpty(subjectList)) {
            homeSubjects.clear();
            if (subjectList.size() > 6) {
                homeSubjects.addAll(subjectList.subList(0, 6));
            } else {
                homeSubjects.addAll(subjectList);
            }
        }
        subjectIndex = homeSubjects.size() - 1;
    }

    public void setSubjectListener(SubjectSelectionListener subjectListener) {
        this.subjectListener = subjectListener;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        DebugLog.info(TAG, "onPullDownToRefresh");
        channelOffset = 0;

        // Cleared so that updateContent waits for the new playbill response before redrawing.
        playbillQueryDone = false;
        DebugLog.info(TAG, "tvHomeData.size: " + homeSubjects.size() + " ,subjectList.size: " + subjects.size());
        if (pullToRefreshScrollView != null) {
            // Re-enabled because paging may have turned off pull-up after the previous load showed
            // every subject.
            pullToRefreshScrollView.setPullLoadEnabled(true);
        }
        loadChannelPage();
        if (hasRefreshed) {
            subjectIndex = 0;
            displaySubjects.clear();
            homeSubjects.clear();
            loadWhatsOnProgram();
            if (!CollectionUtil.isEmpty(subjects)) {
                if (subjects.size() > 5) {
                    ProgramRequests.batchQueryChannelListBySubject(channelListBySubjectControl, subjects.subList(0, 5));
                } else {
                    ProgramRequests.batchQueryChannelListBySubject(channelListBySubjectControl, subjects);
                }
            }
        }
        hasRefreshed = true;
        isLoadingMore = false;
    }

    /**
     * Receives the subject id of a tapped category row. The parameter is named subjectName, but
     * onCategoryClick passes the id.
     */
    public interface SubjectSelectionListener {
        void onSubjectSelected(String subjectName);
    }
}
