/*
 * Fetches a program's episode list from the VSP QueryEpisodeList path and passes the result to a
 * Callback. queryEpisodes sets a fixed page name on the request, resolves the URL and calls
 * doQueryEpisodes. That method sends the request on an MsaAccessAsyncTask and passes the returned
 * task id to registerTask. When the reply arrives, onComplete makes an SQM report, passes the id
 * to cancelTask, and then calls exactly one of onException, onQueryEpisodesSuccess or
 * onQueryEpisodesFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryEpisodesRequest;
import com.huawei.ott.model.vsp.response.QueryEpisodesResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * used to get the episode list of a program
 */

public class QueryEpisodesControl extends BaseControl
{
    /**Explain: exception id*/
    public static final String EXCEPTION_ID = QueryEpisodesControl.class.getName();
    /**Explain: Interface to get the episode list of a program*/
    public static final String PATH = "/VSP/V3/QueryEpisodeList";
    private static final String TAG = QueryEpisodesControl.class.getSimpleName();
    /**
     * Page name that queryEpisodes writes into every request, overwriting what the caller put
     * there.
     */
    private static final String VOD_DETAIL_TAG = "VODDetailBaseActivity";

    /**
     * Shared by all tasks this instance starts. Each result is delivered with its task id so that
     * the calls can be told apart.
     */
    private Callback callback;

    public QueryEpisodesControl(Callback callback)
    {
        this.callback = callback;
    }


    /**
     * Start Task
     * @param url 
     * @param queryEpisodesRequest
     * @return task id
     */
    private String doQueryEpisodes(String url, final QueryEpisodesRequest queryEpisodesRequest)
    {
        // Fresh request from the base class, filled with this call's URL, body and the global
        // certificate-check flag.
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(queryEpisodesRequest);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // The reply body will be parsed as QueryEpisodesResponse.
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryEpisodesResponse.class);
        
        com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryEpisodesRequest, QueryEpisodesResponse> asyncCallback = new com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryEpisodesRequest, QueryEpisodesResponse>()
        {
            
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryEpisodesRequest> accessRequest,
                MsaAccessResponse<QueryEpisodesResponse> accessResponse)
            {
                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(accessRequest, accessResponse);
                // Each completed task passes its id to cancelTask whatever the outcome, which
                // pairs with the registerTask call made when it was sent.
                cancelTask(taskId);
                Exception exception = checkException(taskId, accessRequest, accessResponse);
                
                // On an exception the body is never read, and only onException is called.
                if(exception!=null){
                    callback.onException(EXCEPTION_ID, exception, queryEpisodesRequest, taskId);
                    return;
                }
                
                QueryEpisodesResponse response = accessResponse.getBodyObject();
                // A successful transport can still end in onQueryEpisodesFail if the body's return
                // code is not a success.
                if (response.returnCodeIsSuccess())
                {
                    callback.onQueryEpisodesSuccess(response, queryEpisodesRequest, taskId);
                }
                else
                {
                    // The error lookup uses module "VSP", the interface name taken from the
                    // request URL, and the return code.
                    ErrorMessage errorMessage = ErrorCode.findError("VSP",URLFormat.interfaceName(accessRequest.getURL()) , response.getReturnCode());
                    callback.onQueryEpisodesFail(errorMessage, response,queryEpisodesRequest,taskId);
                }
            }
        };
        MsaAccessAsyncTask accessAsyncTask = new MsaAccessAsyncTask();
        String taskId = accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // Registered only once sendRequest has produced an id.
        registerTask(taskId);
        return taskId;
    }

    /**
     * Get the episode list request
     *
     * @param queryEpisodesRequest
     * @return task id
     */
    public String queryEpisodes(QueryEpisodesRequest queryEpisodesRequest)
    {
        // Mutates the caller's request, so the object given back in the callbacks carries this
        // page name.
        queryEpisodesRequest.setPageName(VOD_DETAIL_TAG);
        String url = getURL(PATH);
        return doQueryEpisodes(url, queryEpisodesRequest);
    }

    /**
     * Episode list callback
     */
    public interface Callback extends BaseCallback
    {
        /**
         * The request and taskId passed to both methods are the ones from the queryEpisodes call
         * that started the task.
         */
        void onQueryEpisodesFail(ErrorMessage errorMessage, QueryEpisodesResponse response,QueryEpisodesRequest queryEpisodesRequest,String taskId);
        void onQueryEpisodesSuccess(QueryEpisodesResponse response, QueryEpisodesRequest queryEpisodesRequest,String taskId);
    }
}
