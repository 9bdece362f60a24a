/*
 * Shows a right-side popup that lists a series' recordings and pages more of them in through a
 * pull-to-refresh list. showPopup fills the list from the caller's records and highlights the
 * current one. On its first call it either turns paging off or starts a refresh when fewer records
 * than a page are held. Pulls ask the PlayerControl from setProgramProvider for data through
 * setPlayMode with an offset, and results come back through onDataLoaded or showQueryResult.
 * setProgramProvider must be called before any paging, since loadMore uses the provider without a
 * null check.
 */
package com.huawei.ott.composite.player.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.adapter.SeriesPvrListAdapter;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class PvrSeriesPopup implements PullToRefreshBase.OnRefreshListener {
    private static final String TAG = "j";

    private PopupWindow popupWindow;

    private View contentView;

    private TextView titleView;

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private SeriesPvrListAdapter adapter;

    private Context context;

    private PlayerControl programProvider;

    private List<PVRBean> pvrBeans = new ArrayList<>();

    /**
     * Set by onRefresh so onDataLoaded replaces the list instead of appending to it; cleared after
     * each load.
     */
    private boolean isPullingDown;

    private PVRBean currentPvr;

    /**
     * The paging setup in showPopup runs once per instance, although a new PopupWindow is built on
     * every call.
     */
    private boolean isFirstShow = true;

    public PvrSeriesPopup(Context contextIn) {
        this.context = contextIn;
        initData();
        initView();
    }

    private void initData() {
        DebugLog.info(TAG, "initData");
        adapter = new SeriesPvrListAdapter(context);
    }

    /**
     * The content view is inflated once and reused. The list is bound to the adapter from
     * initData, so initData must run first.
     */
    private void initView() {
        DebugLog.info(TAG, "initView");
        if (null == contentView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // 引用popupWindow布局
            contentView = inflater.inflate(R.layout.playview_right_series_pvr, null);
            titleView = (TextView) contentView.findViewById(PlayerViewIds.series_pvr_pop_window_title);
            refreshListView = (PullToRefreshListView) contentView.findViewById(PlayerViewIds.series_pvr_list);
            refreshListView.setOnRefreshListener(this);
            refreshListView.setPullLoadEnabled(true);

            listView = refreshListView.getRefreshableView();
            listView.setSelector(R.drawable.miniepg_item_selector);
            listView.setAdapter(adapter);

        }


    }

    /**
     * pvr must be non-null because its id is read at once. An empty pvrList keeps the records
     * already held.
     */
    public void showPopup(PVRBean pvr, List<PVRBean> pvrList, String seriesName, int playType, AdapterView.OnItemClickListener itemClickListener) {
        currentPvr = pvr;
        titleView.setText(seriesName);
        adapter.setCurrentPvrId(currentPvr.getPVRId());
        listView.setOnItemClickListener(itemClickListener);

        if (!CollectionUtil.isEmpty(pvrList)) {
            pvrBeans = pvrList;
            // Scrolls to the current record, or to position 0 when it is absent.
            refreshListView.setSelection(indexOfPvr(currentPvr, pvrBeans));
            adapter.setPvrList(pvrBeans);
        }



        popupWindow = new PopupWindow(contentView, // 宽高
                (int) context.getResources().getDimension(DimenResourceIds.series_pvr_item_width), ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(ColorResolver.getInstance().getColor(context.getResources(),
                R.color.C201)));

        popupWindow.setClippingEnabled(false);

        popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.RIGHT, 0, 0);

        // The page threshold is 15 on tablets and 20 elsewhere, e.g. 12 records on a phone start
        // an immediate refresh.
        if (isFirstShow) {
            isFirstShow = false;
            // paging is switched off entirely for play type 6
            if (6 == playType) {
                refreshListView.setPullRefreshEnabled(false);
                refreshListView.setPullLoadEnabled(false);
            } else if (CollectionUtil.isEmpty(pvrBeans) || pvrBeans.size() < (DeviceInfo.isPad()? 15: 20)) {
                refreshListView.doPullRefreshing(true, 0L);
            }
        }


    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        DebugLog.info(TAG, "onPullUpToRefresh");
        // Pull-up asks for the next page from the current count, e.g. offset 20 after 20 records
        // are held.
        isPullingDown = false;
        loadMore(pvrBeans.size());
    }

    /**
     * The offset is passed as setPlayMode's argument.
     */
    private void loadMore(int pvrSize) {
        programProvider.setPlayMode(pvrSize);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        DebugLog.info(TAG, "onPullDownToRefresh");
        // Pull-down restarts from offset 0 and re-enables pull-up, which onDataLoaded may have
        // turned off.
        isPullingDown = true;
        refreshListView.setPullLoadEnabled(true);
        loadMore(0);
    }

    /**
     * Adds a loaded page of PVR records; a pull-down refresh replaces the current list.
     */
    public void onDataLoaded(List<PVRBean> pvrBeans, int totalCount) {
        DebugLog.info(TAG, "pvrBeans=" + pvrBeans, "totalCount=" + totalCount);
        if (isPullingDown) {
            this.pvrBeans.clear();
        }

        if (!CollectionUtil.isEmpty(pvrBeans)) {
            this.pvrBeans.addAll(pvrBeans);
        }

        adapter.setPvrList(this.pvrBeans);
        refreshListView.setSelection(indexOfPvr(currentPvr, this.pvrBeans));
        refreshListView.refreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // When held records reach the total, pull-up stops, e.g. 40 held of 40.
        if (this.pvrBeans.size() >= totalCount) {
            refreshListView.setPullLoadEnabled(false);
        }
        refreshListView.updateNoData(adapter.isEmpty(), false, PlayerStringResources.message_try_again);
        isPullingDown = false;

    }

    /**
     * Matches on PVR id and returns 0 when currentPvr is null or not in the list.
     */
    private int indexOfPvr(PVRBean currentPvr, List<PVRBean> pvrBeans) {
        if (null != currentPvr) {
            for (int i = 0; i < pvrBeans.size(); i++) {
                if (currentPvr.getPVRId().equals(pvrBeans.get(i).getPVRId())) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Failure path: shows the held records again and a failed-to-load state when none are held.
     */
    public void showQueryResult(int result) {
        DebugLog.info(TAG, "queryType=" + result);
        adapter.setPvrList(pvrBeans);
        refreshListView.updateNoDataLayout(adapter.isEmpty(), true, PlayerStringResources.failed_to_load, true);
        refreshListView.refreshComplete();
        refreshListView.onPullUpRefreshComplete();

    }

    public void setProgramProvider(PlayerControl playerControl) {
        this.programProvider = playerControl;
    }

    /**
     * pvrBean must be non-null. The adapter is redrawn so the highlight moves.
     */
    public void updateCurrentPvr(PVRBean pvrBean) {
        currentPvr = pvrBean;
        adapter.setCurrentPvrId(currentPvr.getPVRId());
        adapter.notifyDataSetChanged();
    }

    /**
     * Null until showPopup has run, then the most recently built window.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
