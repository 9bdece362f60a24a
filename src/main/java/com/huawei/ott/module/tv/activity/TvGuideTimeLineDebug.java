/*
 * Holds a single shared instance that keeps a time-line view on the current time over the TV guide
 * grid and scrolls the program and time bar views together. prepare stores today's date and a
 * scale that fits three hours into the content width. scrollToNow centres both views on now,
 * attaches one scroll listener to them and starts a handler tick that repeats every minute. Every
 * scroll and every tick compute the line's x from the time since the day start and the clamped
 * scroll offset, then switch the edge view on when the line is hidden or out of view. A date
 * change seen by a tick ends the cycle and calls the ReloadListener. Several setters log whether
 * they received a view.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.module.tv.view.scrollview.ObservableHorizontalScrollView;
import com.huawei.ott.module.tv.view.scrollview.ScrollListener;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;

import nl.tmobiletv.vinson.R;

public class TvGuideTimeLineDebug {
    private static final String TAG = "h";

    private static volatile TvGuideTimeLineDebug instance;

    /**
     * Starts at zero and is set by prepare; scrollToNow and calculateLineX divide by it.
     */
    private int msPerPixel; // ms for per pixel

    private int screenHeight;
    private int screenWidth;
    private int channelListWidth;
    private int contentWidth;
    /**
     * The yyyyMMdd date captured in prepare; each tick checks the current date against it.
     */
    private String currentDate;
    /**
     * Becomes true only in scrollToNow; startTimer returns early while it is false.
     */
    private boolean canStartTimer;

    /*
     * reference to outside.
     */
    private PadTVGuideFragment dataSource;
    private ReloadListener reloadListener;

    //the program scroll view.
    private ObservableHorizontalScrollView programScrollView;
    //the timebar scroll view.
    private ObservableHorizontalScrollView timeBarScrollView;
    //the time-line UI.
    private RelativeLayout timeLineView;
    //shown while the time-line is out of view.
    private ImageViewExt edgeView;

    /**
     * dispatchMessage is overridden, so any message on this handler, whatever its what value,
     * refreshes the line and schedules the next refresh.
     */
    private Handler timeLineHandler = new Handler() {
        public void dispatchMessage(Message msg) {

            //handle the day change case.
            String strDate = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd");
            // When the date has moved on, the method returns before moving the line or queuing
            // another tick, and leaves any rebuild to the reload listener.
            if (!TextUtils.isEmpty(strDate) && !strDate.equals(currentDate)) {
                DebugLog.info(TAG, "currentDate is not equal with strDate, TVGuide need reload");
                if(reloadListener != null) {
                    reloadListener.onReload();
                }
                return;
            }

            int newPos = 0;
            // Only startTimer with a non-empty position supplies ScrollX. Empty ticks read the
            // time bar's current offset, or 0 when no time bar is set.
            String newPosition = msg.getData().getString("ScrollX");
            if (!TextUtils.isEmpty(newPosition)) {
                int scrollX = Integer.parseInt(newPosition);
                newPos = calculateLineX(scrollX);
            } else {
                int curPos = 0;
                if (timeBarScrollView != null) {
                    curPos = timeBarScrollView.getScrollX();
                }
                newPos = calculateLineX(curPos);
            }

            DebugLog.debug(TAG, "timeLineRefreshHandler: newX = " + newPos);

            // A time-line view must be set before the first tick reaches this line.
            timeLineView.setX(newPos);

            updateVisibility();

            // Next refresh in 60,000 ms.
            sendEmptyMessageDelayed(0, 1 * 60 * 1000);
        }
    };

    private TvGuideTimeLineDebug() {}

    /**
     * The null check is repeated inside the class lock on the volatile field, so concurrent first
     * calls still produce only one instance.
     */
    public static TvGuideTimeLineDebug getInstance() {
        if(instance == null) {
            synchronized (TvGuideTimeLineDebug.class) {
                if(instance == null) {
                    instance = new TvGuideTimeLineDebug();
                }
            }
        }
        return instance;
    }

    /**
     * Runs only when both the edge view and the time-line view are set. The edge view becomes
     * visible when the line is not VISIBLE or sits fully left of 0 or right of contentWidth. For
     * example, x = 1100 with contentWidth 1080 shows it.
     */
    private void updateVisibility() {
        if(edgeView != null && timeLineView != null) {
            int strVisibility = View.GONE;
            if (timeLineView.getVisibility() == View.VISIBLE) {
                if (timeLineView.getX() + timeLineView.getWidth() < 0 || timeLineView.getX() > contentWidth) {
                    strVisibility = View.VISIBLE;
                } else {
                    strVisibility = View.GONE;
                }
            } else {
                strVisibility = View.VISIBLE;
            }
            edgeView.setVisibility(strVisibility);
        }
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Cancels pending ticks and clears the fragment, the listener and both scroll views, and
     * detaches the callback of the edge view's background. The time-line and edge view fields and
     * the scale values are left as they are.
     */
    void reset() {
        this.dataSource = null;
        this.setReloadListener(null);
        this.setProgramScrollView(null);
        this.setTimeBarScrollView(null);
        timeLineHandler.removeCallbacksAndMessages(null);
        if(edgeView != null) {
            Drawable bg = this.edgeView.getBackground();
            if (bg != null) {
                bg.setCallback(null);
            }
        }
    }

    public void scrollToNow() {
        if (this.timeBarScrollView == null || this.programScrollView == null) {
            return;
        }

        if(this.timeLineView != null) {
            this.timeLineView.setVisibility(View.VISIBLE);
        }

        canStartTimer = true;
        // The current time's pixel offset from the day start, minus half the content width, so now
        // appears centred. At 10,000 ms per pixel and contentWidth 1080, a time 21,600,000 ms
        // after the day start gives 2160 - 540 = 1620.
        final int scrollX = (int) ((NTPTime.queryNtpTime() - PlaybackUtils
                .getDateMillisWithOffset(currentDate)) / (msPerPixel) * 1f)
                - contentWidth / 2;

        Handler handlerScroll = new Handler();
        // The zero-delay post runs after this method returns, so bindScrollViews below has already
        // attached the listener when both views start scrolling. The timer then starts from that
        // offset.
        handlerScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugLog.debug(TAG, "HorizontalScrollView smoothScrollTo: "
                        + scrollX);
                if (timeBarScrollView != null) {
                    timeBarScrollView.smoothScrollTo(scrollX, 0);
                }
                if (programScrollView != null) {
                    programScrollView.smoothScrollTo(scrollX, 0);
                }

                startTimer(String.valueOf(scrollX));
            }
        }, 0);
        // The type is the current getRecordWindowDays value, so the listener will move the line on
        // each scroll.
        bindScrollViews(PlaybackUtils.getRecordWindowDays(), programScrollView, timeBarScrollView);
    }

    public void stopTimer() {
        timeLineHandler.removeCallbacksAndMessages(null);
    }

    public int getMsPerPixel() {
        return msPerPixel;
    }

    public void setDataSource(PadTVGuideFragment dataSource) {
        this.dataSource = dataSource;
    }

    public void setTimeBarScrollView(ObservableHorizontalScrollView timeBarScrollView) {
        this.timeBarScrollView = timeBarScrollView;

        // Logs only whether a view or null was set.
        DebugLog.debug(TAG, ">>>>>>>setTimeBarScrollView:"+(timeBarScrollView != null));
    }

    public void setEdgeView(ImageViewExt edgeView) {
        this.edgeView = edgeView;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }


    /**
     * Call before scrollToNow and before any tick, since this sets currentDate and msPerPixel.
     */
    public void prepare(Context context) {
        DebugLog.debug(TAG, "prepareCalculate");
        currentDate = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd");
        /*since the default has been landscape, then the width must be big one.*/
        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);
        // Swaps the sides when needed so the width is always the larger screen side.
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        // The width subtracted for the channel list comes from a different dimension on a pad than
        // on other devices.
        if(DeviceInfo.isPad()) {
            channelListWidth = context.getResources().getDimensionPixelSize(R.dimen.tvguide_channel_list_width);
        } else {
            channelListWidth = context.getResources().getDimensionPixelSize(R.dimen.still_poster_width);
        }
        contentWidth = screenWidth - channelListWidth;
        // Spreads 10,800,000 ms (three hours) across the content width; a content width of 1200
        // gives 9000 ms per pixel, with integer division.
        msPerPixel = (1000 * 60 * 60 * 3) / contentWidth;
    }

    /**
     * The scroll offset is first clamped between 0 and the grid item width minus contentWidth;
     * when no data source is set, that upper bound is 0. The result is the time since today's day
     * start in pixels, minus the clamped offset, minus half the line's width. Example: 9000 ms per
     * pixel and 18,000,000 ms since the day start give 2000; an offset of 1500 and width 6 give
     * 2000 - 1500 - 3 = 497.
     */
    private int calculateLineX(int curPos) {
        int maxPos = 0;
        if (dataSource != null) {
            maxPos = dataSource.getProgramGrid().getItemWidth() - contentWidth;
        }

        int xStartCurrentTimeline = curPos < 0 ? 0 : (curPos > maxPos?maxPos:curPos);

        long now = NTPTime.queryNtpTime();
        String nowStr = DateCalendarUtils.formatDate(now, "yyyyMMdd");
        int timelineStartX = Long.valueOf((now - PlaybackUtils.getDateMillisWithOffset(nowStr)) / msPerPixel).intValue();
        return timelineStartX - xStartCurrentTimeline - (timeLineView != null ? timeLineView.getWidth(): 0) / 2;
    }

    /**
     * A single listener goes on both views; each scroll of one view is copied to the other with
     * scrollTo. A position mismatch between the views is only logged.
     */
    public void bindScrollViews(final int type, final ObservableHorizontalScrollView primaryView,
                                 final ObservableHorizontalScrollView secondaryView) {
        ScrollListener scrollLisntener = new ScrollListener() {

            @Override
            public void onScrolled(ObservableHorizontalScrollView scrollView,
                                   int x, int y, int oldX, int oldY) {
                if (scrollView == primaryView && secondaryView != null) {
                    secondaryView.scrollTo(x, y);
                } else if (scrollView == secondaryView && primaryView != null) {
                    primaryView.scrollTo(x, y);
                }

                // When type no longer equals getRecordWindowDays, the views are kept in sync but
                // the line is not moved.
                if (type != PlaybackUtils.getRecordWindowDays()) {
                    return;
                }

                if (timeLineView == null) {
                    return;
                }

                // Records the bound views, so empty ticks later read their offset from them.
                if(primaryView != null) {
                    programScrollView = primaryView;
                }

                if(secondaryView != null) {
                    timeBarScrollView = secondaryView;
                }

                int newPos = calculateLineX(x);

                timeLineView.setX(newPos);
                updateVisibility();
            }
        };

        if (primaryView != null) {
            primaryView.setScrollViewListener(scrollLisntener);
        }

        if(secondaryView != null) {
            secondaryView.setScrollViewListener(scrollLisntener);
        }

        if (primaryView != null && secondaryView != null
                && primaryView.getPosition() != secondaryView.getPosition()) {
            DebugLog.error(TAG, "position wrong.");
        }
    }

    public void clearTimer() {
        timeLineHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears queued ticks first, so at most one refresh chain runs. A non-empty position is sent
     * as a ScrollX bundle; null or empty sends a bare message, so the handler uses the time bar's
     * offset.
     */
    public void startTimer(String newPosition) {
        if (!canStartTimer) {
            DebugLog.debug(TAG, "canStartTimer=false, no need to startTimeLineTimer.");
            return;
        }
        timeLineHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(newPosition)) {
            Message msg = new Message();
            Bundle data = new Bundle();
            msg.setData(data);
            data.putString("ScrollX", newPosition);
            timeLineHandler.sendMessage(msg);
        } else {
            timeLineHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Turning the line off stops the ticks and shows the edge view. Turning it on restarts the
     * ticks only after scrollToNow has set canStartTimer.
     */
    public void setTimeLineVisible(boolean visible) {
        if(this.timeLineView != null)
            this.timeLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible) {
            startTimer(null);
        } else {
            stopTimer();
        }

        updateVisibility();
    }

    public void setProgramScrollView(ObservableHorizontalScrollView programScrollView) {
        this.programScrollView = programScrollView;

        DebugLog.debug(TAG, ">>>>>>>setProgramScrollView:"+(programScrollView != null));
    }

    public void setTimeLineView(RelativeLayout timeLineView) {
        this.timeLineView = timeLineView;

        DebugLog.debug(TAG, ">>>>>>>setCurrentTimeLine:"+(timeLineView != null));
    }

    /**
     * source must be non-null, and both views must be ObservableHorizontalScrollView instances or
     * the casts fail. If the offsets already match and source has a listener, the method returns.
     * Otherwise source smooth-scrolls to target's offset on the next loop pass, and after 1000 ms
     * the pair is bound with source as the primary view.
     */
    public void syncScroll(final int type, final HorizontalScrollView source, final HorizontalScrollView target) {
        if (target == null) {
            DebugLog.error(TAG, "timeBarToMove is null");
            return;
        }

        final int xScrollTarget = target.getScrollX();
        final int xScrollSource = source.getScrollX();
        if (xScrollSource == xScrollTarget && ((ObservableHorizontalScrollView) source).getScrollViewListener() != null) {
            return;
        }

        Handler hand = new Handler();
        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                source.smoothScrollTo(xScrollTarget, 0);
            }
        }, 0);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bindScrollViews(type, (ObservableHorizontalScrollView) source, (ObservableHorizontalScrollView) target);
            }
        }, 1000);
    }

    interface ReloadListener {
        void onReload();
    }
}
