/*
 * Fetches the list of hot TV programs from the VSP QueryHotPlaybill path and passes the result to
 * a Callback. queryHotPlaybill copies the session's maximum rating id into the request, resolves
 * the URL and calls doQueryHotPlaybill. That method starts an MsaAccessAsyncTask, passes its task
 * id to registerTask and returns the id. When the task finishes, onComplete makes an SQM report
 * and then calls one of onException, onQueryHotPlaybillSuccess or onQueryHotPlaybillFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.QueryHotPlaybillRequest;
import com.huawei.ott.model.vsp.response.QueryHotPlaybillResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * used to get the list of hot television programs
 */

public class QueryHotPlaybillControl extends BaseControl
{
    /**Explain: exception id*/
    public static final String EXCEPTION_ID = QueryHotPlaybillControl.class.getName();
    /**Explain: Interface to get a list of hot programs*/
    public static final String PATH = "/VSP/V3/QueryHotPlaybill";
    private static final String TAG = QueryHotPlaybillControl.class.getSimpleName();

    /**
     * Receives the results of every task this instance starts.
     */
    private Callback callback;

    public QueryHotPlaybillControl(Callback callback)
    {
        this.callback = callback;
    }


    /**
     * Start Task
     * 
     * @param url
     * @param queryHotPlaybillRequest
     * @return task id
     */
    private String doQueryHotPlaybill(String url, final QueryHotPlaybillRequest queryHotPlaybillRequest)
    {
        // Fresh request from the base class, filled with this call's URL, body and the global
        // certificate-check flag.
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(queryHotPlaybillRequest);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // The reply body will be parsed as QueryHotPlaybillResponse.
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryHotPlaybillResponse.class);
        
        com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryHotPlaybillRequest, QueryHotPlaybillResponse> asyncCallback = new com.huawei.ott.sdk.access.MsaAccessAsyncTask.Callback<QueryHotPlaybillRequest, QueryHotPlaybillResponse>()
        {
            
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryHotPlaybillRequest> accessRequest,
                MsaAccessResponse<QueryHotPlaybillResponse> accessResponse)
            {
                DebugLog.debug(TAG, "onComplete()");
                // The SQM report is made before any outcome is decided, so it covers the exception
                // and fail paths too.
                callback.onSQMReport(accessRequest, accessResponse);
                // Read before the exception check, but used only once that check has passed.
                QueryHotPlaybillResponse queryHotPlaybillResponse = accessResponse.getBodyObject();
                Exception exception = checkException(taskId, accessRequest, accessResponse);
                
                // A non-null exception sends only onException and skips the return-code branch.
                if(exception!=null){
                    callback.onException(EXCEPTION_ID, exception, queryHotPlaybillRequest, taskId);
                    return;
                }
                
                // The return code in the body, not just a completed transport, decides between
                // success and fail.
                if (queryHotPlaybillResponse.returnCodeIsSuccess())
                {
                    callback.onQueryHotPlaybillSuccess(queryHotPlaybillResponse, queryHotPlaybillRequest, taskId);
                }
                else
                {
                    // Looks up the error under module "VSP", keyed by the interface name from the
                    // request URL and by the return code.
                    ErrorMessage errorMessage = ErrorCode.findError("VSP",URLFormat.interfaceName(accessRequest.getURL()) , queryHotPlaybillResponse.getReturnCode());
                    callback.onQueryHotPlaybillFail(errorMessage, queryHotPlaybillResponse, queryHotPlaybillRequest, taskId);
                }
            }
        };
        MsaAccessAsyncTask accessAsyncTask = new MsaAccessAsyncTask();
        String access = accessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // The id from sendRequest goes to registerTask and is then returned, so the caller holds
        // the same value the callbacks will report.
        registerTask(access);
        return access;
    }

    /**
     * get list of hot television programs
     *
     * @param queryHotPlaybillRequest
     * @return task id
     */
    public String queryHotPlaybill(QueryHotPlaybillRequest queryHotPlaybillRequest)
    {
        // Overwrites any rating id on the caller's request with the session's maximum rating id,
        // and the same object is returned in the callbacks.
        queryHotPlaybillRequest.setRatingID(SessionService.getInstance().getSession().getMaxRatingId());
        String url = getURL(PATH);
        return doQueryHotPlaybill(url, queryHotPlaybillRequest);
    }

    /**
     * One of these two methods, or the inherited onException, is called for each completed task,
     * with the original request and the task id.
     */
    public interface Callback extends BaseCallback
    {
        void onQueryHotPlaybillFail(ErrorMessage errorMessage, QueryHotPlaybillResponse queryHotPlaybillResponse, QueryHotPlaybillRequest queryHotPlaybillRequest,String taskId);
        void onQueryHotPlaybillSuccess(QueryHotPlaybillResponse queryHotPlaybillResponse, QueryHotPlaybillRequest queryHotPlaybillRequest,String taskId);
    }
}
