/*
 * A HorizontalScrollView that passes each scroll offset change on to one
 * MovieFilterScrollListener, which MovieFilter uses to track how far the genre row has scrolled.
 * The constructors only pass their arguments to HorizontalScrollView.
 */
package com.huawei.ott.composite.moviefilter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MovieFilterScrollView extends HorizontalScrollView {

    private MovieFilterScrollListener scrollListener = null;

    public MovieFilterScrollView(Context context) {
        super(context);
    }

    public MovieFilterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieFilterScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, then the listener gets the new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Holds one listener; a new call replaces it, and null stops the reports.
     */
    public void setOnScrollViewListener(MovieFilterScrollListener l) {
        scrollListener = l;
    }

}
