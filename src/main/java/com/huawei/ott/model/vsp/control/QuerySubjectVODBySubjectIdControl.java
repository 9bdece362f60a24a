/*
 * Sends a query for the VOD content of a subject to the VSP server and reports the result through
 * the Callback given to the constructor. querySubjectVODBySubjectId builds the full URL, and
 * doQuerySubjectVODBySubjectId sends the request asynchronously and registers the transaction ID.
 * On completion the listener sends an SQM report. It then reports an exception, or otherwise uses
 * the server return code to pick the fail or success callback; both callback methods are named for
 * category queries. The listener uses the callback with no null check, so a non-null callback must
 * be supplied.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QuerySubjectVODBySubjectIdRequest;
import com.huawei.ott.model.vsp.response.QuerySubjectVODBySubjectIdResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QuerySubjectVODBySubjectIdControl extends BaseControl
{

    private static final String TAG = QuerySubjectVODBySubjectIdControl.class.getSimpleName();

    public static final String EXCEPTION_ID = QuerySubjectVODBySubjectIdControl.class.getName();

    /**
     * Assigned only in the constructor; there is no method to clear it, so every completion
     * reaches it.
     */
    private Callback callback;

    public interface Callback extends BaseCallback
    {
        void onQueryCategoryVODByCategoryIdFail(ErrorMessage errorCode, QuerySubjectVODBySubjectIdResponse response, QuerySubjectVODBySubjectIdRequest request, String transactionId);

        void onQueryCategoryVODByCategoryIdSuccess(QuerySubjectVODBySubjectIdResponse response, QuerySubjectVODBySubjectIdRequest request, String transactionId);
    }

    public QuerySubjectVODBySubjectIdControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Relative endpoint combined by getURL into the URL sent to the server.
     */
    public static final String PATH = "/VSP/V3/QuerySubjectVODBySubjectID";

    /**
     * Returns the transaction ID right away; the final parameters are captured by the listener for
     * the callbacks and the error lookup.
     */
    private String doQuerySubjectVODBySubjectId(final String requestURL, final QuerySubjectVODBySubjectIdRequest request)
    {
        // -------------Create the MsaAccessRequest----------------//
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(requestURL);
        msaRequest.setBodyObject(request);
        msaRequest.setVerifyCert(OTTVSP.isVerity());

        // -----------Create the MsaAccessResponse-------------//
        MsaAccessResponse msaResponse = getMsaAccessResponse(QuerySubjectVODBySubjectIdResponse.class);

        // -------------Create the MsaAccessTask----------------//
        MsaAccessAsyncTask task = new MsaAccessAsyncTask<QuerySubjectVODBySubjectIdRequest, QuerySubjectVODBySubjectIdResponse>();
        MsaAccessAsyncTask.Callback<QuerySubjectVODBySubjectIdRequest, QuerySubjectVODBySubjectIdResponse> msaCallback = new MsaAccessAsyncTask.Callback<QuerySubjectVODBySubjectIdRequest, QuerySubjectVODBySubjectIdResponse>()
        {
            @Override
            public void onComplete(String transactionId, MsaAccessRequest<QuerySubjectVODBySubjectIdRequest> msaRequest, MsaAccessResponse<QuerySubjectVODBySubjectIdResponse> msaResponse)
            {

                DebugLog.debug(TAG, "onComplete()");
                // The SQM report comes first, so it is sent whatever the outcome. This listener
                // does not call cancelTask after completion.
                callback.onSQMReport(msaRequest, msaResponse);

                // A non-null exception is reported and handling stops before the body is read.
                Exception exception = checkException(transactionId, msaRequest, msaResponse);
                if (exception != null)
                {
                    callback.onException(EXCEPTION_ID, exception, request, transactionId);
                    return;
                }

                // Read only after the exception check, so a failed transfer never reaches the
                // return-code test.
                QuerySubjectVODBySubjectIdResponse response = msaResponse.getBodyObject();
                if (response.returnCodeIsSuccess())
                {
                    callback.onQueryCategoryVODByCategoryIdSuccess(response, request, transactionId);
                }
                else
                {
                    // The error is found by the "VSP" system, the interface name parsed from the
                    // captured requestURL, and the server return code.
                    final ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(requestURL), response.getReturnCode());
                    callback.onQueryCategoryVODByCategoryIdFail(error, response, request, transactionId);
                }
            }
        };
        // The ID from sendRequest is registered and returned, and it is the same transactionId
        // later passed to the callbacks.
        String transactionId = task.sendRequest(msaRequest, msaResponse, msaCallback);
        registerTask(transactionId);
        return transactionId;
    }

    /**
     * Passes the caller's request through unchanged; only the URL is added.
     */
    public String querySubjectVODBySubjectId(QuerySubjectVODBySubjectIdRequest request)
    {
        return doQuerySubjectVODBySubjectId(getURL(PATH), request);
    }

}
