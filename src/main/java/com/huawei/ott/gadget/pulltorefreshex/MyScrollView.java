/*
 * Vertical scroll view that wraps every added child in one internal LinearLayout and reports
 * scroll progress to four optional listeners. Each scroll change restarts a 500 ms timer whose
 * message signals that scrolling stopped. It also tells the edge listener whether a downward
 * scroll has come within preLoadingHeight of the bottom. After a finger lifts, a shared Handler
 * polls getScrollY every 15 ms while the value keeps changing, so the scroll listener also sees
 * fling positions. Mostly horizontal moves are not intercepted, and nothing is intercepted in
 * landscape when canScroll is set; flings run at half the requested velocity.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.ott.sdk.log.DebugLog;

public class MyScrollView extends ScrollView
{
    private static final String TAG = MyScrollView.class.getSimpleName();

    public interface OnScrollListener
    {
        void onScroll(int scrollY);
    }

    private int touchSlop;

    // 默认预加载高度
    private static final int PRE_LOADING_HEIGHT = 100;

    /**
     * Last scroll position seen by the polling loop; polling stops once a new read equals it.
     */
    private int lastScrollY;

    private float downX;

    private float downY;

    // 横屏时为 true 则不拦截触摸事件
    private boolean canScroll;

    private CheckScrollStopListener checkScrollStopListener;

    private OnScrollListener scrollListener;

    private ScrollChangedListener scrollChangedListener;

    private EdgeListener edgeListener;

    // 内部容器
    private LinearLayout container;

    // 预加载高度
    private int preLoadingHeight = PRE_LOADING_HEIGHT;

    // 滚动停止检测消息
    private static final int SCROLL_STATUS_REGISTER = 1000;

    /**
     * Handles two message kinds: SCROLL_STATUS_REGISTER means 500 ms passed with no scroll change,
     * and any other what value (obtainMessage gives 0) is one polling step.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == SCROLL_STATUS_REGISTER)
            {
                if (null != checkScrollStopListener)
                {
                    checkScrollStopListener.onScrollStop();
                }

                return;
            }

            int scrollY = MyScrollView.this.getScrollY();
            // 滚动位置仍在变化时继续轮询
            if (lastScrollY != scrollY)
            {
                lastScrollY = scrollY;
                // Example: touch seeds 300, then polls read 420 and 420; the first differs and
                // reschedules, the second matches so polling ends, and the listener receives 420
                // both times.
                handler.sendMessageDelayed(handler.obtainMessage(), 15);
            }
            if (null != scrollListener)
            {
                scrollListener.onScroll(scrollY);
            }
        }
    };

    public interface ScrollChangedListener
    {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface EdgeListener
    {
        void onEdgeReached(boolean isEdge);
    }

    public interface CheckScrollStopListener
    {
        void onScrollStop();
    }

    public MyScrollView(Context context)
    {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * ScrollView accepts one direct child, so every child except the container itself is
     * redirected into the container.
     */
    @Override
    public void addView(View child)
    {
        container.addView(child);
    }

    @Override
    public void addView(View child, int index)
    {
        if (child == container)
        {
            super.addView(child, index);
            return;
        }
        container.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params)
    {
        if (child == container)
        {
            super.addView(child, params);
            return;
        }
        container.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        if (child == container)
        {
            super.addView(child, index, params);
            return;
        }
        container.addView(child, index, params);
    }

    @Override
    public void fling(int velocityY)
    {
        DebugLog.info(TAG, "velocityY is " + velocityY);
        // Halving shortens flings: a velocity of 4000 px/s is passed on as 2000.
        super.fling(velocityY / 2);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Drops pending polling and stop messages so no listener is called after the view leaves
        // the window.
        handler.removeCallbacksAndMessages(null);

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && this.canScroll)
        {
            return false;
        }

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                isSmoothScrollingEnabled();
                float moveX = ev.getX();
                float moveY = ev.getY();

                // Compares total travel since ACTION_DOWN: a move of 40 px sideways and 10 px down
                // returns false, so a horizontally scrolling child keeps the gesture.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY))
                {
                    // 横向滑动时不拦截
                    DebugLog.info(TAG, "Move it horizontally , touchSlop = " + touchSlop);
                    return false;
                }
                break;
            // UP and CANCEL are never intercepted; the parent implementation decides only for
            // DOWN, mostly vertical MOVE and other actions.
            case MotionEvent.ACTION_UP:
                return false;
            case MotionEvent.ACTION_CANCEL:
                return false;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // Removing then re-posting debounces the stop signal, so it fires 500 ms after the last
        // scroll change.
        handler.removeMessages(SCROLL_STATUS_REGISTER);
        handler.sendEmptyMessageDelayed(SCROLL_STATUS_REGISTER, 500);

        if (scrollChangedListener != null)
        {
            scrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }

        // 向下滚动并接近底部时通知
        if (t + getHeight() >= computeVerticalScrollRange() - preLoadingHeight && t > oldt)
        {
            if (edgeListener != null)
            {
                edgeListener.onEdgeReached(true);
            }
        }
        else if (t > oldt)
        {
            if (edgeListener != null)
            {
                edgeListener.onEdgeReached(false);
            }
        }
        else if (t < 1)
        {
            // 滚动到顶部时允许父控件拦截
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (null != scrollListener)
        {
            // Each touch event reports the current position directly and seeds lastScrollY for the
            // polling loop.
            lastScrollY = getScrollY();
            scrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                DebugLog.debug("MotionEvent.ACTION_UP");
                // Starts polling 20 ms after the finger lifts, following any fling that continues.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
            default:
                DebugLog.info(TAG, "default case");
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * setCanScroll
     *
     * @param canScroll boolean
     */
    public void setCanScroll(boolean canScroll)
    {
        this.canScroll = canScroll;
    }

    public void setCheckScrollStopListener(CheckScrollStopListener checkScrollStopListener)
    {
        this.checkScrollStopListener = checkScrollStopListener;
    }

    public void setListener(EdgeListener listener)
    {
        this.edgeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener)
    {
        this.scrollListener = listener;
    }

    /**
     * setPreLoadingHeight
     *
     * @param preLoadingHeight int
     */
    public void setPreLoadingHeight(int preLoadingHeight)
    {
        // Zero is accepted; a negative value is ignored and the previous value kept.
        if (preLoadingHeight >= 0)
        {
            this.preLoadingHeight = preLoadingHeight;
            return;
        }

        DebugLog.debug(MyScrollView.class.getSimpleName(), "preLoadingHeight can not be less than 0. Use default value "
                + PRE_LOADING_HEIGHT
                + " instead.");
    }

    public void setScrollChangedListener(ScrollChangedListener scrollChangedListener)
    {
        this.scrollChangedListener = scrollChangedListener;
    }

    private void init(Context context)
    {
        container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        // Added through super so the overridden addView does not route the container into itself.
        super.addView(container);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }
}
