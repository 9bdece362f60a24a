/*
 * Pull-to-refresh header that inflates a layout holding pull, release and refreshing panels plus a
 * Lottie progress view. The base class inflates that layout during construction; initViews then
 * looks the panels up, and setState(RESET) hides them all. Each state callback first hides every
 * panel through resetViews. The pull and refreshing callbacks then show their own panel, and the
 * refreshing callback also starts a looping animation.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.pulltorefreshex.ILoadingLayout.State;
import com.huawei.ott.sdk.log.DebugLog;

/**
 * 头部Loading布局
 *
 */
public class HeaderLoadingLayout extends LoadingLayout
{
    private static final String TAG = HeaderLoadingLayout.class.getSimpleName();

    private RelativeLayout pullLayout;

    // 释放 view
    private RelativeLayout releaseLayout;

    // 刷新 view
    private RelativeLayout refreshingLayout;

    // 进度
    private LottieAnimationView progressBar;

    public HeaderLoadingLayout(Context context)
    {
        this(context, null);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Must follow super(), which has already inflated and added the header layout, so
        // findViewById can locate the panels.
        initViews();

        // The state starts as NONE, so this change always fires onReset and leaves every panel
        // hidden until the first state change.
        setState(State.RESET);
    }

    /**
     * 恢复
     */
    private void resetViews()
    {
        progressBar.clearAnimation();

        // Hiding all three panels first lets each state handler show exactly one without tracking
        // which was visible before.
        pullLayout.setVisibility(View.GONE);
        releaseLayout.setVisibility(View.GONE);
        refreshingLayout.setVisibility(View.GONE);
    }

    private void initViews()
    {
        pullLayout = (RelativeLayout) findViewById(ResourceIds2.layout_for_pull_to_refresh);
        releaseLayout = (RelativeLayout) findViewById(ResourceIds2.layout_for_release_to_refresh);
        refreshingLayout = (RelativeLayout) findViewById(ResourceIds2.layout_for_refreshing);

        progressBar = (LottieAnimationView) findViewById(ResourceIds2.progressbar_release_to_refresh_loading);
        AnimationUtils.loadAnimation(getContext(), R.anim.load_anim);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs)
    {
        // Inflated without a parent; the base class adds it with MATCH_PARENT width and
        // WRAP_CONTENT height.
        return LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, null);
    }

    @Override
    protected void onPullToRefresh()
    {
        DebugLog.info(TAG, "onPullToRefresh");
        resetViews();

        pullLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRefreshing()
    {
        DebugLog.info(TAG, "onRefreshing");
        resetViews();

        refreshingLayout.setVisibility(View.VISIBLE);

        //加入动画
        progressBar.setAnimation("refresh.json");
        progressBar.loop(true);
        progressBar.playAnimation();

    }

    @Override
    protected void onReset()
    {
        DebugLog.info(TAG, "onReset");
        resetViews();
    }

    @Override
    public int getContentSize()
    {
        // initViews sets refreshingLayout in the constructor, so after construction this yields
        // the loading height; the pull height applies only while that lookup result is null.
        if (null != refreshingLayout)
        {
            return getResources().getDimensionPixelSize(Dimen.pull_to_refresh_loading_height);
        }

        return getResources().getDimensionPixelSize(Dimen.pull_to_refresh_pull_height);
    }

    /**
     * 设置背景颜色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor)
    {
        setBackgroundColor(bgColor);
    }
}
