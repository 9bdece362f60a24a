/*
 * Wraps a header-and-footer grid in the pull-to-refresh base. It decides when a pull-down may
 * start and when the refresh listener is asked to load more. createRefreshableView builds the
 * grid, registers this object as its scroll listener and attaches a loading footer. onScroll then
 * calls onLoadMore near the end of the data, onScrollStateChanged shows or hides the footer
 * animation, and the two completion callbacks hide the footer again. Pull-up loading starts
 * disabled in the constructor, so it must be enabled through the base class before any load-more
 * can fire.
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
import android.widget.Adapter;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.pulltorefreshex.ILoadingLayout.State;
import com.huawei.ott.sdk.log.DebugLog;

public class PullToRefreshGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> implements
        AbsListView.OnScrollListener {
    private static final String TAG = "PullToRefreshGridView";

    /**
     * Null until createRefreshableView runs, which is why setNumComlumns checks it first.
     */
    private GridViewWithHeaderAndFooter gridView;

    private View footerView;

    private LoadingLayout loadingLayout;

    private RelativeLayout footerLayout;

    private LottieAnimationView footerAnimation;

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With pull-up loading off, onScroll never calls onLoadMore and onScrollStateChanged keeps
        // the footer hidden.
        setPullLoadEnabled(false);
    }

    /**
     * Check whether the first item is at the top of the grid.
     *
     * @return true if there is nothing to show or the first child is not scrolled above the top.
     */
    private boolean isFirstItemVisible() {
        DebugLog.info(TAG, "isFirstItemVisible");

        final Adapter adapter = gridView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            // Only the first attached child is examined; a negative top means part of it lies
            // above the grid's top edge.
            View firstVisibleChild= 0 < gridView.getChildCount() ?
                    gridView.getChildAt(0) : null;
            // With no attached children the top defaults to 0, so the grid still counts as being
            // at the top.
            int firstVisibleChildTop = firstVisibleChild!=null ? firstVisibleChild.getTop() : 0;
            if (firstVisibleChildTop >= 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected boolean isReadyForPull() {
        DebugLog.info(TAG, "isReadyForPullUp");
        // A pull-down can begin only while that first child is not scrolled above the top.
        return isFirstItemVisible();
    }

    @Override
    public void refreshComplete() {
        DebugLog.error(TAG, "onPullUpRefreshComplete");
        super.refreshComplete();
        footerLayout.setVisibility(View.GONE);
        // Jumps back to position 0 so that refreshed content is shown from its first item.
        gridView.setSelection(0);
    }

    @Override
    public void onPullUpRefreshComplete() {
        DebugLog.info(TAG, "onPullUpRefreshComplete");
        super.onPullUpRefreshComplete();
        if (loadingLayout != null) {
            loadingLayout.setState(State.RESET);
        }
        footerLayout.setVisibility(View.GONE);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        gridView = new GridViewWithHeaderAndFooter(context);
        gridView.setOnScrollListener(this);

        footerView = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_loading_more, null);
        footerLayout = (RelativeLayout) footerView.findViewById(ResourceIds2.relativelayout_pull_to_refresh_loading_more);
        footerAnimation = (LottieAnimationView) footerView.findViewById(ResourceIds2.progressbar_pull_to_refresh_loading);
        gridView.addFooterView(footerView);

        // Five times the platform scroll friction, so flings slow down and stop sooner.
        gridView.setFriction(ViewConfiguration.getScrollFriction() * 5);


        return gridView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only at position 0 does the base class get a chance to change whether the parent
        // intercepts touches.
        if (firstVisibleItem == 0) {
            updateParentIntercept(view);
        }

        int lastVisiblePosition = view.getLastVisiblePosition();

        // No new load starts while a pull-load or a refresh is already in progress.
        if (!isPullLoading() && !isRefreshing()) {
            if (firstVisibleItem > 0 && isPullLoadEnabled()) {
                DebugLog.info(TAG, "onPullUpToRefreshGridview1 , lastVisiblePosition2 = " + lastVisiblePosition);

                // The check is an exact match. For example, with 40 items, a preload count of 2
                // and 4 columns, it fires only when the last visible position is 33 (40 - 1 - 2 -
                // 4). If a fling skips past 33, the next branch catches position 39.
                if (lastVisiblePosition == totalItemCount - 1 - getPreLoadItemNum() - gridView.getNumColumns()) {
                    DebugLog.info(TAG, "onPullUpToRefreshGridview3");
                    setPullLoadingState(State.REFRESHING);
                    getRefreshListener().onLoadMore(this);
                } else if (lastVisiblePosition == totalItemCount - 1) {
                    DebugLog.info(TAG, "onPullUpToRefreshGridview4");
                    setPullLoadingState(State.REFRESHING);
                    getRefreshListener().onLoadMore(this);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        handleScrollState(view, scrollState);
        DebugLog.info(TAG, "onScrollStateChanged , scrollState = " + scrollState);

        if (null != footerLayout) {

            if (isPullLoadEnabled() && !isRefreshing()) {
                // The footer animation runs only once the grid has scrolled past its first two
                // positions.
                if (view.getFirstVisiblePosition() > 1) {
                    footerLayout.setVisibility(View.VISIBLE);
                    footerAnimation.setAnimation("refresh.json");
                    footerAnimation.loop(true);
                    footerAnimation.playAnimation();
                } else {
                    footerAnimation.clearAnimation();
                    footerLayout.setVisibility(View.GONE);
                }
            } else {
                footerAnimation.clearAnimation();
                footerLayout.setVisibility(View.GONE);
            }

            Rect visiable = new Rect();
            // getLocalVisibleRect returns true when any part of the footer is on screen. In that
            // case loading is marked as happening at the bottom; this method never sets it back to
            // false.
            if (footerLayout.getLocalVisibleRect(visiable)) {
                setLoadAtBottom(true);
            }
        }
    }

    private void handleScrollState(AbsListView view, int scrollState) {
    }
    /**
     * Forwards the column count to the grid. A call made before the grid exists is logged and
     * dropped.
     */
    public void setNumComlumns(int numColumns) {
        if (null != gridView) {
            gridView.setNumColumns(numColumns);
        } else {
            DebugLog.error(TAG, "setNumComlumns,GridView is null");
        }
    }

    public void setOnScrollListener(final AbsListView.OnScrollListener onScrollListener) {

    }
}
