/*
 * Abstract base for pull-to-refresh loading views. The constructor asks the subclass for a loading
 * view and adds it as a child, and setState drives a small state machine. A real state change
 * records the old state and dispatches to one of four empty hooks that subclasses override.
 * Repeated states and NONE trigger no hook. Subclasses report their content height through
 * getContentSize.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.ott.gadget.pulltorefreshex.ILoadingLayout.State;
import com.huawei.ott.sdk.log.DebugLog;

/**
 * 加载控件布局，继承FrameLayout
 * 
 */
public abstract class LoadingLayout extends FrameLayout
{
    /* 子布局 */
    private View loadingView;

    /* 当前状态 */
    private State state = State.NONE;

    /* 前一个状态 */
    private State previousState = State.NONE;

    private static final String TAG = LoadingLayout.class.getSimpleName();

    public LoadingLayout(Context context)
    {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // This runs inside the super() call of any subclass, so createLoadingView executes before
        // subclass field initializers; implementations should depend only on their arguments.
        initLoadingView(context, attrs);
    }

    /**
     * 改变布局状态
     * 
     * @param state
     */
    protected void onStateChanged(State state, State previousState)
    {
        // NONE has no case here, so entering it runs no hook.
        switch (state)
        {
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            case RESET:
                onReset();
                break;
        }
    }

    protected void onPullToRefresh()
    {
    }

    protected void onRefreshing()
    {
    }

    protected void onNoMoreData()
    {
    }

    protected void onReset()
    {
    }

    /**
     * 头、尾view加载自定义view的模板方法
     */
    protected void initLoadingView(Context context, AttributeSet attrs)
    {
        loadingView = createLoadingView(context, attrs);
        // A null view is logged and skipped, leaving the layout empty instead of failing
        // construction.
        if (loadingView == null)
        {
            DebugLog.error(TAG, "Loading view can not be null.");
            return;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(loadingView, lp);
    }

    /**
     * 创建加载的view，由子类实现
     */
    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    public State getState()
    {
        return state;
    }

    /**
     * 下拉时调用，默认空实现
     * @param scrollOffset 偏移量
     */
    public void onPull(float scrollOffset)
    {
    }

    /**
     * 设置列表布局状态
     * 
     * @param state State
     */
    public void setState(State state)
    {
        // Setting the current state again does nothing, so hooks like onRefreshing run once per
        // transition rather than once per call.
        if (this.state != state)
        {
            previousState = this.state;
            this.state = state;

            onStateChanged(state, previousState);
        }
    }

    public abstract int getContentSize();
}
