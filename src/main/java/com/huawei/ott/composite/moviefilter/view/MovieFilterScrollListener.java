/*
 * Contract through which MovieFilterScrollView reports its changes in scroll offset.
 */
package com.huawei.ott.composite.moviefilter.view;

public interface MovieFilterScrollListener {

    void onScrollPositionChanged(MovieFilterScrollView scrollView, int l, int t, int oldl, int oldt);

}
