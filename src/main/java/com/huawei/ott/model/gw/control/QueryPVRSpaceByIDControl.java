/*
 * Queries PVR space by ID from the VSP service asynchronously and returns the task id. The
 * completion callback first forwards the SQM report, then runs the base exception check. If that
 * passes, it stamps the request URL onto the response body and reports success or a mapped
 * failure. The caller's request object is captured and passed back unchanged in every result
 * callback.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.QueryPVRSpaceByIDRequest;
import com.huawei.ott.model.gw.response.QueryPVRSpaceByIDResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryPVRSpaceByIDControl extends BaseControl {
    /**
     * Full class name, given to onException as the id of the failing control.
     */
    public static final String EXCEPTION_ID = QueryPVRSpaceByIDControl.class
            .getName();

    private static final String TAG = QueryPVRSpaceByIDControl.class
            .getSimpleName();

    public static final String PATH = "/VSP/V3/QueryPVRSpaceByID";

    private Callback callback;

    public QueryPVRSpaceByIDControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Prepares the base access request with URL, body and certificate-verification flag, then
     * sends it with a holder typed to QueryPVRSpaceByIDResponse. The id returned by sendRequest
     * goes straight back to the caller.
     */
    private String doQueryPVRSpaceByID(String url, final QueryPVRSpaceByIDRequest request) {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse msaAccessResponse = this
                .getMsaAccessResponse(QueryPVRSpaceByIDResponse.class);

        MsaAccessAsyncTask.Callback msaAccessAsyncTaskCallback = new MsaAccessAsyncTask.Callback<QueryPVRSpaceByIDRequest, QueryPVRSpaceByIDResponse>() {

            @Override
            public void onComplete(String taskId,
                                   MsaAccessRequest<QueryPVRSpaceByIDRequest> accessRequest,
                                   MsaAccessResponse<QueryPVRSpaceByIDResponse> response) {
                DebugLog.debug(TAG, "onComplete()");

                // Sent before the exception check, so failed calls are reported to SQM as well.
                callback.onSQMReport(accessRequest, response);

                Exception exception = checkException(taskId, accessRequest, response);

                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    // After an exception neither the success nor the fail callback runs.
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                QueryPVRSpaceByIDResponse bodyObject = response.getBodyObject();
                // Records which URL produced this response, for use by later consumers of the
                // body.
                bodyObject.setRequestURL(accessRequest.getURL());
                if (bodyObject.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onQueryPVRSpaceByIDSuccess(bodyObject, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // A non-success return code becomes an ErrorMessage looked up by service
                    // "VSP", the interface name from the request URL, and the returned code. The
                    // raw body is passed along with it.
                    callback.onQueryPVRSpaceByIDFail(ErrorCode.findError("VSP",
                                    URLFormat.interfaceName(accessRequest.getURL()),
                                    bodyObject.getReturnCode()), bodyObject,
                            request, taskId);
                }
            }
        };

        MsaAccessAsyncTask msaAccessAsyncTask = new MsaAccessAsyncTask();
        String taskId = msaAccessAsyncTask.sendRequest(msaAccessRequest,
                msaAccessResponse, msaAccessAsyncTaskCallback);
        return taskId;
    }

    /**
     * Resolves PATH to a full URL through BaseControl and sends the request unchanged.
     */
    public String queryPVRSpaceByID(QueryPVRSpaceByIDRequest request) {
        String url = getURL(PATH);
        return doQueryPVRSpaceByID(url, request);
    }

    public interface Callback extends BaseCallback {

        void onQueryPVRSpaceByIDSuccess(QueryPVRSpaceByIDResponse response,
                                        QueryPVRSpaceByIDRequest request, String taskId);

        void onQueryPVRSpaceByIDFail(ErrorMessage errorMessage,
                                     QueryPVRSpaceByIDResponse response, QueryPVRSpaceByIDRequest request,
                                     String taskId);

    }
}
