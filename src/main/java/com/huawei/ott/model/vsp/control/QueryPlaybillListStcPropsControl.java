/*
 * Sends a playbill list query to the VSP QueryPlaybillListStcProps interface in the background and
 * reports the outcome through a Callback. queryPlaybillList stamps the request with a page name
 * and builds the URL, then doQueryPlaybillList sends it with MsaAccessAsyncTask and registers the
 * returned task id. When the task completes, the handler releases that id and routes a failed call
 * to onException. If the request carries a query channel, it replaces the response total with the
 * size of a channel id list held by ChannelDetailTool and may attach channel details to the
 * playbills. The response return code then selects the success or failure callback.
 */
package com.huawei.ott.model.vsp.control;

import android.text.TextUtils;

import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.vsp.OTTVSP;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.ArrayList;
import java.util.List;

public class QueryPlaybillListStcPropsControl extends BaseControl
{
    private static final String TAG = QueryPlaybillListStcPropsControl.class.getSimpleName();
    
    /**
     * Page name written into every request by queryPlaybillList, replacing whatever the caller
     * set.
     */
    private static final String CHANNEL_DETAIL_TAG = "ChannelDetailActivity";
    
    public static final String PATH = "/VSP/V3/QueryPlaybillListStcProps";
    
    /**
     * Identifier handed to onException so a shared callback can tell which control raised the
     * exception.
     */
    public static final String EXCEPTION_ID = QueryPlaybillListStcPropsControl.class.getName();
    
    /**
     * The completion handler reads this field when the response arrives, so a callback swapped in
     * through setCallback after sending still receives that result.
     */
    private Callback callback;
    
    /**
     * For each completed request the handler calls exactly one of onException,
     * onQueryPlaybillListSuccess or onQueryPlaybillListFail.
     */
    public static interface Callback extends BaseCallback
    {
        void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
                QueryPlaybillListStcPropsRequest request, String taskId);
        
        void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse response,
                QueryPlaybillListStcPropsRequest request, String taskId);
    }
    
    public QueryPlaybillListStcPropsControl(Callback callback)
    {
        this.callback = callback;
    }
    
    /**
     * Prepares the MSA request with URL, body and certificate-check flag, starts it asynchronously
     * and returns the task id at once; all result handling happens later in onComplete.
     */
    private String doQueryPlaybillList(String url, final QueryPlaybillListStcPropsRequest request)
    {
        MsaAccessRequest<QueryPlaybillListStcPropsRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryPlaybillListStcPropsResponse> msaResponse = getMsaAccessResponse(QueryPlaybillListStcPropsResponse.class);
        
        MsaAccessAsyncTask.Callback asyncCallback =
                new MsaAccessAsyncTask.Callback<QueryPlaybillListStcPropsRequest, QueryPlaybillListStcPropsResponse>()
        {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryPlaybillListStcPropsRequest> req,
                    MsaAccessResponse<QueryPlaybillListStcPropsResponse> response)
            {
                DebugLog.debug(TAG, "onComplete()");
                
                // Releases the task id registered after sending; it runs first so the exception
                // path releases it too.
                cancelTask(taskId);
                
                // A non-null result means the call itself failed, and in that case the body is
                // never read.
                Exception exception = checkException(taskId, req, response);
                
                if (exception != null)
                {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }
                
                QueryPlaybillListStcPropsResponse bodyObject = response.getBodyObject();
                
                bodyObject.setRequestURL(req.getURL());
                
                Metadata metadata = request.getQueryChannel();
                
                if (metadata != null)
                {
                    // A missing is_favorite parameter counts as false; when present it is cast to
                    // Boolean, so it must hold a Boolean.
                    boolean isFavorite =
                            (metadata.getExtendsParam("is_favorite") != null) ? (Boolean) metadata
                                    .getExtendsParam("is_favorite") : false;
                    
                    if (isFavorite)
                    {
                        // The server's total is replaced by the number of favorite channel ids
                        // ChannelDetailTool holds; with 12 favorites the response total becomes
                        // "12" whatever the server sent.
                        List<String> favoriteChannelIdList =
                                ChannelDetailTool.getInstance().getFavoriteChannelIdList(-1, 0);
                        String total = String.valueOf(favoriteChannelIdList.size());
                        
                        bodyObject.setTotal(total);
                        
                        DebugLog.info(TAG, "setTotal favoriteChannelIdList = " + favoriteChannelIdList.size());
                    }
                    else if (request.getQueryChannel() != null)
                    {
                        // For a non-favorite query the total becomes the count of channel ids
                        // under the query channel's subject id, again replacing the server value.
                        List<String> subjectChannelIdList =
                                ChannelDetailTool.getInstance().getChannelIdList(true,
                                        request.getQueryChannel().getSubjectId(), -1, 0);
                        
                        String total = String.valueOf(subjectChannelIdList.size());
                        bodyObject.setTotal(total);
                        DebugLog.info(TAG, "setTotal subjectChannelIdList = " + subjectChannelIdList.size());
                    }
                    
                    // Channel details are attached only when the cache is in use; a favorite query
                    // also has its playbill list filtered and reordered to follow the favorite
                    // ids.
                    if (isUseChannelDetailCache())
                    {
                        DebugLog.info(TAG, "isUseChannelDetailCache() = " + isUseChannelDetailCache());
                        
                        if (isFavorite)
                        {
                            fillFavoriteChannelPlaybill(bodyObject);
                        }
                        else
                        {
                            fillChannelPlaybill(bodyObject);
                        }
                    }
                    
                }
                
                // Checked after the total and playbills were rewritten, so the success callback
                // receives the adjusted body.
                if (bodyObject.returnCodeIsSuccess())
                {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onQueryPlaybillListSuccess(bodyObject, request, taskId);
                }
                else
                {
                    DebugLog.debug(TAG, "Fail()");
                    // The error is looked up by the interface id carried in the response body plus
                    // its return code.
                    callback.onQueryPlaybillListFail(ErrorCode.findError("VSP",
                            bodyObject.getInterfaceId(),
                            bodyObject.getReturnCode()), bodyObject, request, taskId);
                }
            }
        };
        
        MsaAccessAsyncTask<QueryPlaybillListStcPropsRequest, QueryPlaybillListStcPropsResponse> task = new MsaAccessAsyncTask<QueryPlaybillListStcPropsRequest, QueryPlaybillListStcPropsResponse>();
        String taskId = task.sendRequest(msaRequest, msaResponse, asyncCallback);
        registerTask(taskId);
        return taskId;
    }
    
    /**
     * Gives each playbill entry the channel detail for the channel id of its first PlaybillLite;
     * entries with no playbills or an empty channel id get none, and a null or empty list leaves
     * the response unchanged.
     */
    private void fillChannelPlaybill(QueryPlaybillListStcPropsResponse response)
    {
        DebugLog.debug(TAG, "fillChannelPlaybill()");
        
        List<ChannelPlaybill> channelPlaybillList = response.getChannelPlaybills();
        
        if (CollectionUtil.isEmpty(channelPlaybillList))
        {
            DebugLog.error(TAG, "channelPlaybillList is null or empty");
            return;
        }
        
        for (ChannelPlaybill channelPlaybill : channelPlaybillList)
        {
            if (CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList()))
            {
                continue;
            }
            PlaybillLite playBillLite = channelPlaybill.getPlaybillLiteList().get(0);
            if (TextUtils.isEmpty(playBillLite.getChannelId()))
            {
                continue;
            }
            channelPlaybill.setChannelDetail(ChannelDetailTool.fillChannelDetail(playBillLite.getChannelId()));
        }
    }
    
    /**
     * Rebuilds the playbill list in favorite-id order, keeping only entries whose first
     * PlaybillLite matches a favorite channel id and attaching their channel details. For
     * favorites [B, A] and server entries [A, C, B] the result is [B, A], with C dropped. If
     * either list is null or empty the method returns before replacing anything, so the server
     * list stays as it was.
     */
    private void fillFavoriteChannelPlaybill(QueryPlaybillListStcPropsResponse response)
    {
        DebugLog.debug(TAG, "fillChannelPlaybill()");
        
        List<String> favoriteChannelIdList = ChannelDetailTool.getInstance().getFavoriteChannelIdList(-1, 0);
        List<ChannelPlaybill> channelPlaybillList = response.getChannelPlaybills();
        List<ChannelPlaybill> mChannelPlaybillList = new ArrayList<ChannelPlaybill>();
        
        if (CollectionUtil.isEmpty(channelPlaybillList) || CollectionUtil.isEmpty(favoriteChannelIdList))
        {
            DebugLog.error(TAG, "channelPlaybillList is null or empty");
            return;
        }
        
        for (String favoriteChannelId : favoriteChannelIdList)
        {
            for (ChannelPlaybill channelPlaybill : channelPlaybillList)
            {
                if (CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList()))
                {
                    continue;
                }
                PlaybillLite playBillLite = channelPlaybill.getPlaybillLiteList().get(0);
                // An id listed twice among the favorites adds its matching entry twice, and two
                // entries with the same channel id are both kept.
                if (TextUtils.isEmpty(playBillLite.getChannelId())
                        || !TextUtils.equals(favoriteChannelId, playBillLite.getChannelId()))
                {
                    continue;
                }
                channelPlaybill.setChannelDetail(ChannelDetailTool.fillChannelDetail(playBillLite.getChannelId()));
                mChannelPlaybillList.add(channelPlaybill);
            }
        }
        
        // Replaces the server list even when nothing matched, which leaves an empty list.
        response.setChannelPlaybills(mChannelPlaybillList);
    }
    
    /**
     * Every call also writes DEVICE and DID, so a caller value for either key is overwritten with
     * the device type and device id.
     */
    @Override
    public void addUrlParam(String key, String value)
    {
        urlParamMap.put(key, value);
        urlParamMap.put("DEVICE", DeviceInfo.getDeviceType());
        urlParamMap.put("DID", OTTVSP.getDeviceId());
    }
    
    public Callback getCallback()
    {
        return callback;
    }
    
    /**
     * query playbill list
     * 
     * @param request
     * @return taskId
     */
    public String queryPlaybillList(QueryPlaybillListStcPropsRequest request)
    {
        request.setPageName(CHANNEL_DETAIL_TAG);
        String url = getURL(PATH);
        return doQueryPlaybillList(url, request);
    }
    
    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }
}
