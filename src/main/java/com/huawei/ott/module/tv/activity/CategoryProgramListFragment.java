/*
 * Fragment that shows a category's programs in a five-column sticky-header grid with
 * pull-to-refresh. When its view is created it hooks up item clicks and adds a loading indicator.
 * setupGridView then builds a new ProgramListPresenter and ProgramGridAdapter for the category id
 * and channel mode taken from the arguments. The presenter reports back through onDataLoaded and
 * onLoadFinished. The first result is cached, so a recreated view replays it instead of querying
 * again unless needRefreshData is set. Visibility changes and onResume can also start a load, and
 * onDetach cancels the presenter's tasks.
 */
package com.huawei.ott.module.tv.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.huawei.ott.tvguide.adapter.ChannelPlaybillAdapter;
import com.huawei.ott.tvguide.adapter.ProgramGridAdapter;
import com.huawei.ott.tvguide.playbill.presenter.ProgramListPresenter;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.gridview.StickyGridHeadersGridView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshStickGridView;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 分类节目列表界面
 */
public class CategoryProgramListFragment extends BaseListFragment
        implements AdapterView.OnItemClickListener,
        ProgramListPresenter.ProgramListCallback {
    private static final String TAG = CategoryProgramListFragment.class.getSimpleName();

    @BindView(R.id.gridView_programList)
    PullToRefreshStickGridView pullToRefreshStickGridView;
    /**
     * Declared as ChannelPlaybillAdapter but always created as a ProgramGridAdapter in
     * setupGridView.
     */
    private ChannelPlaybillAdapter gridAdapter;

    protected boolean isSimpleMode;

    /**
     * 节目列表presenter
     */
    private ProgramListPresenter presenter;
    /**
     * 是否是特殊节目
     */
    protected boolean isSpecialProgramType;
    /**
     * 分类ID
     */
    private String categoryId;
    /**
     * 是否已经查询过列表，如果已经查询过就不需要再去查询节目列表了
     */
    private boolean hasQueried = false;
    /**
     * 已查询到的节目列表
     */
    private List<ChannelPlaybill> programList;

    /**
     * Key returned with the last loaded result; it goes back to the presenter with programList and
     * totalCount when the cached result is replayed.
     */
    private String pageKey;

    /**
     * 节目列表总数
     */
    private int totalCount = 0;
    /**
     * 是否用户可见
     */
    private boolean visibleToUser;

    /**
     * 界面是否已经创建
     */
    private boolean viewCreated;

    /**
     * 加载头
     */
    private RelativeLayoutExt loadingView;

    /**
     * 关闭加载头
     */
    private void hideLoadingView() {
        DebugLog.info(TAG, "dismissLoadingView");
        // loadingView exists only after initLoadingView has run from onViewCreated.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // Does nothing until both the presenter and the bound grid exist. A load shows the loading
        // view and then asks the presenter for a pull-down refresh.
        if (null != presenter && null != pullToRefreshStickGridView) {
            showLoadingView();
            presenter.onPullDownToRefresh(pullToRefreshStickGridView);

        }
    }

    /**
     * 解析Fragment参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.containsKey("CATEGORY_NAME")) {
                bundle.getString("CATEGORY_NAME");
            }

            // Each value is taken only when its key is present, so a missing key leaves the
            // previous channelMode or categoryId in place.
            if (bundle.containsKey("ProgramType")) {
                channelMode = bundle.getInt("ProgramType", 1);
            }
            if (bundle.containsKey("CATEGORY_ID")) {
                categoryId = bundle.getString("CATEGORY_ID");
            }

        }
    }

    private void setupGridView() {
        readArguments();
        isSpecialProgramType = 3 == channelMode;
        // The old presenter's tasks are cancelled before it is replaced, because setupGridView
        // runs again for each new view and from onResume.
        if (null != presenter) {
            presenter.cancelAllTasks();
        }
        presenter = new ProgramListPresenter(pullToRefreshStickGridView, getActivity());
        presenter.setPageEnterTime(pageStartTime);
        presenter.setListSource(categoryId, channelMode);
        presenter.setListener(this);
        StickyGridHeadersGridView gridView = pullToRefreshStickGridView.getRefreshableView();
        gridView.setNumColumns(5);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setSelector(new ColorDrawable(OTTSDK.getApplicationContext().getResources()
                .getColor(android.R.color.transparent)));
        // Mode 3, the special program type, gets no top padding; every other mode gets
        // program_grid_view_padding.
        if (channelMode != 3) {
            gridView.setPadding(0,
                    OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.program_grid_view_padding),
                    0, 0);
        }
        gridAdapter = new ProgramGridAdapter(getActivity(),
                isSimpleMode, isSpecialProgramType, channelMode);
        // The presenter and the grid share this one adapter instance.
        presenter.setAdapter( (ProgramGridAdapter) gridAdapter);
        gridView.setAdapter(gridAdapter);
        // A first creation or a pending refresh starts a query; otherwise the cached list is
        // replayed. For example, after onDestroyView and a new onViewCreated with hasQueried true
        // and needRefreshData false, the presenter receives programList, totalCount and pageKey
        // without a new query.
        if (!hasQueried || needRefreshData) {
            loadData();
        } else {
            presenter.onPlaybillsLoaded(programList, totalCount, pageKey);
        }

    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");

    }

    @Override
    public void onLoadFinished() {
        hideLoadingView();
    }

    /**
     * 该界面所有视图视图销毁时调用
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Cleared so that setUserVisibleHint returns early until the next onViewCreated.
        viewCreated = false;

    }

    /**
     * 该页面销毁调用
     */
    @Override
    public void onDetach() {
        super.onDetach();
        presenter.cancelAllTasks();
    }

    /**
     * 点击列表条目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {

        presenter.onItemClick(parent, view, position, id);

    }

    /**
     * 从其他界面返回到本界面时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume needRefreshData==" + needRefreshData);

        // Rebuilds the presenter and adapter rather than just reloading, and setupGridView then
        // queries because needRefreshData is still true.
        if (needRefreshData) {
            setupGridView();
        }
    }

    /**
     * 当该Fragment所有视图被创建完成时调用
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG, "onViewCreated");
        viewCreated = true;
        // Click binding and the loading view are set up before setupGridView, whose loadData shows
        // that view.
        bindItemClickListener();
        initLoadingView(view);
        setupGridView();
    }

    @Override
    protected void markNeedRefresh() {
        super.markNeedRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        DebugLog.debug(TAG, "isVisibleToUser=== " + isVisibleToUser + subjectPosition);
        // Before onViewCreated there is no presenter or grid to update, so only the flag is kept;
        // the first load then comes from setupGridView.
        if (!viewCreated) {
            DebugLog.debug(TAG, "fragment has not created yet, do nothing.");
            return;
        }
        if (null != gridAdapter) {
            gridAdapter.setPageStartTime(pageStartTime);
        }
        if (null != presenter) {
            presenter.setPageEnterTime(pageStartTime);
        }
        loadDataIfVisible();
    }

    /**
     * 如果是可见的
     */
    private void loadDataIfVisible() {
        // onDataLoaded sets hasQueried and clears needRefreshData, so later visibility changes
        // skip loading until a refresh is marked again.
        if (visibleToUser && viewCreated) {
            if (!hasQueried || needRefreshData) {
                DebugLog.debug(TAG, "initData");
                loadData();
            }
        }
    }

    private void bindItemClickListener() {

        pullToRefreshStickGridView.getRefreshableView().setOnItemClickListener(this);
    }


    /**
     * 显示加载头
     */
    private void showLoadingView() {
        DebugLog.info(TAG, "showLoadingView ");
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化加载头
     */
    private void initLoadingView(View view) {

        // The layout must contain vod_loading_view_content; a VODLoadingView is added to it for
        // each new fragment view.
        loadingView = (RelativeLayoutExt) view.findViewById(R.id.vod_loading_view_content);
        VODLoadingView vodLoadingView = new VODLoadingView(getContext());
        loadingView.addView(vodLoadingView);
    }

    /**
     * 接受到节目列表后更新界面
     */
    @Override
    public void onDataLoaded(List<ChannelPlaybill> data, int total, String postKey) {
        DebugLog.debug(TAG, "onQueryDataSuccess needRefreshData==" +
                needRefreshData);
        // Caches the result so a recreated view can replay it, and clears the refresh flag so
        // onResume and visibility changes do not reload.
        hasQueried = true;
        needRefreshData = false;
        programList = data;
        totalCount = total;
        pageKey = postKey;
        hideLoadingView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_program_list;
    }
}
