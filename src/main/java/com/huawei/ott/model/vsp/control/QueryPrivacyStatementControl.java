/*
 * Sends a privacy statement query to the VSP QueryPrivacyStatement interface in the background and
 * reports the outcome to a Callback. queryPrivacyStatement builds the URL from PATH, and
 * doQueryPrivacyStatement sends the request with MsaAccessAsyncTask and returns the task id at
 * once. On completion the handler first reports the exchange for SQM. It then calls onException if
 * the call failed, or else the success or failure callback chosen by the response return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryPrivacyStatementRequest;
import com.huawei.ott.model.vsp.response.QueryPrivacyStatementResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryPrivacyStatementControl extends BaseControl
{
    private static final String TAG = QueryPrivacyStatementControl.class.getSimpleName();
    
    public static final String PATH = "/VSP/V3/QueryPrivacyStatement";
    
    /**
     * Identifier passed to onException so a shared callback can tell which control raised the
     * exception.
     */
    public static final String EXCEPTION_ID = QueryPrivacyStatementControl.class.getName();
    
    private Callback callback;
    
    /**
     * Each completed request produces an onSQMReport call followed by exactly one of onException,
     * success or failure.
     */
    public static interface Callback extends BaseCallback
    {
        public void onQueryPrivacyStatementSuccess(QueryPrivacyStatementResponse response,
                QueryPrivacyStatementRequest request, String taskId);
        
        public void onQueryPrivacyStatementFail(ErrorMessage errorMessage, QueryPrivacyStatementResponse response,
                QueryPrivacyStatementRequest request, String taskId);
    }
    
    public QueryPrivacyStatementControl(Callback callback)
    {
        this.callback = callback;
    }
    
    /**
     * The url is final because the completion handler reuses it to name the interface when it
     * reports a failure.
     */
    private String doQueryPrivacyStatement(final String url, final QueryPrivacyStatementRequest request)
    {
        MsaAccessRequest<QueryPrivacyStatementRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryPrivacyStatementResponse> msaResponse =
                getMsaAccessResponse(QueryPrivacyStatementResponse.class);
        
        MsaAccessAsyncTask.Callback asyncCallback =
                new MsaAccessAsyncTask.Callback<QueryPrivacyStatementRequest, QueryPrivacyStatementResponse>()
                {
                    @Override
                    public void onComplete(String taskId,
                            MsaAccessRequest<QueryPrivacyStatementRequest> req,
                            MsaAccessResponse<QueryPrivacyStatementResponse> response)
                    {
                        DebugLog.debug(TAG, "onComplete()");
                        
                        // Reported before the exception check, so SQM data goes out for failed
                        // calls as well.
                        callback.onSQMReport(req, response);
                        
                        // When this is non-null the body is never read and neither result callback
                        // runs.
                        Exception e = checkException(taskId, req, response);
                        if (e != null)
                        {
                            DebugLog.debug(TAG, "Exception");
                            callback.onException(EXCEPTION_ID, e, request, taskId);
                            return;
                        }
                        
                        QueryPrivacyStatementResponse bodyObject = response.getBodyObject();
                        
                        if (bodyObject.returnCodeIsSuccess())
                        {
                            DebugLog.debug(TAG, "Success");
                            callback.onQueryPrivacyStatementSuccess(bodyObject, request, taskId);
                        }
                        else
                        {
                            DebugLog.debug(TAG, "Fail");
                            // The error is looked up by the interface name parsed from the request
                            // URL plus the server's return code.
                            callback.onQueryPrivacyStatementFail(ErrorCode.findError("VSP",
                                    URLFormat.interfaceName(url),
                                    bodyObject.getReturnCode()), bodyObject, request, taskId);
                        }
                    }
                };
        
        MsaAccessAsyncTask<QueryPrivacyStatementRequest, QueryPrivacyStatementResponse> task =
                new MsaAccessAsyncTask<QueryPrivacyStatementRequest, QueryPrivacyStatementResponse>();
        // The id is returned immediately; the result arrives later through onComplete on the
        // callback held by this control.
        String taskId = task.sendRequest(msaRequest, msaResponse, asyncCallback);
        
        return taskId;
    }
    
    /**
     * query Privacy Statement
     * 
     * @param request
     * @return taskId
     */
    public String queryPrivacyStatement(QueryPrivacyStatementRequest request)
    {
        String url = getURL(PATH);
        return doQueryPrivacyStatement(url, request);
    }
}
