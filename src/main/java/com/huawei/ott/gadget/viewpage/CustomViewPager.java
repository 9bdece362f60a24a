/*
 * A ViewPager whose swiping can be switched off and whose touch interception absorbs runtime
 * exceptions. While canScroll is false, both touch methods return false, so a swipe neither starts
 * nor is consumed here. While canScroll is true, both defer to ViewPager. Any exception thrown by
 * the superclass interception is logged by type name and reported as not intercepted. The
 * one-argument setCurrentItem always jumps without animation.
 */
package com.huawei.ott.gadget.viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.sdk.log.DebugLog;

/**
 * 
 * 自定义viewpage，可禁止滑动，并捕获拦截触摸事件时的异常
 * 
 */
public class CustomViewPager extends ViewPager {

    private boolean canScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Callers who want an animated page change must use the two-argument form and pass true.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * 设置ViewPager本身能不能滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (canScroll) {
            try {
                // The specific catches come before Exception, so each type is logged by its own
                // name. All of them return false, which leaves the event to the children.
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                DebugLog.error("CustomViewPager", "IllegalArgumentException");
                return false;
            } catch (IllegalStateException e) {
                DebugLog.error("CustomViewPager", "IllegalStateException");
                return false;
            } catch (ArrayIndexOutOfBoundsException e) {
                DebugLog.error("CustomViewPager", "ArrayIndexOutOfBoundsException");
                return false;
            } catch (Exception e) {
                DebugLog.error("CustomViewPager", "Exception");
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onTouchEvent(event);
        } else {
            // Returning false means this view does not consume the event, so no swipe is handled
            // while scrolling is disabled.
            return false;
        }
    }

}
