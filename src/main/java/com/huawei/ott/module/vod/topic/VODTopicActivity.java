/*
 * Shows one VOD topic page. It parses a subject and a topic from the launching intent, builds one
 * of three topic layouts chosen by the topic style id, and fills that layout with the VOD list
 * fetched for the subject. A QueryVODListStcPropsBySubjectControl does the fetch and calls back
 * into this activity on success, failure or exception. Each outcome hides the loading view, ends
 * the pull-to-refresh and updates its no-data state. Pull-to-refresh reissues the same query, and
 * a poster tap reaches onItemClick through TopicItemClickListener, which opens the detail page and
 * records behaviour events. initView and the success callback both read topicStyleId and the
 * single style view it selects, so they must pick the same branch.
 */
package com.huawei.ott.module.vod.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.vsp.control.QueryVODListStcPropsBySubjectControl;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.Topic;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryVODListStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryVODListStcPropsBySubjectResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.vod.helper.KeyboardHeightAdjuster;
import com.huawei.ott.module.vod.helper.TopicMapper;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.topic.topicstyleone.TopicViewStyleOne;
import com.huawei.ott.module.vod.topic.topicstylethree.TopicViewStyleThree;
import com.huawei.ott.module.vod.topic.topicstyletwo.TopicViewStyleTwo;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.SubjectMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Serves as the query control's callback, the refresh listener, the title bar listener and the
 * item click listener handed to the style views, so all user and network events meet here.
 */
public class VODTopicActivity extends BaseActivity implements QueryVODListStcPropsBySubjectControl.Callback,
        PullToRefreshBase.OnRefreshListener,PageNavigateListener,TopicItemClickListener {
    private static final String TAG = VODTopicActivity.class.getName();
    private PageNavigate pageNavigate;
    private PullToRefreshScrollView refreshView;
    private ScrollView scrollView;
    private RelativeLayoutExt contentLayout;
    private TopicViewStyleOne styleOneView;
    private TopicViewStyleTwo styleTwoView;
    private TopicViewStyleThree styleThreeView;
    private RelativeLayoutExt loadingView;
    private QueryVODListStcPropsBySubjectRequest vodRequest;
    private QueryVODListStcPropsBySubjectControl vodControl;
    private String subjectId;
    /**
     * Holds the list from the last successful query; failures leave it unchanged, so the no-data
     * checks on failure reflect earlier results.
     */
    private List<VOD> vodList = new ArrayList<>();
    /**
     * Page size sent with each query; readIntentData may replace it with the topic's itemCount.
     * offset stays "0", so every query, refresh included, fetches the first page.
     */
    private String vodCount = "50";
    private String offset = "0";
    private String subjectJson;
    private String topicJson;
    private Subject subject;
    private Topic topic;
    /**
     * Set when the intent is read and used to compute the stay time reported when leaving for a
     * detail page.
     */
    private long startTime;
    /**
     * Never empty after initView, because initView replaces an empty value with the style one id.
     */
    private String topicStyleId;

    /**
     * Style ids are matched with contains, so any id that embeds one of these strings selects that
     * layout. They are checked in the order two, then three, with one as the fallback.
     */
    private static String STYLE_ONE_ID = "TopicStyle01";
    private static String STYLE_TWO_ID = "TopicStyle02";
    private static String STYLE_THREE_ID = "TopicStyle03";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_topic_layout);
        // readIntentData must run before initView, which reads topicStyleId, subject and topic.
        // initView must run before showLoadingView, which does nothing while loadingView is still
        // null.
        readIntentData();
        initView();
        showLoadingView();
        requestVodList();
        setImmersiveStatusBar(true);
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Cancels any outstanding query tasks before teardown; this also works when no request was
        // ever made, because of the null check in cancelRequests.
        cancelRequests();
        super.onDestroy();
    }

    private void cancelRequests() {
        if (vodControl != null) {
            vodControl.cancelAllTask();
        }
    }

    private void dismissLoadingView() {
        DebugLog.info(TAG, "dismissLoadingView");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void readIntentData() {
        subjectJson = IntentMining.getStringExtra(getIntent(), "vod_subject");
        topicJson = IntentMining.getStringExtra(getIntent(), "vod_topic");
        subject = JsonParse.toObject(Subject.class, subjectJson);
        topic = JsonParse.toObject(Topic.class, topicJson);
        // getId and getTopicStyleId are called on the parsed objects, so both intent extras must
        // parse into non-null objects.
        subjectId = subject.getId();
        topicStyleId = topic.getTopicStyleId();
        String topic_vodCount = TopicMapper.parseTopicParams(topic).get("itemCount");
        //topic can set the vodCount. 0 means you can use the default value;
        if(!TextUtils.isEmpty(topic_vodCount) && !topic_vodCount.equals("0")){
            DebugLog.debug(TAG, "vodCount:"+topic_vodCount);
            vodCount=topic_vodCount;
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Each call cancels the tasks of the previous control before creating a new one in
     * vodControl.
     */
    private void requestVodList() {
        vodRequest = new QueryVODListStcPropsBySubjectRequest();
        vodRequest.setSubjectId(subjectId);
        vodRequest.setCount(String.valueOf(vodCount));
        vodRequest.setOffset(String.valueOf(offset));
        vodRequest.setPageName(TAG);
        cancelRequests();
        vodControl = new QueryVODListStcPropsBySubjectControl(this);
        vodRequest.setPageName("VODTopicActivity");
        vodControl.queryVODListByCategory(vodRequest);
    }

    private void showLoadingView() {
        DebugLog.info(TAG, "showLoadingView ");
        if (loadingView != null) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openVodDetail(String vodId, String cpId) {
        Intent intent = new Intent();
        // VOD Detail
        intent.setClassName(this, VodHelper.getDetailActivityName());
        intent.putExtra("VODId", vodId);
        // cpId is attached only when non-empty, so the detail page sees no extra at all rather
        // than an empty one.
        if (!TextUtils.isEmpty(cpId)) {
            intent.putExtra("cpId", cpId);
        }
        intent.putExtra("hasBottomTab", false);
        intent.putExtra("subjectId", subject.getId());
        startActivity(intent);

        //UBD上报
        ViewDetail viewDetail = new ViewDetail();
        viewDetail.setContentCode(vodId);
        viewDetail.setBusinessType("1");
        viewDetail.setSource("2");
        MsaUBD.getInstance().recordBehavior(viewDetail);

        SwitchPage switchPage =   new SwitchPage();
        switchPage.setPageFrom(VODTopicActivity.class.getSimpleName());
        switchPage.setPageTo(VodHelper.getDetailActivityName());
        // Stay time is whole seconds since the intent was read, by integer division: 12,345 ms
        // elapsed gives "12".
        switchPage.setStayTime(""+(System.currentTimeMillis() - startTime)/1000);
        MsaUBD.getInstance().recordBehavior(switchPage);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());
    }

    private void initListener() {
        refreshView.setOnRefreshListener(this);
        // Only pull-down refresh is used; onLoadMore is empty, so pulling up to load more is
        // switched off.
        refreshView.setPullLoadEnabled(false);
        pageNavigate.setNavigationViewOnClickListener(this);
    }

    private void initView() {
        pageNavigate = (PageNavigate) findViewById(R.id.back_titlebar);
        refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        scrollView = (ScrollView) refreshView.getRefreshableView();
        // The topic content goes into a layout created here and placed inside the scroll view.
        // setFillViewport lets it stretch to the viewport height when the content is shorter.
        contentLayout = new RelativeLayoutExt(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(lp);
        scrollView.addView(contentLayout);
        scrollView.setFillViewport(true);
        loadingView = (RelativeLayoutExt) findViewById(R.id.vod_loading_view_content);
        VODLoadingView vodLoadingView = new VODLoadingView(this);
        loadingView.addView(vodLoadingView);
        int subjectHeight;
        RelativeLayout.LayoutParams paramsNavi = (RelativeLayout.LayoutParams) pageNavigate.getLayoutParams();
        // Pushes the title bar below the status bar, to match the immersive status bar turned on
        // in onCreate.
        paramsNavi.topMargin = StatusBarUtil.getStatusBarHeight(this);
        pageNavigate.setSeparateLineVisibility(View.GONE);

        // Example: an empty style id becomes "TopicStyle01", matches neither of the later checks,
        // and falls through to style one.
        if (TextUtils.isEmpty(topicStyleId)) {
            topicStyleId = STYLE_ONE_ID;
        }
        if (topicStyleId.contains(STYLE_TWO_ID)) {
            DebugLog.debug(TAG, "TopicViewStyleTwo");
            styleTwoView = new TopicViewStyleTwo(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            styleTwoView.setLayoutParams(layoutParams);
            KeyboardHeightAdjuster.attach(styleTwoView);
            contentLayout.addView(styleTwoView);
            styleTwoView.bind(subject, topic, this);
            subjectHeight = getResources().getDimensionPixelSize(R.dimen.styletwo_subject_height);
        } else if(topicStyleId.contains(STYLE_THREE_ID)){
            DebugLog.debug(TAG, "TopicViewStyleThree");
            styleThreeView = new TopicViewStyleThree(this);
            contentLayout.addView(styleThreeView);
            //top bg poster
            if (!DeviceInfo.isPad()) {
                ImageViewExt subjectImageView = (ImageViewExt) findViewById(R.id.bg_subject_image);
                //The priority for topic bg is first using from topic
                String topicBgUrl = TopicMapper.parseTopicParams(topic).get("topicBG");
                // A topicBG value from the topic parameters takes priority. Only when that value
                // is null is the subject's own poster, with its slave address list, loaded
                // instead.
                if(topicBgUrl!=null){
                    new OTTGlide().setExpectedSize(0, 0).
                            display(this, subjectImageView, topicBgUrl, null ,R.drawable.default_image_240);
                }else {
                    new OTTGlide().
                            display(this, subjectImageView, SubjectMining.getPoster(subject),SubjectMining.getHCSSlaveAddressList(subject), R.drawable.default_image_240);
                }
            }
            styleThreeView.bind(subject, topic, this);
            subjectHeight = getResources().getDimensionPixelSize(R.dimen.stylethree_subject_layout_height);
        } else {
            DebugLog.debug(TAG, "TopicViewStyleOne");
            styleOneView = new TopicViewStyleOne(this);
            contentLayout.addView(styleOneView);
            styleOneView.bind(subject, this);
            subjectHeight = getResources().getDimensionPixelSize(R.dimen.styleone_subject_layout_height);
        }

        // The header height chosen by the selected branch becomes the no-data view's top margin,
        // so the no-data view is offset by the subject header's height.
        setNoDataTopMarginOnLayout(subjectHeight);
    }

    private void setNoDataTopMarginOnLayout(final int subjectHeight) {
        // The listener stays registered and reapplies the margin on every global layout pass of
        // refreshView.
        refreshView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (VODTopicActivity.this.refreshView != null) {
                    VODTopicActivity.this.refreshView.setNoDataTopMargin(subjectHeight);
                }
            }
        });
    }

    @Override
    public void onClickNavigationView(View view) {
        if (view.getId() == PageNavigateIds.leftImageRes) {
            // Only the left title bar image closes the page; clicks on other navigation views are
            // ignored.
            finish();
            cancelRequests();
        }
    }


    @Override public void onFastDoubleClick() {

    }

    @Override public void onRefresh(PullToRefreshBase refreshView) {
        // A refresh repeats the first-page query and replaces vodList on success.
        requestVodList();
    }

    @Override public void onLoadMore(PullToRefreshBase refreshView) {

    }

    @Override public void onException(String requestName,Exception e, BaseRequest request, String pageName) {
        // An exception ends loading the same way a failure does: the loading view is hidden, the
        // refresh ends, and the no-data state follows whether vodList is still empty.
        dismissLoadingView();
        refreshView.refreshComplete();
        refreshView.updateNoData(CollectionUtil.isEmpty(vodList),true,R.string.failed_to_load);
    }

    @Override public void onQueryVODListByCategorySuccess(QueryVODListStcPropsBySubjectResponse response,
                                                          QueryVODListStcPropsBySubjectRequest request, String pageName)
    {
        DebugLog.debug(TAG, "onQueryVODListByCategorySuccess");
        dismissLoadingView();
        // The response list replaces vodList entirely, so onItemClick indexes into the same list
        // the style view was given.
        vodList = response.getVODList();
        refreshView.refreshComplete();
        // Uses the same contains checks as initView, so only the style view built there is
        // dereferenced.
        if(topicStyleId.contains(STYLE_TWO_ID)){
            styleTwoView.setData(vodList);
        }else if(topicStyleId.contains(STYLE_THREE_ID)){
            styleThreeView.setData(vodList);
        } else{
            styleOneView.setData(vodList);
        }
        // Success passes false and the message_try_again text, whereas the failure paths pass true
        // and failed_to_load.
        refreshView.updateNoData(CollectionUtil.isEmpty(vodList),false,R.string.message_try_again);
    }

    @Override public void onQueryVODListByCategoryFail(ErrorMessage errorCode,
            QueryVODListStcPropsBySubjectResponse response, QueryVODListStcPropsBySubjectRequest request,
            String pageName) {
        dismissLoadingView();
        refreshView.refreshComplete();
          // Keeps the previous vodList, so after a failed refresh the empty check still reflects
          // the last successful load.
          refreshView.updateNoData(CollectionUtil.isEmpty(vodList),true,R.string.failed_to_load);

    }

    @Override public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest,
            MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest, msaAccessResponse);
    }

    @Override public void onItemClick(View view,int index) {
        // index is the grid position from the style view. It lines up with vodList because that
        // list is what the adapter was given.
        VOD vod = vodList.get(index);
        openVodDetail(vod.getId(), vod.getCpId());
    }
}
