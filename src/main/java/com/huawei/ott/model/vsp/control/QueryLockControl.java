/*
 * Sends a QueryLockRequest to the "/VSP/V3/QueryLock" path asynchronously and reports the outcome
 * to the Callback given at construction. queryLock resolves the path to a URL. doQueryLock builds
 * the request body, starts an MsaAccessAsyncTask, and passes its id to registerTask before
 * returning it. On completion the handler reports the exchange through onSQMReport and calls
 * cancelTask. It then takes exactly one path: onException, onQueryLockSuccess followed by a
 * broadcast, or onQueryLockFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryLockRequest;
import com.huawei.ott.model.vsp.response.QueryLockResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryLockControl extends BaseControl {

    /**
     * Passed as the first argument of onException, so the receiver can tell which control raised
     * the exception.
     */
    public static final String EXCEPTION_ID = QueryLockControl.class.getName();

    public static final String PATH = "/VSP/V3/QueryLock";

    private final static String TAG = QueryLockControl.class.getSimpleName();

    private Callback callback;

    public QueryLockControl(Callback callback) {
        this.callback = callback;
    }

    private String doQueryLock(String url, final QueryLockRequest request) {

        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(url);
        accessRequest.setBodyObject(request);
        // Certificate verification follows the OTTVSP setting, which is read again each time a
        // request is built.
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryLockResponse> accessResponse = getMsaAccessResponse(QueryLockResponse.class);
        MsaAccessAsyncTask.Callback<QueryLockRequest, QueryLockResponse> accessCallback = new MsaAccessAsyncTask.Callback<QueryLockRequest, QueryLockResponse>() {

            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryLockRequest> msaAccessRequest,
                    MsaAccessResponse<QueryLockResponse> msaAccessResponse) {

                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(msaAccessRequest, msaAccessResponse);

                // cancelTask receives the id before the exception check, so it runs on the
                // exception, success and failure paths alike.
                cancelTask(taskId);
                Exception exception = checkException(taskId, msaAccessRequest, msaAccessResponse);
                if (exception != null) {
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                // This line is reached only when checkException returned null. The return code
                // inside the body then decides between success and failure.
                QueryLockResponse response = msaAccessResponse.getBodyObject();
                if (response.returnCodeIsSuccess()) {
                    callback.onQueryLockSuccess(response, request, taskId);
                    // The broadcast is sent only after onQueryLockSuccess has returned, and never
                    // on the failure branch.
                    String action = "com.huawei.ott.user.action.query.lock";
                    DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = " + action);
                    sendBroadcast(OTTSDK.getApplicationContext(), action, taskId, request, response);
                } else {
                    // The error message is looked up by combining the return code with the
                    // interface name derived from the url parameter this control built.
                    ErrorMessage em = ErrorCode.findError("VSP", URLFormat.interfaceName(url),
                            response.getReturnCode());
                    callback.onQueryLockFail(em, response, request, taskId);
                }
            }
        };

        String taskId = (new MsaAccessAsyncTask<QueryLockRequest, QueryLockResponse>()).sendRequest(accessRequest,
                accessResponse, accessCallback);

        registerTask(taskId);

        return taskId;

    }

    public String queryLock(QueryLockRequest request) {
        return doQueryLock(getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {

        void onQueryLockSuccess(QueryLockResponse response, QueryLockRequest request, String taskId);

        void onQueryLockFail(ErrorMessage em, QueryLockResponse response, QueryLockRequest request, String taskId);

    }

}
