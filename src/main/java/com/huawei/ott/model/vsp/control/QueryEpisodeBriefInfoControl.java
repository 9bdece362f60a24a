/*
 * Asks the VSP QueryEpisodeBriefInfo path for brief episode information and passes the outcome to
 * a Callback. queryEpisodeBriefInfo stamps a fixed page name on the request, resolves the URL and
 * calls doQueryEpisodeBriefInfo, which sends the request on an MsaAccessAsyncTask. The task id
 * that comes back is passed to registerTask before it is returned to the caller. When the task
 * completes, onComplete passes that id to cancelTask, makes an SQM report, and ends in
 * onException, onQueryEpisodeBriefInfoSuccess or onQueryEpisodeBriefInfoFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryEpisodeBriefInfoRequest;
import com.huawei.ott.model.vsp.response.QueryEpisodeBriefInfoResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * used to get brief info of episodes
 */

public class QueryEpisodeBriefInfoControl extends BaseControl
{
    /**Explain: exception id*/
    public static final String EXCEPTION_ID = QueryEpisodeBriefInfoControl.class.getName();
    /**Explain: Interface to get the brief info of episodes*/
    public static final String PATH = "/VSP/V3/QueryEpisodeBriefInfo";
    private static final String TAG = QueryEpisodeBriefInfoControl.class.getSimpleName();
    /**
     * Page name that queryEpisodeBriefInfo writes into every request, replacing any value the
     * caller set.
     */
    private static final String VOD_DETAIL_TAG = "VODDetailBaseActivity";

    /**
     * Receives the results of every task started by this instance.
     */
    private Callback callback;

    public QueryEpisodeBriefInfoControl(Callback callback)
    {
        this.callback = callback;
    }


    /**
     * Start Task
     *
     * @param url 
     * @param request
     * @return task id
     */
    private String doQueryEpisodeBriefInfo(String url, final QueryEpisodeBriefInfoRequest request)
    {
        // The request is fetched from the base class on each call, then given this call's URL,
        // body and the global certificate-check flag.
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // The body of the reply will be parsed as QueryEpisodeBriefInfoResponse.
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryEpisodeBriefInfoResponse.class);
        
        com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryEpisodeBriefInfoRequest, QueryEpisodeBriefInfoResponse> asyncCallback = new com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryEpisodeBriefInfoRequest, QueryEpisodeBriefInfoResponse>()
        {
            
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryEpisodeBriefInfoRequest> accessRequest,
                MsaAccessResponse<QueryEpisodeBriefInfoResponse> accessResponse)
            {
                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(accessRequest, accessResponse);
                // Runs before the exception check, so the id registered in doQueryEpisodeBriefInfo
                // is passed to cancelTask on the success, fail and exception paths alike.
                cancelTask(taskId);
                Exception exception = checkException(taskId, accessRequest, accessResponse);
                
                if(exception!=null){
                    // The request handed back is the caller's own object, which already carries
                    // the page name set by queryEpisodeBriefInfo.
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }
                
                QueryEpisodeBriefInfoResponse response = accessResponse.getBodyObject();
                // The server's return code in the body chooses between the success and fail
                // callbacks.
                if (response.returnCodeIsSuccess())
                {
                    callback.onQueryEpisodeBriefInfoSuccess(response,request,taskId);
                }
                else
                {
                    // The readable error is found from module "VSP", the interface name in the
                    // request URL and the return code.
                    ErrorMessage errorMessage = ErrorCode.findError("VSP",URLFormat.interfaceName(accessRequest.getURL()) , response.getReturnCode());
                    callback.onQueryEpisodeBriefInfoFail(errorMessage, response,request,taskId);
                }
            }
        };
        MsaAccessAsyncTask accessAsyncTask = new MsaAccessAsyncTask();
        // registerTask needs the id that sendRequest returns, so it must come after the send.
        String taskId = accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        registerTask(taskId);
        return taskId;
    }

    /**
     * Get the brief info of episodes request
     *
     * @param request
     * @return task id
     */
    public String queryEpisodeBriefInfo(QueryEpisodeBriefInfoRequest request)
    {
        // Changes the caller's request in place, and that same object is returned in every
        // callback for this task.
        request.setPageName(VOD_DETAIL_TAG);
        String url = getURL(PATH);
        return doQueryEpisodeBriefInfo(url, request);
    }

    /**
     * Episode brief info callback
     */
    public interface Callback extends BaseCallback
    {
        /**
         * The request passed to either method is the one given to queryEpisodeBriefInfo, and
         * taskId matches the value that call returned.
         */
        void onQueryEpisodeBriefInfoFail(ErrorMessage errorMessage, QueryEpisodeBriefInfoResponse response,QueryEpisodeBriefInfoRequest vodDetailRequest,String taskId);
        void onQueryEpisodeBriefInfoSuccess(QueryEpisodeBriefInfoResponse response,QueryEpisodeBriefInfoRequest vodDetailRequest,String taskId);
    }
}
