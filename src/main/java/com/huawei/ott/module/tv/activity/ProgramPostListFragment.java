/*
 * Shows a pinned-header program list whose loading and item clicks are handled by
 * ProgramListPresenter, which reports back through ProgramListCallback. onViewCreated finds the
 * list, builds the presenter and adapter in initView, and then calls loadDataIfVisible. That
 * method starts a pull refresh only while the page is visible and the view exists. onDataLoaded
 * keeps the loaded playbills, the selection and the action id in fields, so a recreated view can
 * pass them back to the presenter without a new request.
 */
package com.huawei.ott.module.tv.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.tvguide.adapter.ChannelPlaybillAdapter;
import com.huawei.ott.tvguide.playbill.presenter.ProgramListPresenter;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 节目列表的fragment界面
 */
public class ProgramPostListFragment extends BaseListFragment implements ProgramListPresenter.ProgramListCallback {
    private static final String TAG = ProgramPostListFragment.class.getSimpleName();

    private View rootView4;

    private PinnedHeaderListView listView;

    private ChannelPlaybillAdapter adapter;

    /**
     * True from onViewCreated until onDestroyView; loadDataIfVisible does nothing while it is
     * false.
     */
    private boolean viewCreated;

    private boolean visibleToUser;

    /**
     * Selected position from the last onDataLoaded, passed to the presenter again when the view is
     * rebuilt.
     */
    private int selectedIndex;

    private boolean showHeader;

    private boolean showPinnedHeader;

    private View headerView;

    private PullToRefreshPinnedListView pullListView;

    private ProgramListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_home_program_post_list;
    }

    @Override
    protected void setupView(final View view) {
        DebugLog.info(TAG, "onSetupView()");
        rootView4 = view;
    }

    private void loadDataIfVisible() {
        if (visibleToUser && viewCreated) {
            if (!refreshRequested || needRefreshData) {
                DebugLog.debug(TAG, "initData");
                // The refresh runs only when nothing has been loaded yet, or when needRefreshData
                // was set, for example by setVisibleToUser.
                pullListView.doPullRefreshing(true, 0);
            }
        }
    }

    @Override
    public void setVisibleToUser(final boolean request) {
        super.setVisibleToUser(request);
        needRefreshData = request;
    }

    @Override
    public void onDataLoaded(List<ChannelPlaybill> channelPlaybills, int
            selectedIndex, String recommendActionId) {
        // Marking the load as done and clearing needRefreshData stops resume and visibility
        // changes from reloading until needRefreshData is set again.
        refreshRequested = true;
        needRefreshData = false;
        this.channelPlaybills = channelPlaybills;
        this.selectedIndex = selectedIndex;
        this.recommendActionId = recommendActionId;
    }

    @Override
    public void onLoadFinished() {

    }

    private void initView() {
        DebugLog.debug( TAG, "initView" );
        // Channel mode 3 turns on both the plain header and the pinned header; any other mode
        // shows neither.
        showHeader = channelMode == 3;
        showPinnedHeader = (channelMode == 3);
        presenter = new ProgramListPresenter( pullListView, getActivity() );
        presenter.setPageEnterTime(pageStartTime);
        presenter.setListSource(currentSubjectId, channelMode);
        presenter.setListener(this);
        pullListView.setPreLoadItemNum(5);
        adapter = new ChannelPlaybillAdapter( getActivity(), showPinnedHeader, showHeader, channelMode );
        adapter.setPageStartTime(pageStartTime);
        // The presenter and the list share this adapter, so the data the presenter loads appears
        // in this list.
        presenter.setAdapter(adapter);
        listView.setAdapter( adapter );
        if ( showPinnedHeader ) {
            listView.setPinnedHeader( headerView );
        }
        // After the view is recreated, the cached data from onDataLoaded is passed back so the
        // list fills without a request.
        if ( refreshRequested ) {
            presenter.onPlaybillsLoaded( channelPlaybills, selectedIndex, recommendActionId );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.debug(TAG, "onDestroyView=== " + subjectPosition);
        // The presenter's pending tasks are cancelled together with the view.
        presenter.cancelAllTasks();
        viewCreated = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClick(parent, view, position, id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming tries the load again; loadDataIfVisible decides whether a refresh is actually
        // started.
        loadDataIfVisible();
    }

    private void setItemClickListener() {
        pullListView.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.debug(TAG, "onViewCreated=== " + subjectPosition);
        pullListView = (PullToRefreshPinnedListView) rootView4.findViewById(R.id.pull_listView_programList);
        listView = pullListView.getRefreshableView();
        listView.setSelector(android.R.color.transparent);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_livetv_program_header, listView, false);
        // Set before initView and loadDataIfVisible, because the latter only refreshes
        // once viewCreated is true.
        viewCreated = true;
        setItemClickListener();
        initView();
        loadDataIfVisible();
    }

    @Override
    protected void markNeedRefresh() {
        super.markNeedRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint( isVisibleToUser );
        visibleToUser = isVisibleToUser;
        DebugLog.debug(TAG, "isVisibleToUser=== " + isVisibleToUser + subjectPosition);
        if (!viewCreated) {
            DebugLog.debug(TAG, "fragment has not created yet, do nothing.");
            return;
        }
        // On each visibility change while the view exists, the current pageStartTime is pushed to
        // the adapter and the presenter before any reload.
        if (adapter != null) {
            adapter.setPageStartTime(pageStartTime);
        }
        if (presenter != null) {
            presenter.setPageEnterTime(pageStartTime);
        }
        loadDataIfVisible();
    }

}
