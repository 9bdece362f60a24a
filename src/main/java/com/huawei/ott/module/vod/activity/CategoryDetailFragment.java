/*
 * Loads one VOD category page in two stages and shows it as a pull-to-refresh list of subjects,
 * each with its VOD posters. initData reads CATEGORY_ID and CODE from the activity intent and
 * requests the subject list. The success callback keeps every subject id and requests VOD lists
 * for the first five. Pulling up requests the next five ids, and pulling down starts over from the
 * subject list. pullUpLoading, startIndex and pendingEndIndex decide whether a VOD response
 * replaces or extends subjectVodLists. Taps open VOD detail, topic or nested category screens, and
 * each one records user-behaviour events.
 */
package com.huawei.ott.module.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ads.AdsViewLoader;
import com.huawei.ott.model.ads.AdRequestInfo;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.listview.NoScrollListView;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryVODListBySubjectControl;
import com.huawei.ott.model.vsp.control.QueryVODSubjectListControl;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.SubjectVODList;
import com.huawei.ott.model.vsp.node.Topic;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryVODListBySubjectRequest;
import com.huawei.ott.model.vsp.request.QueryVODSubjectListRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryVODListBySubjectResponse;
import com.huawei.ott.model.vsp.response.QueryVODSubjectListResponse;
import com.huawei.ott.module.ads.view.SmallImageAdsView;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.vod.adapter.PosterListAdapter;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.home.VodHomeDataLoader;
import com.huawei.ott.module.vod.topic.VODTopicActivity;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.BrowseContentList;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.dynamic.node.TopicService;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class CategoryDetailFragment extends BaseFragment implements
        PosterListAdapter.PosterListListener,
        PullToRefreshBase.OnRefreshListener,
        QueryVODSubjectListControl.Callback,
        QueryVODListBySubjectControl.Callback {

    private final static String logTag = CategoryDetailFragment.class.getSimpleName();

    private PullToRefreshScrollView refreshView;
    private NoScrollListView listView;

    private PosterListAdapter categoryAdapter;

    /**
     * Set true only by onException. It is read back through hasRequestFailed.
     */
    private boolean requestFailed;
    /**
     * Content view inflated by addContentView and placed inside the scroll view; it holds the
     * poster list.
     */
    protected LinearLayout contentLayout;

    private String code;
    private String categoryId;

    private VodHomeDataLoader categoryLoader;
    private SmallImageAdsView adsView;

    /**
     * Set in initData and used to compute stay time, in whole seconds, for page-switch events.
     */
    private long pageStartTime = 0L;

    /**
     * True from onLoadMore until its VOD response or failure arrives; it makes a success append to
     * the lists instead of replacing them.
     */
    private boolean pullUpLoading;
    /**
     * Position in subjectIds of the first id not yet requested. It advances only when a VOD list
     * response succeeds, so after a failure the next load-more asks for the same batch again.
     */
    private int startIndex = 0;
    /**
     * End of the batch in flight, moved into startIndex only when that batch succeeds.
     */
    private int pendingEndIndex = 0;
    private int listCount = 0;

    /**
     * countTotal from the last subject list response; showCategoryDetail compares it with the
     * number of lists shown.
     */
    private int totalCount = 0;

    /**
     * Every subject VOD list received since the last full reload, in request order;
     * showCategoryDetail shows all of them again each time.
     */
    private List<SubjectVODList> subjectVodLists = new ArrayList<SubjectVODList>();
    /**
     * All subject ids from the latest subject list response, from which the batches of five are
     * taken.
     */
    private List<String> subjectIds = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_detail;
    }

    private void initViews(View view) {
        refreshView = (PullToRefreshScrollView) view
                .findViewById(R.id.pulltorefreshlistview_category_detail);
        adsView = (SmallImageAdsView) view.findViewById(R.id.vod_ads_view);
        contentLayout = (LinearLayout) addContentView(refreshView);

        listView = (NoScrollListView) contentLayout
                .findViewById(R.id.noscrolllistview_categorydetail);
        // The loading dialog stays up until finishRefresh releases it on a success, failure or
        // exception path.
        LoadingDialog.showLoading(getActivity());
    }

    /**
     * Rebuilds the adapter from scratch with all received lists rather than adding only the new
     * ones. Pull-up stays enabled while fewer lists are shown than totalCount, for example 5 of 12
     * leaves it on and 12 of 12 turns it off.
     */
    private void showCategoryDetail(String path) {
        categoryAdapter.clear();
        listCount = 0;
        categoryAdapter.addSubjects(subjectVodLists);
        listCount = listCount + subjectVodLists.size();
        if (listCount >= totalCount) {
            DebugLog.info(logTag, "showCategoryDetail() | setPullLoadEnabled is false.");
            refreshView.setPullLoadEnabled(false);
        } else {
            refreshView.setPullLoadEnabled(true);
        }
        refreshView.updateNoData(false, false, 0);
    }

    /**
     * Ends the loading dialog and both the pull-down and pull-up indicators, so one call covers
     * however the request was started.
     */
    private void finishRefresh() {
        LoadingDialog.releaseLoading();
        refreshView.refreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

    /**
     * Only logs; the real view setup runs in onViewCreated.
     */
    @Override
    protected void setupView(View view) {
        DebugLog.info(logTag, "onSetupView()");
    }

    private void initData() {
        pageStartTime = System.currentTimeMillis();
        Intent intent = getActivity().getIntent();
        categoryId = IntentMining.getStringExtra(intent, "CATEGORY_ID");
        code = IntentMining.getStringExtra(intent, "CODE");
        DebugLog.info(logTag, "code:" + code);
        // The adapter must be set before loadSubjectList, because its callbacks fill and query it.
        categoryAdapter = new PosterListAdapter(getActivity(), this);
        listView.setAdapter(categoryAdapter);
        categoryLoader = new VodHomeDataLoader();
        categoryLoader.loadSubjectList(categoryId, this);
        // Records a browse event for this category with genre, year and zone all set to the
        // localized "all" string.
        BrowseContentList vodBrowseContentList = new BrowseContentList();
        vodBrowseContentList.setContentCode(categoryId);
        vodBrowseContentList.setGenre(StringResolver.getInstance().getString(getResources(), R.string.new_all));
        vodBrowseContentList.setYear(StringResolver.getInstance().getString(getResources(), R.string.new_all));
        vodBrowseContentList.setProductZone(StringResolver.getInstance().getString(getResources(), R.string.new_all));
        vodBrowseContentList.setBusinessType("6");
        MsaUBD.getInstance().recordBehavior(vodBrowseContentList);

    }

    @Override
    public void onItemSelected(SubjectVODList categoryDetail, int position) {
        // position indexes into this subject's VOD list, not the whole page.
        VOD vod = categoryDetail.getVODList().get(position);
        Intent intent = new Intent();
        intent.setClassName(getActivity(), VodHelper.getDetailActivityName());
        intent.putExtra("VODId", vod.getId());
        // cpId is added only when the VOD has a non-empty one.
        if (!TextUtils.isEmpty(vod.getCpId())){
            intent.putExtra("cpId", vod.getCpId());
        }
        intent.putExtra("subjectId", categoryDetail.getSubject().getId());
        startActivity(intent);
        ViewDetail viewDetail = new ViewDetail();
        viewDetail.setContentCode(categoryDetail.getVODList().get(position).getId());
        viewDetail.setBusinessType("1");
        viewDetail.setSource("2");
        MsaUBD.getInstance().recordBehavior(viewDetail);
        String nextPageClassName = VodHelper.getDetailActivityName();
        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(logTag);
        switchPage.setPageTo(nextPageClassName);
        long now = System.currentTimeMillis();
        // Stay time uses integer division, so 4,500 ms since pageStartTime is reported as "4".
        switchPage.setStayTime("" + (now - pageStartTime) / 1000);
        MsaUBD.getInstance().recordBehavior(switchPage);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, VodHelper.getDetailActivityName());
    }

    private void initListener() {
        refreshView.setOnRefreshListener(this);
    }

    @Override
    public void onViewAllClick(SubjectVODList categoryDetail, int position) {
        // These locals shadow the fields of the same names, so this fragment's own category is
        // left unchanged.
        String categoryId = categoryDetail.getSubject().getId();
        String categoryName = categoryDetail.getSubject().getName();
        String code = categoryDetail.getSubject().getCode();
        // A topic registered for the subject wins; in that case no category screen opens and no
        // browse or switch events are recorded here.
        if (openTopicIfExists(categoryDetail.getSubject())) {
            return;
        }
        // "1" opens a nested category page with CATEGORY_DETAIL true, while "0" or "-1" opens it
        // with CATEGORY_DETAIL false. Any other value, null included, does nothing.
        if ("1".equals(categoryDetail.getSubject().getHasChildren())) {
            Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
            intent.putExtra("CATEGORY_DETAIL", true);
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("CODE", code);
            intent.putExtra("CATEGORY_NAME", categoryName);
            startActivity(intent);
            DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, CategoryDetailActivity.class.getName());
            BrowseContentList vodBrowseContentList = new BrowseContentList();
            vodBrowseContentList.setContentCode(categoryId);
            vodBrowseContentList.setGenre(StringResolver.getInstance().getString(getResources(), R.string.new_all));
            vodBrowseContentList.setYear(StringResolver.getInstance().getString(getResources(), R.string.new_all));
            vodBrowseContentList.setProductZone(StringResolver.getInstance().getString(getResources(), R.string.new_all));
            vodBrowseContentList.setBusinessType("6");
            MsaUBD.getInstance().recordBehavior(vodBrowseContentList);
            String nextPageClassName = CategoryDetailActivity.class.getSimpleName();
            SwitchPage switchPage = new SwitchPage();
            switchPage.setPageFrom(logTag);
            switchPage.setPageTo(nextPageClassName);
            long now = System.currentTimeMillis();
            switchPage.setStayTime("" + (now - pageStartTime) / 1000);
            MsaUBD.getInstance().recordBehavior(switchPage);
        } else if ("0".equals(categoryDetail.getSubject().getHasChildren()) ||
                "-1".equals(categoryDetail.getSubject().getHasChildren())) {
            Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
            intent.putExtra("CATEGORY_DETAIL", false);
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("CODE", code);
            intent.putExtra("CATEGORY_NAME", categoryName);
            startActivity(intent);
            String nextPageClassName = CategoryDetailActivity.class
                    .getSimpleName();
            BrowseContentList vodBrowseContentList = new BrowseContentList();
            vodBrowseContentList.setContentCode(categoryId);
            vodBrowseContentList.setGenre(StringResolver.getInstance().getString(getResources(), R.string.new_all));
            vodBrowseContentList.setYear(StringResolver.getInstance().getString(getResources(), R.string.new_all));
            vodBrowseContentList.setProductZone(StringResolver.getInstance().getString(getResources(), R.string.new_all));
            vodBrowseContentList.setBusinessType("6");
            MsaUBD.getInstance().recordBehavior(vodBrowseContentList);
            SwitchPage switchPage = new SwitchPage();
            switchPage.setPageFrom(logTag);
            switchPage.setPageTo(nextPageClassName);
            long now = System.currentTimeMillis();
            switchPage.setStayTime("" + (now - pageStartTime) / 1000);
            MsaUBD.getInstance().recordBehavior(switchPage);
            DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, CategoryDetailActivity.class.getName());
        }
    }

    /**
     * Scrolls the refreshable view back to its top.
     */
    public void scrollToTop() {
        MyScrollView scrollView = refreshView.getRefreshableView();
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 222 with resultCode 333 is handled; it scrolls up and starts a
        // pull-down refresh, which reloads the subject list.
        switch (requestCode) {
            case 222:
                if (resultCode == 333) {
                    scrollToTop();
                    refreshView.doPullRefreshing(true, 0L);
                }
                break;
        }
    }

    @Override
    public void onException(String tag, Exception e, BaseRequest request,
                            String path) {
        // Releases the loading UI before flagging the failure and asking the refresh view for its
        // failed-to-load state.
        finishRefresh();
        // requestFailed is set only here.
        setRequestFailed(true);
        refreshView.updateNoData(categoryAdapter.isEmpty(), true,
                R.string.failed_to_load);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing the flag makes the coming VOD response replace the lists and reset startIndex.
        pullUpLoading = false;
        categoryLoader.loadSubjectList(categoryId, this);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        DebugLog.info(logTag, "onPullUpToRefresh" + totalCount);
        pullUpLoading = true;
        // The next batch starts after the ids already requested and takes up to five ids,
        // clamped to totalCount and to the ids received. Example: totalCount 12 with 10 loaded
        // requests ids 10 and 11.
        int endIndex = Math.min(Math.min(startIndex + 5, totalCount), subjectIds.size());
        if (endIndex > startIndex) {
            List<String> subjectIdss = new ArrayList<String>();
            for (int i = startIndex; i < endIndex; i++) {
                subjectIdss.add(subjectIds.get(i));
            }
            // Recorded so the success callback can move startIndex past this batch.
            pendingEndIndex = endIndex;
            categoryLoader.loadVodListBySubjectIds(subjectIdss, this);
        } else {
            // Nothing is left to request, so the indicators stop and pull-up is switched off
            // without a network call.
            pullUpLoading = false;
            finishRefresh();
            refreshView.setPullLoadEnabled(false);
        }
    }

    @Override
    public void onQueryVODSubjectListSuccess(
            QueryVODSubjectListResponse response,
            QueryVODSubjectListRequest request, String path) {
        DebugLog.info(logTag, "onQueryVODSubjectListSuccess");
        // This local list shadows the field: the field gets every id, the local only the first
        // five. With 8 subjects the field holds 8 ids and 5 are requested.
        List<String> subjectIds = new ArrayList<String>();
        this.subjectIds.clear();
        if (!CollectionUtil.isEmpty(response.getSubjectList())) {
            List<Subject> subjects = response.getSubjectList();
            for (int i = 0; i < subjects.size(); i++) {
                this.subjectIds.add(subjects.get(i).getId());
                if (i < 5) {
                    subjectIds.add(subjects.get(i).getId());
                }
            }
        }
        // An empty subject list ends here with the no-data state, and no VOD request is made.
        if (CollectionUtil.isEmpty(subjectIds)) {
            finishRefresh();
            refreshView.updateNoData(categoryAdapter.isEmpty(), false,
                    R.string.failed_to_load);
        } else {
            categoryLoader.loadVodListBySubjectIds(subjectIds, this);
        }
        // Assigned whether or not a VOD request was issued above.
        totalCount = OTTFormat.convertInt(response.getCountTotal());
    }

    @Override
    public void onQueryVODSubjectListFail(ErrorMessage msg,
                                          QueryVODSubjectListResponse response,
                                          QueryVODSubjectListRequest request, String path) {
        finishRefresh();
        refreshView.updateNoData(categoryAdapter.isEmpty(), false,
                R.string.failed_to_load);
        // Also cleared here in case this failure follows a pull-down that interrupted a pull-up.
        pullUpLoading = false;
        ToastManager.showToast(msg.getMessage());
    }

    @Override
    public void onQueryVODListBySubjectSuccess(
            QueryVODListBySubjectResponse response,
            QueryVODListBySubjectRequest request, String path) {
        DebugLog.info(logTag, "onQueryVODListBySubjectSuccess");
        finishRefresh();
        // On a full load the old lists are discarded and the first batch counts as requested; with
        // 3 subjects startIndex becomes 3. On a pull-up it becomes the batch end saved by
        // onLoadMore.
        if (!pullUpLoading) {
            subjectVodLists.clear();
            startIndex = Math.min(5, subjectIds.size());
        } else {
            startIndex = pendingEndIndex;
        }
        if (!CollectionUtil.isEmpty(response.getSubjectVODLists())) {
            subjectVodLists.addAll(response.getSubjectVODLists());
            showCategoryDetail(path);
        } else {
            refreshView.updateNoData(categoryAdapter.isEmpty(), false,
                    R.string.message_try_again);
        }
        DebugLog.info(logTag, "categoryDetailList.size:" + subjectVodLists.size());
        // Reset after every success so that a later pull-down response is treated as a full
        // reload.
        pullUpLoading = false;
    }

    @Override
    public void onQueryVODListBySubjectFail(ErrorMessage msg,
                                            QueryVODListBySubjectResponse response,
                                            QueryVODListBySubjectRequest request, String path) {
        DebugLog.info(logTag, "onQueryVODListBySubjectFail");
        finishRefresh();
        refreshView.updateNoData(categoryAdapter.isEmpty(), false,
                R.string.failed_to_load);
        pullUpLoading = false;
        ToastManager.showToast(msg.getMessage());
    }

    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> msaAccessRequest,
            MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {
        // Forwards each request and response pair to the SQM reporter for interface statistics.
        SqmMiddle
                .getInstance(OTTApplication.getInstance()).reportInterface(
                msaAccessRequest, msaAccessResponse);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(logTag, "[APP_CONTEXT]", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because initListener and initData use refreshView and
        // listView. initData sets code before the ad request below reads it.
        initViews(view);
        initListener();
        initData();


        // The small-ads request carries this category's CODE value and the current session's
        // subscriber and profile ids.
        GetAdsRequest getAdsRequest = new GetAdsRequest();
        getAdsRequest.setReqNum(0L);
        getAdsRequest.setSessionId(AdRequestInfo.getSessionId());
        getAdsRequest.setTerminalType(DeviceInfo.getDeviceType());
        getAdsRequest.setAdvId(AdRequestInfo.getAdvId());
        getAdsRequest.setCatagoryId(code);
        getAdsRequest.setSubscriberId(SessionService.getInstance().getSession().getSubscriberId());
        getAdsRequest.setProfileId(SessionService.getInstance().getSession().getProfileId());
        AdsViewLoader.getInstance().fetchSmallAds(adsView, getAdsRequest);
    }

    /**
     * Returns the requestFailed flag, which is true once a request has raised an exception.
     */
    public boolean hasRequestFailed() {
        return requestFailed;
    }

    /**
     * Inflates with no parent and adds the result as the ScrollView's child. A ScrollView accepts
     * one direct child only, so this runs once per view.
     */
    protected View addContentView(PullToRefreshScrollView refreshView) {
        View contentView = getActivity().getLayoutInflater().inflate(
                R.layout.view_categorydetail_pulltorefreshcontentview, null);
        ScrollView refreshableView = (ScrollView) refreshView.getRefreshableView();
        // FrameLayout parameters make the scroll view fill its parent in both directions.
        refreshableView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        refreshableView.addView(contentView);
        return contentView;

    }

    /**
     * Returns true after opening the topic screen with the topic and subject passed as JSON
     * strings, which tells the caller to skip category navigation. Returns false when TopicService
     * has no topic for the subject id.
     */
    private boolean openTopicIfExists(Subject subject) {

        Topic topic = TopicService.getInstance().getTopic(subject.getId());

        if (topic != null) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), VODTopicActivity.class.getName());
            intent.putExtra("vod_topic", JsonParse.toJsonString(topic));
            intent.putExtra("vod_subject", JsonParse.toJsonString(subject));
            getActivity().startActivity(intent);

            DebugLog.info(logTag, "[PAGE_SWITCH]", logTag,
                    VODTopicActivity.class.getName());

            return true;
        }

        return false;
    }


    private void setRequestFailed(boolean failed) {
        this.requestFailed = failed;
    }

}
