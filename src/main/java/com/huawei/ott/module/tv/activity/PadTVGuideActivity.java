/*
 * Shows a tablet TV guide: channel rows and a day-per-page pager of program grids scroll
 * vertically together, while a separate time-bar pager is kept on the same day and horizontal
 * offset. Playbill queries go out per day and per channel offset through queryPrograms, and
 * queryStatus records each range as not queried, querying or queried, so scrolling, pull-up and
 * date changes do not repeat requests. A successful query adds channel rows on the UI thread,
 * trims program lists on a background executor under queryLock, then renders them back on the UI
 * thread. With a start_time extra, a background lookup finds the start channel's offset,
 * GuideHandler then loads all channels, builds the adapters and scrolls to that row before
 * querying. The shared TimeLineController singleton holds the current-time line, the indicator
 * bubble, the scroll syncing and the day rollover.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ads.AdsViewLoader;
import com.huawei.ott.tvguide.adapter.PadTVGuideProgramListAdapter;
import com.huawei.ott.tvguide.adapter.PadTVGuideTimeBarAdapter;
import com.huawei.ott.tvguide.adapter.TvGuideChannelAdapter;
import com.huawei.ott.tvguide.adapter.TvGuideProgramAdapter;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.gadget.tabbar.HorizontalScrollTabBar;
import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryChannelStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryChannelStcPropsBySubjectResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.ads.view.SmallImageAdsView;
import com.huawei.ott.module.tv.view.loading.TVLoadingFloatView;
import com.huawei.ott.module.tv.view.scrollview.ObservableHorizontalScrollView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;

import nl.tmobiletv.vinson.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PadTVGuideActivity extends BaseChannelListActivity
        implements QueryPlaybillListStcPropsControl.Callback,
        PullToRefreshBase.OnRefreshListener,
        HorizontalScrollTabBar.OnItemClickListener {

    private static String TAG = PadTVGuideActivity.class
            .getSimpleName();

    @BindView(R.id.layout_line_current)
    View currentTimeLine;

    @BindView(R.id.viewPager_timeBar)
    ViewPager timeBarViewPager;

    @BindView(R.id.image_bubble_now)
    ImageViewExt nowBubbleImage;

    @BindView(R.id.scrollview_channel_program)
    PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Hidden when the count of pending playbill queries drops to zero or below, and on every full
     * reset.
     */
    @BindView(R.id.loadingFloatView)
    TVLoadingFloatView fullScreenLoading;

    @BindView(R.id.layout_date_select)
    ViewGroup dateSelectLayout;

    @BindView(R.id.text_date)
    TextViewExt textDate;

    private LinearLayout channelListLayout;
    private ViewPager programViewPager;
    private PadTVGuideProgramListAdapter programAdapter;

    private PadTVGuideTimeBarAdapter timeBarAdapter;

    private HorizontalScrollTabBar dateTabBar;
    private DatePopupWindow datePopup;

    private TvGuideChannelAdapter channelAdapter;

    /**
     * It also indexes the rows of queryStatus and the pages of both pagers; on a day rollover it
     * is decremented, but never below 0.
     */
    private int dateIndex; // Current date index among the dayTimestamps
    /**
     * Cleared before each programmatic selectDatePosition call from the popup, the tab bar or the
     * bubble, so the pager's onPageSelected does not run the selection a second time;
     * selectDatePosition sets it back to true once both pagers are on the target page.
     */
    private boolean pageSelectEnabled = true;

    /**
     * Each row is one day. Each slot is one channel offset. Rows start with 200 slots and
     * setQueryStatus widens them by at least 200, and past the range, when a range reaches the end.
     */
    private int[][] queryStatus; // Record query status. value=[0:not query yet; 1: querying; 2: queried]
    /**
     * Set by onChannelUpdate and cleared by every playbill result, failure or exception; onResume
     * uses it to start a pull refresh and scroll back to the top.
     */
    private boolean needRefreshData;
    /**
     * Scroll Y at the last scroll-triggered load; a new load fires only after moving more than 20
     * px from it.
     */
    private int lastScrollY;
    /**
     * The refreshable view of pullToRefreshScrollView, cast to MyScrollView for the listeners;
     * package visible so ScrollToPositionTask can scroll it.
     */
    ScrollView scrollView;

    /**
     * Raw start_time extra, parsed again wherever a date or an hour offset is needed.
     */
    private String startTimeParam;
    /**
     * Starts equal to isFromStartTime, but refreshData clears it, which switches to change-based
     * scroll loading, lets successful queries add channel rows again and allows the loading
     * dialog.
     */
    private boolean hasStartTime;

    SmallImageAdsView adsView;

    /**
     * Lock object for query status updates, program filling and category switching.
     */
    private Object queryLock = new Object();

    /**
     * Fixed for the activity's lifetime; it selects deferred loading, compact program cells and
     * the date index taken from the start time.
     */
    private boolean isFromStartTime = false;
    /**
     * First element of the start channel's offset pair; it is multiplied by 13 to give the channel
     * offset that is queried and scrolled to.
     */
    int pageOffset = 0;
    boolean suppressScrollCallback = false; // avoid firing scroll event on auto scroll
    /**
     * Second element of that pair, added to pageOffset * 13 to give the row ScrollToPositionTask
     * scrolls to.
     */
    int channelOffset2 = 0;
    /**
     * Makes releaseReferences run once, although both onPause, when finishing, and onDestroy call
     * it.
     */
    private boolean isDestroyed = false;
    /**
     * Message 1 calls startLoad; message 0 carries the full channel list for start-time mode.
     */
    GuideHandler uiHandler = new GuideHandler(this);
    /**
     * Runs on a background executor; it fetches the full channel list and hands it to uiHandler as
     * message 0.
     */
    private Runnable loadChannelsTask = new Runnable() {
        @Override
        public void run() {
            Message message = uiHandler.obtainMessage();
            message.obj = ChannelDetailTool.getInstance().getTVGuideLeftAllChannelList();
            message.what = 0;
            uiHandler.sendMessage(message);
        }
    };
    /**
     * Each issued playbill query increments it, and each success, failure or exception decrements
     * it; the full-screen loading view is hidden at zero or below, and every reset sets it back to
     * 0.
     */
    private AtomicInteger pendingQueryCount = new AtomicInteger(0);

    /**
     * In normal mode onCreate calls this directly; in start-time mode GuideHandler calls it after
     * scrollToChannel has set pageOffset.
     */
    private void startLoad() {
        initView();
        AdsViewLoader.getInstance().requestSmallAd(adsView, "00200203");
        // In normal mode pageOffset is still 0, so the first page is queried from offset 0;
        // start-time mode first loads every channel, and GuideHandler builds the adapters when the
        // list arrives.
        if (!isFromStartTime) {
            queryPrograms(pageOffset * 13, true);
        } else {
            // A single-thread executor shut down right after submit runs this one task and then
            // lets its thread end.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(loadChannelsTask);
            executor.shutdown();
        }
    }

    /**
     * Runs on create and again on each day rollover, so the day starts and the time-line geometry
     * follow the current NTP date.
     */
    private void initData() {
        DebugLog.debug(TAG, "initData");

        initDayTimestamps();

        TimeLineController.getInstance().prepareCalculate(this);
    }

    /**
     * Generate the date popup list.
     */
    private void setupDatePopup() {
        // Index recPlaybillLength is today, with yesterday and tomorrow on either side, and each
        // gets a D07 date plus a word; other days use D05 alone. For example, with
        // recPlaybillLength 7, indices 6, 7 and 8 are labelled yesterday, today and tomorrow.
        List<String> dateFormats = new ArrayList<String>();
        for (int i = 0; i < dayTimestamps.size(); i++) {
            long datetime = dayTimestamps.get(i);
            if (i == (recPlaybillLength - 1)) {
                String zuotian = StringResolver.getInstance().resolve(OTTSDK.getApplicationContext().getResources(), R.string.yesterday);
                dateFormats.add(DateFormatter.getInstance().formatDate("D07", datetime)
                        + PlaybackUtils.getListSeparator() + zuotian);
            } else if (i == recPlaybillLength) {
                String jintian = StringResolver.getInstance().resolve(OTTSDK.getApplicationContext().getResources(), R.string.today);
                dateFormats.add(DateFormatter.getInstance().formatDate("D07", datetime)
                        + PlaybackUtils.getListSeparator() + jintian);
            } else if (i == recPlaybillLength + 1) {
                String mingtian = StringResolver.getInstance().resolve(OTTSDK.getApplicationContext().getResources(), R.string.tomorrow);
                dateFormats.add(DateFormatter.getInstance().formatDate("D07", datetime)
                        + PlaybackUtils.getListSeparator() + mingtian);
                DateFormatter.getInstance().formatDate("D07", datetime);
            } else {
                dateFormats.add(DateFormatter.getInstance().formatDate("D05", datetime));
            }

        }
        // Choosing a popup entry updates the date text and selects that day with scrollFlag true,
        // so the new day keeps the time bar's horizontal offset.
        datePopup = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectedListener() {

            @Override
            public void onDateSelected(int position, String date) {
                textDate.setText(date);
                DebugLog.debug(TAG, ">>>>>>currentPosition:" + dateIndex);
                pageSelectEnabled = false;
                selectDatePosition(position, false, true);
            }
        }, dateFormats, (ImageViewExt) findViewById(R.id.image_date_arrow), textDate);
        // Marks the current day in the popup when it is first built and again after each rollover.
        datePopup.selectDate(dateIndex);
    }

    /**
     * Builds three parallel labels per day: a D07 date, "today" or a D08 date, and the D03 text up
     * to its first comma; recPlaybillLength tells the tab bar which entry is today.
     */
    private void setupDateTabBar() {
        String adjustDateStr;
        List<String> tabmainList = new ArrayList<String>();
        List<String> taboDateList = new ArrayList<String>();
        List<String> taboWeeList = new ArrayList<String>();
        for (int i = 0; i < dayTimestamps.size(); i++) {
            long datetime = dayTimestamps.get(i);
            if (i == recPlaybillLength) {
                adjustDateStr = StringResolver.getInstance().resolve(getResources(), R.string.today);
            } else {
                adjustDateStr = DateFormatter.getInstance()
                        .formatDate(
                                "D08",
                                datetime);
            }
            tabmainList.add(DateFormatter.getInstance().formatDate("D07", datetime));
            taboDateList.add(adjustDateStr);
            taboWeeList.add(
                    DateFormatter.getInstance().formatDate(
                            "D03",
                            datetime).split(",")[0]);
        }
        // The tab bar comes from findViewById, so it may be null, and each use checks it.
        if (dateTabBar != null) {
            dateTabBar.setNewTimeData(tabmainList, taboDateList, taboWeeList, true, recPlaybillLength);
            dateTabBar.setOnItemClickListener(this);
            dateTabBar.setSelection(dateIndex);
        }
    }


    /**
     * Adds the inflated panel, holding the channel list and the program pager, as the scroll
     * view's content so channel rows and program rows scroll vertically together.
     */
    private void initView() {
        fullScreenLoading.setVisibility(View.GONE);
        fullScreenLoading.setBlockTouch(false);
        TimeLineController.getInstance().setTimeLineView(currentTimeLine);
        TimeLineController.getInstance().setIndicatorView(nowBubbleImage);
        scrollView = (ScrollView) pullToRefreshScrollView.getRefreshableView();

        View programPanel = LayoutInflater.from(this).inflate(R.layout.viewpager_tv_guide, null);
        programViewPager = (ViewPager) programPanel.findViewById(R.id.viewPager_programList);
        channelListLayout = (LinearLayout) programPanel.findViewById(R.id.layout_channelList);
        channelAdapter = new TvGuideChannelAdapter(this, channelListLayout);
        scrollView.addView(programPanel);
        adsView = (SmallImageAdsView) findViewById(R.id.tv_guide_ads_view);
        initView3();

        // Start-time mode does not build adapters here; GuideHandler builds them once the full
        // channel list has arrived.
        if (!isFromStartTime) {
            setupAdapters();
        }
    }

    /**
     * Must run before initData and the favorites check in onCreate, because initDayTimestamps and
     * that check read isFromStartTime and startTimeParam.
     */
    private void readIntentExtras() {
        String startChannelId = IntentMining.getStringExtra(getIntent(),
                "ChannelId");
        String startProgramId = IntentMining.getStringExtra(getIntent(),
                "ProgramId");
        String startTime = IntentMining.getStringExtra(getIntent(),
                "start_time");
        isFromStartTime = !TextUtils.isEmpty(startTime);
        startTimeParam = startTime;
        hasStartTime = !TextUtils.isEmpty(startTimeParam);
        TimeLineController.getInstance().setSelectedChannelId(startChannelId);
        TimeLineController.getInstance().setSelectedProgramId(startProgramId);
        TimeLineController.getInstance().setUseFixedTime(isFromStartTime);
        // The fixed time is the start_time extra as milliseconds, used only when setUseFixedTime
        // is true.
        TimeLineController.getInstance().setFixedTime(OTTFormat.convertSimpleLong(startTime));
    }

    /**
     * Both pagers get one page per day; the offscreen limits of dayCount and dayCount - 1 keep
     * every day's page alive, since no page lies more than dayCount - 1 pages from the current
     * one.
     */
    private void setupAdapters() {
        programAdapter = new PadTVGuideProgramListAdapter(getSupportFragmentManager(), dayTimestamps);
        // The program grid takes the full width only for the favorites list.
        programAdapter.setFullWidth(TextUtils.equals(channelListKey, "DefaultClientFavoriteChannel"));
        programAdapter.setCompactMode(isFromStartTime);
        programViewPager.setAdapter(programAdapter);
        programViewPager.setCurrentItem(dateIndex, false);
        programViewPager.setOffscreenPageLimit(dayCount);

        timeBarAdapter = new PadTVGuideTimeBarAdapter(this, getSupportFragmentManager(), dayCount);
        timeBarViewPager.setAdapter(timeBarAdapter);
        timeBarViewPager.setCurrentItem(dateIndex, false);
        timeBarViewPager.setOffscreenPageLimit(dayCount - 1);
        DebugLog.debug(TAG, "initView End");

        // Popup, tab bar and listeners come after the adapters because the listeners and
        // selectDatePosition reach into the adapters' fragments.
        setupDatePopup();
        setupDateTabBar();

        setupListeners();
    }

    /**
     * Release references held by the guide views and adapters.
     */
    private void releaseReferences() {
        if (isDestroyed) {
            DebugLog.info(TAG, "isDestroyed=true >>> return;");
            return;
        }
        DebugLog.info(TAG, "--->releaseReference");


        // A null token removes every queued message and runnable, including pending GuideHandler
        // loads and a ScrollResetTask posted with a delay.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (programViewPager != null) {
            programViewPager.clearOnPageChangeListeners();
        }

        if (timeBarViewPager != null) {
            timeBarViewPager.clearOnPageChangeListeners();
        }

        if (scrollView != null) {
            ((MyScrollView) scrollView).setScrollChangedListener(null);
            ((MyScrollView) scrollView).setCheckScrollStopListener(null);
        }

        if (datePopup != null) {
            datePopup.release();
            datePopup = null;
        }

        if (timeBarAdapter != null) {
            timeBarAdapter.release();
            timeBarAdapter = null;
        }

        if (programAdapter != null) {
            programAdapter.destroy();
            programAdapter = null;
        }
        if (channelListLayout != null) {
            channelListLayout.removeAllViews();
        }

        if (channelAdapter != null) {
            channelAdapter.clear();
        }
        // TimeLineController comes from getInstance and outlives this activity, so its state is
        // reset here.
        TimeLineController.getInstance().reset();

        isDestroyed = true;
    }

    /**
     * In start-time mode, data loads only when scrolling stops; otherwise it loads once the scroll
     * has moved more than 20 px since the last load. For example, with lastScrollY 100, top 125
     * loads and stores 125, while top 115 does nothing.
     */
    private void setupScrollListeners() {
        if (hasStartTime) {
            ((MyScrollView) scrollView)
                    .setCheckScrollStopListener(new MyScrollView.CheckScrollStopListener() {
                        @Override
                        public void onScrollStop() {
                            loadVisibleRange(true);
                        }
                    });
        } else {
            ((MyScrollView) scrollView)
                    .setScrollChangedListener(new MyScrollView.ScrollChangedListener() {

                        @Override
                        public void onScrollChanged(ScrollView source, int left,
                                                    int top, int oldLeft, int oldTop) {
                            // Set while ScrollToPositionTask auto-scrolls, so the programmatic
                            // scroll does not start its own queries.
                            if (suppressScrollCallback) {
                                return;
                            }
                            if (Math.abs(lastScrollY - top) > 20) {
                                loadVisibleRange(true);
                                lastScrollY = top;
                            }
                        }
                    });
        }
    }

    /**
     * Wires the date popup, the title bar, the now bubble, the scroll and refresh listeners, and
     * the day-rollover handling; it must follow setupDatePopup because the click handler uses
     * datePopup.
     */
    private void setupListeners() {
        dateSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePopup.showAsDropDown(findViewById(R.id.divider_line));
            }
        });
        pageNavigate
                .setNavigationViewOnClickListener(new PageNavigateListener() {
                    @Override
                    public void onClickNavigationView(View view) {
                        DebugLog.debug(PadTVGuideActivity.TAG,
                                "onClickNavigationView(), view: " + view.toString());
                        if (PageNavigateIds.leftImageRes == view.getId()) {
                            finish();
                        } else if (R.id.page_navigate_title_expand_txt == view
                                .getId() || PageNavigateIds.centerImageRes == view
                                .getId()) {
                            // Before API level N the category popup drops down under the title
                            // bar; from N on it is placed at x 0 just below the bar's bottom edge,
                            // using the bar's on-screen position.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                categoryPopup.showAsDropDown(pageNavigate);
                            } else {
                                int[] location = new int[2];
                                pageNavigate.getLocationOnScreen(location);
                                int xPos = location[0];
                                int yPos = location[1];

                                categoryPopup.showAtLocation(pageNavigate, Gravity.NO_GRAVITY, 0,
                                        yPos + pageNavigate.getHeight());
                            }
                        }
                    }

                    @Override
                    public void onFastDoubleClick() {
                        // A fast double tap on the title bar scrolls the guide back to the top.
                        scrollView.smoothScrollTo(0, 0);
                    }
                });
        setupPageListeners();

        nowBubbleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bubble jumps to today's page with move true, so the rows scroll to the
                // current time instead of restoring an earlier offset.
                pageSelectEnabled = false;
                selectDatePosition(recPlaybillLength + PlaybackUtils
                        .getHourOffset(), true, false);

            }
        });

        setupScrollListeners();
        pullToRefreshScrollView.setOnRefreshListener(this);

        // On a day rollover everything shifts back one day: dateIndex drops by one, day starts and
        // popup labels are rebuilt, queryStatus rows move up one with a fresh 200-slot row at the
        // end, and both adapters rotate before the current day is reselected.
        TimeLineController
                .getInstance()
                .setDateChangeListener(
                        new TimeLineController.DateChangeListener() {

                            @Override
                            public void onDateChanged() {
                                DebugLog.info(TAG, "doDateSwitch");
                                dateIndex = (dateIndex == 0 ? 0
                                        : dateIndex - 1);
                                initData();
                                setupDatePopup();
                                // For example, with 15 days, row 1 becomes row 0, row 14 becomes
                                // row 13 and row 14 is new, so results already queried stay
                                // attached to their actual dates.
                                for (int i = 0; i < queryStatus.length; i++) {
                                    if (i == queryStatus.length - 1) {
                                        queryStatus[i] = new int[200];
                                    } else {
                                        queryStatus[i] = queryStatus[i + 1];
                                    }
                                }
                                // Page listeners are detached while the adapters rotate and
                                // notify, then reattached before the pagers are set to the new
                                // index.
                                programViewPager.clearOnPageChangeListeners();
                                timeBarViewPager.clearOnPageChangeListeners();
                                programAdapter.slideToNextDay();
                                timeBarAdapter.rotateFragments();
                                programAdapter.notifyDataSetChanged();
                                timeBarAdapter.notifyDataSetChanged();

                                setupPageListeners();

                                timeBarViewPager.setCurrentItem(dateIndex);
                                programViewPager.setCurrentItem(dateIndex);

                                selectDatePosition(dateIndex, false, false);

                                // The time line is pointed at the scroll views of the new current
                                // day's fragments, where they exist.
                                if (programAdapter.getItem(dateIndex) != null) {
                                    TimeLineController
                                            .getInstance()
                                            .setPrimaryScrollView(
                                                    programAdapter
                                                            .getItem(dateIndex)
                                                            .getScrollView());
                                }
                                if (timeBarAdapter.getItem(dateIndex) != null) {
                                    TimeLineController
                                            .getInstance()
                                            .setSecondaryScrollView(
                                                    timeBarAdapter
                                                            .getItem(dateIndex)
                                                            .getScrollView());
                                }


                            }
                        });
    }

    /**
     * The program pager is the one that drives date selection; the time bar pager only forwards a
     * different page to it, and that change then fires the program pager's listener.
     */
    private void setupPageListeners() {
        programViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        if (pageSelectEnabled) {
                            selectDatePosition(position, false, false);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                });

        timeBarViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        if (pageSelectEnabled && programViewPager.getCurrentItem() != position) {
                            programViewPager.setCurrentItem(position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                });
    }

    /**
     * Builds dayCount day starts beginning recPlaybillLength days before today's NTP-based start.
     * For example, with 7 and 7 the list covers days -7 to +7, and today is index 7.
     */
    @Override
    protected void initDayTimestamps() {
        GregorianCalendar startCalendar = new GregorianCalendar();
        startCalendar.setTimeInMillis(PlaybackUtils
                .getDayStartMillis(NTPTime.queryNtpTime()));
        startCalendar.setTimeZone(DateCalendarUtils.getTimeZone());
        startCalendar.add(Calendar.DATE, -recPlaybillLength);

        dayTimestamps = new ArrayList<Long>();
        String targetDate = "";
        if (isFromStartTime) {
            targetDate = DateCalendarUtils
                    .formatDate(
                            OTTFormat.convertSimpleLong(startTimeParam),
                            "yyyy-MM-dd");
        }
        boolean found = false;
        for (int i = 0; i < dayCount; i++) {
            // On a daylight-saving day whose computed start is not at hour 0, one hour is
            // subtracted, so a start falling at 01:00 becomes midnight.
            if (DateCalendarUtils.getTimeZone().useDaylightTime() && DateCalendarUtils
                    .getTimeZone().inDaylightTime(
                            new Date(startCalendar.getTimeInMillis()))) {
                if (startCalendar.get(Calendar.HOUR_OF_DAY) == 0) {
                    dayTimestamps.add(startCalendar.getTimeInMillis());
                } else {
                    dayTimestamps.add((startCalendar.getTimeInMillis() - 3600000L));
                }
            } else {
                dayTimestamps.add(startCalendar.getTimeInMillis());
            }
            startCalendar.add(Calendar.DATE, 1);

            // In start-time mode the first day whose yyyy-MM-dd text matches the start time's date
            // sets dateIndex to that index plus getHourOffsetOf(start time) and positions the time
            // line.
            if (isFromStartTime && !found) {
                String nowDate = DateCalendarUtils.formatDate(
                        dayTimestamps.get(i),
                        "yyyy-MM-dd");
                if (targetDate.equals(nowDate)) {
                    DebugLog.info(TAG, "Time diff is " + PlaybackUtils.formatDateTime(OTTFormat
                            .convertSimpleLong(startTimeParam)));
                    dateIndex = PlaybackUtils
                            .getHourOffsetOf(OTTFormat.convertSimpleLong(startTimeParam)) + i;
                    TimeLineController.getInstance().setPosition(dateIndex);
                    found = true;
                }
            }
        }
    }

    /**
     * Both lengths fall back to 7 when the configured text does not convert; with no session or
     * configuration they keep their earlier values. dayCount adds one for today, so 7 past and 7
     * future days give 15.
     */
    @Override
    protected void readPlaybillLengths() {
        SessionCustomizeConfig session = SessionService.getInstance()
                .getSession();
        Configuration config = null;
        if (session != null) {
            config = session
                    .getConfiguration("2");
        }
        if (config != null) {
            playbillLength = OTTFormat
                    .convertIntDefault(config.getPlaybillLen(), 7);
            recPlaybillLength = OTTFormat.convertIntDefault(config
                    .getRecPlaybillLen(), 7);
        }
        dayCount = playbillLength + recPlaybillLength + 1;
    }

    /**
     * Stops both pull indicators so an empty channel list does not leave a spinner running.
     */
    @Override
    protected void onChannelListEmpty() {
        super.onChannelListEmpty();
        pullToRefreshScrollView.onPullDownRefreshComplete();
        pullToRefreshScrollView.onPullUpRefreshComplete();
    }

    public ProgramListFragment getCurrentProgramFragment() {

        return programAdapter.getItem(dateIndex);
    }

    /**
     * Reapplies the tab selection and the bubble visibility after a configuration change such as a
     * rotation.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (dateTabBar != null) dateTabBar.refreshSelection(dateIndex);
        TimeLineController.getInstance().updateIndicatorVisibility();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        needRefreshData = false;

        // Tablets are locked to landscape.
        if (DeviceInfo.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Intent extras come first, because the favorites check, initData and dateIndex all depend
        // on start-time mode.
        readIntentExtras();

        // The favorites list becomes the channel list only for a favorite profile outside
        // start-time mode.
        if (isFavoriteProfile(SessionService
                .getInstance().getSession().getProfile()) && !isFromStartTime) {
            channelListKey = "DefaultClientFavoriteChannel";
        }

        initData();
        setContentView(R.layout.activity_tv_guide);
        if ("en".equals(ResourceUtils.getCurrentLanguage()
                .toLowerCase())) {
            nowBubbleImage
                    .setBackgroundResource(R.drawable.airbubble_120_100);
        } else {
            nowBubbleImage
                    .setBackgroundResource(R.drawable.airbubble_120_100_nl);
        }

        dateTabBar = (HorizontalScrollTabBar) findViewById(R.id.tab_date_select);

        // In start-time mode initDayTimestamps has already set dateIndex from the start time;
        // otherwise it is today plus the hour offset.
        if (!isFromStartTime) {
            dateIndex = recPlaybillLength
                    + PlaybackUtils.getHourOffset();
        }
        // One 200-slot status row per day, all 0 (not queried); setQueryStatus widens a row when a
        // range runs past it.
        queryStatus = new int[dayCount][200];
        if ((dateIndex >= 0) && (dateIndex < queryStatus.length)) {
            queryStatus[dateIndex] = new int[200];
        }

        channelOffset = 0;

        pendingQueryCount.set(0);
        LoadingDialog.showLoading(this);
        // Normal mode loads at once; start-time mode first resolves the start channel's offset in
        // the background, and uiHandler message 1 then calls startLoad on the UI thread.
        if (!isFromStartTime) {
            startLoad();
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    String startChannelId = IntentMining.getStringExtra(getIntent(),
                            "ChannelId");
                    scrollToChannel(startChannelId);
                }
            });
            executor.shutdown();
        }
    }

    @Override
    protected void onDestroy() {

        // Does nothing when onPause already released references while finishing.
        releaseReferences();

        TimeLineController.getInstance().setIndicatorView(null);
        TimeLineController.getInstance().setTimeLineView(null);
        DebugLog.debug(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request,
                            String taskId) {
        super.onException(exceptionId, e, request, taskId);
        LoadingDialog.resetAndDismiss();
        pullToRefreshScrollView.onPullDownRefreshComplete();
        pullToRefreshScrollView.onPullUpRefreshComplete();

        // For a playbill request, the queried range goes back to status 0 so it can be retried;
        // the day comes from the request's start time, and the offset and count from the query
        // channel's extends params.
        if (request instanceof QueryPlaybillListStcPropsRequest) {
            needRefreshData = false;
            if (pendingQueryCount.decrementAndGet() <= 0) {
                fullScreenLoading.setVisibility(View.GONE);
            }

            QueryPlaybillListStcPropsRequest playlistReq = (QueryPlaybillListStcPropsRequest) request;
            setQueryStatus(getDatePosition(OTTFormat
                            .convertSimpleLong(playlistReq.getQueryPlaybill()
                                    .getStartTime())),
                    OTTFormat.convertInt((String) playlistReq.getQueryChannel()
                            .getExtendsParam("offset")), OTTFormat
                            .convertInt((String) playlistReq.getQueryChannel()
                                    .getExtendsParam("channelCount")),
                    0);
            pullToRefreshScrollView.updateNoData(channelAdapter.isEmpty(), true, R.string.search_result_failed);
        }
    }

    /**
     * The timer always pauses; when finishing, it stops and its calculation is prepared with the
     * application context before references are released.
     */
    @Override
    protected void onPause() {
        DebugLog.debug(TAG, "onPause()");
        super.onPause();
        TimeLineController.getInstance().pauseTimer();
        if (isFinishing()) {
            DebugLog.info(TAG, "onPause ---> isFinishing");
            TimeLineController.getInstance().stopTimer();

            TimeLineController.getInstance().prepareCalculate(OTTSDK.getApplicationContext());

            releaseReferences();
        }
    }

    @Override
    public void onQueryChannelListByCategoryFail(ErrorMessage error, QueryChannelStcPropsBySubjectResponse response, QueryChannelStcPropsBySubjectRequest request,
                                                 String reqSN) {
        super.onQueryChannelListByCategoryFail(error, response, request, reqSN);
        LoadingDialog.resetAndDismiss();
        pullToRefreshScrollView.onPullDownRefreshComplete();
        pullToRefreshScrollView.onPullUpRefreshComplete();
        ToastManager.showToast(error.getMessage());
        if (channelAdapter.isEmpty()) {
            pullToRefreshScrollView.updateNoData(channelAdapter.isEmpty(), true, R.string.search_result_failed);
        }

        if (pendingQueryCount.decrementAndGet() <= 0) {
            fullScreenLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a failed playbill query as onException does: indicators stop, the pending count
     * drops and the range is reset to 0 so a later scroll can query it again.
     */
    @Override
    public void onQueryPlaybillListFail(ErrorMessage error,
                                        QueryPlaybillListStcPropsResponse response,
                                        QueryPlaybillListStcPropsRequest request, String reqSN) {
        needRefreshData = false;
        pullToRefreshScrollView.onPullDownRefreshComplete();
        pullToRefreshScrollView.onPullUpRefreshComplete();
        ToastManager.showToast(error.getMessage());
        if (channelAdapter.isEmpty()) {
            pullToRefreshScrollView.updateNoData(channelAdapter.isEmpty(), true, R.string.search_result_failed);
        }
        if (pendingQueryCount.decrementAndGet() <= 0) {
            fullScreenLoading.setVisibility(View.GONE);
        }


        setQueryStatus(getDatePosition(OTTFormat.convertSimpleLong(request.getQueryPlaybill().getStartTime())),
                OTTFormat.convertInt((String) request.getQueryChannel().getExtendsParam("offset")),
                OTTFormat.convertInt((String) request.getQueryChannel().getExtendsParam("channelCount")),
                0);

        LoadingDialog.resetAndDismiss();
    }

    @Override
    public void onQueryPlaybillListSuccess(
            final QueryPlaybillListStcPropsResponse response,
            final QueryPlaybillListStcPropsRequest request, String reqSN) {
        needRefreshData = false;

        final List<ChannelPlaybill> channelPlaybills = response
                .getChannelPlaybills();

        // The offset and need_channel flag come from the request's extends params and tell where
        // the returned channels belong.
        final int offset = OTTFormat.convertInt((String) request
                .getQueryChannel().getExtendsParam("offset"));
        boolean needChannel = (Boolean) request.getQueryChannel()
                .getExtendsParam("need_channel");
        // Start-time mode already has every channel row from the full list GuideHandler added, so
        // only program rows are filled.
        if (hasStartTime) {
            needChannel = false;
        }

        final long startTime = OTTFormat.convertSimpleLong(request.getQueryPlaybill()
                .getStartTime());

        DebugLog.info(TAG, "startTime ==" + PlaybackUtils.formatDateTime(startTime));
        boolean empty = false;
        if (!CollectionUtil.isEmpty(channelPlaybills)) {
            int totalCount = channelAdapter.getCount();

            DebugLog.debug(TAG, "totalCount is " + totalCount);
            // Caps the offset at the number of rows loaded so new rows append right after them;
            // for example, offset 26 with 13 rows loaded gives 13.
            final int count = (offset > totalCount ? totalCount : offset);

            if (needChannel) {
                addChannelRows(channelPlaybills, count);
            }

            // Trimming and placeholder insertion run on a background thread; queryLock keeps them
            // apart from setQueryStatus and category switches.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    synchronized (queryLock) {
                        fillProgramRows(channelPlaybills, count, startTime);
                    }
                }
            });
            executor.shutdown();
        } else {
            empty = true;
        }
        // Normal mode advances channelOffset to the number of loaded rows; start-time mode keeps
        // the request's offset because rows already exist for every channel.
        if (!hasStartTime) {
            channelOffset = channelAdapter.getCount();
        } else {
            channelOffset = offset;
        }
        if (pullToRefreshScrollView != null) {
            pullToRefreshScrollView.onPullDownRefreshComplete();
            pullToRefreshScrollView.onPullUpRefreshComplete();

            // Pull-up loading stays enabled only while the server total differs from the loaded
            // rows and this response returned a full page of at least pageSize channels.
            if ((OTTFormat.convertInt(response.getTotal()) != channelAdapter
                    .getCount())
                    && (!CollectionUtil.isEmpty(channelPlaybills))
                    && (channelPlaybills.size() >= pageSize)) {
                pullToRefreshScrollView.setPullLoadEnabled(true);
            } else {
                pullToRefreshScrollView.setPullLoadEnabled(false);
            }
        }

        if (fullScreenLoading != null
                && pendingQueryCount.decrementAndGet() <= 0) {
            fullScreenLoading.setVisibility(View.GONE);
        }
        if (pullToRefreshScrollView != null) {
            if ("DefaultClientFavoriteChannel".equals(channelListKey)) {
                pullToRefreshScrollView.updateNoData(
                        channelAdapter.isEmpty(), false, R.string.no_favorite_to_livetv);
            } else {
                pullToRefreshScrollView.updateNoData(
                        channelAdapter.isEmpty(), false, R.string.message_try_again);
            }
        }
        // A non-empty result dismisses the dialog later, from fillProgramRows' UI runnable.
        if (empty) {
            LoadingDialog.resetAndDismiss();
        }
        DebugLog.error(TAG,
                "fillProgramData offset ==" + channelOffset);
    }

    @Override
    protected void onResume() {
        DebugLog.debug(TAG, "onResume() needRefreshData" + needRefreshData);
        super.onResume();
        // A channel change since the last visit triggers a pull refresh and a scroll back to the
        // top.
        if (needRefreshData) {
            pullToRefreshScrollView.doPullRefreshing(true, 0);
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        }

        // Only on today's page in normal mode does the current-time timer run; when the line is
        // visible but the bubble is hidden, both scroll views of today are synced to the line.
        if ((!isFromStartTime) && (dateIndex == recPlaybillLength + PlaybackUtils
                .getHourOffset())) {
            TimeLineController.getInstance().startTimer(null);
            if (nowBubbleImage.getVisibility() == View.GONE && currentTimeLine.getVisibility() == View.VISIBLE) {

                if ((programAdapter != null)
                        && (timeBarAdapter != null)) {
                    TimeLineController
                            .getInstance()
                            .syncScroll(
                                    dateIndex,
                                    programAdapter
                                            .getItem(dateIndex)
                                            .getScrollView(),
                                    timeBarAdapter
                                            .getItem(
                                                    dateIndex)
                                            .getScrollView());

                }

            }
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> req,
                            MsaAccessResponse<? extends BaseResponse> resp) {
        SqmMiddle.getInstance(OTTApplication.getInstance())
                .reportInterface(req, resp);
    }

    /**
     * Fully resets the guide: start-time mode ends, channel rows and statuses are cleared, scroll
     * listeners are installed again and a pull refresh starts from offset 0.
     */
    @Override
    public void refreshData(Intent intent) {
        DebugLog.info(TAG, "refreshData()");
        if (dateTabBar != null) {
            dateTabBar.setSelection(dateIndex);
        }

        // The current day's scroll view listener is removed before its rows are cleared.
        if (programAdapter != null && programAdapter.getItem(dateIndex) != null && programAdapter.getItem(dateIndex).getScrollView() != null) {
            programAdapter.getItem(dateIndex).getScrollView().setScrollViewListener(null);
        }

        hasStartTime = false;

        channelListLayout.removeAllViews();
        channelAdapter.clear();

        setupScrollListeners();

        queryStatus = new int[dayCount][200];
        channelOffset = 0;

        programAdapter.refreshFragments();

        pendingQueryCount.set(0);
        fullScreenLoading.setVisibility(View.GONE);
        resetPlaybillTask();
        pullToRefreshScrollView.onPullDownRefreshComplete();
        pullToRefreshScrollView.doPullRefreshing(true, 0);
    }

    /**
     * Works out the pages of channel rows on screen and queries those not yet requested. For
     * example, item height 100, scrollY 2500 and screen height 1000 give rows 25 and 35; with a
     * pageSize of 20 both fall on page 1, so one query.
     */
    private void loadVisibleRange(boolean isFromScroll) {
        scrollView = (ScrollView) pullToRefreshScrollView
                .getRefreshableView();

        int scrollY = scrollView.getScrollY();
        int channelItemHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.tvguide_channel_list_item_height);

        int beginRow = scrollY / channelItemHeight;
        int endRow = (scrollY + TimeLineController.getInstance()
                .getScreenHeight()) / channelItemHeight;

        int beginPosition = beginRow / pageSize;
        int endPosition = endRow / pageSize;

        boolean beginEmpty = false;
        boolean endEmpty = false;
        ProgramListFragment fragment;

        if ((programAdapter != null)
                && ((fragment = programAdapter.getItem(dateIndex)) != null)) {
            beginEmpty = fragment.isRowEmpty(beginRow);
            endEmpty = fragment.isRowEmpty(endRow);
        }
        // A scroll-triggered load queries only when the fragment shows the row as empty; other
        // callers always check the status.
        if (!isFromScroll || beginEmpty) {
            // An offset past the status row's length counts as not queried.
            if (beginPosition * pageSize >= queryStatus[dateIndex].length
                    || queryStatus[dateIndex][beginPosition * pageSize] == 0) {
                queryPrograms(beginPosition * pageSize, false);
            }
        }

        // The end page is queried only if it differs from the begin page, so one page is never
        // requested twice here.
        if ((!isFromScroll || endEmpty) && (beginPosition != endPosition)) {
            if (endPosition * pageSize >= queryStatus[dateIndex].length
                    || queryStatus[dateIndex][endPosition * pageSize] == 0) {
                queryPrograms(endPosition * pageSize, false);
            }
        }
    }

    /**
     * Runs on a background executor from onCreate; the offset lookup gives a page index and a
     * position within it, and message 1 carries on with startLoad on the UI thread.
     */
    private void scrollToChannel(String channelId) {
        int[] offsetList = ChannelDetailTool.getInstance().getChannelIdOffset(channelId);
        pageOffset = offsetList[0];
        channelOffset2 = offsetList[1];
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Set the currently selected date.
     *
     * @param currentDate index of the selected date
     */
    private void setCurrentDate(int currentDate) {
        // The time line is shown only on today's page; the visible range then loads without the
        // empty-row check.
        dateIndex = currentDate;
        TimeLineController.getInstance().setTimeLineVisible(
                (dateIndex == recPlaybillLength + PlaybackUtils
                        .getHourOffset()));

        loadVisibleRange(false);
    }

    @Override
    public ChannelPlaybill getPlaybill(String channelId) {
        // Returns null for an empty id or a channel not in the list.
        if (TextUtils.isEmpty(channelId)) return null;
        int position = channelAdapter.indexOfChannel(channelId);
        if (position != -1) {
            ChannelPlaybill channelPlaybill = channelAdapter
                    .getPlaybill(position);
            return channelPlaybill;
        }
        return null;
    }

    public ProgramListFragment getProgramFragment(int position) {
        return this.programAdapter.getItem(position);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        // The next query starts after the rows already shown; for example, 26 rows loaded queries
        // offset 26 unless that slot is already marked.
        int offset = programAdapter.getItem(dateIndex).getRowCount();
        if (queryStatus[dateIndex][offset] != 0) {
            DebugLog.debug(
                    TAG,
                    "position: "
                            + dateIndex
                            + ", offset: "
                            + offset

                            + " is querying or queried, no need query repeatedly.");
            pullToRefreshScrollView.onPullUpRefreshComplete();
            return;
        }

        queryPrograms(offset, false);
    }

    /**
     * Set query status.
     *
     * @param position program collection position
     * @param offset   query channel offset
     * @param channelCount the channel count to query
     * @param status   query status
     */
    private void setQueryStatus(int position, int offset, int channelCount, int status) {
        // Positions at or beyond the number of days are ignored; the same lock is held by
        // fillProgramRows' background task and by onCategorySelected.
        synchronized (queryLock) {
            if (position < queryStatus.length) {
                int[] temp = queryStatus[position];
                DebugLog.debug(TAG,
                        "changeQueryStatus  datePosition = " + position + "，offset = " + offset + "，rowCount = " + channelCount + ",status = " + status);
                // A row is widened when the range reaches its last slot, to the larger of 200 more
                // slots and one past the range. For example, length 200, offset 190, count 13: 203
                // > 199, so the row grows to max(400, 204) = 400.
                if (temp.length - 1 < offset + channelCount) {
                    queryStatus[position] = Arrays.copyOf(temp,
                            Math.max(temp.length + 200, offset + channelCount + 1));
                    temp = queryStatus[position];
                }
                for (int i = offset; i < offset + channelCount; i++) {
                    temp[i] = status;
                }
            }
        }
    }

    /**
     * Select the date by calender position, sync the first row of channel program, the program Scroll offset
     * and  the program time bar  Scroll offset.
     *
     * @param position  The calender date position
     * @param move      True to scroll to the current time instead of syncing the scroll offsets
     * @param scrollFlag True to keep the time bar scroll offset of the previously selected date
     */
    private void selectDatePosition(final int position, final boolean move, final boolean scrollFlag) {
        DebugLog.debug(TAG, "position is " + position);
        if (dateTabBar != null) {
            dateTabBar.setSelection(position);
        }
        // The target day's scroll views are taken before the pagers move, so the posted tasks
        // below use that day's views.
        final ObservableHorizontalScrollView programScroll = programAdapter
                .getItem(position).getScrollView();
        final ObservableHorizontalScrollView timeBarScroll = timeBarAdapter
                .getItem(position).getScrollView();
        if (programViewPager.getCurrentItem() != position) {
            programViewPager.setCurrentItem(position);
        }
        if (timeBarViewPager.getCurrentItem() != position) {
            timeBarViewPager.setCurrentItem(position);
        }
        pageSelectEnabled = true;
        // dateIndex still holds the old day here; setCurrentDate at the end moves it to the new
        // one.
        final int previousDate = dateIndex;
        if (!move) {
            // Posted so the offsets apply after the pager switch; without scrollFlag, moving
            // forward resets both views to x 0 and moving back restores the fragment's saved
            // offset.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    if (!scrollFlag) {
                        if (position > previousDate) {
                            if (timeBarScroll != null) {
                                timeBarScroll.scrollTo(0, 0);
                            }

                            if (programScroll != null) {
                                programScroll.scrollTo(0, 0);
                            }
                        } else {
                            if (programAdapter != null && programAdapter.getItem(position) != null) {
                                if (timeBarScroll != null) {
                                    timeBarScroll.scrollTo(programAdapter.getItem(position).getScrollOffsetX(), 0);
                                }
                                if (programScroll != null) {
                                    programScroll.scrollTo(programAdapter.getItem(position).getScrollOffsetX(), 0);
                                }

                            }
                        }
                    } else {
                        // With scrollFlag the new day takes the previous day's time-bar X offset,
                        // so the visible time window stays the same.
                        if (programAdapter != null && programAdapter.getItem(position) != null) {
                            if (timeBarAdapter != null && timeBarAdapter.getItem(position) != null) {
                                if (timeBarAdapter.getItem(position).getScrollView() != null) {
                                    int scrollX = timeBarAdapter.getItem(previousDate).getScrollView().getScrollX();
                                    if (programScroll != null && scrollX != programScroll.getScrollX()) {
                                        // Bound before they move, so the rows follow the bar and the sync
                                        // below finds them together whenever the smooth scroll lands.
                                        TimeLineController.getInstance().bindScrollViews(position, programScroll, timeBarScroll);
                                        if (timeBarScroll != null) {
                                            timeBarScroll.smoothScrollTo(
                                                    scrollX, 0);
                                        }
                                        programScroll.smoothScrollTo(scrollX, 0);
                                    }
                                }
                            }
                        }

                    }

                }
            });
        } else {
            // With move true, the time line scrolls to the current time instead.
            TimeLineController.getInstance().scrollToCurrentTime();
        }
        // One second later the two scroll views are synced again, after any smooth scroll has
        // landed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TimeLineController.getInstance().syncScroll(position, programScroll, timeBarScroll);
            }
        }, 1000);
        datePopup.selectDate(position);
        setCurrentDate(position);


    }


    /**
     * Mark the channel list data to be refreshed after the channels changed.
     */
    @Override
    public void onChannelUpdate() {

        super.onChannelUpdate();
        needRefreshData = true;
    }

    @Override
    public void refreshFavorites(List<String> contentIdList) {
        // Only the favorites list drops rows; each known id loses its channel row and its cells on
        // every day, and a day left empty shows the no-favorites message.
        if ("DefaultClientFavoriteChannel".equals(channelListKey) && !CollectionUtil.isEmpty(contentIdList)) {
            DebugLog.debug(TAG, "This is favorite list, delete the rows.");
            for (String id : contentIdList) {
                int position = channelAdapter.indexOfChannel(id);
                // The row index is read before the channel is removed, since the child view at
                // that index matches the adapter position.
                if (position < 0) continue;
                channelListLayout.removeView(channelListLayout.getChildAt(position));
                channelAdapter.removeChannel(id);
                for (int i = 0; i < programAdapter.getCount(); i++) {
                    programAdapter.getItem(i).removeCell(id);
                    if (programAdapter.getItem(i).getRowCount() < 1) {
                        pullToRefreshScrollView.updateNoData(true, false, R.string.no_favorite_to_livetv);
                    }
                }
            }
        }
    }


    /**
     * Runs on a background thread under queryLock; it picks the day the programs belong to, trims
     * each channel's list to that day and puts a placeholder first, then renders on the UI thread.
     */
    private void fillProgramRows(final List<ChannelPlaybill> playbillList,
                                 final int offset, long startTime) {
        final int datePosition;

        // The cutoff is seven days before the current NTP time; programs starting earlier are
        // dropped.
        long now = NTPTime.queryNtpTime()
                - 604800000L;

        long tempStart = startTime;
        // For a query after the cutoff, the first channel whose first program starts within a day
        // after startTime sets the day; with no such channel, or a later start, startTime itself
        // is used.
        if (tempStart > now) {
            tempStart = -1;
            for (ChannelPlaybill channelPlaybill : playbillList) {
                List<PlaybillLite> playbillLiteList = channelPlaybill
                        .getPlaybillLiteList();
                if (!CollectionUtil.isEmpty(playbillLiteList)) {
                    long temTime = OTTFormat.convertSimpleLong(playbillLiteList.get(0).getStartTime());
                    if ((temTime >= startTime)
                            && (temTime - startTime < 86400000L)) {
                        tempStart = temTime;
                        break;
                    }

                }
            }
        }
        if (((tempStart == -1)
                || (tempStart - startTime >= 86400000L))) {
            tempStart = startTime;
        }
        datePosition = getDatePosition(tempStart);

        final ProgramListFragment fragment = this.programAdapter.getItem(datePosition);

        if (fragment != null) {
            for (ChannelPlaybill channelPlaybill : playbillList) {
                List<PlaybillLite> playbillLites = channelPlaybill
                        .getPlaybillLiteList();
                if (!CollectionUtil.isEmpty(playbillLites)) {
                    String channelId = playbillLites.get(0).getChannelId();
                    long fakePlaybillStartTime = -1L;
                    long fakePlaybillEndTime = -1L;
                    // Leading programs before the cutoff or at or after the fragment's end are
                    // removed, and the placeholder then runs from the fragment start to the last
                    // removed program's end. If none is removed, it ends at the first kept
                    // program's start; for example, a day starting 00:00 with a first program at
                    // 00:30 gives a 00:00 to 00:30 placeholder.
                    Iterator<PlaybillLite> ite = playbillLites.iterator();
                    while (ite.hasNext()) {
                        PlaybillLite playbillLite = ite.next();
                        long programStartTime = OTTFormat.convertSimpleLong(playbillLite.getStartTime());
                        if ((programStartTime < now)
                                || (programStartTime >= fragment.getEndTime())) {
                            fakePlaybillStartTime = fragment.getStartTime();
                            fakePlaybillEndTime = OTTFormat.convertSimpleLong(playbillLite.getEndTime());
                            ite.remove();
                        } else {
                            // Holds while the two fake times are still equal, as they are while
                            // both remain -1.
                            if (fakePlaybillStartTime == fakePlaybillEndTime) {
                                fakePlaybillStartTime = fragment.getStartTime();
                                fakePlaybillEndTime = programStartTime;
                            }
                            break;
                        }
                    }
                    PlaybillLite placeHolder = new PlaybillLite();
                    placeHolder.setChannelId(channelId);
                    Rating rating = new Rating();
                    rating.setId("-1");
                    placeHolder.setRating(rating);
                    placeHolder
                            .setStartTime(fakePlaybillStartTime + "");
                    placeHolder.setEndTime(fakePlaybillEndTime + "");
                    placeHolder.setName("");
                    placeHolder
                            .setId("-110");
                    // A placeholder goes first for every channel with programs, even with zero
                    // length when the first program starts at the day start.
                    playbillLites.add(0, placeHolder);
                }
            }

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Renders only while the activity runs and the fragment is attached with a
                    // view; otherwise the status stays 1 and the rows remain empty.
                    if (!isFinishing() && !fragment.isRemoving() && fragment.getActivity() != null &&
                            !fragment.isDetached() && fragment.isAdded() && fragment.getView() != null) {
                        // A fresh load at offset 0 clears earlier cells before rendering, so a
                        // refresh replaces rows instead of stacking them.
                        if ((offset == 0)
                                && (!fragment.isRowEmpty(0))) {
                            fragment.clearCells(false);
                        }

                        fragment.renderChannels(playbillList, offset);

                        // Marks exactly the returned channels as queried (2).
                        setQueryStatus(datePosition, offset,
                                playbillList.size(), 2);


                    } else {
                        DebugLog.debug(TAG, ">>>>>>>PadTVGuideActivity isFinishing.........");
                    }

                    // The dialog is dismissed 500 ms later through the fragment's scroll view, or
                    // at once without one.
                    if (fragment != null && fragment.getScrollView() != null) {
                        fragment.getScrollView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.resetAndDismiss();
                            }
                        }, 500);
                    } else {
                        LoadingDialog.resetAndDismiss();
                    }
                }
            });
        } else {
            DebugLog.error(TAG, ">>>>>>>fragment is null");
        }
    }

    /**
     * Whole days between startTime and the first day's start, with the daylight-saving offset
     * added so a day start moved one hour earlier still lands on its day. For example, with one
     * hour of savings, first day T and startTime T + 2 days - 1 hour gives 2; integer division
     * drops the rest.
     */
    private int getDatePosition(long startTime) {
        int position = (int) ((DateCalendarUtils.getTimeZone().getDSTSavings() + startTime - programAdapter
                .getItem(0).getStartTime()) / 86400000L);
        DebugLog.debug(TAG, "startTime: " + startTime + ", getQueryDatePosition: "
                + position);
        return position;
    }

    private void addChannelRows(List<ChannelPlaybill> channelPlaybills,
                                int offset) {
        // The adapter's data is replaced when offset is 0 and appended when offset is at or past
        // the loaded count; rows inside the list only have their views refreshed.
        if ((offset >= channelAdapter.getCount()) || (offset == 0)) {
            channelAdapter.updatePlaybills(channelPlaybills, (offset != 0));
        }

        // Views are added only where the layout has no child at that index yet, so the layout
        // order follows the adapter positions.
        for (int i = offset; i < channelAdapter.getCount(); i++) {
            if (channelListLayout.getChildAt(i) == null) {
                View channelView = channelAdapter.getView(i);
                if (channelView != null) channelListLayout.addView(channelView);
            } else {
                channelAdapter.refreshItem(i);
            }
        }

        // After a first page, the current day's program and time-bar scroll views are synced to
        // the time line.
        if (offset == 0) {
            ProgramListFragment fragment = programAdapter
                    .getItem(dateIndex);
            TimeBarFragment timeBarFragment = timeBarAdapter.getItem(dateIndex);

            if ((fragment != null) && (timeBarFragment != null)) {
                TimeLineController
                        .getInstance()
                        .syncScroll(
                                dateIndex,
                                fragment.getScrollView(),
                                timeBarFragment.getScrollView());

            }
        }
    }

    /**
     * This interface method is called when the pull-to-refresh is released.
     *
     * @param refreshView pull-to-refresh view instance.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Only the current day's statuses reset; other days keep theirs, and the query restarts at
        // offset 0 with onlyChannel true.
        if ((dateIndex >= 0) && (dateIndex < queryStatus.length)) {
            queryStatus[dateIndex] = new int[200];
        }

        channelOffset = 0;

        pendingQueryCount.set(0);
        fullScreenLoading.setVisibility(View.GONE);
        resetPlaybillTask();
        queryPrograms(0, true);
    }

    /**
     * Query the playbills of the current date.
     *
     * @param channelOffset the start offset of channels.
     * @param onlyChannel   true when (re)loading from the given offset, false when loading rows on scroll
     *                      or pull-up.
     */
    void queryPrograms(int channelOffset, boolean onlyChannel) {
        // A marked slot inside the row means this range is being or has been queried; an offset
        // past the row counts as new.
        if (channelOffset < queryStatus[dateIndex].length && queryStatus[dateIndex][channelOffset] != 0) {
            DebugLog.debug(
                    TAG,
                    "position: "
                            + dateIndex
                            + ", offset: "
                            + channelOffset

                            + " is querying or queried, no need query repeatedly.");
            return;
        }

        // pageSize slots are marked querying before the request, so scrolling cannot send a second
        // one while it runs.
        setQueryStatus(dateIndex, channelOffset, pageSize, 1);

        long startDayTimestamp = dayTimestamps.get(dateIndex);
        // Each query covers the current day's 24 hours from its stored start.
        long endDayTimestamp = 86400000L + startDayTimestamp;
        DebugLog.info(TAG, "startTime Zero " + PlaybackUtils.formatDateTime(startDayTimestamp) + " , end time " + PlaybackUtils.formatDateTime(endDayTimestamp));
        boolean showLoading = true;

        // The loading dialog shows only for a reload or for rows past those loaded, and never in
        // start-time mode; a scroll within loaded channels queries quietly.
        if (!onlyChannel && (channelOffset < channelAdapter.getCount())) {
            showLoading = false;
        }
        if (hasStartTime) {
            showLoading = false;
        }
        fullScreenLoading.setVisibility(View.GONE);
        if (showLoading) {
            LoadingDialog.showLoading(this);
        }


        // Counted before the request goes out, so its result or failure can decrement the count.
        pendingQueryCount.incrementAndGet();

        playbillControl.addUrlParam("SID", "queryPlaybillListStcProps3");
        super.queryChannelList(startDayTimestamp, endDayTimestamp, channelOffset,
                300, showLoading, true, null);
    }

    @Override
    public void updateChannelPlaybills(String channelId,
                                       List<String> playbillIds, List<String> seriesIds) {
        // Only today and later days are scanned; a cell is refreshed when its playbill id or
        // series id is listed, so a match on both refreshes it twice.
        for (int i = recPlaybillLength; i < programAdapter.getCount(); i++) {
            TvGuideProgramAdapter adapter =
                    programAdapter.getItem(i).getCellMap().get(channelId);
            if (adapter != null) {
                for (int j = 0; j < adapter.getCount(); j++) {
                    PlaybillLite playbillLite = adapter.getPlaybill(j);
                    if (playbillLite != null) {
                        PlaybillSeries series = playbillLite.getPlaybillSeries();
                        if (playbillIds.contains(playbillLite.getId())) {
                            adapter.refreshItem(j);
                        }
                        if (!CollectionUtil.isEmpty(seriesIds) && series != null && seriesIds.contains(series.getSeriesId())) {
                            adapter.refreshItem(j);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onCategorySelected(String categoryId, String categoryName) {
        // Holding queryLock keeps a background program fill from running while the category switch
        // resets rows and statuses.
        synchronized (queryLock) {
            super.onCategorySelected(categoryId, categoryName);
            pullToRefreshScrollView.updateNoData(false, false, R.string.message_try_again);
            refreshData(null);

            programAdapter.setFullWidth(TextUtils.equals(categoryId, "DefaultClientFavoriteChannel"));
            channelAdapter.setCategoryId(categoryId);
        }
    }


    @Override
    public void refreshPlaybills(List<String> contentIdList, boolean remove) {

        // Update the channel list after the play bill info is refreshed.
        if (!CollectionUtil.isEmpty(contentIdList)) {
            // Each listed channel with a row gets its row view refreshed; unknown ids are skipped.
            for (String channelId : contentIdList) {
                int position = channelAdapter.indexOfChannel(channelId);
                if (-1 != position) {
                    channelAdapter.refreshItem(position);
                }
            }
        }
    }

    private boolean isFavoriteProfile(Profile profile) {
        // A missing profile or an empty extension list counts as not favorite.
        if (profile == null || profile.getExtensionFieldList() == null || profile.getExtensionFieldList().size() <= 0) {
            return false;
        }
        for (NamedParameter namedParameter : profile.getExtensionFieldList()) {
            // Only the first "favorite_status" entry with values decides
            if (TextUtils.equals(namedParameter.getKey(), "favorite_status")
                    && namedParameter.getValueList() != null && namedParameter.getValueList().size() > 0) {
                return TextUtils.equals(namedParameter.getValueList().get(0), "1");
            }
        }
        return false;
    }


    /**
     * 当用户点击Tab时触发
     *
     * @param view     触发的View
     * @param position Tab的索引值
     * @param id       Tab的id
     */
    @Override
    public void onItemClick(View view, int position, long id) {

        // Taps repeated in quick succession are ignored.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }

        // 统计Tab切换的日志
        DebugLog.info(TAG, "[Behavior]", "Item " + position + " has been selected");

        // As with the date popup, the tab selects its day with scrollFlag true, keeping the time
        // bar's horizontal offset.
        this.pageSelectEnabled = false;
        selectDatePosition(position, false, true);

    }


    /**
     * Handler for PadTVGuideActivity
     */
    static class GuideHandler extends Handler {


        /**
         * The weak reference lets a finished activity be collected while messages are still
         * queued; each message checks that it is still there.
         */
        private WeakReference<PadTVGuideActivity> activityRef;

        private GuideHandler(PadTVGuideActivity activity) {
            activityRef = new WeakReference<PadTVGuideActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) return;
            final PadTVGuideActivity activity = activityRef.get();
            if (activity == null) return;
            if (msg.what == 1) {
                activity.startLoad();
            } else if (msg.what == 0) {
                if (msg.obj == null) return;
                List<ChannelPlaybill> list = (List<ChannelPlaybill>) msg.obj;

                // The time line's selected position is set to the number of channels received.
                TimeLineController.getInstance().setSelectedPosition((list == null) ? 0 : list.size());
                if (activity.isFinishing()) {
                    DebugLog.info(TAG, "Handler LazyInit activity isFinishing.....");
                    return;
                }
                // Adapters are built only now in start-time mode, then every channel row is added
                // at once so the target row exists before scrolling.
                activity.setupAdapters();
                // add rows for all the channels
                activity.addChannelRows(list, 0);

                // Scroll-triggered loading is muted until ScrollResetTask clears this flag after
                // the auto scroll.
                activity.suppressScrollCallback = true; // Stop firing scroll event

                final int height = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.tvguide_channel_list_item_height);
                DebugLog.debug(TAG, ">>>>>>CatchUpTV VOD PageOffset:" + activity.pageOffset);
                activity.scrollView.post(new ScrollToPositionTask(this, activity, height));

            }
        }
    }


}
