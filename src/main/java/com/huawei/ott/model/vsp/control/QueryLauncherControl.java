/*
 * Requests launcher information from the VSP QueryLauncher path and passes the result to a
 * Callback. queryLauncher resolves the URL and calls doQueryLauncher, which sends the caller's
 * request unchanged on an MsaAccessAsyncTask and returns the task id straight away. When the task
 * finishes, onComplete makes an SQM report and then calls one of onException,
 * onQueryLauncherSuccess or onQueryLauncherFail. The task id is not passed to registerTask or
 * cancelTask here.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryLauncherRequest;
import com.huawei.ott.model.vsp.response.QueryLauncherResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * Request Launcher Information
 */

public class QueryLauncherControl extends BaseControl
{
    /**Explain: exception id*/
    public static final String EXCEPTION_ID = QueryLauncherControl.class.getName();
    /**Explain: Launcher query service*/
    public static final String PATH = "/VSP/V3/QueryLauncher";
    private static final String TAG = QueryLauncherControl.class.getSimpleName();

    /**
     * Every task started by this instance reports its outcome to this callback.
     */
    private Callback callback;

    public QueryLauncherControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Start Task
     *
     * @param url
     * @param queryLauncherRequest
     * @return task id
     */
    private String doQueryLauncher(String url, final QueryLauncherRequest queryLauncherRequest)
    {
        // Fresh request from the base class, filled with this call's URL, body and the global
        // certificate-check flag.
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(queryLauncherRequest);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // The reply body will be parsed as QueryLauncherResponse.
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryLauncherResponse.class);
        
        com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryLauncherRequest, QueryLauncherResponse> asyncCallback = new com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryLauncherRequest, QueryLauncherResponse>()
        {
            
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryLauncherRequest> accessRequest,
                MsaAccessResponse<QueryLauncherResponse> accessResponse)
            {
                DebugLog.debug(TAG, "onComplete()");
                // The SQM report happens before the outcome is known, so every completed task is
                // reported.
                callback.onSQMReport(accessRequest, accessResponse);
                // Fetched before the exception check but read only after that check has passed.
                QueryLauncherResponse queryLauncherResponse = accessResponse.getBodyObject();
                Exception exception = checkException(taskId, accessRequest, accessResponse);
                
                // The exception path returns early, so neither the success nor the fail callback
                // runs.
                if(exception!=null){
                    callback.onException(EXCEPTION_ID, exception, queryLauncherRequest, taskId);
                    return;
                }
                
                // The return code in the body decides which of the two Callback methods runs.
                if (queryLauncherResponse.returnCodeIsSuccess())
                {
                    callback.onQueryLauncherSuccess(queryLauncherResponse, queryLauncherRequest, taskId);
                }
                else
                {
                    // The error comes from module "VSP", the interface name in the request URL,
                    // and the server's return code.
                    ErrorMessage errorMessage = ErrorCode.findError("VSP",URLFormat.interfaceName(accessRequest.getURL()) , queryLauncherResponse.getReturnCode());
                    callback.onQueryLauncherFail(errorMessage, queryLauncherResponse, queryLauncherRequest, taskId);
                }
            }
        };
        MsaAccessAsyncTask accessAsyncTask = new MsaAccessAsyncTask();
        // Returns before the reply arrives, and the same id is passed to the callback later.
        return accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * get launcher message from server
     *
     * @param queryLauncherRequest
     * @return task id
     */
    public String queryLauncher(QueryLauncherRequest queryLauncherRequest)
    {
        // Unlike some other controls, nothing is written into the request here; it is sent exactly
        // as the caller built it.
        String url = getURL(PATH);
        return doQueryLauncher(url, queryLauncherRequest);
    }

    /**
     * send messages for business
     */
    public interface Callback extends BaseCallback
    {
        /**
         * Each of these receives the caller's original request and the task id returned by
         * queryLauncher.
         */
        void onQueryLauncherFail(ErrorMessage errorMessage, QueryLauncherResponse queryLauncherResponse, QueryLauncherRequest queryLauncherRequest,String taskId);
        void onQueryLauncherSuccess(QueryLauncherResponse queryLauncherResponse, QueryLauncherRequest queryLauncherRequest,String taskId);
    }

}
