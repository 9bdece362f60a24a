/*
 * Queries channel static properties by subject from the VSP QueryChannelStcPropsBySubject path and
 * reports the result asynchronously through a Callback whose methods use the
 * channel-list-by-category names. queryChannelListByCategory resolves the URL.
 * doQueryChannelListByCategory starts an MsaAccessAsyncTask and returns its task id straight away.
 * When the task completes, the handler reports to onSQMReport and checks for an exception. It then
 * runs fillChannelPlaybill on the parsed body, which passes each usable channel id to
 * ChannelDetailTool.fillChannelDetail. Finally it records the request URL on the body and calls
 * the success or the fail callback.
 */
package com.huawei.ott.model.vsp.control;

import android.text.TextUtils;

import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.request.QueryChannelStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.response.QueryChannelStcPropsBySubjectResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.vsp.OTTVSP;

import java.util.List;

public class QueryChannelStcPropsBySubjectControl extends BaseControl
{
    private static final String TAG = QueryChannelStcPropsBySubjectControl.class.getSimpleName();
    
    public static final String EXCEPTION_ID = QueryChannelStcPropsBySubjectControl.class.getName();
    
    public static final String PATH = "/VSP/V3/QueryChannelStcPropsBySubject";
    
    private Callback callback;
    
    public QueryChannelStcPropsBySubjectControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * The request is final so the completion handler can return the caller's own object in every
     * callback, and the task id from sendRequest is returned as is.
     */
    private String doQueryChannelListByCategory(String url, final QueryChannelStcPropsBySubjectRequest request)
    {
        MsaAccessRequest<QueryChannelStcPropsBySubjectRequest> msaAccessRequest = this.getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryChannelStcPropsBySubjectResponse> msaAccessResponse = this
                .getMsaAccessResponse(QueryChannelStcPropsBySubjectResponse.class);
        
        MsaAccessAsyncTask.Callback<QueryChannelStcPropsBySubjectRequest, QueryChannelStcPropsBySubjectResponse> asyncCallback = new MsaAccessAsyncTask.Callback<QueryChannelStcPropsBySubjectRequest, QueryChannelStcPropsBySubjectResponse>()
        {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryChannelStcPropsBySubjectRequest> sentRequest,
                    MsaAccessResponse<QueryChannelStcPropsBySubjectResponse> response)
            {
                DebugLog.debug(TAG, "onComplete()");
                // Reported first, before any exception check, so every completion is reported.
                callback.onSQMReport(sentRequest, response);
                QueryChannelStcPropsBySubjectResponse bodyObject = response.getBodyObject();
                
                // On a non-null exception the handler stops here, skipping fillChannelPlaybill,
                // the URL stamp and both result callbacks.
                Exception e = checkException(taskId, sentRequest, response);
                if (e != null)
                {
                    DebugLog.debug(TAG, "exception()");
                    QueryChannelStcPropsBySubjectControl.this.callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }
                
                // Runs before the return code is checked, so channels listed in a body that
                // carries a failure code are also passed to fillChannelDetail.
                fillChannelPlaybill(bodyObject);
                
                // The URL is stored on the body before dispatch so both callbacks see which
                // address answered. The fail branch looks up its ErrorMessage by the body's
                // interface id and return code.
                bodyObject.setRequestURL(sentRequest.getURL());
                if (bodyObject.returnCodeIsSuccess())
                {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    QueryChannelStcPropsBySubjectControl.this.callback.onQueryChannelListByCategorySuccess(bodyObject,
                        request, taskId);
                }
                else
                {
                    DebugLog.debug(TAG, "Fail()");
                    QueryChannelStcPropsBySubjectControl.this.callback.onQueryChannelListByCategoryFail(ErrorCode
                            .findError("VSP", bodyObject.getInterfaceId(),
                                    bodyObject.getReturnCode()), bodyObject, request, taskId);
                }
            }
        };
        
        MsaAccessAsyncTask<QueryChannelStcPropsBySubjectRequest, QueryChannelStcPropsBySubjectResponse> accessTask = new MsaAccessAsyncTask<QueryChannelStcPropsBySubjectRequest, QueryChannelStcPropsBySubjectResponse>();
        return accessTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }
    
    /**
     * Calls ChannelDetailTool.fillChannelDetail once per usable channel id, in list order, and
     * returns nothing. For example, take three entries where the first is null, the second has an
     * id that TextUtils.isEmpty rejects and the third has id c1. Only one call is made, with c1.
     */
    private void fillChannelPlaybill(QueryChannelStcPropsBySubjectResponse response)
    {
        DebugLog.debug(TAG, "fillChannelPlaybill()");
        
        List<ChannelDetail> channelDetails = response.getChannelDetails();
        // A null list and an empty list are treated alike: an error is logged and the handler then
        // goes on to the URL stamp and dispatch.
        if (CollectionUtil.isEmpty(channelDetails))
        {
            DebugLog.error(TAG, "channelDetailList is null or empty");
            return;
        }
        
        for (int i = 0; i < channelDetails.size(); i++)
        {
            ChannelDetail cd = channelDetails.get(i);
            
            // Both checks are needed: a null entry would throw on getId, and TextUtils.isEmpty
            // rejects a null id and a zero-length id alike.
            if (channelDetails.get(i) != null && !TextUtils.isEmpty(channelDetails.get(i).getId()))
            {
                ChannelDetailTool.fillChannelDetail(channelDetails.get(i).getId());
            }
        }
    }
    
    /**
     * query channel list by category
     *
     * @param request reqeust object
     */
    public String queryChannelListByCategory(QueryChannelStcPropsBySubjectRequest request)
    {
        // Returns the async task id at once, and the outcome arrives only through the Callback.
        return doQueryChannelListByCategory(this.getURL(PATH), request);
    }
    
    /**
     * query channel list by category callback
     *
     */
    public interface Callback extends BaseCallback
    {
        /**
         * query channel list by category successfully
         *
         * @param response response object
         * @param request  
         * @param taskID rest task ID
         */
        void onQueryChannelListByCategorySuccess(QueryChannelStcPropsBySubjectResponse response, QueryChannelStcPropsBySubjectRequest request, String taskID);

        /**
         *
         * failed to query channel list by category
         *
         * @param error error detail information
         * @param response response object
         * @param request  
         * @param taskID rest task ID
         */
        void onQueryChannelListByCategoryFail(ErrorMessage error,
                QueryChannelStcPropsBySubjectResponse response, QueryChannelStcPropsBySubjectRequest request, String taskID);
    }
}
