/*
 * Builds a pad home page inside a HomeDataFragment: for each group passed to bindGroupView, the
 * control id in the group's control info picks a widget, homeAdapter fills it from the HomeData,
 * and the widget is appended to contentLayout. A banner group gets an AdsBanner holding an
 * ExtraInfoLayout whose TV guide action opens PadTVGuideActivity, while other widgets go through
 * addInPadBodyLayout with a top margin. Whichever of the two is added first to an empty
 * contentLayout decides whether the fill view under the header is hidden or shown. onViewCreated
 * wires the history and search icons, sizes the fill view, paints the header and sets startTime,
 * from which both click paths report stay time in seconds. Showing the fragment again calls
 * refreshPage unless a refresh is pending or parental mode is on.
 */
package com.huawei.ott.module.recommend.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.composite.banner.AdsBanner;
import com.huawei.ott.composite.banner.ExtraInfoLayout;
import com.huawei.ott.composite.fixedlist.view.PadFixedListView;
import com.huawei.ott.composite.horizontalfeatureview.view.HorizontalFeatureView;
import com.huawei.ott.composite.metro.view.MetroView;
import com.huawei.ott.composite.narrowlistview.view.NarrowListView;
import com.huawei.ott.composite.postlistview.view.PosterListView;
import com.huawei.ott.composite.widelistview.view.WideListView;
import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.module.dlna.util.ActivityUtils;
import com.huawei.ott.module.mytv.history.HistoryListActivity;
import com.huawei.ott.module.recommend.view.ChannelProgramListView;
import com.huawei.ott.module.search.activity.SearchActivity;
import com.huawei.ott.module.tv.activity.PadTVGuideActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.dynamic.node.Group;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * HomePage
 */
public class PadRecommendedFragmentDynamic extends HomeDataFragment implements View.OnClickListener {

    /**
     * Used as the log tag and as the page-from name in the page-switch records sent on history and
     * search clicks.
     */
    private static final String TAG = PadRecommendedFragmentDynamic.class.getSimpleName();

    /**
     * Wall-clock milliseconds taken at the end of onViewCreated; stay time is (now - startTime) /
     * 1000 with integer division, so 95,800 ms elapsed is reported as "95".
     */
    private long startTime;
    
    @BindView(R.id.imageview_recommend_history)
    protected ImageViewExt historyImageview;

    @BindView(R.id.imageview_recommend_search)
    protected ImageViewExt searchImageview;

    /**
     * Spacer at the top of the page; its height is set in onViewCreated and its visibility by
     * whichever widget is added first to an empty contentLayout.
     */
    @BindView(R.id.layout_fillview)
    protected LinearLayoutExt fillViewLayout;
    
    /**
     * Its background is the C14-to-C15 gradient set in applyHeaderColors.
     */
    @BindView(R.id.layout_top)
    protected LinearLayoutExt topLayout;
    
    @BindView(R.id.recommend_titlebar)
    protected RelativeLayoutExt titleBarLayout;
    
    /**
     * Builds the banner list first, then adds the banner to contentLayout whether or not that list
     * is empty, so an empty banner group still takes space and shows its no-data view instead of
     * the pager.
     */
    private void setBannerGroupData(Group group, HomeData homeData) {
        DebugLog.debug(TAG, "setBannerGroupData--->start");
        List<VodInfo> vodInfoList = homeAdapter.createBannerGroups(homeData, group, channelName);
        
        // Checked before the banner is added, so this only fires when the banner is the first
        // child; later widgets don't show the fill view again, because addInPadBodyLayout only
        // does so while contentLayout is empty.
        if (contentLayout.getChildCount() == 0) {
            //There is no other child view, remove the fill view.
            fillViewLayout.setVisibility(View.GONE);
        }        
        
        AdsBanner adsBanner = new AdsBanner(getActivity());
        final ExtraInfoLayout extraInfoLayout = new ExtraInfoLayout(getActivity());
        // The intent is built from getContext() but started through getActivity(), so the fragment
        // must be attached when the TV guide action is tapped.
        extraInfoLayout.setTvGuideOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PadTVGuideActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The extra-info layout is nested in the banner and the banner placed on the page before
        // bindAdsBanner runs, so binding works on views already in the hierarchy.
        adsBanner.addView(extraInfoLayout);
        contentLayout.addView(adsBanner);
        
        // The count is only logged; nothing below depends on it.
        int childCount = adsBanner.getChildCount();
        DebugLog.info(TAG, "Layout count is " + childCount);
        
        // The two branches toggle the same four views in opposite ways: with items the pager,
        // small poster row and extra info show and the no-data view hides; with none, only the
        // no-data view shows.
        if (vodInfoList.size() > 0) {
            homeAdapter.bindAdsBanner(vodInfoList, group, homeData, adsBanner, extraInfoLayout, true);
            adsBanner.findViewById(R.id.no_data_for_banner).setVisibility(View.GONE);
            adsBanner.getViewPager().setVisibility(View.VISIBLE);
            adsBanner.findViewById(R.id.small_poster_layout).setVisibility(View.VISIBLE);
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else {
            adsBanner.getViewPager().setVisibility(View.GONE);
            extraInfoLayout.setVisibility(View.GONE);
            adsBanner.findViewById(R.id.small_poster_layout).setVisibility(View.GONE);
            adsBanner.findViewById(R.id.no_data_for_banner).setVisibility(View.VISIBLE);
        }
        DebugLog.debug(TAG, "setBannerGroupData--->end");
    }
    
    /**
     * Empty body, so this class removes nothing from contentLayout when this hook runs.
     */
    @Override
    protected void clearContentViews() {
    }

    
    /**
     * This only sets colours. topLayout gets a vertical gradient from C14 at the
     * top to C15 at the bottom. The status bar and title bar get a solid C15.
     */
    private void applyHeaderColors() {

        // The two gradient stops are read through ColorResolver with the application context's
        // resources, whereas the status bar and title bar below read C15 straight from the
        // fragment's resources.
        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,  
                new int[] { ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C14), 
                		ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C15) });  
        topLayout.setBackgroundDrawable(bgDrawable);  
        statusBarLayout.setBackgroundColor((getResources().getColor(R.color.C15)));
        
        titleBarLayout.setBackgroundColor((getResources().getColor(R.color.C15)));
    }

    /**
     * Scroll position changes have no effect on this page.
     */
    @Override
    protected void onScrollChanged(int scrollY) {
    }
    
    @Override
    protected void setupView(View view) {
        super.setupView(view);
        DebugLog.info(TAG, "onSetupView()");
    }
    
    /**
     * Records the page switch before starting HistoryListActivity; unlike onClickSearch it has no
     * rapid-click check.
     */
    protected void onClickHistory(View view) {
        DebugLog.info(TAG, "onClickHistory");
        Intent historyListIntent = new Intent(getActivity(), HistoryListActivity.class);
        
        // UBD: 由主页面 --> 历史记录 报送ubd 信息
        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(HistoryListActivity.class.getSimpleName());
        // Integer division drops the fraction, e.g. 4,999 ms becomes "4".
        switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000L);// 转成秒
        MsaUBD.getInstance().recordBehavior(switchPage);
        
        startActivity(historyListIntent);
    }
    
    
    /**
     * Logs and returns the base layout id unchanged, so this page inflates the same layout as
     * HomeDataFragment.
     */
    @Override
    protected int getLayoutId() {
        DebugLog.info(TAG, "getLayoutResId()");
        
        return super.getLayoutId();
    }


    /**
     * Only the history and search icons are handled. Search is routed through onClickSearch,
     * which starts the search screen.
     */
    @Override
    public void onClick(View v) {
        // The label says id but the logged value is the view's toString().
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        switch (v.getId()) {
            case R.id.imageview_recommend_history:
                onClickHistory(v);
                break;
            case R.id.imageview_recommend_search:
                DebugLog.info(TAG, "onClickSearch()");
                onClickSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        DebugLog.info(TAG, "onHiddenChanged-->hidden=" + hidden);
        super.onHiddenChanged(hidden);
        
        
        // The page is refreshed again only when the fragment becomes visible, no
        // refresh is pending, and parental mode is off.
        boolean isInParentalModel = PreferenceStore.isInParentalMode();
        
        // not hide, not needRefreshData, not isInParentalModel
        if (!hidden && !needRefreshData && !isInParentalModel) {
            refreshPage();
        }
    }

    
    /**
     * Forwards each saved request and response pair to the SqmMiddle singleton obtained with the
     * application instance.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> savedRequest,
            MsaAccessResponse<? extends BaseResponse> savedResponse) {
        SqmMiddle.getInstance(OTTApplication.getInstance())
                .reportInterface(savedRequest, savedResponse);
    }

    /**
     * Listeners are set after super.onViewCreated; the fragment itself is the listener, so both
     * icon taps arrive in onClick.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        historyImageview.setOnClickListener(this);
        searchImageview.setOnClickListener(this);
        

        int statusHeight = StatusBarUtil.getStatusBarHeight(getContext());
        DebugLog.debug(TAG,"statusBarHeight:"+statusHeight);
        // Width matches the parent; the WRAP_CONTENT height is always replaced by one of the two
        // branches below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // From KitKat (API 19) on, the status bar height is added, e.g. a 56 px navigation height
        // plus a 24 px status bar gives 80 px; older versions get the navigation height alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            params.height = getResources().getDimensionPixelOffset(
                    R.dimen.page_navigate_height) + statusHeight;
        }else{
            params.height = getResources().getDimensionPixelOffset(
                R.dimen.page_navigate_height);
        }
        fillViewLayout.setLayoutParams(params);
        
        applyHeaderColors();
        // Baseline for the stay times reported by onClickHistory and onClickSearch.
        startTime = System.currentTimeMillis();
    }
    
    /**
     * A rapid repeat tap returns before anything is started or recorded; otherwise SearchActivity
     * is started first and the page switch recorded after it.
     */
    protected void onClickSearch() {
        DebugLog.info(TAG, "onClickSearch");
        if (ActivityUtils.isRapidClick()) {
            return;
        }
        final Intent searchIntent = new Intent();
        // The target is named by a class-name string here while pageTo uses SearchActivity.class,
        // so a rename must update both.
        searchIntent.setClassName(getActivity(), "com.huawei.ott.module.search.activity.SearchActivity");
        // The extra is always present but empty.
        searchIntent.putExtra("HOTKEY_WORD", "");
        startActivity(searchIntent);
        
        // UBD: 由主页面 --> 搜索 报送ubd 信息
        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(SearchActivity.class.getSimpleName());
        switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000L);// 转成秒
        MsaUBD.getInstance().recordBehavior(switchPage);
        
        DebugLog.info(TAG, "switch to SearchActivity");
    }

	/**
	 * Does nothing when the group or its control info is null, and unknown control ids fall to the
	 * default branch, so such groups add no widget. Each bound widget is appended to
	 * contentLayout, so page order follows the order of bindGroupView calls.
	 */
	@Override
	protected void bindGroupView(Group group, HomeData homeData) {
        if((group==null)||(group.getControlInfo()==null)){
            return;
        }
        
		DebugLog.debug(TAG, "group.getType():"+group.getType()+"group.getControlInfo().getControlId():"+group.getControlInfo().getControlId());
        switch (group.getControlInfo().getControlId()) {
        // The banner is added directly in setBannerGroupData, without the top-margin layout params
        // used for the other widgets.
        case "Banner":
        	setBannerGroupData(group, homeData);
            break;
        case "Topic":
        	// Only this branch uses the featured margin and passes channelName to the adapter.
        	HorizontalFeatureView horizontalFeatureView = new HorizontalFeatureView(getActivity());
            homeAdapter.bindHorizontalFeature(group, homeData, horizontalFeatureView, channelName);
            addInPadBodyLayout(horizontalFeatureView, getResources()
                .getDimensionPixelOffset(R.dimen.recommend_featured_margin_top));
            break;

        case "HChannelList":
        	
        	// Bound with true as the first argument of bindWideList, the same as the "804" branch
        	// of HList.
        	ChannelProgramListView chanlCarouselListView = new ChannelProgramListView(getActivity());
        	chanlCarouselListView.setGroupId(group.getId());
        	homeAdapter.bindWideList(true, group, homeData, chanlCarouselListView);
             addInPadBodyLayout(chanlCarouselListView, getResources()
        	     .getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
        	
            break;
        case "HList":
            // A group with id "804" is built exactly like an HChannelList group; any other HList
            // group becomes a WideListView bound with false.
            if (group.getId().equals("804")) {
                ChannelProgramListView channelProgramListView = new ChannelProgramListView(
                        getActivity());
                channelProgramListView.setGroupId(group.getId());
                homeAdapter.bindWideList(true, group, homeData, channelProgramListView);
                addInPadBodyLayout(channelProgramListView, getResources()
                    .getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
            } else {
                WideListView wideListView = new WideListView(getActivity());
                wideListView.setGroupId(group.getId());
                homeAdapter.bindWideList(false, group, homeData, wideListView);
                addInPadBodyLayout(wideListView, getResources()
                    .getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
            }
            break;
        case "PList":
            NarrowListView narrowListView = new NarrowListView(getActivity());
            narrowListView.setGroupId(group.getId());
            homeAdapter.bindNarrowList(group, homeData, narrowListView);
            addInPadBodyLayout(narrowListView, getResources()
                .getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
            break;
        case "HCList":
            // Unlike the list widgets above, the poster list, metro and fixed list widgets get no
            // group id.
            PosterListView posterListView = new PosterListView(getActivity());
            homeAdapter.bindPosterList(group, homeData, posterListView);
            addInPadBodyLayout(posterListView, getResources()
                .getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
            break;
            
        case "Metro":
            MetroView metroView = new MetroView(getActivity());
            homeAdapter.bindMetro(group, homeData, metroView, 2048, 1252);
            addInPadBodyLayout(metroView, getResources()
                .getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
            break;
        case "PadFixedList":
            PadFixedListView listView = new PadFixedListView(getActivity());
            homeAdapter.bindPadFixedList(group, homeData, listView);
            addInPadBodyLayout(listView, getResources().getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
            break;
        default:
            break;
        }
	}
	
    /**
     * Shows the fill view only if this widget is the first child, e.g. a Topic first gives a
     * visible spacer while a Banner first leaves it hidden; both width and height wrap content.
     */
    private void addInPadBodyLayout(View layout, int marginTop) {
        DebugLog.debug(TAG, "addInPadBodyLayout--->start");
        if (contentLayout.getChildCount() == 0) {
            fillViewLayout.setVisibility(View.VISIBLE);
        }        
     // 手动设定 间隔
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin comes from getDimensionPixelOffset, so it is already in pixels.
        layoutParams.topMargin = marginTop;
        contentLayout.addView(layout, layoutParams);
        DebugLog.debug(TAG, "addInPadBodyLayout--->end");
    }
	
}
