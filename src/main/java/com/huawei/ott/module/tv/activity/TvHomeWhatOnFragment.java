/*
 * Shows a pull-to-refresh list of channels with their playbills for one live TV home subject, and
 * tracks the channel the current profile last played. Visibility and lifecycle callbacks
 * (setUserVisibleHint, onResume, onViewCreated through setupList) lead into refreshIfNeeded, which
 * calls onRefresh to start the main playbill list query. Results come back through
 * onQueryPlaybillListSuccess, onQueryPlaybillListFail and onException. These tell the main list
 * query (id equal to queryId) apart from the single-channel query that getLastPlayInfo issues. A
 * home-key broadcast receiver sets appInBackground, so onPause and onResume skip cancelling
 * requests and rebuilding the list when the app only went to the background. onCutvChange and
 * onLockChange switch the small player layout, list and scrolling between full-screen and normal
 * mode.
 */
package com.huawei.ott.module.tv.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.callback.ToggleListener;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.tvguide.adapter.ChannelPlaybillAdapter2;
import com.huawei.ott.channel.util.ChannelRequestUtil;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.PlayChannelControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Fields such as queryId, refreshRequested, needRefreshData, pendingRefresh, isLoadMore, offset,
 * channelPlaybills, currentSubject and pageStartTime are inherited from BaseListFragment. This
 * class reads and writes them as shared state across its callbacks.
 */
public class TvHomeWhatOnFragment extends BaseListFragment implements PullToRefreshBase.OnRefreshListener, ToggleListener, MyScrollView.OnScrollListener, View.OnClickListener
{

    private static final String TAG = TvHomeWhatOnFragment.class.getSimpleName();

    // 列表自适应布局的高度
    private int listHeight;

    /**
     * Cached the first time onCutvChange runs while it is zero or negative, and then reused, so it
     * keeps the value read at that moment.
     */
    private int screenHeight;

    private int screenWidth;

    // TV home tab List
    private ListView channelList;

    // pull to refresh container of the channel list
    PullToRefreshScrollView pullRefreshView;

    private ChannelPlaybillAdapter2 channelAdapter;

    /**
     * Last vertical offset reported by onScroll. refreshIfNeeded resets it to 0 before a reload,
     * and scrollToSavedPosition scrolls back to it.
     */
    private int scrollY = 0;

    // last channel id
    private String lastPlayKey;

    // playbill of the last played channel
    private ChannelPlaybill currentPlaybill;

    // TV home tab view content layout
    private LinearLayoutExt contentLayout;

    // view of no data
    private RelativeLayoutExt noDataLayout;

    private NoDataView noDataView;

    // restore the last played program when the view is created
    private boolean pendingWatchingOn;

    /**
     * True from onViewCreated until onDestroyView. While false, setUserVisibleHint returns early
     * and refreshIfNeeded starts no query.
     */
    private boolean hasCreatedView;

    /**
     * Cancelled in onPause and onDestroyView when non-null.
     */
    private PlayChannelControl playChannelControl;

    RelativeLayoutExt floatPlayerLayout;

    /**
     * Handle to the single-channel query started by getLastPlayInfo. A foreground portrait onPause
     * cancels all of its tasks.
     */
    private QueryPlaybillListStcPropsControl queryPlaybillControl;

    private RelativeLayoutExt loadingLayout;

    // app went to background (home key, recent apps or lock)
    private boolean appInBackground = false;

    /**
     * The home-key receiver only marks the app as backgrounded while this is true. onPause clears
     * it and onResume sets it again.
     */
    private boolean visibleToUser = true;

    // scroll view inside the pull to refresh view
    private MyScrollView scrollView;

    /**
     * When true, the next onResume clears it and returns before any refresh logic runs.
     */
    private boolean recordActivityShowing = false;

    // root view of the fragment
    private View rootView;

    /**
     * Set by closeFloat. setUserVisibleHint(false) and onPause call closeFloat again only when
     * this is set and the float layout is still visible.
     */
    private boolean floatClosed = false;

    // program playbillId
    private String playbillId;

    // program Id
    private String programId;

    // small player layout
    private RelativeLayout smallPlayerLayout;

    @Override
    protected int getLayoutId()
    {
        // Layout resource id supplied to the base fragment for this tab.
        return R.layout.fragment_tv_home_item_what_on;
    }

    /**
     * set scroll position
     *
     * @param y y
     */
    @Override
    public void onScroll(int y)
    {
        // Stored so that scrollToSavedPosition can return to this offset after a failed or empty
        // single-channel query.
        scrollY = y;
        if (smallPlayerLayout == null)
        {
            DebugLog.debug(TAG, "tvHomeSmallPlayerRelativelayout is null");
        }
    }

    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");
        // rootView is kept so that onViewCreated can look up the pull view again if
        // pullRefreshView is still null.
        rootView = view;
        pullRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.phone_tv_home_what_on_channel_list);
        floatPlayerLayout = (RelativeLayoutExt) rootView.findViewById(R.id.relative_layout_tv_home_float_player_new);
        // Reserves space at the bottom of the pull view equal to the main tab bar height.
        pullRefreshView.setSpaceLayoutHeight(OTTSDK.getApplicationContext().getResources()
            .getDimensionPixelSize(R.dimen.tabbar_main_bottom_height));
    }

    /**
     * init
     *
     * @param view view
     */
    private void initLoadingView(View view)
    {
        // Called from each onViewCreated, and each call adds a new VODLoadingView to the
        // container.
        loadingLayout = (RelativeLayoutExt) view.findViewById(R.id.vod_loading_view_content);
        VODLoadingView loading = new VODLoadingView(getContext());
        loadingLayout.addView(loading);
    }

    /**
     * show loading view
     */
    private void showLoadingView()
    {
        DebugLog.info(TAG, "showLoadingView ");
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE)
        {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hide loading view
     */
    private void hideLoadingView()
    {
        DebugLog.info(TAG, "dismissLoadingView");
        if (loadingLayout != null)
        {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * inflate the content view into the scroll view
     */
    protected View inflateContentView()
    {
        // Inflating with a null parent means the root layout params of the item layout are not
        // applied. The view is then added to the scroll view, which is given MATCH_PARENT params
        // explicitly.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_tv_home_what_on_item, null);
        // onViewCreated compares the pull view's current refreshable view against this cached
        // scrollView to decide whether to inflate the content again.
        scrollView = pullRefreshView.getRefreshableView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.addView(view);
        return view;
    }

    /**
     * Starts a reload from the first page by calling onRefresh directly, as if the user had pulled
     * down, after showing the loading view. Does nothing while pullRefreshView is null.
     */
    private void requestData()
    {
        if (pullRefreshView != null)
        {
            showLoadingView();
            onRefresh(pullRefreshView);
        }
    }

    /**
     * onViewCreated
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        DebugLog.debug(TAG, "onViewCreated == ");
        if (pullRefreshView == null)
        {
            if (rootView != null)
            {
                pullRefreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.phone_tv_home_what_on_channel_list);
            }
        }
        // Content is inflated on the first call, or when the pull view now holds a different
        // scroll view than the cached one. noDataLayout is reset so that initNoDataView inflates
        // the stub of the new content instead of reusing the old layout.
        if (null == contentLayout || scrollView != pullRefreshView.getRefreshableView())
        {
            // Built once per fragment view. Later onViewCreated calls for the same view reuse
            // contentLayout and channelList.
            contentLayout = (LinearLayoutExt) inflateContentView();
            channelList = (ListView) contentLayout.findViewById(R.id.tv_home_all_channel_list);
            noDataLayout = null;
        }
        if (pullRefreshView != null)
        {
            // Pull-up loading is enabled only while the inherited isLoadMore flag, set in
            // setPlaybills, says more pages exist.
            pullRefreshView.setPullLoadEnabled(isLoadMore);

        }
        // This must be set before setupList, because setupList calls refreshIfNeeded, which starts
        // no query while hasCreatedView is false.
        hasCreatedView = true;
        initLoadingView(view);
        setupList();
        DebugLog.error(TAG, "KPI onViewCreated");
        // Runs after setupList, so the pending flag set by setCurrentSubject is consumed once the
        // list and adapter exist.
        restoreWatchingOnProgram();
    }

    @Override
    protected void markNeedRefresh()
    {
        super.markNeedRefresh();
    }

    /**
     * visibility of the fragment changed
     *
     * @param isVisibleToUser isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.debug(TAG, "isVisibleToUser=== " + isVisibleToUser + "  hasQueryProgram ==="
            + refreshRequested + "  hasCreateView===" + hasCreatedView);
        // The visibility is recorded even before the view exists, so the home-key receiver sees
        // the latest value.
        this.visibleToUser = isVisibleToUser;
        if (!hasCreatedView)
        {
            DebugLog.debug(TAG, "fragment has not created yet, do nothing.");
            return;
        }

        if (isVisibleToUser)
        {
            refreshIfNeeded();
        }
        else
        {
            // When hidden, the float player is closed again only if it was closed before and has
            // become visible since.
            if (floatClosed && floatPlayerLayout.getVisibility() == View.VISIBLE)
            {
                closeFloat();
            }
        }
    }

    private void refreshIfNeeded()
    {
        boolean portrait = isPortrait();
        boolean visible = getUserVisibleHint();
        DebugLog.info(TAG, "isPortrait: " + portrait + " ,isVisibleHint: " + visible
            + "hasCreateView:" + hasCreatedView + " ,hasQueryProgram: " + refreshRequested
            + " ,needRefreshData: " + needRefreshData);
        // A query starts only in portrait, while visible and with a created view, and only if no
        // load has been recorded yet or the data was marked stale. For example, after
        // refreshPlaybills sets needRefreshData, the next visible portrait check reloads even
        // though refreshRequested is already true.
        if (portrait && visible && hasCreatedView && (!refreshRequested || needRefreshData))
        {
            DebugLog.debug(TAG, "queryData");
            // Scrolls to the top first because onRefresh resets offset to 0 and the list restarts
            // from the first page.
            scrollY = 0;
            scrollView.scrollTo(0, scrollY);
            requestData();
        }
    }

    /**
     * set up the channel list
     */
    private void setupList()
    {
        resizeListHeight();
        bindListeners();

        // A new adapter is built over channelPlaybills on each call, so every onViewCreated or
        // stale onResume rebinds the list.
        channelAdapter = new ChannelPlaybillAdapter2(getActivity(), currentSubject.getId(), channelPlaybills);
        channelList.setAdapter(channelAdapter);

        pullRefreshView.setPullRefreshEnabled(true);
        pullRefreshView.setPullLoadEnabled(isLoadMore);

        // The inherited pendingRefresh flag decides whether an empty list shows the failed-to-load
        // message or the empty message.
        updateEmptyState(pendingRefresh);
        refreshIfNeeded();
    }

    // the list bind listener
    private void bindListeners()
    {
        scrollView.setOnScrollListener(this);
        pullRefreshView.setOnRefreshListener(this);
        channelList.setOnItemClickListener(this);
    }

    /**
     * no data layout
     */
    private void initNoDataView()
    {
        // A ViewStub can be inflated only once. The null check on noDataLayout keeps this to one
        // inflate per content view.
        if (noDataLayout == null && contentLayout != null)
        {
            ViewStub noDataViewStub = (ViewStub) contentLayout.findViewById(R.id.stub_what_on_no_data_layout);
            noDataLayout = (RelativeLayoutExt) noDataViewStub.inflate().findViewById(R.id.new_tv_home_no_data_layout);
            noDataView = (NoDataView) noDataLayout.findViewById(R.id.no_data_view);
            noDataLayout.setOnClickListener(this);
        }
    }

    /**
     * show the no data view when the list is empty
     * error: failed to load
     * otherwise: empty list
     *
     * @param error error
     */
    private void updateEmptyState(boolean error)
    {
        // The no-data view appears only when the adapter has no items and a load has been
        // recorded. An empty list before any load keeps the list view visible.
        if (channelAdapter.isEmpty() && refreshRequested)
        {
            initNoDataView();
            noDataLayout.setVisibility(View.VISIBLE);
            channelList.setVisibility(View.GONE);
            // true gives the failure drawable with the failed-to-load text. false gives the
            // empty-box drawable with the try-again text.
            if (error)
            {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                    .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.special_body));
                noDataView.setText(StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(), R.string.failed_to_load));
            }
            else
            {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                    .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.emptybox_body));
                noDataView.setText(StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(),
                    R.string.message_try_again));
            }
        }
        else
        {
            if (noDataLayout != null)
            {
                noDataLayout.setVisibility(View.GONE);
            }
            channelList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * query the current playbill of the last played channel if it changed or is no longer on air
     */
    private void getLastPlayInfo()
    {
        DebugLog.debug(TAG, "getLastPlayInfo()");
        // the last played channel is stored per profile
        String profileId = SessionService.getInstance().getSession().getProfileId();
        if (SessionService.getInstance().getSession().isGuest())
        {
            profileId = "guest";
        }
        String storedPlayKey = PreferenceStore.getInstance().getString(profileId);
        // A query runs when a stored key exists and either no key is cached yet, the stored key
        // differs, or the cached playbill is no longer on air. Example: the stored and cached keys
        // are both C1 but the cached programme has ended, so isOnAir is false and C1 is queried
        // again.
        if (!TextUtils.isEmpty(storedPlayKey) && (TextUtils.isEmpty(lastPlayKey)
            || !lastPlayKey.equals(storedPlayKey) || !PlaybillTimeUtil.isOnAir(currentPlaybill)))
        {
            lastPlayKey = storedPlayKey;
            // Cleared so that the success callback takes the branch that also sets playbillId and
            // programId from the new result.
            currentPlaybill = null;
            DebugLog.debug(TAG, "getLastPlayInfo()  queryCurrentProgram");
            queryPlaybillControl = ProgramRequests.queryChannelPlaybillList(lastPlayKey, 1,
                this, true, "queryPlaybillListStcProps13", TAG);
        }
        else if (!TextUtils.isEmpty(lastPlayKey))
        {
            DebugLog.debug(TAG, "getLastPlayInfo()  startPlayRight");
        }
        else if (SessionService.getInstance().getSession().isGuest()
            && TextUtils.isEmpty(storedPlayKey) && TextUtils.isEmpty(lastPlayKey))
        {
            DebugLog.debug(TAG, "getLastPlayInfo()  is null");
        }
    }

    @Override
    public void callbackRightResult(int width, int height)
    {

    }

    @Override
    public void onPause()
    {
        super.onPause();
        DebugLog.debug(TAG, "onPause");
        visibleToUser = false;
        DebugLog.debug(TAG, "applicationIsBackground" + ApplicationUtil.applicationIsBackground());
        // ORed so that a background flag set earlier by the home-key receiver survives, even if
        // applicationIsBackground reports false at this moment.
        appInBackground = appInBackground || ApplicationUtil.applicationIsBackground();
        DebugLog.debug(TAG, "applicationIsBackground == " + appInBackground);
        // Only a foreground pause in portrait, such as moving to another screen of the app, closes
        // the float and cancels pending requests. When the app is backgrounded, they keep running.
        if (!appInBackground && isPortrait())
        {
            if (floatClosed && floatPlayerLayout.getVisibility() == View.VISIBLE)
            {
                closeFloat();
            }
            if (playChannelControl != null)
            {
                playChannelControl.cancelTask(playChannelControl.getTaskId());
            }
            if (queryPlaybillControl != null)
            {
                queryPlaybillControl.cancelAllTask();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The IS_VOD_TO_CHANNELDETAIL preference is set to true on every resume.
        PreferenceStore.getInstance().putBoolean("IS_VOD_TO_CHANNELDETAIL", true);
        DebugLog.debug(TAG, "onResume applicationIsBackground == " + appInBackground);
        visibleToUser = true;
        DebugLog.debug(TAG, "isShowRecordActivity = " + recordActivityShowing);
        if (recordActivityShowing)
        {
            recordActivityShowing = false;
            return;
        }
        // Returning from the background only clears the flag. Otherwise the list is rebuilt, and
        // may reload, only when visible, stale and in portrait.
        if (appInBackground)
        {
            appInBackground = false;
        }
        else if (getUserVisibleHint() && needRefreshData && isPortrait())
        {
            setupList();
        }
    }

    @Override
    public void setCurrentSubject(LiveTVHomeSubject subj, int pos)
    {
        super.setCurrentSubject(subj, pos);
        // Marks the last played programme for restoring on the next onViewCreated or main-query
        // failure. This also registers the home-key receiver again.
        pendingWatchingOn = true;

        // register homekey
        registerHomeKeyReceiver();

    }

    @Override
    public void closeFloat()
    {
        super.closeFloat();
        DebugLog.info(TAG, "closeFloat");
        floatClosed = true;
    }

    public void onDataReady()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DebugLog.debug(TAG, "onCreate");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        DebugLog.debug(TAG, "onDestroyView");
        if (playChannelControl != null)
        {
            playChannelControl.cancelTask(playChannelControl.getTaskId());
        }
        // Cleared so that visibility changes before the next onViewCreated do nothing.
        hasCreatedView = false;
    }

    @Override
    public void onDestroy()
    {
        // The home-key receiver is unregistered here when the fragment is destroyed.
        DebugLog.debug(TAG, "unregister homeKeyEventReceiver");
        OTTApplication.getInstance().unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
        DebugLog.debug(TAG, "onDestroy");
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId)
    {
        super.onException(exceptionId, e, request, taskId);
        DebugLog.debug(TAG, "onException");
        if (request instanceof QueryPlaybillListStcPropsRequest)
        {
            // The main list query (taskId equals queryId) records the attempt, restores the last
            // program, shows the failed-to-load view, and ends both pull directions. Any other
            // playbill request only hides loading and restores the scroll position.
            if (queryId.equals(taskId))
            {
                setRefreshFlag(true);
                restoreWatchingOnProgram();
                updateEmptyState(true);
                pullRefreshView.refreshComplete();
                pullRefreshView.onPullUpRefreshComplete();
                hideLoadingView();
            }
            else
            {
                hideLoadingView();
                scrollToSavedPosition();
            }
        }
        else
        {
            // Requests that are not playbill queries also release the shared loading dialog.
            LoadingDialog.releaseLoading();
            hideLoadingView();
        }
    }

    /**
     * after loaded all data'error
     *
     * @param result         result
     * @param queryPlaybillListStcPropsResponse queryPlaybillListStcPropsResponse
     * @param queryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest
     * @param entityId         entityId
     */
    @Override
    public void onQueryPlaybillListFail(ErrorMessage result,
        QueryPlaybillListStcPropsResponse queryPlaybillListStcPropsResponse,
        QueryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest,
        String entityId)
    {
        DebugLog.debug(TAG, "onQueryPlaybillListFail");
        super.onQueryPlaybillListFail(result, queryPlaybillListStcPropsResponse,
            queryPlaybillListStcPropsRequest, entityId);
        // Same handling as the main-query branch of onException, except that the empty message is
        // shown instead of failed-to-load, and the server message is toasted.
        if (this.queryId.equals(entityId))
        {
            setRefreshFlag(true);
            restoreWatchingOnProgram();
            updateEmptyState(false);
            pullRefreshView.refreshComplete();
            pullRefreshView.onPullUpRefreshComplete();
            ToastManager.showToast(result.getMessage());
            hideLoadingView();
        }
        else
        {
            hideLoadingView();
            scrollToSavedPosition();
        }
    }

    /**
     * query playbill list succeeded
     *
     * @param queryPlaybillListStcPropsResponse queryPlaybillListStcPropsResponse
     * @param queryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest
     * @param entityId         entityId
     */

    @Override
    public void onQueryPlaybillListSuccess(
        QueryPlaybillListStcPropsResponse queryPlaybillListStcPropsResponse,
        QueryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest, String entityId)
    {
        DebugLog.debug(TAG, "onQueryPlaybillListSuccess");
        super.onQueryPlaybillListSuccess(queryPlaybillListStcPropsResponse,
            queryPlaybillListStcPropsRequest, entityId);
        // An entityId of "-1" is treated as the main list, like queryId.
        if (queryId.equals(entityId) || "-1".equals(entityId))
        {
            setRefreshFlag(false);
            DebugLog.debug(TAG, "onQueryPlaybillListSuccess all channel list");
            updatePlaybillList(pullRefreshView, queryPlaybillListStcPropsResponse, entityId,
                queryPlaybillListStcPropsRequest, channelAdapter);
            // Resizing must follow updatePlaybillList, because the list height is computed from
            // the size of channelPlaybills.
            resizeListHeight();
            channelAdapter.notifyDataSetChanged();
            updateEmptyState(false);
            hideLoadingView();
        }
        else
        {
            DebugLog.debug(TAG, "onQueryPlaybillListSuccess query current playbill by last channel id");
            hideLoadingView();
            // Otherwise this is the single-channel result for the last played channel, and only
            // its first playbill is used.
            if (!CollectionUtil.isEmpty(queryPlaybillListStcPropsResponse.getChannelPlaybills()))
            {
                // If a playbill is already held, only the playbill object is replaced. playbillId
                // and programId keep their previous values.
                if (currentPlaybill != null)
                {
                    DebugLog.debug(TAG, "don't start play right,just refresh playbill");
                    currentPlaybill = queryPlaybillListStcPropsResponse.getChannelPlaybills().get(0);
                }
                else
                {
                    currentPlaybill = queryPlaybillListStcPropsResponse.getChannelPlaybills().get(0);
                    if (currentPlaybill != null
                        && !CollectionUtil.isEmpty(currentPlaybill.getPlaybillLiteList())
                        && currentPlaybill.getPlaybillLiteList().get(0) != null)
                    {
                        playbillId = currentPlaybill.getPlaybillLiteList().get(0).getId();
                        // programId is taken only when the first program is not upcoming. Otherwise
                        // it is cleared, so onClick passes no program to the detail page.
                        if (!PlaybillTimeUtil.isUpcoming(currentPlaybill.getPlaybillLiteList().get(0)))
                        {
                            programId = playbillId;
                        }
                        else
                        {
                            programId = null;
                        }
                    }
                }
            }
            else
            {
                //no current playbill
                scrollToSavedPosition();
            }
        }
    }

    @Override
    public void refreshPlaybills(List<String> subjectIds, boolean isFirst)
    {
        //channel data changed, refresh on next query
        needRefreshData = true;
        DebugLog.debug(TAG, "notifyChannelDataChange,needRefreshData==" + needRefreshData);
        if (channelAdapter != null)
        {
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ChannelPlaybill getPlaybill(String channelId)
    {
        // Returns null before setupList has created the adapter.
        if (channelAdapter == null)
        {
            return null;
        }
        return channelAdapter.findPlaybillByChannelId(channelId);
    }

    // pull down to refresh the channel list
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        DebugLog.debug(TAG, "onPullUpToRefresh()");
        // A pull-down restarts at offset 0 with no start time. onLoadMore instead passes the
        // current NTP time and the saved offset, so pages continue from where setPlaybills left
        // them.
        offset = 0;
        queryPlaybillList2(null, null, 0, 2, "DefaultClientAllChannel");
    }

    // pull up to load more channels
    @Override
    public void onLoadMore(PullToRefreshBase refreshView)
    {
        DebugLog.debug(TAG, "onPullUpToRefresh()");
        queryPlaybillList2(Long.valueOf(NTPTime.queryNtpTime()), null, offset, 2, "DefaultClientAllChannel");
    }

    // enlarge the player layout to full screen
    @Override
    public void onCutvChange(boolean isCutv)
    {
        // Entering full screen swaps the cached screen sizes into the player layout. Example: 1080
        // by 1920 read in portrait gives a width of 1920 and a height of 1080. Pulling, scrolling
        // and the list are turned off so that only the player shows.
        if (isCutv && channelList != null)
        {
            FloatView.getInstance().closeFloatView(true);
            //transverse
            ViewGroup.LayoutParams lp = smallPlayerLayout.getLayoutParams();
            if (screenHeight <= 0 || screenWidth <= 0)
            {
                WindowManager windowManager = (WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
                screenHeight = windowManager.getDefaultDisplay().getHeight();
                screenWidth = windowManager.getDefaultDisplay().getWidth();
            }
            lp.width = screenHeight;
            lp.height = screenWidth;
            DebugLog.debug(TAG, "windowHeight ==" + screenHeight);
            smallPlayerLayout.setLayoutParams(lp);
            pullRefreshView.setPullRefreshEnabled(false);
            pullRefreshView.setPullLoadEnabled(false);
            channelList.setVisibility(View.GONE);
            if (noDataLayout != null)
            {
                noDataLayout.setVisibility(View.GONE);
            }
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setCanScroll(false);
        }
        // The activity receives orientation flag 0 while in full screen and 1 otherwise.
        if (getActivity() != null && getActivity() instanceof PhoneMainActivity)
        {
            ((PhoneMainActivity) getActivity()).setActivityOrientationFlag(isCutv ? 0 : 1);
        }
    }

    @Override
    public void onLockChange(boolean isLightsOff)
    {
        // Leaving full screen restores the list, or the no-data view when there is no data, sets
        // the player back to its small-screen height, re-enables pulling according to isLoadMore,
        // and scrolls to offset 20.
        if (!isLightsOff && channelList != null)
        {
            if (noDataLayout != null && CollectionUtil.isEmpty(channelPlaybills))
            {
                //empty
                noDataLayout.setVisibility(View.VISIBLE);
                channelList.setVisibility(View.GONE);
            }
            else
            {
                channelList.setVisibility(View.VISIBLE);
            }
            channelList.setFocusable(false);
            ViewGroup.LayoutParams lp = smallPlayerLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = OTTSDK.getApplicationContext().getResources()
                .getDimensionPixelOffset(R.dimen.player_smallscreen_203dp);
            DebugLog.debug(TAG, "onAfterScreenChange");
            smallPlayerLayout.setLayoutParams(lp);
            pullRefreshView.setPullRefreshEnabled(true);
            pullRefreshView.setPullLoadEnabled(isLoadMore);
            scrollView.smoothScrollTo(0, 20);

            scrollView.setVerticalScrollBarEnabled(true);
            scrollView.setCanScroll(true);
        }
        if (getActivity() != null && getActivity() instanceof PhoneMainActivity)
        {
            ((PhoneMainActivity) getActivity()).setActivityOrientationFlag(isLightsOff ? 0 : 1);
        }
    }

    @Override
    public void setPlaybills(List<ChannelPlaybill> playbills, boolean isLoadMore2, int offset2)
    {
        // Playbills are appended, so pages from pull-up loading accumulate. refreshRequested
        // becomes true once any item is present, and isLoadMore and offset are stored for the next
        // onLoadMore.
        super.setPlaybills(playbills, isLoadMore2, offset2);
        //add the data after pull to load
        this.channelPlaybills.addAll(playbills);
        refreshRequested = !CollectionUtil.isEmpty(this.channelPlaybills);
        isLoadMore = isLoadMore2;
        offset = offset2;
    }

    /**
     * restore scroll position
     */
    private void scrollToSavedPosition()
    {
        // Restores the offset only when there is no small player layout and the content has been
        // inflated.
        if (smallPlayerLayout == null && contentLayout != null)
        {
            DebugLog.error(TAG, "KPI initPlayView");
            if (scrollView != null)
            {
                scrollView.scrollTo(0, scrollY);
            }
        }
    }

    /**
     * restore the pendingWatchingOn program
     */
    private void restoreWatchingOnProgram()
    {
        // One-shot. The pending flag is consumed even when no query starts. With no last played
        // channel, a playbill is picked from the current subject instead.
        if (pendingWatchingOn)
        {
            getLastPlayInfo();
            pendingWatchingOn = false;
            if (TextUtils.isEmpty(lastPlayKey))
            {
                DebugLog.info(TAG, "setPlayProgramFromWatchingOn");
                currentPlaybill = ChannelRequestUtil.pickChannelPlaybill(currentSubject);
            }
        }
    }

    private void resizeListHeight()
    {
        // list height fits all items plus half of the navigation bar height
        ViewGroup.LayoutParams params = channelList.getLayoutParams();
        // Example: an item height of 100 px and 12 channels give 1200. A real screen height of
        // 2340 and a display height of 2200 add (2340 - 2200) / 2 = 70, for 1270. The division is
        // integer.
        listHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.what_on_item_height)
            * channelPlaybills.size();
        params.height = listHeight + (getScreenHeight(OTTSDK.getApplicationContext()) - getDisplayHeight(OTTSDK.getApplicationContext()))
            / 2;
        channelList.setLayoutParams(params);
    }


    private int getScreenHeight(Context context)
    {
        WindowManager wm = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();

        // getRealMetrics, from API 17, includes system decoration areas, while getDisplayHeight
        // uses getMetrics. On older versions both return the same value, so the extra height in
        // resizeListHeight is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            display.getRealMetrics(displayMetrics);
        }
        else
        {
            display.getMetrics(displayMetrics);
        }

        return displayMetrics.heightPixels;

    }

    private int getDisplayHeight(Context context)
    {
        WindowManager wm = (WindowManager) context
            .getSystemService(context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();

        display.getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Opens channel detail for the held playbill's channel. programId is null when the
            // first programme was upcoming. Nothing happens until the single-channel query has
            // filled currentPlaybill.
            case R.id.channel_program_layout:
                //播放节目+频道详情
                if (null == currentPlaybill || null == currentPlaybill.getChannelDetail())
                {
                    DebugLog.info(TAG, "channelPlaybill or channelDetail is null");
                    return;
                }
                String from1 = TvHomeWhatOnFragment.class.getSimpleName();
                String to1 = ChannelDetailActivity.class.getSimpleName();
                Intent intent = new Intent();
                intent.putExtra("subjectId", subjectId);
                intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
                intent.putExtra("hasBottomTab", true);
                intent.putExtra("ChannelId", currentPlaybill.getChannelDetail().getId());
                intent.putExtra("ProgramId", programId);
                intent.putExtra("recommend_id", recommendActionId);
                intent.putExtra("recommend_entrance", recommendEntrance);
                startActivity(intent);
                // report UBD
                SwitchPage switchPage1 = new SwitchPage();
                switchPage1.setPageFrom(from1);
                switchPage1.setPageTo(to1);
                // The stay time is sent in whole seconds, truncated. Example: 65400 ms becomes
                // "65".
                long stime1 = System.currentTimeMillis() - pageStartTime;
                switchPage1.setStayTime(String.valueOf(stime1 / 1000));
                MsaUBD.getInstance().recordBehavior(switchPage1);
                DebugLog.info(TAG, "[PAGE_SWITCH]", from1, to1);
                break;
            // Tapping the no-data view shows loading and reloads from the first page.
            case R.id.new_tv_home_no_data_layout:
                //no data layout click to refresh data
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
        MsaAccessResponse<? extends BaseResponse> response)
    {
        // Every interface request and response is forwarded to the SQM reporter.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        DebugLog.debug(TAG, "onStop");
    }

    /**
     * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS while the fragment is visible. The reasons
     * homekey, recentapps and lock mark the app as backgrounded, and any other reason is ignored.
     * onResume clears the flag.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver()
    {
        String homeKeyName = "homekey";

        String recentAppsName = "recentapps";

        String lockName = "lock";

        String strReason = "reason";

        @SuppressLint("InlinedApi")
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            DebugLog.debug(TAG, "action == " + action + "isVisibleToUser" + visibleToUser);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                && visibleToUser)
            {
                String reason = IntentMining.getStringExtra(intent, strReason);
                DebugLog.debug(TAG, "homeKeyEventReceiver reason == " + reason);
                if ((homeKeyName.equals(reason)) || (recentAppsName.equals(reason))
                    || (lockName.equals(reason)))
                {
                    // app goes to background
                    appInBackground = true;
                }
            }
        }
    };

    /**
     * Called on every setCurrentSubject. The receiver is unregistered only in onDestroy.
     */
    protected void registerHomeKeyReceiver()
    {
        DebugLog.debug(TAG, "register homeKeyEventReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The inherited live TV receiver is registered first, then this fragment's home-key
        // receiver with the application context.
        registerLiveTvReceiver();
        OTTApplication.getInstance().registerReceiver(homeKeyReceiver, filter);
    }

}
