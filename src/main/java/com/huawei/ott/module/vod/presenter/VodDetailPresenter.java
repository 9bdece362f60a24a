/*
 * Builds and sends the VOD detail screen's requests (detail, recommendations, cast search, episode
 * pages and brief info, favorite toggle and like toggle) and starts the share screen. It inherits
 * the result handlers from VodDetailCallback and registers itself as the callback of each control,
 * so every outcome returns to the VodView given at construction. Most controls are created once in
 * the constructor, but the two episode queries build a new control on each call. Removing a
 * favorite and liking show a LoadingDialog that the inherited handlers release.
 */
package com.huawei.ott.module.vod.presenter;

import android.content.Context;
import android.content.Intent;

import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.model.gw.control.SetContentLikeControl;
import com.huawei.ott.model.gw.node.ContentLikeSetting;
import com.huawei.ott.model.gw.request.SetContentLikeRequest;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CreateFavoriteControl;
import com.huawei.ott.model.vsp.control.DeleteFavoriteControl;
import com.huawei.ott.model.vsp.control.GetVODDetailControl;
import com.huawei.ott.model.vsp.control.QueryEpisodeBriefInfoControl;
import com.huawei.ott.model.vsp.control.QueryEpisodesControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.control.SearchContentControl;
import com.huawei.ott.model.vsp.node.Favorite;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.RecmScenario;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.GetVODDetailRequest;
import com.huawei.ott.model.vsp.request.QueryEpisodeBriefInfoRequest;
import com.huawei.ott.model.vsp.request.QueryEpisodesRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.request.SearchContentRequest;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class VodDetailPresenter extends VodDetailCallback {

    protected CreateFavoriteControl createFavoriteControl;
    protected DeleteFavoriteControl deleteFavoriteControl;
    protected SetContentLikeControl setContentLikeControl;
    protected SearchContentControl searchContentControl;
    protected GetVODDetailControl vodDetailControl;
    protected QueryRecommendContentControl recommendControl;

    public VodDetailPresenter(Context context, VodDetailCallback.VodView view) {
        this.context = context;
        this.view = view;
        // view and context are set before any control exists, so no callback can run against an
        // unset view.
        createFavoriteControl = new CreateFavoriteControl(this);
        deleteFavoriteControl = new DeleteFavoriteControl(this);
        setContentLikeControl = new SetContentLikeControl(this);
        searchContentControl = new SearchContentControl(this);
        vodDetailControl = new GetVODDetailControl(this);

        new QueryEpisodeBriefInfoControl(this);
        new QueryEpisodesControl(this);
        recommendControl = new QueryRecommendContentControl(this);
    }

    public void loadVodDetail(String vodId) {
        GetVODDetailRequest request = new GetVODDetailRequest();
        request.setVODId(vodId);
        // The result returns through onGetVODDetailSuccess or onGetVODDetailFail to showVodDetail
        // or onVodDetailFailed.
        vodDetailControl.getVODDetail(request);
    }

    public void loadRecommend(String vodId) {
        QueryRecommendContentRequest recmRequest = new QueryRecommendContentRequest();
        QueryDynamicRecmContent queryDynamicRecmContent = new QueryDynamicRecmContent();
        RecmScenario recmScenario = new RecmScenario();
        // Asks for 12 items from offset 0 for one VOD scenario tied to vodId; the list holds just
        // this one scenario, and results reach showRecommend.
        recmScenario.setOffset("0");
        recmScenario.setCount("12");
        recmScenario.setContentType("VOD");
        recmScenario.setEntrance("VOD_Viewers_also_Watched");
        recmScenario.setContentId(vodId);
        recmScenario.setBusinessType("VOD");
        List<RecmScenario> recmScenarioList = new ArrayList<RecmScenario>();
        recmScenarioList.add(recmScenario);
        queryDynamicRecmContent.setRecmScenarioList(recmScenarioList);
        recmRequest.setQueryDynamicRecmContent(queryDynamicRecmContent);
        recommendControl.queryRecommendContent(recmRequest);
    }

    public void searchVodsByCast(String castId) {
        // Sends castId with fixed string arguments and one terminal configuration value read from
        // the session at call time; results reach showSearchResults, and failures reach
        // onSearchFailed.
        searchContentControl.searchContent(new SearchContentRequest(castId, "30", "0", "VOD", "RELEVANCE",
                "CAST_ID", SessionService.getInstance().getSession().getTerminalConfigurationValue(
                        "karaok_subject_id")));
    }

    /**
     * count and pageIndex are sent as the count and the offset, unchanged. A fresh control is built
     * per call, so cancelTasks cannot stop this request.
     */
    public void loadEpisodeBriefInfo(String vodId, int count, int pageIndex) {
        QueryEpisodeBriefInfoRequest request = new QueryEpisodeBriefInfoRequest();
        request.setVODId(vodId);
        request.setCount(String.valueOf(count));
        request.setOffset(String.valueOf(pageIndex));
        QueryEpisodeBriefInfoControl control = new QueryEpisodeBriefInfoControl(this);
        control.queryEpisodeBriefInfo(request);
    }

    /**
     * pageNum goes out unchanged as the offset string rather than being multiplied by pageSize, so
     * pageSize 20 and pageNum 3 send count "20" and offset "3". titlePosition, operationType and
     * position are carried on the request only so that the success and failure handlers can hand
     * them back to the view.
     */
    public void loadEpisodes(String vodId, int pageSize, int pageNum, int titlePosition, int operationType,
            int position) {
        DebugLog.debug(VodDetailCallback.TAG, "queryEpisodes position " + position);
        QueryEpisodesRequest request = new QueryEpisodesRequest();
        request.setVODId(vodId);
        request.setCount(String.valueOf(pageSize));
        request.setOffset(String.valueOf(pageNum));
        request.setTitlePosition(titlePosition);
        request.setOperationType(operationType);
        request.setPosition(position);
        // A new control on each call means cancelTasks does not reach episode queries, and several
        // pages can be in flight at once.
        QueryEpisodesControl control = new QueryEpisodesControl(this);
        control.queryEpisodes(request);
    }

    public void toggleFavorite(boolean isFavorite, String vodId, String pageName) {
        // isFavorite is the current state: true removes the favorite and false adds it; only
        // removal shows the loading dialog.
        if (isFavorite) {
            LoadingDialog.showLoading(context);
            DeleteFavoriteRequest request = new DeleteFavoriteRequest(vodId, "VOD");
            request.setPageName(pageName);
            deleteFavoriteControl.deleteFavorite(request);

        } else {
            Favorite favorite = new Favorite(vodId, "VOD");
            CreateFavoriteRequest request = new CreateFavoriteRequest("0", favorite);
            // Both branches tag their request with pageName.
            request.setPageName(pageName);
            createFavoriteControl.createFavorite(request);
        }

    }

    //开始点赞操作
    public void toggleLike(boolean isLike, String vodId) {
        SetContentLikeRequest request = new SetContentLikeRequest();
        List<ContentLikeSetting> contentLikeSettings = new ArrayList<ContentLikeSetting>();
        ContentLikeSetting contentLikeSetting = new ContentLikeSetting();
        // true sends action "0" and shows the loading dialog, while false sends "1" without one;
        // either way a single setting goes out.
        if (isLike) {
            contentLikeSetting.setAction("0");
            LoadingDialog.showLoading(context);
        } else {
            contentLikeSetting.setAction("1");
        }

        contentLikeSetting.setContentId(vodId);
        contentLikeSetting.setContentType("VOD");
        contentLikeSettings.add(contentLikeSetting);
        request.setSettings(contentLikeSettings);
        setContentLikeControl.setContentLike(request);
    }

    public void shareVod(VODDetail vodDetail, String nodeId) {
        Intent intent = new Intent();
        // The share activity is named by a string, so it is resolved only when the intent is
        // started.
        intent.setClassName(context, "com.huawei.ott.module.vod.activity.VODShareDialog");
        intent.putExtra("title", vodDetail.getName());
        intent.putExtra("desc", vodDetail.getIntroduce());
        intent.putExtra(
                "url",
                SessionService.getInstance().getSession()
                        .getTerminalConfigurationValue("share_url"));
        intent.putExtra("contentId", vodDetail.getId());
        intent.putExtra("path", nodeId);
        // Uses the first poster, or an empty string when the detail has no picture or the picture
        // has no posters.
        intent.putExtra("imgURL",
                vodDetail.getPicture() != null
                        && !CollectionUtil.isEmpty(vodDetail.getPicture()
                                .getPosterList()) ? vodDetail.getPicture()
                        .getPosterList().get(0) : "");
        context.startActivity(intent);
    }

    /**
     * Cancels only detail requests; favorite, like, search, recommendation and the per-call
     * episode requests keep running and can still reach the view.
     */
    public void cancelTasks() {
        DebugLog.info(VodDetailCallback.TAG, "cancel VODDetail Task");
        if (vodDetailControl != null)
            vodDetailControl.cancelAllTask();
    }
}
