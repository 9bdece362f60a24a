/*
 * A ScrollView that takes over vertical drags from its children as soon as they pass the touch
 * slop and reports every scroll position change to an optional callback.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class PadScrollview extends ScrollView {
    
    /**
     * Raw screen Y of the last ACTION_DOWN; moves are measured from it, not from the previous
     * move.
     */
    private int lastTouchY;
    
    private int touchSlop;
    
    private ScrollCallback scrollCallback;
    
    public PadScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.scrollViewStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    public PadScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    public PadScrollview(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // With touchSlop 8 and a down at 100, a move to 105 falls through to the default
                // handling, while a move to 110 exceeds the slop and the gesture is taken from the
                // children.
                if (Math.abs(moveY - lastTouchY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback is optional; with none set, scrolling behaves as in a plain ScrollView.
        if (null != scrollCallback) {
            scrollCallback.onScrolled(l, t, oldl, oldt);
        }
    }
    
    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Receives the new and old horizontal and vertical scroll offsets on each change.
     */
    public interface ScrollCallback {
        public void onScrolled(int l, int t, int oldl, int oldt);
    }
}
