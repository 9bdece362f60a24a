/*
 * A ListView that asks to be as tall as all of its rows instead of scrolling, and that can refuse
 * horizontal swipes. It records the down point. On moves that are more horizontal than vertical,
 * it takes the gesture from its children only when sliding is disabled. Its menu-focus callback
 * does nothing.
 */
package com.huawei.ott.gadget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.huawei.ott.gadget.pinnedheaderlist.ItemMenuView;

public class NoScrollListView extends ListView implements ItemMenuView.FocusManager {

    private boolean slideEnabled = true;
    private float downX;
    private float downY;

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float slideX = event.getX();
                float slideY = event.getY();
                float diffX = Math.abs(slideX - downX);
                float diffY = Math.abs(slideY - downY);
                // Example: a move of 30 px across and 10 px down returns false while sliding is
                // enabled, leaving the swipe to the children. Mostly vertical moves fall through
                // to the parent's handling.
                if (diffX > diffY) {
                    return !slideEnabled;
                }
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec. With AT_MOST, the list
        // measures every row and takes their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setIsSlideEnable(boolean isSlide) {
        this.slideEnabled = isSlide;
    }

    @Override
    public void onMenuFocused(ItemMenuView menuView) {
    }
}
