/*
 * ViewPager that takes over a horizontal drag when the current page's root view is a
 * HorizontalScrollView scrolled fully to one end. It asks ViewPager first. It then records x on
 * each down and move, and on a move of more than 20 px toward the page that is showing it forces
 * interception. The adapter must be a FragmentStatePagerAdapter.
 */
package com.huawei.ott.module.tv.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.sdk.log.DebugLog;

/**
 * A ViewPager that takes over horizontal drags once the current page's HorizontalScrollView
 * has reached its left or right edge.
 *
 */
public class TVGuideViewPager extends ViewPager {
    /**
     * Holds -1 before any touch. Because of the lastTouchX > 0 checks, a touch starting exactly at
     * x 0 never triggers a takeover.
     */
    float lastTouchX = -1;

    public TVGuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVGuideViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = super.onInterceptTouchEvent(event);
        // The cast throws ClassCastException if any other adapter type is set.
        Fragment currentFragment = ((androidx.fragment.app.FragmentStatePagerAdapter) getAdapter()).getItem(getCurrentItem());
        View view = currentFragment != null ? currentFragment.getView() : null;
        if (view != null && view instanceof HorizontalScrollView) {
            HorizontalScrollView hsv = (HorizontalScrollView) view;
            try {
                if (event.getAction() == event.ACTION_DOWN) {
                    lastTouchX = event.getX();
                }
                if (event.getAction() == event.ACTION_MOVE) {
                    // At the left edge, a move to the right of more than 20 px, for example from
                    // 100 to 125 (25 > 20), makes the pager intercept.
                    if (hsv.getScrollX() == 0) {
                        if (lastTouchX > 0 && event.getX() - lastTouchX > 20) {
                            ret = true;
                        }
                    } else if (hsv.getScrollX() == hsv.getChildAt(0).getWidth() - hsv.getWidth()) {
                        if (lastTouchX > 0 && event.getX() - lastTouchX < -20) {
                            ret = true;
                        }
                    }
                    // Updated on every move, so the 20 px threshold measures distance from the
                    // previous move event, not from touch down.
                    lastTouchX = event.getX();
                }
            } catch (IllegalArgumentException e) {
                // On this exception the failure is only logged, and ret keeps ViewPager's own
                // answer.
                DebugLog.debug(TVGuideViewPager.class.getName(), ">>>>>>" + "TVGuideViewPager pointerIndex out of range!!!");
            }
        }
        return ret;
    }

}
