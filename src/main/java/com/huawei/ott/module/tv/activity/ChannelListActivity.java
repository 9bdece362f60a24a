/*
 * Shows the live channels of one category as a paged list of channel playbills, filled by
 * pull-down refresh and pull-up load-more. onCreate picks the category, builds the adapter, binds
 * listeners and starts a pull refresh; the refresh and load-more handlers call queryChannelList,
 * and the answer arrives in onQueryPlaybillListSuccess or onQueryPlaybillListFail. channelOffset,
 * channelListKey, pageSize, channelId and playbillControl are inherited state shared by these
 * handlers; channelOffset counts the channels loaded so far for the current category. Every
 * success, failure and exception path stops both refresh indicators so the list never stays in a
 * loading state.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.tvguide.adapter.ChannelListAdapter;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.Collections;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * <p>
 * 直播频道列表
 * </p>
 * 
 * 展示ListView，需要上拉下拉刷新
 *
 */
public class ChannelListActivity extends BaseChannelListActivity implements QueryPlaybillListStcPropsControl.Callback,
        PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener,
        TvCategoryPopupWindow.OnCategorySelectedListener,
        PageNavigateListener {
    
    private static final String TAG = ChannelListActivity.class.getSimpleName();

    @BindView(R.id.listView_channelList)
    PullToRefreshListView channelPullToRefreshListView;

    private ChannelListAdapter adapter;

    /**
     * Set in onCreate and used in onItemClick to compute how long the page was shown before
     * switching.
     */
    protected long startTime;

    /**
     * Takes the "CategoryId" extra only when it is non-empty; a missing or empty extra keeps the
     * inherited channelListKey. It must run before initView, because the adapter is built with
     * that id.
     */
    private void readCategoryId() {
        String categoryId = IntentMining.getStringExtra(getIntent(), "CategoryId");
        if(!TextUtils.isEmpty(categoryId)) {
            channelListKey = categoryId;
        }
    }

    private void bindListeners() {
        channelPullToRefreshListView.setOnRefreshListener(this);
        channelPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pageNavigate.setNavigationViewOnClickListener(this);
    }
    private void initView() {
        // Preload threshold is 40% of pageSize, truncated by the cast: if pageSize were 20 it is
        // 8, and if it were 5 it is 2.
        channelPullToRefreshListView.setPreLoadItemNum((int) (0.4 * pageSize));
        // The adapter is created here with the category id that readCategoryId may have set, so
        // later callbacks can rely on it being non-null.
        channelPullToRefreshListView.getRefreshableView().setAdapter(adapter = new ChannelListAdapter(this, channelListKey));
        initView3();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        DebugLog.debug(TAG, "onPullDownToRefresh()");
        // Resetting the offset makes this a first-page request; onQueryPlaybillListSuccess then
        // adds each page's size back onto it.
        channelOffset = 0;
        playbillControl.addUrlParam("SID", "queryPlaybillListStcProps9");
        queryChannelList(NTPTime.queryNtpTime(), null, channelOffset, 1, true, true, null);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        DebugLog.debug(TAG, "onPullUpToRefresh()");
        playbillControl.addUrlParam("SID", "queryPlaybillListStcProps9");
        // Unlike onRefresh, the offset is kept, so the request starts right after the channels
        // already added to channelOffset by earlier successes.
        queryChannelList(NTPTime.queryNtpTime(), null, channelOffset, 1, true, true, null);
    }
    @Override
    protected void onChannelListEmpty() {
        super.onChannelListEmpty();
        // Both the pull-down and pull-up indicators are stopped, since either one may have started
        // the request.
        channelPullToRefreshListView.refreshComplete();
        channelPullToRefreshListView.onPullUpRefreshComplete();
    }


    @Override
    public void refreshFavorites(List<String> addIds) {
        // Drops the channels with the given ids from the adapter and redraws the list at once.
        adapter.removeChannels(addIds);
        adapter.notifyDataSetChanged();
    }

    @Override
    public ChannelPlaybill getPlaybill(String channelId) {
        // The lookup runs only over what the adapter currently holds, so a channel not loaded yet
        // is not found here.
        return adapter.findPlaybillByChannelId(channelId);
    }

    @Override
    public void onBackPressed() {
        DebugLog.info(TAG, "onBackPressed");
        finish();
    }

    @Override
    public void onClickNavigationView(View v) {
        DebugLog.debug(TAG, "onClickNavigationView(), view: " + v.toString());
        // The left image closes the page; the expand text or centre image opens the category popup
        // under the navigation bar, and a pick returns through onCategorySelected.
        if(PageNavigateIds.leftImageRes == v.getId()) {
            finish();
        } else if(R.id.page_navigate_title_expand_txt == v.getId() || PageNavigateIds.centerImageRes == v.getId()) {
            categoryPopup.showAsDropDown(pageNavigate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        // Order matters: the category id must be read before initView builds the adapter, and the
        // first pull refresh starts only after the adapter and refresh listener exist.
        startTime = System.currentTimeMillis();
        readCategoryId();
        initView();
        bindListeners();
        channelPullToRefreshListView.doPullRefreshing(true, 0L);
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId) {
        super.onException(exceptionId, e, request, taskId);
        // The failure text only appears when nothing has been loaded; already shown channels stay
        // visible.
        channelPullToRefreshListView.updateNoData(adapter.isEmpty(), true, R.string.search_result_failed);
        channelPullToRefreshListView.refreshComplete();
        channelPullToRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onFastDoubleClick() {
        // A fast double click scrolls the list back to the first row.
        channelPullToRefreshListView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.info(TAG, "view.getId()="+view.getId()+" |position="+position+"|id="+id);
        // Rapid repeated taps and rows without channel detail do nothing but log; otherwise the
        // detail page gets the channel id, this page's channelId as subjectId and the 360 VR flag.
        if (!DealSecondClickUtil.isFastDoubleClick() && adapter.getItem(position).getChannelDetail() != null) {
            Intent intent = new Intent(this, ChannelDetailActivity.class);
            intent.putExtra("ChannelId", adapter.getItem(position).getChannelDetail().getId());
            intent.putExtra("subjectId", channelId);
            intent.putExtra("isPlayVR", ChannelDetailMining.is360VR(adapter.getItem(position).getChannelDetail()));
            startActivity(intent);
            String toPage = ChannelDetailActivity.class.getSimpleName();
            SwitchPage switchPage = new SwitchPage();
            switchPage.setPageFrom(TAG);
            switchPage.setPageTo(toPage);
            // Integer division gives whole seconds since onCreate, e.g. 12,500 ms becomes "12".
            switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000L);
            MsaUBD.getInstance().recordBehavior(switchPage);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ChannelDetailActivity.class.getName());
        } else {
            DebugLog.info(TAG, "view.getId()="+adapter.getItem(position).getChannelDetail());
        }
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMsg, QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String result) {

        // A toast is shown only when the list reports isLoadAtBottom; an empty list gets the
        // failure text instead.
        if(channelPullToRefreshListView.isLoadAtBottom()) {
            ToastManager.showToast(errorMsg.getMessage());
        }

        if(adapter.isEmpty()) {
            channelPullToRefreshListView.updateNoData(adapter.isEmpty(), true, R.string.search_result_failed);
        }
        channelPullToRefreshListView.refreshComplete();
        channelPullToRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryPlaybillListSuccess");

        // A response is dropped only when its taskId is "-1" and differs from playbillTaskId; the
        // indicators are still stopped so the list does not hang.
        if(!playbillTaskId.equals(taskId) && "-1".equals(taskId)){
            channelPullToRefreshListView.refreshComplete();
            channelPullToRefreshListView.onPullUpRefreshComplete();
            return;
        }

        // -1 marks a response with no playbills, which leaves channelOffset unchanged.
        int thisQuestDataNum = -1;
        if (!CollectionUtil.isEmpty(response.getChannelPlaybills())) {
            thisQuestDataNum = response.getChannelPlaybills().size();
            channelOffset += thisQuestDataNum;
            DebugLog.info(TAG,"onQueryPlaybillListSuccess,size ="+response.getChannelPlaybills().size() );
        }

        // Load-more stays on while fewer channels than the total are loaded and the last page was
        // empty or full. Example with pageSize 20 and total 50: pages of 20 and 20 give offsets 20
        // and 40, so it stays on; a third page of 10 gives 50, not below 50, so it turns off. A
        // short page such as 15 at offset 35 also turns it off.
        if(channelOffset < OTTFormat.convertInt(response.getTotal())
                && (thisQuestDataNum <= 0 || thisQuestDataNum >= pageSize)) {
            DebugLog.info(TAG, "offset = " + channelOffset + " , total count = " + response.getTotal());
            channelPullToRefreshListView.setPullLoadEnabled(true);
        } else {
            channelPullToRefreshListView.setPullLoadEnabled(false);
        }
        // The flag is false only for a request whose "offset" extend parameter is "0", so a first
        // page is told apart from later pages.
        adapter.updateChannelPlaybills(response.getChannelPlaybills(), !"0".equals(request.getQueryChannel().getExtendsParam("offset")));
        // The no-data view follows the adapter after the update, using the retry message rather
        // than the failure text.
        channelPullToRefreshListView.updateNoData(adapter.isEmpty(), false, R.string.message_try_again);
        channelPullToRefreshListView.refreshComplete();
        channelPullToRefreshListView.onPullUpRefreshComplete();

        // Redraw runs last, after the adapter data and list state are both updated.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest, MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {
        // Forwards each request and response pair to the SQM reporter.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest, msaAccessResponse);
    }

    @Override
    public void refreshData(Intent intent) {
        DebugLog.info(TAG, "refreshData()");
        channelPullToRefreshListView.doPullRefreshing(true, 0L);
    }

    @Override
    public void onCategorySelected(String categoryId, String categoryName) {
        DebugLog.debug(TAG, "onSelected(), categoryId: " + categoryId + ", categoryName: " + categoryName);
        // Switching category resets the key, the offset and the title, then empties and redraws
        // the adapter before a new pull refresh, so channels from the old category never mix with
        // the new ones.
        channelListKey = categoryId;
        channelOffset = 0;
        pageNavigate.setText(2, categoryName);
        adapter.setClientType(categoryId);
        channelPullToRefreshListView.hideFooterLoading();
        adapter.updateChannelPlaybills(Collections.<ChannelPlaybill>emptyList(),false);
        adapter.notifyDataSetChanged();
        channelPullToRefreshListView.doPullRefreshing(true, 0L);
    }

    @Override
    public void refreshPlaybills(List<String> addIds, boolean isPulldown) {
        // Only redraws the list; both arguments are ignored.
        adapter.notifyDataSetChanged();
    }
}
