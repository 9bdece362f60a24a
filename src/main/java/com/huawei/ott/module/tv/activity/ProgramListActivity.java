/*
 * Phone program list screen: a pull-to-refresh pinned-header list backed by a
 * ChannelPlaybillAdapter that is shared with the presenter. onCreate runs its steps in a fixed
 * order: set the page start time, read the parameters, build the view, wire navigation, then start
 * a pull refresh for the first load. A new intent reaches refreshData and starts the same refresh.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.huawei.ott.tvguide.adapter.ChannelPlaybillAdapter;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class ProgramListActivity extends BaseProgramListActivity {
    private static final String TAG = ProgramListActivity.class.getSimpleName();

    @BindView(R.id.listView_programList)
    PullToRefreshPinnedListView programPullToRefreshListView;

    @Override
    protected PullToRefreshBase getRefreshView() {
        return programPullToRefreshListView;
    }

    @Override
    protected void setupNavigation() {
        super.setupNavigation();

        programPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // Also stored in the inherited pullToRefreshView field, so base-class code works on this
        // list.
        pullToRefreshView = programPullToRefreshListView;

        programPullToRefreshListView.setPreLoadItemNum(5);

        PinnedHeaderListView pinnedHeaderListView = programPullToRefreshListView.getRefreshableView();
        // The adapter gets startTime as its page start time, so startTime has to be set before
        // initView runs, as onCreate does.
        listAdapter = new ChannelPlaybillAdapter(this, isSpecialProgram, isSpecialProgramType, programType);
        listAdapter.setPageStartTime(startTime);
        presenter.setAdapter(listAdapter);
        pinnedHeaderListView.setAdapter(listAdapter);
        // A pinned section header is inflated only for special programs; other lists have none.
        if (isSpecialProgram) {
            View pinnedHeaderView = LayoutInflater.from(this).inflate(R.layout.item_livetv_program_header,
                    pinnedHeaderListView, false);
            pinnedHeaderListView.setPinnedHeader(pinnedHeaderView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);

        // The current time is captured once per creation and fixes the page start time used by the
        // adapter.
        startTime = System.currentTimeMillis();

        initParams();
        initView();
        setupNavigation();
        // Refreshes with no delay; this is what loads the first page of data.
        programPullToRefreshListView.doPullRefreshing(true, 0L);
    }

    @Override
    public void refreshData(Intent intent) {
        programPullToRefreshListView.doPullRefreshing(true, 0L);
    }
}
