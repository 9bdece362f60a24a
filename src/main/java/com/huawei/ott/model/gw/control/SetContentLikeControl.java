/*
 * Sends a "like" update for a content item to the VSP SetContentLike interface and reports the
 * outcome asynchronously. setContentLike stamps a fixed page name onto the caller's request,
 * resolves PATH with getURL and calls doSetContentLike. That method sends the request through an
 * MsaAccessAsyncTask and returns the task id directly, without registering it. When the reply
 * comes back, onComplete reports to SQM and then calls exactly one of onException,
 * onSetContentLikeSuccess or onSetContentLikeFail.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.SetContentLikeRequest;
import com.huawei.ott.model.gw.response.SetContentLikeResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * 
 * Description: Update the "like" status of a content.
 */
public class SetContentLikeControl extends BaseControl {

    /**
     * Relative interface path that getURL turns into the full address.
     */
    public static final String PATH = "/VSP/V3/SetContentLike";

    /**
     * Identifies this control in onException calls.
     */
    public static final String EXCEPTION_ID = SetContentLikeControl.class.getName();

    private static final String TAG = SetContentLikeControl.class.getSimpleName();
    
    /**
     * Page name written into every request by setContentLike. Any value the caller set is
     * replaced.
     */
    private static final String VOD_DETAIL_TAG = "VODDetailBaseActivity";

    /**
     * Receiver for results. It is used without a null check in onComplete.
     */
    private Callback callback;

    /**
     * This callback returns the result.
     */
    public interface Callback extends BaseCallback {
        /**
         * Called when the body's return code is a success. The body carries the requested URL.
         */
        void onSetContentLikeSuccess(SetContentLikeResponse response, SetContentLikeRequest request, String taskId);

        /**
         * Called when the return code is not a success. error is resolved from that code.
         */
        void onSetContentLikeFail(ErrorMessage error, SetContentLikeResponse response, SetContentLikeRequest request, String taskId);
    }

    public SetContentLikeControl(Callback callback) {
        this.callback = callback;
    }

    private String doSetContentLike(String url, final SetContentLikeRequest request) {
        // MsaAccessRequest
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // The OTTVSP certificate-verification setting is read once per request.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // MsaAccessResponse
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(SetContentLikeResponse.class);

        // Callback
        MsaAccessAsyncTask.Callback<SetContentLikeRequest, SetContentLikeResponse> accessCallbacks = new MsaAccessAsyncTask.Callback<SetContentLikeRequest, SetContentLikeResponse>() {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<SetContentLikeRequest> accessRequest, MsaAccessResponse<SetContentLikeResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // sqm report.
                SetContentLikeControl.this.callback.onSQMReport(accessRequest, response);

                // Check HTTP access exception.
                Exception exception = checkException(taskId, accessRequest, response);
                // Access exceptions return early, so the body is read only after a clean transfer.
                if (null != exception) {
                    DebugLog.debug(TAG, "exception()");
                    SetContentLikeControl.this.callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                // Check HTTP returnCode.
                SetContentLikeResponse responseBody = response.getBodyObject();
                // Records the requested URL on the body before either outcome callback sees it.
                responseBody.setRequestURL(accessRequest.getURL());
                if (responseBody.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    SetContentLikeControl.this.callback.onSetContentLikeSuccess(responseBody, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // Looks up the error in the "VSP" domain under the interface name taken from
                    // the requested URL.
                    ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(accessRequest.getURL()), responseBody.getReturnCode());
                    SetContentLikeControl.this.callback.onSetContentLikeFail(error, responseBody, request, taskId);
                }
            }
        };

        // Async
        MsaAccessAsyncTask<SetContentLikeRequest, SetContentLikeResponse> msaAccessAsyncTask = new MsaAccessAsyncTask<SetContentLikeRequest, SetContentLikeResponse>();
        // The task id is returned straight from sendRequest, with no registerTask or cancelTask
        // around it.
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, accessCallbacks);
    }

    /**
     * Set the content like
     * 
     * @param request SetContentLikeRequest
     * @return task id
     */
    public String setContentLike(SetContentLikeRequest request) {
        // Mutates the caller's request, so the same object carries this page name after the call.
        request.setPageName(VOD_DETAIL_TAG);
        String url = getURL(PATH);
        return this.doSetContentLike(url, request);
    }
}
