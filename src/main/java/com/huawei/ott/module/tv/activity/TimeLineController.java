/*
 * Keeps the one shared time scale and scroll state for the guide: how many milliseconds one pixel
 * stands for, the viewport width, a pair of horizontal scroll views kept in step, a current-time
 * marker and an indicator shown when the marker is off screen. prepareCalculate must run first,
 * because the scale it sets is a divisor in every position calculation. scrollToCurrentTime
 * centers the current time in both scroll views, links them, and starts a handler loop that moves
 * the marker once a minute until the date changes. Fixed-time mode replaces the network time with
 * a chosen instant and turns off both the marker and the timer.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.module.tv.view.scrollview.ObservableHorizontalScrollView;
import com.huawei.ott.module.tv.view.scrollview.ScrollListener;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;

import nl.tmobiletv.vinson.R;

public class TimeLineController {
    
    private static final String TAG = "j";
    
    /**
     * Volatile with double-checked locking in getInstance, so at most one instance is created even
     * when threads race.
     */
    private static volatile TimeLineController instance;
    
    /**
     * Milliseconds per pixel; it is 0 until prepareCalculate runs, and every time-to-pixel
     * division depends on it.
     */
    private int msPerPixel;
    
    private int viewportWidth;
    
    private int channelListWidth;
    
    private int screenWidth;

    private int screenHeight;

    private String selectedProgramId;
    
    private String selectedChannelId;
    
    /**
     * The program rows' scroll view of the live page, set by that page's fragment; the secondary
     * view is scrolled in step with it.
     */
    private ObservableHorizontalScrollView primaryScrollView;
    
    private ObservableHorizontalScrollView secondaryScrollView;
    
    private View timeLineView;
    
    private View indicatorView;
    
    private long fixedTimeMillis;
    
    /**
     * Set by scrollToCurrentTime; startTimer does nothing until it is true.
     */
    private boolean scrollRequested;
    
    private boolean useFixedTime;
    
    /**
     * Day in yyyyMMdd form captured by prepareCalculate; the timer compares it with today to
     * detect a date change.
     */
    private String currentDate;
    
    private DateChangeListener dateChangeListener;
    
    public int selectedPosition = -1;
    
    /**
     * Page index of the current day; getPosition overwrites it unless fixed time is in use.
     */
    public int position;

    private TimeLineController() {
    }
    
    public static TimeLineController getInstance() {
        if (instance == null) {
            synchronized (TimeLineController.class) {
                if (instance == null) {
                    instance = new TimeLineController();
                }
            }
        }
        return instance;
    }
    
    public String getSelectedProgramId() {
        return selectedProgramId;
    }
    
    public String getSelectedChannelId() {
        return selectedChannelId;
    }
    
    public long getFixedTimeMillis() {
        return fixedTimeMillis;
    }
    
    /**
     * Clears the selection, fixed time and pending timer messages, detaches the indicator
     * background's drawable callback, and drops every view and listener reference held by the
     * singleton.
     */
    void reset() {
        useFixedTime = false;
        fixedTimeMillis = 0;
        selectedPosition = -1;
        position = 0;
        selectedProgramId = null;
        selectedChannelId = null;
        refreshHandler.removeCallbacksAndMessages(null);
        if (indicatorView != null) {
            Drawable background = indicatorView.getBackground();
            if (background != null) {
                background.setCallback(null);
            }
        }
        setDateChangeListener(null);
        setPrimaryScrollView(null);
        setSecondaryScrollView(null);
        setTimeLineView(null);
        setIndicatorView(null);
    }
    
    /**
     * Shows the indicator while the time line is hidden or scrolled out of the visible area.
     */
    public void updateIndicatorVisibility() {
        if (indicatorView == null || timeLineView == null) {
            return;
        }

        int timeLineViewStatus = timeLineView.getVisibility();
        if (timeLineViewStatus == View.VISIBLE) {
            float right = timeLineView.getX() + timeLineView.getWidth();
            // The marker counts as off screen when its right edge is left of 0, or when its x
            // passes the visible width. That width is screenHeight minus the channel list on
            // phones in landscape, and viewportWidth on pads or in portrait.
            if (right < 0 || (!DeviceInfo.isPad() && OTTApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && timeLineView.getX() > (screenHeight - channelListWidth))
                    || ((DeviceInfo.isPad() || OTTApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                            && timeLineView.getX() > viewportWidth)) {
                indicatorView.setVisibility(useFixedTime ? View.GONE : View.VISIBLE);
            }
            else {
                indicatorView.setVisibility(View.GONE);
            }
        }
        else {
            // A hidden marker shows the indicator, except in fixed-time mode, where the indicator
            // always stays hidden.
            indicatorView.setVisibility(useFixedTime ? View.GONE : View.VISIBLE);
        }
    }
    
    public void scrollToCurrentTime() {
        if (secondaryScrollView == null || primaryScrollView == null) {
            return;
        }
        if (timeLineView != null) {
            timeLineView.setVisibility(useFixedTime ? View.GONE : View.VISIBLE);
        }

        scrollRequested = true;
        // Both the instant and its day start come from the fixed time when one is set, so the
        // marker is placed on the chosen day.
        long ntpTime = useFixedTime ? fixedTimeMillis : NTPTime.queryNtpTime();
        long currentDateMillis = useFixedTime ? PlaybackUtils.getDateMillisWithDayOffset(currentDate, fixedTimeMillis)
                : PlaybackUtils.getDateMillisWithOffset(currentDate);
        // For example, 10 hours after the day start (36,000,000 ms) at 6,553 ms per pixel gives
        // 5,493 px; subtracting half of a 1,648 px viewport scrolls to 4,669 px.
        int intervalPixel = Long.valueOf((ntpTime - currentDateMillis) / msPerPixel).intValue();
        int newX = intervalPixel - viewportWidth / 2;
        final int scrollX = newX;
        // The scroll and timer start are posted with no delay, so they run on a later pass of the
        // calling thread's message loop, after work already queued there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                DebugLog.debug(TAG, "HorizontalScrollView smoothScrollTo: " + scrollX);
                if (secondaryScrollView != null) {
                    secondaryScrollView.smoothScrollTo(scrollX, 0);
                }
                if (primaryScrollView != null) {
                    primaryScrollView.smoothScrollTo(scrollX, 0);
                }
                startTimer(String.valueOf(scrollX));
            }
        }, 0);

        bindScrollViews(getPosition(),primaryScrollView, secondaryScrollView);

    }
    
    public void pauseTimer() {
        refreshHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Each message moves the marker and schedules the next one a minute later. A date change
     * instead notifies the listener and ends the loop without rescheduling.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            final String strDate = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd");
            if (!TextUtils.isEmpty(strDate) && !strDate.equals(currentDate)) {
                DebugLog.info(TAG, "currentDate is not equal with strDate, TVGuide need reload");
                if (dateChangeListener != null) {
                    dateChangeListener.onDateChanged();
                }
                return;
            }
            Bundle data = msg.getData();
            String dataString = data.getString("ScrollX");
            int currentX = 0;
            if (!TextUtils.isEmpty(dataString)) {
                // An explicit scroll offset from startTimer is used when present; otherwise the
                // secondary view's current offset is read.
                currentX = Integer.parseInt(dataString);
            }
            else {
                currentX = secondaryScrollView != null ? secondaryScrollView.getScrollX() : 0;
            }
            int newX = computeScrollX(currentX);
            DebugLog.debug(TAG, "timeLineRefreshHandler: newX = " + newX);
            if (timeLineView != null) {
                timeLineView.setX(newX);
            }
            updateIndicatorVisibility();
            sendEmptyMessageDelayed(0, 60000);
        }
    };
    
    /**
     * Turns a scroll offset into the marker's x inside the viewport. The offset is clamped to 0 …
     * row width minus viewport, and half the marker width is subtracted to center it. For example,
     * now at 5,493 px, a scroll of 4,669 px and a 20 px marker give 814.
     */
    private int computeScrollX(int scrollX) {
        int maxScrollX = 0;
        if (primaryScrollView != null) {
            // This cast requires the primary scroll view's context to be the pad guide activity.
            maxScrollX = ((PadTVGuideActivity) primaryScrollView.getContext()).getCurrentProgramFragment().getItemWidth()
                    - viewportWidth;
        }

        if (scrollX < 0) {
            scrollX = 0;
        }
        else if (scrollX > maxScrollX) {
            scrollX = maxScrollX;
        }
        int timelineWidth = 0;
        long ntpTime = useFixedTime ? fixedTimeMillis : NTPTime.queryNtpTime();
        String strDate = DateCalendarUtils.formatDate(ntpTime, "yyyyMMdd");
        long currentDateMillis = useFixedTime ? PlaybackUtils.getDateMillisWithDayOffset(strDate, fixedTimeMillis)
                : PlaybackUtils.getDateMillisWithOffset(strDate);
        int newX = Long.valueOf((ntpTime - currentDateMillis) / msPerPixel).intValue();

        if (timeLineView != null) {
            timelineWidth = timeLineView.getWidth();
        }

        return newX - scrollX - timelineWidth / 2;
    }
    
    public int getScreenHeight() {
        return screenHeight;
    }
    
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    
    public void setFixedTime(long fixedTimeMillis) {
        this.fixedTimeMillis = fixedTimeMillis;
    }
    
    public void setUseFixedTime(boolean useFixedTime) {
        this.useFixedTime = useFixedTime;
    }
    
    public void setSelectedProgramId(String selectedProId) {
        this.selectedProgramId = selectedProId;
    }
    
    public void setSelectedChannelId(String seelctedChId) {
        this.selectedChannelId = seelctedChId;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    /**
     * Outside fixed-time mode, this read also resets position to the record window day count.
     */
    public int getPosition() {
        if (!useFixedTime) {
            this.position = PlaybackUtils.getRecordWindowDays();
        }
        return this.position;
    }
    
    public void setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;
    }
    
    public void setDateChangeListener(DateChangeListener listener) {
        dateChangeListener = listener;
    }
    
    /**
     * Must run before any scroll or marker call. It fixes the current date and screen size, and it
     * derives the viewport width and scale.
     */
    public void prepareCalculate(Context context) {

        DebugLog.debug(TAG, "prepareCalculate");

        currentDate = DateCalendarUtils.formatDate(useFixedTime ? fixedTimeMillis : NTPTime.queryNtpTime(), "yyyyMMdd");

        this.screenWidth = DensityUtil.getScreenWidth(context);
        this.screenHeight = DensityUtil.getScreenHeight(context);
        // On pads, width and height are swapped when needed so that width is the longer side.
        if(this.screenWidth < this.screenHeight && DeviceInfo.isPad()){
            int tmp = this.screenWidth;
            this.screenWidth = this.screenHeight;
            this.screenHeight = tmp;
        }
        
        channelListWidth = context.getResources().getDimensionPixelSize(
                DeviceInfo.isPad() ? R.dimen.tvguide_channel_list_width : R.dimen.still_poster_width);
        int halfHour = 30 * 60 * 1000;
        viewportWidth = screenWidth - channelListWidth;
        // The viewport spans three hours on pads; phones halve the scale, so the same width spans
        // about 1.5 hours. For example, a 2,048 px screen with a 400 px channel list gives
        // 10,800,000 / 1,648 = 6,553 ms per pixel.
        msPerPixel = 6 * halfHour / viewportWidth;
        if (!DeviceInfo.isPad()) {
            msPerPixel = msPerPixel / 2;
        }
    }
    
    public void setSecondaryScrollView(ObservableHorizontalScrollView scrollView) {
        this.secondaryScrollView = scrollView;
    }
    
    public void setTimeLineView(View timeLineView) {
        this.timeLineView = timeLineView;
    }
    
    public int getMsPerPixel() {
        return msPerPixel;
    }
    
    public void startTimer(String scrollX) {
        if (!scrollRequested || useFixedTime) {
            DebugLog.debug(TAG, "canStartTimer=false, no need to startTimeLineTimer.");
            return;
        }
        // Pending messages are removed first, so only one refresh loop runs at a time.
        refreshHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(scrollX)) {
            Message msg = new Message();
            Bundle data = new Bundle();
            msg.setData(data);
            data.putString("ScrollX", scrollX);
            refreshHandler.sendMessage(msg);
        }
        else {
            refreshHandler.sendEmptyMessage(0);
        }
    }
    
    /**
     * Installs one listener on both views that mirrors each view's scroll onto the other. For the
     * current page it also re-registers the pair and moves the marker, and it replaces any earlier
     * listener on the views.
     */
    public void bindScrollViews(final int position, ObservableHorizontalScrollView primaryScrollView,
            ObservableHorizontalScrollView secondaryScrollView) {
        final ObservableHorizontalScrollView primary = primaryScrollView;
        final ObservableHorizontalScrollView secondary = secondaryScrollView;
        ScrollListener scrollListener = new ScrollListener() {
            @Override
            public void onScrolled(ObservableHorizontalScrollView source, int horizX, int horizY, int oldHorizX,
                    int oldY) {
                if (source == primary && secondary != null) {
                    secondary.scrollTo(horizX, horizY);
                }
                else if (source == secondary && primary != null) {
                    primary.scrollTo(horizX, horizY);
                }
                // Scrolls on a page other than the current position only mirror; they never move
                // the marker.
                if (position != getPosition() || timeLineView == null) {
                    return;
                }
                if (primary != null) {
                    TimeLineController.this.primaryScrollView = primary;
                }
                if (secondary != null) {
                    TimeLineController.this.secondaryScrollView = secondary;
                }
                timeLineView.setX(computeScrollX(horizX));
                updateIndicatorVisibility();
            }
        };
        if (primary != null) {
            primary.setScrollViewListener(scrollListener);
        }
        if (secondary != null) {
            secondary.setScrollViewListener(scrollListener);
        }
        if (primary != null && secondary != null && primary.getPosition() != secondary.getPosition()) {
            // those positions should be identical
            DebugLog.error(TAG, "position wrong.");
        }
    }
    
    public void stopTimer() {
        refreshHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Showing the marker starts the timer, which reads the secondary view's offset; hiding it
     * pauses the timer. In fixed-time mode the marker's visibility is left unchanged.
     */
    public void setTimeLineVisible(boolean toVisible) {
        if (timeLineView != null && !useFixedTime) {
            timeLineView.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        }
        if (toVisible) {
            startTimer(null);
        }
        else {
            pauseTimer();
        }
        updateIndicatorVisibility();
    }
    
    public void setPrimaryScrollView(ObservableHorizontalScrollView primaryScrollView) {
        this.primaryScrollView = primaryScrollView;
    }
    
    /**
     * Brings the primary view to the given view's offset, then links the two. It returns early
     * when they already match and the primary already has a listener.
     */
    public void syncScroll(final int position, final HorizontalScrollView primary, final HorizontalScrollView timeBarToMove) {
        if (timeBarToMove == null) {
            DebugLog.error(TAG, "timeBarToMove is null");
            return;
        }

        final int scrollX = timeBarToMove.getScrollX();
        if (primary.getScrollX() == scrollX
                && ((ObservableHorizontalScrollView) primary).getScrollViewListener() != null) { 
            return;
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                primary.smoothScrollTo(scrollX, 0);

            }
        }, 0);
        // Linking waits one second after the smooth scroll is posted; until then, whatever
        // listeners the views already had stay in effect.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                bindScrollViews(position,
                        (ObservableHorizontalScrollView) primary,
                        (ObservableHorizontalScrollView) timeBarToMove);

            }
        }, 1000);
    }
    
    interface DateChangeListener {
        void onDateChanged();
    }
    
}
