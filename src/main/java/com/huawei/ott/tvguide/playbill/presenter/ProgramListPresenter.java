/*
 * Drives a pull-to-refresh list of channel playbills and feeds the results into a
 * ChannelPlaybillAdapter. Pages come from the channel playbill query in list mode 3 and from the
 * recommendation service in the other modes. setListSource picks the mode and the recommendation
 * entrance, and setAdapter must be called before any load or callback because every result handler
 * dereferences the adapter. Pull gestures call reload, which replaces requestId and asks for the
 * page that starts at loadedCount. Success handlers skip responses whose key is not the latest
 * request, merge the page into the adapter, toggle load-more and notify the ProgramListCallback.
 * Item clicks open a detail screen and record a page switch.
 */
package com.huawei.ott.tvguide.playbill.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.gridview.StickyGridHeadersGridView;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshStickGridView;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.QueryChannel;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.RecmScenario;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.module.tv.activity.BaseProgramListActivity;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.module.tv.activity.PadChannelDetailActivity;
import com.huawei.ott.module.tv.activity.PadProgramDetailActivity;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.tvguide.adapter.ChannelPlaybillAdapter;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class ProgramListPresenter
        implements QueryPlaybillListStcPropsControl.Callback, QueryRecommendContentControl.Callback,
        PullToRefreshBase.OnRefreshListener {

    /**
     * Serves as the log tag, as the last argument to queryChannelPlaybills and as the page-from
     * name in the switch-page report.
     */
    private static final String LOG_TAG;
    private ChannelPlaybillAdapter adapter;
    private QueryRecommendContentControl recommendControl;
    /**
     * Mode 3 selects the playbill query and enables the adapter's later section once the list is
     * complete. Modes 1 and 2 select recommendation entrances and add recommendation extras to
     * detail intents.
     */
    private int listMode;
    private QueryPlaybillListStcPropsControl playbillControl;
    /**
     * Number of items already in the list. It is the offset of the next page request and is
     * compared with the server total to decide whether more can be loaded.
     */
    private int loadedCount;
    private Context context;
    /**
     * Key of the latest request. Success callbacks compare their key with it so that responses to
     * superseded requests are not applied.
     */
    private String requestId = "0";
    private String sourceId;
    /**
     * Both reload and onQueryPlaybillListSuccess synchronize on this object, so the request id
     * cannot be replaced while a playbill page is being applied.
     */
    private Object lock = new Object();
    private String subjectId;
    private PullToRefreshBase refreshView;
    private ProgramListCallback listener;
    private String entrance;
    private String recmActionId; // 推荐 ActionId
    /**
     * Compared with System.currentTimeMillis in onItemClick, so callers must pass a wall-clock
     * millisecond value.
     */
    private long pageEnterTime;

    static {
        LOG_TAG = "a";
    }

    /**
     * onDataLoaded receives the adapter's full list after each fetched page, the server total and
     * the action id. onLoadFinished is called after failures and after applyPlaybillList.
     */
    public interface ProgramListCallback {
        void onDataLoaded(List<ChannelPlaybill> list, int total, String recmActionId);
        void onLoadFinished();
    }

    /**
     * Registers itself as the view's refresh listener and as the callback for both controls. The
     * adapter is attached separately through setAdapter.
     */
    public ProgramListPresenter(PullToRefreshBase refreshView, Context context) {
        this.context = context;
        this.refreshView = refreshView;
        this.refreshView.setOnRefreshListener(this);
        playbillControl = new QueryPlaybillListStcPropsControl(this);
        recommendControl = new QueryRecommendContentControl(this);
    }

    private void loadPlaybillList() {
        playbillControl.addUrlParam("SID", "queryPlaybillListStcProps1");
        // Asks for PAGE_SIZE channels starting at loadedCount, anchored at the current NTP time.
        // The returned id becomes requestId, so answers to older requests are skipped.
        requestId = ProgramRequests.queryChannelPlaybills(
                Long.valueOf(NTPTime.queryNtpTime()), null, loadedCount,
                2, true, playbillControl, sourceId, new QueryChannel(),
                BaseProgramListActivity.PAGE_SIZE, LOG_TAG);
    }

    private void loadRecommendContent() {
        QueryRecommendContentRequest request = new QueryRecommendContentRequest();
        QueryDynamicRecmContent queryDynamicRecmContent = new QueryDynamicRecmContent();
        List<RecmScenario> scenarios = new ArrayList<RecmScenario>();
        RecmScenario scenario = new RecmScenario();
        // A single scenario asks for PAGE_SIZE programs at offset loadedCount for the entrance
        // chosen in setListSource. The success handler later reads this offset back to choose
        // between appending and replacing.
        scenario.setEntrance(entrance);
        scenario.setContentType("PROGRAM");
        scenario.setCount(String.valueOf(BaseProgramListActivity.PAGE_SIZE));
        scenario.setOffset(String.valueOf(loadedCount));
        scenario.setBusinessType("BTV");
        scenarios.add(scenario);
        queryDynamicRecmContent.setRecmScenarioList(scenarios);
        request.setQueryDynamicRecmContent(queryDynamicRecmContent);
        // The recommendation request id replaces requestId in the same way as on the playbill
        // path.
        requestId = recommendControl.queryRecommendContent(request);
    }

    private void reload() {
        synchronized (lock) {
            // The stored id is passed to playbillControl.cancelTask whichever mode issued it, then
            // reset to "0" until the new request overwrites it.
            if (!TextUtils.isEmpty(requestId)) {
                playbillControl.cancelTask(requestId);
                requestId = "0";
            }

            // The mode decides which service the next page comes from, and both loaders start at
            // loadedCount.
            if (3 == listMode) {
                loadPlaybillList();
            } else {
                loadRecommendContent();
            }
        }
    }

    public void setPageEnterTime(long enterTime) {
        pageEnterTime = enterTime;
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        DebugLog.debug(LOG_TAG, "onPullUpToRefresh()");
        // loadedCount is kept as it is, so the request continues after the items already shown.
        reload();
    }

    @Override
    public void onException(String key, Exception exception, BaseRequest request, String data) {
        // Both pull indicators are stopped and the listener is told that loading ended, so the
        // list does not stay stuck in a refreshing state after an exception.
        refreshView.updateNoData(adapter.isEmpty(), true, R.string.search_result_failed);
        refreshView.refreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (null != listener) {
            listener.onLoadFinished();
        }
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage error, QueryPlaybillListStcPropsResponse data,
            QueryPlaybillListStcPropsRequest request, String key) {
        // The error toast appears only for a bottom load. The failure no-data state is set only
        // when nothing is loaded yet, so an existing list stays visible.
        if (refreshView.isLoadAtBottom()) {
            ToastManager.showToast(error.getMessage());
        }
        if (adapter.isEmpty()) {
            refreshView.updateNoData(adapter.isEmpty(), true, R.string.search_result_failed);
        }
        refreshView.refreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (null != listener) {
            listener.onLoadFinished();
        }
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse data,
            QueryPlaybillListStcPropsRequest request, String key) {
        synchronized (lock) {
            // Responses to a superseded request are dropped, except those keyed "-1", which are
            // always applied.
            if (!requestId.equals(key) && !"-1".equals(key)) {

                return;
            }
            // size stays -1 for an empty page, so the short-page test below cannot fire and only
            // the total comparison can then disable load-more.
            int size = -1;
            List<ChannelPlaybill> channelPlaybills = data.getChannelPlaybills();
            if (!CollectionUtil.isEmpty(channelPlaybills)) {
                size = channelPlaybills.size();
                loadedCount += size;
            } else {
                // An empty page still goes through setData, with an empty list.
                channelPlaybills = new ArrayList<ChannelPlaybill>();
            }
            // The page is appended when the request's "offset" extend parameter is anything other
            // than "0", and it replaces the list otherwise.
            adapter.setData(channelPlaybills,
                    !"0".equals(request.getQueryChannel().getExtendsParam("offset")), entrance,
                    recmActionId);
            if (null != listener) {
                // The listener gets the adapter's whole list, not just this page, together with
                // the total parsed from the response.
                listener.onDataLoaded(adapter.getPlaybills(), OTTFormat.convertInt(data.getTotal()), recmActionId);
            }
            refreshView.updateNoData(adapter.isEmpty(), false, R.string.message_try_again);
            refreshView.refreshComplete();
            refreshView.onPullUpRefreshComplete();
            // Load-more stops when the loaded count reaches the server total, or when a non-empty
            // page is shorter than PAGE_SIZE. Example: if PAGE_SIZE were 20, a last page of 7
            // stops loading even while the total is larger, but a full page of 20 that brings
            // loadedCount to 40 of 50 keeps it on.
            if (loadedCount >= OTTFormat.convertInt(data.getTotal()) || size > 0
                    && size < BaseProgramListActivity.PAGE_SIZE) {
                refreshView.setPullLoadEnabled(false);
                if (3 == listMode) {
                    // In playbill mode the adapter's later section is enabled only once no more
                    // pages will load.
                    adapter.enableLaterSection();
                }
            } else {
                refreshView.setPullLoadEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQueryRecommendContentFail(ErrorMessage error, QueryRecommendContentResponse data,
            QueryRecommendContentRequest request, String key) {
        if (refreshView.isLoadAtBottom()) {
            ToastManager.showToast(error.getMessage());
        }
        if (adapter.isEmpty()) {
            refreshView.updateNoData(adapter.isEmpty(), true, R.string.search_result_failed);
        }
        refreshView.refreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (null != listener) {
            listener.onLoadFinished();
        }
    }

    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse data,
            QueryRecommendContentRequest request, String key) {
        // Only the response to the latest request is applied. This path has no "-1" exception and
        // does not take the lock.
        if (!requestId.equals(key)) {
            return;
        }
        // total stays 0 when the response has no recommendation contents, and the listener then
        // receives 0.
        int total = 0;
        if (!CollectionUtil.isEmpty(data.getRecmContents())) {
            // Only the first RecmContents is read, matching the single scenario that was sent.
            RecmContents recmContents = data.getRecmContents().get(0);
            if (!CollectionUtil.isEmpty(recmContents.getRecommendChannelPlaybillList())) {
                loadedCount += recmContents.getRecommendChannelPlaybillList().size();
                // The list is appended unless the request's offset was "0", which happens after a
                // pull-down resets loadedCount.
                adapter.setData(recmContents.getRecommendChannelPlaybillList(),
                        !"0".equals(request.getQueryDynamicRecmContent().getRecmScenarioList()
                                .get(0).getOffset()),
                        entrance, recmActionId);
            }
            total = OTTFormat.convertInt(recmContents.getTotal());
            // Load-more is disabled only on an exact match. For example, 40 loaded of a total of
            // 40 stops it, while 20 of 40 keeps it on.
            if (loadedCount == total) {
                refreshView.setPullLoadEnabled(false);
            } else {
                refreshView.setPullLoadEnabled(true);
            }
            // The action id from this response is kept for the next page, for detail intents and
            // for the listener.
            recmActionId = data.getRecmActionId();
        }
        refreshView.updateNoData(adapter.isEmpty(), false, R.string.message_try_again);
        refreshView.refreshComplete();
        refreshView.onPullUpRefreshComplete();
        adapter.notifyDataSetChanged();
        if (null != listener) {
            listener.onDataLoaded(adapter.getPlaybills(), total, recmActionId);
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        // Hands every request and response pair to the application's SQM reporter.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    public void setListener(ProgramListCallback listener) {
        this.listener = listener;
    }

    /**
     * Applies data that was delivered from outside rather than fetched here. loadedCount becomes
     * the list's size, so the next pull-up continues after it. A null or empty list leaves the
     * adapter unchanged but still resets the count to 0.
     */
    private void applyPlaybillList(List<ChannelPlaybill> channelPlaybills, int total,
            String recmActionId) {
        loadedCount = 0;
        if (!CollectionUtil.isEmpty(channelPlaybills)) {
            loadedCount = channelPlaybills.size();
            adapter.setData(channelPlaybills, false, entrance, recmActionId);
        }
        // Example: 20 items with a total of 20 disables load-more, and a total of 0 also disables
        // it.
        if (loadedCount >= total) {
            refreshView.setPullLoadEnabled(false);
        } else {
            refreshView.setPullLoadEnabled(true);
        }
        // The supplied action id is adopted only after setData has received it as an argument.
        this.recmActionId = recmActionId;
        refreshView.updateNoData(adapter.isEmpty(), false, R.string.message_try_again);
        adapter.notifyDataSetChanged();
        if (null != listener) {
            listener.onLoadFinished();
        }
    }

    public void setListSource(String sourceId, int listType) {
        this.sourceId = sourceId;
        this.listMode = listType;
        // Modes 1 and 2 map to fixed recommendation entrances. Any other mode stores the source id
        // as subjectId, which is also passed on to detail screens.
        if (1 == listMode) {
            entrance = "Program_Whats_On";
        } else if (2 == listMode) {
            entrance = "Program_Happy_Next";
        } else {
            subjectId = sourceId;
        }
    }

    public void handleIntent(Intent intent) {
        // The intent itself is not read. The call only starts a programmatic pull refresh on the
        // view.
        refreshView.doPullRefreshing(true, 0L);
    }

    public void onPlaybillsLoaded(List<ChannelPlaybill> data, int total, String recmActionId) {
        // Preloaded data goes through the detail path in mode 3 and through the recommendation
        // path, which also keeps the action id, in every other mode.
        if (3 == listMode) {
            applyDetailList(data, total);

        } else {
            applyPlaybillList(data, total, recmActionId);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        DebugLog.debug(LOG_TAG, "onPullDownToRefresh()");
        // Resetting loadedCount makes the next request start at offset 0. On the recommendation
        // path, offset "0" makes the success handler replace the list instead of appending.
        loadedCount = 0;
        reload();
    }

    /**
     * Unlike applyPlaybillList, this calls setData even for a null or empty list, does not notify
     * the listener and leaves recmActionId unchanged.
     */
    private void applyDetailList(List<ChannelPlaybill> channelPlaybills, int total) {
        loadedCount = 0;
        if (!CollectionUtil.isEmpty(channelPlaybills)) {
            loadedCount = channelPlaybills.size();
        }
        adapter.setData(channelPlaybills, false, entrance, recmActionId);
        refreshView.updateNoData(adapter.isEmpty(), false, R.string.message_try_again);
        // Example: 15 items with a total of 15 disables load-more, while 15 of 30 keeps it on.
        if (loadedCount >= total) {
            refreshView.setPullLoadEnabled(false);
            if (3 == listMode) {
                adapter.enableLaterSection();
            }
        } else {
            refreshView.setPullLoadEnabled(true);
        }
        adapter.notifyDataSetChanged();
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaybillLite playbillLite = adapter.getPlaybillLite(position);
        // Rows with no playbill or no channel detail are ignored, because both are needed to build
        // the intent.
        if (null == playbillLite || null == adapter.getItem(position).getChannelDetail()) {
            DebugLog.debug(LOG_TAG, "playbillLite is null, do nothing, position: " + position);
            return;
        }
        Intent intent;
        String refer;
        // On a pad, an airing program opens the channel detail and any other program opens the
        // program detail. Phones always open the channel detail.
        if (DeviceInfo.isPad()) {
            if (PlaybillTimeUtil.isOnAir(playbillLite)) {
                intent = new Intent(context, PadChannelDetailActivity.class);
                refer = PadChannelDetailActivity.class.getSimpleName();
                putChannelExtras(intent, adapter.getItem(position).getChannelDetail()
                    .getId(), playbillLite.getId());
            } else {
                // 补播节目，点击不跳转
                if (PlaybillLiteMining.isFillProgram(playbillLite)) {
                    // A fill program only shows a toast and returns before any activity start or
                    // page-switch report.
                    ToastManager.showToast(StringResolver.getInstance().getString(context.getResources(),
                            R.string.fill_program_click));
                    return;
                }
                else {
                    // Pad端节目详情
                    intent = new Intent(context, PadProgramDetailActivity.class);
                    refer = PadProgramDetailActivity.class.getSimpleName();
                    putProgramExtras(intent, playbillLite);
                    DebugLog.info(LOG_TAG, "[PAGE_SWITCH]", LOG_TAG, PadProgramDetailActivity.class.getName());
                }
                
            }
        } else {
            intent = new Intent(context, ChannelDetailActivity.class);
            refer = ChannelDetailActivity.class.getSimpleName();
            putChannelExtras(intent, adapter.getItem(position).getChannelDetail().getId(), playbillLite.getId());
            DebugLog.info(LOG_TAG, "[PAGE_SWITCH]", LOG_TAG, ChannelDetailActivity.class.getName());
        }
        // Every screen opened from here receives subjectId, which is null unless setListSource was
        // given a mode other than 1 or 2.
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
        // 切换页面上报UBD
        SwitchPage page = new SwitchPage();
        page.setPageFrom(LOG_TAG);
        page.setPageTo(refer);
        // Stay time is whole seconds since pageEnterTime, truncated. For example, 75500 ms reports
        // "75".
        page.setStayTime(
                String.valueOf((System.currentTimeMillis() - pageEnterTime) / 1000));
        MsaUBD.getInstance().recordBehavior(page);
    }

    private void putChannelExtras(Intent intent, String channelId, String playbillId) {
        intent.putExtra("ChannelId", channelId);
        intent.putExtra("ProgramId", playbillId);
        // Recommendation extras are attached only in modes 1 and 2, where an entrance was set.
        if (listMode == 1
                || listMode == 2) {
            intent.putExtra("recommend_entrance", entrance);
            intent.putExtra("recommend_id", recmActionId);
        }
    }

    private void putProgramExtras(Intent intent, PlaybillLite playbillLite) {
        intent.putExtra("play_bill_id", playbillLite.getId());
        intent.putExtra("start_time", playbillLite.getStartTime());
        intent.putExtra("end_time", playbillLite.getEndTime());
        // Same rule as putChannelExtras: the recommendation extras are added only for the two
        // recommendation modes.
        if (listMode == 1
                || listMode == 2) {
            intent.putExtra("recommend_entrance", entrance);
            intent.putExtra("recommend_id", recmActionId);
        }
    }

    public void cancelAllTasks() {
        // Cancels every task on both controls, whichever mode issued them.
        playbillControl.cancelAllTask();
        recommendControl.cancelAllTask();
    }

    public void scrollToPosition(int position) {
        // Only the two known refreshable view types are scrolled, and any other view type is
        // ignored.
        if (refreshView instanceof PullToRefreshPinnedListView) {
            PinnedHeaderListView listView = 
                ((PullToRefreshPinnedListView) refreshView).getRefreshableView();
            listView.smoothScrollToPosition(position);
        }
        else if (refreshView instanceof PullToRefreshStickGridView) {
            StickyGridHeadersGridView gridView =
                ((PullToRefreshStickGridView) refreshView).getRefreshableView();
            gridView.smoothScrollToPosition(position);
        }
    }

    public void setAdapter(ChannelPlaybillAdapter adapter) {
        this.adapter = adapter;
    }
}
