/*
 * Sends a QueryMyContentRequest to the "/VSP/V3/QueryMyContent" path asynchronously and delivers
 * the outcome to the Callback given at construction. queryMyContent resolves the path to a URL.
 * doQueryMyContent builds the access request, starts an MsaAccessAsyncTask and returns the id that
 * sendRequest yields; it calls neither registerTask nor cancelTask. On completion the handler
 * reports the exchange through onSQMReport. It then calls exactly one of onException,
 * onQueryMyContentSuccess or onQueryMyContentFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryMyContentRequest;
import com.huawei.ott.model.vsp.response.QueryMyContentResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryMyContentControl extends BaseControl {
    public static final String EXCEPTION_ID = QueryMyContentControl.class.getName();

    public static final String PATH = "/VSP/V3/QueryMyContent";

    private final static String TAG = QueryMyContentControl.class.getSimpleName();

    private Callback callback;

    public QueryMyContentControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request is declared final so the anonymous handler can pass this same object back in
     * every callback it makes.
     */
    private String doQueryMyContent(String url, final QueryMyContentRequest request) {
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(url);
        accessRequest.setBodyObject(request);
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryMyContentResponse> accessResponse = getMsaAccessResponse(QueryMyContentResponse.class);
        MsaAccessAsyncTask.Callback<QueryMyContentRequest, QueryMyContentResponse> accessCallback = new MsaAccessAsyncTask.Callback<QueryMyContentRequest, QueryMyContentResponse>() {

            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryMyContentRequest> msaAccessRequest,
                    MsaAccessResponse<QueryMyContentResponse> msaAccessResponse) {
                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(msaAccessRequest, msaAccessResponse);
                // The body is read before the exception check, but it is only used after
                // checkException has returned null.
                QueryMyContentResponse response = msaAccessResponse.getBodyObject();

                Exception exception = checkException(taskId, msaAccessRequest, msaAccessResponse);
                if (exception != null) {
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                // returnCodeIsSuccess on the body decides which of the two result callbacks runs.
                // No broadcast is sent on either branch.
                if (response.returnCodeIsSuccess()) {
                    callback.onQueryMyContentSuccess(response, request, taskId);
                } else {
                    // The interface name comes from the URL stored on the completed request, not
                    // from the url parameter. It is combined with the return code to find the
                    // error message.
                    ErrorMessage em = ErrorCode.findError("VSP",
                            URLFormat.interfaceName(msaAccessRequest.getURL()), response.getReturnCode());
                    callback.onQueryMyContentFail(em, response, request, taskId);
                }
            }

        };
        return (new MsaAccessAsyncTask<QueryMyContentRequest, QueryMyContentResponse>()).sendRequest(
                accessRequest, accessResponse, accessCallback);
    }

    public String queryMyContent(QueryMyContentRequest request) {
        return doQueryMyContent(getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {
        void onQueryMyContentSuccess(QueryMyContentResponse response, QueryMyContentRequest request, String taskId);

        void onQueryMyContentFail(ErrorMessage em, QueryMyContentResponse response, QueryMyContentRequest request,
                String taskId);

    }

}
