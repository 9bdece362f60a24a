/*
 * Sends a reminder query to the VSP server and reports the result through the Callback given to
 * the constructor. queryReminder builds the full URL, and doQueryReminder sends the request
 * asynchronously and registers the transaction ID. On completion the listener sends an SQM report,
 * calls cancelTask with the finished transaction ID, and then reports an exception, a business
 * failure or a success. The listener uses the callback with no null check, so a non-null callback
 * must be supplied.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryReminderRequest;
import com.huawei.ott.model.vsp.response.QueryReminderResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryReminderControl extends BaseControl
{

    private static final String TAG = QueryReminderControl.class.getSimpleName();

    public static final String EXCEPTION_ID = QueryReminderControl.class.getName();

    /**
     * Assigned only in the constructor; this class offers no way to clear it.
     */
    private Callback callback;

    public interface Callback extends BaseCallback
    {
        void onQueryReminderFail(ErrorMessage errorCode, QueryReminderResponse response, QueryReminderRequest request, String transactionId);

        void onQueryReminderSuccess(QueryReminderResponse response, QueryReminderRequest request, String transactionId);
    }

    public QueryReminderControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Relative endpoint turned into the full URL by getURL in queryReminder.
     */
    public static final String PATH = "/VSP/V3/QueryReminder";

    /**
     * Returns the transaction ID immediately; requestURL and request are final because the
     * listener captures both.
     */
    private String doQueryReminder(final String requestURL, final QueryReminderRequest request)
    {
        // -------------Create the MsaAccessRequest----------------//
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(requestURL);
        msaRequest.setBodyObject(request);
        msaRequest.setVerifyCert(OTTVSP.isVerity());

        // -----------Create the MsaAccessResponse-------------//
        MsaAccessResponse msaResponse = getMsaAccessResponse(QueryReminderResponse.class);

        // -------------Create the MsaAccessTask----------------//
        MsaAccessAsyncTask task = new MsaAccessAsyncTask<QueryReminderRequest, QueryReminderResponse>();
        MsaAccessAsyncTask.Callback<QueryReminderRequest, QueryReminderResponse> msaCallback = new MsaAccessAsyncTask.Callback<QueryReminderRequest, QueryReminderResponse>()
        {
            @Override
            public void onComplete(String transactionId, MsaAccessRequest<QueryReminderRequest> msaRequest, MsaAccessResponse<QueryReminderResponse> msaResponse)
            {

                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(msaRequest, msaResponse);
                // Runs after the SQM report and before any outcome is dispatched, using the same
                // ID passed to registerTask below.
                cancelTask(transactionId);

                // An exception ends handling early and skips reading the response body.
                Exception exception = checkException(transactionId, msaRequest, msaResponse);
                if (exception != null)
                {
                    callback.onException(EXCEPTION_ID, exception, request, transactionId);
                    return;
                }
                QueryReminderResponse response = msaResponse.getBodyObject();
                if (response.returnCodeIsSuccess())
                {
                    callback.onQueryReminderSuccess(response, request, transactionId);
                }
                else
                {
                    // The interface name comes from the captured requestURL, the same value set on
                    // the MSA request, together with the server return code.
                    final ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(requestURL), response.getReturnCode());
                    callback.onQueryReminderFail(error, response, request, transactionId);
                }
            }
        };
        // The ID from sendRequest is both registered and returned, and it matches the
        // transactionId later passed to the callbacks.
        String transactionId = task.sendRequest(msaRequest, msaResponse, msaCallback);
        registerTask(transactionId);
        return transactionId;
    }

    /**
     * Builds the request URL from PATH and passes the request on unchanged.
     */
    public String queryReminder(QueryReminderRequest request)
    {
        return doQueryReminder(getURL(PATH), request);
    }

}
