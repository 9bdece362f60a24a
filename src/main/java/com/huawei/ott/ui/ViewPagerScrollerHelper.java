/*
 * Replaces the value of the pager's declared field "k" with a scroller that ignores the duration
 * it is asked for and always uses one fixed duration. The reflective lookup and write are in a try
 * block; a missing or inaccessible field is only logged, and the pager keeps its original value.
 */
package com.huawei.ott.ui;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.ReflectUtil;

import java.lang.reflect.Field;

public class ViewPagerScrollerHelper {
    private static final String TAG = "g";

    /**
     * This method allows us to change the speed of the default ViewPager's scrolling
     */
    public void setViewPagerScroller(Context context, ViewPager viewPager, int duration) {
        Field scrollerField;
        try {
            // The field is looked up by this exact name on ViewPager itself, not on a subclass,
            // and access checks are relaxed before writing.
            scrollerField = ViewPager.class.getDeclaredField("k");
            ReflectUtil.changeAccesibility(scrollerField);

            FixedDurationScroller scroller = new FixedDurationScroller(context, duration);
            scrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            DebugLog.error(TAG, e);
        } catch (IllegalAccessException e) {
            DebugLog.error(TAG, e);
        }
    }

    public static class FixedDurationScroller extends Scroller {

        /**
         * Used for every scroll, whatever duration the caller passed.
         */
        int scrollDuration;

        public FixedDurationScroller(Context context, int scrollDuration) {
            super(context, new DecelerateInterpolator());
            this.scrollDuration = scrollDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The caller's duration argument is dropped and scrollDuration is used in its place.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }
}
