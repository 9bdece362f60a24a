/*
 * Shows recommended VODs in a grid: onCreate reads the intent extras, sets up the grid (three
 * columns, six on a pad) with a loading dialog, and calls loadRecommend with offset 0. The answer
 * arrives through one of the query callbacks; successes hand a VOD list to addVodList, which fills
 * vodList behind the VodAdapter, while failures and exceptions empty it and show a no-data state.
 * Pull to refresh cancels running tasks, restarts at offset 0 and sets isPageLoaded so addVodList
 * replaces instead of appending. Tapping a poster opens the detail screen and records a
 * view-detail and a page-switch event.
 */
package com.huawei.ott.module.recommend.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendVODListRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendVODListResponse;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.listadapter.VodAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Recommend more activity
 */
public class PhoneRecmMoreActivity extends PhoneRecmMoreBaseActivity implements QueryRecommendContentControl.Callback,
        PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Log tag and page-from name in the page-switch record.
     */
    private static final String TAG = PhoneRecmMoreActivity.class.getSimpleName();

    /**
     * Replaced by the "categoryName" extra and shown as the title text in initViews.
     */
    private String categoryName = "";

    /**
     * Set in onCreate; the page-switch record on a poster tap reports (now - startTime) / 1000,
     * e.g. 12,500 ms as "12".
     */
    private long startTime;

    /** The recommendation action id of the last answer, handed on to the detail page. */
    private String contentCategory;

    /**
     * Passed to the VodAdapter in initViews and afterwards only changed in place by clear and
     * addAll, each followed by notifyDataSetChanged; onItemClick indexes it by grid position.
     */
    private List<VOD> vodList = new ArrayList<VOD>();

    private NoScrollGridView recommendGridView;

    private VodAdapter adapter;

    /**
     * Three on phones, raised to six in initViews when DeviceInfo.isPad() is true.
     */
    int columnCount = 3;

    /**
     * Must run after readIntentExtras, since the title uses categoryName; it ends by showing the
     * loading dialog, which each query callback and onException release.
     */
    private void initViews() {
        recommendGridView = (NoScrollGridView) contentLayout.findViewById(R.id.recommend_more_gridview);
        if(DeviceInfo.isPad()) {
            columnCount = 6;
        }
        recommendGridView.setNumColumns(columnCount);

        // Colour 0 is fully transparent, so the selector draws no highlight on pressed items.
        ColorDrawable color = new ColorDrawable(0);
        recommendGridView.setSelector(color);
        recommendGridView.setCacheColorHint(0); // Prevent color flash

        recommendGridView.setVerticalScrollBarEnabled(false);

        refreshScrollView.setOnRefreshListener(this);

        recommendGridView.setOnItemClickListener(this);
        adapter = new VodAdapter(this, vodList);
        recommendGridView.setAdapter(adapter);

        pageNavigate.setText(2, categoryName);

        LoadingDialog.showLoading(PhoneRecmMoreActivity.this);

    }

    /**
     * The "subjectID2" extra goes into programName, which onItemClick later sends to the detail
     * page under "subjectId"; the "subjectID" extra goes into subjectId.
     */
    private void readIntentExtras() {
        this.categoryName = IntentMining.getStringExtra(this.getIntent(), "categoryName");
        this.isVideoShopMode = IntentMining.getBooleanExtra(getIntent(), "RecmType", false);
        this.contentId = IntentMining.getStringExtra(this.getIntent(),
                "contentID");
        this.entrance = IntentMining.getStringExtra(getIntent(), "entrance");
        this.subjectId = IntentMining.getStringExtra(getIntent(), "subjectID");
        this.programName = IntentMining.getStringExtra(this.getIntent(), "subjectID2");
    }

    /**
     * Null or empty input only shows the retry message and leaves the current items in place.
     * Otherwise old items are dropped only when isPageLoaded is set: with 10 shown and 8 arriving,
     * a refresh leaves 8, while without the flag the grid would hold 18.
     */
    private void addVodList(List<VOD> vList) {
        if (vList == null || vList.isEmpty()) {
            refreshScrollView.updateNoData(true, false, R.string.message_try_again);
        }else{
            refreshScrollView.updateNoData(false, false, 0);
            if (isPageLoaded) {
                vodList.clear();
            }
            DebugLog.info(TAG,"vodList.size():"+vodList.size());
            vodList.addAll(vList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Running tasks are cancelled and offset reset before the first page is requested again;
     * isPageLoaded is set so addVodList replaces rather than appends.
     */
    @Override
    public void onRefresh(PullToRefreshBase view) {
        DebugLog.info(TAG, "onRefresh()");
        this.cancelAllTasks();
        offset = 0;
        loadRecommend(); // Refresh the first page
        isPageLoaded = true;
    }

    /**
     * cancelAllTasks and finish run after super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        DebugLog.info(TAG, "onBackPressed");
        super.onBackPressed();
        this.cancelAllTasks();
        this.finish();
    }

    /**
     * Extras are read before initViews, and offset is zeroed and startTime taken before the first
     * loadRecommend call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        this.readIntentExtras();
        initViews();

        offset = 0;
        startTime = System.currentTimeMillis();
        loadRecommend(); // Load the first page data when first created.
    }

    /**
     * Unlike an empty answer, an exception clears the grid and shows the failed-to-load message.
     */
    @Override
    public void onException(String operationName, Exception e, BaseRequest request, String extraData) {
        LoadingDialog.releaseLoading();
        DebugLog.info(TAG, "onException ()");
        refreshScrollView.refreshComplete();
        vodList.clear();
        adapter.notifyDataSetChanged();
        refreshScrollView.updateNoData(true, true, R.string.failed_to_load);
    }

    /**
     * Fast repeat taps and null entries are ignored; the tapped position indexes vodList directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        VOD vod = vodList.get(postion);
        if (vod == null) {
            DebugLog.debug(TAG, "vod==NULL");
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(this, VodHelper.getDetailActivityName());
        intent.putExtra("VODId", vod.getId());
        if (!TextUtils.isEmpty(vod.getCpId())) {
            intent.putExtra("cpId", vod.getCpId());
        }
        if (!TextUtils.isEmpty(programName)) {
            intent.putExtra("subjectId", programName);
        }
        intent.putExtra("entrance", entrance);
        // contentCategory is only set by onQueryRecommendContentSuccess, so after a VOD-list
        // answer this is null or the value from an earlier content answer.
        intent.putExtra("recmActionID", contentCategory);
        startActivityForResult(intent, 222);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());

        // UBD: 点击海报上报观看详情页
        ViewDetail detail = new ViewDetail();
        detail.setContentCode(vod.getId());
        detail.setBusinessType("1");
        detail.setSource("3");
        if (!TextUtils.isEmpty(entrance)) {
            detail.setEntrance(entrance);
            detail.setRecmActionId(contentCategory);
        }

        MsaUBD.getInstance().recordBehavior(detail);

        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(VodHelper.getDetailActivityName());
        switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000L);// 转成秒
        MsaUBD.getInstance().recordBehavior(switchPage);

        DebugLog.info(TAG, "startToVodDetailActivity");

    }

    /**
     * Empty, so pulling up loads no further pages.
     */
    @Override
    public void onLoadMore(PullToRefreshBase view) {

    }

    /**
     * Clears the grid, shows the retry message and toasts the message carried by errorMessage.
     */
    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMessage,
            QueryRecommendContentResponse response, QueryRecommendContentRequest request,
            String extraData) {
        LoadingDialog.releaseLoading();

        DebugLog.info(TAG, "onQueryRecommendContentFail");
        refreshScrollView.refreshComplete();
        vodList.clear();
        adapter.notifyDataSetChanged();
        refreshScrollView.updateNoData(true, true, R.string.message_try_again);
        ToastManager.showToast(errorMessage.getMessage());
    }

    /**
     * Only the first RecmContents entry is used; the response's action id is kept for the detail
     * page before the VOD list goes to addVodList.
     */
    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse response,
            QueryRecommendContentRequest request, String extraData) {
        LoadingDialog.releaseLoading();

        refreshScrollView.refreshComplete();
        List<RecmContents> recmContentsList = response.getRecmContents();
        if (CollectionUtil.isEmpty(recmContentsList)) {
            DebugLog.error(TAG, "recmContents is invalid ");
            refreshScrollView.updateNoData(true, false, R.string.message_try_again);
        } else {
            DebugLog.info(TAG, "recmContents size " + recmContentsList.size());
            contentCategory = response.getRecmActionId();
            RecmContents recmContents = recmContentsList.get(0);
            // Local list shadowing the field; if the first entry is null it stays empty and
            // addVodList shows the retry message.
            List<VOD> vodList = new ArrayList<VOD>();
            if (recmContents != null) {
                vodList = recmContents.getRecommendVODList();

            }
            addVodList(vodList);
        }
    }

    @Override
    public void onQueryRecommendVODListFail(ErrorMessage errorMessage,
            QueryRecommendVODListResponse response, QueryRecommendVODListRequest request,
            String extraData) {
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();
        vodList.clear();
        adapter.notifyDataSetChanged();
        refreshScrollView.updateNoData(true, true, R.string.message_try_again);
        ToastManager.showToast(errorMessage.getMessage());

    }

    /**
     * The empty check here and the one in addVodList give the same result, so an empty list leaves
     * the current items and shows the retry message.
     */
    @Override
    public void onQueryRecommendVODListSuccess(QueryRecommendVODListResponse response,
            QueryRecommendVODListRequest request, String extraData) {
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();
        
        List<VOD> vodList = response.getVODList();
        if (vodList == null || vodList.isEmpty()) {
            DebugLog.error(TAG, "recmContents is invalid ");
            refreshScrollView.updateNoData(true, false, R.string.message_try_again);
        } else {
            DebugLog.info(TAG, "responseVOD size is " + vodList.size());
            addVodList(vodList);
        }
    }

    /**
     * Forwards each saved request and response pair to the SqmMiddle singleton.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> savedRequest,
            MsaAccessResponse<? extends BaseResponse> savedResponse) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(savedRequest,
                savedResponse);

    }
}
