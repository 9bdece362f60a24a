/*
 * Shows a channel's home page as a pull-to-refresh scroll of groups, and leaves how each group is
 * drawn to subclasses. onViewCreated finds the views, builds the query control and the binder,
 * then starts a refresh. That pull reaches onRefresh, which cancels any running query and calls
 * queryHomeData. The response comes back through the QueryAllHomeDataControl callbacks: success
 * caches the list in homeDataList and calls renderHomeData, while a failure ends the refresh and
 * shows a failure view only when nothing is on screen. renderHomeData walks the channel's groups
 * from LauncherService and hands each one to bindGroupView with the next merged data item or null.
 * A local channel-update broadcast re-renders the cached list without a new query.
 */
package com.huawei.ott.module.recommend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.legacy.widget.Space;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.ads.AdsViewLoader;
import com.huawei.ott.model.ads.AdRequestInfo;
import com.huawei.ott.dynamic.action.HomeGroupBinder;
import com.huawei.ott.home.util.AdsBannerUtils;
import com.huawei.ott.home.util.HomeDataUtils;
import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.gw.control.QueryAllHomeDataControl;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.gw.request.QueryAllHomeDataRequest;
import com.huawei.ott.model.gw.response.QueryAllHomeDataResponse;
import com.huawei.ott.model.vsp.control.SearchHotKeyControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SearchHotKeyRequest;
import com.huawei.ott.module.ads.view.BigAdsView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.dynamic.LauncherService;
import com.huawei.ott.service.dynamic.node.Group;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Subclasses supply clearContentViews, bindGroupView and onScrollChanged. channelName and
 * needRefreshData come from BaseRecmFragment.
 */
public abstract class HomeDataFragment extends BaseRecmFragment implements
        QueryAllHomeDataControl.Callback
{
    
    protected static final String TAG = HomeDataFragment.class.getSimpleName();
    
    protected PullToRefreshScrollView pullToRefreshView;
    
    protected MyScrollView scrollView;
    
    protected LinearLayoutExt bannerLayout;
    
    protected HomeGroupBinder homeAdapter;
    
    protected LinearLayout contentLayout;
    
    /**
     * Set true when a pull starts in onRefresh. It is reset when the refresh ends by render,
     * failure or exception.
     */
    protected boolean isPullToRefresh;
    
    protected RelativeLayoutExt statusBarLayout;
    
    protected QueryAllHomeDataControl homeDataControl;
    
    /**
     * Never assigned in this class; onRefresh uses it only when it is non-null.
     */
    protected SearchHotKeyControl searchHotKeyControl;
    
    protected BigAdsView bigAdsView;
    
    /**
     * Holds the list from the last successful response, so the channel-update broadcast can
     * re-render without querying again. It stays null until the first success.
     */
    private List<HomeData> homeDataList;
    
    /**
     * Registered in onCreate and unregistered in onDestroy, so it spans the whole fragment
     * lifetime rather than each view.
     */
    private HomeDataReceiver homeDataReceiver = new HomeDataReceiver();
    
    private class HomeDataReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            switch (action)
            {
            case "com.huawei.ott.heartbeat.channel.update":
                DebugLog.debug("HomeDataNoteReceiver");
                // Re-rendering is skipped while detached, since renderHomeData needs getActivity
                // to build new views.
                if (isAdded())
                {
                    DebugLog.debug(TAG, "fragment is added");
                    // There is nothing to redraw before the first successful query or after
                    // onDestroy has cleared the list.
                    if (!CollectionUtil.isEmpty(homeDataList))
                    {
                        renderHomeData(homeDataList);
                    }
                }
                else
                {
                    DebugLog.error(TAG, "fragment is not added");
                }
                break;
            
            default:
                break;
            }
        }
        
    }
    
    private void renderHomeData(final List<HomeData> refreshData)
    {
        DebugLog.debug(TAG, "start");
        if (pullToRefreshView != null)
        {
            // Ends the pull animation whether this render came from a pull, a broadcast or an
            // empty parameter list.
            pullToRefreshView.refreshComplete();
        }
        isPullToRefresh = false;
        LinkedList<HomeData> _quene = HomeDataUtils.mergeHomeData(refreshData);
        /****************** 添加组件 begin */
        if (contentLayout == null)
        {
            DebugLog.debug(TAG, "refreshData is null");
            // Created on the first render after each view creation and added to scrollView once.
            // Later renders empty and reuse it.
            contentLayout = new LinearLayout(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.setLayoutParams(params);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(contentLayout);
        }
        else
        {
            DebugLog.debug(TAG, "removeAllViewsInLayout");
            contentLayout.removeAllViewsInLayout();
        }
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setFocusable(true);
        
        //**** clear all child content views **** */
        clearContentViews();
        
        /**************添加组件的数据********************/
        
        final List<Group> _homeGroups = LauncherService.getInstance()
                .getHomeGroupList(channelName);
        if (!CollectionUtil.isEmpty(_homeGroups))
        {
            for (Group group : _homeGroups)
            {
                DebugLog.debug(TAG, group.getType());
                // Type "0" groups get null data and do not take an item from the queue, so the
                // data stays lined up with the groups that use it. For example, groups [A, "0", B]
                // with queue [d1, d2] bind A to d1, "0" to null and B to d2.
                if ("0".equals(group.getType()))
                {
                    DebugLog.error(TAG, "group type is NO_DATA");
                    bindGroupView(group, null);
                }
                else
                {
                    // poll returns null once the queue runs out, so any extra groups are bound
                    // with null data.
                    bindGroupView(group, _quene.poll());
                }
            }
        }
        
        //是否无数据
        boolean isEmpty = bannerLayout.getChildCount() == 0
                && (contentLayout == null || contentLayout.getChildCount() == 0);
        // The emptiness check runs before addBottomSpace, so the spacer never counts as content.
        // With no banner child and no bound group, the no-data view shows with a retry message.
        if (pullToRefreshView != null)
        {
            pullToRefreshView.updateNoData(isEmpty, false, R.string.message_try_again);
        }
        DebugLog.debug(TAG, "end. isEmpty" + isEmpty);
        
        // Appended last so it always follows the bound groups, padding the end of the content by
        // tabbar_main_bottom_height.
        addBottomSpace();
    }
    
    private void addBottomSpace()
    {
        View view = new Space(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = getActivity().getResources().getDimensionPixelSize(
                R.dimen.tabbar_main_bottom_height);
        view.setLayoutParams(params);
        contentLayout.addView(view);
    }
    
    private void initPullToRefresh()
    {
        
        /** 下拉刷新 **/
        pullToRefreshView.setPullRefreshEnabled(true);
        // Pull gestures on this view arrive at onRefresh.
        pullToRefreshView.setOnRefreshListener(this);
        // 得到内部的ScrollView
        scrollView = pullToRefreshView.getRefreshableView();
        
        StatusBarUtil.applyStatusBarHeight(OTTSDK.getApplicationContext(),
                statusBarLayout);
        
        DebugLog.info(TAG, "end");
    }
    
    private void queryHomeData()
    {
        // Banners are set invisible while the query runs.
        onHidePage();
        
        final List paramList = LauncherService.getInstance()
                .getHomeParamList(channelName);
        // With no parameters there is nothing to ask for, so an empty list is rendered at once.
        // That still binds every configured group, each with null data, and ends the pull.
        if (CollectionUtil.isEmpty(paramList))
        {
            DebugLog.error(TAG, "paramList is empty");
            renderHomeData(new ArrayList<HomeData>());
        }
        else
        {
            DebugLog.debug(TAG, "Query Request is " + Arrays.toString(paramList.toArray()));
            QueryAllHomeDataRequest _queryAllHomeDataRequest = new QueryAllHomeDataRequest();
            _queryAllHomeDataRequest.setHomeParamList(paramList);
            // The page name is always HomeDataFragment's simple name, subclasses included, because
            // TAG is static and bound to this class.
            _queryAllHomeDataRequest.setPageName(TAG);
            // The result comes back through onQueryAllHomeDataSuccess, onQueryAllHomeDataFail or
            // onException.
            homeDataControl.queryAllHomeData(_queryAllHomeDataRequest);
        }
    }
    
    @Override
    protected void refreshPage()
    {
        DebugLog.debug(TAG, "refreshView");
        if (pullToRefreshView != null)
        {
            MyScrollView scrollView = pullToRefreshView.getRefreshableView();
            // Scrolls to the top before starting the programmatic pull.
            scrollView.smoothScrollTo(0, 0);
            pullToRefreshView.doPullRefreshing(true, 0L);
            // needRefreshData stays set when no view exists yet, so a later call can still do the
            // refresh.
            needRefreshData = false;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.ott.heartbeat.channel.update");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).registerReceiver(
                homeDataReceiver, filter);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        if (!CollectionUtil.isEmpty(homeDataList))
        {
            // Emptied so that a broadcast arriving during teardown finds nothing to render.
            homeDataList.clear();
        }
        if (homeDataControl != null)
        {
            homeDataControl.removeCallback();
        }
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).unregisterReceiver(
                homeDataReceiver);
        
        DebugLog.info(TAG, "end");
        
    }
    
    @Override
    public void onException(final String exceptionId, Exception ex, BaseRequest baseRequest,
            String taskId)
    {
        isPullToRefresh = false;
        
        if (pullToRefreshView != null)
        {
            pullToRefreshView.refreshComplete();
        }
        //是否无数据
        boolean isEmpty = bannerLayout.getChildCount() == 0
                && (contentLayout == null || contentLayout.getChildCount() == 0);
        // Content already on screen is kept; the failure view replaces only an empty page.
        if (isEmpty)
        {
            // Only an exceptionId equal to QueryAllHomeDataControl's class name switches to the
            // failure view; any other id is just logged.
            if (exceptionId.equals(QueryAllHomeDataControl.class.getName()))
            {
                //失败界面
                if (pullToRefreshView != null)
                {
                    pullToRefreshView.updateNoData(true, true, R.string.failed_to_load);
                }
            }
        }
        DebugLog.error(TAG, "onQueryAllHomeException exceptionId " + exceptionId + " , " + ex
                + baseRequest.getRequestURL());
        
        // The loading dialog is released on every outcome: success, failure and exception.
        LoadingDialog.releaseLoading();
    }
    
    @Override
    public void onQueryAllHomeDataFail()
    {
        isPullToRefresh = false;
        
        if (pullToRefreshView != null)
        {
            pullToRefreshView.refreshComplete();
        }
        //是否无数据
        boolean isEmpty = bannerLayout.getChildCount() == 0
                && (contentLayout == null || contentLayout.getChildCount() == 0);
        if (isEmpty)
        {
            //失败界面
            if (pullToRefreshView != null)
            {
                pullToRefreshView.updateNoData(true, true, R.string.failed_to_load);
            }
        }
        
        DebugLog.error(TAG, "end");
        
        
        LoadingDialog.releaseLoading();
    }
    
    @Override
    public void onQueryAllHomeDataSuccess(QueryAllHomeDataResponse queryAllHomeDataResponse,
            QueryAllHomeDataRequest baseRequest, String taskId)
    {
        // Released before the activity check, so a detached fragment does not leave the dialog
        // open.
        LoadingDialog.releaseLoading();
        DebugLog.debug(TAG, "taskId is " + taskId);
        // A response that arrives after the fragment has detached is dropped, and homeDataList is
        // left unchanged.
        if (getActivity() == null)
        {
            return;
        }
        
        homeDataList = queryAllHomeDataResponse.getHomeDataList();
        
        renderHomeData(homeDataList);
        
        DebugLog.debug(TAG, "Is homeDataList empty ? " + CollectionUtil.isEmpty(homeDataList));
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.pullToRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_content);
        this.bannerLayout = (LinearLayoutExt) view.findViewById(R.id.layout_banner);
        this.statusBarLayout = (RelativeLayoutExt) view.findViewById(R.id.layout_recoment_dynamic_statebar);
        this.bigAdsView = (BigAdsView) view.findViewById(R.id.ads_big_view_bg);
        if (this.contentLayout != null)
        {
            // The old layout lets go of views a subclass keeps (the top banner), so they can join
            // the new one.
            this.contentLayout.removeAllViews();
        }
        // Makes renderHomeData build a fresh content layout inside the new scroll view.
        this.contentLayout = null;
        AdsViewLoader.getInstance().requestBigAd(bigAdsView, AdRequestInfo.forBigAd());
        
        initPullToRefresh();
        // scrollView is only valid from here on, because initPullToRefresh assigns it.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener()
        {
            
            @Override
            public void onScroll(int scrollY)
            {
                DebugLog.debug(TAG, "scrollY:" + scrollY);
                onScrollChanged(scrollY);
            }
        });
        
        // Created anew for each view, with this fragment as its callback.
        homeDataControl = new QueryAllHomeDataControl(this);
        
        homeAdapter = new HomeGroupBinder(channelName, getActivity());
        
        // Must stay after homeDataControl and homeAdapter are created. The refresh it starts may
        // reach onRefresh and queryHomeData, which use homeDataControl.
        refreshPage();
        
        DebugLog.info(TAG, "end");
    }
    
    @Override
    protected void onShowPage()
    {
        DebugLog.debug(TAG, "startAutoScroll");
        AdsBannerUtils.setBannersVisible(true, contentLayout);
    }
    
    @Override
    protected void onHidePage()
    {
        DebugLog.debug(TAG, "stopAutoScroll");
        AdsBannerUtils.setBannersVisible(false, contentLayout);
    }    
    
    protected void cancelHomeDataTask()
    {
        if (homeDataControl != null)
        {
            // Null before the first onViewCreated, when there is no task to cancel.
            homeDataControl.cancelTask();
        }
        
    }
    
    protected boolean isBannerGroup()
    {
        final List<Group> homeGroups = LauncherService.getInstance()
                .getHomeGroupList(channelName);
        if (!CollectionUtil.isEmpty(homeGroups))
        {
            Group firstGroup = homeGroups.get(0);
            // True only when the first configured group has the "Banner" control id. An empty list
            // or a null first entry gives false.
            if (firstGroup != null && "Banner".equals(firstGroup.getControlInfo().getControlId()))
            {
                return true;
            }
            
        }
        return false;
    }

    
    protected abstract void clearContentViews();
    
    protected abstract void onScrollChanged(int scrollY);
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_recommended_dynamic;
    }
    
    @Override
    protected void setupView(View v)
    {
        DebugLog.info(TAG, "rootView " + v);
    }
    
    /**
     * 绑定Group及其数据
     * @param group
     * @param data
     */
    protected abstract void bindGroupView(final Group group, final HomeData data);
    
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        DebugLog.debug(TAG, "mIsPullToRefresh:" + isPullToRefresh + "");
        isPullToRefresh = true;
        // Any query still running is cancelled before a new one starts.
        cancelHomeDataTask();
        if (searchHotKeyControl != null)
        {
            searchHotKeyControl.cancelAllTask();
            SearchHotKeyRequest searchHotKeyRequest = new SearchHotKeyRequest("ALL", "1", "0");
            searchHotKeyRequest.setPageName(TAG);
            searchHotKeyControl.searchHotKey(searchHotKeyRequest);
        }
        queryHomeData();
    }
    
};
