/*
 * Wraps a ListScrollView in the pull-to-refresh base and loads more rows when the scroll view
 * reports reaching its bottom edge. The footer is not built with the view. setRefreshViewHeight
 * creates it on the first edge callback and appends it, plus an optional blank Space, to the
 * scroll view's first child when that child is a LinearLayout. The canRefresh flag allows only one
 * onLoadMore until onPullUpRefreshComplete sets it back.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.pulltorefreshex.ILoadingLayout.State;

public class PullToRefreshScrollListView extends PullToRefreshBase<ListScrollView> implements MyScrollView.EdgeListener {

    private ListScrollView scrollView;

    private RelativeLayout footerLayout;

    private LottieAnimationView footerAnimation;

    private Context context;

    private View footerView = null;

    /**
     * Set to false when a load is requested and back to true in onPullUpRefreshComplete, so
     * repeated bottom events request nothing in between.
     */
    private boolean canRefresh = true;

    private LinearLayout contentLayout = null;

    private Space spaceView;
    /**
     * A height of 0 means no space is added. It must be set before the first edge event, because
     * the space is created only once.
     */
    private int spaceHeight = 0;

    public PullToRefreshScrollListView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PullToRefreshScrollListView(Context context, AttributeSet attrs) {
        // Calls the base class directly rather than chaining to a three-argument constructor.
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected ListScrollView createRefreshableView(Context context, AttributeSet attrs) {
        scrollView = new ListScrollView(context);
        scrollView.setListener(this);
        AnimationUtils.loadAnimation(getContext(), R.anim.load_anim);
        this.context = context;
        return scrollView;
    }

    @Override
    public void onEdgeReached(boolean isAtBottom) {
        // Builds the footer if needed; footerLayout is null until this has run once. If the first
        // child is not a LinearLayout, the footer is created but never attached.
        setRefreshViewHeight();
        if (isPullLoadEnabled()) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }

        Rect visiable = new Rect();
        // Any visible part of the footer marks loading as happening at the bottom.
        if (footerLayout.getLocalVisibleRect(visiable)) {
            setLoadAtBottom(true);
        }

        // At the top edge, or while a load is pending, the footer is hidden and nothing is
        // requested.
        if (!isAtBottom || !canRefresh) {
            footerLayout.setVisibility(View.GONE);
            return;
        }

        if (isPullLoadEnabled()) {
            // Cleared before the listener is called, so further bottom events cannot request
            // another load.
            canRefresh = false;
            setPullLoadingState(State.REFRESHING);

            footerAnimation.setAnimation("refresh.json");
            footerAnimation.loop(true);
            footerAnimation.playAnimation();

            getRefreshListener().onLoadMore(this);
        }

    }

    @Override
    protected boolean isReadyForPull() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    public ListScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // Redraws the scroll view once the load has finished.
        getRefreshableView().invalidate();
        if (null != footerLayout) {
            footerAnimation.clearAnimation();
            footerLayout.setVisibility(View.GONE);
        }
        canRefresh = true;
    }

    public void setRefreshViewHeight() {
        // Only the scroll view's first child is considered as the container for the footer.
        if (getRefreshableView().getChildAt(0) instanceof LinearLayout) {
            contentLayout = (LinearLayout) getRefreshableView().getChildAt(0);
        }
         // The footer is inflated only once; later calls reuse it.
         if (null == footerView) {
             footerView = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_loading_more, null);
             footerLayout = (RelativeLayout) footerView.findViewById(ResourceIds2.relativelayout_pull_to_refresh_loading_more);
             footerAnimation = (LottieAnimationView) footerView.findViewById(ResourceIds2.progressbar_pull_to_refresh_loading);
             footerLayout.setVisibility(View.GONE);

             if (null != contentLayout) {
                 // index -1 appends the footer after the existing children
                 contentLayout.addView(footerView, -1);
             }
         }

        // The space is added only once, and only if a positive height was set beforehand.
        if (spaceHeight > 0 && null == spaceView) {
            spaceView = new Space(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = spaceHeight;
            spaceView.setLayoutParams(layoutParams);

            if (null != contentLayout) {
                contentLayout.addView(spaceView);
            }
         }

    }

    public void setScrollView(ListScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Takes effect only if called before setRefreshViewHeight first creates the space.
     */
    public void setSpaceLayoutHeight(int h) {
        spaceHeight = h;
    }
}
