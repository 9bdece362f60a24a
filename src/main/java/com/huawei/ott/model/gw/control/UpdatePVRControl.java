/*
 * Updates an existing PVR recording through the VSP UpdatePVR interface and tells the rest of the
 * app about a successful change. updatePVR resolves PATH with getURL and calls doUpdatePVR. That
 * method sends the request on an MsaAccessAsyncTask and returns the task id without registering
 * it. In onComplete the control reports to SQM, then checks for an access exception, then checks
 * the body's return code. On success it first calls onUpdatePVRSuccess and then sends a broadcast
 * with the task id, request and body; on failure it calls onUpdatePVRFail.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.UpdatePVRRequest;
import com.huawei.ott.model.gw.response.UpdatePVRResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * Users are allowed to update the video storage recordings.
 */
public class UpdatePVRControl extends BaseControl {

    /**
     * Relative interface path resolved by getURL.
     */
    public static final String PATH = "/VSP/V3/UpdatePVR";

    /**
     * Marks access errors from this control when passed to onException.
     */
    public static final String EXCEPTION_ID = UpdatePVRControl.class.getName();
    
    private static final String TAG = UpdatePVRControl.class.getSimpleName();

    /**
     * Outcome receiver. onComplete calls it without a null check.
     */
    private Callback callback;

    /**
     * This callback returns the result.
     */
    public interface Callback extends BaseCallback {
        /**
         * Called on a success return code, before the update broadcast is sent.
         */
        void onUpdatePVRSuccess(UpdatePVRResponse response, UpdatePVRRequest request, String taskId);

        /**
         * Called when the return code is not a success. No broadcast is sent in that case.
         */
        void onUpdatePVRFail(ErrorMessage error, UpdatePVRResponse response, UpdatePVRRequest request, String taskId);

        void onUpdatePeriodicPVRSuccess(UpdatePVRResponse response, UpdatePVRRequest request, String taskId);

        void onUpdatePeriodicPVRFail(ErrorMessage error, UpdatePVRResponse response, UpdatePVRRequest request, String taskId);
    }

    public UpdatePVRControl(Callback callback) {
        this.callback = callback;
    }

    private String doUpdatePVR(String url, final UpdatePVRRequest request) {
        // MsaAccessRequest
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // The certificate-check flag is read from OTTVSP for each request.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // MsaAccessResponse
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(UpdatePVRResponse.class);

        // Callback
        MsaAccessAsyncTask.Callback<UpdatePVRRequest, UpdatePVRResponse> accessCallbacks = new MsaAccessAsyncTask.Callback<UpdatePVRRequest, UpdatePVRResponse>() {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<UpdatePVRRequest> accessRequest, MsaAccessResponse<UpdatePVRResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // sqm report.
                UpdatePVRControl.this.callback.onSQMReport(accessRequest, response);

                // Check HTTP access exception.
                Exception exception = checkException(taskId, accessRequest, response);
                // Access exceptions return here, so neither the body nor the broadcast is reached.
                if (null != exception) {
                    DebugLog.debug(TAG, "exception()");
                    UpdatePVRControl.this.callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                // Check HTTP returnCode.
                UpdatePVRResponse responseBody = response.getBodyObject();
                // Attaches the requested URL to the body, so both the callback and the broadcast
                // carry it.
                responseBody.setRequestURL(accessRequest.getURL());
                if (responseBody.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    UpdatePVRControl.this.callback.onUpdatePVRSuccess(responseBody, request, taskId);
                    // Notify other modules that the PVR was updated.
                    DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = com.huawei.ott.user.action.update.pvr");
                    // Sent only after a success return code, and after the callback has run.
                    // Receivers get the same taskId, request and body that the callback got.
                    sendBroadcast(OTTSDK.getApplicationContext(), "com.huawei.ott.user.action.update.pvr", taskId, request, responseBody);

                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The error is looked up under the "VSP" domain with the interface name
                    // derived from the requested URL.
                    ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(accessRequest.getURL()), responseBody.getReturnCode());
                    UpdatePVRControl.this.callback.onUpdatePVRFail(error, responseBody, request, taskId);
                }
            }
        };

        // Async
        MsaAccessAsyncTask<UpdatePVRRequest, UpdatePVRResponse> msaAccessAsyncTask = new MsaAccessAsyncTask<UpdatePVRRequest, UpdatePVRResponse>();
        // The id from sendRequest goes back to the caller unregistered. It is the same id later
        // passed to the callback and the broadcast.
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, accessCallbacks);
    }

    /**
     * update pvr.
     * 
     * @param request UpdatePVRRequest
     * @return task id
     */
    public String updatePVR(UpdatePVRRequest request) {
        // The request is sent as given. No fields are filled in before delegating.
        String url = getURL(PATH);
        return this.doUpdatePVR(url, request);
    }
}
