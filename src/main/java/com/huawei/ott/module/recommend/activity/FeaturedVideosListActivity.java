/*
 * Shows one subject's featured content as a pull-to-refresh list, fetched in two network steps.
 * onCreate builds the views, then loadSubjectVideos reads the subject from the intent and asks for
 * its child subjects five at a time. Pull-down repeats that request from offset zero, and pull-up
 * asks for the next five. When the child subjects arrive, one batch query fetches up to ten VODs
 * for each child, and the result is added to FeaturedAdapter. The task id of the child-subject
 * query is kept in pendingTaskId, so the batch result can be matched to a refresh or a load-more;
 * that match decides whether the list is cleared and how offset moves.
 */
package com.huawei.ott.module.recommend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.model.vsp.control.BatchQueryVODListBySubjectControl;
import com.huawei.ott.model.vsp.control.QueryVODSubjectListControl;
import com.huawei.ott.model.vsp.node.QueryVODListBySubjectCondition;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.SubjectVODList;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.BatchQueryVODListBySubjectRequest;
import com.huawei.ott.model.vsp.request.QueryVODSubjectListRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.BatchQueryVODListBySubjectResponse;
import com.huawei.ott.model.vsp.response.QueryVODSubjectListResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.listadapter.FeaturedAdapter;
import com.huawei.ott.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 推荐页——精选视频列表页面，可下拉刷新、上拉加载。
 */
public class FeaturedVideosListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener, PageNavigateListener,
        QueryVODSubjectListControl.Callback,
        BatchQueryVODListBySubjectControl.Callback {

    /**
     * Used both as the log tag and as the page name sent with the subject-list request.
     */
    private static final String TAG = FeaturedVideosListActivity.class
            .getSimpleName();
    private PullToRefreshListView refreshListView;
    private PageNavigate pageNavigate;
    private FeaturedAdapter adapter;
    private QueryVODSubjectListControl subjectListControl;
    private BatchQueryVODListBySubjectControl batchQueryControl;
    /**
     * Task ids returned by the latest first-load or pull-down query and by the latest pull-up
     * query; they are compared with pendingTaskId when a batch result arrives, to choose between
     * replacing the list and appending to it.
     */
    private String refreshTaskId, loadMoreTaskId;
    /**
     * Task id of the subject-list query whose children went into the latest batch request; the
     * batch callback's own task id is not used.
     */
    private String pendingTaskId;
    /**
     * One request object is reused by the first load, pull-down and pull-up, which change only its
     * offset and page name; it is created in loadSubjectVideos, so the refresh listeners need it
     * to exist first.
     */
    private QueryVODSubjectListRequest subjectListRequest;
    private Subject subject;
    /**
     * Child-subject total from the last subject-list response; once the adapter holds at least
     * this many items, pull-up loading is turned off.
     */
    private int totalCount = 0;
    /**
     * Offset of the last page of child subjects that loaded successfully; it moves only in the
     * batch success callback, so a failed pull-up leaves it unchanged and a retry asks for the
     * same page again.
     */
    private int offset = 0;

    /**
     * 读取subject，并查询其下的专题列表
     */
    private void loadSubjectVideos() {
        // The intent extra must parse into a Subject, because its name and id are read right away.
        String subjectJson = IntentMining.getStringExtra(getIntent(),
                "SUBJECT_JSON_KEY");
        subject = JsonParse.toObject(Subject.class, subjectJson);

        pageNavigate.setText(2,
                StringUtils.capitalize(subject.getName()));
        pageNavigate.setSeparateLineVisibility(View.GONE);

        // The controls are created only once, so a second call reuses them with this activity as
        // their callback.
        if (subjectListControl == null) {
            subjectListControl = new QueryVODSubjectListControl(this);
        }
        if (batchQueryControl == null) {
            batchQueryControl = new BatchQueryVODListBySubjectControl(this);
        }

        LoadingDialog.showLoading(this);
        // First page: offset 0, five child subjects. The task id is stored as refreshTaskId, so
        // the first batch result is handled like a pull-down: the adapter is cleared and pull-up
        // is enabled.
        subjectListRequest = new QueryVODSubjectListRequest();
        offset = 0;
        subjectListRequest.setOffset(String.valueOf(offset));
        subjectListRequest.setSubjectId(subject.getId());
        subjectListRequest.setCount(String.valueOf(5));
        subjectListRequest.setPageName(TAG);
        refreshTaskId = subjectListControl
                .queryVODSubjectList(subjectListRequest);
    }

    private void initListener() {
        refreshListView.setOnRefreshListener(this);
        pageNavigate.setNavigationViewOnClickListener(this);
    }

    private void initView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.feature_listview);
        pageNavigate = (PageNavigate) findViewById(R.id.featurelist_titlebar);
        adapter = new FeaturedAdapter(this);

        ListView listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);

    }

    /**
     * 取消队列中的网络请求任务
     */
    protected void cancelTasks() {
        subjectListControl.cancelAllTask();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Only the request's offset is reset here; the offset field goes back to 0 when the
        // matching batch result succeeds.
        subjectListRequest.setOffset(String.valueOf(0));
        subjectListRequest.setPageName("FeaturedVideosListActivity");
        refreshTaskId = subjectListControl
                .queryVODSubjectList(subjectListRequest);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        // 上拉加载
        subjectListRequest.setOffset(String.valueOf(offset + 5));
        subjectListRequest.setPageName(TAG);
        loadMoreTaskId = subjectListControl
                .queryVODSubjectList(subjectListRequest);
    }

    @Override
    public void onBatchQueryVODListBySubjectFail(ErrorMessage errorMsg,
                                                 BatchQueryVODListBySubjectResponse resp,
                                                 BatchQueryVODListBySubjectRequest req, String taskId) {
        LoadingDialog.releaseLoading();
        refreshListView.refreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // The adapter is not cleared, so items from earlier pages stay in it; adapter.isEmpty()
        // decides the empty state.
        refreshListView.updateNoData(adapter.isEmpty(), true,
                R.string.failed_to_load);
        ToastManager.showToast(errorMsg.getMessage());
    }

    @Override
    public void onBatchQueryVODListBySubjectSuccess(
            BatchQueryVODListBySubjectResponse resp,
            BatchQueryVODListBySubjectRequest req, String taskId) {
        LoadingDialog.releaseLoading();
        refreshListView.refreshComplete();
        refreshListView.onPullUpRefreshComplete();

        List<SubjectVODList> subjectLists = resp.getSubjectVODLists();
        if (!CollectionUtil.isEmpty(subjectLists)) {
            // Matches the batch result to the query that started it. A pull-down replaces the list
            // and resets offset, and a pull-up moves offset forward by one page of five. If
            // neither id matches, the data is appended and offset stays where it is.
            if (refreshTaskId != null && refreshTaskId.equals(pendingTaskId)) {
                adapter.clear();
                offset = 0;
                refreshListView.setPullLoadEnabled(true);
            } else if (loadMoreTaskId != null && loadMoreTaskId.equals(pendingTaskId)) {
                offset = offset + 5;
            }
            adapter.addData(subjectLists);
            // Example: with totalCount 12, reaching 12 or more items disables pull-up; a later
            // successful pull-down turns it back on.
            if (adapter.getCount() >= totalCount) {
                DebugLog.info(TAG, "setPullLoadEnabled is false.");
                refreshListView.setPullLoadEnabled(false);
            }
            refreshListView.updateNoData(false, false, 0);
        } else {
            // An empty batch result leaves both the adapter and offset as they are.
            refreshListView.updateNoData(adapter.isEmpty(), false,
                    R.string.message_try_again);
        }
    }

    @Override
    public void onClickNavigationView(View view) {
        if (view.getId() == PageNavigateIds.leftImageRes) {
            // Only the left navigation image is handled: the page closes and its queued
            // subject-list queries are cancelled.
            finish();
            cancelTasks();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.debug(TAG, "onViewCreated()");
        setContentView(R.layout.activity_featuredvideo_list);
        // Order matters: the views must exist before loadSubjectVideos sets the title, and the
        // request it creates must exist before the refresh listeners can fire.
        initView();
        loadSubjectVideos();
        initListener();
    }

    @Override
    public void onException(String taskId, Exception exception,
                            BaseRequest request, String foggingScope) {
        LoadingDialog.releaseLoading();
        refreshListView.updateNoData(adapter.isEmpty(), true,
                R.string.failed_to_load);
        refreshListView.refreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onQueryVODSubjectListFail(ErrorMessage errorMsg,
                                          QueryVODSubjectListResponse resp,
                                          QueryVODSubjectListRequest req, String taskId) {
        LoadingDialog.releaseLoading();
        refreshListView.refreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.updateNoData(adapter.isEmpty(), false,
                R.string.failed_to_load);
        ToastManager.showToast(errorMsg.getMessage());
    }

    @Override
    public void onQueryVODSubjectListSuccess(QueryVODSubjectListResponse resp,
                                             QueryVODSubjectListRequest req, String taskId) {
        // Stored before the batch is sent, so the batch success callback can compare the adapter
        // size against it.
        totalCount = OTTFormat.convertInt(resp.getCountTotal());

        List<QueryVODListBySubjectCondition> vodListBySubjectConditions = new ArrayList<QueryVODListBySubjectCondition>();

        if (!CollectionUtil.isEmpty(resp.getSubjectList())) {
            for (int i = 0; i < resp.getSubjectList().size(); i++) {
                // This local subject shadows the field, so the page's own subject is not changed.
                Subject subject = resp.getSubjectList().get(i);
                if (subject != null) {
                    // Each child asks for its first ten VODs, sorted with the newest start time
                    // first.
                    QueryVODListBySubjectCondition vodListCondition = new QueryVODListBySubjectCondition(
                            subject.getId(), String.valueOf(10),
                            "0");
                    vodListCondition.setSortType("STARTTIME:DESC");
                    vodListBySubjectConditions.add(vodListCondition);
                }
            }
        }

        if (!vodListBySubjectConditions.isEmpty()) {
            BatchQueryVODListBySubjectRequest request = new BatchQueryVODListBySubjectRequest(
                    vodListBySubjectConditions);
            batchQueryControl.batchQueryVODListBySubject(request);
            // The subject-list task id is kept here, not a batch task id, so the batch callback
            // can tell a refresh from a load-more.
            pendingTaskId = taskId;
        } else {
            // With no usable child subjects no batch is sent, so this branch has to end the
            // loading state itself.
            LoadingDialog.releaseLoading();
            refreshListView.refreshComplete();
            refreshListView.onPullUpRefreshComplete();
            refreshListView.updateNoData(adapter.isEmpty(), false,
                    R.string.message_try_again);
        }
    }

    @Override
    public void onFastDoubleClick() {
    }

    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        // Forwards the request and response it is given to the SQM reporter singleton.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(
                request, response);
    }
}
