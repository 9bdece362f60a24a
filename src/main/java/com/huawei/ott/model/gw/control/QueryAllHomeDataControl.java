/*
 * Builds the home-page data by fanning one request out into many sub-requests, one route per
 * HomeParam type, and merging their answers into a HomeData list that lines up index by index with
 * the input HomeParam list. queryAllHomeData resets the round and adds one empty HomeData per
 * parameter. It then lets handleTypeFirst and handleTypeSecond either queue batch conditions and
 * recommendation scenarios or send single queries at once, and afterwards sends the batches and
 * the paired scenarios. Each sub-control calls back into this class, whose success handlers fill
 * the matching slots by scanning homeParamList for their type, and every success, failure and
 * exception goes through handleResponse, which counts answers against requestCount and reports to
 * the caller once the round is complete.
 */
package com.huawei.ott.model.gw.control;

import android.text.TextUtils;

import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.gw.node.HomeParam;
import com.huawei.ott.model.gw.request.QueryAllHomeDataRequest;
import com.huawei.ott.model.gw.response.QueryAllHomeDataResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.model.vsp.control.BatchQueryChannelListBySubjectControl;
import com.huawei.ott.model.vsp.control.BatchQueryChannelSubjectListControl;
import com.huawei.ott.model.vsp.control.BatchQueryVODListBySubjectControl;
import com.huawei.ott.model.vsp.control.BatchQueryVODSubjectListControl;
import com.huawei.ott.model.vsp.control.QueryBookmarkControl;
import com.huawei.ott.model.vsp.control.QueryFavoriteControl;
import com.huawei.ott.model.vsp.control.QueryHotPlaybillControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.control.QueryRecommendVODListControl;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.QueryChannelListBySubjectCondition;
import com.huawei.ott.model.vsp.node.QueryChannelSubjectListCondition;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.QueryVODListBySubjectCondition;
import com.huawei.ott.model.vsp.node.QueryVODSubjectListCondition;
import com.huawei.ott.model.vsp.node.RecmScenario;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelListBySubjectRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelSubjectListRequest;
import com.huawei.ott.model.vsp.request.BatchQueryVODListBySubjectRequest;
import com.huawei.ott.model.vsp.request.BatchQueryVODSubjectListRequest;
import com.huawei.ott.model.vsp.request.QueryBookmarkRequest;
import com.huawei.ott.model.vsp.request.QueryFavoriteRequest;
import com.huawei.ott.model.vsp.request.QueryHotPlaybillRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendVODListRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.BatchQueryChannelListBySubjectResponse;
import com.huawei.ott.model.vsp.response.BatchQueryChannelSubjectListResponse;
import com.huawei.ott.model.vsp.response.BatchQueryVODListBySubjectResponse;
import com.huawei.ott.model.vsp.response.BatchQueryVODSubjectListResponse;
import com.huawei.ott.model.vsp.response.QueryBookmarkResponse;
import com.huawei.ott.model.vsp.response.QueryFavoriteResponse;
import com.huawei.ott.model.vsp.response.QueryHotPlaybillResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendVODListResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页数据聚合
 *
 */
public class QueryAllHomeDataControl extends BaseControl implements BatchQueryVODSubjectListControl.Callback, BatchQueryChannelSubjectListControl.Callback, BatchQueryVODListBySubjectControl.Callback, BatchQueryChannelListBySubjectControl.Callback, QueryRecommendVODListControl.Callback, QueryRecommendContentControl.Callback, QueryHotPlaybillControl.Callback, QueryBookmarkControl.Callback, QueryFavoriteControl.Callback {

    /**
     * 路径
     */
    public static final String PATH = "/VSP/V3/QueryAllHomeData";
    public static final String EXCEPTION_ID = QueryAllHomeDataControl.class.getName();
    private static final String TAG = QueryAllHomeDataControl.class.getSimpleName();
    /**
     * Receives the merged result; it is null after removeCallback, and every use checks for null
     * first.
     */
    private Callback callback;
    /**
     * Each of the nine sub-controls is built with this object as its callback in the constructor,
     * so all their results come back to the on...Success, on...Fail and onException methods below.
     */
    private BatchQueryVODSubjectListControl batchQueryVODSubjectListControl;
    private BatchQueryChannelSubjectListControl batchQueryChannelSubjectListControl;
    private BatchQueryVODListBySubjectControl batchQueryVODListBySubjectControl;
    private BatchQueryChannelListBySubjectControl batchQueryChannelListBySubjectControl;
    private QueryRecommendVODListControl queryRecommendVODListControl;
    private QueryRecommendContentControl queryRecommendContentControl;
    private QueryHotPlaybillControl queryHotPlaybillControl;
    private QueryBookmarkControl queryBookmarkControl;
    private QueryFavoriteControl queryFavoriteControl;
    /**
     * Conditions for home types 1 to 4, rebuilt at the start of each queryAllHomeData; each
     * non-empty list is sent as one batch request, and its response entries are read back in the
     * same order the conditions were added.
     */
    private List<QueryVODSubjectListCondition> queryVODSubjectListConditions;
    private List<QueryChannelSubjectListCondition> queryChannelSubjectListConditions;
    private List<QueryVODListBySubjectCondition> queryVODListBySubjectConditions;
    private List<QueryChannelListBySubjectCondition> queryChannelListBySubjectConditions;
    /**
     * 入参的 请求参数 对应 返回的结果  构建 list
     */
    private List<HomeData> homeDataList = new ArrayList<HomeData>();
    /**
     * Task ids of every sub-request sent, kept so cancelTask can cancel them; only cancelTask
     * empties this list.
     */
    private List<String> taskIds = new ArrayList<String>();
    /**
     * Number of sub-requests counted in the current round; single queries add one as they are
     * sent, while batch and recommendation requests add one each after the parameter loop.
     */
    private int requestCount = 0;
    /**
     * Number of callbacks received so far in the round; the round ends when it equals
     * requestCount.
     */
    private int responseCount = 0;
    /**
     * Set by the first successful callback; one success is enough for the whole round to be
     * reported as successful.
     */
    private boolean hasSuccess = false;
    /**
     * The request's parameter list; callbacks scan it by type, and the slot at index i of
     * homeDataList belongs to the parameter at index i here.
     */
    private List<HomeParam> homeParamList;                               //入参
    /**
     * Recommendation scenarios built for types 5, 7, 9, 10, 15 and 16, in parameter order;
     * queryAllHomeData sends them two per request.
     */
    private List<RecmScenario> recmScenarioList;


    /**
     * Only wires the sub-controls; no request is sent until queryAllHomeData is called.
     */
    public QueryAllHomeDataControl(Callback callback) {
        this.callback = callback;
        batchQueryVODSubjectListControl = new BatchQueryVODSubjectListControl(this);
        batchQueryChannelSubjectListControl = new BatchQueryChannelSubjectListControl(this);
        batchQueryVODListBySubjectControl = new BatchQueryVODListBySubjectControl(this);
        batchQueryChannelListBySubjectControl = new BatchQueryChannelListBySubjectControl(this);
        queryRecommendVODListControl = new QueryRecommendVODListControl(this);
        queryRecommendContentControl = new QueryRecommendContentControl(this);
        queryHotPlaybillControl = new QueryHotPlaybillControl(this);
        queryBookmarkControl = new QueryBookmarkControl(this);
        queryFavoriteControl = new QueryFavoriteControl(this);
    }

    /**
     * 取该类型在推荐场景列表中的位置（最后一个匹配项）
     *
     * @param request 推荐内容请求
     * @param type 主页参数类型
     * @return 推荐内容下标，无匹配时为 0
     */
    private int getRecmContentIndex(QueryRecommendContentRequest request, String type) {
        // Stays 0 when nothing matches and for any type other than 5, 7, 9, 10, 15 or 16, so 0 is
        // also the answer for an unmatched type; the caller only writes results for types found in
        // the request.
        int recmContentIndex = 0;
        List recmScenarioList = request.getQueryDynamicRecmContent().getRecmScenarioList();
        //在保拼装顺序的情况下,recmContentIndex == i
        for (int i = 0; i < recmScenarioList.size(); i++) {
            // Switching on a String needs a non-null type; the recommendation callback passes ""
            // for a null parameter.
            switch (type) {
                case "5": //订阅VOD相关推荐
                    if (((RecmScenario) recmScenarioList.get(i)).getRecommendType() != null && ((RecmScenario) recmScenarioList.get(i)).getRecommendType().equals(RecmScenario.RecommendType.COLLABORATIVE_USER_RECOMMENDED))
                        recmContentIndex = i;
                    break;
                case "9":  //热门回看--作为 Content into
                    if (((RecmScenario) recmScenarioList.get(i)).getEntrance() != null && ((RecmScenario) recmScenarioList.get(i)).getEntrance().equals("Program_Whats_On"))
                        recmContentIndex = i;
                    break;
                case "10": //向前的直播节目
                    // Type 10 scenarios get no recommend type in handleTypeFirst, so they are
                    // matched by entrance alone.
                    if (((RecmScenario) recmScenarioList.get(i)).getEntrance() != null && ((RecmScenario) recmScenarioList.get(i)).getEntrance().equals("Program_Happy_Next"))
                        recmContentIndex = i;
                    break;
                case "15": //直播频道推荐
                    if (((RecmScenario) recmScenarioList.get(i)).getEntrance() != null && ((RecmScenario) recmScenarioList.get(i)).getEntrance().equals("Channel_Preferred_LiveTV"))
                        recmContentIndex = i;
                    break;
                case "16": //回看节目推荐
                    if (((RecmScenario) recmScenarioList.get(i)).getEntrance() != null && ((RecmScenario) recmScenarioList.get(i)).getEntrance().equals("Preferred_CatchupTV"))
                        recmContentIndex = i;
                    break;
                case "7":  //VOD推荐
                    // Type 7 must match both recommend type and entrance because type 15 and 16
                    // scenarios also use USER_PREFERENCES_RECOMMENDED; type 5 needs only its
                    // recommend type, since handleTypeFirst gives COLLABORATIVE_USER_RECOMMENDED
                    // to type 5 alone.
                    if (((RecmScenario) recmScenarioList.get(i)).getRecommendType() != null && ((RecmScenario) recmScenarioList.get(i)).getRecommendType().equals(RecmScenario.RecommendType.USER_PREFERENCES_RECOMMENDED) && "VOD_Top_Picks_For_You".equals(((RecmScenario) recmScenarioList.get(i)).getEntrance()))
                        recmContentIndex = i;
                    break;
            }
        }
        return recmContentIndex;
    }

    /**
     * Adds the ids from a comma-separated string to cpIdLists; a string without a comma is added
     * whole, so "a,b" yields "a" and "b" while "a" yields "a". An exception, such as the one a
     * null string raises at contains, is logged and swallowed with nothing added.
     */
    private void addCpIds(String strings, List<String> cpIdLists) {
        try {
            if (strings.contains(",")) {
                String[] splitStr = strings.split(",");
                // String.split drops trailing empty strings, so "," gives an empty array and adds
                // nothing, and "a," adds only "a".
                if (splitStr.length > 0) {
                    cpIdLists.addAll(Arrays.asList(splitStr));
                }
            } else {
                cpIdLists.add(strings);
            }
        } catch (Exception e) {
            DebugLog.debug(TAG, ">>>>>>>>getStringSplit:" + e.getMessage());
        }

    }

    /**
     * Called once for every sub-request callback, success or failure; when the count of answers
     * reaches requestCount it reports the round. For example, with requestCount 3 and answers
     * fail, success, fail, the third call sees hasSuccess true and reports success, while slots
     * whose requests failed keep their empty HomeData.
     */
    private void handleResponse(boolean isSuccess) {
        if (isSuccess) {
            hasSuccess = true;
        }

        responseCount++;
        if (responseCount == requestCount) {
            if (hasSuccess) {
                // The reported request is a new empty object and the task id is "", not the
                // request that was passed to queryAllHomeData.
                QueryAllHomeDataRequest request = new QueryAllHomeDataRequest();
                QueryAllHomeDataResponse response = new QueryAllHomeDataResponse();
                response.setHomeDataList(homeDataList);
                if (callback != null) {
                    callback.onQueryAllHomeDataSuccess(response, request, "");
                }
            } else {
                if (callback != null) {
                    callback.onQueryAllHomeDataFail();
                }
            }
            // Resetting here lets the next round start counting from zero when the caller reuses
            // this object.
            requestCount = 0;
            responseCount = 0;
            hasSuccess = false;
        }
    }

    /**
     * 拼装 请求参数 由 subjectId count
     *
     * @param type
     * @param subjectId
     * @param count
     */
    private void handleTypeFirst(String type, String subjectId, String count) {
        // The scenario is built for every type but added to recmScenarioList only for 5, 7, 9, 10,
        // 15 and 16. Types 1 to 4 only queue conditions, counted later in queryAllHomeData; types
        // 6, 8 and 14 send their query here and count it at once; any other type goes to
        // handleTypeSecond. Every query starts at offset "0" and uses the parameter's count.
        RecmScenario recmScenario = new RecmScenario();
        recmScenario.setCount(count);
        recmScenario.setOffset("0");
        switch (type) {
            case "1": //vod subject
                QueryVODSubjectListCondition vodSubjectListCondition = new QueryVODSubjectListCondition(subjectId, count, "0");
                queryVODSubjectListConditions.add(vodSubjectListCondition);
                break;
            case "2": //channel subject
                QueryChannelSubjectListCondition channelSubjectListCondition = new QueryChannelSubjectListCondition();
                channelSubjectListCondition.setSubjectId(subjectId);
                channelSubjectListCondition.setCount(count);
                channelSubjectListCondition.setOffset("0");
                queryChannelSubjectListConditions.add(channelSubjectListCondition);
                break;
            case "3":  //最新发布内容
                // Type 3 asks for the subject's VOD list sorted by CNTARRANGE, while type 1 asks
                // for its sub-subjects, matching what the two success callbacks read back.
                QueryVODListBySubjectCondition vodListBySubjectCondition = new QueryVODListBySubjectCondition(subjectId, count, "0");
                vodListBySubjectCondition.setSortType("CNTARRANGE");
                queryVODListBySubjectConditions.add(vodListBySubjectCondition);
                break;
            case "4":  //最新发布的频道
                QueryChannelListBySubjectCondition channelListBySubjectCondition = new QueryChannelListBySubjectCondition();
                channelListBySubjectCondition.setSubjectId(subjectId);
                channelListBySubjectCondition.setCount(count);
                channelListBySubjectCondition.setOffset("0");
                channelListBySubjectCondition.setSortType("CNTARRANGE");
                queryChannelListBySubjectConditions.add(channelListBySubjectCondition);
                break;
            case "5": //订阅VOD相关推荐
                recmScenario.setContentType("VOD");
                recmScenario.setBusinessType("VOD");
                recmScenario.setEntrance("VOD_Top_Picks_For_You");
                recmScenario.setRecommendType(RecmScenario.RecommendType.COLLABORATIVE_USER_RECOMMENDED);
                recmScenarioList.add(recmScenario);
                break;
            case "6":  //VOD最爱
                QueryRecommendVODListRequest queryRecommendVODListRequest = new QueryRecommendVODListRequest();
                queryRecommendVODListRequest.setCount( count);
                queryRecommendVODListRequest.setOffset( "0");
                // The action value tells onQueryRecommendVODListSuccess which slots to fill: "4"
                // fills type-6 slots and "6", used for type 14 below, fills type-14 slots.
                queryRecommendVODListRequest.setAction("4");
                queryRecommendVODList(queryRecommendVODListRequest);
                requestCount++;
                break;
            case "7":  //VOD推荐
                // onQueryRecommendContentSuccess compares this subject id with the same
                // configuration value to detect the video shop path.
                recmScenario.setSubjectId(SessionService.getInstance().getSession().getTerminalConfigurationValue("videoShopSubjectID"));
                recmScenario.setContentType("VOD");
                recmScenario.setBusinessType("VOD");
                recmScenario.setEntrance("VOD_Top_Picks_For_You");
                recmScenario.setRecommendType(RecmScenario.RecommendType.USER_PREFERENCES_RECOMMENDED);
                recmScenarioList.add(recmScenario);
                break;
            case "8":  //热门回看
                QueryHotPlaybillRequest queryHotPlaybillRequest = new QueryHotPlaybillRequest(count, "0");
                queryHotPlaybillRequest.setBoardType("2");
                queryHotPlaybill(queryHotPlaybillRequest);
                requestCount++;
                break;
            case "9":  //热门回看--作为 Content into
                recmScenario.setContentType("PROGRAM");
                recmScenario.setBusinessType("BTV");
                recmScenario.setEntrance("Program_Whats_On");
                recmScenario.setRecommendType(RecmScenario.RecommendType.BEING_SHOW);
                recmScenarioList.add(recmScenario);
                break;
            case "10": //向前的直播节目
                recmScenario.setContentType("PROGRAM");
                recmScenario.setBusinessType("BTV");
                recmScenario.setEntrance("Program_Happy_Next");
                recmScenarioList.add(recmScenario);
                break;
            case "14": //VOD最近观看
                QueryRecommendVODListRequest queryRecommendVODListRequest2 = new QueryRecommendVODListRequest();
                queryRecommendVODListRequest2.setCount( count);
                queryRecommendVODListRequest2.setOffset( "0");
                queryRecommendVODListRequest2.setAction("6");
                queryRecommendVODList(queryRecommendVODListRequest2);
                requestCount++;
                break;
            case "15": //直播频道推荐
                recmScenario.setContentType("CHANNEL");
                recmScenario.setBusinessType("BTV");
                recmScenario.setEntrance("Channel_Preferred_LiveTV");
                recmScenario.setRecommendType(RecmScenario.RecommendType.USER_PREFERENCES_RECOMMENDED);
                recmScenarioList.add(recmScenario);
                break;
            case "16": //回看节目推荐
                recmScenario.setContentType("PROGRAM");
                recmScenario.setBusinessType("CUTV");
                recmScenario.setEntrance("Preferred_CatchupTV");
                recmScenario.setRecommendType(RecmScenario.RecommendType.USER_PREFERENCES_RECOMMENDED);
                recmScenarioList.add(recmScenario);
                break;
            default:
                handleTypeSecond(type);
                break;
        }

    }


    /**
     * Types 11, 12 and 13 each send their own query, counted inside the called method; any other
     * type sends nothing, and its slot keeps the empty HomeData added by queryAllHomeData.
     */
    private void handleTypeSecond(String type) {
        switch (type) {
            case "11": //书签最爱
                queryBookmark();
                break;
            case "12": //栏目收藏
                queryFavorite("VOD");
                break;
            case "13": //频道收藏
                queryFavorite("CHANNEL");
                break;
        }
    }

    private void queryBookmark() {
        // The page size is fixed at "20" from offset "0", newest first by UPDATE_TIME:DESC; the
        // parameter's count is not used for bookmarks.
        QueryBookmarkRequest queryBookmarkRequest = new QueryBookmarkRequest("VOD", "20", "0", "UPDATE_TIME:DESC");
        String collectBookMarkTaskId = queryBookmarkControl.queryBookmark(queryBookmarkRequest);
        taskIds.add(collectBookMarkTaskId);
        requestCount++;
    }

    /**
     * This helper and the other send helpers below only send and record the task id, leaving
     * requestCount to their callers; queryBookmark and queryFavorite are the ones that count
     * themselves.
     */
    private void queryChannelListBySubjects(List<QueryChannelListBySubjectCondition> conditionList) {
        BatchQueryChannelListBySubjectRequest request = new BatchQueryChannelListBySubjectRequest();
        request.setQueryChannelListBySubjectConditionList(conditionList);
        String taskId = batchQueryChannelListBySubjectControl.batchQueryChannelListBySubject(request);
        taskIds.add(taskId);
    }

    private void queryChannelSubjectLists(List<QueryChannelSubjectListCondition> conditionList) {
        BatchQueryChannelSubjectListRequest request = new BatchQueryChannelSubjectListRequest();
        request.setQueryChannelSubjectListConditionList(conditionList);
        String taskId = batchQueryChannelSubjectListControl.batchQueryChannelSubjectList(request);
        taskIds.add(taskId);
    }

    private void queryFavorite(String string) {
        List<String> contentTypeList = new ArrayList<>();
        // The success callback reads element 0 of this list to tell a VOD answer from a CHANNEL
        // answer, so each request carries exactly one content type.
        contentTypeList.add(string);
        // Like bookmarks, this is a fixed page of 20 favorites from offset 0, newest first by
        // FAVO_TIME:DESC.
        QueryFavoriteRequest queryFavoriteRequest = new QueryFavoriteRequest(contentTypeList, "20", "0", "FAVO_TIME:DESC");
        String taskId  = queryFavoriteControl.queryFavorite(queryFavoriteRequest);
        taskIds.add(taskId);
        requestCount++;
    }

    private void queryHotPlaybill(QueryHotPlaybillRequest queryHotPlaybillRequest) {
        String queryHotPlaybillTaskId  = queryHotPlaybillControl.queryHotPlaybill(queryHotPlaybillRequest);
        taskIds.add(queryHotPlaybillTaskId);
    }

    private void queryRecommendContent(QueryRecommendContentRequest request) {
        String queryRecommendContentTaskId  = queryRecommendContentControl.queryRecommendContent(request);
        taskIds.add(queryRecommendContentTaskId);
    }


    private void queryRecommendVODList(QueryRecommendVODListRequest queryRecommendVODListRequest) {
        String queryRecommendVODListTaskId  = queryRecommendVODListControl.queryRecommendVODList(queryRecommendVODListRequest);
        taskIds.add(queryRecommendVODListTaskId);
    }


    private void queryVODListBySubjects(List<QueryVODListBySubjectCondition> vodListBySubjectConditions) {
        BatchQueryVODListBySubjectRequest request = new BatchQueryVODListBySubjectRequest(vodListBySubjectConditions);
        String taskId = batchQueryVODListBySubjectControl.batchQueryVODListBySubject(request);
        taskIds.add(taskId);
    }

    private void queryVODSubjectLists(List<QueryVODSubjectListCondition> vodSubjectListConditions) {
        BatchQueryVODSubjectListRequest request = new BatchQueryVODSubjectListRequest(vodSubjectListConditions);
        String taskId = batchQueryVODSubjectListControl.batchQueryVODSubjectList(request);
        taskIds.add(taskId);
    }


    /**
     * Cancels every recorded sub-request through BaseControl and forgets the ids; requestCount and
     * responseCount keep their values until the next queryAllHomeData resets them.
     */
    public void cancelTask() {
        for (int i = 0; i < taskIds.size(); i++) {
            super.cancelTask(taskIds.get(i));
        }
        taskIds.clear();
    }

    @Override
    public void onBatchQueryChannelListBySubjectFail(ErrorMessage errMsg, BatchQueryChannelListBySubjectResponse response, BatchQueryChannelListBySubjectRequest request, String taskId) {
        DebugLog.debug(TAG, "onBatchQueryChannelListBySubjectFail()");
        // A failure still counts as an answer, so the round can finish and succeed on the strength
        // of other requests.
        handleResponse(false);
    }

    @Override
    public void onBatchQueryChannelListBySubjectSuccess(BatchQueryChannelListBySubjectResponse response, BatchQueryChannelListBySubjectRequest request, String taskId) {
        DebugLog.debug(TAG, "onBatchQueryChannelListBySubjectSuccess()");

        // Response entries follow the order of the type-4 conditions, which were queued in
        // homeParamList order, so k counts the type-4 parameters seen so far. k advances even when
        // an entry is missing or null, keeping later parameters aligned: with types [4, 1, 4] and
        // entries [r0, r1], slot 0 gets r0 and slot 2 gets r1.
        int k = 0;//记 query subject List
        for (int i = 0; i < homeParamList.size(); i++) {
            if (homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("4")) {
                if (!CollectionUtil.isEmpty(response.getSubjectChannelLists()) && k < response.getSubjectChannelLists().size() && response.getSubjectChannelLists().get(k) != null) {
                    HomeData homeData = new HomeData();

                    homeData.setSubject(response.getSubjectChannelLists().get(k).getSubject());
                    List<ChannelPlaybill> channelPlaybillList = response.getSubjectChannelLists().get(k).getChannelPlaybillList();

                    // Only the channel detail of each playbill is kept; with no playbills the slot
                    // holds just the subject.
                    if (!CollectionUtil.isEmpty(channelPlaybillList)) {
                        List<ChannelDetail> channelDetailList = new ArrayList<>();
                        for (ChannelPlaybill c : channelPlaybillList) {
                            channelDetailList.add(c.getChannelDetail());
                        }
                        homeData.setChannelDetailList(channelDetailList);
                    }
                    // Guards the write against a result list shorter than homeParamList.
                    if (homeDataList != null && homeDataList.size() - 1 >= i) {
                        homeDataList.set(i, homeData);
                    }
                }
                k++;
            }
        }
        handleResponse(true);
    }

    @Override
    public void onBatchQueryChannelSubjectListFail(ErrorMessage errMsg, BatchQueryChannelSubjectListResponse response, BatchQueryChannelSubjectListRequest request, String taskId) {
        DebugLog.debug(TAG, "onBatchQueryChannelSubjectListFail()");
        handleResponse(false);
    }

    @Override
    public void onBatchQueryChannelSubjectListSuccess(BatchQueryChannelSubjectListResponse response, BatchQueryChannelSubjectListRequest request, String taskId) {
        DebugLog.debug(TAG, "onBatchQueryChannelSubjectListSuccess");

        // Same counting as the type-4 handler, applied to type-2 parameters; each slot gets the
        // subject and its sub-subject list.
        int k = 0;//记 query subject List
        for (int i = 0; i < homeParamList.size(); i++) {
            if (homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("2")) {
                if (!CollectionUtil.isEmpty(response.getSubjectsLists()) && k < response.getSubjectsLists().size() && response.getSubjectsLists().get(k) != null) {
                    HomeData homeData = new HomeData();

                    homeData.setSubject(response.getSubjectsLists().get(k).getSubject());
                    homeData.setSubjectList(response.getSubjectsLists().get(k).getSubSubjectList());

                    if (homeDataList != null && homeDataList.size() - 1 >= i) {
                        homeDataList.set(i, homeData);
                    }
                }
                k++;
            }
        }
        handleResponse(true);
    }

    @Override
    public void onBatchQueryVODListBySubjectFail(ErrorMessage errMsg, BatchQueryVODListBySubjectResponse response, BatchQueryVODListBySubjectRequest request, String taskId) {
        DebugLog.debug(TAG, "onBatchQueryVODListBySubjectFail()");
        handleResponse(false);
    }

    @Override
    public void onBatchQueryVODListBySubjectSuccess(BatchQueryVODListBySubjectResponse response, BatchQueryVODListBySubjectRequest request, String taskId) {

        DebugLog.debug(TAG, "onBatchQueryVODListBySubjectSuccess()");
        // Same counting applied to type-3 parameters; each slot gets the subject and its VOD list.
        int k = 0;//记 query subject List
        for (int i = 0; i < homeParamList.size(); i++) {
            if (homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("3")) {
                if (!CollectionUtil.isEmpty(response.getSubjectVODLists()) && k < response.getSubjectVODLists().size() && response.getSubjectVODLists().get(k) != null) {
                    HomeData homeData = new HomeData();

                    homeData.setSubject(response.getSubjectVODLists().get(k).getSubject());

                    homeData.setVODList(response.getSubjectVODLists().get(k).getVODList());

                    if (homeDataList != null && homeDataList.size() - 1 >= i) {
                        homeDataList.set(i, homeData);
                    }
                }
                k++;
            }
        }
        handleResponse(true);
    }

    @Override
    public void onBatchQueryVODSubjectListFail(ErrorMessage errMsg, BatchQueryVODSubjectListResponse response, BatchQueryVODSubjectListRequest request, String taskId) {
        DebugLog.debug(TAG, "onBatchQueryVODSubjectListFail()");
        handleResponse(false);
    }

    @Override
    public void onBatchQueryVODSubjectListSuccess(BatchQueryVODSubjectListResponse response, BatchQueryVODSubjectListRequest request, String taskId) {
        DebugLog.debug(TAG, "onBatchQueryVODSubjectListSuccess()");
        // Same counting applied to type-1 parameters; each slot gets the subject and its
        // sub-subjects.
        int k = 0;//记 query subject List
        for (int i = 0; i < homeParamList.size(); i++) {
            if (homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("1")) {
                if (!CollectionUtil.isEmpty(response.getSubjects()) && k < response.getSubjects().size() && response.getSubjects().get(k) != null) {
                    HomeData homeData = new HomeData();

                    homeData.setSubject(response.getSubjects().get(k).getSubject());
                    homeData.setSubjectList(response.getSubjects().get(k).getSubSubjectList());

                    if (homeDataList != null && homeDataList.size() - 1 >= i) {
                        homeDataList.set(i, homeData);
                    }
                }
                k++;
            }
        }
        handleResponse(true);

    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId) {
        // An exception from any sub-control counts as one failed answer, the same as a Fail
        // callback.
        DebugLog.debug(TAG, "onException()");
        handleResponse(false);
    }

    @Override
    public void onQueryBookmarkFail(ErrorMessage errMsg, QueryBookmarkResponse response, QueryBookmarkRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryBookmarkFail()");
        handleResponse(false);
    }


    @Override
    public void onQueryBookmarkSuccess(QueryBookmarkResponse response, QueryBookmarkRequest req, String taskId) {
        DebugLog.debug(TAG, "onQueryBookmarkSuccess()");
        // Every type-11 slot receives this bookmark list; with two type-11 parameters, two
        // requests are counted and each answer rewrites both slots.
        for (int i = 0; i < homeParamList.size(); i++) {
            if (homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("11")) {
                HomeData homeData = new HomeData();
                homeData.setVODList(response.getBookmarkOfVODList());

                if (homeDataList != null && homeDataList.size() - 1 >= i) {
                    homeDataList.set(i, homeData);
                }
            }
        }
        handleResponse(true);
    }


    @Override
    public void onQueryFavoriteFail(ErrorMessage errMsg, QueryFavoriteResponse response, QueryFavoriteRequest req, String taskId) {
        DebugLog.debug(TAG, "onQueryFavoriteFail()");
        handleResponse(false);
    }

    @Override
    public void onQueryFavoriteSuccess(QueryFavoriteResponse response, QueryFavoriteRequest req, String taskId) {
        DebugLog.debug(TAG, "onQueryFavoriteSuccess()");
        for (int i = 0; i < homeParamList.size(); i++) {
            // One callback serves both favorite requests: a VOD answer fills only type-12 slots
            // and a CHANNEL answer only type-13 slots, chosen by the request's first content type.
            if ((homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("12")) && req.getContentTypeList().get(0).equals("VOD")) {

                // A null favorite list leaves the slot empty, yet the answer still counts as a
                // success below; null entries are skipped, and each remaining entry's VOD is added
                // as returned.
                if (response.getFavoriteList() != null) {
                    List<VOD> vodList_copy = new ArrayList<>();
                    for (int j = 0; j < response.getFavoriteList().size(); j++) {
                        if (response.getFavoriteList().get(j) != null) {
                            vodList_copy.add(response.getFavoriteList().get(j).getVOD());
                        }
                    }
                    HomeData homeData = new HomeData();
                    homeData.setVODList(vodList_copy);
                    if (homeDataList != null && homeDataList.size() - 1 >= i) {
                        homeDataList.set(i, homeData);
                    }
                }

            }

            if ((homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("13")) && req.getContentTypeList().get(0).equals("CHANNEL")) {
                if (response.getFavoriteList() != null) {
                    List<Channel> channelList_copy = new ArrayList<>();
                    for (int j = 0; j < response.getFavoriteList().size(); j++) {
                        if (response.getFavoriteList().get(j) != null) {
                            channelList_copy.add(response.getFavoriteList().get(j).getChannel());
                        }
                    }
                    HomeData homeData = new HomeData();
                    // Channel answers build their list the same way, from each favorite's channel.
                    homeData.setChannelList(channelList_copy);
                    if (homeDataList != null && homeDataList.size() - 1 >= i) {
                        homeDataList.set(i, homeData);
                    }
                }

            }

        }
        handleResponse(true);
    }

    @Override
    public void onQueryHotPlaybillFail(ErrorMessage errMsg, QueryHotPlaybillResponse response, QueryHotPlaybillRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryHotPlaybillFail()");
        handleResponse(false);
    }

    @Override
    public void onQueryHotPlaybillSuccess(QueryHotPlaybillResponse response, QueryHotPlaybillRequest req, String taskId) {
        DebugLog.debug(TAG, "onQueryHotPlaybillSuccess()");
        for (int i = 0; i < homeParamList.size(); i++) {
            if (homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("8")) {
                HomeData homeData = new HomeData();
                // Every type-8 slot gets the hot playbill list of this answer.
                homeData.setPlaybillList(response.getPlaybills());

                if (homeDataList != null && homeDataList.size() - 1 >= i) {
                    homeDataList.set(i, homeData);
                }
            }
        }
        handleResponse(true);
    }

    @Override
    public void onQueryRecommendContentFail(ErrorMessage errMsg, QueryRecommendContentResponse response, QueryRecommendContentRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryRecommendContentFail()");
        handleResponse(false);
    }

    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse response, QueryRecommendContentRequest req, String taskId) {
        DebugLog.debug(TAG, "onQueryRecommendContentSuccess()");
        if (CollectionUtil.isEmpty(homeDataList)) {
            DebugLog.debug(TAG, "onQueryRecommendContentSuccess() >>>> homeDataList size ==0");
            return;
        }
        // True only when this request carried a single scenario whose subject id equals the
        // terminal's videoShopSubjectID, and only type 7 sets a subject id. Scenarios are sent in
        // pairs, so a single scenario is the last of an odd count: [5, 9, 7] is sent as [5, 9] and
        // [7], and the second request can set this flag.
        boolean isEpgVideoShopFlag = false;//路由是否为 由epg视频商店接口 接入
        List recmScenarioListCopy = req.getQueryDynamicRecmContent().getRecmScenarioList();

        if (recmScenarioListCopy.size() == 1) {
            RecmScenario recmScenario = (RecmScenario) recmScenarioListCopy.get(0);
            String videoShopSubjectId = SessionService.getInstance().getSession().getTerminalConfigurationValue("videoShopSubjectID");
            // A missing setting becomes "", which the non-empty subject id check below can never
            // equal.
            if (videoShopSubjectId == null) {
                DebugLog.debug(TAG, ">>>>>>>>>videoShopSubjectID == null");
                videoShopSubjectId = "";
            }
            if (recmScenario != null && !TextUtils.isEmpty(recmScenario.getSubjectId()) && recmScenario.getSubjectId().equals(videoShopSubjectId)) {
                isEpgVideoShopFlag = true;
            }
        }

        // Home types whose scenarios are in this request; slots of other types are not written
        // here, even though getRecmContentIndex returns 0 for them.
        List<String> needConverList = new ArrayList<>();

        for (Object recmScenario : recmScenarioListCopy) {
            if (recmScenario != null && recmScenario instanceof RecmScenario) {
                // Every scenario added in handleTypeFirst has an entrance, which this switch needs
                // to be non-null.
                switch (((RecmScenario) recmScenario).getEntrance()) {
                    case "VOD_Top_Picks_For_You":
                        // Two types share this entrance, so the recommend type tells them apart:
                        // COLLABORATIVE_USER_RECOMMENDED maps to "5", anything else to "7".
                        needConverList.add(RecmScenario.RecommendType.COLLABORATIVE_USER_RECOMMENDED.equals(((RecmScenario) recmScenario).getRecommendType()) ? "5" : "7");
                        break;
                    case "Program_Whats_On":  //热门回看--作为 Content into
                        needConverList.add("9");
                        break;
                    case "Program_Happy_Next":  //向前的直播节目
                        needConverList.add("10");
                        break;
                    case "Channel_Preferred_LiveTV":  //LIVETV 推荐
                        needConverList.add("15");
                        break;
                    case "Preferred_CatchupTV":  //回看节目
                        needConverList.add("16");
                        break;
                }
            }
        }

        // Types 5 and 7 are in needConverList when their scenario is in this request, so their
        // VOD lists are stored by the loop below as well as by the video shop path.
        if (!CollectionUtil.isEmpty(this.homeDataList)) {
            // On the video shop path, the first recommended VOD list goes to every type-7 slot of
            // homeParamList. This path needs more than 5 entries in homeDataList.
            if (this.homeDataList.size() > 5 && isEpgVideoShopFlag) {
                if (!CollectionUtil.isEmpty(response.getRecmContents())) {
                    HomeData homeData = new HomeData();
                    homeData.setRecmActionId(response.getRecmActionId());

                    // Only the first recommendation content is read here, and the same HomeData
                    // object is placed in each type-7 slot.
                    List<VOD> vodList_copy = response.getRecmContents().get(0).getRecommendVODList();

                    homeData.setVODList(vodList_copy);

                    for (int i = 0; i < homeParamList.size(); i++) {
                        if (homeParamList.get(i) != null && "7".equals(homeParamList.get(i).getType()) && this.homeDataList.size() - 1 >= i) {
                            this.homeDataList.set(i, homeData);
                        }
                    }
                }
            } else {
                for (int i = 0; i < homeParamList.size(); i++) {
                    // A null parameter gives type "", which matches no case in getRecmContentIndex
                    // and is not in needConverList.
                    String type = "";

                    if (homeParamList.get(i) != null) {
                        type = homeParamList.get(i).getType();
                    }

                    // Relies on recmContents being ordered like the request's scenarios, so the
                    // index found for the type picks that scenario's answer; for request [5, 9]
                    // and type "9" it reads entry 1.
                    if (!CollectionUtil.isEmpty(response.getRecmContents()) && getRecmContentIndex(req, type) < response.getRecmContents().size() && response.getRecmContents().get(getRecmContentIndex(req, type)) != null) {
                        HomeData homeData = new HomeData();
                        homeData.setRecmActionId(response.getRecmActionId());


                        // This check keeps a slot whose type belongs to another request from being
                        // overwritten with entry 0; for request [5, 9], a type-10 slot is skipped.
                        if (needConverList.contains(type)) {
                            if (type.equals("5") || type.equals("7")) {
                                homeData.setVODList(response.getRecmContents().get(getRecmContentIndex(req, type)).getRecommendVODList());
                                if (homeDataList != null && homeDataList.size() - 1 >= i) {
                                    homeDataList.set(i, homeData);
                                }
                            } else if (type.equals("15")) {
                                // Null channels are dropped, and an empty or missing list leaves
                                // the slot unchanged.
                                List<Channel> channelList = response.getRecmContents().get(getRecmContentIndex(req, type)).getRecommendChannelList();
                                if (!CollectionUtil.isEmpty(channelList)) {
                                    List<Channel> channelList_copy = new ArrayList<>();

                                    for (Channel channel : channelList) {
                                        if (channel != null) {
                                            channelList_copy.add(channel);
                                        }
                                    }
                                    homeData.setChannelList(channelList_copy);
                                    if (homeDataList != null && homeDataList.size() - 1 >= i) {
                                        homeDataList.set(i, homeData);
                                    }
                                }
                            } else {
                                // Types 9, 10 and 16 land here; the PlaybillLite lists of all
                                // channel playbills are flattened into one list, so playbills with
                                // 2 and 3 entries give 5.
                                List<ChannelPlaybill> channelPlaybillList = response.getRecmContents().get(getRecmContentIndex(req, type)).getRecommendChannelPlaybillList();
                                if (!CollectionUtil.isEmpty(channelPlaybillList)) {
                                    List<PlaybillLite> playbillLiteList_co = new ArrayList<>();

                                    for (ChannelPlaybill channelPlaybill : channelPlaybillList) {
                                        if (channelPlaybill != null) {
                                            List<PlaybillLite> playbillLite = channelPlaybill.getPlaybillLiteList();

                                            if (!CollectionUtil.isEmpty(playbillLite)) {
                                                playbillLiteList_co.addAll(playbillLite);
                                            }


                                        }
                                    }

                                    homeData.setPlaybillLiteList(playbillLiteList_co);
                                    if (homeDataList != null && homeDataList.size() - 1 >= i) {
                                        homeDataList.set(i, homeData);
                                    }

                                }
                            }

                        }

                    }
                }
            }
        }
        // Counted as a success even when no slot was written.
        handleResponse(true);
    }

    @Override
    public void onQueryRecommendVODListFail(ErrorMessage errMsg, QueryRecommendVODListResponse response, QueryRecommendVODListRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryRecommendVODListFail()");
        handleResponse(false);
    }

    @Override
    public void onQueryRecommendVODListSuccess(QueryRecommendVODListResponse response, QueryRecommendVODListRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryRecommendVODListSuccess()");
        for (int i = 0; i < homeParamList.size(); i++) {
            // The request's action picks which slots this answer fills: "4" is the type-6 query
            // and "6" is the type-14 query, both sent from handleTypeFirst.
            if (homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("6") &&request.getAction().equals("4") ) {
                HomeData homeData = new HomeData();
                homeData.setVODList(response.getVODList());

                if (homeDataList != null && homeDataList.size() - 1 >= i) {
                    homeDataList.set(i, homeData);
                }
            }

            if (homeParamList.get(i) != null && homeParamList.get(i).getType() != null && homeParamList.get(i).getType().equals("14") && request.getAction().equals("6")) {
                HomeData homeData = new HomeData();
                homeData.setVODList(response.getVODList());

                if (homeDataList != null && homeDataList.size() - 1 >= i) {
                    homeDataList.set(i, homeData);
                }
            }
        }
        handleResponse(true);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response) {
        // Forwards each sub-request's SQM report to the caller when a callback is set.
        if (this.callback != null) {
            this.callback.onSQMReport(request, response);
        }
    }

    /**
     * Starts a round whose results arrive later through Callback rather than as a return value;
     * the request's HomeParam list must not be null, and its order fixes the order of the result
     * slots.
     */
    public void queryAllHomeData(QueryAllHomeDataRequest request) {
        //1.循环调用 具体的接口

        requestCount = 0;
        responseCount = 0;
        // Clearing drops the previous round's slots before the new ones are added.
        homeDataList.clear();

        queryVODSubjectListConditions = new ArrayList<QueryVODSubjectListCondition>();
        queryChannelSubjectListConditions = new ArrayList<QueryChannelSubjectListCondition>();
        queryVODListBySubjectConditions = new ArrayList<QueryVODListBySubjectCondition>();
        queryChannelListBySubjectConditions = new ArrayList<QueryChannelListBySubjectCondition>();
        recmScenarioList = new ArrayList<RecmScenario>();
        homeParamList = request.getHomeParamList();

        for (HomeParam homeParam : homeParamList) {
            if (homeParam != null) {
                String subjectId = "";
                // The subject id is the first value of the first extension field; without one it
                // stays "".
                if (!CollectionUtil.isEmpty(homeParam.getExtensionFieldList()) && homeParam.getExtensionFieldList().get(0) != null) {
                    subjectId = homeParam.getExtensionFieldList().get(0).getFirstItemFromValue();
                }
                // The count string is passed on as given to conditions, queries and scenarios
                // alike.
                String count = homeParam.getCount();
                handleTypeFirst(homeParam.getType(), subjectId, count);
            }
            // A slot is added for every entry, null ones included, so slot i belongs to parameter
            // i.
            homeDataList.add(new HomeData());
        }

        // Each non-empty condition list becomes one batch request, counted once whatever the
        // number of parameters in it.
        if (!queryVODSubjectListConditions.isEmpty()) {
            queryVODSubjectLists(queryVODSubjectListConditions);
            requestCount++;
        }

        if (!queryChannelSubjectListConditions.isEmpty()) {
            queryChannelSubjectLists(queryChannelSubjectListConditions);
            requestCount++;
        }

        if (!queryVODListBySubjectConditions.isEmpty()) {
            queryVODListBySubjects(queryVODListBySubjectConditions);
            requestCount++;
        }

        if (!queryChannelListBySubjectConditions.isEmpty()) {
            queryChannelListBySubjects(queryChannelListBySubjectConditions);
            requestCount++;
        }

        if (!recmScenarioList.isEmpty()) {
            // 推荐场景两两合并为一个请求
            for (int i = 0; i < (int) Math.ceil((recmScenarioList.size() / 2.0)); i++) {
                List<RecmScenario> recmScenarioList_copy = new ArrayList<>();
                RecmScenario recmScenario = recmScenarioList.get(i * 2);
                recmScenarioList_copy.add(recmScenario);
                List<String> cpIdList = new ArrayList<>();
                // Only the first scenario of each pair is checked, so ids are added when it is
                // type 5 or 7; they come from the comma-separated videoshop_cpID setting.
                if (recmScenario.getEntrance().equals("VOD_Top_Picks_For_You")) {//epg视频商店接口接入
                    String videoShopCpIds = SessionService.getInstance().getSession().getTerminalConfigurationValue("videoshop_cpID");
                    if (!TextUtils.isEmpty(videoShopCpIds)) {
                        addCpIds(videoShopCpIds, cpIdList);
                    }
                }

                if (i * 2 + 1 < recmScenarioList.size()) {
                    recmScenario = recmScenarioList.get(i * 2 + 1);
                    recmScenarioList_copy.add(recmScenario);
                }

                QueryDynamicRecmContent queryDynamicRecmContent = new QueryDynamicRecmContent();
                queryDynamicRecmContent.setRecmScenarioList(recmScenarioList_copy);

                QueryRecommendContentRequest queryRecommendContentRequest = new QueryRecommendContentRequest();

                // The id list is set only when it has entries, so other requests carry no such
                // list.
                if (!CollectionUtil.isEmpty(cpIdList)) {
                    queryDynamicRecmContent.setCps(cpIdList);
                }

                queryRecommendContentRequest.setQueryDynamicRecmContent(queryDynamicRecmContent);
                queryRecommendContent(queryRecommendContentRequest);
                // One count per recommendation request, matched by one call of
                // onQueryRecommendContentSuccess or of a failure callback.
                requestCount++;
            }

        }
    }

    /**
     * callback置空
     */
    public void removeCallback() {
        // Later results and SQM reports are dropped; running sub-requests are not cancelled, which
        // is what cancelTask does.
        callback = null;
    }

    /**
     * 回调
     */
    public interface Callback extends BaseControl.BaseCallback {
        /**
         * query AllHomeData 成功
         *
         * @param response 回调参数
         * @param request 回调参数
         * @param taskId 回调参数
         */
        void onQueryAllHomeDataSuccess(QueryAllHomeDataResponse response, QueryAllHomeDataRequest request, String taskId);

        /**
         * query AllHomeData 失败
         */
        void onQueryAllHomeDataFail();
    }
}
