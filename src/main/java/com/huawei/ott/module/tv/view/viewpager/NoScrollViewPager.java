/*
 * ViewPager whose swiping can be turned off. While noScroll is true, both touch interception and
 * touch handling return false without reaching ViewPager, so pages cannot be dragged.
 */
package com.huawei.ott.module.tv.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Viewpager that disables scrolling when noScroll is set to true
 *
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, which keeps normal ViewPager swiping.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Not intercepting leaves the event with the child views, so children still get their
            // taps.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Not consuming the event means the pager starts no drag and the touch goes back up to
            // the parent.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Disables or enables scrolling
     *
     * @param noScroll true to disable scrolling
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
