/*
 * Switches the active profile through the VSP SwitchProfile interface asynchronously, reporting to
 * a caller-supplied Callback. switchProfile resolves the address, and doSwitchProfile sends a
 * request with keep-alive off and returns the task id immediately. On completion the exchange is
 * reported to SQM. An exception then goes to onException; otherwise the response's return code
 * picks the success or fail callback.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.SwitchProfileRequest;
import com.huawei.ott.model.vsp.response.SwitchProfileResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * This class is used to switch the current profile.
 */
public class SwitchProfileControl extends BaseControl {
    /**
     * Listener fixed at construction; every completion of a request from this instance is
     * delivered to it.
     */
    private Callback callback;

    public interface Callback extends BaseCallback {
        /**
         * The argument named url receives the task id returned by switchProfile.
         */
        void onSwitchProfileSuccess(SwitchProfileResponse rsp, SwitchProfileRequest req, String url);

        void onSwitchProfileFail(ErrorMessage error, SwitchProfileResponse rsp, SwitchProfileRequest req, String url);
    }

    public static final String EXCEPTION_ID = SwitchProfileControl.class.getName();
    private static final String TAG = SwitchProfileControl.class.getSimpleName();

    public SwitchProfileControl(final Callback callback) {
        this.callback = callback;
    }

    public static final String PATH = "/VSP/V3/SwitchProfile";

    private String doSwitchProfile(final String url, final SwitchProfileRequest request) {

        MsaAccessRequest req = getMsaAccessRequest();
        req.setURL(url);
        req.setBodyObject(request);
        req.setVerifyCert(OTTVSP.isVerity());
        // Keep-alive is switched off for this request, as in the device-information control.
        req.setKeepAlive(false);
        MsaAccessResponse rsp = getMsaAccessResponse(SwitchProfileResponse.class);

        MsaAccessAsyncTask.Callback asyncCallback = new MsaAccessAsyncTask.Callback<SwitchProfileRequest, SwitchProfileResponse>() {
            @Override
            public void onComplete(final String taskId, final MsaAccessRequest<SwitchProfileRequest> accessRequest,
                    final MsaAccessResponse<SwitchProfileResponse> response) {
                DebugLog.debug(SwitchProfileControl.TAG, "onComplete()");
                SwitchProfileControl.this.callback.onSQMReport(accessRequest, response);

                // On a non-null exception the method returns, so no success or fail callback
                // follows.
                Exception e = checkException(taskId, accessRequest, response);
                if (e != null) {
                    SwitchProfileControl.this.callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                SwitchProfileResponse responseBody = response.getBodyObject();
                if (responseBody.returnCodeIsSuccess()) {
                    SwitchProfileControl.this.callback.onSwitchProfileSuccess(responseBody, request,
                            taskId);
                }
                else {
                    // The error is looked up by "VSP", the interface name parsed from the URL
                    // captured by this call, and the return code.
                    SwitchProfileControl.this.callback.onSwitchProfileFail(ErrorCode.findError("VSP",
                            URLFormat.interfaceName(url), responseBody.getReturnCode()),
                            responseBody, request, taskId);
                }

            }

        };

        MsaAccessAsyncTask<SwitchProfileRequest, SwitchProfileResponse> asyncTask = new MsaAccessAsyncTask<SwitchProfileRequest, SwitchProfileResponse>();
        // The returned task id is the same value later passed as the last argument of every
        // listener call.
        return asyncTask.sendRequest(req, rsp, asyncCallback);
    }

    /**
     * Despite its name, rsp is the outgoing request.
     */
    public String switchProfile(final SwitchProfileRequest rsp) {
        return doSwitchProfile(getURL(PATH), rsp);
    }

}
