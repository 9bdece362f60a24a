/*
 * Drives the live TV home screen: a tab bar of channel subjects above a pager of per-subject
 * pages, with search, VR, guide and ad views around them. Data arrives through asynchronous
 * callbacks, where a channel subject list and a recommendation response must both be held before
 * loadSubjects builds the subject list, and a paged playbill query, tracked by offset and
 * isLoadMore, fills channelPlaybills. Two flags, loadData and isChannelPlaybillFinished, gate
 * hiding the loading view, and setupPager only builds an adapter once loadData is set and subjects
 * exist. Lifecycle events (resume, hidden change, orientation change, home refresh, channel update
 * broadcasts) decide when to clear state with resetAndReload and re-query. A weakly referenced
 * handler, posted 6666 ms after resume or hidden change, restarts the online heartbeat while
 * channel info is not cached and no refresh has been requested.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ads.AdsViewLoader;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.tvguide.adapter.LiveTvPagerAdapter;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.tabbar.VODHorizontalScrollTabBar;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.synchysis.request.QueryOTTLiveTVHomeDataRequest;
import com.huawei.ott.model.synchysis.response.QueryOTTLiveTVHomeDataResponse;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.SubjectSubjectList;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelSubjectListRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.BatchQueryChannelSubjectListResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.ads.view.SmallImageAdsView;
import com.huawei.ott.module.tv.broadcast.BroadcastActionHandler;
import com.huawei.ott.module.tv.broadcast.LiveTVBroadcastReceiver;
import com.huawei.ott.module.tv.view.loading.TVLoadingFloatView;
import com.huawei.ott.module.tv.view.viewpager.NoScrollViewPager;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.AccessInitParam;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.access.dispatch.OnlineHeartbeatService;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import nl.tmobiletv.vinson.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 电视列表Home主界面
 */
public class NewTVHomeFragment extends BaseListFragment implements VODHorizontalScrollTabBar.OnTabSelectListener,
    ViewPager.OnPageChangeListener, View.OnClickListener
{
    private static final String TAG = NewTVHomeFragment.class.getSimpleName();
    
    /**
     * Holds the fragment only through a WeakReference, so a pending delayed message does not keep
     * a destroyed fragment reachable; every message, whatever its what value, runs the same
     * heartbeat check.
     */
    private static class NewTVHomeHandler extends Handler
    {
        
        private WeakReference<NewTVHomeFragment> fragmentRef;
        
        NewTVHomeHandler(NewTVHomeFragment newTVHomeFragment)
        {
            fragmentRef = new WeakReference<NewTVHomeFragment>(newTVHomeFragment);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            NewTVHomeFragment fragment = null;
            if (fragmentRef != null)
            {
                fragment = fragmentRef.get();
                // The fragment may already have been collected by the time the delayed message
                // runs; nothing is done then.
                if (fragment == null)
                {
                    return;
                }
                boolean needReStartOnlineHeartbeat = false;
                // 频道信息未缓存且未请求过数据时，重新启动在线心跳
                if (!fragment.isRequestDataRefresh && !ChannelDetailTool.getInstance().isCacheAllChannelInfo())
                {
                    needReStartOnlineHeartbeat = true;
                }
                DebugLog.debug(TAG,
                    "isRequestDataRefresh:" + fragment.isRequestDataRefresh + ",isCacheAllChannelInfo:"
                        + ChannelDetailTool.getInstance().isCacheAllChannelInfo());
                if (needReStartOnlineHeartbeat)
                {
                    AccessInitParam param = MsaAccess.getInstance().getAccessInitParam();
                    
                    DebugLog.debug(TAG,
                        ">>>>>>>channelInfo = null ,reTryDataRefresh >> startOnlineHeartbeat,serverUrl:"
                            + (null != param && !TextUtils.isEmpty(param.getServerURL())));
                    // Without an access parameter or with an empty server URL the heartbeat is
                    // never started, even when a restart is needed.
                    if ((null != param && !TextUtils.isEmpty(param.getServerURL())))
                    {
                        // While the login page is on top the heartbeat is not restarted; the next
                        // resume or hidden change posts the check again.
                        if (fragment.isLoginPageTop())
                        {
                            DebugLog.debug(TAG, ">>>>>>>>>NewTVHomeFragment,isTopActivity>>>>LoginActivity");
                            return;
                        }
                        OnlineHeartbeatService.getInstance().startOnlineHeartbeat();
                    }
                }
            }
        }
    }
    
    /**
     * Tab titles come from tabTitles and are kept in the same order as subjectList, so a tab index
     * is also a pager index.
     */
    @BindView(R.id.tv_home_subject_select)
    VODHorizontalScrollTabBar subjectSelectTabBar;
    
    ImageViewExt searchImageView;
    
    ImageViewExt vrImageView;
    
    NoScrollViewPager channelViewPager;
    
    RelativeLayoutExt stateBarLayout;
    
    RelativeLayoutExt subjectSelectLayout;
    
    TVLoadingFloatView loadingView;
    
    SmallImageAdsView adsView;
    
    /**
     * Replaced by a new instance on every setupPager call, so references to it taken elsewhere can
     * go stale.
     */
    private LiveTvPagerAdapter pagerAdapter;
    
    /**
     * After buildSubjectTabs, entry i is the title of subjectList entry i, including the inserted
     * favorites entry.
     */
    private List<String> tabTitles = new ArrayList<String>();
    
    /**
     * Index of the selected tab and page; onQueryPlaybillListSuccess also reads it to decide
     * whether to mark playbills finished and whether to keep the returned playbills.
     */
    private int currentTabIndex = 0;
    
    // 当前Fragment是否处于隐藏状态
    private boolean hiddenFlag = true;
    
    private RelativeLayoutExt noDataLayout;
    
    /**
     * Set true once the subject request has finished, whether it succeeded or failed; setupPager
     * and hideLoadingIfReady both require it.
     */
    private boolean loadData = false;
    
    /**
     * Set true once the playbill query has finished or failed; the loading view waits on it
     * together with loadData.
     */
    private boolean isChannelPlaybillFinished = false;
    
    /**
     * True once subject tabs were built; onChannelUpdate then marks existing pages for refresh
     * instead of reloading the whole screen.
     */
    private boolean isRequestAllData = false;
    
    /**
     * True once a full reload has been started; while it stays false the handler may restart the
     * heartbeat and onChannelUpdate may trigger the first reload. updateContentState clears it on
     * an empty result, and onLiveTVHomeSuccess clears it when channel info is not cached.
     */
    private boolean isRequestDataRefresh = false;
    
    /**
     * Created with the fragment itself; onDestroy removes all of its messages.
     */
    private NewTVHomeHandler handler = new NewTVHomeHandler(this);
    
    /**
     * Set in setupView and used only to find the no-data ViewStub; until then ensureNoDataLayout
     * cannot inflate it.
     */
    private View contentRootView;
    
    private NoDataView noDataView;
    
    private RelativeLayout tvGuideLayout;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_new_tv_home;
    }
    
    /**
     * Only clears state and hides content; each caller follows it with refreshData and
     * queryPlaybillList2, so the pager starts again from an empty subject list and offset 0.
     */
    private void resetAndReload()
    {
        // Drops the pending heartbeat check without posting a new one; it comes back only on the
        // next resume or hidden change.
        handler.removeMessages(0);
        loadData = false;
        isChannelPlaybillFinished = false;
        isLoadMore = false;
        channelPlaybills.clear();
        offset = 0;
        channelSubjectResponse = null;
        recommendContentResponse = null;
        subjectList.clear();
        tabTitles.clear();
        if (pagerAdapter != null)
        {
            // The old adapter is emptied by handing it the freshly cleared subjectList before
            // setupPager later builds a new one.
            pagerAdapter.reset();
            pagerAdapter.addSubjects(subjectList);
        }
        // Touches the pager without a null check, so this must only run after bindViews has filled
        // the view fields.
        channelViewPager.removeAllViews();
        channelViewPager.setVisibility(View.GONE);
        subjectSelectTabBar.setVisibility(View.GONE);
        currentTabIndex = 0;
        updateVrVisibility();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG, "onViewCreated");
        
        // Must come first: every view field used below stays null until bindViews runs.
        bindViews(view);
        AdsViewLoader.getInstance().requestSmallAd(adsView, "00200204");
        StatusBarUtil.applyStatusBarHeightWithColor(OTTApplication.getInstance(), stateBarLayout);
        updateVrVisibility();
        bindClickListeners();
        loadingView.setVisibility(View.VISIBLE);
        
        // With channel info already cached the reload starts at once and isRequestDataRefresh
        // blocks the heartbeat restart; otherwise the loading view stays up until a channel update
        // broadcast or a later lifecycle event starts the reload.
        if (ChannelDetailTool.getInstance().isCacheAllChannelInfo())
        {
            isRequestDataRefresh = true;
            refreshData();
        }
    }
    
    @Override
    protected void onHomeRefresh(){
        super.onHomeRefresh();
        // Runs only while the fragment reports itself visible to the user; a hidden home page
        // keeps its current data.
        if (getUserVisibleHint()){
            resetAndReload();
            if (loadingView != null){
                loadingView.setVisibility(View.VISIBLE);
            }
            refreshData();
            // offset was reset to 0 by resetAndReload, so the playbill query starts from the first
            // page.
            queryPlaybillList2(NTPTime.queryNtpTime(), null, offset, 2, "DefaultClientAllChannel");
        }
    }
    
    /**
     * Hides the loading view only when both the subject data and the playbills are done; for
     * example a subject response arriving first leaves the spinner up until a playbill callback
     * sets isChannelPlaybillFinished.
     */
    private void hideLoadingIfReady()
    {
        if (loadData && isChannelPlaybillFinished)
        {
            if (loadingView != null)
            {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
    
    private void bindClickListeners()
    {
        searchImageView.setOnClickListener(this);
        vrImageView.setOnClickListener(this);
    }
    
    /**
     * Inflates the no-data ViewStub lazily and only once, since a ViewStub can be inflated a
     * single time; returns early if already inflated or if setupView has not supplied the root
     * view yet.
     */
    private void ensureNoDataLayout()
    {
        if (noDataLayout != null || contentRootView == null)
        {
            return;
        }

        ViewStub stub = (ViewStub)contentRootView.findViewById(R.id.stub_tv_home_no_data_layout);
        noDataLayout = (RelativeLayoutExt)stub.inflate().findViewById(R.id.new_tv_home_no_data_layout);
        noDataView = (NoDataView)noDataLayout.findViewById(R.id.no_data_view);
        // A click anywhere on the no-data layout is handled in onClick as a retry.
        noDataLayout.setOnClickListener(this);
        adjustNoDataPadding();
    }
    
    @Override
    public void onException(String type, Exception exception, BaseRequest request, String tag)
    {
        // Dispatches on the type of the failed request, since each request feeds a different part
        // of the screen.
        super.onException(type, exception, request, tag);
        
        if (request instanceof BatchQueryChannelSubjectListRequest
            || request instanceof QueryRecommendContentRequest)
        {
            // A failed subject or recommendation request clears both cached responses, so the next
            // attempt must receive both again before loadSubjects runs; loadData is not set here,
            // so the loading view is hidden directly instead of through hideLoadingIfReady.
            needRefreshData = false;
            DebugLog.debug(TAG, "onException,needRefreshData==" + needRefreshData);
            updateContentState();
            this.channelSubjectResponse = null;
            this.recommendContentResponse = null;
            if (loadingView != null)
            {
                loadingView.setVisibility(View.GONE);
            }
        }
        else if (request instanceof QueryOTTLiveTVHomeDataRequest)
        {
            // A failed home data request counts as finished, so the spinner can go once the
            // playbill query is done too.
            loadData = true;
            needRefreshData = false;
            DebugLog.debug(TAG, "onException,needRefreshData==" + needRefreshData);
            updateContentState();
            hideLoadingIfReady();
        }
        else if (request instanceof QueryPlaybillListStcPropsRequest)
        {
            // A failed playbill query also counts as finished so the spinner does not wait
            // forever; the pager is built with whatever playbills are held.
            isChannelPlaybillFinished = true;
            setupPager(currentTabIndex);
            hideLoadingIfReady();
        }
    }
    
    /**
     * Runs the reset and requests through runOnUiThread so the view changes happen on the main
     * thread; does nothing when the activity is gone or finishing.
     */
    private void refreshChannelData()
    {
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                resetAndReload();
                if (null != loadingView)
                {
                    loadingView.setVisibility(View.VISIBLE);
                }
                refreshData();
                queryPlaybillList2(NTPTime.queryNtpTime(), null, offset, 2, "DefaultClientAllChannel");
            }
        });
    }
    
    /**
     * Chooses between the failure placeholder and the content from subjectList alone; callers set
     * loadData and fill subjectList before calling it.
     */
    private void updateContentState()
    {
        if (CollectionUtil.isEmpty(subjectList))
        {
            // An empty result means no usable refresh happened, so clearing the flag lets the
            // handler restart the heartbeat and lets onChannelUpdate reload again.
            isRequestDataRefresh = false;
            ensureNoDataLayout();
            if (noDataLayout != null && noDataView != null)
            {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(),
                    R.drawable.special_body));
                noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.failed_to_load));
                
                return;
            }
            // Reached only when the no-data layout could not be inflated because contentRootView
            // was still null.
            DebugLog.debug(TAG, "noDataLayout is null");
        }
        else
        {
            if (noDataLayout != null)
            {
                noDataLayout.setVisibility(View.GONE);
            }
            if (channelViewPager != null)
            {
                channelViewPager.setVisibility(View.VISIBLE);
            }
            ChannelDetailTool.getInstance().isCacheAllChannelInfo();
            subjectSelectTabBar.setVisibility(View.VISIBLE);
            subjectSelectLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Places the no-data view 20 percent down the area left between status bar, page header and
     * bottom tab bar. Example: screen 1920, status bar 72, header 144, tab bar 168 gives 1536, 20
     * percent is 307.2, cut to 307, so top padding is 144 + 307 = 451.
     */
    private void adjustNoDataPadding()
    {
        int pageNavHeight =
            OTTApplication.getInstance()
                .getResources()
                .getDimensionPixelOffset(R.dimen.page_navigate_height);
        int bottomTabHeight =
            OTTApplication.getInstance()
                .getResources()
                .getDimensionPixelOffset(R.dimen.tabbar_main_bottom_height);
        int statusBarHeight = 0;
        // Looks up the platform status bar dimension by name; if it is not found the status bar
        // height stays 0 and the placeholder sits slightly lower.
        int resourceId =
            OTTApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight =
                OTTApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        double totalHeight =
            (float)(DensityUtil.getScreenHeight(OTTApplication.getInstance())
                - statusBarHeight
                - pageNavHeight
                - bottomTabHeight);
        noDataLayout.setPadding(0, pageNavHeight + (int)(totalHeight * 0.2), 0, 0);
    }
    
    private void updateVrVisibility()
    {
        // Read again after each reset, so a change to the VR setting shows up on the next reload.
        if (AppConfig.getInstance().isVrEnabled())
        {
            vrImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            vrImageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Binds every view except the tab bar by id; these casts fail if the layout ids point at views
     * of other types.
     */
    private void bindViews(View view)
    {
        searchImageView = (ImageViewExt)view.findViewById(R.id.image_view_search);
        vrImageView = (ImageViewExt)view.findViewById(R.id.image_view_vr);
        channelViewPager = (NoScrollViewPager)view.findViewById(R.id.view_pager_tv_home);
        stateBarLayout = (RelativeLayoutExt)view.findViewById(R.id.layout_tv_home_state_bar);
        subjectSelectLayout = (RelativeLayoutExt)view.findViewById(R.id.tv_home_subject_select_layout);
        loadingView = (TVLoadingFloatView)view.findViewById(R.id.loadingFloatView);
        adsView = (SmallImageAdsView)view.findViewById(R.id.tv_home_ads_view);
        tvGuideLayout = (RelativeLayout)view.findViewById(R.id.step_tvguide_linear);
        // The guide layout opens PadTVGuideActivity; onPageSelected makes it visible once a page
        // is selected.
        tvGuideLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getContext(), PadTVGuideActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }
    
    /**
     * Rebuilds the pager from scratch with a new adapter on each call, passing it the current
     * playbills, isLoadMore and offset as the selected index, then the subjects, and finally jumps
     * to cur. It does nothing until loadData is true and subjectList has entries, so callers from
     * either request path can call it freely.
     */
    private void setupPager(int cur)
    {
        if (loadData && !CollectionUtil.isEmpty(subjectList))
        {
            channelViewPager.removeAllViews();
            try
            {
                pagerAdapter = new LiveTvPagerAdapter(getChildFragmentManager(), channelViewPager);
                channelViewPager.setAdapter(pagerAdapter);
                pagerAdapter.setChannelPlaybills(channelPlaybills);
                pagerAdapter.setUseNowPlaying(isLoadMore);
                pagerAdapter.setSelectedIndex(offset);
                pagerAdapter.addSubjects(subjectList);
                // Keeps one page on each side of the current one alive.
                channelViewPager.setOffscreenPageLimit(1);
                channelViewPager.addOnPageChangeListener(this);
                channelViewPager.setCurrentItem(cur);
            }
            catch (Exception e)
            {
                DebugLog.debug(TAG, e.getMessage());
            }
        }
        else
        {
            DebugLog.debug(TAG, "queryOTTLiveTVHomeDataComplete == " + loadData
                + "queryPlaybillListComplete == " + isChannelPlaybillFinished);
        }
    }
    
    /**
     * Shows the server message, then marks subject loading finished with whatever subjectList
     * holds; with an empty list updateContentState shows the failure placeholder.
     */
    @Override
    public void onBatchQueryChannelSubjectListFail(ErrorMessage error, BatchQueryChannelSubjectListResponse response,
        BatchQueryChannelSubjectListRequest mReq, String tag)
    {
        ToastManager.showToast(error.getMessage());
        needRefreshData = false;
        DebugLog.debug(TAG, "onBatchQueryChannelSubjectListFail,needRefreshData==" + needRefreshData);
        loadData = true;
        this.channelSubjectResponse = null;
        this.recommendContentResponse = null;
        //设置异常UI
        updateContentState();
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Subjects need both the channel subject list and the recommendation response; whichever
     * callback arrives second calls loadSubjects, so their order does not matter.
     */
    @Override
    public void onBatchQueryChannelSubjectListSuccess(BatchQueryChannelSubjectListResponse response,
        BatchQueryChannelSubjectListRequest mReq, String tag)
    {
        this.channelSubjectResponse = response;
        if (this.recommendContentResponse != null)
        {
            loadSubjects(this.channelSubjectResponse.getSubjectsLists());
        }
    }
    
    /**
     * Returns null until setupPager has created an adapter.
     */
    public Fragment getCurrentPageFragment()
    {
        if (pagerAdapter != null)
        {
            return pagerAdapter.getItem(currentTabIndex);
        }
        return null;
    }
    
    /**
     * Becoming visible flags a refresh, which onResume, onHiddenChanged or onConfigurationChanged
     * then act on; becoming invisible cancels a pending one.
     */
    @Override
    public void setVisibleToUser(boolean isVisibleToUser)
    {
        DebugLog.info(TAG, "setUpdateFlag" + isVisibleToUser);
        this.needRefreshData = isVisibleToUser;
        DebugLog.debug(TAG, "setUpdateFlag,needRefreshData==" + this.needRefreshData);
        super.setVisibleToUser(isVisibleToUser);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Removing first keeps at most one heartbeat check pending, restarting its 6666 ms delay
        // on each resume.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 6666L);
        // Reloads only while the fragment is shown (hiddenFlag false), when a refresh is flagged
        // or cached channel info has not been loaded yet. It also requires
        // isPortrait() to return true.
        if ((needRefreshData || (!isRequestDataRefresh && ChannelDetailTool.getInstance().isCacheAllChannelInfo()))
            && !hiddenFlag)
        {
            // In landscape no reload happens here and needRefreshData stays set, so the portrait
            // branch of onConfigurationChanged can run it later.
            if(isPortrait()){
                resetAndReload();
                if (null != loadingView)
                {
                    loadingView.setVisibility(View.VISIBLE);
                }
                refreshData();
                queryPlaybillList2(NTPTime.queryNtpTime(), null, offset, 2, "DefaultClientAllChannel");
            }
        }
    }
    
    /**
     * Keeps the tab bar in step with the pager; repeated selection of the same page does nothing.
     */
    private void updateSelectedTab(int position)
    {
        if (position == currentTabIndex)
        {
            return;
        }
        
        currentTabIndex = position;
        subjectSelectTabBar.setSelection(currentTabIndex);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        DebugLog.info(TAG, "onPause");
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        DebugLog.info(TAG, "onStop");
    }
    
    /**
     * The no-data retry clears both cached responses and the channel list response, so the reload
     * goes through the same two-response join as a first load.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.image_view_search:
                onClickSearch();
                break;
            case R.id.image_view_vr:
                // Passes pageStartTime from the base class along to the VR activity.
                PlaybackUtils.startVrActivity(getActivity(), pageStartTime);
                break;
            case R.id.new_tv_home_no_data_layout:
                noDataView.setVisibility(View.GONE);
                loadData = false;
                isChannelPlaybillFinished = false;
                recommendContentResponse = null;
                channelSubjectResponse = null;
                channelListBySubjectResponse = null;
                loadingView.setVisibility(View.VISIBLE);
                refreshData();
                
                // Playbills are only queried again when none are held; otherwise the existing ones
                // are reused.
                if (CollectionUtil.isEmpty(channelPlaybills))
                {
                    queryPlaybillList2(NTPTime.queryNtpTime(), null, offset, 2, "DefaultClientAllChannel");
                }
            
            default:
                break;
        }
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the header, tab bar and ad and locks pager swiping, leaving the current
        // page on screen alone.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (null != stateBarLayout)
            {
                stateBarLayout.setVisibility(View.GONE);
                subjectSelectLayout.setVisibility(View.GONE);
            }
            adsView.setVisibility(View.GONE);
            channelViewPager.setNoScroll(true);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // The ad comes back in portrait only if the user has not closed it.
            if (!adsView.isClosed())
            {
                adsView.setVisibility(View.VISIBLE);
            }
            if (null != stateBarLayout)
            {
                stateBarLayout.setVisibility(View.VISIBLE);
                subjectSelectLayout.setVisibility(View.VISIBLE);
            }
            // In portrait, swiping is re-enabled, and a pending refresh while shown reloads
            // everything.
            if (needRefreshData && !hiddenFlag)
            {
                channelViewPager.setNoScroll(false);
                resetAndReload();
                if (null != loadingView)
                {
                    loadingView.setVisibility(View.VISIBLE);
                }
                refreshData();
                queryPlaybillList2(NTPTime.queryNtpTime(), null, offset, 2, "DefaultClientAllChannel");
            }
            else
            {
                channelViewPager.setNoScroll(false);
            }
        }
    }
    
    /**
     * Registers the channel update receiver as soon as the view is set up; the tab bar stays
     * hidden until subjects are built.
     */
    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");
        contentRootView = view;
        registerChannelUpdateReceiver();
        //默认不显示内容
        subjectSelectTabBar.setVisibility(View.GONE);
    }
    
    /**
     * Only when scrolling settles does the tab bar scroll to the current page, so a drag does not
     * move it repeatedly.
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {
        switch (state)
        {
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                subjectSelectTabBar.scrollToTab(channelViewPager.getCurrentItem());
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Forwards the drag offsets so the tab bar indicator follows the finger.
        subjectSelectTabBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
    
    @Override
    public void onPageSelected(int position)
    {
        // currentTabIndex is updated here, so tab clicks and swipes both go through this path.
        updateSelectedTab(position);
        tvGuideLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts the first load before any view exists; offset and isRequestAllData begin from a
        // clean state.
        offset = 0;
        isRequestAllData = false;
        
        refreshData();
    }
    
    /**
     * Builds the subject list from the channel subject response and the held recommendation
     * response; both callers check recommendContentResponse first, so it is not null here. An
     * empty list goes straight to the failure placeholder.
     */
    public void loadSubjects(List<SubjectSubjectList> subjectsLists)
    {
        if (CollectionUtil.isEmpty(subjectsLists))
        {
            DebugLog.info(TAG, "setTvHomeList is null");
            needRefreshData = false;
            DebugLog.debug(TAG, "setTvHomeList,needRefreshData==" + needRefreshData);
            loadData = true;
            updateContentState();
            if (loadingView != null)
            {
                loadingView.setVisibility(View.GONE);
            }
            return;
        }
        
        // The first entry built is the recommendation page with id "-1", holding the first
        // recommendation's channel playbills; because of that id buildSubjectTabs titles its tab
        // with the all_channels string and places favorites relative to it.
        List<LiveTVHomeSubject> tvHomeList = new ArrayList<LiveTVHomeSubject>();
        
        String liveTvHomeSubjectIds = ProgramRequests.getLiveTvHomeSubjectIds();
        
        String actionId = recommendContentResponse.getRecmActionId();
        
        List<RecmContents> recmContents = recommendContentResponse.getRecmContents();
        List<ChannelPlaybill> channelPlaybillRecommendList = null;
        List<ChannelPlaybill> channelPlaybillTopHitsList = null;
        // With no recommendation contents the recommendation page gets a null playbill list.
        if (!CollectionUtil.isEmpty(recmContents))
        {
            channelPlaybillRecommendList = recmContents.get(0).getRecommendChannelPlaybillList();
            
            if (recmContents.size() > 1)
            {
                channelPlaybillTopHitsList = recmContents.get(1).getRecommendChannelPlaybillList();
            }
        }
        // 添加”现在正在播放“请求类型(推荐)
        String subjectId = "-1";
        String subjectName = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.what_is_going_on);
        createSubject(subjectId, subjectName, actionId, channelPlaybillRecommendList, tvHomeList);
        
        for (SubjectSubjectList subjectInfo : subjectsLists)
        {
            //包含所有频道的时候，需要对其子类进行添加
            if (TextUtils.equals("-1", liveTvHomeSubjectIds))
            {
                
                List<Subject> subjects = subjectInfo.getSubSubjectList();
                for (Subject subject : subjects)
                {
                    createSubject(subject.getId(), subject.getName(), actionId, null, tvHomeList);
                }
                
            }
            else
            {
                Subject subject = subjectInfo.getSubject();
                createSubject(subject.getId(), subject.getName(), actionId, null, tvHomeList);
            }
            
        }
        refreshSubjects(tvHomeList);
    }
    
    /**
     * Ignores clicks on the current tab and fast double clicks; a neighbouring tab slides into
     * view, while a farther one is shown at once. Example: from tab 0, tab 1 animates but tab 3
     * jumps; currentTabIndex itself changes later in onPageSelected.
     */
    @Override
    public void onItemClick(View view, int position, long id)
    {
        DebugLog.info(TAG, "onItemClick,position: " + position + " ,currentPosition: " + currentTabIndex);
        if (position == currentTabIndex||com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil.isFastDoubleClick())
        {
            return;
        }
        subjectSelectTabBar.setSelection(position);
        int flag = Math.abs(currentTabIndex - position);
        if (flag == 1)
        {
            channelViewPager.setCurrentItem(position, true);
        }
        else
        {
            channelViewPager.setCurrentItem(position, false);
        }
    }
    
    /**
     * Turns subjectList into tab titles, inserts a favorites subject and then builds the pager at
     * cur; it grows subjectList by one, so it must run once per fresh list.
     */
    private void buildSubjectTabs(int cur)
    {
        if (CollectionUtil.isEmpty(subjectList))
        {
            DebugLog.debug(TAG, "tvHomeList is null");
            return;
        }
        tabTitles.clear();
        
        boolean hasAllChannelSubject = false;
        
        for (int i = 0; i < subjectList.size(); i++)
        {
            // 列表项可能为null
            if (subjectList.get(i) ==null)
            {
                subjectList.remove(i);
                i--;
                continue;
            }
            LiveTVHomeSubject LiveTVHome = subjectList.get(i);
            String tabTitlte = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.tips_unknown);
            if (LiveTVHome != null)
            {
                if ("-1".equals(LiveTVHome.getId()))
                {
                    tabTitlte = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_channels);
                    hasAllChannelSubject = true;
                }
                else
                {
                    tabTitlte = LiveTVHome.getName();
                }
            }
            tabTitles.add(tabTitlte);
        }

        LiveTVHomeSubject openTVChannelSubject = new LiveTVHomeSubject();
        //收藏频道
        openTVChannelSubject.setId("DefaultClientFavoriteChannel");
        openTVChannelSubject.setName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
            R.string.favorites));

        //包含所有频道时，按profile决定插入位置
        if (hasAllChannelSubject)
        {
            
            //若默认用户，插入到第一个
            if (isDefaultProfile(SessionService.getInstance().getSession().getProfile()))
            {
                subjectList.add(0, openTVChannelSubject);
                tabTitles.add(0, StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.favorites));
            }
            else
            {
                subjectList.add(1, openTVChannelSubject);
                tabTitles.add(1, StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.favorites));
            }
        }
        else
        {
            subjectList.add(0, openTVChannelSubject);
            tabTitles.add(0, StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.favorites));
        }
        subjectSelectTabBar.setVODList(tabTitles);
        subjectSelectTabBar.setSelection(cur);
        subjectSelectTabBar.setOnItemClickListener(this);
        
        setupPager(cur);
    }

    /**
     * Returns true for any profile, null included, so onQueryPlaybillListSuccess keeps playbills
     * only when tab 1 is selected.
     */
    private boolean isDefaultProfile(Profile profile)
    {
        //始终按默认profile处理
        return true;
    }
    
    /**
     * Replaces subjectList with the new entries, builds tabs and pager and hides the loading view
     * directly, without waiting for the playbill query.
     */
    private void refreshSubjects(List<LiveTVHomeSubject> tvHomeList)
    {
        needRefreshData = false;
        DebugLog.debug(TAG, "refreshLiveHomeWhenSuccessed,needRefreshData==" + needRefreshData);
        loadData = true;
        
        subjectList.clear();
        if (!CollectionUtil.isEmpty(tvHomeList))
        {
            subjectList.addAll(tvHomeList);
        }
        
        updateContentState();
        
        ChannelDetailTool.getInstance().isCacheAllChannelInfo();
        isRequestAllData = true;
        buildSubjectTabs(currentTabIndex);
        setupPager(currentTabIndex);
        subjectSelectTabBar.setVisibility(View.VISIBLE);
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
    }
    
    // 初次加载时,更新整个页面(TabBar + Fragment)
    @Override
    public void onLiveTVHomeSuccess(QueryOTTLiveTVHomeDataResponse response, QueryOTTLiveTVHomeDataRequest mReq,
        String tag)
    {
        // Loads subjects from the home data response; tabs are built only when all channel info is
        // already cached.
        super.onLiveTVHomeSuccess(response, mReq, tag);
        needRefreshData = false;
        DebugLog.debug(TAG, "onLiveTVHomeSuccess,needRefreshData==" + needRefreshData);
        loadData = true;
        subjectList.clear();
        
        if (!CollectionUtil.isEmpty(response.getLiveTVHomeSubjectList()))
        {
            subjectList.addAll(response.getLiveTVHomeSubjectList());
        }
        
        updateContentState();
        
        if (ChannelDetailTool.getInstance().isCacheAllChannelInfo())
        {
            isRequestAllData = true;
            buildSubjectTabs(currentTabIndex);
            setupPager(currentTabIndex);
            hideLoadingIfReady();
            subjectSelectTabBar.setVisibility(View.VISIBLE);
        }
        else
        {
            // Without cached channel info the flag is cleared so the heartbeat check or the next
            // channel update can start the reload.
            isRequestDataRefresh = false;
        }
    }
    
    @Override
    public void onLiveTVHomeFail(ErrorMessage error, QueryOTTLiveTVHomeDataResponse response,
        QueryOTTLiveTVHomeDataRequest mReq, String tag)
    {
        // Shows the server message and finishes subject loading, leaving the existing subjectList
        // to decide between content and placeholder.
        super.onLiveTVHomeFail(error, response, mReq, tag);
        ToastManager.showToast(error.getMessage());
        
        needRefreshData = false;
        DebugLog.debug(TAG, "onLiveTVHomeFail,needRefreshData==" + needRefreshData);
        loadData = true;
        updateContentState();
        hideLoadingIfReady();
    }
    
    @Override
    public void onChannelUpdate(){
        DebugLog.debug(TAG, ">>>>NewTVHomeFragment receiveHeartbeatChannelVersionChange,[isRequestAllData]:"
            +isRequestAllData+",isHidden:"+(!isHidden()||!hiddenFlag)+",from isQueryException:"+pendingRefresh);
       // Once tabs exist, or a refresh is pending, each page fragment is only marked for refresh
       // instead of reloading the screen; every page item must be a BaseListFragment or the cast
       // fails.
       if (isRequestAllData || pendingRefresh)
        {
            if (pagerAdapter != null)
            {
                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    if (pagerAdapter.getItem(i) != null)
                    {
                        BaseListFragment fragment = (BaseListFragment)pagerAdapter.getItem(i);
                        if (fragment != null)
                        {
                            fragment.markNeedRefresh();
                        }
                    }
                }
            }
        }
        else
        {
            //代表获取过频道信息视图隐藏，不去请求直播频道信息
            if (isHidden() && hiddenFlag)
            {
                // While hidden, a refresh is flagged only if the tab bar is not showing, meaning
                // no content was built yet; onHiddenChanged or onResume then performs it.
                boolean isVisibility = subjectSelectTabBar.getVisibility() == View.VISIBLE;
                needRefreshData = isVisibility ? false : true;
                
            }
            //首次登陆首次重发心跳
            else if (!isRequestDataRefresh)
            {
                isRequestDataRefresh = true;
                refreshChannelData();
            }
        }
    }
    
    /**
     * Records visibility, reposts the heartbeat check and either passes visibility to the current
     * page or performs a full reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        hiddenFlag = hidden;
        DebugLog.debug(TAG, "onHiddenChanged == " + hiddenFlag);
        
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 6666L);
        // hidden为true表示，当前的Fragment已经对用户不可见，为false则表示对用户可用。
        if ((!needRefreshData && (isRequestDataRefresh || !ChannelDetailTool.getInstance()
            .isCacheAllChannelInfo())) || hidden || !isPortrait())
        {
            if (pagerAdapter != null)
            {
                if (pagerAdapter.getItem(currentTabIndex) != null)
                {
                    pagerAdapter.getItem(currentTabIndex).setUserVisibleHint(!hidden);
                }
            }
        }
        else
        {
            // Setting the flag before reloading keeps the handler and onChannelUpdate from
            // starting a second reload.
            isRequestDataRefresh = true;
            resetAndReload();
            if (null != loadingView)
            {
                loadingView.setVisibility(View.VISIBLE);
            }
            refreshData();
            queryPlaybillList2(NTPTime.queryNtpTime(), null, offset, 2, "DefaultClientAllChannel");
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears every pending message, so no heartbeat check runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        unregisterChannelUpdateReceiver();
    
    }
    
    /**
     * Registers at most once, returning early while a receiver is held, and listens only for the
     * channel update action on the local broadcast manager.
     */
    @Override
    protected void registerChannelUpdateReceiver() {
        if (broadcastReceiver != null) {
            DebugLog.info(TAG, "broadcastReceiver is not null");
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.ott.heartbeat.channel.update");
        // This local handler is a BroadcastActionHandler built from this fragment, distinct from
        // the field of the same name.
        BroadcastActionHandler handler = new BroadcastActionHandler(this);
        broadcastReceiver = new LiveTVBroadcastReceiver(handler);
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }
    
    @Override
    public void onQueryPlaybillListFail(ErrorMessage error, QueryPlaybillListStcPropsResponse response,
        QueryPlaybillListStcPropsRequest mReq, String tag)
    {
        // A failed playbill query still counts as finished so the pager can be built and the
        // spinner hidden once subjects are ready.
        super.onQueryPlaybillListFail(error, response, mReq, tag);
        
        isChannelPlaybillFinished = true;
        
        setupPager(currentTabIndex);
        hideLoadingIfReady();
    }
    
    /**
     * Advances offset by the page size and sets isLoadMore while offset is below the reported
     * total. Example: total 120 and 50 playbills give offset 50 and isLoadMore true; a later 70
     * give 120 and false.
     */
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
        QueryPlaybillListStcPropsRequest mReq, String tag)
    {
        super.onQueryPlaybillListSuccess(response, mReq, tag);
        
        // Playbills are marked finished only while tab 0 is selected; on other tabs the loading
        // view keeps waiting on this flag.
        if (currentTabIndex == 0)
        {
            isChannelPlaybillFinished = true;
        }
        
        if (!CollectionUtil.isEmpty(response.getChannelPlaybills()))
        {
            
            int size = response.getChannelPlaybills().size();
            offset += size;
            DebugLog.info(TAG, "onQueryPlaybillListSuccess,size =" + response.getChannelPlaybills().size());
        }
        
        if (offset >= OTTFormat.convertInt(response.getTotal()))
        {
            // 全部查完了
            isLoadMore = false;
            DebugLog.info(TAG, "offset = " + offset + " , total count = " + response.getTotal() + "isLoadMore == "
                + isLoadMore);
        }
        else
        {
            isLoadMore = true;
            DebugLog.info(TAG, "offset = " + offset + " , total count = " + response.getTotal() + "isLoadMore == "
                + isLoadMore);
        }
        
        // The held playbills are replaced, not appended, and kept only for the tab chosen by the
        // profile check, which is tab 1 since that check returns true.
        channelPlaybills.clear();
        boolean isCacheLocal = false;
        isCacheLocal = isDefaultProfile(SessionService.getInstance().getSession().getProfile());
        if (!CollectionUtil.isEmpty(response.getChannelPlaybills()))
        {
            if ((isCacheLocal && currentTabIndex == 1) || (!isCacheLocal && currentTabIndex == 0))
            {
                channelPlaybills.addAll(response.getChannelPlaybills());
            }
        }
        setupPager(currentTabIndex);
        hideLoadingIfReady();
    }
    
    /**
     * Mirrors the channel subject success callback: whichever of the two responses arrives second
     * triggers loadSubjects.
     */
    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse response,
        QueryRecommendContentRequest mReq, String tag)
    {
        super.onQueryRecommendContentSuccess(response, mReq, tag);
        
        this.recommendContentResponse = response;
        
        if (null != this.channelSubjectResponse)
        {
            loadSubjects(this.channelSubjectResponse.getSubjectsLists());
        }
    }
    
    @Override
    public void onQueryRecommendContentFail(ErrorMessage error, QueryRecommendContentResponse response,
        QueryRecommendContentRequest mReq, String tag)
    {
        // A failed recommendation request finishes subject loading with the current subjectList;
        // the loading view goes only if playbills are finished too.
        super.onQueryRecommendContentFail(error, response, mReq, tag);
        
        ToastManager.showToast(error.getMessage());
        
        needRefreshData = false;
        DebugLog.debug(TAG, "onQueryRecommendContentFail,needRefreshData==" + needRefreshData);
        loadData = true;
        updateContentState();
        hideLoadingIfReady();
    }
    
}
