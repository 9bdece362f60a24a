/*
 * Shows a tablet TV guide: a vertical column of channel rows beside paged per-day program grids
 * and a matching time bar, one page per day, from recPlaybillLength days back to playbillLength
 * days ahead. The guide is built the first time it becomes visible or when setupView runs
 * (initGuide binds views, adapters and listeners). Playbill queries then run in blocks of
 * channels, tracked per day and channel offset in queryStatus (0 not requested, 1 requesting, 2
 * done) so that a block is not requested twice. Results update the channel rows on the main
 * thread, are trimmed and padded on a background executor under dataLock, and are rendered into
 * the day's ProgramListFragment through mainHandler. The two pagers and the date popup are kept on
 * the same day through selectDay and pagerSyncEnabled, and the time line singleton chosen by
 * channelMode (0 or 2) follows the current day's scroll views.
 */
package com.huawei.ott.module.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ads.AdsViewLoader;
import com.huawei.ott.tvguide.adapter.PadTVGuideProgramListAdapter;
import com.huawei.ott.tvguide.adapter.PadTVGuideTimeBarAdapter;
import com.huawei.ott.tvguide.adapter.TvGuideChannelAdapter;
import com.huawei.ott.tvguide.adapter.TvGuideProgramAdapter;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.ads.view.SmallImageAdsView;
import com.huawei.ott.module.tv.view.loading.TVLoadingFloatView;
import com.huawei.ott.module.tv.view.scrollview.ObservableHorizontalScrollView;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.service.mining.IntentMining;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

public class PadTVGuideFragment extends PlaybillQueryFragment implements QueryPlaybillListStcPropsControl.Callback, PullToRefreshBase.OnRefreshListener
{
    // locks
    private Object dataLock = new Object();

    ViewGroup dateSelectLayout;
    ImageViewExt dateArrowView;
    /**
     * Created by buildDateLabels and set to null by releaseReferences; selectDay calls selectDate
     * on it, so day switches need it to have been built.
     */
    private DatePopupWindow datePopup;

    private ViewPager programPager;
    ViewPager timeBarPager;
    /**
     * While false, the page-selection listeners on both pagers do nothing. The date popup and the
     * now bubble set it false before they move the pagers themselves, and selectDay sets it true
     * again once both pagers are on the new page, so that programmatic move does not call
     * selectDay a second time.
     */
    private boolean pagerSyncEnabled = true;

    /**
     * Holds one ProgramListFragment per day, indexed like subjectChannelIds and selectedDay; it is
     * null before bindViews and after releaseReferences.
     */
    private PadTVGuideProgramListAdapter programAdapter;
    private TvGuideChannelAdapter channelListAdapter;
    /**
     * Time bar pages per day, with the same indexing as programAdapter.
     */
    private PadTVGuideTimeBarAdapter timeBarAdapter;

    /**
     * Holds one child view per channel row, in channelListAdapter order; refreshFavorites and
     * addChannelRows address its children by adapter position.
     */
    private LinearLayout channelListLayout;
    /**
     * Handed to the time line singleton in bindViews and taken back in onDestroyView, together
     * with nowBubbleView.
     */
    RelativeLayout currentTimeLine;
    private ScrollView scrollView;
    TextViewExt dateText;
    ImageViewExt nowBubbleView;
    /**
     * Pull-to-refresh wrapper whose inner scroll view is scrollView; onRefresh and onLoadMore are
     * its callbacks.
     */
    PullToRefreshScrollView refreshScrollView;
    TVLoadingFloatView loadingView;

    SmallImageAdsView adsView;

    // Recording TV guide current day
    private int selectedDay;

    // Recording whether the date and the position of each CELL have begun query
    private int[][] queryStatus;

    // Recording the last scroll position, in order to reduce the frequency of a callback processing
    private int lastScrollY;

    /**
     * Set by onChannelUpdate and by the favorites broadcast, and acted on in refreshIfNeeded; each
     * query outcome (success, failure or exception) clears it again.
     */
    private boolean needRefreshData2;
    /**
     * Set at the start of initGuide; onResume refreshes only when it is set, and
     * setUserVisibleHint builds the guide only while it is still false.
     */
    private boolean viewInitialized;
    /**
     * Ensures that the first full query (offset 0, channel list included) runs once, from
     * whichever of setupView and setUserVisibleHint first finds the guide built.
     */
    private boolean initialQueryDone;

    /**
     * Registered only for the favorites subject in setCurrentSubject and unregistered in
     * releaseReferences.
     */
    private FavoriteReceiver2 favoriteReceiver;

    private static String TAG = PadTVGuideFragment.class.getSimpleName();

    /**
     * Carries the rendering step of fillPlaybills from the executor thread back to the thread that
     * created this fragment; releaseReferences empties it.
     */
    private Handler mainHandler = new Handler();

    /**
     * Set once releaseReferences has run, so that onDestroyView and the finishing branch of
     * cleanupOnPause release only once between them.
     */
    private boolean destroyed = false;

    private UiHandler uiHandler = new UiHandler(this);

    /**
     * The main program UI processing
     *
     */
    private static class UiHandler extends Handler
    {
        private WeakReference<PadTVGuideFragment> owner;

        private UiHandler(PadTVGuideFragment owner)
        {
            this.owner = new WeakReference<PadTVGuideFragment>(owner);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (owner == null)
            {
                return;
            }
            // A cleared reference means the fragment is gone, so the message is dropped.
            PadTVGuideFragment fragment = owner.get();
            if (fragment == null)
            {
                return;
            }

            // handle broadcast notify
            if (msg.what == -99)
            {
                // Queued by FavoriteReceiver2 after a favorites change.
                fragment.clearGuideData();
            }

            // handle scroll notify
            else
            {
                // A non-scroll load, so both visible pages are checked against queryStatus whether
                // or not their rows are empty.
                fragment.loadVisibleRows(false);
            }
        }
    }

    /**
     * Clears the channel rows and program pages and shows the empty favorites hint
     */
    private void clearGuideData()
    {
        // Each part is checked for null because the favorites receiver is registered in
        // setCurrentSubject, which can run before initGuide has created these views and adapters.
        if (channelListLayout != null)
        {
            channelListLayout.removeAllViews();
        }

        if (channelListAdapter != null)
        {
            channelListAdapter.clear();
        }

        if (programAdapter != null)
        {
            programAdapter.refreshFragments();
        }

        if (refreshScrollView != null)
        {
            refreshScrollView.updateNoData(true, false, R.string.no_favorite_to_livetv);
        }
    }

    /**
     * The field is nulled after unregistering, so a second call does nothing.
     */
    private void unregisterFavoriteReceiver()
    {
        if (favoriteReceiver != null)
        {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(favoriteReceiver);
            favoriteReceiver = null;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_tv_guide_no_title_bar;
    }

    @Override
    protected void readPlaybillLengths()
    {
        // Reads the day counts from the session configuration fetched with key "2". If the session
        // or the configuration is missing, the values the base class set are kept; a value that
        // does not parse falls back to 7.
        SessionCustomizeConfig sessionCustomizeConfig = SessionService.getInstance().getSession();
        Configuration configuration = null;
        if (sessionCustomizeConfig != null)
        {
            configuration = sessionCustomizeConfig.getConfiguration("2");
        }
        if (configuration != null)
        {
            playbillLength = OTTFormat.convertIntDefault(configuration.getPlaybillLen(), 7);
            recPlaybillLength = OTTFormat.convertIntDefault(configuration.getRecPlaybillLen(), 7);
        }

        // One page per past day, one per future day, plus today: with both lengths at 7,
        // playbillCount is 15.
        playbillCount = playbillLength + recPlaybillLength + 1;
    }

    public ProgramListFragment getProgramGrid()
    {
        // programAdapter is null before bindViews and after releaseReferences, so this must be
        // called only while the guide is built.
        return programAdapter.getItem(selectedDay);
    }

    /**
     * Initialize the date information
     *
     */
    protected void buildDateTimestamps()
    {
        // Starts from the day start that PlaybackUtils computes for the NTP time, steps back
        // recPlaybillLength days, then adds one start timestamp per page to subjectChannelIds,
        // with index 0 the oldest day.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(PlaybackUtils.getDayStartMillis(NTPTime.queryNtpTime()));
        // Setting the zone after the millis keeps the same instant, so the HOUR_OF_DAY read below
        // is in the guide's time zone.
        calendar.setTimeZone(DateCalendarUtils.getTimeZone());
        calendar.add(GregorianCalendar.DATE, -recPlaybillLength);

        // Replaced by a new list on each call rather than cleared, so the reload listeners get a
        // fresh range.
        subjectChannelIds = new ArrayList<Long>();

        for (int i = 0; i < playbillCount; i++)
        {
            // In a zone that uses daylight time, a day inside daylight time whose calendar hour is
            // not 0 is stored one hour earlier; any other day stores the calendar value as it is.
            // Example: a daylight-time day where the calendar reads 01:00 is stored at 00:00 of
            // that day.
            if (DateCalendarUtils.getTimeZone().useDaylightTime()
                    && DateCalendarUtils.getTimeZone().inDaylightTime(new Date(calendar.getTimeInMillis())))
            {
                if (calendar.get(GregorianCalendar.HOUR_OF_DAY) == 0)
                {
                    subjectChannelIds.add(calendar.getTimeInMillis());
                }
                else
                {
                    subjectChannelIds.add(calendar.getTimeInMillis() - 60 * 60 * 1000);
                }
            }
            else
            {
                subjectChannelIds.add(calendar.getTimeInMillis());
            }
            calendar.add(GregorianCalendar.DATE, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        needRefreshData2 = false;
        viewInitialized = false;

        // initData needs only the day counts and the activity, not views, so it can run before the
        // layout exists.
        initData();
    }

    /**
     * Initialize the data
     *
     */
    private void initData()
    {
        DebugLog.debug(TAG, "initData");
        // Also run by the reload listeners at a day change, which rebuilds subjectChannelIds for
        // the shifted range and registers this fragment again as the time line's data source.
        buildDateTimestamps();

        // channelMode selects the time line singleton throughout this class: 0 uses
        // TvGuideTimeLine and 2 uses TvGuideTimeLineDebug; any other value touches neither.
        if (channelMode == 0)
        {
            TvGuideTimeLine.getInstance().setDataSource(this);
            TvGuideTimeLine.getInstance().prepare(getActivity());
        }
        else if (channelMode == 2)
        {
            TvGuideTimeLineDebug.getInstance().setDataSource(this);
            TvGuideTimeLineDebug.getInstance().prepare(getActivity());
        }
    }

    /**
     * Initialize the date selection and the date bar
     *
     */
    private void buildDateLabels()
    {
        // Initialize the date bar
        List<String> dateList = new ArrayList<String>();
        // Positions are relative to recPlaybillLength, the index of today. Index recPlaybillLength
        // - 1, recPlaybillLength and recPlaybillLength + 1 get the "D07" date joined by the list
        // separator to a resolved yesterday, today or tomorrow label; every other day gets only
        // the "D05" date. Example: with recPlaybillLength 7, indices 6, 7 and 8 carry the three
        // labels.
        for (int i = 0; i < subjectChannelIds.size(); i++)
        {
            long timeInMillis = subjectChannelIds.get(i);

            String strLabel;
            int position = recPlaybillLength;

            if (i == position - 1)     //yesterday
            {
                Resources resources = OTTSDK.getApplicationContext().getResources();
                strLabel = StringResolver.getInstance().resolve(resources, R.string.yesterday);
                dateList.add(DateFormatter.getInstance().formatDate("D07", timeInMillis) + PlaybackUtils.getListSeparator()
                        + strLabel);
            }
            else if (i == position)   //today
            {
                Resources resources = OTTSDK.getApplicationContext().getResources();
                strLabel = StringResolver.getInstance().resolve(resources, R.string.today);
                dateList.add(DateFormatter.getInstance().formatDate("D07", timeInMillis) + PlaybackUtils.getListSeparator()
                        + strLabel);
            }
            else if (i == position + 1) //tomorrow
            {
                Resources resources = OTTSDK.getApplicationContext().getResources();
                strLabel = StringResolver.getInstance().resolve(resources, R.string.tomorrow);
                dateList.add(DateFormatter.getInstance().formatDate("D07", timeInMillis) + PlaybackUtils.getListSeparator()
                        + strLabel);
                DateFormatter.getInstance().formatDate("D07", timeInMillis);
            }
            else
            {
                dateList.add(DateFormatter.getInstance().formatDate("D05", timeInMillis));
            }
        }

        dateArrowView.setVisibility(View.VISIBLE);
        // Each call builds a new popup over the new labels. Choosing a date writes its label into
        // dateText, turns pager sync off and switches the day with isOnPageSelectedCall true,
        // which carries the previous day's horizontal scroll position over.
        datePopup = new DatePopupWindow(getActivity(), new DatePopupWindow.OnDateSelectedListener()
        {
            @Override
            public void onDateSelected(int position, String dateStamp)
            {
                dateText.setText(dateStamp);
                pagerSyncEnabled = false;
                selectDay(position, false, true);

            }
        }, dateList, dateArrowView, dateText);

        // One day per popup entry, so the popup index equals selectedDay.
        int dayCountPerPage = 1;
        datePopup.selectDate(selectedDay / dayCountPerPage);
    }

    @Override
    public void onDestroyView()
    {
        // Runs before the time line views are taken back, so handlers, listeners and adapters are
        // already detached when the singleton loses its views.
        releaseReferences();

        // The time line singleton outlives this fragment, so its view references to this layout
        // are cleared here.
        if (channelMode == 0)
        {
            TvGuideTimeLine.getInstance().setEdgeView((ImageViewExt) null);
            TvGuideTimeLine.getInstance().setTimeLineView((RelativeLayout) null);
        }
        else if (channelMode == 2)
        {
            TvGuideTimeLineDebug.getInstance().setEdgeView((ImageViewExt) null);
            TvGuideTimeLineDebug.getInstance().setTimeLineView((RelativeLayout) null);
        }

        super.onDestroyView();

        DebugLog.debug(TAG, "onDestroyView()");
    }

    /**
     * Release resources, it should be carried out in both scenarios, onDestroyView () and onPause ()
     *
     */
    private void releaseReferences()
    {
        // Returns at once after the first run; the onPause path and onDestroyView can both reach
        // this method.
        if (destroyed)
        {
            DebugLog.info(TAG, "isDestroyed=true >>> return;");
            return;
        }
        DebugLog.info(TAG, "---->releaseReference");

        // Pending messages on both handlers are removed first, so a queued visible-row load or a
        // posted render cannot run after the adapters below are released.
        mainHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);

        unregisterFavoriteReceiver();

        // scrollView is the wrapper's refreshable view, which this class treats as a MyScrollView
        // to reach its scroll listener.
        if (scrollView != null)
        {
            ((MyScrollView) scrollView).setScrollChangedListener(null);
        }

        if (programPager != null)
        {
            programPager.clearOnPageChangeListeners();
        }

        if (timeBarPager != null)
        {
            timeBarPager.clearOnPageChangeListeners();
        }

        // Each released object is also set to null, so a second release, if one ever ran, would
        // skip it.
        if (datePopup != null)
        {
            datePopup.release();
            datePopup = null;
        }

        if (timeBarAdapter != null)
        {
            timeBarAdapter.release();
            timeBarAdapter = null;
        }

        if (programAdapter != null)
        {
            programAdapter.destroy();
            programAdapter = null;
        }

        if (channelListLayout != null)
        {
            channelListLayout.removeAllViews();
        }

        if (channelListAdapter != null)
        {
            channelListAdapter.clear();
        }

        // Resets the shared time line so that the next guide starts from a clean state.
        if (channelMode == 0)
        {
            TvGuideTimeLine.getInstance().reset();
        }
        else if (channelMode == 2)
        {
            TvGuideTimeLineDebug.getInstance().reset();
        }

        destroyed = true;
    }

    /**
     * bind view pager' listener
     */
    private void bindPagerListeners()
    {
        // The program pager drives day selection, while the time bar pager only moves the program
        // pager, whose listener then calls selectDay. The reload listeners remove both listeners
        // and add them again around the adapter rotation, so the rotation does not call selectDay
        // through them.
        programPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Skipped while the date popup or the now bubble is moving the pagers.
                if (pagerSyncEnabled)
                {
                    selectDay(position, false, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }
        });

        timeBarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                // The current-item check avoids setting a page the program pager already shows.
                if (pagerSyncEnabled && programPager.getCurrentItem() != position)
                {
                    programPager.setCurrentItem(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }
        });
    }

    @Override
    public void onPause()
    {
        DebugLog.debug(TAG, "onPause()");

        super.onPause();
        // The base pause runs first; cleanupOnPause then stops the time line timer and releases
        // only when the activity is finishing.
        cleanupOnPause();
    }

    /**
     * Stops the time line timer.
     * Detects whether the Activity is being destroyed -> do release.
     */
    private void cleanupOnPause()
    {
        // Also called when setUserVisibleHint reports the guide hidden, so the timer stops
        // whenever the guide leaves view, not only on pause.
        if (channelMode == 0)
        {
            TvGuideTimeLine.getInstance().stopTimer();
        }
        else if (channelMode == 2)
        {
            TvGuideTimeLineDebug.getInstance().stopTimer();
        }

        // Without an activity, only the timer stop above applies.
        if (getActivity() == null)
        {
            return;
        }

        // Only a finishing activity releases resources; after a plain pause, refreshIfNeeded
        // restarts the timer on resume.
        if (getActivity().isFinishing())
        {
            if (channelMode == 0)
            {
                // The timer is cleared and the singleton is prepared again with the application
                // context in place of the finishing activity.
                TvGuideTimeLine.getInstance().clearTimer();
                TvGuideTimeLine.getInstance().prepare(OTTSDK.getApplicationContext());
            }
            else if (channelMode == 2)
            {
                TvGuideTimeLineDebug.getInstance().clearTimer();
                TvGuideTimeLineDebug.getInstance().prepare(OTTSDK.getApplicationContext());
            }

            DebugLog.info(TAG, "onPause ------> isFinishing");

            // Release resources
            releaseReferences();
        }
    }

    @Override
    public void onException(final String reqFlag, Exception ex, BaseRequest request, final String url)
    {
        // Any failed request ends both pull indicators; only a playbill query also resets the
        // block it asked for.
        super.onException(reqFlag, ex, request, url);
        refreshScrollView.refreshComplete();
        refreshScrollView.onPullUpRefreshComplete();

        if (request instanceof QueryPlaybillListStcPropsRequest)
        {
            needRefreshData2 = false;
            loadingView.setVisibility(View.GONE);

            QueryPlaybillListStcPropsRequest queryReq = (QueryPlaybillListStcPropsRequest) request;
            // The day and block are read back from the request: its start time gives the day
            // through getDatePosition, and the offset and channelCount extension params give the
            // channel range, which goes back to status 0 so that a later scroll or load-more can
            // ask again.
            int position = getDatePosition(OTTFormat.convertSimpleLong(queryReq.getQueryPlaybill().getStartTime()));
            int offset = OTTFormat.convertInt((String) queryReq.getQueryChannel().getExtendsParam("offset"));
            int count = OTTFormat.convertInt((String) queryReq.getQueryChannel().getExtendsParam("channelCount"));
            changeQueryStatus(position, offset, count, 0);

            // The failure hint is shown only if no channel rows are listed; rows already shown
            // stay.
            refreshScrollView.updateNoData(channelListAdapter.isEmpty(), true, R.string.search_result_failed);
        }
    }

    @Override
    public void onQueryPlaybillListFail(final ErrorMessage errorMsg, QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, String url)
    {
        // Clearing the flag in both the failure and success paths means that any finished attempt
        // satisfies a pending refresh.
        needRefreshData2 = false;
        refreshScrollView.refreshComplete();
        refreshScrollView.onPullUpRefreshComplete();
        ToastManager.showToast(errorMsg.getMessage());
        // As with an exception, the failure hint replaces only an empty list.
        if (channelListAdapter.isEmpty())
        {
            refreshScrollView.updateNoData(channelListAdapter.isEmpty(), true, R.string.search_result_failed);
        }

        loadingView.setVisibility(View.GONE);
        // Resets the failed block to status 0, read from the request in the same way as
        // onException.
        int queryDate = getDatePosition(OTTFormat.convertSimpleLong(request.getQueryPlaybill().getStartTime()));
        int offset = OTTFormat.convertInt((String) request.getQueryChannel().getExtendsParam("offset"));
        int count = OTTFormat.convertInt((String) request.getQueryChannel().getExtendsParam("channelCount"));
        changeQueryStatus(queryDate, offset, count, 0);
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, String url)
    {
        // Also hides both loading indicators, since a block has come back.
        needRefreshData2 = false;

        LoadingDialog.releaseLoading();
        loadingView.setVisibility(View.GONE);

        final List<ChannelPlaybill> playbills = response.getChannelPlaybills();
        final int offset = OTTFormat.convertInt((String) request.getQueryChannel().getExtendsParam("offset"));
        // Unboxing the cast value requires the need_channel extension to be present on the
        // request.
        final boolean needRefreshChannel = (Boolean) request.getQueryChannel().getExtendsParam("need_channel");

        final long startQueryTimeStart = OTTFormat.convertSimpleLong(request.getQueryPlaybill().getStartTime());
        DebugLog.info(TAG, "startTime ==" + PlaybackUtils.formatDateTime(startQueryTimeStart));
        if (!CollectionUtil.isEmpty(playbills))
        {
            int count = channelListAdapter.getCount();
            DebugLog.debug(TAG, "totalCount is " + count);

            // An offset past the current row count is clamped to it, so new rows are appended
            // without a gap. Example: 40 listed rows and an offset of 60 give 40.
            final int actualOffset = offset > count ? count : offset;

            // Update the data for the left channel list
            if (needRefreshChannel)
            {
                // Channel rows are updated here on the calling thread, before the background step
                // below changes the same playbill lists.
                addChannelRows(playbills, actualOffset);
            }

            // Trimming and padding run on a one-off single-thread executor under dataLock, and
            // fillPlaybills posts the rendering back to mainHandler. shutdown still lets the
            // submitted task finish and then ends the thread.
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (dataLock)
                    {
                        fillPlaybills(playbills, actualOffset, startQueryTimeStart);
                    }
                }
            });
            service.shutdown();
        }
        // currentIndex, shared with the base class, becomes the number of channel rows now listed.
        currentIndex = channelListAdapter.getCount();
        refreshScrollView.refreshComplete();
        refreshScrollView.onPullUpRefreshComplete();

        // Load-more is turned off once every channel is listed, when nothing came back, or when
        // fewer than PAGE_SIZE channels came back, which marks the last block. Example: a
        // PAGE_SIZE of 20 and a reply of 12 channels turn it off.
        if ((OTTFormat.convertInt(response.getTotal()) == channelListAdapter.getCount()) || CollectionUtil.isEmpty(playbills)
                || playbills.size() < PAGE_SIZE)
        {
            refreshScrollView.setPullLoadEnabled(false);
        }
        else
        {
            refreshScrollView.setPullLoadEnabled(true);
        }

        // The favorites subject shows its own empty hint; any other subject shows a try-again
        // hint.
        if ("DefaultClientFavoriteChannel".equals(subjectId))
        {
            refreshScrollView.updateNoData(channelListAdapter.isEmpty(), false, R.string.no_favorite_to_livetv);
        }
        else
        {
            refreshScrollView.updateNoData(channelListAdapter.isEmpty(), false, R.string.message_try_again);
        }
        DebugLog.error(TAG, "fillProgramData offset ==" + currentIndex);
    }

    @Override
    public void onResume()
    {
        DebugLog.debug(TAG, "onResume() needRefreshData:" + needRefreshData2);
        super.onResume();

        // If the view has been initialized
        if (viewInitialized)
        {
            refreshIfNeeded();
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response)
    {
        // Hands each reported request and response pair to SqmMiddle.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * Check if it needs to be refresh
     *
     */
    private void refreshIfNeeded()
    {
        // A pending refresh runs as a pull refresh from the top, and the content is scrolled back
        // to the first row.
        if (needRefreshData2)
        {
            refreshScrollView.doPullRefreshing(true, 0);

            if (scrollView != null)
            {
                scrollView.scrollTo(0, 0);
            }
        }

        // Only the current date, startTimer again
        if (selectedDay == recPlaybillLength + PlaybackUtils.getHourOffset())
        {
            // The timer restarts only on today's page; setSelectedDay hides the time line on every
            // other day.
            if (channelMode == 0)
            {
                TvGuideTimeLine.getInstance().startTimer(null);
            }
            else if (channelMode == 2)
            {
                TvGuideTimeLineDebug.getInstance().startTimer(null);
            }
            // When the bubble is hidden while the line is shown, the time line is bound again to
            // today's program and time bar scroll views.
            if (nowBubbleView.getVisibility() == View.GONE && currentTimeLine.getVisibility() == View.VISIBLE)
            {
                if (programAdapter != null && timeBarAdapter != null)
                {
                    if (channelMode == 0)
                    {
                        TvGuideTimeLine.getInstance().bindScrollViews(
                                selectedDay,
                                programAdapter.getItem(selectedDay).getScrollView(),
                                timeBarAdapter.getItem(selectedDay).getScrollView());
                    }
                    else if (channelMode == 2)
                    {
                        TvGuideTimeLineDebug.getInstance().bindScrollViews(
                                selectedDay,
                                programAdapter.getItem(selectedDay).getScrollView(),
                                timeBarAdapter.getItem(selectedDay).getScrollView());
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            // Each time this guide becomes visible, it claims the shared time line as its data
            // source.
            if (channelMode == 0)
            {
                TvGuideTimeLine.getInstance().setDataSource(this);
            }
            else if (channelMode == 2)
            {
                TvGuideTimeLineDebug.getInstance().setDataSource(this);
            }
            // Mode 0 is also built from setupView, so here it waits for the root view to exist;
            // mode 2 is built only from this method.
            if (!viewInitialized && (channelMode == 0 && getRootView() != null || channelMode == 2))
            {
                initGuide(getRootView());
            }

            // Determine the current time line needs refresh
            refreshIfNeeded();

            // The first query asks for the channel list too, starting at offset 0, and
            // initialQueryDone keeps it to one run.
            if (viewInitialized && !initialQueryDone)
            {
                refreshScrollView.startRefreshing(true);
                queryPlaybills(0, true, false);
                initialQueryDone = true;
            }
        }
        else
        {
            // A hidden guide stops its timer like a paused one.
            cleanupOnPause();
        }
    }

    /**
     * Initialize tv guide
     *
     * @param view layout root view
     */
    private void initGuide(View view)
    {
        // Set before the work below, so onResume and setUserVisibleHint treat the guide as built
        // from here on.
        viewInitialized = true;
        // Starts on today's page, moved by PlaybackUtils.getHourOffset().
        selectedDay = recPlaybillLength + PlaybackUtils.getHourOffset();

        // Initialized time rows and columns list the query of the parameters
        queryStatus = new int[playbillCount][200];

        // The bounds check covers a selectedDay that falls outside the day range, which would
        // otherwise throw here.
        if (selectedDay >= 0 && selectedDay < queryStatus.length)
        {
            queryStatus[selectedDay] = new int[200];
        }

        // Initialize import parameters
        currentIndex = 0;

        // Initialize the page view
        bindViews(view);

        // request an ads
        AdsViewLoader.getInstance().requestSmallAd(adsView, "00200203");

        // Get the initial size row and columns list of TV guide for the program
        queryControl = new QueryPlaybillListStcPropsControl(this);

        // The labels need dateArrowView and dateText from bindViews and the timestamps from
        // initData, so this runs after both.
        buildDateLabels();

        // Listeners are bound last because they reference the popup, pagers and adapters created
        // above.
        bindListeners(view);
    }

    /**
     * bind layout variables
     * @param view layout root view
     */
    private void bindViews(View view)
    {
        // Initialize the date display area
        dateArrowView = (ImageViewExt) view.findViewById(R.id.image_date_arrow);
        dateSelectLayout = (ViewGroup) view.findViewById(R.id.layout_date_select);
        // Initialize the date and time display area
        timeBarPager = (ViewPager) view.findViewById(R.id.viewPager_timeBar);
        currentTimeLine = (RelativeLayout) view.findViewById(R.id.layout_line_current);
        // A ViewGroup skips its own onDraw by default; this turns drawing on for the time line
        // container.
        currentTimeLine.setWillNotDraw(false);
        dateText = (TextViewExt) view.findViewById(R.id.text_date);
        nowBubbleView = (ImageViewExt) view.findViewById(R.id.image_bubble_now);
        // English uses one bubble drawable, and every other language uses the _nl one.
        String language = ResourceUtils.getCurrentLanguage().toLowerCase();
        if (TextUtils.equals("en", language))
        {
            nowBubbleView.setBackgroundResource(R.drawable.airbubble_120_100);
        }
        else
        {
            nowBubbleView.setBackgroundResource(R.drawable.airbubble_120_100_nl);
        }

        // Channel - listing program content area
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_channel_program);
        // Reserves bottom space with the height of the main tab bar.
        refreshScrollView.setSpaceLayoutHeight(OTTSDK.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.tabbar_main_bottom_height));

        loadingView = (TVLoadingFloatView) view.findViewById(R.id.loadingFloatView);
        loadingView.setVisibility(View.GONE);
        // The floating loading view is hidden and lets touches through to the guide below it.
        loadingView.setBlockTouch(false);

        if (channelMode == 0)
        {
            TvGuideTimeLine.getInstance().setTimeLineView(currentTimeLine);
            TvGuideTimeLine.getInstance().setEdgeView(nowBubbleView);
        }
        else if (channelMode == 2)
        {
            TvGuideTimeLineDebug.getInstance().setTimeLineView(currentTimeLine);
            TvGuideTimeLineDebug.getInstance().setEdgeView(nowBubbleView);
        }

        // The content is added to the wrapper's inner scroll view, so the channel column and the
        // program pager scroll vertically together inside it.
        scrollView = refreshScrollView.getRefreshableView();

        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.viewpager_tv_guide, null);

        // Initialize the program view list
        programPager = (ViewPager) contentLayout.findViewById(R.id.viewPager_programList);
        channelListLayout = (LinearLayout) contentLayout.findViewById(R.id.layout_channelList);
        channelListAdapter = new TvGuideChannelAdapter(getActivity(), channelListLayout);

        scrollView.addView(contentLayout);

        // Initialize the program view list
        programAdapter = new PadTVGuideProgramListAdapter(getChildFragmentManager(), subjectChannelIds);
        // Program pages take the full width only for the favorites subject.
        programAdapter.setFullWidth(TextUtils.equals(subjectId, "DefaultClientFavoriteChannel"));
        programAdapter.setDisplayMode(channelMode);
        programPager.setAdapter(programAdapter);
        programPager.setCurrentItem(selectedDay, false);
        // With a limit of playbillCount, the pager keeps every day page alive while moving between
        // days.
        programPager.setOffscreenPageLimit(playbillCount);

        // Initialize the date and time view list
        timeBarAdapter = new PadTVGuideTimeBarAdapter(channelMode, this, getChildFragmentManager(), playbillCount);
        timeBarPager.setAdapter(timeBarAdapter);
        timeBarPager.setCurrentItem(selectedDay, false);
        // playbillCount - 1 already spans from the first page to the last, so every time bar page
        // is kept too.
        timeBarPager.setOffscreenPageLimit(playbillCount - 1);

        adsView = (SmallImageAdsView) view.findViewById(R.id.tv_guide_ads_view);
        DebugLog.debug(TAG, "End");
    }

    /**
     * Binding event response
     *
     * @param view current layout view
     */
    private void bindListeners(final View view)
    {
        dateSelectLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup drops down under the divider line of the root layout.
                datePopup.showAsDropDown(view.findViewById(R.id.divider_line));
            }
        });

        bindPagerListeners();

        nowBubbleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Goes to today's page with forceNotPrev true, so the time line scrolls to now
                // instead of keeping the old horizontal offset.
                pagerSyncEnabled = false;
                selectDay(recPlaybillLength + PlaybackUtils.getHourOffset(), true, false);
            }
        });

        ((MyScrollView) scrollView).setScrollChangedListener(new MyScrollView.ScrollChangedListener()
        {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY)
            {
                // Scroll position is determined by the visual change, only from the Y-direction scroll event processing
                if (Math.abs(lastScrollY - y) > 20)
                {
                    // A scroll call queries a page only when its first or last visible row is
                    // still empty in the day's fragment.
                    loadVisibleRows(true);
                    // Updated only after a reload, so small moves add up until they pass 20 px.
                    lastScrollY = y;
                }
            }
        });

        refreshScrollView.setOnRefreshListener(this);

        // Use only this listener to process the current time of the page scroll.
        if (channelMode == 0)
        {
            // Fires at a day change. The whole range moves forward one day, so the selected index
            // drops by one (held at 0), the timestamps and labels are rebuilt, the status rows
            // shift down one index with a fresh last row, and both adapters rotate before the
            // pagers and the time line are pointed back at the selected day.
            TvGuideTimeLine.getInstance().setReloadListener(new TvGuideTimeLine.ReloadListener()
            {
                @Override
                public void onReload()
                {
                    DebugLog.info(TAG, "doDateSwitch");

                    // Load the left old data
                    int deleteDay = 0;
                    // Example: selectedDay 7 becomes 6, which is the same calendar day in the
                    // shifted range; 0 stays 0.
                    selectedDay = selectedDay == deleteDay ? 0 : selectedDay - 1;

                    initData();
                    buildDateLabels();

                    // Row i takes row i + 1's array, so the kept statuses follow their day to its
                    // new index; the last row belongs to the newly added day and starts empty.
                    for (int i = 0; i < queryStatus.length; i++)
                    {
                        if (i == queryStatus.length - 1)
                        {
                            queryStatus[i] = new int[200];
                        }
                        else
                        {
                            queryStatus[i] = queryStatus[i + 1];
                        }
                    }

                    // Listeners are removed so that the adapter rotation and notifications below
                    // do not trigger day selection.
                    programPager.clearOnPageChangeListeners();
                    timeBarPager.clearOnPageChangeListeners();

                    programAdapter.slideToNextDay();
                    timeBarAdapter.rotateFragments();

                    programAdapter.notifyDataSetChanged();
                    timeBarAdapter.notifyDataSetChanged();

                    // Listeners are added back before the pagers are moved to the selected day.
                    bindPagerListeners();

                    timeBarPager.setCurrentItem(selectedDay);
                    programPager.setCurrentItem(selectedDay);

                    // Runs the normal day switch, which also schedules a visible-row load for the
                    // shifted day.
                    selectDay(selectedDay, false, false);

                    // The time line is pointed directly at the new pages' scroll views, when they
                    // exist, in addition to the delayed binding in selectDay.
                    if (programAdapter.getItem(selectedDay) != null)
                    {
                        TvGuideTimeLine.getInstance().setProgramScrollView(
                                programAdapter.getItem(selectedDay)
                                        .getScrollView());
                    }
                    if (timeBarAdapter.getItem(selectedDay) != null)
                    {
                        TvGuideTimeLine.getInstance().setTimeBarScrollView(
                                timeBarAdapter.getItem(selectedDay)
                                        .getScrollView());
                    }
                }
            });
        }
        else if (channelMode == 2)
        {
            // Same steps as the mode 0 listener, applied to TvGuideTimeLineDebug.
            TvGuideTimeLineDebug.getInstance().setReloadListener(new TvGuideTimeLineDebug.ReloadListener()
            {
                @Override
                public void onReload()
                {
                    DebugLog.info(TAG, "doDateSwitch");

                    // Load the left old data
                    int deleteDay = 0;
                    selectedDay = selectedDay == deleteDay ? 0 : selectedDay - 1;

                    initData();
                    buildDateLabels();

                    for (int i = 0; i < queryStatus.length; i++)
                    {
                        if (i == queryStatus.length - 1)
                        {
                            queryStatus[i] = new int[200];
                        }
                        else
                        {
                            queryStatus[i] = queryStatus[i + 1];
                        }
                    }

                    programPager.clearOnPageChangeListeners();
                    timeBarPager.clearOnPageChangeListeners();

                    programAdapter.slideToNextDay();
                    timeBarAdapter.rotateFragments();

                    programAdapter.notifyDataSetChanged();
                    timeBarAdapter.notifyDataSetChanged();

                    bindPagerListeners();

                    timeBarPager.setCurrentItem(selectedDay);
                    programPager.setCurrentItem(selectedDay);

                    selectDay(selectedDay, false, false);

                    if (programAdapter.getItem(selectedDay) != null)
                    {
                        TvGuideTimeLineDebug.getInstance().setProgramScrollView(
                                programAdapter.getItem(selectedDay)
                                        .getScrollView());
                    }
                    if (timeBarAdapter.getItem(selectedDay) != null)
                    {
                        TvGuideTimeLineDebug.getInstance().setTimeBarScrollView(
                                timeBarAdapter.getItem(selectedDay)
                                        .getScrollView());
                    }
                }
            });
        }
    }

    /**
     * Loads the time and channel scrollView in the range. TRUE will scroll the trigger, FALSE default trigger.
     * @param fromScroll is from scroll.
     */
    private void loadVisibleRows(boolean fromScroll)
    {
        // Rows come from dividing the scroll offset by the fixed row height, and pages from
        // dividing rows by PAGE_SIZE. Example: a 100 px row, a scroll of 1250 px and a screen
        // height of 800 px give rows 12 to 20; with a PAGE_SIZE of 20 these are pages 0 and 1.
        scrollView = refreshScrollView.getRefreshableView();
        int scrolledPixels = scrollView.getScrollY();
        int singlePixels = OTTSDK.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.tvguide_channel_list_item_height);
        int startRow = scrolledPixels / singlePixels;
        int endRow = 0;
        // For a channelMode other than 0 or 2, endRow stays 0.
        if (channelMode == 0)
        {
            endRow = (scrolledPixels + TvGuideTimeLine.getInstance().getScreenHeight()) / singlePixels;
        }
        else if (channelMode == 2)
        {
            endRow = (scrolledPixels + TvGuideTimeLineDebug.getInstance().getScreenHeight()) / singlePixels;
        }

        int startPage = startRow / PAGE_SIZE;
        int endPage = endRow / PAGE_SIZE;

        // Check whether the need to reload scheduling information
        boolean isStartRowEmpty = false;
        boolean isEndRowEmpty = false;
        // Without an adapter or a fragment for the day, both flags stay false, so scroll calls
        // query nothing.
        if (programAdapter != null)
        {
            ProgramListFragment fragment = programAdapter.getItem(selectedDay);
            if (fragment != null)
            {
                isStartRowEmpty = fragment.isRowEmpty(startRow);
                isEndRowEmpty = fragment.isRowEmpty(endRow);
            }
        }

        // A non-scroll call always checks the start page, a scroll call only when the first
        // visible row is empty; an offset past the status array counts as not requested.
        if (!fromScroll || isStartRowEmpty)
        {
            // Query program list scheduling information
            if (startPage * PAGE_SIZE >= queryStatus[selectedDay].length || queryStatus[selectedDay][startPage * PAGE_SIZE] == 0)
            {
                queryPlaybills(startPage * PAGE_SIZE, false, true);
            }
        }

        // If the end row lies on another page, query that page too
        if (!fromScroll || isEndRowEmpty)
        {
            // The start-page and end-page comparison keeps a single visible page from being
            // queried twice.
            if (startPage != endPage && (endPage * PAGE_SIZE >= queryStatus[selectedDay].length
                    || queryStatus[selectedDay][endPage * PAGE_SIZE] == 0))
            {
                queryPlaybills(endPage * PAGE_SIZE, false, true);
            }
        }
    }

    /**
     * Select the date
     *
     * @param day Date number
     */
    private void setSelectedDay(int day)
    {
        this.selectedDay = day;

        if (channelMode == 0)
        {
            // The time line is shown only on today's page.
            TvGuideTimeLine.getInstance().setTimeLineVisible((this.selectedDay == recPlaybillLength + PlaybackUtils.getHourOffset()));
        }
        else if (channelMode == 2)
        {
            TvGuideTimeLineDebug.getInstance().setTimeLineVisible((this.selectedDay == recPlaybillLength + PlaybackUtils.getHourOffset()));
        }

        // The pending load is replaced, so quick day switches give one visible-row load 500 ms
        // after the last one; its what is channelMode, which UiHandler treats as a row load
        // because it is not -99.
        uiHandler.removeMessages(channelMode);
        uiHandler.sendEmptyMessageDelayed(channelMode, 500);
    }

    public ProgramListFragment getProgramFragment(int index)
    {
        return programAdapter.getItem(index);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView)
    {
        // The next block starts at the row count of the selected day's page; a block already
        // requesting or done only ends the pull-up indicator.
        int offset = programAdapter.getItem(selectedDay).getRowCount();
        if (queryStatus[selectedDay][offset] != 0)
        {
            DebugLog.debug(TAG, "position: " + selectedDay + ", offset: " + offset + " is querying or queried, no need query repeatedly.");
            refreshScrollView.onPullUpRefreshComplete();
        }
        else
        {
            queryPlaybills(offset, false, true);
        }
    }

    @Override
    protected void setupView(View root)
    {
        // Only mode 0 builds the guide here; mode 2 waits for setUserVisibleHint.
        if (channelMode == 0)
        {
            initGuide(getRootView());
            if (viewInitialized && !initialQueryDone)
            {
                refreshScrollView.startRefreshing(true);
                queryPlaybills(0, true, false);
                initialQueryDone = true;
            }
        }
    }

    /**
     * Queries the program list of the selected date, starting from the channel at the given offset.
     *
     * @param offset the channel offset
     * @param queryChannelList whether the channel list is queried too
     * @param notifyEntity not passed on as the base's cancelPrevious: blocks are queried side by side (the
     *            two visible pages of a new day at once), each with its own status, and a refresh cancels them all
     *            itself first
     */
    private void queryPlaybills(int offset, boolean queryChannelList, boolean notifyEntity)
    {
        // A block already requesting or done is skipped; an offset past the status array is
        // treated as new.
        if (offset < queryStatus[selectedDay].length && queryStatus[selectedDay][offset] != 0)
        {
            DebugLog.debug(TAG, "position: " + selectedDay + ", offset: " + offset + " is querying or queried, no need query repeatedly.");
            return;
        }

        // Marked as requesting for PAGE_SIZE rows before the request goes out, so scroll events
        // that arrive meanwhile do not send it again.
        changeQueryStatus(selectedDay, offset, PAGE_SIZE, 1);

        long startTime = subjectChannelIds.get(selectedDay);
        // The query covers one day of 86,400,000 ms from the day's start timestamp.
        long endTime = startTime + 86400000L;
        DebugLog.info(TAG, "startTime Zero " + PlaybackUtils.formatDateTime(startTime) + " , end time " + PlaybackUtils.formatDateTime(endTime));

        // The channel list is also requested when the offset is past the rows already listed,
        // since that block has no channel rows yet.
        queryChannelList = queryChannelList || offset >= channelListAdapter.getCount();
        loadingView.setVisibility(View.VISIBLE);
        queryControl.addUrlParam("SID", "queryPlaybillListStcProps3");
        super.queryPlaybillList(startTime, endTime, offset, 300, queryChannelList, false);
    }

    @Override
    public void onChannelUpdate()
    {
        // Only sets the flag; the refresh runs on the next resume or visibility through
        // refreshIfNeeded.
        super.onChannelUpdate();
        needRefreshData2 = true;
    }

    @Override
    public void refreshFavorites(List<String> channelIds)
    {
        // Only the favorites subject removes rows. A missing adapter ends the whole call; an
        // unknown id is skipped.
        if ("DefaultClientFavoriteChannel".equals(subjectId) && !CollectionUtil.isEmpty(channelIds))
        {
            DebugLog.debug(TAG, "This is favorite list, delete the rows.");
            for (String channelId : channelIds)
            {
                if (channelListAdapter == null)
                {
                    return;
                }
                int index = channelListAdapter.indexOfChannel(channelId);
                if (index < 0)
                {
                    continue;
                }
                // The row view is removed by adapter index before the adapter entry is removed,
                // while both still agree on the position.
                View child = channelListLayout.getChildAt(index);
                channelListLayout.removeView(child);
                channelListAdapter.removeChannel(channelId);
                // Every day page drops the channel's cells, and any page left with no rows shows
                // the empty favorites hint.
                for (int i = 0; i < programAdapter.getCount(); i++)
                {
                    programAdapter.getItem(i).removeCell(channelId);
                    if (programAdapter.getItem(i).getRowCount() < 1)
                    {
                        refreshScrollView.updateNoData(true, false, R.string.no_favorite_to_livetv);
                    }
                }
            }
        }
    }

    @Override
    public void setCurrentSubject(LiveTVHomeSubject subject, int oldIndex)
    {
        super.setCurrentSubject(subject, oldIndex);
        // The live TV home passes the time line mode here (0 favorites, 2 a subject); the base set 3.
        channelMode = oldIndex;
        // Registered here only for the favorites subject; releaseReferences unregisters it.
        if ("DefaultClientFavoriteChannel".equals(subjectId))
        {
            favoriteReceiver = new FavoriteReceiver2();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.ott.user.action.datachange..favorite");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(favoriteReceiver, intentFilter);
        }
    }

    @Override
    public ChannelPlaybill getPlaybill(String channelId)
    {
        // Returns null for an empty id, before the channel adapter exists, or when the channel is
        // not listed.
        if (!TextUtils.isEmpty(channelId) && channelListAdapter != null)
        {
            int pos = channelListAdapter.indexOfChannel(channelId);
            if (pos != -1)
            {
                return channelListAdapter.getPlaybill(pos);
            }
        }
        return null;
    }

    /**
     * Select the day selector.
     * @param position selector location.
     * @param forceNotPrev whether to scroll the time line to now.
     * @param isOnPageSelectedCall whether to keep the horizontal scroll position of the previous day.
     */
    private void selectDay(final int position, boolean forceNotPrev, final boolean isOnPageSelectedCall)
    {
        DebugLog.debug(TAG, "position is " + position);
        // Both horizontal scroll views of the target day are looked up before the pagers move;
        // both adapters must be built for these calls.
        ProgramListFragment programListFragment = programAdapter.getItem(position);

        final ObservableHorizontalScrollView programScroll = programListFragment
                .getScrollView();
        final ObservableHorizontalScrollView timeBarScroll = timeBarAdapter.getItem(position)
                .getScrollView();

        // The pagers are moved while pagerSyncEnabled may still be false, so their listeners
        // ignore this change; the flag is set true right after.
        if (programPager.getCurrentItem() != position)
        {
            programPager.setCurrentItem(position);
        }

        if (timeBarPager.getCurrentItem() != position)
        {
            timeBarPager.setCurrentItem(position);
        }

        // select new day.
        pagerSyncEnabled = true;
        // This is the day shown before this call, because setSelectedDay updates selectedDay only
        // at the end.
        final int prev = selectedDay;

        // Leads to a current day, the need for reset
        if (!forceNotPrev)
        {
            // Scrolling is posted so it runs after the current message, once the pager change has
            // been handled.
            Handler mainHandler = new Handler();
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // A swipe or a reload: moving forward resets both scroll views to the start,
                    // while moving back or staying on the same day puts them at the page's now
                    // position.
                    if (!isOnPageSelectedCall)
                    {
                        if (position > prev)
                        {
                            if (timeBarScroll != null)
                            {
                                timeBarScroll.scrollTo(0, 0);
                            }
                            if (programScroll != null)
                            {
                                programScroll.scrollTo(0, 0);
                            }
                        }
                        else
                        {
                            if (timeBarScroll != null)
                            {
                                timeBarScroll.scrollTo(programAdapter.getItem(position).getNowScrollX(), 0);
                            }
                            if (programScroll != null)
                            {
                                programScroll.scrollTo(programAdapter.getItem(position).getNowScrollX(), 0);
                            }
                        }
                    }
                    else
                    {
                        // From the date popup: the new day takes the previous day's time bar
                        // offset so that the same hours stay in view, and nothing moves if the
                        // program view is already there.
                        int scrollX = timeBarAdapter.getItem(prev).getScrollView().getScrollX();
                        if (programScroll != null && scrollX != programScroll.getScrollX())
                        {
                            timeBarScroll.smoothScrollTo(scrollX, 0);
                            programScroll.smoothScrollTo(scrollX, 0);
                        }
                    }
                }
            });
        }
        else
        {
            // forceNotPrev skips the posted scrolling and lets the time line scroll to now.
            if (channelMode == 0)
            {
                TvGuideTimeLine.getInstance().scrollToNow();
            }
            else if (channelMode == 2)
            {
                TvGuideTimeLineDebug.getInstance().scrollToNow();
            }
        }

        Handler delayHandler = new Handler();

        // One second after the switch, the time line is bound to the new day's scroll views.
        delayHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (channelMode == 0)
                {
                    TvGuideTimeLine.getInstance().bindScrollViews(position, programScroll, timeBarScroll);
                }
                else if (channelMode == 2)
                {
                    TvGuideTimeLineDebug.getInstance().bindScrollViews(position, programScroll, timeBarScroll);
                }
            }
        }, 1000);

        // Keeps the popup's highlighted entry on this day.
        datePopup.selectDate(position);
        // Runs last, so prev above read the old day; it also schedules the visible-row load for
        // the new day.
        setSelectedDay(position);
    }

    /**
     * Puts the queried programs into the program page of their day. Programs that start more than a week ago or
     * after the page's day are dropped, and a blank program is put in front of each channel's programs.
     * @param response query response, include query result.
     * @param offset channel index value.
     * @param startQueryTimeStart the query beginning time.
     */
    private void fillPlaybills(final List<ChannelPlaybill> response, final int offset, long startQueryTimeStart)
    {
        // Programs starting before this time are dropped
        long weekStart = NTPTime.queryNtpTime() - 604800000L;

        long newStartTime;

        // The response's day is taken from the programs, not only from the request. When the
        // queried start is within the last week, the first channel whose first program starts
        // within 24 h after it supplies that start; an older query keeps the queried start.
        if (startQueryTimeStart > weekStart)
        {
            // Look for the first channel whose first program starts within the queried day
            newStartTime = -1;
            loop: for (ChannelPlaybill playbill : response)
            {
                List<PlaybillLite> playbillList = playbill.getPlaybillLiteList();
                if (!CollectionUtil.isEmpty(playbillList))
                {
                    long startLong = OTTFormat.convertSimpleLong(playbillList.get(0).getStartTime());
                    if (startLong >= startQueryTimeStart && startLong - startQueryTimeStart < 86400000L)
                    {
                        newStartTime = startLong;
                        break loop;
                    }
                }
            }
        }
        else
        {
            newStartTime = startQueryTimeStart;
        }

        // No match, or a match a full day or more away, falls back to the queried start. Example:
        // a query at day start D whose first program starts at D + 3 h keeps D + 3 h, which
        // getDatePosition maps to the same page as D.
        if (newStartTime == -1 || newStartTime - startQueryTimeStart >= 86400000L)
        {
            newStartTime = startQueryTimeStart;
        }

        // determine the data location
        final int position = getDatePosition(newStartTime);

        final ProgramListFragment fragment = programAdapter.getItem(position);

        // Fragment is empty, there is no point
        if (fragment == null)
        {
            // Without a page for that day, the results are dropped and no status is updated.
            DebugLog.error(TAG, "fragment is null");
            return;
        }

        for (ChannelPlaybill playbill : response)
        {
            List<PlaybillLite> playbillList = playbill.getPlaybillLiteList();
            if (!CollectionUtil.isEmpty(playbillList))
            {
                long fillStart = -1;
                long fillEnd = -1;
                String channelId = playbillList.get(0).getChannelId();

                // Drop the leading programs that start more than a week ago or after the page's day
                Iterator<PlaybillLite> iterator = playbillList.iterator();
                // Leading programs are removed while they start more than a week ago or at or
                // after the page's end, and each removal sets the filler to run from the page
                // start to that program's end. The first kept program ends the loop; if nothing
                // was removed, fillStart still equals fillEnd, so the filler runs from the page
                // start to that program's start. Example: a page starting at 00:00 with a first
                // program at 00:30 gets a 00:00 to 00:30 filler.
                loop:
                while (iterator.hasNext())
                {
                    PlaybillLite target2 = iterator.next();
                    long startTime2 = OTTFormat.convertSimpleLong((target2.getStartTime()));
                    if (startTime2 < weekStart || startTime2 >= fragment.getEndTime())
                    {
                        fillStart = fragment.getStartTime();
                        fillEnd = OTTFormat.convertSimpleLong(target2.getEndTime());
                        iterator.remove();
                        continue;
                    }
                    else
                    {
                        if (fillStart == fillEnd)
                        {
                            fillStart = fragment.getStartTime();
                            fillEnd = startTime2;
                        }
                        break loop;
                    }
                }

                // Add a cell
                PlaybillLite fakePlaybill = new PlaybillLite();
                fakePlaybill.setChannelId(channelId);
                Rating rating = new Rating();
                rating.setId("-1");
                fakePlaybill.setRating(rating);
                fakePlaybill.setStartTime(fillStart + "");
                fakePlaybill.setEndTime(fillEnd + "");
                fakePlaybill.setName("");
                fakePlaybill.setId("-110");
                // Index 0 puts the filler in front of the channel's first kept program.
                playbillList.add(0, fakePlaybill);
            }
        }

        // Rendering touches views, so it is posted to the main thread, and the block becomes done
        // only there, for the number of channels actually returned.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The day page may have been removed or detached while the background step ran; in
                // that case, nothing is rendered.
                if (fragment.isRemoving() || fragment.getActivity() == null || fragment.isDetached() || !fragment.isAdded() || fragment.getView() == null)
                {
                    DebugLog.debug(TAG, ">>>>>>>PadTVGuideFragment isDetached.........");
                    return;
                }

                // A first block replaces the page: existing cells are cleared before rendering, as
                // after a pull refresh.
                if (offset == 0)
                {
                    if (!fragment.isRowEmpty(0))
                    {
                        // The first page of the data need to be emptied
                        fragment.clearCells(false);
                    }
                }

                fragment.renderChannels(response, offset);

                // Set the query status
                changeQueryStatus(position, offset, response.size(), 2);
            }
        });
    }

    /**
     * Gets the position of the incoming time in the date field of the adapter.
     * @param startTime program start timestamp.
     * @return position of date.
     */
    private int getDatePosition(long startTime)
    {
        // Adding the zone's daylight savings before dividing keeps a day start that
        // buildDateTimestamps moved an hour earlier on its own day. Example: with page 0 at S, a
        // start of S + 2 days - 1 h plus a 1 h saving gives exactly 2 days, so position 2.
        long startTimeTemp = startTime + DateCalendarUtils.getTimeZone().getDSTSavings();
        int datePosition = 0;

        // Page 0's own start time is the reference, so the result indexes both the day pages and
        // queryStatus; integer division truncates, so the whole first day after that start maps to
        // 0.
        ProgramListFragment fragment = programAdapter.getItem(0);
        datePosition = (int) ((startTimeTemp - fragment.getStartTime()) / 86400000L);

        DebugLog.debug(TAG, "startTime: " + startTime + ", getQueryDatePosition: " + datePosition);

        return datePosition;
    }

    /**
     * Adds data to the channel field, offset: describes from which column to start adding.
     * @param response the Query response.
     * @param offset column offset.
     */
    private void addChannelRows(List<ChannelPlaybill> response, int offset)
    {
        if (offset == 0 && channelListAdapter.getCount() > 0)
        {
            channelListLayout.removeViews(0, channelListAdapter.getCount() - 1);
        }

        // Adapter data changes only for offset 0 or for a block starting at or past the rows it
        // already has; a block inside the list only refreshes the rows below.
        if (offset >= channelListAdapter.getCount() || offset == 0)
        {
            channelListAdapter.updatePlaybills(response, offset != 0);
        }

        // Rows without a child view get one appended, and rows that already have one are refreshed
        // in place.
        for (int i = offset; i < channelListAdapter.getCount(); i++)
        {
            if (channelListLayout.getChildAt(i) == null)
            {
                View child = channelListAdapter.getView(i);
                if (child != null)
                {
                    channelListLayout.addView(child);
                }
            }
            else
            {
                channelListAdapter.refreshItem(i);
            }
        }

        // After a first block, the time line is bound to the selected day's program and time bar
        // scroll views.
        if (offset == 0)
        {
            if (channelMode == 0)
            {
                if (programAdapter != null && programAdapter.getItem(selectedDay) != null && timeBarAdapter.getItem(selectedDay) != null)
                {
                    TvGuideTimeLine.getInstance().bindScrollViews(
                            selectedDay,
                            programAdapter.getItem(selectedDay).getScrollView(),
                            timeBarAdapter.getItem(selectedDay).getScrollView());
                }
            }
            else if (channelMode == 2)
            {
                if (programAdapter != null && programAdapter.getItem(selectedDay) != null && timeBarAdapter.getItem(selectedDay) != null)
                {
                    TvGuideTimeLineDebug.getInstance().bindScrollViews(
                            selectedDay,
                            programAdapter.getItem(selectedDay).getScrollView(),
                            timeBarAdapter.getItem(selectedDay).getScrollView());
                }
            }
        }
    }

    /**
     * Pull from the top.
     * @param refreshView refresh view.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        // A pull refresh forgets the selected day's statuses, cancels the queries in flight and
        // asks again from offset 0 with the channel list; other days keep their statuses.
        if (selectedDay >= 0 && selectedDay < queryStatus.length)
        {
            queryStatus[selectedDay] = new int[200];
        }
        currentIndex = 0;
        loadingView.setVisibility(View.GONE);
        cancelPlaybillQueries();
        queryPlaybills(0, true, true);
    }

    @Override
    public void refreshPlaybills(List<String> channelIdRefreshList, boolean isFav)
    {
        // Only rows whose channel is listed are refreshed; unknown ids are skipped.
        if (CollectionUtil.isEmpty(channelIdRefreshList) || channelListAdapter == null)
        {
            return;
        }
        for (String channelId : channelIdRefreshList)
        {
            int indexChannel = channelListAdapter.indexOfChannel(channelId);
            if (-1 != indexChannel)
            {
                channelListAdapter.refreshItem(indexChannel);
            }
        }
    }

    @Override
    public void updateChannelPlaybills(String channelId, List<String> channelIdRefreshList,
            List<String> seriesIdRefreshList)
    {
        if (programAdapter == null)
        {
            DebugLog.debug(TAG, ">>>>>>>>Fragment initView false");
            return;
        }
        // Only today and later pages are walked, starting at index recPlaybillLength.
        for (int j = recPlaybillLength; j < programAdapter.getCount(); j++)
        {
            ProgramListFragment fragment = programAdapter.getItem(j);
            // The local programAdapter here is the channel's cell adapter in that day's page, not
            // the field.
            TvGuideProgramAdapter programAdapter = fragment.getCellMap().get(channelId);
            if (programAdapter != null)
            {
                for (int i = 0; i < programAdapter.getCount(); i++)
                {
                    PlaybillLite playbill = programAdapter.getPlaybill(i);

                    if (playbill != null)
                    {
                        PlaybillSeries series = playbill.getPlaybillSeries();

                        // Each program's id is looked up in channelIdRefreshList and its series id
                        // in seriesIdRefreshList; a program that matches both is refreshed twice.
                        if (channelIdRefreshList.contains(playbill.getId()))
                        {
                            programAdapter.refreshItem(i);
                        }

                        if (!CollectionUtil.isEmpty(seriesIdRefreshList) && series != null
                                && seriesIdRefreshList.contains(series.getSeriesId()))
                        {
                            programAdapter.refreshItem(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collect query information.
     * @param day query day.
     * @param offset query channel index.
     * @param size data size.
     * @param status query status, 0 is not requested, 1 is requesting, 2 is done.
     */
    private void changeQueryStatus(int day, int offset, int size, int status)
    {
        synchronized (dataLock)
        {
            // A day outside the range is ignored.
            if (day < queryStatus.length)
            {
                int[] statuses = queryStatus[day];
                DebugLog.debug(TAG, "changeQueryStatus  datePosition = " + day + "\uff0coffset = " + offset + "\uff0crowCount = " + size
                        + ",status = " + status);
                int endIndex = offset + size;
                // The day's array grows by at least 200, and past endIndex, when endIndex reaches
                // its last slot; the earlier statuses are kept. Example: length 200, offset 150 and size 60 give
                // endIndex 210, so the array becomes 400 long.
                if (statuses.length - 1 < endIndex)
                {
                    queryStatus[day] = Arrays.copyOf(statuses, Math.max(statuses.length + 200, endIndex + 1));
                    statuses = queryStatus[day];
                }
                // Marks slots from offset up to endIndex - 1, so offset 20 with size 20 sets slots
                // 20 to 39, and a size of 0 marks nothing.
                for (int i = offset; i < endIndex; i++)
                {
                    statuses[i] = status;
                }
            }
        }
    }

    /**
     * Only the favorites data-change action sets the refresh flag and queues the -99 clear on
     * uiHandler, so the clearing runs in a later handler message rather than inside onReceive.
     */
    private class FavoriteReceiver2 extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            if (action.equals("com.huawei.ott.user.action.datachange..favorite"))
            {
                needRefreshData2 = true;
                uiHandler.sendEmptyMessage(-99);
            }
        }
    }
}
