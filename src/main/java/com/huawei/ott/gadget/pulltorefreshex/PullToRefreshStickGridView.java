/*
 * Wraps a StickyGridHeadersGridView as the refreshable view and requests more items as the user
 * scrolls toward the end of the grid. createRefreshableView makes this class the grid's scroll
 * listener and attaches an inflated loading footer that starts hidden. onScroll compares the last
 * visible position with the total count to fire onLoadMore. onScrollStateChanged shows and
 * animates the footer, or hides it, by the pull-load setting. Pull-to-load is disabled in the
 * constructor, so a caller must enable it before any load-more fires, and onPullUpRefreshComplete
 * hides the footer again.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.gridview.StickyGridHeadersGridView;
import com.huawei.ott.sdk.log.DebugLog;

public class PullToRefreshStickGridView extends PullToRefreshBase<StickyGridHeadersGridView> implements AbsListView.OnScrollListener {

    private static final String TAG25 = PullToRefreshStickGridView.class.getSimpleName();
    private RelativeLayout footerLayout;
    private StickyGridHeadersGridView gridView;
    private LottieAnimationView loadingAnimation;
    private View footerView;
    /**
     * Last visible position seen by the previous onScroll call; it lets loads fire only while that
     * position holds or grows, not while scrolling back up.
     */
    private int lastVisiblePosition;



    public PullToRefreshStickGridView(Context context) {
        this(context,null);
    }

    public PullToRefreshStickGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Load-more starts switched off for this grid.
        setPullLoadEnabled(false);
    }

    @Override
    protected StickyGridHeadersGridView createRefreshableView(Context context, AttributeSet attrs) {
        gridView = new StickyGridHeadersGridView(context);
        gridView.setOnScrollListener(this);

        footerView = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_loading_more, null);
        footerLayout = (RelativeLayout) footerView.findViewById(ResourceIds2.relativelayout_pull_to_refresh_loading_more);
        loadingAnimation = (LottieAnimationView) footerView.findViewById(ResourceIds2.progressbar_pull_to_refresh_loading);
        footerLayout.setVisibility(GONE);
        gridView.setFooterView(footerView);

        // Friction is five times the system default, so flings come to rest sooner.
        gridView.setFriction(ViewConfiguration.getScrollFriction() * 5);

        return gridView;
    }


    @Override
    protected boolean isReadyForPull() {
        DebugLog.info(TAG25, "isReadyForPullDown");
        // Pull-down is allowed only when the grid cannot scroll further up.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    public void refreshComplete() {
        DebugLog.debug(TAG25, "onPullDownRefreshComplete");
        super.refreshComplete();
    }

    @Override
    public void onPullUpRefreshComplete() {
        DebugLog.info(TAG25, "onPullUpRefreshComplete");
        super.onPullUpRefreshComplete();
        footerLayout.setVisibility(GONE);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        gridView.getNumColumns();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs only while the grid's first item is the first visible one.
        if (firstVisibleItem == 0) {
            updateParentIntercept(view);
        }
        int lastVisibleItemPosition = view.getLastVisiblePosition();
        DebugLog.info(TAG25, "onPullUpToRefreshGridview 1 totalcount: " + totalItemCount);
        // Loads only when nothing is loading or refreshing, loading is enabled, and the last
        // visible position has not moved back since the previous call.
        if (!isPullLoading() && !isRefreshing() && isPullLoadEnabled() && lastVisiblePosition <= lastVisibleItemPosition) {
            DebugLog.info(TAG25, "onPullUpToRefreshGridview 2 , lastVisiblePosition = " + lastVisibleItemPosition);
            //加载更多
            if (lastVisibleItemPosition == (totalItemCount - 1) - getPreLoadItemNum()) {
                DebugLog.info(TAG25, "onPullUpToRefreshGridview 3");
                setPullLoadingState(ILoadingLayout.State.REFRESHING);
                getRefreshListener().onLoadMore(this);
            } else if (lastVisibleItemPosition == totalItemCount - 1) {
            	DebugLog.info(TAG25, "onPullUpToRefreshGridview totalcount: " + totalItemCount);
            	setPullLoadingState(ILoadingLayout.State.REFRESHING);
            	getRefreshListener().onLoadMore(this);
            }
        }

        // Stored after the check, so the next call compares against this scroll step.
        lastVisiblePosition = lastVisibleItemPosition;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The base class gets the new scroll state before the footer is updated.
        onScrollChanged2(scrollState);
        if (footerLayout != null) {
            // While a refresh runs, the footer and its animation are left as they are.
            if(!isRefreshing()) {
                if (isPullLoadEnabled()) {
                    DebugLog.info(TAG25, "onScrollStateChanged , startAnimation");
                    // On every scroll state change the footer is shown and its looping animation
                    // restarted, as long as loading is enabled.
                    footerLayout.setVisibility(VISIBLE);
                    loadingAnimation.setAnimation("refresh.json");
                    loadingAnimation.loop(true);
                    loadingAnimation.playAnimation();
                } else {
                    DebugLog.info(TAG25, "onScrollStateChanged , clearAnimation");
                    loadingAnimation.clearAnimation();
                    footerLayout.setVisibility(GONE);
                }
            }
        }
    }


    /**
     * If the grid has not been created yet, the column count is dropped and an error is logged.
     */
    public void setNumColumns(int numColumns){
        if(gridView != null) {
            gridView.setNumColumns(numColumns);
        } else {
            DebugLog.error(TAG25,"setNumColumns,GridView is null");
        }
    }

}
