/*
 * Shows a grid of VOD items for one subject, requesting 20 items at a time of the kind named by
 * the recommendation type in the fragment arguments. onCreateView inflates the layout, then
 * initViews finds the grid and container and sets the column count, and initData reads the
 * arguments and issues the first load. A pull refresh repeats that same load. Results arrive
 * through either the recommend-content callbacks or the subject-list callbacks, and both bind the
 * VOD list to one adapter created on first use and update the no-data view. Pending loads are
 * cancelled in onPause, but only when the activity is finishing.
 */
package com.huawei.ott.module.vod.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.pulltorefreshex.GridViewWithHeaderAndFooter;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshGridView;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.control.QueryVODListStcPropsBySubjectControl;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.request.QueryVODListStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.response.QueryVODListStcPropsBySubjectResponse;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.vod.VODHomeRecmType;
import com.huawei.ott.module.vod.adapter.RecommendAdapter2;
import com.huawei.ott.module.vod.home.VodHomeDataLoader;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class VodRecommendFragment extends BaseFragment implements QueryRecommendContentControl.Callback, QueryVODListStcPropsBySubjectControl.Callback
{
    private static final String LOG_TAG = VodRecommendFragment.class.getSimpleName();

    private PullToRefreshGridView gridView;
    private RecommendAdapter2 adapter;
    /**
     * Column counts for phones and tablets, chosen once in initViews through DeviceInfo.isPad.
     */
    private static int phoneColumnCount = 3;
    private static int padColumnCount = 5;
    private View fragmentRootView = null;
    /**
     * subjectId and recommendType are read as an argument value plus an empty string, so a missing
     * key yields the text "null" rather than null.
     */
    private String subjectId = null;
    private String recommendType = null;
    private VodHomeDataLoader vodHomeManager;
    private FrameLayoutExt container;

    @Override
    protected void setupView(View rootView)
    {
        // Kept so the view lookups in initViews can run. onCreateView
        // overwrites it with the inflated root.
        fragmentRootView = rootView;
    }

    /**
     * The first result creates the adapter and attaches it to the grid, and later results replace
     * its list. A null list is passed on unchanged, which is how the recommend callback reports no
     * content.
     */
    private void bindAdapter(List<VOD> vods)
    {
        if (adapter == null)
        {
            adapter = new RecommendAdapter2(getContext(), vods, subjectId);
            gridView.getRefreshableView().setAdapter(adapter);
        }
        else
        {
            adapter.setVodList(vods);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_vod_more_recommend;
    }

    /**
     * getArguments() is dereferenced without a check, so the fragment must be created with
     * arguments. container is assigned in initViews, so that method must run before this one.
     */
    private void initData()
    {
        LoadingDialog.showLoading(getActivity());
        if (vodHomeManager == null)
            vodHomeManager = new VodHomeDataLoader();

        subjectId = getArguments().get("SUBJECT_ID_OF_RECOMMEND_DATA") + "";
        recommendType = getArguments().get("RECOMMEND_TYPE_PARAMETER_KEY") + "";
        boolean isMovieFilmCategory = getArguments().getBoolean("IS_FILM1_CHILD_SUBJECT");
        // container is assigned in initViews, so that method must run before
        // this one.
        if (isMovieFilmCategory)
        {
            int[] colors = new int[] { getResources().getColor(R.color.TL_COLOR_BACKGROUND_SPECIAL_SUBJECT),
                    getResources().getColor(R.color.BR_COLOR_BACKGROUND_SPECIAL_SUBJECT) };
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            container.setBackground(gd);
        }
        loadRecommendData();
    }

    /**
     * Requires fragmentRootView to hold the inflated root. Pull-to-load is off, so only
     * pull-to-refresh triggers the listener.
     */
    private void initViews()
    {
        gridView = (PullToRefreshGridView)fragmentRootView.findViewById(R.id.pull_to_grid_view);
        gridView.setPullLoadEnabled(false);
        gridView.setPullRefreshEnabled(true);
        container = (FrameLayoutExt)fragmentRootView.findViewById(R.id.fm_container);

        if (gridView.getRefreshableView() != null)
        {
            // Tablets use five columns, with this spacing both between cells and as the grid
            // margin. Phones use three columns with the layout's own spacing.
            int spacingPx = getResources().getDimensionPixelSize(R.dimen.alla_cart_pad_subscribe_margin_15);
            if (DeviceInfo.isPad())
            {
                gridView.getRefreshableView().setHorizontalSpacing(spacingPx);
                gridView.getRefreshableView().setVerticalSpacing(spacingPx);
                gridView.getRefreshableView().setNumColumns(padColumnCount);
                ((FrameLayout.LayoutParams)gridView.getLayoutParams()).setMargins(spacingPx, spacingPx, spacingPx, spacingPx);
            }
            else
                gridView.getRefreshableView().setNumColumns(phoneColumnCount);
        }

        // This listener's onRefresh reloads the same recommendation and onLoadMore does nothing.
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>()
        {
            @Override
            public void onRefresh(PullToRefreshBase refreshView)
            {
                loadRecommendData();
            }

            @Override
            public void onLoadMore(PullToRefreshBase refreshView)
            {}
        });
    }

    private void loadRecommendData()
    {
        // Maps recommendType to one request for 20 items starting at the first. Personal
        // recommendations use the recommend API, while most-watched and latest use the subject
        // list sorted by play count or start time. Any other type issues no request, so no
        // callback follows.
        if (TextUtils.equals(VODHomeRecmType.RECOMMENED_FOR_YOU + "", recommendType))
            vodHomeManager.loadRecommendContentWithScenario(subjectId, "0", "20", this);
        else if (TextUtils.equals(VODHomeRecmType.MOST_WATCHED + "", recommendType))
            vodHomeManager.loadStcPropsBySubject(subjectId, 0, "PLAYTIMES:DESC", "20", this);
        else if (TextUtils.equals(VODHomeRecmType.LATEST + "", recommendType))
            vodHomeManager.loadStcPropsBySubject(subjectId, 0, "STARTTIME:DESC", "20", this);
    }

    @Override
    public void onException(String apiName, Exception e, BaseRequest baseRequest, String taskId)
    {
        // Like the other failure callbacks, this shows the error no-data view only when nothing is
        // bound yet, so a failed refresh keeps the existing grid.
        DebugLog.error(LOG_TAG, e.getMessage());
        LoadingDialog.releaseLoading();
        // empty view
        gridView.updateNoData(adapter == null || CollectionUtil.isEmpty(adapter.getVodList()), true, R.string.message_detail_info_fail);
        gridView.refreshComplete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Replaces the root kept by setupView with the one returned by the base class, then runs
        // initViews before initData, which relies on its views.
        fragmentRootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews();

        initData();
        return fragmentRootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Requests are cancelled only when the activity is finishing, so after a plain pause the
        // callbacks can still arrive.
        if (vodHomeManager != null && getActivity() != null && getActivity().isFinishing())
        {
            vodHomeManager.cancelAll();
        }
    }

    // Query recommend Failed
    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMessage, QueryRecommendContentResponse content, QueryRecommendContentRequest baseRequest, String taskId)
    {
        // Follows the same failure path as onException, and also shows the server message.
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
        // empty view
        gridView.updateNoData(adapter == null || CollectionUtil.isEmpty(adapter.getVodList()), true, R.string.message_detail_info_fail);
        gridView.refreshComplete();
    }

    // Query recommend success
    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse recommendResponse, QueryRecommendContentRequest baseRequest, String taskId)
    {
        LoadingDialog.releaseLoading();
        List<RecmContents> contents = recommendResponse.getRecmContents();
        // Only the first RecmContents entry is used. An empty or null list shows the no data view.
        List<VOD> vods = CollectionUtil.isEmpty(contents) ? null : contents.get(0).getRecommendVODList();
        bindAdapter(vods);
        // udpate no data view
        gridView.updateNoData(CollectionUtil.isEmpty(vods), false, R.string.no_search_history);
        gridView.refreshComplete();
    }

    @Override
    public void onQueryVODListByCategoryFail(ErrorMessage errorMessage, QueryVODListStcPropsBySubjectResponse content, QueryVODListStcPropsBySubjectRequest baseRequest, String taskId)
    {
        // The subject-list callbacks serve the most-watched and latest types and mirror the
        // recommend callbacks.
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
        // empty view
        gridView.updateNoData(adapter == null || CollectionUtil.isEmpty(adapter.getVodList()), true, R.string.message_detail_info_fail);
        gridView.refreshComplete();
    }

    @Override
    public void onQueryVODListByCategorySuccess(QueryVODListStcPropsBySubjectResponse vodList, QueryVODListStcPropsBySubjectRequest baseRequest, String taskId)
    {
        LoadingDialog.releaseLoading();
        // The whole returned list is bound. A null or empty list shows the no_search_history
        // message, and the second flag is false where the failure paths pass true.
        List<VOD> vods = vodList.getVODList();
        bindAdapter(vods);
        // udpate no data view
        gridView.updateNoData(CollectionUtil.isEmpty(vods), false, R.string.no_search_history);
        gridView.refreshComplete();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response)
    {
        // Forwards every request and response pair to the SQM reporter.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
}
