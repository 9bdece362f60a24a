/*
 * Shows the tablet program list as a pull-to-refresh sticky-header grid of five stretched columns,
 * backed by a ProgramGridAdapter that the grid and the presenter share. onCreate sets the layout,
 * records the page start time and runs initParams, initView and setupNavigation in that order. It
 * then starts a pull refresh to load the first data.
 */
package com.huawei.ott.module.tv.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import butterknife.BindView;

import com.huawei.ott.gadget.gridview.StickyGridHeadersGridView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshStickGridView;
import com.huawei.ott.tvguide.adapter.ProgramGridAdapter;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class PadProgramListActivity extends BaseProgramListActivity
{

    private static final String TAG = PadProgramListActivity.class.getSimpleName();

    /**
     * Filled in by PadProgramListActivity_ViewBinding from the grid view id.
     */
    @BindView(R.id.gridView_programList)
    PullToRefreshStickGridView pullToRefreshStickGridView;



    @Override
    protected PullToRefreshBase getRefreshView()
    {
        return pullToRefreshStickGridView;
    }

    @Override
    protected void setupNavigation()
    {
        super.setupNavigation();

        StickyGridHeadersGridView stickyGridHeadersGridView = pullToRefreshStickGridView.getRefreshableView();
        // Item clicks in the inner grid are handled by this activity.
        stickyGridHeadersGridView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_program_list);
        // Captured before initView, which passes it to the adapter as the page start time.
        startTime = System.currentTimeMillis();
        initParams();

        initView();

        setupNavigation();

        // Starts the first load through the pull-to-refresh view.
        pullToRefreshStickGridView.doPullRefreshing(true, 0);
    }
    @Override
    protected void initView() {
        super.initView();
        pullToRefreshView = pullToRefreshStickGridView;
        StickyGridHeadersGridView stickyGridHeadersGridView = pullToRefreshStickGridView.getRefreshableView();
        // 平板列数固定5列
        stickyGridHeadersGridView.setNumColumns(5);
        // 设置布局，铺满全屏
        stickyGridHeadersGridView.setStretchMode(2);
        // 每个item相隔高度
        stickyGridHeadersGridView.setHorizontalSpacing(0);
        stickyGridHeadersGridView.setVerticalSpacing(0);
        // 透明 无过渡
        stickyGridHeadersGridView.setSelector(new ColorDrawable(OTTSDK
                .getApplicationContext().getResources().getColor(android.R.color.transparent)));
        // Every program type except 3 gets top padding on the grid.
        if(programType != 3){
            stickyGridHeadersGridView.setPadding(0,
                    OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.program_grid_view_padding),0,0);
        }
        // 设置适配器数据
        listAdapter = new ProgramGridAdapter(this, isSpecialProgram, isSpecialProgramType, programType);
        ((ProgramGridAdapter)listAdapter).setPageStartTime(startTime);
        // The presenter and the grid get the same adapter instance, so data the presenter supplies
        // shows up in the grid.
        presenter.setAdapter(listAdapter);
        stickyGridHeadersGridView.setAdapter(listAdapter);
    }
}
