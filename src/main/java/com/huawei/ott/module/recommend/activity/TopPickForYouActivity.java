/*
 * Activity listing recommendations from a single more-recommend query; pull-to-refresh repeats
 * that query. onCreate reads the title from the intent, builds the list around recommendList,
 * shows a loading dialog and starts the query. On success the list is cleared and refilled from
 * three response groups in a fixed order, each item renamed for its group, and the adapter is
 * notified. On failure or exception the dialog is released and the empty state is updated. onClick
 * opens PhoneRecmMoreActivity with the top-picks entrance.
 */
package com.huawei.ott.module.recommend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.listview.NoScrollListView;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.gw.control.QueryMoreRecommendControl;
import com.huawei.ott.model.gw.node.ContentRecommend;
import com.huawei.ott.model.gw.response.QueryMoreRecommendResponse;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.listadapter.RecommendAdapter;
import com.huawei.ott.navigation.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class TopPickForYouActivity extends BaseActivity implements QueryMoreRecommendControl.Callback,
        PullToRefreshBase.OnRefreshListener, PageNavigateListener, View.OnClickListener {
    private static String TAG = TopPickForYouActivity.class.getSimpleName();
    private PullToRefreshScrollView refreshScrollView;
    private PageNavigate pageNavigate;
    protected LinearLayout contentLayout;
    private NoScrollListView listView;
    private RecommendAdapter adapter;
    private QueryMoreRecommendControl recommendControl;
    /**
     * The adapter is built on this instance, which is never reassigned; results are cleared and
     * refilled in place.
     */
    private List<ContentRecommend> recommendList = new ArrayList<ContentRecommend>();
    private MyScrollView scrollView;
    private String titleBarName;
    /**
     * Recorded in onCreate after the first query is issued and passed on when a click opens the
     * subject page.
     */
    private long startTime;

    private View createContentView() {
        scrollView = refreshScrollView.getRefreshableView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                             FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        View view = getLayoutInflater().inflate(R.layout.pickforyou_layout, null);
        scrollView.addView(view);
        return view;
    }

    /***
     * load the more-recommend data
     */
    private void loadMoreRecommend() {
        if (null == recommendControl) {
            recommendControl = new QueryMoreRecommendControl(this);
        }
        recommendControl.queryMoreRecommend();
    }

    /**
     * Null or empty input adds nothing. Each item's name is overwritten before it is appended:
     * top-picks items all get the same localized title, and the other groups get a title formatted
     * from recmType and the item's own name.
     */
    private void appendRecommendItems(List<ContentRecommend> recommends, String recmType) {
        if (null != recommends && 0 < recommends.size()) {
            for (int i = 0; i < recommends.size(); i++) {
                ContentRecommend contentRecommend = recommends.get(i);
                String contentName = contentRecommend.getContentName();
                if ("VOD_Top_Picks_For_You".equals(recmType)) {
                    contentName = StringResolver.getInstance().getString(getResources(), R.string.top_picks_for_you);
                } else {
                    contentName = NavigationHelper.formatRecommendTitle(recmType, contentName);
                }
                contentRecommend.setContentName(contentName);
            }
            recommendList.addAll(recommends);
        }

    }

    private void initListener() {
        refreshScrollView.setOnRefreshListener(this);
        pageNavigate.setNavigationViewOnClickListener(this);
    }

    private void initView() {
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pick_pulltorefreshscrollview);
        pageNavigate = (PageNavigate) findViewById(R.id.pick_titlebar);
        pageNavigate.setText(2, titleBarName);
        contentLayout = (LinearLayout) createContentView();
        listView = (NoScrollListView) contentLayout.findViewById(R.id.listview_more_recm);
        // The adapter starts empty; data arrives only through onQueryMoreRecommendSuccess.
        adapter = new RecommendAdapter(this, recommendList);
        listView.setAdapter(adapter);
    }

    /***
     * cancel all the task
     */
    protected void cancelTask() {
        if (null != recommendControl) {
            recommendControl.cancelTask();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadMoreRecommend();
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        // Repeated fast clicks are dropped so only one subject page is opened.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        NavigationHelper.startSubjectActivity(TopPickForYouActivity.this, PhoneRecmMoreActivity.class, titleBarName,
                null, "VOD_Top_Picks_For_You", null, true, startTime, null);
    }

    @Override
    public void onClickNavigationView(View view) {
        if (view.getId() == PageNavigateIds.leftImageRes) {
            finish();
            // Cancels the pending query after finishing, so a late response is not applied to the
            // closing page.
            cancelTask();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.debug(TAG, "onViewCreated()");
        setContentView(R.layout.activity_toppick);
        titleBarName = IntentMining.getStringExtra(getIntent(), "title_bar_name");
        initView();
        // Listeners are attached after initView because they need the views it looks up. The
        // loading dialog shown next is released by each result callback.
        initListener();
        LoadingDialog.showLoading(this);
        loadMoreRecommend();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onException(String requestId, Exception exception, BaseRequest request, String queryContentBySubject) {
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();
        // The empty state depends on the current list, so results from an earlier load remain
        // visible after an error.
        refreshScrollView.updateNoData(recommendList.isEmpty(), true, R.string.failed_to_load);
    }

    @Override
    public void onFastDoubleClick() {
    	
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        
    }

    @Override
    public void onQueryMoreRecommendFail() {
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();
        refreshScrollView.updateNoData(recommendList.isEmpty(), true, R.string.message_try_again);
    }

    @Override
    public void onQueryMoreRecommendSuccess(QueryMoreRecommendResponse response) {
        LoadingDialog.resetAndDismiss();
        refreshScrollView.refreshComplete();
        // Clearing first makes every refresh replace the list rather than grow it. The groups are
        // appended as top picks, then more like, then because you like; for example, 2, 3 and 0
        // items give 5 rows in that order.
        recommendList.clear();
        appendRecommendItems(response.getTopPicksForYou(), "VOD_Top_Picks_For_You");
        appendRecommendItems(response.getMoreLike(), "VOD_More_Like");
        appendRecommendItems(response.getYouLike(), "VOD_Because_You_Like");
        adapter.notifyDataSetChanged();
        // The no-data view shows only when all three groups were null or empty.
        refreshScrollView.updateNoData(recommendList.isEmpty(), false, R.string.message_try_again);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        // report the SQM here.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
}
