/*
 * Shows a popup where the user picks channels to compare, loading channels page by page through a
 * pull-to-refresh list. show() sets the layout for the player side panel or the bottom sheet,
 * resets the paging state and starts the first load by calling onPullDownToRefresh.
 * requestChannels() chooses an anchor channel and a query mode, and the results come back to this
 * object's callbacks, where onQueryPlaybillListSuccess merges each page into playbillList and
 * updates the paging flags. Tapping a row toggles it in the adapter's chosen set, and once two or
 * more are chosen the confirm button sorts them by numeric channel id, passes them to the listener
 * and dismisses.
 */
package com.huawei.ott.module.multiple;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.playbill.PlaybillQuery;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 多频道对比，选频道界面弹出窗口
 */
public class MultipleChannelPopup implements PullToRefreshBase.OnRefreshListener,
    AdapterView.OnItemClickListener, View.OnClickListener, QueryPlaybillListStcPropsControl.Callback {

    private static final String TAG = MultipleChannelPopup.class.getSimpleName();

    /**
     * Rows asked for per request: 10 on a tablet, 20 otherwise. A page shorter than this marks the
     * start or the end of the list, and 40% of it is the preload trigger (8 rows, or 4 on a
     * tablet).
     */
    private static final int pageSize = DeviceInfo.isPad() ? 10 : 20;

    private TextView titleView;

    private MultipleChannelAdapter adapter;

    private Context context;

    /**
     * Created again on every show(); it is null until the first show, which is why dismiss()
     * checks it.
     */
    private PopupWindow popupWindow;

    private PullToRefreshListView channelListView;

    // 要滚动的频道ID
    private String channelId;

    /**
     * Loaded channels in display order, handed by reference to the adapter on each success. Its
     * first row anchors forward queries and its last row anchors backward ones.
     */
    private List<ChannelPlaybill> playbillList;

    //是否向前(下拉)查询
    private boolean isForward;

    //已刷新到播控的首个频道
    private boolean reachedEnd;

    private View contentView;

    private TextView chooseText;

    private RelativeLayout popupLayout;

    private LinearLayout bottomLayout;

    private ListView listView;

    //显示后首次请求成功时滚动到指定频道
    private boolean pendingScroll;

    private int popupHeight;

    /**
     * Built with this object as its callback, so query results return to the onQuery... and
     * onException methods.
     */
    private QueryPlaybillListStcPropsControl queryControl;

    private ChannelsChosenListener listener;

    //初次请求所以采用number模式
    private boolean isInitialLoad;

    //由外部传入的已选频道合集
    private List<ChannelPlaybill> initialChannels;

    // 起始频道是否为播控的首个频道
    private boolean isFirstChannelQuery;

    private ProgressBar progressBar;

    /**
     * initialChannels is copied into a new list, so the caller's list is not the one held here. It
     * must be set before initView(), which passes it to the adapter.
     */
    public MultipleChannelPopup(Context context, final ChannelsChosenListener listener, final List<ChannelPlaybill> initialChannels) {
        this.context = context;
        this.listener = listener;
        //判断是否有选中频道.
        if (!CollectionUtil.isEmpty(initialChannels)) {
            this.initialChannels = new ArrayList<>();
            this.initialChannels.addAll(initialChannels);
        }
        initView();
        initData();
    }

    private void initData() {
        DebugLog.debug(TAG, "initData()");
        queryControl = new QueryPlaybillListStcPropsControl(this);
        playbillList = new ArrayList<ChannelPlaybill>();
    }

    private void initView() {
        DebugLog.info(TAG, "initView()");

        // initView() is only called from the constructor, so the layout is inflated once per popup
        // instance.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_multiple_channels, null);
            popupLayout = (RelativeLayout) contentView.findViewById(R.id.layout_multiple_channel_chose);
            titleView = (TextView) popupLayout.findViewById(R.id.multiple_channels_pop_window_title);
            channelListView = (PullToRefreshListView) popupLayout.findViewById(R.id.multiple_channel_list);
            progressBar = (ProgressBar) contentView.findViewById(R.id.processing_progress);

            channelListView.setOnRefreshListener(this);
            channelListView.setPullLoadEnabled(true);
            channelListView.setPreLoadItemNum((int) (pageSize * 0.4));
            listView = channelListView.getRefreshableView();

            listView.setOnItemClickListener(this);

            adapter = new MultipleChannelAdapter(context);
            if (!CollectionUtil.isEmpty(initialChannels)) {
                adapter.setChoseChannelPlaybills(initialChannels);
            }
            listView.setAdapter(adapter);

            bottomLayout = (LinearLayout) popupLayout.findViewById(R.id.choose_bottom_layout);
            chooseText = (TextView) popupLayout.findViewById(R.id.choose_text);

            // Stays disabled until updateChooseState() sees at least two chosen channels.
            chooseText.setEnabled(false);
            chooseText.setTextColor(ViewBackgrounds.getInstance().createColorStateList(context.getResources(), R.color.C21, R.color.C24));
            chooseText.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C02));
            chooseText.setOnClickListener(this);
        }
    }

    /**
     * Picks the anchor channel id for the next page and sends either a number-mode initial query
     * or an id-mode directional query.
     */
    private void requestChannels() {
        DebugLog.debug(TAG, "isForward=" + isForward, "channelList=" + playbillList);

        // Falls back to the channel passed to show() when the list is empty or the anchor row has
        // no channel detail.
        String startChannelId = channelId;
        // 如果是下拉，且列表不为空，并且不是初次进入播放器时，用列表中第一个节目的频道id;
        // 如果是上拉，用列表中最后一个节目id的频道号;
        // 如果列表为空，取currentChannelId
        if (isForward || isFirstChannelQuery) {
            if (!CollectionUtil.isEmpty(playbillList) && playbillList.get(0).getChannelDetail() != null) {
                startChannelId = playbillList.get(0).getChannelDetail().getId();
            }
        } else if (!CollectionUtil.isEmpty(playbillList) && playbillList.get(playbillList.size() - 1).getChannelDetail() != null) {
            startChannelId = playbillList.get(playbillList.size() - 1).getChannelDetail().getId();
        }
        DebugLog.debug(TAG, "startChannelId=" + startChannelId, "isForward=" + isForward);

        // The first load of a session uses number mode without a direction. Later loads page
        // forward or backward from the anchor by id.
        if (isInitialLoad) {
            PlaybillQuery.getInstance().queryChannelNumberPlaybills(startChannelId, pageSize, -1, queryControl);
        } else {
            PlaybillQuery.getInstance().queryChannelIdPlaybills(startChannelId, isForward, pageSize, -1, queryControl);
        }
    }

    /**
     * Hides the bottom bar with the choose button while the list has no rows.
     */
    private void updateBottomVisibility() {
        if (adapter.getCount() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void updateChooseState() {
        DebugLog.debug(TAG, "setChooseState()");

        // With two or more channels chosen, the button is enabled and shows the count. Below two
        // it is disabled and shows the add-channels prompt.
        if (2 <= adapter.getChoseChannelPlaybills().size()) {
            chooseText.setEnabled(true);
            chooseText.setText(String.format(StringResolver.getInstance().getString(context.getResources(), R.string.watch_cahnnels), adapter.getChoseChannelPlaybills().size()));
        } else {
            chooseText.setEnabled(false);
            chooseText.setText(StringResolver.getInstance().getString(context.getResources(), R.string.add_channels));
        }
    }

    @Override
    public void onClick(final View v) {
        DebugLog.info(TAG, "v=" + v);

        if (R.id.choose_text == v.getId()) {
            if (!CollectionUtil.isEmpty(adapter.getChoseChannelPlaybills())) {
                // Sorts the adapter's own chosen list in place, so the listener gets that same
                // list in ascending numeric id order.
                Collections.sort(adapter.getChoseChannelPlaybills(), new ChannelIdComparator());
                listener.onChannelsChosen(adapter.getChoseChannelPlaybills());
                dismiss();
            }
        }
    }

    @Override
    public void onException(final String exceptionId, final Exception ex, final BaseRequest request, final String taskId) {
        DebugLog.error(TAG, "exceptionId=" + exceptionId, "taskId=" + taskId);
        progressBar.setVisibility(View.GONE);

        // Clearing the flag keeps a later success from wiping the list as if it were a
        // first-channel query.
        isFirstChannelQuery = false;

        // Shows the failed-to-load state only when nothing is loaded. Both refresh indicators are
        // stopped so the user can pull again.
        channelListView.updateNoData(adapter.isEmpty(), true, R.string.failed_to_load);

        channelListView.refreshComplete();
        channelListView.onPullUpRefreshComplete();
        updateChooseState();
        updateBottomVisibility();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        DebugLog.info(TAG, "view.getId()=" + view.getId(), "position=" + position, "id=" + id);
        // Position indexes playbillList directly. 360 VR channels cannot be chosen, so the tap is
        // ignored.
        if (CollectionUtil.isEmpty(playbillList) || ChannelDetailMining.is360VR(playbillList.get(position).getChannelDetail())) {
            DebugLog.debug(TAG, "This is VR channel, can not be watch.");
            return;
        }

        adapter.toggleChoose(position);
        updateChooseState();
    }

    @Override
    public void onQueryPlaybillListFail(final com.huawei.ott.sdk.errorcode.ErrorMessage errorMessage,
                                        final com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse response, final com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest request,
                                        final String taskId) {
        DebugLog.info(TAG, "errorMessage=" + errorMessage, "taskId=" + taskId);
        progressBar.setVisibility(View.GONE);
        isFirstChannelQuery = false;
        // The error toast only shows for a failed load at the bottom. Other failures just fall
        // through to the empty-state text below.
        if (channelListView.isLoadAtBottom()) {
            ToastManager.showToast(errorMessage.getMessage());
        }

        channelListView.updateNoData(adapter.isEmpty(), true, R.string.failed_to_load);

        channelListView.refreshComplete();
        channelListView.onPullUpRefreshComplete();
        updateChooseState();
        updateBottomVisibility();
    }

    @Override
    public void onQueryPlaybillListSuccess(final QueryPlaybillListStcPropsResponse response, final QueryPlaybillListStcPropsRequest request,
                                           final String taskId) {
        DebugLog.info(TAG, "taskId=" + taskId);

        progressBar.setVisibility(View.GONE);
        List<ChannelPlaybill> channelPlaybills = response.getChannelPlaybills();
        int channelNum = CollectionUtil.isEmpty(channelPlaybills) ? 0 : channelPlaybills.size();

        //查询到频道数目小于每页条目数,则认为是最前一页或者最后一页
        if (!isInitialLoad && channelNum < pageSize) {
            if (isForward) {
                //刷新到了第一个频道
                reachedEnd = true;
            } else {
                //加载到了最后一页
                channelListView.setPullLoadEnabled(false);
            }
        }
        //查询到的频道数目小于总频道数目时还应可以上拉
        if (isFirstChannelQuery && (channelNum < OTTFormat.convertInt(response.getTotal()))) {
            channelListView.setPullLoadEnabled(true);
        }

        // Forward pages are put at the front of the list, and initial and backward pages at the
        // end. A first-channel query clears the list first.
        updateChannelList(channelPlaybills, true, !isForward);

        adapter.setChannelPlaybills(playbillList);

        channelListView.updateNoData(adapter.isEmpty(), false, R.string.message_try_again);

        channelListView.refreshComplete();
        channelListView.onPullUpRefreshComplete();

        adapter.notifyDataSetChanged();

        // Set by show(), so the list scrolls to the requested channel only after the first
        // successful load.
        if (pendingScroll) {
            pendingScroll = false;
            scrollToChannel(channelId);
        }

        isFirstChannelQuery = false;//指示已经请求过播控一次了
        updateChooseState();
        updateBottomVisibility();
    }

    @Override
    public void onSQMReport(final MsaAccessRequest<? extends BaseRequest> baseRequestMsaAccessRequest,
                            final MsaAccessResponse<? extends BaseResponse> baseResponseMsaAccessResponse) {
        // Passes the request and response pair to the SQM reporter.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(baseRequestMsaAccessRequest, baseResponseMsaAccessResponse);
    }

    /**
     * show popupWindow with current channel's channelId
     */
    public void show(final String channelId, boolean isFromPlayer, boolean isClearChose) {
        DebugLog.debug(TAG, "channelId=" + channelId, "isFromPlayer=" + isFromPlayer, "isClearChose=" + isClearChose);

        // Used as the anchor for the first request and as the scroll target once it succeeds.
        this.channelId = channelId;

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // A touch left of or above the panel dismisses the popup. Returning false leaves
                // the event unconsumed.
                if (event.getRawX() < popupLayout.getLeft() || event.getRawY() < popupLayout.getTop()) {
                    dismiss();
                }
                return false;
            }
        });

        //播放器进入
        int popupWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        // From the player, the popup is a fixed-width panel on the right over a transparent
        // backdrop. Otherwise it is a full-width panel at the bottom whose height is popupHeight.
        if (isFromPlayer) {
            contentView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            popupLayout.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C201));
            titleView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            popupWidth = context.getResources().getDimensionPixelOffset(R.dimen.play_multiple_pop_width);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(popupWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            popupLayout.setLayoutParams(lp);
        } else {
            contentView.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C14));
            titleView.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C04));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, popupHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            popupLayout.setLayoutParams(lp);
        }
        // The last argument makes the window focusable.
        popupWindow = new PopupWindow(contentView, popupWidth, RelativeLayout.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setClippingEnabled(true);

        if (isFromPlayer) {
            popupWindow.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP, 0, 0);
        } else {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }

        // Resets the paging state. With playbillList empty, onPullDownToRefresh computes isForward
        // false and isInitialLoad true, so the first request is a number-mode load.
        pendingScroll = true;
        isForward = false;
        reachedEnd = false;
        playbillList.clear();
        adapter.notifyDataSetChanged();
        // Earlier choices carry over between shows unless isClearChose is set.
        if (isClearChose && !CollectionUtil.isEmpty(adapter.getChoseChannelPlaybills())) {
            DebugLog.debug(TAG, "Clear chose channels, size=" + adapter.getChoseChannelPlaybills().size());
            adapter.getChoseChannelPlaybills().clear();
            updateChooseState();
            updateBottomVisibility();
        }

        progressBar.setVisibility(View.VISIBLE);
        onPullDownToRefresh(channelListView);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        DebugLog.info(TAG, "onPullUpToRefresh()");

        // Pull-up always pages backward by id from the last loaded row.
        isForward = false;
        isInitialLoad = false;
        requestChannels();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        DebugLog.info(TAG, "onPullDownToRefresh()");
        //处于播控的首个频道时 重置频道id为已请求到的列表的第一个频道id
        if (reachedEnd) {
            if (!CollectionUtil.isEmpty(playbillList) && playbillList.get(0) != null &&
                playbillList.get(0).getChannelDetail() != null) {
                channelId = playbillList.get(0).getChannelDetail().getId();
            }
            playbillList.clear();
            channelListView.setPullLoadEnabled(true);
            reachedEnd = false;
        }
        isFirstChannelQuery = ChannelDetailTool.getInstance().isFirstChannel(channelId);
        // The query is forward only when rows are already loaded and channelId is not the first
        // channel. An empty list, or a start at the first channel, gives an initial number-mode
        // load. For example, with 20 rows loaded and a middle channel, the query goes forward from
        // the first row and prepends the results.
        isForward = !(CollectionUtil.isEmpty(playbillList) || isFirstChannelQuery);
        isInitialLoad = !isForward;
        requestChannels();
    }

    /**
     * Clears the list first when the query is not a refresh or when it started at the first
     * channel. Then it prepends or appends the page, and an empty page adds nothing.
     */
    private void updateChannelList(List<ChannelPlaybill> updateNodeList, boolean isRefresh, boolean addToEnd) {
        //非刷新或者起始频道为首个频道时,需要清空全部数据重新添加
        if (!isRefresh || isFirstChannelQuery) {
            playbillList.clear();
        }
        if (!CollectionUtil.isEmpty(updateNodeList)) {
            if (addToEnd) {
                playbillList.addAll(updateNodeList);
            } else {
                playbillList.addAll(0, updateNodeList);
            }
        }
    }

    private void scrollToChannel(final String currentPlayChannelId) {
        DebugLog.debug(TAG, "currentPlayChannelId=" + currentPlayChannelId);
        if (TextUtils.isEmpty(currentPlayChannelId)) {
            return;
        }
        // The loop does not stop early, so if an id appears more than once, the last matching row
        // is selected. If nothing matches, the list does not scroll.
        int position = -1;
        for (int i = 0; i < playbillList.size(); i++) {
            ChannelPlaybill channelPlayBill = playbillList.get(i);
            if (channelPlayBill.getChannelDetail() != null &&
                currentPlayChannelId.equals(channelPlayBill.getChannelDetail().getId())) {
                position = i;
            }
        }
        if (-1 < position) {
            channelListView.setSelection(position);
        }
    }

    /**
     * Receives the chosen channels sorted in ascending numeric id order.
     */
    public interface ChannelsChosenListener {

        void onChannelsChosen(final List<ChannelPlaybill> chosenChannelPlaybills);
    }

    /**
     * Orders channels by numeric id, so "23" comes before "105", which plain string order would
     * reverse. A null on the left goes after, and a null on the right goes before.
     */
    private class ChannelIdComparator implements Comparator<ChannelPlaybill> {

        @Override
        public int compare(ChannelPlaybill lhs, ChannelPlaybill rhs) {
            if (lhs == null) {
                return 1;
            }
            if (rhs == null || !(rhs instanceof ChannelPlaybill)) {
                return -1;
            }

            long lChannelId = OTTFormat.convertSimpleLong(lhs.getChannelDetail().getId());
            long rChannelId = OTTFormat.convertSimpleLong(rhs.getChannelDetail().getId());
            // An explicit three-way comparison avoids the overflow that subtracting two long ids
            // could cause.
            return lChannelId > rChannelId ? 1 : lChannelId < rChannelId ? -1 : 0;
        }
    }

}
