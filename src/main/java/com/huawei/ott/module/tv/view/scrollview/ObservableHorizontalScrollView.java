/*
 * HorizontalScrollView that forwards each scroll offset change to an optional ScrollListener,
 * passing itself with the new and old offsets. It also carries an int position that callers set
 * and read; the view itself never uses it.
 */
package com.huawei.ott.module.tv.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Description: HorizontalScrollView that reports scroll changes to a ScrollListener
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    /**
     * Holds -1 until setPosition is called.
     */
    private int position = -1;

    private ScrollListener scrollViewListener = null;

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public int getPosition() {
        return position;
    }

    public ScrollListener getScrollViewListener() {
        return scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the listener sees the view after its own scroll handling.
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scroll changes are simply not reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
