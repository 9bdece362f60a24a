/*
 * Builds the "more recommendations" screen data from three parallel branches: top picks, "more
 * like" items seeded from VOD bookmarks, and "because you like" items seeded from VOD favourites.
 * queryMoreRecommend clears the previous round and starts a bookmark query, a favourite query and
 * a top-picks recommendation query. A successful bookmark or favourite answer starts a second
 * recommendation query, one scenario per item. Each path shown in this file ends in one call to
 * handleResponse, which counts answers in responseCount and reports to the callback on the third.
 * The result lists and the VOD lists are shared between the callbacks; each VOD list is read back
 * by index when the matching recommendation answer arrives.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.node.ContentRecommend;
import com.huawei.ott.model.gw.response.QueryMoreRecommendResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.model.vsp.control.QueryBookmarkControl;
import com.huawei.ott.model.vsp.control.QueryFavoriteControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.RecmScenario;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryBookmarkRequest;
import com.huawei.ott.model.vsp.request.QueryFavoriteRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryBookmarkResponse;
import com.huawei.ott.model.vsp.response.QueryFavoriteResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryMoreRecommendControl extends BaseControl implements
        QueryBookmarkControl.Callback, QueryFavoriteControl.Callback,
        QueryRecommendContentControl.Callback  {

    /**
     * Log tag, the bare class name.
     */
    private static final String TAG = QueryMoreRecommendControl.class
            .getSimpleName();



    /**
     * Receives the combined result, the overall failure and forwarded SQM reports.
     */
    private Callback callback;

    /**
     * The three sub-controls are built with this object as their callback, so all their answers
     * come back to the methods below.
     */
    private QueryBookmarkControl queryBookmarkControl;

    private QueryFavoriteControl queryFavoriteControl;

    private QueryRecommendContentControl queryRecommendContentControl;



    /**
     * Each result list stays null until its recommendation query succeeds; handleResponse uses
     * null to mean "this branch produced nothing".
     */
    private List<ContentRecommend> topPicksForYou;

    private List<ContentRecommend> moreLike;

    private List<ContentRecommend> youLike;

    /**
     * VODs in the order their scenarios were added to the request; getcontentRecommendList reads
     * this list by the same index to name each recommendation group.
     */
    private List<VOD> moreLikeVodList= new ArrayList<VOD>();
    private List<VOD> youLikeVodList= new ArrayList<VOD>();

    /**
     * Number of branches that have finished in the current round; handleResponse acts when it
     * reaches 3 and then sets it back to 0.
     */
    private int responseCount = 0;

    /**
     * Ids of every task started here, including the chained recommendation queries, so that
     * cancelTask can stop all of them.
     */
    private List<String> taskIds = new ArrayList<String>();



    public QueryMoreRecommendControl(Callback callback) {
        this.callback = callback;
        queryBookmarkControl = new QueryBookmarkControl(this);
        queryFavoriteControl = new QueryFavoriteControl(this);
        queryRecommendContentControl = new QueryRecommendContentControl(this);
    }

    /**
     * Cancels every tracked task through BaseControl, then empties the list and zeroes the counter
     * so that a later round counts from zero.
     */
    public void cancelTask() {
        for (int i = 0; i < taskIds.size(); i++) {
            super.cancelTask(taskIds.get(i));
        }
        taskIds.clear();
        responseCount = 0;
    }

    /**
     * Turns one recommendation answer into ContentRecommend groups, one for each non-null
     * RecmContents. For the two seeded entrances, group i takes its name and id from VOD i of the
     * matching list. This relies on the answer listing one RecmContents per scenario, in request
     * order. For example, with bookmarks A and B sent as scenarios 0 and 1, the answer's entries 0
     * and 1 are labelled A and B. For any other entrance, such as top picks, no name or id is set.
     * A null or empty input gives an empty list.
     */
    private List<ContentRecommend> getcontentRecommendList(List<RecmContents> recmContentsList,  String entrance,String recmActionId) {

        List<ContentRecommend> contentRecommendList = new ArrayList<ContentRecommend>();
        if (!CollectionUtil.isEmpty(recmContentsList)) {
            for (int i = 0; i < recmContentsList.size(); i++) {
                RecmContents recmContent = recmContentsList.get(i);
                if (recmContent == null) {
                    continue;
                }
                ContentRecommend contentRecommend = new ContentRecommend();
                // The entrance strings must match exactly those set on the scenarios; an unknown
                // value leaves the group unlabelled but still adds it.
                if (entrance.equals("VOD_More_Like")) {
                    contentRecommend.setContentName(moreLikeVodList.get(i).getName());
                    contentRecommend.setContentId(moreLikeVodList.get(i).getId());

                } else if (entrance.equals("VOD_Because_You_Like")) {
                    contentRecommend.setContentName(youLikeVodList.get(i).getName());
                    contentRecommend.setContentId(youLikeVodList.get(i).getId());
                }
                // Every group gets the recommended VODs and the action id shared by the whole
                // answer.
                contentRecommend.setRecList(recmContent.getRecommendVODList());
                contentRecommend.setRecmActionId(recmActionId);
                contentRecommendList.add(contentRecommend);
            }
        }
        return contentRecommendList;
    }

    // Three queries are outstanding; the result is reported once all of them have answered.
    private void handleResponse() {
        // Reached once per finished branch, whether it failed, threw or succeeded, so the count
        // reflects completion and not success.
        responseCount++;
        if (responseCount == 3) {
            // A list is non-null once its recommendation query succeeded, even if it came back
            // empty. So one successful branch with no items is enough to report success; only
            // three branches that all failed, threw or had nothing to seed give
            // onQueryMoreRecommendFail.
            if (topPicksForYou != null || moreLike != null || youLike!=null) {
                QueryMoreRecommendResponse response = new QueryMoreRecommendResponse();
                response.setTopPicksForYou(topPicksForYou);
                response.setMoreLike(moreLike);
                response.setYouLike(youLike);
                callback.onQueryMoreRecommendSuccess(response);
            } else {
                callback.onQueryMoreRecommendFail();
            }
            // Reset here so the next round starts counting from zero without needing cancelTask.
            responseCount = 0;
        }
    }

    /***************************************************************************
     * method for BaseControl callback
     **************************************************************************/
    @Override
    public void onException(String exceptionId, Exception exception,
                            BaseRequest request, String taskId) {
        // Counts as a finished branch, so an exception in any sub-query still lets the round
        // complete.
        DebugLog.debug(TAG, "onException()");
        handleResponse();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
        // SQM reports from all sub-controls are passed straight through to the outer callback.
        callback.onSQMReport(request, response);

    }

    /***************************************************************************
     * method for MoreLike Callback
     **************************************************************************/
    @Override
    public void onQueryBookmarkFail(ErrorMessage errorMessage,
                                    QueryBookmarkResponse response, QueryBookmarkRequest request,
                                    String taskId) {
        DebugLog.debug(TAG, "onQueryBookmarkFail()");
        // Ends the "more like" branch with nothing to show.
        handleResponse();
    }

    @Override
    public void onQueryBookmarkSuccess(QueryBookmarkResponse response,
                                       QueryBookmarkRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryBookmarkSuccess()");
        // The list is raw, and each entry is cast to VOD below, so it must hold only VOD objects.
        List vodList=response.getBookmarkOfVODList();
        if (!CollectionUtil.isEmpty(vodList)) {
            List<RecmScenario> recmScenarioList = new ArrayList<RecmScenario>();
            for(int i=0; i<vodList.size();i++){
                // Null entries are skipped, so they add neither a scenario nor a VOD, keeping the
                // two lists aligned.
                if (vodList.get(i) == null) {
                    continue;
                }
                RecmScenario scenario = new RecmScenario();
                // Each bookmarked VOD becomes its own scenario asking for count 12 from offset 0,
                // tagged with the "more like" entrance so the answer can be routed back.
                scenario.setCount("12");
                scenario.setOffset("0");
                scenario.setContentType("VOD");
                scenario.setBusinessType("VOD");
                scenario.setEntrance("VOD_More_Like");
                String contentID = ((VOD) vodList.get(i)).getId();
                scenario.setContentId(contentID);
                recmScenarioList.add(scenario);
                // Stored in the same position as its scenario, so getcontentRecommendList can
                // label the answer by index.
                moreLikeVodList.add((VOD) vodList.get(i));
            }

            if (!recmScenarioList.isEmpty()) {
                QueryDynamicRecmContent queryDynamicRecmContent = new QueryDynamicRecmContent();
                queryDynamicRecmContent.setRecmScenarioList(recmScenarioList);
                QueryRecommendContentRequest request1 = new QueryRecommendContentRequest();
                request1.setQueryDynamicRecmContent(queryDynamicRecmContent);

                // The branch now stays open until this chained query answers; its id is tracked so
                // cancelTask also stops it.
                String taskId1 = queryRecommendContentControl.queryRecommendContent(request1);
                taskIds.add(taskId1);
            } else {
                // All entries were null, so no recommendation query is sent and the branch is
                // closed here.
                handleResponse();
            }

        } else {
            // No bookmarks: the branch finishes without a chained query, and moreLike stays null.
            handleResponse();
        }
    }

    /***************************************************************************
     * method for BecauseYouLike Callback
     **************************************************************************/
    @Override
    public void onQueryFavoriteFail(ErrorMessage errorMessage,
                                    QueryFavoriteResponse response, QueryFavoriteRequest request,
                                    String taskId) {
        DebugLog.debug(TAG, "onQueryFavoriteFail()");
        // Ends the "because you like" branch with nothing to show.
        handleResponse();
    }

    @Override
    public void onQueryFavoriteSuccess(QueryFavoriteResponse response,
                                       QueryFavoriteRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryFavoriteSuccess()");
        List<Content> contentList=response.getFavoriteList();


        if (!CollectionUtil.isEmpty(contentList)) {
            List<RecmScenario> recmScenarioList = new ArrayList<RecmScenario>();
            // Mirrors the bookmark handling, but reads the VOD inside each favourite Content for
            // both the scenario id and the stored VOD.
            for (int i =0;i<contentList.size();i++) {
                if (contentList.get(i) == null) {
                    continue;
                }
                RecmScenario scenario = new RecmScenario();
                scenario.setCount("12");
                scenario.setOffset("0");
                scenario.setContentType("VOD");
                scenario.setBusinessType("VOD");
                // This entrance string is what onQueryRecommendContentSuccess switches on to fill
                // youLike.
                scenario.setEntrance("VOD_Because_You_Like");
                String contentID = contentList.get(i).getVOD().getId();
                scenario.setContentId(contentID);
                recmScenarioList.add(scenario);

                // Kept aligned with the scenario list so the answer can be labelled by index.
                youLikeVodList.add(contentList.get(i).getVOD());
            }

            if (!recmScenarioList.isEmpty()) {
                QueryDynamicRecmContent queryDynamicRecmContent = new QueryDynamicRecmContent();
                queryDynamicRecmContent.setRecmScenarioList(recmScenarioList);
                QueryRecommendContentRequest request1 = new QueryRecommendContentRequest();
                request1.setQueryDynamicRecmContent(queryDynamicRecmContent);

                // Chained query; the favourite branch finishes only when this one answers.
                String taskId1 = queryRecommendContentControl.queryRecommendContent(request1);
                taskIds.add(taskId1);
            } else {
                handleResponse();
            }

        } else {
            // No favourites: the branch finishes here, and youLike stays null.
            handleResponse();
        }
    }

    /***************************************************************************
     * method for handleRecommendResponse Callback
     **************************************************************************/
    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMessage,
                                            QueryRecommendContentResponse response, QueryRecommendContentRequest request,
                                            String taskId) {
        DebugLog.debug(TAG, "onQueryRecommendContentFail()");
        // A failed recommendation query closes whichever branch it belonged to, and that branch's
        // list stays null.
        handleResponse();
    }

    @Override
    public void onQueryRecommendContentSuccess(
            QueryRecommendContentResponse response, QueryRecommendContentRequest request,
            String taskId) {
        DebugLog.debug(TAG, "onQueryRecommendContentSuccess()");
        // Every request built in this class uses a single entrance for all its scenarios, so the
        // first scenario identifies which branch this answer belongs to.
        List<RecmScenario> recmScenarioList = request.getQueryDynamicRecmContent().getRecmScenarioList();
        String entrance = recmScenarioList.get(0).getEntrance();
        switch (entrance) {
            case "VOD_More_Like":
                // A fresh list replaces any earlier value, so a non-null list marks this branch as
                // successful for handleResponse.
                moreLike = new ArrayList<ContentRecommend>();
                moreLike.addAll(getcontentRecommendList(response.getRecmContents(), "VOD_More_Like",response.getRecmActionId()));
                break;
            case "VOD_Top_Picks_For_You":
                topPicksForYou = new ArrayList<ContentRecommend>();
                topPicksForYou.addAll(getcontentRecommendList(response.getRecmContents(), "VOD_Top_Picks_For_You",response.getRecmActionId()));
                break;
            case "VOD_Because_You_Like":
                youLike = new ArrayList<ContentRecommend>();
                youLike.addAll(getcontentRecommendList(response.getRecmContents(), "VOD_Because_You_Like",response.getRecmActionId()));
                break;
            // An unrecognised entrance fills no list but still counts as a finished branch below.
            default:
                break;

        }
        handleResponse();
    }

    /**
     * Starts one round. Clearing the lists first means handleResponse only sees results from this
     * round. Clearing the VOD lists first restarts the index pairing used by
     * getcontentRecommendList.
     */
    public void queryMoreRecommend() {
        topPicksForYou = null;
        moreLike = null;
        youLike = null;
        moreLikeVodList.clear();
        youLikeVodList.clear();


        // Asks for VOD bookmarks sorted by update time, newest first.
        QueryBookmarkRequest queryBookmarkRequest = new QueryBookmarkRequest(
                "VOD", "2", "0",
                "UPDATE_TIME:DESC");
        String taskId = queryBookmarkControl.queryBookmark(queryBookmarkRequest);
        taskIds.add(taskId);


        List<String> contentTypes=new ArrayList<String>();
        contentTypes.add("VOD");

        // Asks for VOD favourites sorted by favourite time, newest first.
        QueryFavoriteRequest queryFavoriteRequest = new QueryFavoriteRequest(contentTypes,
                "2", "0",
                "FAVO_TIME:DESC");
        String taskId1 = queryFavoriteControl.queryFavorite(queryFavoriteRequest);
        taskIds.add(taskId1);


        // Top picks need no seed data, so its recommendation query is sent at once, in parallel
        // with the two lookups above.
        List<RecmScenario> recmScenarioList = new ArrayList<RecmScenario>();
        RecmScenario scenario = new RecmScenario();
        scenario.setCount("12");
        scenario.setOffset("0");

        String videoShopSubjectID = SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("videoShopSubjectID");
        // A missing subject id is only logged; the scenario is still sent, with a null subject.
        if (videoShopSubjectID == null) {
            DebugLog.debug(TAG, ">>>>>>>>>videoShopSubjectID == null");
        }
        scenario.setSubjectId(videoShopSubjectID);

        scenario.setContentType("VOD");
        scenario.setBusinessType("VOD");

        scenario.setEntrance("VOD_Top_Picks_For_You");
        recmScenarioList.add(scenario);

        QueryDynamicRecmContent queryDynamicRecmContent = new QueryDynamicRecmContent();
        queryDynamicRecmContent.setRecmScenarioList(recmScenarioList);
        QueryRecommendContentRequest request = new QueryRecommendContentRequest();
        request.setQueryDynamicRecmContent(queryDynamicRecmContent);

        String taskId2 = queryRecommendContentControl.queryRecommendContent(request);
        taskIds.add(taskId2);
    }


    /**
     * Implemented by the caller; exactly one of the two result methods is called per completed
     * round.
     */
    public interface Callback extends BaseControl.BaseCallback {

        void onQueryMoreRecommendSuccess(QueryMoreRecommendResponse response);

        void onQueryMoreRecommendFail();
    }

}
