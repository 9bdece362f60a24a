/*
 * Base for recommend fragments that decides when the subclass hooks refreshPage, onShowPage and
 * onHidePage run, based on visibility changes, pause and resume, and a refresh flag.
 * setVisibleToUser copies visibility into needRefreshData, so a fragment that became visible
 * refreshes on its next show or resume. The pull-to-refresh callbacks and setupView only log or do
 * nothing here.
 */
package com.huawei.ott.module.recommend.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.util.PreferenceStore;

/**
 * recommend base fragment
 */
public abstract class BaseRecmFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
    private static final String TAG = BaseRecmFragment.class.getSimpleName();
    /** flag if request loading data */
    protected boolean needRefreshData = false;
    protected String channelName;

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView");
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        DebugLog.debug(TAG, "onPullUpToRefresh");
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void setVisibleToUser(boolean visibleToUser) {
        super.setVisibleToUser(visibleToUser);
        // The flag follows the latest visibility and is not cleared after a refresh, so each later
        // show or resume while visible refreshes again.
        needRefreshData = visibleToUser;
        DebugLog.debug(TAG, "setUpdateFlag-->needRefreshData:" + needRefreshData);
    }

    protected abstract void onHidePage();

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    protected void onHomeRefresh() {
        super.onHomeRefresh();
        // The page is refreshed only while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            refreshPage();
        }
    }

    protected abstract void refreshPage();

    protected abstract void onShowPage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        DebugLog.info(TAG, "onHiddenChanged-->hidden=" + hidden);
        super.onHiddenChanged(hidden);
        // On showing, either the fragment's own flag or the stored preference leads to
        // a refresh.
        boolean needRefresh = PreferenceStore.needRefresh();
        if (hidden) {
            // Hiding always calls onHidePage, whatever the refresh flags say.
            onHidePage();
        } else {
            if (needRefreshData || needRefresh) {
                refreshPage();
            } else {
                onShowPage();
            }
        }
    }

    @Override
    public void onPause() {
        DebugLog.info(TAG, "onPause()");
        super.onPause();
        // onHidePage can therefore run twice in a row: once when the fragment is hidden and again
        // when it is paused.
        onHidePage();
    }

    @Override
    public void onResume() {
        DebugLog.info(TAG, "onResume()--->needRefreshData:" + needRefreshData, "isHidden:" + isHidden());
        super.onResume();
        // Shows the page first, then refreshes it only when needRefreshData is set. Unlike
        // onHiddenChanged, the stored preference is not consulted here.
        if (!isHidden()) {
            onShowPage();
            if (needRefreshData) {
                refreshPage();
            }
        }
    }
}
