/*
 * Deletes a profile through the VSP service and reports the outcome asynchronously to a Callback.
 * deleteProfile resolves the URL from PATH, and doDeleteProfile builds a request with keep-alive
 * turned off. It starts an MsaAccessAsyncTask and returns the task id straight from sendRequest.
 * On completion, the raw exchange goes to onSQMReport, then one of onException,
 * onDeleteProfileSuccess or onDeleteProfileFail is called. Neither the sending path nor the
 * completion path here calls registerTask, cancelTask or sendBroadcast.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.DeleteProfileRequest;
import com.huawei.ott.model.vsp.response.DeleteProfileResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class DeleteProfileControl extends BaseControl {

    /**
     * Endpoint path, turned into the full URL by getURL inside deleteProfile.
     */
    public static final String PATH = "/VSP/V3/DeleteProfile";

    /**
     * Source identifier passed to onException.
     */
    public static final String EXCEPTION_ID = DeleteProfileControl.class.getName();

    private static final String TAG = DeleteProfileControl.class.getSimpleName();

    /**
     * Listener for every outcome; assigned once in the constructor.
     */
    private Callback callback;

    public DeleteProfileControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns as soon as the task is started. The request is final so that the completion callback
     * can hand the caller's original object back.
     */
    private String doDeleteProfile(final String url, final DeleteProfileRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        msaAccessRequest.setKeepAlive(false);
        // keep alive不使用
        MsaAccessResponse msaAccessResponse =
                getMsaAccessResponse(DeleteProfileResponse.class);
        MsaAccessAsyncTask.Callback asyncCallback =
                new MsaAccessAsyncTask.Callback<DeleteProfileRequest, DeleteProfileResponse>() {
                    @Override
                    public void onComplete(String taskId,
                                           MsaAccessRequest<DeleteProfileRequest> sentRequest,
                                           MsaAccessResponse<DeleteProfileResponse> response) {

                        DebugLog.debug(TAG, "onComplete()");
                        // Runs before the exception check, so the report covers failed exchanges
                        // too.
                        callback.onSQMReport(sentRequest, response);
                        // A non-null exception ends handling after onException; neither the
                        // success nor the failure callback runs.
                        Exception e = checkException(taskId, sentRequest, response);
                        if (e != null) {
                            callback.onException(EXCEPTION_ID, e, request, taskId);
                            return;
                        }

                        DeleteProfileResponse bodyObject = response.getBodyObject();

                        // Only the server's return code decides between success and failure for a
                        // parsed reply.
                        if (bodyObject.returnCodeIsSuccess()) {
                            callback.onDeleteProfileSuccess(bodyObject, request, taskId);
                        } else {

                            // The error is looked up by "VSP", the interface name derived from the
                            // request URL, and the return code.
                            callback.onDeleteProfileFail(ErrorCode.findError("VSP",
                                            URLFormat.interfaceName(url),
                                            bodyObject.getReturnCode()),
                                    bodyObject,
                                    request,
                                    taskId);
                        }
                    }
                };
        MsaAccessAsyncTask msaAccessAsyncTask =
                new MsaAccessAsyncTask<DeleteProfileRequest, DeleteProfileResponse>();
        // The task id from sendRequest is returned directly to the caller, who uses it to match
        // the later callback.
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * For example, PATH "/VSP/V3/DeleteProfile" is resolved through getURL, and the resulting URL
     * and request go to doDeleteProfile.
     */
    public String deleteProfile(DeleteProfileRequest request) {
        return doDeleteProfile(getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {

        void onDeleteProfileSuccess(final DeleteProfileResponse response,
                                    final DeleteProfileRequest request,
                                    final String taskId);

        void onDeleteProfileFail(final ErrorMessage error, final DeleteProfileResponse response,
                                 final DeleteProfileRequest DeleteProfileRequest,
                                 final String taskId);

    }

}
