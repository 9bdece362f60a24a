/*
 * Submits a PVR conflict resolution to the VSP SolvePVRConflict interface and reports the result
 * through a Callback. checkConflictGroupList resolves PATH with getURL and delegates to
 * doCheckConflictGroupList. That method is public, so it can also be called directly with any URL.
 * It sends the request on an MsaAccessAsyncTask and returns the task id from sendRequest without
 * registering it. onComplete reports to SQM, then calls exactly one of onException,
 * onSolvePVRConflictSuccess or onSolvePVRConflictFail.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.SolvePVRConflictRequest;
import com.huawei.ott.model.gw.response.SolvePVRConflictResponse;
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
 * Be used for the way to solve VPVR conflict.
 */
public class SolvePVRConflictControl extends BaseControl {
    
    /**
     * Relative path that checkConflictGroupList resolves into the request address.
     */
    public static final String PATH = "/VSP/V3/SolvePVRConflict";

    /**
     * Passed to onException to mark errors from this control.
     */
    public static final String EXCEPTION_ID = SolvePVRConflictControl.class.getName();
    
    private static final String TAG = SolvePVRConflictControl.class.getSimpleName();
    
    /**
     * Set once by the constructor and called from onComplete, so it must be non-null.
     */
    private Callback callback;

    /**
     * This callback returns the result.
     */
    public interface Callback extends BaseCallback {
        /**
         * Invoked when the body's return code reports success.
         */
        void onSolvePVRConflictSuccess(SolvePVRConflictResponse response, SolvePVRConflictRequest request, String taskId);

        /**
         * Invoked when a body arrived but its return code is not a success. error is derived from
         * that code.
         */
        void onSolvePVRConflictFail(ErrorMessage error, SolvePVRConflictResponse response, SolvePVRConflictRequest request, String taskId);
    }

    public SolvePVRConflictControl(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * check the conflict group list.
     * 
     * @param request SolvePVRConflictRequest
     * @return task id
     */
    public String checkConflictGroupList(SolvePVRConflictRequest request) {
        // Uses the configured SolvePVRConflict address. Calling doCheckConflictGroupList directly
        // skips this step.
        String url = getURL(PATH);
        return this.doCheckConflictGroupList(url, request);
    }

    /**
     * Sends the request body to whatever url is given. The error lookup in onComplete names the
     * interface from that same url.
     */
    public String doCheckConflictGroupList(String url, final SolvePVRConflictRequest request) {
        // MsaAccessRequest
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate checking follows OTTVSP at the time of sending.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // MsaAccessResponse
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(SolvePVRConflictResponse.class);

        // Callback
        MsaAccessAsyncTask.Callback<SolvePVRConflictRequest, SolvePVRConflictResponse> accessCallbacks = new MsaAccessAsyncTask.Callback<SolvePVRConflictRequest, SolvePVRConflictResponse>() {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<SolvePVRConflictRequest> accessRequest, MsaAccessResponse<SolvePVRConflictResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // sqm report.
                SolvePVRConflictControl.this.callback.onSQMReport(accessRequest, response);

                // Check HTTP access exception.
                Exception exception = SolvePVRConflictControl.this.checkException(taskId, accessRequest, response);
                // On an access exception only onException fires and the body is not read.
                if (null != exception) {
                    SolvePVRConflictControl.this.callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                // Check HTTP returnCode.
                SolvePVRConflictResponse responseBody = response.getBodyObject();
                if (responseBody.returnCodeIsSuccess()) {
                    SolvePVRConflictControl.this.callback.onSolvePVRConflictSuccess(responseBody, request, taskId);
                } else {
                    // Resolves the error message in the "VSP" domain from the interface name of
                    // the requested URL and the return code.
                    ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(accessRequest.getURL()), responseBody.getReturnCode());
                    SolvePVRConflictControl.this.callback.onSolvePVRConflictFail(error, responseBody, request, taskId);
                }
            }
        };

        // Async
        MsaAccessAsyncTask<SolvePVRConflictRequest, SolvePVRConflictResponse> msaAccessAsyncTask = new MsaAccessAsyncTask<SolvePVRConflictRequest, SolvePVRConflictResponse>();
        // Returns the task id directly. This control neither registers nor cancels it.
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, accessCallbacks);
    }
}
