/*
 * Sends a VerCodeBindProfile call to the VSP server and returns the result through a Callback.
 * verCodeBindProfile fills an access request from PATH and the caller's VerCodeBindProfileRequest,
 * starts the async task, registers its id and returns it at once. On completion, the anonymous
 * callback runs the SQM report and cancelTask before looking at the reply. It then calls exactly
 * one of onException, onVerCodeBindProfileSuccess or onVerCodeBindProfileFail, each with the
 * caller's request and the task id.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.VerCodeBindProfileRequest;
import com.huawei.ott.model.gw.response.VerCodeBindProfileResponse;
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
 * Binds the current profile to a cast receiver through the verification code that it shows.
 */
public class VerCodeBindProfileControl extends BaseControl {
    /**
     * The class name identifies this control in onException, so a handler serving several controls
     * can branch on it.
     */
    public static final String EXCEPTION_ID = VerCodeBindProfileControl.class.getName();

    /**
     * Relative path; verCodeBindProfile resolves it to the full address through getURL.
     */
    public static final String PATH = "/VSP/V3/VerCodeBindProfile";

    private static final String TAG = VerCodeBindProfileControl.class.getSimpleName();

    /**
     * Stored once by the constructor; only the completion callback uses it.
     */
    private Callback callback;

    /**
     * This callback returns the result.
     */
    public interface Callback extends BaseCallback {
        void onVerCodeBindProfileSuccess(VerCodeBindProfileResponse response, VerCodeBindProfileRequest request, String taskId);

        /**
         * Receives both the error found from the return code and the reply body, so the caller is
         * not limited to the mapped message.
         */
        void onVerCodeBindProfileFail(ErrorMessage error, VerCodeBindProfileResponse response, VerCodeBindProfileRequest request, String taskId);
    }

    public VerCodeBindProfileControl(Callback callback) {
        // Must not be null: every completion calls onSQMReport on it first.
        this.callback = callback;
    }

    /**
     * Sends the request asynchronously and returns its task id; the result comes back through
     * callback.
     */
    public String verCodeBindProfile(final VerCodeBindProfileRequest request) {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(getURL(PATH));
        msaAccessRequest.setBodyObject(request);
        // Certificate checking follows the global OTTVSP switch for every call made by this
        // control.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(VerCodeBindProfileResponse.class);

        MsaAccessAsyncTask.Callback<VerCodeBindProfileRequest, VerCodeBindProfileResponse> asyncCallback =
                new MsaAccessAsyncTask.Callback<VerCodeBindProfileRequest, VerCodeBindProfileResponse>() {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<VerCodeBindProfileRequest> accessRequest,
                    MsaAccessResponse<VerCodeBindProfileResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // The report runs before the exception check, so it covers failed transfers as
                // well as server replies.
                callback.onSQMReport(accessRequest, response);
                cancelTask(taskId);

                // When this returns an exception, the method returns right after onException and
                // the body is never touched.
                Exception exception = checkException(taskId, accessRequest, response);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                VerCodeBindProfileResponse responseBody = response.getBodyObject();
                // Stamps the called address on the body so the handler can tell which URL produced
                // this reply.
                responseBody.setRequestURL(accessRequest.getURL());
                // A reply is only a success when its return code says so; any other code goes to
                // the fail branch rather than onException.
                if (responseBody.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onVerCodeBindProfileSuccess(responseBody, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // Error lookup uses "VSP", the interface name derived from the request URL and
                    // the reply's return code.
                    ErrorMessage error = ErrorCode.findError("VSP",
                            URLFormat.interfaceName(accessRequest.getURL()), responseBody.getReturnCode());
                    callback.onVerCodeBindProfileFail(error, responseBody, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<VerCodeBindProfileRequest, VerCodeBindProfileResponse> task = new MsaAccessAsyncTask<VerCodeBindProfileRequest, VerCodeBindProfileResponse>();
        // registerTask needs the id that sendRequest returns, and the same id is what onComplete
        // later passes to cancelTask.
        String taskId = task.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        registerTask(taskId);
        return taskId;
    }
}
