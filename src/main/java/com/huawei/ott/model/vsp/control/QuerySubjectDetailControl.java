/*
 * Sends a subject-detail query to the VSP server and reports the result through the Callback given
 * to the constructor. querySubjectDetail builds the request inline with keep-alive turned off,
 * starts the asynchronous task and returns its transaction ID directly. On completion the listener
 * sends an SQM report and checks for an exception. It then records the request URL on the response
 * before choosing between the failure and success callbacks. The failure message is looked up by
 * the interface ID the response reports. The listener uses the callback with no null check, so a
 * non-null callback must be supplied.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QuerySubjectDetailRequest;
import com.huawei.ott.model.vsp.response.QuerySubjectDetailResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QuerySubjectDetailControl extends BaseControl
{

    private static final String TAG = QuerySubjectDetailControl.class.getSimpleName();

    public static final String EXCEPTION_ID = QuerySubjectDetailControl.class.getName();

    /**
     * Assigned only in the constructor and read when each response completes.
     */
    private Callback callback;

    public interface Callback extends BaseCallback
    {
        void onQuerySubjectDetailFail(ErrorMessage errorCode, QuerySubjectDetailResponse response, QuerySubjectDetailRequest request, String transactionId);

        void onQuerySubjectDetailSuccess(QuerySubjectDetailResponse response, QuerySubjectDetailRequest request, String transactionId);
    }

    public QuerySubjectDetailControl(Callback callback)
    {
        this.callback = callback;
    }

    public static final String PATH = "/VSP/V3/QuerySubjectDetail";

    /**
     * Returns the transaction ID from sendRequest without passing it to registerTask, unlike the
     * other controls shown here.
     */
    public String querySubjectDetail(QuerySubjectDetailRequest request)
    {
        // -------------Create the MsaAccessRequest----------------//
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(getURL(PATH));
        msaRequest.setBodyObject(request);
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        // Keep-alive is turned off for this request only; the other controls shown here leave it
        // as getMsaAccessRequest set it.
        msaRequest.setKeepAlive(false);

        // -------------Create the MsaAccessResponse----------------//
        MsaAccessResponse msaResponse = getMsaAccessResponse(QuerySubjectDetailResponse.class);

        // -------------Create the MsaAccessTask----------------//
        MsaAccessAsyncTask task = new MsaAccessAsyncTask<QuerySubjectDetailRequest, QuerySubjectDetailResponse>();
        // The listener variable is a raw type, so the assignment from the generic anonymous class
        // is unchecked; the annotation silences that warning.
        @SuppressWarnings("unchecked")
        MsaAccessAsyncTask.Callback msaCallback = new MsaAccessAsyncTask.Callback<QuerySubjectDetailRequest, QuerySubjectDetailResponse>()
        {
            @Override
            public void onComplete(String transactionId, MsaAccessRequest<QuerySubjectDetailRequest> msaRequest, MsaAccessResponse<QuerySubjectDetailResponse> msaResponse)
            {
                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(msaRequest, msaResponse);

                // The body is read before the exception check but used only after it passes.
                QuerySubjectDetailResponse response = msaResponse.getBodyObject();
                Exception exception = checkException(transactionId, msaRequest, msaResponse);
                if (exception != null)
                {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, transactionId);
                    return;
                }
                // Stores the request URL on the response before the return code is checked. The
                // response can then derive interface information, such as getInterfaceId used in
                // the failure branch.
                response.setRequestURL(msaRequest.getURL());

                if (response.returnCodeIsSuccess())
                {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");

                    callback.onQuerySubjectDetailSuccess(response, request, transactionId);
                }
                else
                {
                    DebugLog.debug(TAG, "fail");
                    // Unlike the other controls here, the interface part of the error lookup comes
                    // from the response rather than from parsing the URL.
                    ErrorMessage error = ErrorCode.findError("VSP", response.getInterfaceId(), response.getReturnCode());
                    callback.onQuerySubjectDetailFail(error, response, request, transactionId);
                }
            }
        };
        return task.sendRequest(msaRequest, msaResponse, msaCallback);
    }

}
