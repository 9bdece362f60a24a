/*
 * Shows one subject's page: a poster and name header above a grid of VODs fetched page by page and
 * refreshed by pulling. onCreate sets the layout, then initView inflates the header and grid into
 * the pull-to-refresh scroll view and binds the adapter to vodList. loadSubjectData parses the
 * subject from the intent's JSON extra, fills the header and sends the first query, and
 * initListener wires refresh, back navigation and item clicks. Pull down asks for offset 0 and
 * pull up for offset plus VOD_COUNT; the success callback uses the request's offset to clear or
 * append, advances offset, and stops loading more once the list reaches the server's total.
 */
package com.huawei.ott.module.recommend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.listadapter.VodGridAdapter;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.vsp.control.QueryVODListStcPropsBySubjectControl;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryVODListStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryVODListStcPropsBySubjectResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.SubjectMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class FeaturedVideoDetailActivity extends BaseActivity implements QueryVODListStcPropsBySubjectControl.Callback,
        PullToRefreshBase.OnRefreshListener, PageNavigateListener, AdapterView.OnItemClickListener
{
    private static String TAG = FeaturedVideoDetailActivity.class.getSimpleName();

    PullToRefreshScrollView refreshScrollView;

    PageNavigate pageNavigate;

    private ImageViewExt posterView;

    private TextViewExt nameView;

    private MyScrollView scrollView;

    private NoScrollGridView gridView;

    private VodGridAdapter adapter;

    private NoDataView noDataView;

    private QueryVODListStcPropsBySubjectControl queryControl;

    /**
     * One request object is reused by every query; each caller rewrites its offset and page name
     * before sending.
     */
    private QueryVODListStcPropsBySubjectRequest queryRequest;

    private Subject subject;

    /**
     * Shared with the adapter, so every change must be followed by notifyDataSetChanged; grid
     * positions index straight into it.
     */
    private List<VOD> vodList = new ArrayList<VOD>();

    /**
     * Offset of the last appended page: 0 after the first page, then 12, 24 and so on as each
     * load-more page succeeds.
     */
    private int offset = 0;

    /**
     * Total count from the latest non-empty response, compared with the adapter count to stop
     * loading more.
     */
    private int total = 0;

    /**
     * 包含头部和grid的整体view
     */
    private View createContentView()
    {
        // The scroll view wrapped by the pull-to-refresh container; the inflated content becomes
        // its child.
        scrollView = refreshScrollView.getRefreshableView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params);
        // Inflated without a parent and then added, so the scroll view decides the content's
        // layout params.
        View contentView = getLayoutInflater().inflate(R.layout.activity_featured_video_content, null);
        scrollView.addView(contentView);
        return contentView;
    }

    private void loadSubjectData()
    {
        subject = JsonParse.toObject(Subject.class,
                IntentMining.getStringExtra(getIntent(), "SUBJECT_JSON_KEY"));

        // Start of the stay time that openVodDetail reports in seconds.
        startTime = System.currentTimeMillis();

        if (queryControl == null)
        {
            queryControl = new QueryVODListStcPropsBySubjectControl(this);
        }

        queryRequest = new QueryVODListStcPropsBySubjectRequest();
        queryRequest.setSubjectId(subject.getId());
        queryRequest.setCount(String.valueOf(VOD_COUNT));
        queryRequest.setOffset(String.valueOf(offset));

        String posterUrl = null;
        // Pads use the subject's background list as the header image; phones use its poster.
        if (DeviceInfo.isPad())
        {
            posterUrl = SubjectMining.getBackgroundList(subject);
        }
        else
        {
            posterUrl = SubjectMining.getPoster(subject);
        }
        new OTTGlide().display(this, posterView, posterUrl, SubjectMining.getHCSSlaveAddressList(subject),
                R.drawable.default_image_240);
        nameView.setText(subject.getName());

        // Six grid columns on pads, three on phones.
        if (DeviceInfo.isPad())
        {
            gridView.setNumColumns(6);
        }
        else
        {
            gridView.setNumColumns(3);
        }

        LoadingDialog.showLoading(this);
        // Offset is reset and written again so this first query always asks for the first page,
        // which makes the success handler clear the list.
        offset = 0;
        queryRequest.setOffset(String.valueOf(offset));
        queryRequest.setPageName(TAG);
        queryControl.queryVODListByCategory(queryRequest);
    }

    private void openVodDetail(String vodId, String cpId)
    {
        Intent intent = new Intent();
        // The detail activity class comes from VodHelper by name; cpId is added only when
        // non-empty.
        intent.setClassName(this, VodHelper.getDetailActivityName());
        intent.putExtra("VODId", vodId);
        if (!TextUtils.isEmpty(cpId))
        {
            intent.putExtra("cpId", cpId);
        }
        intent.putExtra("hasBottomTab", true);
        intent.putExtra("subjectId", subject.getId());

        startActivity(intent);

        ViewDetail viewDetail = new ViewDetail();
        viewDetail.setContentCode(vodId);
        viewDetail.setBusinessType("1");
        viewDetail.setSource("2");
        MsaUBD.getInstance().recordBehavior(viewDetail);

        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(VodHelper.getDetailActivityName());
        // Stay time is whole seconds since loadSubjectData ran: 7,900 ms gives "7".
        switchPage.setStayTime(String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        MsaUBD.getInstance().recordBehavior(switchPage);

        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());
    }

    @Override
    public void onFastDoubleClick()
    {
    }

    private void initListener()
    {
        refreshScrollView.setOnRefreshListener(FeaturedVideoDetailActivity.this);
        pageNavigate.setNavigationViewOnClickListener(this);
        gridView.setOnItemClickListener(FeaturedVideoDetailActivity.this);
    }

    private void initView()
    {
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview);

        // Only on pads does the scroll view get a top margin of the status bar height; the title
        // bar gets that margin on every device.
        if (DeviceInfo.isPad())
        {
            RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) refreshScrollView
                    .getLayoutParams();
            scrollViewParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        }

        // The content layout's root must be a RelativeLayoutExt, or this cast throws.
        RelativeLayout contentView = (RelativeLayoutExt) createContentView();
        pageNavigate = (PageNavigate) findViewById(R.id.titlebar);
        pageNavigate.setSeparateLineVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageNavigate.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(this);

        posterView = (ImageViewExt) contentView.findViewById(R.id.subject_poster);
        nameView = (TextViewExt) contentView.findViewById(R.id.subject_name);

        gridView = (NoScrollGridView) contentView.findViewById(R.id.poster_gridview);
        adapter = new VodGridAdapter(this, vodList);
        gridView.setAdapter(adapter);
        gridView.setFocusable(false);

        noDataView = (NoDataView) findViewById(R.id.nodata);

    }

    protected void cancelTasks()
    {
        // Does nothing before loadSubjectData has created queryControl.
        if (queryControl != null)
        {
            queryControl.cancelAllTask();
        }

    };

    @Override
    public void onRefresh(PullToRefreshBase refreshScrollView)
    {
        // The offset field is left alone here; the success handler resets it when it sees offset 0
        // in the request.
        queryRequest.setOffset(String.valueOf(0));
        queryRequest.setPageName(FeaturedVideoDetailActivity.class.getSimpleName());
        queryControl.queryVODListByCategory(queryRequest);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshScrollView)
    {
        // offset itself is advanced once the page has loaded
        queryRequest.setOffset(String.valueOf(offset + VOD_COUNT));
        queryRequest.setPageName(FeaturedVideoDetailActivity.class.getSimpleName());
        queryControl.queryVODListByCategory(queryRequest);
    }

    @Override
    public void onClickNavigationView(View v)
    {
        // Only the left navigation image closes the page, and pending queries are then cancelled.
        if (v.getId() == PageNavigateIds.leftImageRes)
        {
            finish();
            cancelTasks();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DebugLog.debug(TAG, "onViewCreated()");

        setContentView(R.layout.activity_featured_video);
        setImmersiveStatusBar(true);
        // initView must run first, because loadSubjectData writes into the header views and grid
        // it looks up; listeners are attached last.
        initView();

        loadSubjectData();
        initListener();
    }

    /**
     * Page size for every query, and the step by which offset and load-more requests advance.
     */
    private static final int VOD_COUNT = 12;

    private long startTime = 0;

    @Override
    public void onException(String callerTag, Exception ex, BaseRequest request, String businessType)
    {
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();
        refreshScrollView.onPullUpRefreshComplete();
        // The error look appears only when no items are shown yet; items already loaded stay
        // visible.
        updateEmptyState(adapter.getCount(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position maps directly onto vodList because the adapter was built over that same list.
        openVodDetail(vodList.get(position).getId(), vodList.get(position).getCpId());
    }

    @Override
    public void onQueryVODListByCategoryFail(ErrorMessage error, QueryVODListStcPropsBySubjectResponse response,
            QueryVODListStcPropsBySubjectRequest request, String callerTag)
    {
        // The toast appears only when the scroll view reports load at bottom; otherwise an empty
        // list shows the error view alone.
        if (refreshScrollView.isLoadAtBottom())
        {
            ToastManager.showToast(error.getMessage());
        }
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();
        refreshScrollView.onPullUpRefreshComplete();
        updateEmptyState(adapter.getCount(), true);
    }

    @Override
    public void onQueryVODListByCategorySuccess(QueryVODListStcPropsBySubjectResponse response,
            QueryVODListStcPropsBySubjectRequest request, String callerTag)
    {
        LoadingDialog.releaseLoading();
        refreshScrollView.refreshComplete();
        refreshScrollView.onPullUpRefreshComplete();

        // A null or empty page leaves vodList, offset and total unchanged and only refreshes the
        // empty state, without the error look.
        List<VOD> refreshVodList = response.getVODList();
        if (!CollectionUtil.isEmpty(refreshVodList))
        {
            total = OTTFormat.convertInt(response.getTotal());
            // With a non-empty callerTag, request offset 0 means a fresh first page: the list is
            // cleared, offset returns to 0 and loading more is allowed again. Any other offset
            // appends and moves offset on by 12, so a load-more sent at 12 leaves offset at 12 and
            // the next at 24. With an empty callerTag the page is appended and offset stays put.
            if (!TextUtils.isEmpty(callerTag) && OTTFormat.convertInt(request.getOffset()) == 0)
            {
                vodList.clear();
                offset = 0;
                refreshScrollView.setPullLoadEnabled(true);
            }
            else if (!TextUtils.isEmpty(callerTag) && OTTFormat.convertInt(request.getOffset()) != 0)
            {
                offset = offset + VOD_COUNT;
            }

            vodList.addAll(refreshVodList);
            adapter.notifyDataSetChanged();
            // With total 30, pages of 12, 12 and 6 bring the count to 30, so pull-up loading is
            // turned off until a refresh at offset 0 re-enables it.
            if (adapter.getCount() >= total)
            {
                DebugLog.info(TAG, "setPullLoadEnabled is false.");
                refreshScrollView.setPullLoadEnabled(false);
            }

        }

        updateEmptyState(adapter.getCount(), false);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    private void updateEmptyState(int count, boolean isShowError)
    {
        // Any item hides the no-data view; with none, isShowError picks the failure look with
        // tap-to-retry or the plain empty look.
        if (count > 0)
        {
            noDataView.setVisibility(View.GONE);
        }
        else
        {
            noDataView.setVisibility(View.VISIBLE);
            if (isShowError)
            {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(getResources(),
                        R.drawable.special_body));
                noDataView.setText(StringResolver.getInstance().getString(getResources(), R.string.search_result_failed));
                noDataView.setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.wl_C2));
                noDataView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Tapping the failure view starts a pull refresh at once, with no delay.
                        refreshScrollView.doPullRefreshing(true, 0L);
                    }
                });
            }
            else
            {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(getResources(),
                        R.drawable.emptybox_body));
                noDataView.setText(StringResolver.getInstance().getString(getResources(), R.string.message_try_again));
                noDataView.setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.wl_C2));
            }
        }
    }

}
