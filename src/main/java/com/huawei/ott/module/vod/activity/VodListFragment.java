/*
 * Shows a paged list of VOD items for one category, with a filter bar that moves between two
 * containers as the page scrolls. Loading starts in loadVodList. When the zone or genre option
 * lists in VodHelper are still empty, it fetches content config first, and
 * onGetContentConfigSuccess fills those lists and issues the list query itself. Every list query
 * cancels pending tasks and keeps the returned task id in sortType, and showVODList compares each
 * response's taskId with it to decide whether paging restarts. The filtersLoaded flag is set by
 * loadVodList and cleared by each result callback, and it tells onFilterChanged whether to query
 * at once or start a pull refresh.
 */
package com.huawei.ott.module.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.vsp.control.GetContentConfigControl;
import com.huawei.ott.model.vsp.control.QueryVODListStcPropsBySubjectControl;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.GetContentConfigRequest;
import com.huawei.ott.model.vsp.request.QueryVODListStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.GetContentConfigResponse;
import com.huawei.ott.model.vsp.response.QueryVODListStcPropsBySubjectResponse;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.BrowseContentList;
import com.huawei.ott.sdk.ubd.MsaUBD;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Vod list page
 */
public class VodListFragment extends VodFragmentBase
{
    private static final String LOG_TAG = VodListFragment.class.getSimpleName();

    @Override
    protected void setupView(View rootView)
    {
        DebugLog.info(LOG_TAG, "onSetupView()");
    }

    @Override
    protected int getLayoutId()
    {
        DebugLog.info(LOG_TAG, "getLayoutResId()");
        return R.layout.fragment_vodlist;
    }

    /**
     * Passes this fragment to the control so that the list result callbacks below receive its
     * responses.
     */
    @Override
    protected QueryVODListStcPropsBySubjectControl createListControl()
    {
        return new QueryVODListStcPropsBySubjectControl(this);
    }

    /**
     * Moves movieFilter back from filterCopyContainer into vodFilterContainer once scrollY differs
     * from pageOffset by more than 20. For example, with pageOffset 500 and scrollY 470, dy is 30
     * and the filter returns. pageOffset only follows scrollY while scrollY is at least
     * filterHeight, and below that height the selected-filter summary is hidden.
     */
    @Override
    public void onScroll(final int scrollY)
    {
        super.onScroll(scrollY);
        if (movieFilter.getParent() == filterCopyContainer)
        {
            final int dy = Math.abs(scrollY - pageOffset);
            if (dy > 20)
            {
                filterCopyContainer.removeView(movieFilter);
                vodFilterContainer.addView(movieFilter);
            }
        }

        if (scrollY >= filterHeight)
        {
            pageOffset = scrollY;
        }
        else
        {
            selectedFilterView.setVisibility(View.GONE);
        }

        // Returns the filter to the page whenever scrolling reaches zero, whatever the threshold.
        // The parent check skips this when the filter was already moved above, so the view is
        // never added twice.
        if (scrollY <= 0 && movieFilter.getParent() != vodFilterContainer)
        {
            filterCopyContainer.removeView(movieFilter);
            vodFilterContainer.addView(movieFilter);
        }
    }

    /**
     * Passes this fragment so that onGetContentConfigSuccess and onGetContentConfigFail receive
     * the config result.
     */
    @Override
    protected GetContentConfigControl createContentConfigControl()
    {
        return new GetContentConfigControl(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for request code 222 paired with result code 333. It scrolls to the top, hides
        // the summary and starts a refresh with no delay.
        if (requestCode == 222 && resultCode == 333)
        {
            MyScrollView scrollView = pullToRefreshScrollView.getRefreshableView();
            scrollView.smoothScrollTo(0, 0);
            selectedFilterView.setVisibility(View.GONE);
            pullToRefreshScrollView.doPullRefreshing(true, 0L);
        }
    }

    /**
     * Only a failure from the list control releases the loading dialog and marks the views ready.
     * For any API, both refresh indicators stop, filtersLoaded is cleared and updateEmptyView gets
     * true, whereas the success paths pass false.
     */
    @Override
    public void onException(String apiName, Exception e, BaseRequest baseRequest, String taskId)
    {
        if (apiName.equals(QueryVODListStcPropsBySubjectControl.class.getName()))
        {
            LoadingDialog.releaseLoading();
            onViewsReady();
        }
        selectedFilterView.setVisibility(View.GONE);
        filtersLoaded = false;
        pullToRefreshScrollView.refreshComplete();
        pullToRefreshScrollView.onPullUpRefreshComplete();
        updateEmptyView(true);
    }

    @Override
    public void onGetContentConfigFail(ErrorMessage errorMessage, GetContentConfigResponse response, GetContentConfigRequest baseRequest, String taskId)
    {
        // Unlike onException, this leaves the loading dialog and empty view alone. It only stops
        // the indicators and shows the server message.
        filtersLoaded = false;
        pullToRefreshScrollView.refreshComplete();
        pullToRefreshScrollView.onPullUpRefreshComplete();
        ToastManager.showToast(errorMessage.getMessage());
    }

    @Override
    public void onGetContentConfigSuccess(GetContentConfigResponse content, GetContentConfigRequest request, String taskId)
    {
        // Each option list is built from the response only while it is still empty, so lists
        // VodHelper already holds are kept. The year list, however, is rebuilt on every call.
        if (CollectionUtil.isEmpty(VodHelper.getOptionList()))
        {
            VodHelper.setOptionList(VodHelper.buildZoneOptions(content.getProduceZoneList()));
        }

        if (CollectionUtil.isEmpty(VodHelper.getSecondOptionList()))
        {
            VodHelper.setSecondOptionList(VodHelper.buildGenreOptions(content.getGenreList()));
        }

        DebugLog.info(LOG_TAG, "onGetContentConfigSuccess isEmpty");
        filterList = VodHelper.buildYearOptions();

        if (!TextUtils.isEmpty(genreName))
            findSelectedGenre();

        // nothing to query without a selected filter
        if (selectedFilter == null)
            return;
        // Sorts by start time descending, with the selected filter's value in the second slot and
        // "All" in the other two. The genre path in loadVodList sorts by average score instead.
        applyFilters("STARTTIME:DESC", selectedFilter.getValue(), "All", "All");

        // Cancels pending list tasks so an older response cannot arrive after this query. sortType
        // holds the task id returned here, and showVODList compares it with the response's
        // taskId.
        listControl.cancelAllTask();
        listRequest.setPageName("VODListFragment");
        sortType = listControl.queryVODListByCategory(listRequest);

        // reset genre name
        genreName = null;
    }

    // Query vod subject video list by category failure
    @Override
    public void onQueryVODListByCategoryFail(ErrorMessage errorMessage, QueryVODListStcPropsBySubjectResponse response, QueryVODListStcPropsBySubjectRequest baseRequest, String taskId)
    {

        // Same cleanup as a list failure in onException, plus a toast with the server message.
        LoadingDialog.releaseLoading();
        onViewsReady();
        filtersLoaded = false;
        pullToRefreshScrollView.refreshComplete();
        pullToRefreshScrollView.onPullUpRefreshComplete();
        updateEmptyView(true);
        ToastManager.showToast(errorMessage.getMessage());
    }

    // Query vod subject video list by category successfully
    @Override
    public void onQueryVODListByCategorySuccess(QueryVODListStcPropsBySubjectResponse vodList, QueryVODListStcPropsBySubjectRequest request, String taskId)
    {
        DebugLog.info(LOG_TAG, "onQueryVODListByCategorySuccess", "taskId:\u3000" + taskId + " ," + "currentRefreshTaskId: " + sortType);

        LoadingDialog.releaseLoading();
        onViewsReady();
        // A response that follows loadVodList still sees filtersLoaded true, so paging is reset
        // before items are appended, and a refresh replaces the list instead of extending it.
        if (filtersLoaded)
        {
            resetPaging();
        }
        filtersLoaded = false;
        // Items are shown only when the response is non-empty and filtersShown is true. Otherwise
        // the current list is kept, the adapter is redrawn and updateEmptyView gets false.
        if (vodList.getVODList() != null && vodList.getVODList().size() > 0 && filtersShown)
        {
            this.vodList.addAll(vodList.getVODList());
            // vodTotal is parsed from the response's total string and later decides when
            // pull-to-load stops.
            this.vodTotal = OTTFormat.convertInt(vodList.getTotal());
            showVODList(this.vodList, taskId);
            scrollView.setVerticalScrollBarEnabled(true);
        }
        else
        {
            DebugLog.info(LOG_TAG, "checkNoData", "clearVODList isEmpty");
            updateEmptyView(false);
            adapter.notifyDataSetChanged();
            pullToRefreshScrollView.refreshComplete();
            pullToRefreshScrollView.onPullUpRefreshComplete();
        }
    }

    /**
     * A taskId equal to sortType, the latest full query, restarts offset and pageIndex at 0 and
     * re-enables pull-to-load. One equal to queryTaskId advances offset by 18.
     */
    private void showVODList(List<VOD> vodList, String taskId)
    {
        filtersLoaded = false;
        DebugLog.info(LOG_TAG, "showVODList() begin");

        if (sortType != null && sortType.equals(taskId))
        {
            offset = 0;
            pageIndex = 0;
            pullToRefreshScrollView.setPullLoadEnabled(true);
        }
        else if (queryTaskId != null && queryTaskId.equals(taskId))
        {
            offset += 18;
        }

        // This overwrites the zero set above, so pageIndex always ends as the number of items
        // held. For example, 36 items with vodTotal 36 turns pull-to-load off.
        pageIndex = vodList.size();
        if (pageIndex >= vodTotal)
        {
            pullToRefreshScrollView.setPullLoadEnabled(false);
        }
        updateEmptyView(false);
        adapter.notifyDataSetChanged();

        pullToRefreshScrollView.onPullUpRefreshComplete();
        pullToRefreshScrollView.refreshComplete();
        DebugLog.info(LOG_TAG, "showVODList() end");
    }

    /**
     * Forwards every request and response pair to the SQM reporter.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response)
    {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        DebugLog.info(LOG_TAG, "[APP_CONTEXT]", "onViewCreated");
        // The base implementation runs first, then view, listener and data setup in that order.
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        bindListeners();
        initData();
        DebugLog.info(LOG_TAG, "[APP_CONTEXT]", "onViewCreated end");
    }

    /**
     * Sets filtersLoaded so that the next list response resets paging, and restarts the request at
     * offset 0. Without a genreName, config is fetched only while filters are hidden and options
     * are missing, and the list query below still runs. With a genreName and missing options, it
     * returns after requesting config and leaves the query to onGetContentConfigSuccess.
     */
    @Override
    protected void loadVodList()
    {
        filtersLoaded = true;
        if (adapter != null)
        {
            adapter.clearBoundPositions();
        }

        listRequest.setOffset(String.valueOf(0));
        if (TextUtils.isEmpty(genreName))
        {
            if (!filtersShown)
            {
                if (needsContentConfig())
                    loadContentConfig();
            }
        }
        else
        {
            if (needsContentConfig())
            {
                loadContentConfig();
                return;
            }

            if (selectedFilter != null)
            {
                // A genre handed in through genreName sorts by average score. The name is then
                // cleared so that later refreshes don't reapply it.
                applyFilters("AVGSCORE:DESC", selectedFilter.getValue(), "All", "All");

                // reset genre name
                genreName = null;
            }
        }

        listControl.cancelAllTask();
        listRequest.setPageName("VODListFragment");
        sortType = listControl.queryVODListByCategory(listRequest);
    }

    /**
     * True when either VodHelper option list is empty according to CollectionUtil.
     */
    private boolean needsContentConfig()
    {
        return CollectionUtil.isEmpty(VodHelper.getOptionList()) || CollectionUtil.isEmpty(VodHelper.getSecondOptionList());
    }

    @Override
    public void onRefresh(PullToRefreshBase view)
    {
        super.onRefresh(view);
        loadVodList();
    }

    /**
     * When the second to fourth items are all set, their values go into the request, their names
     * go into the summary, and the query runs now or through a pull refresh depending on
     * filtersLoaded. If any of them is null, filters are marked hidden and a refresh starts
     * instead.
     */
    @Override
    public void onFilterChanged(FilterItem first, FilterItem second, FilterItem third, FilterItem fourth)
    {
        DebugLog.info(LOG_TAG, "[Behavior]", "onFilterChange");
        if (second != null && third != null && fourth != null)
        {
            super.onFilterChanged(first, second, third, fourth);

            applyFilters(first.getValue(), second.getValue(), third.getValue(), fourth.getValue());
            selectedFilterView.setData(first.getName(), second.getName(), third.getName(), fourth.getName());

            // A filter floating in the copy container is first scrolled back and reattached to the
            // page, so it isn't left outside the list after the reload.
            if (movieFilter.getParent() != vodFilterContainer)
            {
                MyScrollView scrollView = pullToRefreshScrollView.getRefreshableView();
                scrollView.smoothScrollTo(0, 0);
                selectedFilterView.setVisibility(View.GONE);
                filterCopyContainer.removeView(movieFilter);
                vodFilterContainer.addView(movieFilter);
            }

            if (filtersLoaded)
            {
                resetPaging();
                listControl.cancelAllTask();
                listRequest.setPageName("VODListFragment");
                sortType = listControl.queryVODListByCategory(listRequest);
            }
            else
            {
                // The user has modified the filter condition
                pullToRefreshScrollView.doPullRefreshing(true, 0L);
                DebugLog.info(LOG_TAG, "[Behavior]", "onFilterChange end");
            }

            // MSA dates track, update browse list
            BrowseContentList browseContentList = new BrowseContentList();
            // Records the browse action on both query paths, with second as genre, fourth as year
            // and third as production zone.
            browseContentList.setContentCode(categoryId);
            browseContentList.setGenre(second.getName());
            browseContentList.setYear(fourth.getName());
            browseContentList.setProductZone(third.getName());
            browseContentList.setBusinessType("6");
            MsaUBD.getInstance().recordBehavior(browseContentList);
        }
        else
        {
            filtersShown = false;
            pullToRefreshScrollView.doPullRefreshing(true, 0L);
        }
    }
}
