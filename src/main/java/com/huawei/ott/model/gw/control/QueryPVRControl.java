/*
 * Queries PVR recordings from the VSP service asynchronously, and always filters them by the
 * session's maximum rating. queryPVR makes sure the request has a PVRCondition with a
 * SinglePVRFilter, sets its rating id and then sends. On completion the callback sends the SQM
 * report, cancels the finished task, checks for an exception, stamps the request URL on the
 * response, and calls the exception, success or fail callback. Each sent task is registered with
 * BaseControl right after sending.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.node.PVRCondition;
import com.huawei.ott.model.gw.node.SinglePVRFilter;
import com.huawei.ott.model.gw.request.QueryPVRRequest;
import com.huawei.ott.model.gw.response.QueryPVRResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryPVRControl extends BaseControl {
    public static final String EXCEPTION_ID = QueryPVRControl.class
            .getName();

    private static final String TAG = QueryPVRControl.class
            .getSimpleName();

    public static final String PATH = "/VSP/V3/QueryPVR";

    private Callback callback;

    public QueryPVRControl(Callback callback) {
        this.callback = callback;
    }

    private String doQueryPVR(String url, final QueryPVRRequest request) {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse msaAccessResponse = this
                .getMsaAccessResponse(QueryPVRResponse.class);

        MsaAccessAsyncTask.Callback msaAccessAsyncTaskCallback = new MsaAccessAsyncTask.Callback<QueryPVRRequest, QueryPVRResponse>() {

            @Override
            public void onComplete(String taskId,
                                   MsaAccessRequest<QueryPVRRequest> accessRequest,
                                   MsaAccessResponse<QueryPVRResponse> response) {
                DebugLog.debug(TAG, "onComplete()");

                // Reported first, so SQM sees every completion, including ones that end in an
                // exception.
                callback.onSQMReport(accessRequest, response);
                // Paired with registerTask below: the finished task is passed to cancelTask before
                // any result callback runs.
                cancelTask(taskId);

                Exception exception = checkException(taskId, accessRequest, response);

                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                QueryPVRResponse bodyObject = response.getBodyObject();
                // Lets consumers of the response see which URL produced it.
                bodyObject.setRequestURL(accessRequest.getURL());
                if (bodyObject.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onQueryPVRSuccess(bodyObject, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // A non-success return code becomes an ErrorMessage found by service "VSP",
                    // the interface name from the URL, and the code.
                    callback.onQueryPVRFail(ErrorCode.findError("VSP",
                                    URLFormat.interfaceName(accessRequest.getURL()),
                                    bodyObject.getReturnCode()), bodyObject,
                            request, taskId);
                }
            }
        };

        MsaAccessAsyncTask msaAccessAsyncTask = new MsaAccessAsyncTask();
        String taskId = msaAccessAsyncTask.sendRequest(msaAccessRequest,
                msaAccessResponse, msaAccessAsyncTaskCallback);
        // Registers the id with BaseControl so it can be cancelled until onComplete releases it.
        registerTask(taskId);
        return taskId;
    }

    /**
     * Changes the caller's request in place. A missing condition or filter is created, and the
     * filter's rating id is set to the session's maximum, replacing any value the caller set.
     * Example: a request whose condition has no filter gets a new filter with that rating,
     * attached to the existing condition.
     */
    public String queryPVR(QueryPVRRequest request) {
        PVRCondition pvrCondition = request.getPVRCondition();
        SinglePVRFilter singlePVRFilter;
        if (pvrCondition == null) {
            pvrCondition = new PVRCondition();
            singlePVRFilter = new SinglePVRFilter();
        } else {
            singlePVRFilter = pvrCondition.getSinglePVRFilter();
            if (singlePVRFilter == null) {
                singlePVRFilter = new SinglePVRFilter();
            }
        }
        String maxRatingID = SessionService.getInstance().getSession().getMaxRatingId();
        singlePVRFilter.setRatingID(maxRatingID);
        pvrCondition.setSinglePVRFilter(singlePVRFilter);
        request.setPVRCondition(pvrCondition);
        String url = getURL(PATH);
        return doQueryPVR(url, request);
    }

    /**
     * Callers get exactly one of onException, onQueryPVRSuccess or onQueryPVRFail per sent
     * request.
     */
    public interface Callback extends BaseCallback {

        void onQueryPVRSuccess(QueryPVRResponse response,
                               QueryPVRRequest request, String taskId);

        void onQueryPVRFail(ErrorMessage errorMessage,
                            QueryPVRResponse response, QueryPVRRequest request,
                            String taskId);

    }
}
