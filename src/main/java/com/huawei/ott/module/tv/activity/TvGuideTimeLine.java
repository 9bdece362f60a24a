/*
 * Keeps one process-wide instance that places a time-line view over the TV guide grid at the
 * current time and keeps the program and time bar scroll views scrolled together. prepare fixes
 * today's date and the pixel scale, so the visible content width covers three hours. scrollToNow
 * centres both views on now, binds the shared scroll listener and starts a handler that moves the
 * line once a minute. Each scroll event and each tick turn the current time and the scroll offset
 * into the line's x, then show the edge view when the line is hidden or off screen. If a tick sees
 * a new date, the cycle stops and the ReloadListener is asked to reload.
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

public class TvGuideTimeLine {
    private static final String TAG = "g";

    private static volatile TvGuideTimeLine instance;

    /**
     * Zero until prepare runs, and scrollToNow and calculateLineX divide by it.
     */
    private int msPerPixel; // ms for per pixel

    private int screenHeight;
    private int screenWidth;
    private int channelListWidth;
    private int contentWidth;
    /**
     * Today's date as yyyyMMdd, taken in prepare; the handler compares the current date with it to
     * detect a day change.
     */
    private String currentDate;
    /**
     * Only scrollToNow sets this flag; until then startTimer does nothing.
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
     * Overrides dispatchMessage, so every message sent to this handler runs this refresh whatever
     * its what value, and each run queues the next one.
     */
    private Handler timeLineHandler = new Handler() {
        public void dispatchMessage(Message msg) {

            //handle the day change case.
            String strDate = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd");
            // On a new day the line is not moved and no further tick is queued, so the reload
            // listener alone decides what happens next.
            if (!TextUtils.isEmpty(strDate) && !strDate.equals(currentDate)) {
                DebugLog.info(TAG, "currentDate is not equal with strDate, TVGuide need reload");
                if(reloadListener != null) {
                    reloadListener.onReload();
                }
                return;
            }

            int newPos = 0;
            // Only startTimer with a non-empty position puts a ScrollX string here. Empty
            // messages, such as the per-minute ticks, fall back to the time bar's current scroll
            // offset.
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

            if(timeLineView != null) {
                timeLineView.setX(newPos);
            }

            updateVisibility();

            // Queues the next refresh for 60,000 ms later.
            sendEmptyMessageDelayed(0, 1 * 60 * 1000);
        }
    };

    private TvGuideTimeLine() {}

    /**
     * Double-checked locking on the volatile field makes sure only one instance is created when
     * several threads call this at once.
     */
    public static TvGuideTimeLine getInstance() {
        if(instance == null) {
            synchronized (TvGuideTimeLine.class) {
                if(instance == null) {
                    instance = new TvGuideTimeLine();
                }
            }
        }
        return instance;
    }

    /**
     * The edge view is shown when the time-line is not VISIBLE or lies wholly outside
     * 0..contentWidth. For example, x = -10 with width 4 gives -6 < 0, so the edge view shows.
     * Nothing happens until both views are set.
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
     * Clears the fragment, the listener and both scroll views, cancels pending ticks and unhooks
     * the edge background's callback. timeLineView, edgeView and the scale values stay as they
     * are.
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
        // Converts the time since the day start into pixels, then subtracts half the content width
        // so now lands in the middle. With contentWidth 1080 (10,000 ms per pixel), a time
        // 21,600,000 ms after the day start gives 2160 - 540 = 1620.
        final int scrollX = (int) ((NTPTime.queryNtpTime() - PlaybackUtils
                .getDateMillisWithOffset(currentDate)) / (msPerPixel) * 1f)
                - contentWidth / 2;

        Handler handlerScroll = new Handler();
        // Posted with zero delay, so it runs after this method returns, when the listener bound
        // below is already in place. It then starts the timer at the same offset.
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
        // Passing getRecordWindowDays as the type lets the listener's type check pass, so
        // scrolling also moves the line.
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
    }

    public void setEdgeView(ImageViewExt edgeView) {
        this.edgeView = edgeView;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }


    /**
     * Must run before scrollToNow or the timer, because it sets currentDate and msPerPixel.
     */
    public void prepare(Context context) {
        DebugLog.debug(TAG, "prepareCalculate");
        currentDate = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd");
        /*since the default has been landscape, then the width must be big one.*/
        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);
        // The larger screen side is used as the width whatever the current orientation.
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        if(DeviceInfo.isPad()) {
            channelListWidth = context.getResources().getDimensionPixelSize(R.dimen.tvguide_channel_list_width);
        } else {
            channelListWidth = context.getResources().getDimensionPixelSize(R.dimen.still_poster_width);
        }
        contentWidth = screenWidth - channelListWidth;
        // Three hours in milliseconds spread over the content width. For example, contentWidth
        // 1080 gives 10,800,000 / 1080 = 10,000 ms per pixel, and integer division drops any
        // remainder.
        msPerPixel = (1000 * 60 * 60 * 3) / contentWidth;
    }

    /**
     * Turns a scroll offset into the line's x relative to the visible content. The offset is
     * clamped to 0..(grid item width - contentWidth), or to 0 when no data source is set. The
     * position is the time since today's day start in pixels, minus that offset, minus half the
     * line width. Example: at 10,000 ms per pixel, 21,600,000 ms since the day start gives 2160,
     * and an offset of 1800 with width 4 gives 2160 - 1800 - 2 = 358.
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
     * Puts one listener on both views, so a scroll of either view is copied to the other with
     * scrollTo. A mismatch between the two views' positions is only logged.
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

                // The line moves only when type equals the current getRecordWindowDays value and a
                // time-line view exists.
                if (type != PlaybackUtils.getRecordWindowDays()) {
                    return;
                }

                if (timeLineView == null) {
                    return;
                }

                // Storing the bound views here makes later empty-message ticks read their offset
                // from these views.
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
     * Replaces any queued tick. A non-empty position goes in a ScrollX bundle for an immediate
     * refresh at that offset. An empty or null position sends an empty message, so the handler
     * reads the time bar's offset instead.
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
     * Hiding stops the ticks, and updateVisibility then shows the edge view. Showing restarts the
     * ticks only if scrollToNow has already run.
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
    }

    public void setTimeLineView(RelativeLayout timeLineView) {
        this.timeLineView = timeLineView;
    }

    /**
     * source must be non-null, and both views must be ObservableHorizontalScrollView instances for
     * the casts. When the offsets already match and source has a listener, nothing is done.
     * Otherwise source smooth-scrolls to target's offset on the next loop pass, and 1000 ms later
     * both are bound with source as the primary view.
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
