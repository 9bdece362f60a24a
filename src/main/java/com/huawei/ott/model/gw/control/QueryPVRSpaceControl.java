/*
 * Sends the VSP QueryPVRSpace request asynchronously and routes the outcome to a Callback supplied
 * at construction. queryPVRSpace turns PATH into a full URL with getURL and passes it to
 * doQueryPVRSpace. That method builds the access request and response holders, starts an
 * MsaAccessAsyncTask and returns the task id at once, before any reply arrives. The reply comes
 * later in onComplete, which reports to SQM and cancels the task. It then calls exactly one of
 * onException, onQueryPVRSpaceSuccess or onQueryPVRSpaceFail, each with the original request and
 * the same task id.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.QueryPVRSpaceRequest;
import com.huawei.ott.model.gw.response.QueryPVRSpaceResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * This class defines the operation of querying the VPVR space.
 */
public class QueryPVRSpaceControl extends BaseControl
{
    /**
     * Relative interface path that getURL resolves into the address sent. On failure, the
     * interface name used for the error lookup is derived from this address.
     */
    public static final String PATH = "/VSP/V3/QueryPVRSpace";
    
    /**
     * Passed to onException so the receiver can tell which control raised the access error.
     */
    public static final String EXCEPTION_ID = QueryPVRSpaceControl.class.getName();
    
    private static final String TAG = QueryPVRSpaceControl.class.getSimpleName();
    
    /**
     * Receives every outcome. onComplete uses it without a null check, so the constructor must be
     * given a non-null callback.
     */
    private Callback callback;
    
    /**
     * This callback returns the query result.
     */
    public interface Callback extends BaseCallback
    {
        
        /**
         * Called only when the response body reports a success return code. taskId equals the
         * value queryPVRSpace returned.
         */
        void onQueryPVRSpaceSuccess(QueryPVRSpaceResponse response, QueryPVRSpaceRequest request, String taskId);
        
        /**
         * Called when a body was received but its return code is not a success. error is looked up
         * from that code.
         */
        void onQueryPVRSpaceFail(ErrorMessage error, QueryPVRSpaceResponse response, QueryPVRSpaceRequest request, String taskId);
    }
    
    public QueryPVRSpaceControl(Callback callback)
    {
        this.callback = callback;
    }
    
    private String doQueryPVRSpace(String url, final QueryPVRSpaceRequest request)
    {
        // MsaAccessRequest
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate checking follows the global OTTVSP setting as it is at the moment of this
        // call.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        
        // MsaAccessResponse
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryPVRSpaceResponse.class);
        
        // Callback
        MsaAccessAsyncTask.Callback<QueryPVRSpaceRequest, QueryPVRSpaceResponse> accessCallbacks = new MsaAccessAsyncTask.Callback<QueryPVRSpaceRequest, QueryPVRSpaceResponse>()
        {
            
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryPVRSpaceRequest> accessRequest, MsaAccessResponse<QueryPVRSpaceResponse> response)
            {
                DebugLog.debug(TAG, "onComplete()");
                // sqm report.
                QueryPVRSpaceControl.this.callback.onSQMReport(accessRequest, response);
                // Releases the task under the same id that was registered after sendRequest. This
                // happens before any outcome callback runs.
                cancelTask(taskId);
                // Check HTTP access exception.
                Exception exception = checkException(taskId, accessRequest, response);
                // Access failures stop here, so the body is never read when an exception was
                // found.
                if (null != exception)
                {
                    DebugLog.debug(TAG, "exception()");
                    QueryPVRSpaceControl.this.callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }
                // Check HTTP returnCode.
                QueryPVRSpaceResponse responseBody = response.getBodyObject();
                // Stores the URL that was actually requested on the body, so both success and
                // failure receivers can see which endpoint answered.
                responseBody.setRequestURL(accessRequest.getURL());
                if (responseBody.returnCodeIsSuccess())
                {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    QueryPVRSpaceControl.this.callback.onQueryPVRSpaceSuccess(responseBody, request, taskId);
                }
                else
                {
                    DebugLog.debug(TAG, "Fail()");
                    // Maps the return code to a message using the "VSP" domain and the interface
                    // name derived from the requested URL.
                    ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(accessRequest.getURL()), responseBody.getReturnCode());
                    QueryPVRSpaceControl.this.callback.onQueryPVRSpaceFail(error, responseBody, request, taskId);
                }
            }
        };
        
        // Async
        MsaAccessAsyncTask<QueryPVRSpaceRequest, QueryPVRSpaceResponse> msaAccessAsyncTask = new MsaAccessAsyncTask<QueryPVRSpaceRequest, QueryPVRSpaceResponse>();
        String taskId = msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, accessCallbacks);
        // The id is known before onComplete can run. It is registered here so that the cancelTask
        // call in onComplete can match it.
        registerTask(taskId);
        return taskId;
    }
    
    /**
     * Querying the VPVR space
     * 
     * @param request QueryPVRSpaceRequest
     * @return task id
     */
    public String queryPVRSpace(QueryPVRSpaceRequest request)
    {
        // The request object is sent as the body unchanged. No fields are filled in here.
        String url = getURL(PATH);
        return this.doQueryPVRSpace(url, request);
    }
}
