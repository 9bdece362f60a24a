/*
 * Wraps a pinned-header list in the pull-to-refresh base, with a loading footer and load-more
 * triggering. On each scroll it first updates the pinned header and then forwards the event to an
 * optional OnPinnedScrollListener. It then lets the parent intercept touches again at the top and
 * asks the refresh listener for more rows near the end. onScrollStateChanged shows the footer
 * animation whenever pull-up loading is enabled, and onPullUpRefreshComplete hides it. Pull-up
 * loading starts disabled in the constructor.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.ILoadingLayout.State;
import com.huawei.ott.sdk.log.DebugLog;

public class PullToRefreshPinnedListView extends
        PullToRefreshBase<PinnedHeaderListView> implements
        AbsListView.OnScrollListener {

    private static final String TAG24 = PullToRefreshPinnedListView.class.getSimpleName();

    private PinnedHeaderListView listView;

    /**
     * Optional; it receives every scroll event after the pinned header has been updated.
     */
    private OnPinnedScrollListener scrollListener;

    private View footerView;

    private LottieAnimationView footerAnimation;

    private RelativeLayout footerLayout;

    public PullToRefreshPinnedListView(Context context) {
        this(context, null);
    }

    public PullToRefreshPinnedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshPinnedListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setPullLoadEnabled(false);
    }

    @Override
    protected boolean isReadyForPull() {
        // A pull-down may start only when the list cannot scroll further up.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (null != footerLayout) {
            footerLayout.setVisibility(View.GONE);
            footerAnimation.clearAnimation();
        }
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context,
            AttributeSet attrs) {
        listView = new PinnedHeaderListView(context, attrs);
        footerView = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_loading_more, null);
        footerLayout = (RelativeLayout) footerView.findViewById(ResourceIds2.relativelayout_pull_to_refresh_loading_more);
        footerAnimation = (LottieAnimationView) footerView.findViewById(ResourceIds2.progressbar_pull_to_refresh_loading);
        listView.addFooterView(footerView);

        listView.setFooterDividersEnabled(false);
        listView.setOnScrollListener(this);
        // Five times the platform scroll friction, matching the other refreshable lists.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 5);
        return listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // The pinned header is repositioned for the first visible item before any other scroll
        // handling runs.
        if(view instanceof PinnedHeaderListView){
            ((PinnedHeaderListView)view).updatePinnedHeader(view,firstVisibleItem);
        }

        if (null != scrollListener) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (firstVisibleItem == 0) {
            View firstView = view.getChildAt(0);
            int top = (firstView != null ? firstView.getTop() : 0);
            // A top of 0 or more means the first row is flush with the top, so ancestors may
            // intercept touches again.
            if (top > -1) {
                if (view.getParent() != null)
                    view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        if (!isPullLoading()) {
            if (isPullLoadEnabled() && firstVisibleItem > 0) {
                int lastVisiblePosition = view.getLastVisiblePosition();
                DebugLog.info(TAG24, "PullToRefreshPinnedListView "
                        + lastVisiblePosition
                        + " , totalItemCount : " + totalItemCount);

                // Unlike the plain list, this uses the base class's preload count with an extra
                // -1. For example, with 30 items and a count of 2 it fires at position 27. With a
                // count of 0 it matches the last-item test below.
                if (lastVisiblePosition == totalItemCount - 1 - getPreLoadItemNum()) {
                    DebugLog.info(TAG24, "PullToRefreshPinnedListView preload item :" + getPreLoadItemNum());
                    setPullLoadingState(State.REFRESHING);
                    getRefreshListener().onLoadMore(this);
                    // When loading starts more than one row early it is not marked as being at the
                    // bottom.
                    if (getPreLoadItemNum() > 1) {
                        setLoadAtBottom(false);
                    }
                } else if (lastVisiblePosition == totalItemCount - 1) {
                    DebugLog.info(TAG24, "PullToRefreshPinnedListView the last item");
                    setPullLoadingState(State.REFRESHING);
                    getRefreshListener().onLoadMore(this);
                    setLoadAtBottom(true);
                }
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != footerLayout) {

            // There is no scroll-position or refresh check here: while pull-up loading is enabled,
            // every scroll-state change shows the footer and restarts its animation.
            if (isPullLoadEnabled()) {
                DebugLog.debug(TAG24, "onScrollStateChanged(), show Footer indicator");
                footerLayout.setVisibility(View.VISIBLE);
                footerAnimation.setAnimation("refresh.json");
                footerAnimation.loop(true);
                footerAnimation.playAnimation();
            } else {
                footerAnimation.clearAnimation();
                footerLayout.setVisibility(View.GONE);
            }

            Rect visiable = new Rect();

            // Any visible part of the footer marks loading as happening at the bottom.
            if (footerLayout.getLocalVisibleRect(visiable)) {
                DebugLog.debug(TAG24, "set preLoad true");
                setLoadAtBottom(true);
            }
        }
    }

    public void setScrollListener(final OnPinnedScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Does nothing if the list has not been created yet.
     */
    public void setSelection(final int index) {
        if (null != listView) {
            listView.setSelection(index);
        }
    }

    /**
     * Callback that carries only the scroll position data of AbsListView.OnScrollListener, without
     * scroll-state changes.
     */
    public static interface OnPinnedScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
