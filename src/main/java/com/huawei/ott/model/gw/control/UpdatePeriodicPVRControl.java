/*
 * Sends an UpdatePeriodicPVR call to the VSP server and returns its outcome through a Callback.
 * updatePeriodPVR builds the access request from PATH and the caller's UpdatePVRRequest, starts an
 * MsaAccessAsyncTask, registers the task id and returns it. When the task finishes, onComplete
 * first reports to SQM and calls cancelTask, then ends in one of three ways: onException,
 * onUpdatePeriodicPVRSuccess or onUpdatePeriodicPVRFail. Each of these receives the original
 * request and the task id, so a caller running several updates can match each result to its call.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.UpdatePVRRequest;
import com.huawei.ott.model.gw.response.UpdatePVRResponse;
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
 * Updates a periodic (series) recording; its body and reply are UpdatePVR's.
 */
public class UpdatePeriodicPVRControl extends BaseControl {
    /**
     * Passed to onException as the source id, so a callback shared by several controls can tell
     * which one raised the exception.
     */
    public static final String EXCEPTION_ID = UpdatePeriodicPVRControl.class.getName();

    /**
     * Relative path; updatePeriodPVR resolves it to the full address through getURL.
     */
    public static final String PATH = "/VSP/V3/UpdatePeriodicPVR";

    private static final String TAG = UpdatePeriodicPVRControl.class.getSimpleName();

    /**
     * Set once in the constructor and read only inside onComplete, which runs after
     * updatePeriodPVR has returned.
     */
    private Callback callback;

    /**
     * This callback returns the result.
     */
    public interface Callback extends BaseCallback {
        void onUpdatePeriodicPVRSuccess(UpdatePVRResponse response, UpdatePVRRequest request, String taskId);

        /**
         * The body is passed along with the looked-up error, so a failure handler can still read
         * other fields of the failed reply.
         */
        void onUpdatePeriodicPVRFail(ErrorMessage error, UpdatePVRResponse response, UpdatePVRRequest request, String taskId);
    }

    public UpdatePeriodicPVRControl(Callback callback) {
        // Must not be null: every completion calls onSQMReport on it first.
        this.callback = callback;
    }

    /**
     * Sends the request asynchronously and returns its task id; the result comes back through
     * callback.
     */
    public String updatePeriodPVR(final UpdatePVRRequest request) {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(getURL(PATH));
        msaAccessRequest.setBodyObject(request);
        // Whether the server certificate is checked comes from the global OTTVSP setting, not from
        // the request.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(UpdatePVRResponse.class);

        MsaAccessAsyncTask.Callback<UpdatePVRRequest, UpdatePVRResponse> asyncCallback =
                new MsaAccessAsyncTask.Callback<UpdatePVRRequest, UpdatePVRResponse>() {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<UpdatePVRRequest> accessRequest,
                    MsaAccessResponse<UpdatePVRResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // SQM reporting comes before any check, so replies that end in onException are
                // reported too.
                callback.onSQMReport(accessRequest, response);
                cancelTask(taskId);

                // A non-null exception ends the call here: the body is not read and neither the
                // success nor the failure handler runs.
                Exception exception = checkException(taskId, accessRequest, response);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                UpdatePVRResponse responseBody = response.getBodyObject();
                // Records the URL that was actually called on the body, so handlers can see which
                // address answered.
                responseBody.setRequestURL(accessRequest.getURL());
                if (responseBody.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onUpdatePeriodicPVRSuccess(responseBody, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The interface name is taken from the called URL, so the lookup is keyed on
                    // "VSP", that name and the server's return code.
                    ErrorMessage error = ErrorCode.findError("VSP",
                            URLFormat.interfaceName(accessRequest.getURL()), responseBody.getReturnCode());
                    callback.onUpdatePeriodicPVRFail(error, responseBody, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<UpdatePVRRequest, UpdatePVRResponse> task = new MsaAccessAsyncTask<UpdatePVRRequest, UpdatePVRResponse>();
        // The id exists only once sendRequest returns, so registerTask follows it; onComplete
        // later calls cancelTask with the same id.
        String taskId = task.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        registerTask(taskId);
        return taskId;
    }
}
