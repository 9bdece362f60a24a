/*
 * Builds the home recommendation screen. Each group handed to bindGroupView is turned into a view
 * according to its control id and stacked under an optional ads banner. The banner and its info
 * overlay sit in their own container directly in contentLayout. Every other group view goes into a
 * vertical body layout that is created on first use and discarded by clearContentViews. Scroll
 * position, clamped to the banner height, drives setVague and whether onShowPage makes the banner
 * visible, and swipe gestures on the overlay call onShowPage and onHidePage. Title bar taps open
 * history or search and log a page-switch record whose stay time counts from the last onResume.
 */
package com.huawei.ott.module.recommend.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.banner.AdsBanner;
import com.huawei.ott.composite.banner.ExtraInfoLayout;
import com.huawei.ott.composite.banner.PosterViewPager;
import com.huawei.ott.composite.fixedlist.view.FixedGridListView;
import com.huawei.ott.composite.metro.view.MetroView;
import com.huawei.ott.composite.narrowlistview.view.NarrowListView;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.postlistview.view.PosterListView;
import com.huawei.ott.composite.verticalfeatureview.view.VerticalFeatureView;
import com.huawei.ott.composite.widelistview.view.WideListView;
import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.home.util.AdsBannerUtils;
import com.huawei.ott.search.VoiceUtils;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.gw.request.QueryAllHomeDataRequest;
import com.huawei.ott.model.gw.response.QueryAllHomeDataResponse;
import com.huawei.ott.model.vsp.control.SearchHotKeyControl;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SearchHotKeyRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.SearchHotKeyResponse;
import com.huawei.ott.module.dlna.util.ActivityUtils;
import com.huawei.ott.module.mytv.history.HistoryActivity;
import com.huawei.ott.module.recommend.view.ChannelProgramListView;
import com.huawei.ott.module.search.activity.SearchActivity;
import com.huawei.ott.module.tv.activity.PadTVGuideActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.dynamic.node.Group;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.AppStateUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * <p>
 * Home data display fragment, display banner data, recommend data, etc.
 * </p>
 *
 */
public class RecommendFragment extends HomeDataFragment implements PageNavigateListener, SearchHotKeyControl.Callback {

    /**
     * Set in onResume; onClickHistory and onClickSearch subtract it from the current time to
     * report how long the page was shown.
     */
    private long startTime;
    protected PageNavigate titleBar;
    /**
     * Holder for the banner and its extra info overlay; created once and reused across rebuilds,
     * and emptied before each refill.
     */
    protected RelativeLayoutExt bannerContainer;

    /**
     * Vertical layout holding every non-banner group view; null until addContentView first needs
     * it, and set back to null by clearContentViews so each rebuild starts with a fresh one.
     */
    protected LinearLayout bodyContentLayout;

    /**
     * Only the banner built when the banner group is the first content is stored here;
     * onScrollChanged, onShowPage, onHidePage and attachBannerGesture all work on this field.
     */
    protected AdsBanner banner;
    /**
     * Root view from setupView; the banner's background listener paints the current poster bitmap
     * onto it, or color C02 when the bitmap is null.
     */
    protected View backgroundView;

    /**
     * Created by attachBannerGesture for the stored banner; onScrollChanged passes it the raw
     * scroll position.
     */
    protected BannerTouchListener bannerGestureHandler;

    /**
     * All pending callbacks on this handler are dropped on every visibility change.
     */
    private Handler handler = new Handler();

    /**
     * Scroll position clamped to the banner height; onShowPage compares it with a tenth of the
     * poster height.
     */
    protected int scrollOffset = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setupView(View view)
    {
        super.setupView(view);
        DebugLog.info(TAG, "onSetupView()");

        backgroundView = view;
        titleBar = (PageNavigate) view.findViewById(R.id.recommend_titlebar);
        // The right image becomes the continue-watching icon, which onClickNavigationView maps to
        // the history page.
        ImageView rightImageView = titleBar.getRightImage();
        rightImageView.setImageResource(R.drawable.ic_wl_continue_watching);
    }  

    /** {@inheritDoc} */
    @Override
    protected int getLayoutId()
    {
        DebugLog.info(TAG, "getLayoutResId()");

        return super.getLayoutId();
    }

    /** {@inheritDoc} */
    @Override
    protected void onScrollChanged(int scrollY)
    {
        // scrollOffset is also read by onShowPage, so it must hold the clamped
        // value.
        scrollOffset = scrollY;
        // Example: with a banner height of 600 and scrollY of 900, scrollOffset becomes 600 and
        // setVague(600) is called, while the gesture handler below still receives 900. Without a
        // banner the offset stays unclamped.
        if (null != banner)
        {
            // 当滚动距离大于banner高度，让banner的虚化高度跟banner高度一致
            if (scrollY > banner.getHeight())
            {
                scrollOffset = banner.getHeight();
            }
            banner.setVague(scrollOffset);
        }
        if (bannerGestureHandler != null)
        {
            // The gesture handler gets the unclamped scrollY, unlike the banner.
            bannerGestureHandler.setPosition(scrollY);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onClickNavigationView(View view)
    {
        // The right image opens history; the search icon or the search hint opens search; any
        // other id is ignored.
        if (view.getId() == PageNavigateIds.rightImageRes)
        {
            onClickHistory(view);
        }
        else if (view.getId() == PageNavigateIds.searchImageRes || view.getId() == PageNavigateIds.searchHintLayoutRes)
        {
            onClickSearch();
        }
    }


    /**
     * onHiddenChanged
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        handler.removeCallbacksAndMessages(null);
        DebugLog.info(TAG, "onHiddenChanged-->hidden=" + hidden);
        super.onHiddenChanged(hidden);
        boolean refreshBlocked = AppStateUtil.isRefreshBlocked();
        // The page is refreshed only when it becomes visible, no pull-to-refresh is in progress
        // and AppStateUtil does not report refresh as blocked.
        if (!hidden && !isPullToRefresh && !refreshBlocked)
        {
            refreshPage();
        }
    }

    protected void onClickHistory(View view)
    {
        DebugLog.info(TAG, "onClickHistory");
        Intent intent = new Intent(getContext(), HistoryActivity.class);
        // History opens with the "PROGRAM" bookmark type.
        intent.putExtra("bookMarkType", "PROGRAM");
        startActivity(intent);

        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo("HistoryActivity");
        // Stay time is in whole seconds because of integer division: 12500 ms elapsed is recorded
        // as "12".
        switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000);
        MsaUBD.getInstance().recordBehavior(switchPage);
    }

    protected void onClickSearch()
    {
        // A rapid repeat click returns here, so neither the activity start nor the page-switch
        // record happens.
        if (ActivityUtils.isRapidClick())
        {
            return;
        }
        DebugLog.info(TAG, "onClickSearch");

        startActivity(new Intent(getContext(), SearchActivity.class));

        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(SearchActivity.class.getSimpleName());
        switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000);
        MsaUBD.getInstance().recordBehavior(switchPage);

        DebugLog.info(TAG, "switch to SearchActivity");
    }

    protected void setupTitleBar(PageNavigate titleBar)
    {
        titleBar.setBackGroundColor(R.color.wl_C1);
        titleBar.setNavigationViewOnClickListener(this);
    }

    private void setDefaultSearchHint()
    {
        // Puts the default search prompt into the title bar's text at position 2; onViewCreated
        // and both hot-key callbacks end here.
        titleBar.setText(2,
                OTTApplication.getInstance().getResources().getString(R.string.seach_prompt_default));
    }

    /** {@inheritDoc} */
    @Override
    public void onQueryAllHomeDataSuccess(QueryAllHomeDataResponse response, QueryAllHomeDataRequest request,
            String taskId)
    {
        super.onQueryAllHomeDataSuccess(response, request, taskId);
        // When the response holds no banner group, bannerLayout is emptied and the banner field
        // dropped, so onScrollChanged no longer blurs the old banner.
        if (!isBannerGroup())
        {
            bannerLayout.removeAllViewsInLayout();
            banner = null;
        }
    }


    @Override
    protected void bindGroupView(Group group, HomeData homedata)
    {
        // Groups without control info are skipped; so are control ids that match no case below.
        if(group == null || group.getControlInfo() == null)
            return;
        DebugLog.debug(TAG,  "group.getType():" + group.getType() + "group.getControlInfo().getControlId():" + group.getControlInfo().getControlId());

        // Each case builds a new view, lets homeAdapter bind the group data into it and appends it
        // through addContentView with a top margin from dimensions; only "Banner" takes a separate
        // path.
        switch ((group.getControlInfo().getControlId()))
        {
            case "Banner":
                setBannerGroupData(group, homedata);
                break;
            case "HCList":
                PosterListView posterListView = new PosterListView(getContext());
                homeAdapter.bindPosterList(group, homedata, posterListView);
                addContentView(posterListView, getResources().getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
                break;
            case "HList":
                // Group id "804" under "HList" is built exactly like an "HChannelList" group, as a
                // ChannelProgramListView bound with true; every other HList group gets a
                // WideListView bound with false.
                if(group.getId().equals("804")){
                    ChannelProgramListView channelProgramListView = new ChannelProgramListView (getContext());
                    channelProgramListView.setGroupId(group.getId());
                    homeAdapter.bindWideList(true, group, homedata, channelProgramListView);
                    addContentView(channelProgramListView, getResources().getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
                }else{
                    WideListView wideListView = new WideListView(getContext());
                    wideListView.setGroupId(group.getId());
                    homeAdapter.bindWideList(false, group, homedata, wideListView);
                    addContentView(wideListView, getResources().getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
                }
                break;
            case "HChannelList":
                ChannelProgramListView channelProgramListView = new ChannelProgramListView (getContext());
                channelProgramListView.setGroupId(group.getId());
                homeAdapter.bindWideList(true, group, homedata, channelProgramListView);
                addContentView(channelProgramListView, getResources().getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
                break;
            case "Topic":
                VerticalFeatureView verticalFeatureView = new VerticalFeatureView(getContext());
                // Topic is the only case that also passes channelName and uses the featured top
                // margin.
                homeAdapter.bindVerticalFeature(group, homedata, verticalFeatureView, channelName);
                addContentView(verticalFeatureView, getResources().getDimensionPixelOffset(R.dimen.recommend_featured_margin_top));
                break;
            case "Metro":
                MetroView metroView = new MetroView(getContext());
                homeAdapter.bindMetro(group, homedata, metroView, 750, 840 );
                addContentView(metroView, getResources().getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
                break;
            case "FixedList":
                FixedGridListView fixedGridListView = new FixedGridListView(getContext(), 3);
                homeAdapter.bindFixedGrid(group, homedata, fixedGridListView);
                addContentView(fixedGridListView, getResources().getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
                break;
            case "PList":
                NarrowListView narrowListView = new NarrowListView(getContext());
                narrowListView.setGroupId(group.getId());
                homeAdapter.bindNarrowList(group, homedata, narrowListView);
                addContentView(narrowListView, getResources().getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
                break;
                default:
                    break;
        }
    }

    private void setBannerGroupData(Group group, final HomeData homedata)
    {
        DebugLog.info(TAG, "start");
        List<VodInfo> bannerList = homeAdapter.createBannerGroups(homedata, group, channelName);
        // The stored banner is used only when contentLayout is still empty, so its container ends
        // up as the first child, and only when there is data; a banner group bound after a poster
        // list, for example, falls to the else branch.
        if (contentLayout.getChildCount() == 0 && !CollectionUtil.isEmpty(bannerList))
        {
            // The banner and its background listener are created once; later rebuilds call reset()
            // on the same instance.
            if (banner == null)
            {
                banner = new AdsBanner(getContext());
                banner.setOnBgChangeListener(new PosterViewPager.OnBgChangeListener()
                {
                    @Override
                    public void onBgChange(Bitmap bitmap)
                    {
                        if (bitmap != null)
                        {
                            BitmapDrawable bp = new BitmapDrawable(bitmap);
                            backgroundView.setBackgroundDrawable(bp);
                        }
                        else
                        {
                            backgroundView.setBackgroundColor(ColorResolver.getInstance().resolveColor(
                                    OTTSDK.getApplicationContext().getResources(), R.color.C02));
                        }
                    }
                });
            }
            else
                {
                banner.reset();
            }
            if (bannerContainer == null)
            {
                bannerContainer = new RelativeLayoutExt(getContext());
            }
            // Detaching the previous banner and overlay first is required because Android throws
            // when a view that already has a parent is added again.
            bannerContainer.removeAllViews();
            bannerContainer.addView(banner);

            final ExtraInfoLayout extraInfoLayout = new ExtraInfoLayout(getContext());
            extraInfoLayout.setTvGuideOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), PadTVGuideActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            // This id lets onResume find the overlay and refresh it.
            extraInfoLayout.setId(R.id.extra_info_layout);
            // Gestures go on the overlay, added above the banner; this runs after the banner field
            // is set, so attachBannerGesture's null check passes.
            attachBannerGesture(extraInfoLayout, group, homedata, bannerList);
            bannerContainer.addView(extraInfoLayout);

            // The container goes straight into contentLayout, not into bodyContentLayout, which
            // keeps it above every group view added later.
            contentLayout.addView(bannerContainer);
            extraInfoLayout.setVisibility(View.VISIBLE);
            banner.findViewById(R.id.no_data_for_banner).setVisibility(View.GONE);
            // The last argument tells the adapter whether the page is scrolled to the top.
            homeAdapter.bindAdsBanner(bannerList, group, homedata, banner, extraInfoLayout, scrollView.getScrollY() == 0);
        }
        else
        {
            // This banner is local and never stored in the banner field. Scroll blur, swipe
            // gestures and the visibility toggles in onShowPage and onHidePage
            // do not reach it.
            AdsBanner ads = new AdsBanner(getContext());
            final ExtraInfoLayout extraInfoLayout = new ExtraInfoLayout(getContext());
            extraInfoLayout.setTvGuideOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), PadTVGuideActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            ads.addView(extraInfoLayout);
            addContentView(ads, getResources().getDimensionPixelOffset(R.dimen.recommend_posterlist_margin_top));
            // With data, the local banner shows its pager and overlay and is bound like the stored
            // one.
            if (!CollectionUtil.isEmpty(bannerList))
            {
                ads.getViewPager().setVisibility(View.VISIBLE);
                extraInfoLayout.setVisibility(View.VISIBLE);
                ads.findViewById(R.id.no_data_for_banner).setVisibility(View.GONE);
                homeAdapter.bindAdsBanner(bannerList, group, homedata, ads, extraInfoLayout, scrollView.getScrollY() == 0);
            }
            else
            {
                // With an empty list, the local banner shows its no-data placeholder, and a stored
                // banner left from an earlier bind also hides its pager and shows its placeholder.
                ads.getViewPager().setVisibility(View.INVISIBLE);
                extraInfoLayout.setVisibility(View.INVISIBLE);
                ads.findViewById(R.id.no_data_for_banner).setVisibility(View.VISIBLE);
                if (banner != null)
                {
                    banner.getViewPager().setVisibility(View.INVISIBLE);
                    banner.findViewById(R.id.no_data_for_banner).setVisibility(View.VISIBLE);
                }
            }
        }
        DebugLog.info(TAG, "setBannerGroupData()---end");
    }

    private void addContentView(View v, int marginTop)
    {
        // The first view creates the body layout and is added without layout params, so its
        // marginTop is ignored; later views are added wrap-content with the given top margin.
        // Example: the first group after the banner gets no gap, and the second gets its dimension
        // margin.
        if(bodyContentLayout == null)
        {
            DebugLog.info(TAG, "bodyContentLayout is null");
            bodyContentLayout = new LinearLayoutExt(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            bodyContentLayout.setLayoutParams(layoutParams);
            bodyContentLayout.setOrientation(LinearLayout.VERTICAL);
            // The body layout is added to contentLayout after any banner container, so it always
            // sits below the banner.
            contentLayout.addView(bodyContentLayout);
            bodyContentLayout.addView(v);
        }
        else
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = marginTop;
            bodyContentLayout.addView(v, layoutParams);
            DebugLog.info(TAG, "bodyContentLayout");
        }
    }

    private void attachBannerGesture(View touchView, Group group, HomeData homedata, List<VodInfo> bannerList)
    {
        // Needs both the stored banner and non-empty data; otherwise no handler is created and
        // bannerGestureHandler keeps whatever it held before.
        if (banner != null && !CollectionUtil.isEmpty(bannerList))
        {
            // Swipe start makes the banner visible through onShowPage, subject to its scroll
            // threshold, and release hides it through onHidePage.
            bannerGestureHandler = new BannerTouchListener(banner, homeAdapter, new BannerTouchListener.SwipeListener()
            {
                @Override
                public void onSwipeStart()
                {
                    onShowPage();
                }

                @Override
                public void onSwipeRelease()
                {
                    onHidePage();
                }
            });
            bannerGestureHandler.setBannerData(group, homedata, bannerList);
            touchView.setClickable(true);
            touchView.setOnTouchListener(bannerGestureHandler);
        }
    }

    @Override
    protected void clearContentViews()
    {
        DebugLog.info(TAG, "resetView()");

        // Nothing is cleared while the fragment has no context.
        if (getContext() == null)
        {
            return;
        }

        if (bodyContentLayout != null) {
            bodyContentLayout.removeAllViewsInLayout();
            // Nulling forces addContentView to build a new body layout on the next bind; banner
            // and bannerContainer are kept for reuse.
            bodyContentLayout = null;
        }

        if (contentLayout != null)
        {
            contentLayout.removeAllViewsInLayout();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onShowPage()
    {

        // Example: an h_poster of 300 px gives a threshold of 30, so the banner is made visible at
        // scrollOffset 20 but left unchanged at 40.
        int threshold = getResources().getDimensionPixelSize(R.dimen.h_poster) / 10;
        if (scrollOffset <= threshold)
        {
            AdsBannerUtils.setBannerVisible(true, banner);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onHidePage()
    {
        super.onHidePage();

        // Hiding runs after the base class handling and does not depend on the scroll position.
        AdsBannerUtils.setBannerVisible(false, banner);
    }

    @Override
    public void onFastDoubleClick() {

    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response) {
        // Forwards each request and response pair to the SQM reporter obtained for the application
        // instance.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }



    @Override
    public void onSearchHotKeySuccess(SearchHotKeyResponse response, SearchHotKeyRequest request, String taskId) {
        // Hot contents are ranked through VoiceUtils and the first name is read, but the hint set
        // afterwards is the default prompt in every case.
        List<Content> contents = response.getHotcontent();
        if (!CollectionUtil.isEmpty(contents))
        {
            List<String> hotWords = (List<String>) VoiceUtils.buildRankMap(contents).get("NAMES");
            if (!CollectionUtil.isEmpty(hotWords))
            {
                String hotWord = hotWords.get(0);
            }
        }
        setDefaultSearchHint();
    }

    @Override
    public void onSearchHotKeyFail(ErrorMessage error, SearchHotKeyResponse response, SearchHotKeyRequest request,
            String taskId) {
        // A failed hot-key query leaves the same default prompt as a successful one.
        setDefaultSearchHint();
    }
    /** {@inheritDoc} */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // titleBar must already have been found by setupView at this point, or this call fails on
        // null.
        setupTitleBar(titleBar);
        setDefaultSearchHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the stay-time clock each time the page comes back to the foreground.
        startTime = System.currentTimeMillis();

        if (contentLayout != null) {
            // Only the stored-banner path in setBannerGroupData gives the overlay this id, so an
            // overlay inside a local banner is not refreshed here.
            View view = contentLayout.findViewById(R.id.extra_info_layout);
            if (view != null) {
                ((ExtraInfoLayout) view).refresh();
            }
        }
    }
}
