/*
 * Sends a product query to the VSP QueryProduct interface in the background and hands the result
 * to a Callback. queryProduct resolves PATH to a full URL and doQueryProduct sends the request
 * through MsaAccessAsyncTask, returning the task id before any answer exists. The completion
 * handler reports the exchange for SQM, then calls onException for a failed call or picks the
 * success or failure callback from the response return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryProductRequest;
import com.huawei.ott.model.vsp.response.QueryProductResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryProductControl extends BaseControl
{
    private static final String TAG = QueryProductControl.class.getSimpleName();
    
    public static final String PATH = "/VSP/V3/QueryProduct";
    
    /**
     * Identifier given to onException so a shared callback can tell which control raised the
     * exception.
     */
    public static final String EXCEPTION_ID = QueryProductControl.class.getName();
    
    private Callback callback;
    
    /**
     * Per completed request, onSQMReport comes first and then exactly one of onException, success
     * or failure.
     */
    public static interface Callback extends BaseCallback
    {
        public void onQueryProductSuccess(QueryProductResponse response, QueryProductRequest request, String taskId);
        
        public void onQueryProductFail(ErrorMessage errorMessage, QueryProductResponse response,
                QueryProductRequest request, String taskId);
    }
    
    public QueryProductControl(Callback callback)
    {
        this.callback = callback;
    }
    
    /**
     * Both parameters are final because the completion handler uses them: the request goes back to
     * the callback and the url names the interface on failure.
     */
    private String doQueryProduct(final String url, final QueryProductRequest request)
    {
        MsaAccessRequest<QueryProductRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryProductResponse> msaResponse = getMsaAccessResponse(QueryProductResponse.class);
        
        MsaAccessAsyncTask.Callback asyncCallback =
                new MsaAccessAsyncTask.Callback<QueryProductRequest, QueryProductResponse>()
                {
                    @Override
                    public void onComplete(String taskId, MsaAccessRequest<QueryProductRequest> req,
                            MsaAccessResponse<QueryProductResponse> response)
                    {
                        DebugLog.debug(TAG, "onComplete()");
                        
                        // Runs before the exception check, so every completed call is reported,
                        // failed or not.
                        callback.onSQMReport(req, response);
                        
                        // A non-null exception ends handling here, and the response body is left
                        // unread.
                        Exception e = checkException(taskId, req, response);
                        if (e != null)
                        {
                            callback.onException(EXCEPTION_ID, e, request, taskId);
                            return;
                        }
                        
                        QueryProductResponse bodyObject = response.getBodyObject();
                        
                        if (bodyObject.returnCodeIsSuccess())
                        {
                            callback.onQueryProductSuccess(bodyObject, request, taskId);
                        }
                        else
                        {
                            // The error is found from the interface name taken from the URL and
                            // the return code in the body.
                            callback.onQueryProductFail(ErrorCode.findError("VSP",
                                    URLFormat.interfaceName(url),
                                    bodyObject.getReturnCode()), bodyObject, request, taskId);
                        }
                    }
                };
        
        MsaAccessAsyncTask<QueryProductRequest, QueryProductResponse> task =
                new MsaAccessAsyncTask<QueryProductRequest, QueryProductResponse>();
        // Sending returns the task id at once; onComplete runs later with the same id.
        String taskId = task.sendRequest(msaRequest, msaResponse, asyncCallback);
        
        return taskId;
    }
    
    /**
     * query product
     * 
     * @param request
     * @return taskId
     */
    public String queryProduct(QueryProductRequest request)
    {
        String url = getURL(PATH);
        return doQueryProduct(url, request);
    }
    
}
