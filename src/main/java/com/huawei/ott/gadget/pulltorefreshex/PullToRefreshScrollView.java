/*
 * Wraps a MyScrollView as the refreshable view of the pull-to-refresh base and asks the listener
 * for more content when the scroll view reports reaching its edge. createRefreshableView registers
 * this class as the scroll view's edge listener. Each onEdgeReached lazily builds a loading
 * footer, plus an optional spacer, and appends them to the scroll view's first child when that
 * child is a LinearLayout. It then shows or hides the footer by the pull-load setting and starts
 * at most one load-more request. listerEndFlag blocks further requests until
 * onPullUpRefreshComplete hides the footer and sets the flag again.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.dimen4.ResourceIds2;

public class PullToRefreshScrollView extends PullToRefreshBase<MyScrollView> implements MyScrollView.EdgeListener {
    private MyScrollView refreshScrollView;
    private RelativeLayout loadMoreLayout;
    private LottieAnimationView loadingAnimation;
    private View footerView = null;
    /**
     * True while no load-more request is pending; onEdgeReached clears it when it starts a load,
     * and onPullUpRefreshComplete sets it again.
     */
    private boolean listerEndFlag = true;
    private LinearLayout contentLayout = null;
    private Space spaceView;
    /**
     * Zero or less means no spacer is added below the footer.
     */
    private int spaceHeight = 0;
    private Context mContext;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
        mContext = context;
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
        refreshScrollView = new MyScrollView(context);
        refreshScrollView.setListener(this);
        mContext = context;
        return refreshScrollView;
    }

    @Override
    protected boolean isReadyForPull() {
        // Pulling is allowed only when the scroll view cannot scroll further up, that is, when its
        // content is at the top.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        getRefreshableView().invalidate();
        // The footer exists only after the first onEdgeReached, so completion may arrive before it
        // is built.
        if (loadMoreLayout != null) {
            loadingAnimation.clearAnimation();
            loadMoreLayout.setVisibility(GONE);
        }
        listerEndFlag = true;
    }

    @Override
    public void onEdgeReached(boolean hasArrivedBottom) {
        // Builds the footer on the first call, so loadMoreLayout and loadingAnimation are set for
        // the steps below.
        setRefreshViewHeight();
        if (isPullLoadEnabled()) {
            loadMoreLayout.setVisibility(VISIBLE);
        } else {
            loadMoreLayout.setVisibility(GONE);
        }
        Rect rect = new Rect();
        // getLocalVisibleRect returns true when some part of the footer is currently on screen,
        // and only then is loading marked as being at the bottom.
        if(loadMoreLayout.getLocalVisibleRect(rect)){
            setLoadAtBottom(true);
        }
        // Only one request per bottom arrival: the flag is cleared here, so repeated edge events
        // during the load are ignored until completion resets it.
        if (hasArrivedBottom && listerEndFlag && isPullLoadEnabled()) {
            listerEndFlag = false;
            setPullLoadingState(ILoadingLayout.State.REFRESHING);
            loadingAnimation.setAnimation("refresh.json");
            loadingAnimation.loop(true);
            loadingAnimation.playAnimation();
            getRefreshListener().onLoadMore(this);
        }
    }

    /**
     * Forwards the preload distance to the scroll view; the value is dropped if the scroll view
     * has not been created yet.
     */
    public void setPreloadHeight(int preloadHeight) {
        if (refreshScrollView != null) {
            refreshScrollView.setPreLoadingHeight(preloadHeight);
        }
    }

    public void setRefreshViewHeight() {
        // The content layout is looked up again on every call and is taken only when the first
        // child is a LinearLayout.
        if (getRefreshableView().getChildAt(0) instanceof LinearLayout) {
            contentLayout = (LinearLayout) getRefreshableView().getChildAt(0);
        }
        if (footerView == null) {
            // Inflated without a parent, so the footer gets its layout params from addView below.
            footerView = LayoutInflater.from(mContext).inflate(R.layout.view_pull_to_refresh_loading_more, null);
            loadMoreLayout = (RelativeLayout) footerView.findViewById(ResourceIds2.relativelayout_pull_to_refresh_loading_more);
            loadingAnimation = (LottieAnimationView) footerView.findViewById(ResourceIds2.progressbar_pull_to_refresh_loading);
            loadMoreLayout.setVisibility(GONE);
            if (contentLayout != null) {
                // Index -1 appends the footer after all existing content.
                contentLayout.addView(footerView, -1);
            }
        }
        // The spacer is created once and is added after the footer, so it sits at the very end of
        // the content.
        if (spaceHeight > 0) {
            if (spaceView == null) {
                spaceView = new Space(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.height = spaceHeight;
                spaceView.setLayoutParams(params);
                if (contentLayout != null) {
                    contentLayout.addView(spaceView);
                }
            }
        }

    }

    /**
     * Only stores the height; it takes effect at the next setRefreshViewHeight call, provided no
     * spacer has been created yet.
     */
    public void setSpaceLayoutHeight(int height) {
        spaceHeight = height;
    }
}
