/*
 * Shows a hot-playbill ranking in a NoScrollGridView inside the inherited refreshScrollView.
 * readIntentExtras fills in the title, entrance, business type and content type. initView then
 * picks the mode from entrance: when entrance is empty the grid shows Playbill items through
 * PlaybillAdapter, and otherwise it shows PlaybillLite items through ProgramAdapter.
 * loadHotPlaybill runs on create and on pull-down. Results come back through the hot-playbill or
 * recommend-content callbacks, which fill the list for the active mode and advance offset. A tap
 * opens the item at the same position in that list through GroupNavigator.
 */
package com.huawei.ott.module.recommend.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryHotPlaybillRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.QueryHotPlaybillResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.listadapter.PlaybillAdapter;
import com.huawei.ott.listadapter.ProgramAdapter;
import com.huawei.ott.dynamic.action.GroupNavigator;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 热播排行榜页面
 */
public class HotPlayBillActivity extends PhoneRecmMoreBaseActivity implements
        PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
    private final static String TAG = HotPlayBillActivity.class
            .getSimpleName();

    private NoScrollGridView gridView;
    private String categoryName;
    private GroupNavigator clickHandler;
    /**
     * Two columns on phones and five on a pad; applied in initView.
     */
    private int columnCount = 2;
    private PlaybillAdapter playbillAdapter;
    /**
     * Backing list for PlaybillAdapter, used only when entrance is empty.
     */
    private List<Playbill> playbills = new ArrayList<Playbill>();
    private ProgramAdapter liteAdapter;
    /**
     * Backing list for ProgramAdapter, used when entrance is set.
     */
    private List<PlaybillLite> playbillLites = new ArrayList<PlaybillLite>();

    private void readIntentExtras() {
        categoryName = IntentMining
                .getStringExtra(getIntent(), "categoryName");
        // entrance, businessType and contentType are inherited fields; entrance picks the display
        // mode, and contentType picks how recommend content is flattened.
        entrance = IntentMining.getStringExtra(getIntent(),
                "entrance");
        businessType = IntentMining.getStringExtra(getIntent(),
                "businessType");
        contentType = IntentMining.getStringExtra(getIntent(),
                "contentType");
    }

    private void initView() {
        pageNavigate.setText(2, categoryName);
        gridView = (NoScrollGridView) contentLayout
                .findViewById(R.id.recommend_more_gridview);

        if (DeviceInfo.isPad()) {
            columnCount = 5;
        }
        gridView.setNumColumns(columnCount);

        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        gridView.setSelector(colorDrawable);// 去掉点击时的颜色阴影
        gridView.setCacheColorHint(Color.TRANSPARENT);
        refreshScrollView.setOnRefreshListener(this);
        // onItemClick uses the same empty-entrance test, which keeps tap positions matched to the
        // list the grid shows.
        if (TextUtils.isEmpty(entrance)) {
            playbillAdapter = new PlaybillAdapter(this, playbills);
            gridView.setAdapter(playbillAdapter);
        } else {
            liteAdapter = new ProgramAdapter(contentType, this, playbillLites);
            gridView.setAdapter(liteAdapter);
        }
        gridView.setOnItemClickListener(this);

        // Each result callback below, including the early-return paths, releases this dialog.
        LoadingDialog.showLoading(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        cancelAllTasks();
        DebugLog.info(TAG, "onPullUpToRefresh");
        // Cancels the inherited pending tasks, then reloads from offset 0.
        offset = 0;
        loadHotPlaybill();
        // Once this is true, each success callback clears its list before adding, so a refresh
        // replaces the grid instead of appending to it; no code here sets it back to false.
        isPageLoaded = true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initView();
        clickHandler = new GroupNavigator(this);
        // The first load starts from offset 0, and its result is added to the initially empty
        // list.
        offset = 0;
        loadHotPlaybill();
    }

    @Override
    public void onException(String taskId, Exception exception,
                            BaseRequest request, String foggingScope) {
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();
        // Both lists are cleared because either mode may be active, and only the adapters that
        // were created are notified.
        playbills.clear();
        playbillLites.clear();
        if (playbillAdapter != null) {
            playbillAdapter.notifyDataSetChanged();
        }
        if (liteAdapter != null) {
            liteAdapter.notifyDataSetChanged();
        }
        refreshScrollView.updateNoData(true, true, R.string.failed_to_load);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DebugLog.info(TAG, "view.getId()=" + view.getId() + " |position="
                + position + "|id=" + id);
        // 防止快速重复点击
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        // position indexes the list for the mode chosen in initView.
        if (TextUtils.isEmpty(entrance)) {
            Playbill playbill = playbills.get(position);
            clickHandler.openPlaybill(playbill);
        } else {
            PlaybillLite playbill = playbillLites.get(position);
            clickHandler.openPlaybillLite(playbill);
        }
    }

    @Override
    public void onQueryHotPlaybillFail(ErrorMessage errorMsg,
                                       QueryHotPlaybillResponse resp, QueryHotPlaybillRequest req, String taskId) {
        LoadingDialog.releaseLoading();
        ToastManager.showToast(errorMsg.getMessage());
        refreshScrollView.refreshComplete();
        refreshScrollView
                .updateNoData(true, false, R.string.message_try_again);
    }

    @Override
    public void onQueryHotPlaybillSuccess(QueryHotPlaybillResponse resp,
                                          QueryHotPlaybillRequest req, String taskId) {
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();

        List<Playbill> loadedPlaybills = resp.getPlaybills();
        // A null list leaves both the grid and the empty state untouched.
        if (loadedPlaybills == null) {
            return;
        }
        // offset counts the items received; for example, 0 plus 20 playbills gives 20, and a
        // pull-down resets it to 0 before requesting.
        offset += loadedPlaybills.size();
        if (isPageLoaded == true) {
            playbills.clear();
        }
        playbills.addAll(loadedPlaybills);

        refreshScrollView.updateNoData(playbills.isEmpty(), false,
                R.string.message_try_again);
        // playbillAdapter is null when entrance is set, so the notify is skipped in that mode.
        if (null != playbillAdapter) {
            playbillAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMsg,
                                            QueryRecommendContentResponse resp,
                                            QueryRecommendContentRequest req, String taskId) {
        LoadingDialog.releaseLoading();
        DebugLog.info(TAG, "onQueryRecommendContentFail");
        refreshScrollView.refreshComplete();
        playbillLites.clear();
        // liteAdapter is used without a null check, so this callback relies on entrance having
        // been set.
        liteAdapter.notifyDataSetChanged();
        refreshScrollView.updateNoData(true, true,
                R.string.message_try_again);
        ToastManager.showToast(errorMsg.getMessage());
    }

    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse resp,
                                               QueryRecommendContentRequest req, String taskId) {
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();

        List<RecmContents> recmContentses = resp.getRecmContents();

        // An empty response returns before anything is cleared, so the previous items stay in
        // playbillLites.
        if (CollectionUtil.isEmpty(recmContentses)) {
            DebugLog.error(TAG, "recmContents is invalid ");
            refreshScrollView.updateNoData(true, false,
                    R.string.message_try_again);
            return;
        }
        List<PlaybillLite> liteList = new ArrayList<PlaybillLite>();
        for (int i = 0; i < recmContentses.size(); i++) {
            RecmContents recmContents = recmContentses.get(i);
            if (recmContents != null) {
                List<ChannelPlaybill> channelPlaybillList = recmContents
                        .getRecommendChannelPlaybillList();
                // contentType must be non-null here. For CHANNEL, each recommended channel adds
                // its single PlaybillLite if it has one; otherwise each non-null channel playbill
                // adds its whole PlaybillLite list. Example: three channels where two carry a
                // PlaybillLite give two items.
                if (contentType.equals("CHANNEL")) {
                    List<Channel> channelList = recmContentses.get(i)
                            .getRecommendChannelList();
                    if (!CollectionUtil.isEmpty(channelList)) {
                        for (Channel channel : channelList) {
                            if (channel.getPlaybillLite() != null) {
                                liteList.add(channel.getPlaybillLite());
                            }
                        }
                    }
                } else {
                    if (!CollectionUtil.isEmpty(channelPlaybillList)) {
                        for (int j = 0; j < channelPlaybillList.size(); j++) {
                            if (channelPlaybillList.get(j) != null) {
                                List<PlaybillLite> playbillList = channelPlaybillList
                                        .get(j).getPlaybillLiteList();
                                if (!CollectionUtil.isEmpty(playbillList)) {
                                    liteList.addAll(playbillList);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (isPageLoaded == true) {
            playbillLites.clear();
        }
        if (!CollectionUtil.isEmpty(liteList)) {
            // offset grows by the number of items in this response.
            offset += liteList.size();
            playbillLites.addAll(liteList);
        }
        refreshScrollView.updateNoData(playbillLites.isEmpty(), false,
                R.string.message_try_again);
        liteAdapter.notifyDataSetChanged();
    }

    /**
     * Pull-up starts no request on this page.
     */
    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
    }
}
