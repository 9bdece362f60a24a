/*
 * A NestedScrollView that can be told to stop intercepting touches and can report whether its
 * bottom bar, found at inflation, is fully shown.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class MyNestedScrollChild extends NestedScrollView {

    private View bottomLayout;

    private boolean touchBlocked;

    public MyNestedScrollChild(Context context) {
        super(context);
    }

    public MyNestedScrollChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.scrollViewStyle);
    }

    /**
     * getLocalVisibleRect overwrites the hit rect with the bar's visible part in the bar's own
     * coordinates, so the result is true only when that part starts at the bar's top and is
     * exactly pause_bar_height tall; scrolling half of such a bar out of view shrinks bottom and
     * gives false.
     */
    public boolean isBottomBarVisible() {
        if(bottomLayout == null){
            return false;
        }
        Rect rect = new Rect();
        getHitRect(rect);
        bottomLayout.getLocalVisibleRect(rect);
        return rect.top == 0 && rect.bottom == OTTSDK.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.pause_bar_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated; without a vod_bottom_layout child the check above
        // always reports false.
        bottomLayout = findViewById(R.id.vod_bottom_layout);
        findViewById(R.id.scroll_botton_layout);
    }

    public void setTouch(boolean touchBlocked) {
        this.touchBlocked = touchBlocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While blocked via setTouch, child views keep the whole gesture.
        if (touchBlocked) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DebugLog.info("MyNestedScrollChild", "oldh is " + oldh + " , h is " + h);
    }
}
