/*
 * Base activity for "more" recommendation pages. It builds a pull-to-refresh scroll view around an
 * inflated content layout and sends one of three paged queries; each query's control is created on
 * first use. loadRecommend chooses video-shop recommendations or a VOD list by isVideoShopMode,
 * and loadHotPlaybill chooses hot playbills or recommend content by whether entrance is set. Only
 * taskId is assigned here among the request fields, so offset, subjectId, entrance and the rest
 * must be set before a load. Failure callbacks end the refresh, show a retry message and release
 * the loading dialog; the success callbacks here only release the dialog or do nothing.
 */
package com.huawei.ott.module.recommend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryHotPlaybillControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.control.QueryRecommendVODListControl;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.RecmScenario;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryHotPlaybillRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendVODListRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryHotPlaybillResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendVODListResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.tv.activity.BaseProgramListActivity;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class PhoneRecmMoreBaseActivity extends BaseActivity implements QueryRecommendContentControl.Callback,
        QueryRecommendVODListControl.Callback, QueryHotPlaybillControl.Callback, PageNavigateListener {
    private static final String TAG = PhoneRecmMoreBaseActivity.class.getSimpleName();
    protected PullToRefreshScrollView refreshScrollView;
    protected PageNavigate pageNavigate;
    protected LinearLayout contentLayout;
    /**
     * Page length for the VOD list, hot playbill and video-shop requests; with offset 30 and
     * pageSize 30 a request asks for the second page.
     */
    protected int pageSize = 30;
    protected int offset;
    protected String contentType;
    protected String businessType;
    protected String entrance;
    protected String entranceId;
    protected String subjectId;
    /**
     * Holds only the id returned by the most recent query from whichever control sent it.
     */
    protected String taskId;
    protected String programName;
    protected boolean isPageLoaded;
    public MyScrollView scrollView;
    private QueryRecommendContentControl recommendContentControl;
    private QueryRecommendVODListControl recommendVodListControl;
    private QueryHotPlaybillControl hotPlaybillControl;
    protected String contentId;
    protected boolean isVideoShopMode;

    /***
     * cancel all the task
     */
    protected void cancelAllTasks() {
        // Each control that exists is given the same single taskId, even though it may belong to
        // another control's query. A null or empty id skips cancelling altogether.
        if (null != recommendContentControl && null != taskId && !taskId.isEmpty()) {
            recommendContentControl.cancelTask(taskId);
        }
        if (null != recommendVodListControl && null != taskId && !taskId.isEmpty()) {
            recommendVodListControl.cancelTask(taskId);
        }
        if (null != hotPlaybillControl && null != taskId && !taskId.isEmpty()) {
            hotPlaybillControl.cancelTask(taskId);
        }
    }

    /***
     * load recommend content data
     */
    protected void loadRecommend() {
        if(isVideoShopMode){
            loadVideoShopRecommend();
        }else{
            loadRecommendVodList();
        }
    }

    /**
     * Asks for pageSize items from offset under subjectId, with a fixed action code and sort
     * order. Stores the new task id for cancellation.
     */
    protected void loadRecommendVodList() {
        if (null == recommendVodListControl) {
            recommendVodListControl = new QueryRecommendVODListControl(this);
        }
        QueryRecommendVODListRequest recommendVodRequest = new QueryRecommendVODListRequest();
        recommendVodRequest.setOffset(String.valueOf(offset));
        recommendVodRequest.setCount(String.valueOf(pageSize));
        recommendVodRequest.setSubjectId(subjectId);
        recommendVodRequest.setAction("5");
        recommendVodRequest.setSortType("PLAYTIMES:DESC");
        recommendVodRequest.setPageName(TAG);
        taskId = recommendVodListControl.queryRecommendVODList(recommendVodRequest);
    }

    /***
     * load hot playbills, or recommend content when an entrance is set
     */
    protected void loadHotPlaybill() {
        // A null or empty entrance selects the hot playbill query with a fixed board type;
        // otherwise entrance-driven recommend content is loaded.
        if (TextUtils.isEmpty(entrance)) {
            if (null == hotPlaybillControl) {
                hotPlaybillControl = new QueryHotPlaybillControl(this);
            }
            QueryHotPlaybillRequest queryHotRequest = new QueryHotPlaybillRequest();
            queryHotRequest.setOffset(String.valueOf(offset));
            queryHotRequest.setCount(String.valueOf(pageSize));
            queryHotRequest.setBoardType("2");
            queryHotRequest.setPageName(TAG);
            taskId = hotPlaybillControl.queryHotPlaybill(queryHotRequest);
        } else {
            loadRecommendContent();
        }
    }

    /**
     * The scroll view is made to fill its parent before the layout is inflated into it. Inflating
     * with a null parent drops the layout root's own layout attributes. onCreate casts the
     * returned view to LinearLayout, so the layout root must be one.
     */
    protected View createContentView(PullToRefreshScrollView refreshScrollView) {
        DebugLog.debug(TAG, "getPullToRefreshContentView()");
        scrollView = refreshScrollView.getRefreshableView();
         FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                             FrameLayout.LayoutParams.MATCH_PARENT);
         scrollView.setLayoutParams(layoutParams);
        View view = getLayoutInflater().inflate(R.layout.activity_recommented_more, null);
        scrollView.addView(view);
        return view;
    }

    /**
     * Sends one scenario built from entrance, contentType, businessType and offset. Its count
     * comes from BaseProgramListActivity.PAGE_SIZE rather than pageSize, and no page name is set
     * on this request.
     */
    protected void loadRecommendContent() {
        if (null == recommendContentControl) {
            recommendContentControl = new QueryRecommendContentControl(this);
        }
        QueryRecommendContentRequest recommendRequest = new QueryRecommendContentRequest();
        QueryDynamicRecmContent queryDynamicRecmContent = new QueryDynamicRecmContent();
        List<RecmScenario> recmScenarioList = new ArrayList<>();
        RecmScenario s = new RecmScenario();
        s.setEntrance(entrance);
        s.setContentType(contentType);
        s.setCount(String.valueOf(BaseProgramListActivity.PAGE_SIZE));
        s.setOffset(String.valueOf(offset));
        s.setBusinessType(businessType);
        recmScenarioList.add(s);
        queryDynamicRecmContent.setRecmScenarioList(recmScenarioList);
        recommendRequest.setQueryDynamicRecmContent(queryDynamicRecmContent);
        taskId = recommendContentControl.queryRecommendContent(recommendRequest);
    }

    /***
     * loadVideoShopRecommend
     */
    protected void loadVideoShopRecommend() {
        if (null == recommendContentControl) {
            recommendContentControl = new QueryRecommendContentControl(this);
        }
        QueryRecommendContentRequest recommendRequest = new QueryRecommendContentRequest();
        recommendRequest.setPageName(TAG);
        QueryDynamicRecmContent queryDynamicRecmContent = new QueryDynamicRecmContent();
        List<RecmScenario> recmScenarioList = new ArrayList<RecmScenario>();
        RecmScenario s = new RecmScenario();
        String videoShopSubjectID = null;
        List<String> cps = new ArrayList<String>();
        // The CP ids are read only when a subject id is configured. With no subject id, the
        // scenario is sent with a null subject id and no CP list.
        videoShopSubjectID = SessionService.getInstance().getSession().getTerminalConfigurationValue(
                "videoShopSubjectID");
        if (videoShopSubjectID == null) {
            DebugLog.debug(TAG, ">>>>>>>>>videoShopSubjectID == null");
        } else {
            String VIDEOSHOP_CPs = SessionService.getInstance().getSession().getTerminalConfigurationValue(
                    "videoshop_cpID");
            if (!TextUtils.isEmpty(VIDEOSHOP_CPs)) {
                splitCpIds(VIDEOSHOP_CPs, cps);
            }
        }

        s.setSubjectId(videoShopSubjectID);
        if (null!= contentId) {
        	s.setContentId(contentId);
        }
        s.setCount(String.valueOf(pageSize));
        s.setOffset(String.valueOf(offset));
        s.setContentType("VOD");
        s.setBusinessType("VOD");
        // The scenario's entrance is always the top-picks one; the entrance field only selects the
        // recommend type: "VOD_More_Like" gives "1", "VOD_Because_You_Like" gives "0", and any
        // other value, including null, gives "2".
        s.setEntrance("VOD_Top_Picks_For_You");
        String recmType = "2";
        if ("VOD_More_Like".equals(entrance)) {
            recmType = "1";
        } else if ("VOD_Because_You_Like".equals(entrance)) {
            recmType = "0";
        }
        s.setRecommendType(recmType);
        recmScenarioList.add(s);
        // The CP list is attached only if splitting produced at least one id.
        if (!CollectionUtil.isEmpty(cps)) {
            queryDynamicRecmContent.setCps(cps);
        }
        queryDynamicRecmContent.setRecmScenarioList(recmScenarioList);
        recommendRequest.setQueryDynamicRecmContent(queryDynamicRecmContent);
        taskId = recommendContentControl.queryRecommendContent(recommendRequest);
    }

    /**
     * Appends comma-separated ids to cps. String.split drops trailing empty pieces but keeps
     * leading ones, so "a,b," yields [a, b] and ",a" yields ["", a]. A string with no comma is
     * added whole. Exceptions are logged and swallowed, leaving cps with whatever was added.
     */
    private void splitCpIds(String cpIds, List<String> cps) {
        try {
            if (cpIds.contains(",")) {
                String[] ids = cpIds.split(",");
                if (ids.length > 0) {
                    cps.addAll(Arrays.asList(ids));
                }
            } else {
                cps.add(cpIds);
            }
        } catch (Exception e) {
            DebugLog.debug(TAG, ">>>>>>>>getStringSplit:" + e.getMessage());
        }
    }

    @Override
    public void onClickNavigationView(View view) {
        // The back image finishes the page and cancels the outstanding query, so its callbacks are
        // not acted on.
        if (view.getId() == PageNavigateIds.leftImageRes) {
            finish();
            cancelAllTasks();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_more_base);
        // refreshScrollView must be found before createContentView, which reads its refreshable
        // view.
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.recommend_more_scrollview);
        pageNavigate = (PageNavigate) findViewById(R.id.recm_more_top);
        // Enables the onFastDoubleClick callback below, which scrolls the content back to the top.
        pageNavigate.setSupportFastDoubleClick(true);
        pageNavigate.setNavigationViewOnClickListener(this);
        contentLayout = (LinearLayout) createContentView(refreshScrollView);
    }

    @Override
    public void onException(String requestId, Exception exception, BaseRequest request,
            String queryContentInstancesBySubjectId) {

    }

    @Override
    public void onQueryHotPlaybillFail(ErrorMessage errorMessage, QueryHotPlaybillResponse response,
            QueryHotPlaybillRequest request, String taskId) {
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onQueryHotPlaybillSuccess(QueryHotPlaybillResponse response, QueryHotPlaybillRequest request,
            String taskId) {
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMessage, QueryRecommendContentResponse response,
            QueryRecommendContentRequest request, String taskId) {
        // Ends the pull-to-refresh and shows the retry message in the no-data view; VOD list
        // failures are handled the same way.
        refreshScrollView.refreshComplete();
        refreshScrollView.updateNoData(true, false, R.string.message_try_again);
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse response,
            QueryRecommendContentRequest request, String taskId) {

    }

    @Override
    public void onQueryRecommendVODListFail(ErrorMessage errorMessage, QueryRecommendVODListResponse response,
            QueryRecommendVODListRequest request, String taskId) {
        refreshScrollView.refreshComplete();
        refreshScrollView.updateNoData(true, false, R.string.message_try_again);
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onQueryRecommendVODListSuccess(QueryRecommendVODListResponse response,
            QueryRecommendVODListRequest request, String taskId) {
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onFastDoubleClick() {
    	refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        // report the SQM here.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
}
