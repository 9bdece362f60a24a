/*
 * Sends a subscription query asynchronously and delivers the outcome to the Callback given to the
 * constructor. querySubscription builds the full URL from PATH and passes it to
 * doQuerySubscription. That method fills a request envelope, starts an MsaAccessAsyncTask and
 * returns the task id at once. When the task completes, onComplete first hands the exchange to
 * onSQMReport. It then calls exactly one of onException, onQuerySubscriptionSuccess or
 * onQuerySubscriptionFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QuerySubscriptionRequest;
import com.huawei.ott.model.vsp.response.QuerySubscriptionResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QuerySubscriptionControl extends BaseControl {

    private static final String TAG = QuerySubscriptionControl.class.getSimpleName();

    public static final String EXCEPTION_ID = QuerySubscriptionControl.class.getName();
    /**
     * Set once by the constructor and read by every completion of a request started through this
     * instance.
     */
    private Callback callback;
    public static final String PATH = "/VSP/V3/QuerySubscription";

    public interface Callback extends BaseCallback {
        void onQuerySubscriptionSuccess(final QuerySubscriptionResponse obj,
                final QuerySubscriptionRequest request, final String taskId);

        void onQuerySubscriptionFail(final ErrorMessage errorMessage,
                final QuerySubscriptionResponse obj, final QuerySubscriptionRequest request,
                final String taskId);

    }

    public QuerySubscriptionControl(Callback arg) {
        this.callback = arg;
    }

    

    /**
     * Returns the id from sendRequest straight away; the result arrives later through the
     * anonymous callback, which keeps URL and request so the original request can be handed back
     * with the result.
     */
    private String doQuerySubscription(final String URL,
            final QuerySubscriptionRequest request) {
        final MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(URL);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        final MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QuerySubscriptionResponse.class);
        MsaAccessAsyncTask.Callback<QuerySubscriptionRequest, QuerySubscriptionResponse> _callback = new MsaAccessAsyncTask.Callback<QuerySubscriptionRequest, QuerySubscriptionResponse>() {

            @Override
            public void onComplete(String taskId, MsaAccessRequest<QuerySubscriptionRequest> accessRequest,
                    MsaAccessResponse<QuerySubscriptionResponse> accessResponse) {
                DebugLog.debug(TAG, "onComplete()");
                // The SQM report is sent before the exception check, so failed exchanges are
                // reported too.
                callback.onSQMReport(accessRequest, accessResponse);
                // When checkException returns an exception, the body is not read and onException
                // receives EXCEPTION_ID, the exception, the original request and the task id.
                Exception exception = checkException(taskId, accessRequest, accessResponse);
                if (null != exception) {
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }
                QuerySubscriptionResponse response = accessResponse.getBodyObject();
                if (response.returnCodeIsSuccess()) {
                    callback.onQuerySubscriptionSuccess(accessResponse.getBodyObject(), request, taskId);
                } else {
                    // The error message is looked up from three keys: the fixed domain "VSP", the
                    // interface name taken from the request URL, and the return code in the
                    // response body.
                    callback.onQuerySubscriptionFail(ErrorCode.findError("VSP", URLFormat.interfaceName(URL), response.getReturnCode()),
                            accessResponse.getBodyObject(), request, taskId);
                }
            }
        };
        final MsaAccessAsyncTask<QuerySubscriptionRequest, QuerySubscriptionResponse> task = new MsaAccessAsyncTask<QuerySubscriptionRequest, QuerySubscriptionResponse>();
        return task.sendRequest(msaAccessRequest, msaAccessResponse,
                _callback);

    }
    /**
     * The returned task id is the same id passed as taskId to whichever callback method later
     * receives the result.
     */
    public String querySubscription(final QuerySubscriptionRequest request) {
        return doQuerySubscription(getURL(PATH), request);
    }
}
