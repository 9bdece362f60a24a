/*
 * Runs the video-on-demand home screen. A subject list is requested through a VodHomeDataLoader,
 * and the success callback stores the subjects and sizes the page array to at most three.
 * refreshTabs then orders the tab names by a per-profile stored name list and trims subjects to
 * match, and initFragmentList gives each page a loader bound to its subject. subjects, titleNames,
 * fragments and currentPosition are shared by the tab bar, the ViewPager, search and category
 * management, so they must stay index-aligned. A loading view covers each reload, and checkNoData
 * later swaps it for either the pages or a tap-to-retry failure layout.
 */
package com.huawei.ott.module.vod.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.gridview.GridItem;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.tabbar.VODHorizontalScrollTabBar;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.GetContentConfigControl;
import com.huawei.ott.model.vsp.control.QueryVODSubjectListControl;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.GetContentConfigRequest;
import com.huawei.ott.model.vsp.request.QueryVODSubjectListRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.GetContentConfigResponse;
import com.huawei.ott.model.vsp.response.QueryVODSubjectListResponse;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.search.activity.SearchActivity;
import com.huawei.ott.module.vod.activity.CategoryManageActivity;
import com.huawei.ott.module.vod.helper.TopicMapper;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * VOD home screen that shows up to three subject tabs, each backed by a VodHomeFragment page in
 * the ViewPager, plus search and VR shortcuts. It reloads the subject list on first show, on a
 * local broadcast, on retry and after category management returns.
 */
public class VODHomeFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, VODHorizontalScrollTabBar.OnTabSelectListener, View.OnClickListener,
        GetContentConfigControl.Callback, QueryVODSubjectListControl.Callback {
    /**
     * Serves as the log tag and as the source page name in recorded page-switch behaviour events.
     */
    private static final String TAG = VODHomeFragment.class.getSimpleName();

    /**
     * Filled in by VODHomeFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.vod_home_horizontal_scroll_bar)
    VODHorizontalScrollTabBar horizontalScrollTabBar;

    private RelativeLayoutExt llTabContent;

    private RelativeLayoutExt llRightContent;

    private ImageViewExt vodIvSearch;

    private ImageViewExt mIvVR;

    private ViewPager vpContent;

    private RelativeLayoutExt noDataLayout;

    private RelativeLayoutExt mRlLoadingLayout;

    /**
     * Labels of the shown tabs, taken from the first three subjects; onHiddenChanged treats an
     * empty list as "nothing loaded yet" and reloads.
     */
    private List<String> titleNames = new ArrayList<>();

    /**
     * After sortTabNames this holds only the tabbed subjects, in tab order, so index i is tab i,
     * page i and the subject sent to search.
     */
    private List<Subject> subjects = new ArrayList<>();

    /**
     * One page per tab, length min(3, subject count) as set by the success callback; entries are
     * created lazily and reused across reloads.
     */
    private VodHomeFragment[] fragments;

    /**
     * Index of the selected page, kept in step between the tab bar and the pager by refreshVodUi.
     */
    private int currentPosition;

    /**
     * Raised by setVisibleToUser and cleared after a successful load; while true, the next unhide
     * forces a reload even if tabs exist.
     */
    private boolean updateFlag = false;

    private VodHomePagerAdapter pagerAdapter;

    private RelativeLayoutExt stateBarLayout;

    /**
     * Created in onViewCreated; every method that calls it assumes the view has already been
     * created.
     */
    private VodHomeDataLoader presenter;

    private NoDataView noDataView;

    /**
     * Taken at view creation; stay times are reported as whole seconds since this moment, and it
     * is also passed on to the VR screen.
     */
    private long startTime;

    /**
     * Set once the receiver is unregistered and cleared when a new receiver is registered, so
     * each registered receiver is unregistered at most once.
     */
    private boolean receiverUnregistered;

    //注册广播接收器
    private VodHomeReceiver receiver;

    //广播接收器
    private class VodHomeReceiver extends BroadcastReceiver {
        /**
         * Only the "refresh.vod.home" action reloads, by routing through setVisibleToUser(true);
         * other actions are just logged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = " + action);
            if ("refresh.vod.home".equals(action)) {
                setVisibleToUser(true);
            } else {
                DebugLog.info(TAG, "VODHomeReceiver,action: " + action);
            }
        }
    }

    /**
     * Rebuilds subjects in the order of the given names, taking the first subject that matches
     * each name. Names with no subject are dropped, and so are subjects whose name is not listed.
     * Example: names [B, A] against subjects [A, B, C] gives [B, A], and C is removed.
     */
    private void filterSubjectsByNames(List<String> list) {
        List<Subject> result = new ArrayList<>();
        for (String name : list) {
            for (Subject subject: subjects) {
                if (subject.getName().equals(name)) {
                    result.add(subject);
                    break;
                }
            }
        }
        DebugLog.info(TAG, "size: " + result.size());
        subjects = result;
    }

    @Override
    protected void setupView(View rootView) {
        DebugLog.info(TAG, "onSetupView()");
        // Stays hidden until a successful subject load makes it visible.
        horizontalScrollTabBar.setVisibility(View.GONE);
    }

    /**
     * Stores the flag, then reloads whenever a page exists at currentPosition, whatever value was
     * passed. With no page yet only the flag changes, and the reload waits for the next unhide in
     * onHiddenChanged.
     */
    @Override
    public void setVisibleToUser(boolean isVisbleToUser) {
        super.setVisibleToUser(isVisbleToUser);
        this.updateFlag = isVisbleToUser;
        DebugLog.info(TAG, "setUpdateFlag: " + isHidden());
        // Bounds check so that a position left over from a longer list cannot index past a shorter
        // page array.
        if (fragments != null && currentPosition >= 0 && currentPosition < fragments.length
                && fragments[currentPosition] != null) {
            titleNames.clear();
            subjects.clear();
            llTabContent.setVisibility(View.GONE);
            vpContent.setVisibility(View.GONE);
            showLoadingView();
            presenter.loadDefaultSubjectList(this);
        }
    }

    @Override
    protected int getLayoutId() {
        DebugLog.info(TAG, "getLayoutResId()");
        return R.layout.fragment_vod_home;
    }

    /**
     * Swaps in an empty adapter and drops the pages so stale content is not shown. It reloads only
     * when user-visible; otherwise titleNames stays empty, so onHiddenChanged reloads on the next
     * unhide.
     */
    @Override
    protected void onHomeRefresh() {
        super.onHomeRefresh();
        DebugLog.info(TAG, "refreshCurrentFragmentgetUserVisibleHint() : " + getUserVisibleHint());
        pagerAdapter = new VodHomePagerAdapter(getChildFragmentManager());
        vpContent.setAdapter(pagerAdapter);
        fragments = null;
        titleNames.clear();
        subjects.clear();
        llTabContent.setVisibility(View.GONE);
        vpContent.setVisibility(View.GONE);
        if (getUserVisibleHint()) {
            showLoadingView();
            presenter.loadDefaultSubjectList(VODHomeFragment.this);
        }
    }

    /**
     * Request code 1 comes from openCategoryManage. A result of 2 carrying either flag rebuilds
     * tabs and pages from the subjects already held, with no new network load.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((1 == requestCode)
                && (2 == resultCode)) {
            boolean isRefresh = IntentMining
                    .getBooleanExtra(data, "IS_NEED_REFRESH", false);
            boolean isChanged = IntentMining
                    .getBooleanExtra(data, "IS_SEQUENCE_CHANGED", false);
            DebugLog.info(TAG, "onActivityResult | CategorySequence is changed,isRefresh: " + isRefresh + " ,isChanged: "
                    + isChanged);
            if (isRefresh || isChanged) {

                String user = SessionService.getInstance().getSession().getProfileId();
                List<String> subjectIds = JsonParse.toObject(ArrayList.class,
                        PreferenceStore.getInstance().getProfileValue(user, "CATEGORY_ID_LIST"));
                // With no stored category ids the current tabs are kept unchanged.
                if (CollectionUtil.isEmpty(subjectIds)) {
                    return;
                }
                // Resets to the first tab because the order may have changed under the old index.
                currentPosition = 0;
                presenter.saveSubjectIds(subjectIds);
                // refreshTabs reorders and trims subjects, so it must run before initFragmentList
                // for page i to receive subject i.
                refreshTabs(0);
                initFragmentList();
                // A fresh adapter is built around the existing page array rather than updating the
                // old one.
                pagerAdapter = new VodHomePagerAdapter(getChildFragmentManager(),fragments);
                vpContent.setAdapter(pagerAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive as a fast double click are ignored.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            DebugLog.info(TAG, "onClick,isFastDoubleClick");
            return;
        }
        DebugLog.info(TAG, "onClick");
        switch (v.getId()) {
            case R.id.vod_home_right_layout_image_first:
                openCategoryManage();
                break;
            case R.id.vod_home_right_layout_image_second:
                openSearch();
                break;
            case R.id.vod_home_right_layout_image_vr:
                PlaybackUtils.startVrActivity(getActivity(), startTime);
                break;
            // Tapping the failure view or its layout retries the subject load.
            case R.id.no_data:
            case R.id.no_data_layout:
                showLoadingView();
                presenter.loadDefaultSubjectList(VODHomeFragment.this);
                break;
            default:
                ;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterVodHomeReceiver();
    }

    @Override
    public void onException(String controlName, Exception ex, BaseRequest request, String requestTag) {
        DebugLog.info(TAG, "onException");
        // Only subject-list failures update the UI; an exception from the content-config request
        // is just logged.
        if (controlName.equals(QueryVODSubjectListControl.class.getName())) {
            // 更新主题分类列表，异常回调
            checkNoData();
            dismissLoadingView();
        }
    }

    /**
     * Each option list is filled only while it is empty, so the first successful response sets it
     * and later responses do not overwrite it.
     */
    @Override
    public void onGetContentConfigSuccess(GetContentConfigResponse response, GetContentConfigRequest request,
            String requestTag) {
        if (CollectionUtil.isEmpty(VodHelper.getOptionList())) {
            VodHelper.setOptionList(VodHelper.buildZoneOptions(response.getProduceZoneList()));
        }

        if (CollectionUtil.isEmpty(VodHelper.getSecondOptionList())) {
            VodHelper.setSecondOptionList(VodHelper.buildGenreOptions(response.getGenreList()));
        }
    }

    @Override
    public void onGetContentConfigFail(ErrorMessage error, GetContentConfigResponse response,
            GetContentConfigRequest request, String requestTag) {

    }

    /**
     * On unhide, reloads when no tabs exist or updateFlag is set, and recomputes the right layout
     * so the VR icon follows the current config.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.info(TAG, "onHiddenChanged: " + hidden + " ,list: " + CollectionUtil.isEmpty(titleNames));
        if (!hidden && (CollectionUtil.isEmpty(titleNames) || updateFlag)) {
            setRightLayoutWidth(llRightContent);
            showLoadingView();
            presenter.loadDefaultSubjectList(this);
        }
        // The hidden flag goes straight to setAdsPaused, so the current page's ads pause when this
        // screen is hidden and resume when it is shown.
        setFragmentVisible(hidden);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The tab bar is scrolled to the settled page only once scrolling stops.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            horizontalScrollTabBar.scrollToTab(vpContent.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards scroll progress so the tab indicator tracks the swipe.
        horizontalScrollTabBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(final int position) {
        DebugLog.info(TAG, "onPageSelected");
        refreshVodUi(position);
    }

    /**
     * Unregisters the receiver only when the activity is finishing; otherwise onDestroyView does
     * it. The current page's ads are always paused here.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.info(TAG, "onPause: " + getActivity().isFinishing());
        if (getActivity().isFinishing()) {
            unregisterVodHomeReceiver();
        }
        setFragmentVisible(true);
    }

    @Override
    public void onQueryVODSubjectListFail(ErrorMessage error, QueryVODSubjectListResponse response,
            QueryVODSubjectListRequest request, String requestTag) {
        // 查询主题分类列表失败
        DebugLog.info(TAG, "onQueryVODHomeDataFail");
        // The error toast is suppressed while this screen is hidden, but the no-data layout is
        // still updated.
        if (!isHidden()) {
            ToastManager.showToast(error.getMessage());
        }
        checkNoData();
        dismissLoadingView();
    }

    @Override
    public void onQueryVODSubjectListSuccess(QueryVODSubjectListResponse response, QueryVODSubjectListRequest request,
            String requestTag) {
        // 查询主题分类列表成功
        DebugLog.info(TAG, "onQueryVODHomeDataSuccess:" + response.getSubjectList());
        // An empty or missing list keeps the previous subjects and pages, and checkNoData then
        // decides what is shown.
        if (!CollectionUtil.isEmpty(response.getSubjectList())) {
            presenter.saveSubjects(response.getSubjectList());
            subjects.clear();
            subjects.addAll(response.getSubjectList());
            // Caps pages at three: for example, 5 subjects give an array of 3, and 2 subjects give
            // 2.
            if (subjects.size() > 3) {
                fragments = new VodHomeFragment[3];
            } else {
                fragments = new VodHomeFragment[subjects.size()];
            }
        }
        llRightContent.setVisibility(View.VISIBLE);
        // Views and child fragments are touched only while attached; when detached, checkNoData
        // just hides the loading view.
        if (isAdded()) {
            horizontalScrollTabBar.setVisibility(View.VISIBLE);
            // initData runs first because its tab sorting trims subjects; the adapter then
            // receives the page array filled by initFragmentList.
            initData(0);
            initFragmentList();
            pagerAdapter.updateFragments(fragments);
        }

        checkNoData();
        // Cleared so the next unhide does not trigger a second reload.
        updateFlag = false;
        dismissLoadingView();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.info(TAG, "onResume ");
        // Resumes the current page's ads, the opposite of onPause.
        setFragmentVisible(false);
    }

    /**
     * 处理消息上报回调。
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * Starts the subject load and a content-config request, whose response fills the shared zone
     * and genre option lists. It also registers the refresh receiver and takes startTime.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG, "onViewCreated");
        presenter = new VodHomeDataLoader();
        presenter.loadDefaultSubjectList(this);
        initView(view);
        showLoadingView();
        initListener();

        //获取内容配置
        GetContentConfigRequest getContentConfigRequest = new GetContentConfigRequest();
        getContentConfigRequest.setPageName("VODHomeFragment");
        GetContentConfigControl control = new GetContentConfigControl(this);
        control.getContentConfig(getContentConfigRequest);

        registerVodHomeReceiver();

        startTime = System.currentTimeMillis();
    }

    /**
     * Tapping a different tab animates only to an adjacent page and jumps to farther ones. For
     * example, 0 to 1 scrolls smoothly while 0 to 2 switches at once. The pager then reports the
     * change through onPageSelected.
     */
    @Override
    public void onItemClick(View v, int pos, long id) {
        DebugLog.info(TAG, "onItemClick,position: " + pos + " ,currentPosition: " + currentPosition);
        if (pos != currentPosition && !DealSecondClickUtil.isFastDoubleClick()) {
            if (Math.abs(currentPosition - pos) == 1) {
                vpContent.setCurrentItem(pos, true);
            } else {
                vpContent.setCurrentItem(pos, false);
            }
        }
    }

    /**
     * Orders grid items by the stored category id list: ids found in storage come first in stored
     * order, then the remaining items in their original order. Example: ids [a, b, c] with stored
     * [c, x, a] give [c, a, b]. With nothing stored, the input list is returned as is.
     */
    private ArrayList<GridItem> sortByCategoryOrder(ArrayList<GridItem> items) {
        ArrayList<GridItem> newItems = new ArrayList<>();
        List<String> categoryList = new ArrayList<>();
        List<String> itemTitles = new ArrayList<>();
        String user = SessionService.getInstance().getSession().getProfileId();
        List<String> result = JsonParse.toObject(ArrayList.class,
                PreferenceStore.getInstance().getProfileValue(user, "CATEGORY_ID_LIST"));
        if (CollectionUtil.isEmpty(result)) {
            return items;
        }
        for(GridItem item : items) {
            itemTitles.add(item.getCategoryId());
        }

        for(int i = 0; i < result.size(); i++) {
            if(itemTitles.contains(result.get(i))) {
                categoryList.add(result.get(i));
            }
        }
        for(int i = 0; i < itemTitles.size(); i++) {
            if(!categoryList.contains(itemTitles.get(i))) {
                categoryList.add(itemTitles.get(i));
            }
        }

        // indexOf always finds a match because categoryList holds only ids taken from itemTitles;
        // a duplicated id keeps just its first item.
        for(int i = 0; i < categoryList.size(); i++) {
            int index = itemTitles.indexOf(categoryList.get(i));
            newItems.add(items.get(index));
        }

        return newItems;
    }

    /**
     * The argument is passed straight to setAdsPaused, so true pauses the current page's ads and
     * false resumes them; nothing happens before pages exist.
     */
    private void setFragmentVisible(boolean visible) {
        if (fragments != null && currentPosition < fragments.length && fragments[currentPosition] != null
                && getChildFragmentManager() != null) {
            fragments[currentPosition].setAdsPaused(visible);
        }
    }

    /**
     * Takes the names of the first three subjects, reorders them by the stored name list, then
     * shows them and selects index in both the tab bar and the pager. An empty subject list leaves
     * the tabs unchanged.
     */
    private void refreshTabs(int index) {
        if (CollectionUtil.isEmpty(subjects)) {
            return;
        }
        titleNames.clear();
        int j =0;
        for(Subject subject: subjects) {
            if(j == 0x3) {
                break;
            }
            titleNames.add(subject.getName());
            j++;
        }
        // Besides ordering the names, this call trims subjects to the tabbed ones in the same
        // order.
        List<String> title = sortTabNames(titleNames);
        horizontalScrollTabBar.setVODList(title);
        horizontalScrollTabBar.setSelection(index);
        vpContent.setCurrentItem(index);
    }

    /**
     * Looks up views, hides the category-manage icon and keeps the right layout hidden until the
     * first successful load. The pager starts with an empty adapter.
     */
    private void initView(View view) {
        DebugLog.info(TAG, "initView");

        llTabContent = (RelativeLayoutExt) view.findViewById(R.id.vod_home_horizontal_layout);

        //右侧的image
        llRightContent = (RelativeLayoutExt) view.findViewById(R.id.vod_home_right_layout);
        view.findViewById(R.id.vod_home_right_layout_image_first).setVisibility(View.GONE);

        vodIvSearch = (ImageViewExt) view.findViewById(R.id.vod_home_right_layout_image_second);
        mIvVR = (ImageViewExt) view.findViewById(R.id.vod_home_right_layout_image_vr);
        stateBarLayout = (RelativeLayoutExt) view.findViewById(R.id.layout_vod_statebar);
        StatusBarUtil.applyStatusBarHeightBlack(getContext(), stateBarLayout);
        setRightLayoutWidth(llRightContent);
        llRightContent.setVisibility(View.GONE);
        vpContent = (ViewPager) view.findViewById(R.id.vod_home_viewpager);
        //无数据显示布局
        noDataLayout = (RelativeLayoutExt) view.findViewById(R.id.no_data_layout);
        noDataView = (NoDataView) view.findViewById(R.id.no_data);
        //添加数据加载布局
        mRlLoadingLayout = (RelativeLayoutExt) view.findViewById(R.id.loading_view_content);
        VODLoadingView loadingView = new VODLoadingView(getActivity());
        mRlLoadingLayout.addView(loadingView);
        // Only phones get the computed top padding for the no-data layout.
        if (!DeviceInfo.isPad()) {
            setContentPadding();
        }
        pagerAdapter = new VodHomePagerAdapter(getChildFragmentManager());
        vpContent.setAdapter(pagerAdapter);
    }

    /**
     * The wider width and a visible VR icon are used only on a non-pad device with VR enabled;
     * otherwise the narrower width is used and the icon is hidden.
     */
    private void setRightLayoutWidth(View view) {
        int dimension;
        if (!DeviceInfo.isPad() && AppConfig.getInstance().isVrEnabled()) {
            dimension = getActivity().getResources()
                    .getDimensionPixelSize(R.dimen.vod_home_right_layout_include_vr_width);
            mIvVR.setVisibility(View.VISIBLE);
        } else {
            dimension = getActivity().getResources().getDimensionPixelSize(R.dimen.vod_home_right_layout_width);
            mIvVR.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = dimension;
        view.setLayoutParams(layoutParams);
    }

    private void initData(int index) {
        DebugLog.info(TAG, "initData position is " + index);
        refreshTabs(index);
        // With at most three pages, a limit of two keeps every page alive whichever one is
        // selected.
        vpContent.setOffscreenPageLimit(2);
    }

    /**
     * Ignores reselection of the current page. Otherwise it pauses the old page's ads, moves tab
     * bar and pager to the new index, tells the new page whether it is visible (only while this
     * screen is not hidden) and resumes that page's ads.
     */
    private void refreshVodUi(int index) {
        DebugLog.info(TAG, "refreshVODUI,position: " + index + " ,currentPosition: " + currentPosition);
        if (index == currentPosition) {
            return;
        }
        // Must run before currentPosition changes so it pauses the page being left.
        setFragmentVisible(true);
        currentPosition = index;
        horizontalScrollTabBar.setSelection(currentPosition);
        vpContent.setCurrentItem(currentPosition);
        if (fragments != null && fragments[index] != null && getChildFragmentManager() != null) {
            fragments[index].handleUserVisibleHint(!isHidden());
        }
        setFragmentVisible(false);
    }

    /**
     * When detached, only the loading view is hidden. When attached, an empty subject list shows
     * the failure layout in place of the tabs and pager; any subjects show the tabs and pager and
     * hide the failure layout.
     */
    private void checkNoData() {
        if (!isAdded()) {
            dismissLoadingView();
            return;
        }
        DebugLog.info(TAG, "checkNoData");
        if (CollectionUtil.isEmpty(subjects)) {
            noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.special_body));
            noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.failed_to_load));
            noDataView.setTextColor(ColorResolver.getInstance().getColor((OTTSDK.getApplicationContext().getResources()), R.color.wl_C2));
            llTabContent.setVisibility(View.GONE);
            vpContent.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            llTabContent.setVisibility(View.VISIBLE);
            vpContent.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private void dismissLoadingView() {
        DebugLog.info(TAG, "dismissLoadingView");
        mRlLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * For each of the first min(3, subject count) subjects, reuses or creates the page at i and
     * gives it a new loader bound to subjects[i]. The page array must already hold at least that
     * many slots.
     */
    private void initFragmentList() {
        DebugLog.info(TAG, "initFragmentList");
        if (CollectionUtil.isEmpty(subjects)) {
            return;
        }
        int i = 0;
        int len = subjects.size();
        if(len > 0x3) {
            len = 0x3;
        }
        for (; i < len; ++i) {
            VodHomeFragment fragment;
            if (fragments[i] == null) {
                fragment = new VodHomeFragment();
                fragments[i] = fragment;
            } else {
                fragment = fragments[i];
            }

            PreferenceStore.getInstance().getBoolean("IS_NEED_REFRESH", false);
            fragment.setController(new VodHomeDataLoader());
            fragment.getController().setSubject(subjects.get(i));
        }
    }

    private void initListener() {
        DebugLog.info(TAG, "initListener");

        vpContent.addOnPageChangeListener(this);
        horizontalScrollTabBar.setOnItemClickListener(this);
        vodIvSearch.setOnClickListener(this);
        mIvVR.setOnClickListener(this);
        noDataView.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        vpContent.removeAllViews();
    }

    /**
     * Registers only once per receiver instance on the application-wide local broadcast manager.
     * It clears receiverUnregistered so the matching unregister goes through.
     */
    private void registerVodHomeReceiver() {
        if (null != receiver) {
            DebugLog.info(TAG, "registerVODHomeReceiver|vodHomeReceiver is not null");
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh.vod.home");

        receiver = new VodHomeReceiver();
        DebugLog.info(TAG, "[Notification]", "registerVODHomeReceiver");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).registerReceiver(receiver, intentFilter);
        receiverUnregistered = false;
    }

    /**
     * Top padding is 20% of the content height plus the navigation height, where content is screen
     * minus status bar, navigation and bottom tab bar. Example: 1920 − (72 + 144 + 168) = 1536,
     * giving 307 + 144 = 451 px.
     */
    private void setContentPadding() {
        int pageNavigateHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.page_navigate_height);
        int tabBarHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.tabbar_main_bottom_height);
        // The platform status bar height resource is looked up by name; if it is not found, the
        // height counts as 0.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        }
        float screenHeight = DensityUtil.getScreenHeight(getActivity());
        float contentHeight = screenHeight - ((float) statusBarHeight + pageNavigateHeight + tabBarHeight);
        noDataLayout.setPadding(0, (int) (contentHeight * 0.2) + pageNavigateHeight, 0, 0);
    }

    private void showLoadingView() {
        DebugLog.info(TAG, "showLoadingView ");
        // Showing the loading view also hides the failure layout, so the two never appear
        // together.
        if(mRlLoadingLayout.getVisibility() != View.VISIBLE) {
            mRlLoadingLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends every subject except the first to category management, as JSON grid items in stored id
     * order. The result comes back to onActivityResult under request code 1. A page-switch event
     * with the stay time in whole seconds is recorded.
     */
    private void openCategoryManage() {
        List<Subject> items = subjects.subList(1,subjects.size());
        Intent intent = new Intent(getActivity(), CategoryManageActivity.class);
        intent.putStringArrayListExtra("All Category",
                JsonParse.toJsonList(sortByCategoryOrder(TopicMapper.toGridItems(items))));
        startActivityForResult(intent, 1);
        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(CategoryManageActivity.class.getSimpleName());
        switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000);
        MsaUBD.getInstance().recordBehavior(switchPage);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, CategoryManageActivity.class.getName());
    }

    private void openSearch() {
        Intent searchIntent = new Intent();
        searchIntent.putExtra("searchCategory",
                StringResolver.getInstance().getString(getActivity().getResources(), R.string.video_search));
        // The current subject id is added only when currentPosition is a valid index into
        // subjects.
        if (currentPosition < subjects.size()) {
            searchIntent.putExtra("subjectID", subjects.get(currentPosition).getId());
        }
        searchIntent.setClassName(getActivity(), "com.huawei.ott.module.search.activity.SearchActivity");
        startActivity(searchIntent);
        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(SearchActivity.class.getSimpleName());
        switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000);
        MsaUBD.getInstance().recordBehavior(switchPage);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, SearchActivity.class.getName());
    }

    /**
     * Stored names that are present come first in stored order, followed by the remaining names in
     * their given order. The result then trims subjects through filterSubjectsByNames. Example:
     * names [A, B, C] with stored [C, A] give [C, A, B]. With nothing stored, the names are
     * returned and subjects stay untouched.
     */
    private List<String> sortTabNames(List<String> names) {
        List<String> newNames = new ArrayList<>();
        String user = SessionService.getInstance().getSession().getProfileId();
        List<String> result = JsonParse.toObject(ArrayList.class,
                PreferenceStore.getInstance().getProfileValue(user, "CATEGORY_NAME_LIST"));
        if (CollectionUtil.isEmpty(result)) {
            return names;
        }

        for(int i = 0; i < result.size(); i++) {
            if(names.contains(result.get(i))) {
                newNames.add(result.get(i));
            }
        }
        for(int i = 0; i < names.size(); i++) {
            if(!newNames.contains(names.get(i))) {
                newNames.add(names.get(i));
            }
        }
        filterSubjectsByNames(newNames);
        return newNames;
    }
    /**
     * Called from both onPause and onDestroyView; once the flag is set, later calls do nothing
     * until a new receiver is registered.
     */
    private void unregisterVodHomeReceiver() {
        DebugLog.info(TAG, "[Notification]", "unregisterVODHomeReceiver");
        if (!receiverUnregistered) {
            receiverUnregistered = true;
            if (null != receiver) {
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).unregisterReceiver(receiver);
            }
            receiver = null;
        }
    }
}
