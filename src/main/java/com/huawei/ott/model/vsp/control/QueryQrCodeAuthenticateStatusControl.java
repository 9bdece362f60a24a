/*
 * Sends a query for the authentication status of a QR code to the VSP
 * QueryQrCodeAuthenticateStatus interface in the background and reports the answer to a Callback.
 * queryQrCodeAuthenticateStatus resolves PATH to a URL and doQueryQrCodeAuthenticateStatus sends
 * the request with MsaAccessAsyncTask, returning the task id at once. On completion the exchange
 * is reported for SQM. Then onException runs if the call failed, or else the success or failure
 * callback chosen by the return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryQrCodeAuthenticateStatusRequest;
import com.huawei.ott.model.vsp.response.QueryQrCodeAuthenticateStatusResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryQrCodeAuthenticateStatusControl extends BaseControl
{

    private static final String TAG = QueryQrCodeAuthenticateStatusControl.class.getSimpleName();

    public static final String PATH = "/VSP/V3/QueryQrCodeAuthenticateStatus";

    /**
     * Identifier handed to onException so a shared callback can tell which control raised the
     * exception.
     */
    public static final String EXCEPTION_ID = QueryQrCodeAuthenticateStatusControl.class.getName();

    private Callback callback;

    /**
     * For each completed request onSQMReport is called first, then exactly one of onException,
     * success or failure.
     */
    public static interface Callback extends BaseCallback
    {
        public void onQueryQrCodeAuthenticateStatusSuccess(QueryQrCodeAuthenticateStatusResponse response, QueryQrCodeAuthenticateStatusRequest request, String taskId);

        public void onQueryQrCodeAuthenticateStatusFail(ErrorMessage errorMessage, QueryQrCodeAuthenticateStatusResponse response,
                QueryQrCodeAuthenticateStatusRequest request, String taskId);
    }

    public QueryQrCodeAuthenticateStatusControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Each call sends one independent request; the callers match results to requests by the
     * returned task id, which is also passed to every callback.
     */
    private String doQueryQrCodeAuthenticateStatus(final String url, final QueryQrCodeAuthenticateStatusRequest request)
    {
        MsaAccessRequest<QueryQrCodeAuthenticateStatusRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryQrCodeAuthenticateStatusResponse> msaResponse = getMsaAccessResponse(QueryQrCodeAuthenticateStatusResponse.class);

        MsaAccessAsyncTask.Callback asyncCallback = new MsaAccessAsyncTask.Callback<QueryQrCodeAuthenticateStatusRequest, QueryQrCodeAuthenticateStatusResponse>()
            {
                @Override
                public void onComplete(String taskId, MsaAccessRequest<QueryQrCodeAuthenticateStatusRequest> req,
                        MsaAccessResponse<QueryQrCodeAuthenticateStatusResponse> response)
                {
                    DebugLog.debug(TAG, "onComplete()");

                    // Placed before the exception check so that failed calls are reported for SQM
                    // as well.
                    callback.onSQMReport(req, response);

                    // A non-null exception stops handling here and the response body is left
                    // unread.
                    Exception e = checkException(taskId, req, response);
                    if (e != null)
                    {
                        callback.onException(EXCEPTION_ID, e, request, taskId);
                        return;
                    }

                    QueryQrCodeAuthenticateStatusResponse bodyObject = response.getBodyObject();

                    if (bodyObject.returnCodeIsSuccess())
                    {
                        callback.onQueryQrCodeAuthenticateStatusSuccess(bodyObject, request, taskId);
                    }
                    else
                    {
                        // The error is looked up by the interface name parsed from the URL
                        // together with the server's return code.
                        callback.onQueryQrCodeAuthenticateStatusFail(ErrorCode.findError("VSP", URLFormat.interfaceName(url),
                                bodyObject.getReturnCode()),
                                bodyObject,
                                request,
                                taskId);
                    }
                }
            };

        MsaAccessAsyncTask<QueryQrCodeAuthenticateStatusRequest, QueryQrCodeAuthenticateStatusResponse> task = new MsaAccessAsyncTask<QueryQrCodeAuthenticateStatusRequest, QueryQrCodeAuthenticateStatusResponse>();
        // The task id is returned immediately and the outcome arrives later through onComplete.
        String taskId = task.sendRequest(msaRequest, msaResponse, asyncCallback);

        return taskId;
    }

    /**
     * query QR code authenticate status
     * 
     * @param request
     * @return taskId
     */
    public String queryQrCodeAuthenticateStatus(QueryQrCodeAuthenticateStatusRequest request)
    {
        String url = getURL(PATH);
        return doQueryQrCodeAuthenticateStatus(url, request);
    }

}
