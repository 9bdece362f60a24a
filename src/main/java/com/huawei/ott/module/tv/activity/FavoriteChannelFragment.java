/*
 * Shows a pull-to-refresh list of channel playbills for one subject, with extra behaviour when the
 * subject is "DefaultClientFavoriteChannel". Loading waits until the view exists and the page is
 * visible: onViewCreated, setUserVisibleHint and onResume all go through refreshView and
 * initDataIfVisible, which leads through loadData and onRefresh to requestData. Results come back
 * through the playbill and recommend-content callbacks, which update the list and the empty-state
 * text and hide the loading overlay. The failure callbacks and the recommend-content success
 * callback also end both refresh states. The paging offset, refresh flags, subject id and playbill
 * list are inherited fields that these methods read and write.
 */
package com.huawei.ott.module.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.tvguide.adapter.ChannelPlaybillAdapter2;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 收藏的fragment界面
 */
public class FavoriteChannelFragment extends BaseListFragment implements
        PullToRefreshBase.OnRefreshListener, View.OnClickListener {
    private static final String TAG = FavoriteChannelFragment.class
            .getSimpleName();

    private View rootView;

    /**
     * setupView assigns this, and the callbacks below use it without a null check, so they expect
     * setupView to have run.
     */
    PullToRefreshListView pullListView;

    /**
     * Starts at 1 and becomes 2 when the list is initialised. Nothing here changes it again, so
     * once the view exists requestData always passes 2.
     */
    private int pageNumber = 1;

    /**
     * True from onViewCreated until onDestroyView. While it is false, initDataIfVisible sends no
     * request.
     */
    private boolean viewCreated;

    /**
     * Last value given to setUserVisibleHint. Data loads only while this and viewCreated are both
     * true.
     */
    private boolean visibleToUser;
    
    /**
     * Holds the loading animation. It stays null until initLoadingView runs, so the show and hide
     * helpers check for null.
     */
    private RelativeLayoutExt loadingContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_home_favorite;
    }

    @Override
    protected void setupView(final View view) {
        DebugLog.info(TAG, "onSetupView()");
        rootView = view;
        pullListView = (PullToRefreshListView) view
                .findViewById(R.id.tv_home_item_favorite_channel_list);
    }

    private void hideLoadingView() {
        DebugLog.info(TAG,"dismissLoadingView");
        if(null != loadingContainer){
            loadingContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 完成上下拉刷新
     */
    private void finishRefresh() {
        // Both are ended because pull-down refresh and pull-up load-more share one request path,
        // and either one may be running.
        pullListView.refreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
        DebugLog.debug(TAG, "onPullUpToRefresh()");
        // Resetting offset to 0 makes requestData start from the first item again. onLoadMore
        // keeps the offset built up from earlier pages.
        offset = 0;
        requestData();
    }

    @Override
    public void onLoadMore(final PullToRefreshBase refreshView) {
        DebugLog.debug(TAG, "onPullUpToRefresh()");
        requestData();
    }

    @Override
    public void setVisibleToUser(final boolean request) {
        DebugLog.info(TAG, "setUpdateFlag");
        // Setting this when the page is shown makes the next initDataIfVisible load even if data
        // was requested before.
        needRefreshData = request;
        super.setVisibleToUser(request);
    }

    @Override
    public void refreshFavorites(final List<String> channelIds) {
        // Before initListView there is no list to change, so the removal is skipped.
        if (adapter == null) {
            return;
        }

        removeChannelPlaybills(channelIds);
        adapter.notifyDataSetChanged();
        // When the last channel is removed, pendingRefresh picks the text: the failure text if it
        // is set, otherwise the subject-specific message.
        if (CollectionUtil.isEmpty(channelPlaybills)) {
            showEmptyState(pendingRefresh);
        }
    }

    @Override
    public void refreshPlaybills(final List<String> channelIds,
            final boolean needRefreshData) {
        // Only the favourites subject reacts to this call; other subjects ignore it.
        if (!"DefaultClientFavoriteChannel".equals(currentSubjectId)) {
            return;
        }
        if (null != adapter) {            
            adapter.notifyDataSetChanged();
           // needRefreshData is stored only when the adapter exists, so a call made before the
           // list is built is dropped completely.
           this.needRefreshData = needRefreshData;
        }

    }

    private void showLoadingView() {
        DebugLog.info(TAG, "showLoadingView ");
        if (loadingContainer != null && loadingContainer.getVisibility() != View.VISIBLE) {
            loadingContainer.setVisibility(View.VISIBLE);
        }        
    }

    private void loadData(){
        if(null != pullListView){
            // The overlay is shown first, and then onRefresh resets the offset and sends the
            // request; the callbacks hide the overlay again.
            showLoadingView();
            onRefresh(pullListView);
        }    
    }
    
    private void initDataIfVisible() {
        if (visibleToUser && viewCreated) {
            // Loads on first display, or when needRefreshData was set, for example by
            // setVisibleToUser or refreshPlaybills.
            if (!refreshRequested || needRefreshData) {
                DebugLog.debug(TAG, "initData");
                loadData();
            }
        }
    }
    
    private ListView listView;

    private BaseAdapter adapter;

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleToUser = isVisibleToUser;
        DebugLog.debug(TAG, "isVisibleToUser=== " + isVisibleToUser + subjectPosition);
        // setUserVisibleHint can arrive before onViewCreated. In that case only the flag is kept,
        // and onViewCreated picks it up later through refreshView.
        if (!viewCreated) {
            DebugLog.debug(TAG, "fragment has not created yet, do nothing.");
            return;
        }

        refreshView();
    }

    private void refreshView() {

        pullListView.setVisibility(View.VISIBLE);

        // Once a request has been made, the empty-state text is restored before any new load.
        if (refreshRequested) {
            showEmptyState(pendingRefresh);
        }

        initDataIfVisible();
    }

    private void initListView() {
        listView = pullListView.getRefreshableView();
        int dimen = OTTSDK.getApplicationContext().getResources().
                getDimensionPixelSize(R.dimen.tabbar_main_bottom_height);
        // Adds a blank footer the height of the bottom tab bar.
        pullListView.addFooterSpace(dimen);
        // Load-more follows isLoadMore, which the recommend-content callback recalculates from the
        // running offset.
        pullListView.setPullLoadEnabled(isLoadMore);
        // getPlaybill later casts the adapter back to ChannelPlaybillAdapter2, so it must stay
        // this type.
        adapter = new ChannelPlaybillAdapter2(getActivity(), currentSubjectId,
                channelPlaybills);
        pageNumber = 2;
        listView.setAdapter(adapter);
        // The fragment itself handles item clicks, and pull gestures call onRefresh or onLoadMore.
        listView.setOnItemClickListener(this);
        pullListView.setOnRefreshListener(this);
    }

    private void initLoadingView(View v){
        loadingContainer = (RelativeLayoutExt) v.findViewById(R.id.vod_loading_view_content);
        VODLoadingView loadingView = new VODLoadingView(this.getContext());
        loadingContainer.addView(loadingView);
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.debug(TAG, "onViewCreated=== " + subjectPosition);
        // Set before refreshView so that initDataIfVisible can load. The list and the overlay are
        // built first because refreshView and the callbacks use them.
        viewCreated = true;
        initListView();
        initLoadingView(view);
        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume needRefreshData==" + needRefreshData);
        // Coming back to the page reloads only when a refresh was marked while the page was away.
        if (needRefreshData) {
            refreshView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.debug(TAG, "onDestroyView=== " + subjectPosition);

        // Until onViewCreated runs again, visibility changes keep only the flag and do not touch
        // the destroyed views.
        viewCreated = false;
    }
    
    private void requestData() {
        // The NTP-based time is sent with the query, together with the current offset and
        // pageNumber.
        Long time = NTPTime.queryNtpTime();
        queryPlaybillList2(time, null, offset, pageNumber,
                currentSubjectId);
    }
    
    @Override
    protected void markNeedRefresh() {
        super.markNeedRefresh();
        DebugLog.debug(TAG, "refreshDataByChannelVersionChange");
    }
    @Override
    public void onException(final String action, final Exception exception,
            final BaseRequest request, final String requestId) {
        super.onException(action, exception, request, requestId);
        // An exception sets the failed flag for any request, while onQueryPlaybillListFail first
        // checks the request id.
        setRefreshFlag(true);
        pullListView.updateNoData(adapter.isEmpty(), true,
                R.string.search_result_failed);
        // 上下拉刷新完成
        finishRefresh();
        hideLoadingView();
    }

    private void showEmptyState(final boolean showFailedText) {
        // For example, after a failure the failed-search text is used. With no failure, the
        // favourites subject shows its no-favourite text and other subjects ask the user to try
        // again.
        if (showFailedText) {
            pullListView.updateNoData(adapter.isEmpty(), true,
                    R.string.search_result_failed);
        } else {
            if("DefaultClientFavoriteChannel".equals(currentSubjectId)){
                pullListView.updateNoData(adapter.isEmpty(), false,
                    R.string.no_favorite_to_livetv);
            }else{
                pullListView.updateNoData(adapter.isEmpty(), false,
                        R.string.message_try_again);
            }
        }
    }

    @Override
    public void onQueryPlaybillListFail(final ErrorMessage errorMessage,
            final QueryPlaybillListStcPropsResponse responseBody,
            final QueryPlaybillListStcPropsRequest requestBody,
            final String requestId) {
        super.onQueryPlaybillListFail(errorMessage, responseBody, requestBody,
                requestId);
        // Only a failure whose id matches queryId sets the failed flag; any other failure still
        // updates the list state.
        if (queryId.equals(requestId)) {
            setRefreshFlag(true);
        }
        // The toast appears only when isLoadAtBottom reports true.
        if (pullListView.isLoadAtBottom()) {
            ToastManager.showToast(errorMessage.getMessage());
        }
        pullListView.updateNoData(adapter.isEmpty(), true,
                R.string.search_result_failed);
        // 上下拉刷新完成
        finishRefresh();
        hideLoadingView();

    }

    @Override
    public void onQueryPlaybillListSuccess(
            final QueryPlaybillListStcPropsResponse responseBody,
            final QueryPlaybillListStcPropsRequest requestBody,
            final String requestId) {
        super.onQueryPlaybillListSuccess(responseBody, requestBody, requestId);
        // A requestId of "-1" is treated like the current query when the failed flag is cleared.
        if (queryId.equals(requestId)
                || "-1".equals(requestId)) {
            setRefreshFlag(false);
        }
        DebugLog.debug(TAG, "onQueryPlaybillListSuccess");
        // The response and the adapter are handed to updatePlaybillList, and then the adapter is
        // notified.
        updatePlaybillList(pullListView, responseBody, requestId, requestBody,
                adapter);
        adapter.notifyDataSetChanged();
        hideLoadingView();
    }

    @Override
    public ChannelPlaybill getPlaybill(final String channelId) {
        // Only the favourites subject exposes playbills. For other subjects, or before the adapter
        // exists, this returns null.
        if ("DefaultClientFavoriteChannel".equals(currentSubjectId) && adapter != null) {
            return ((ChannelPlaybillAdapter2) adapter).findPlaybillByChannelId(channelId);
        }
        return null;
    }

    @Override
    public boolean isInSession() {
        return "DefaultClientFavoriteChannel".equals(currentSubjectId);
    }

    @Override
    public void onClick(final View v) {
        switchToLogin();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug(TAG, "onDestroy");
        //返回界面，fragment destory。base Activity finish时，取消fragment中注册的广播
        if(getActivity().isFinishing()){
            DebugLog.debug(TAG, "base Activity is finish");
            unregisterLiveTvReceiver();
        }
    }
    
    
    @Override
    public void onQueryRecommendContentFail(final ErrorMessage errorMessage,
            final QueryRecommendContentResponse responseBody, final QueryRecommendContentRequest requestBody,
            final String requestId) {
        super.onQueryRecommendContentFail(errorMessage,
                responseBody, requestBody, requestId);
        if (pullListView.isLoadAtBottom()) {
            ToastManager.showToast(errorMessage.getMessage());
        }
        pullListView.updateNoData(adapter.isEmpty(), true,
                R.string.search_result_failed);
        // 上下拉刷新完成
        finishRefresh();
        hideLoadingView();
    }

    @Override
    public void onQueryRecommendContentSuccess(
            final QueryRecommendContentResponse responseBody,
            final QueryRecommendContentRequest requestBody, final String requestId) {
        super.onQueryRecommendContentSuccess(responseBody, requestBody,
                requestId);
        // Only the first RecmContents entry is used.
        if (!CollectionUtil.isEmpty(responseBody.getRecmContents())) {
            RecmContents contents = responseBody.getRecmContents().get(0);
            if(!CollectionUtil.isEmpty(contents.getRecommendChannelPlaybillList())){
                // offset counts the items received so far. setChannelPlaybills gets true as its
                // second argument when the request's first scenario offset is not "0".
                offset += contents.getRecommendChannelPlaybillList().size();
                setChannelPlaybills(contents.getRecommendChannelPlaybillList(),!"0".equals(requestBody.getQueryDynamicRecmContent()
                        .getRecmScenarioList().get(0).getOffset()));
            }
            // Worked example: with a total of 45, pages of 20 move offset to 20 and then 40, which
            // keeps load-more on. A page of 5 brings it to 45, which turns load-more off.
            if (offset >= OTTFormat.convertInt(contents.getTotal())) {
                isLoadMore = false;
            } else {
                isLoadMore = true;
            }
            
            pullListView.setPullLoadEnabled(isLoadMore);
            recommendActionId = responseBody.getRecmActionId();
        } 
        // This runs even when the response has no recommendations, so the empty state, the refresh
        // indicators and the overlay are reset on every success.
        pullListView.updateNoData(adapter.isEmpty(), false,
                    R.string.message_try_again);
        // 上下拉刷新完成
        finishRefresh();
        hideLoadingView();

        adapter.notifyDataSetChanged();
        
    }

}
