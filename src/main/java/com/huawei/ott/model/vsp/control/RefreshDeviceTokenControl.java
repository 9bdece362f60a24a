/*
 * Asks the server to refresh the device token asynchronously and delivers the outcome to the
 * Callback given to the constructor. refreshDeviceToken builds the full URL from PATH and
 * delegates to doRefreshDeviceToken. That method sends the request, passes the task id to
 * registerTask and returns it. On completion, onComplete first calls onSQMReport. It then calls
 * exactly one of onException, onRefreshDeviceTokenSuccess or onRefreshDeviceTokenFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.RefreshDeviceTokenRequest;
import com.huawei.ott.model.vsp.response.RefreshDeviceTokenResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class RefreshDeviceTokenControl extends BaseControl {

    private static final String TAG = RefreshDeviceTokenControl.class.getSimpleName();

    public static final String EXCEPTION_ID = RefreshDeviceTokenControl.class.getName();
    /**
     * Set only by the constructor and read by every completion.
     */
    private Callback callback;
    public static final String PATH = "/VSP/V3/RefreshDeviceToken";

    public interface Callback extends BaseCallback {
        void onRefreshDeviceTokenSuccess(final RefreshDeviceTokenResponse response,
                final RefreshDeviceTokenRequest request, final String taskId);

        void onRefreshDeviceTokenFail(final ErrorMessage errorMessage,
                final RefreshDeviceTokenResponse response, final RefreshDeviceTokenRequest request,
                final String taskId);
    }

    public RefreshDeviceTokenControl(Callback callback) {
        this.callback = callback;
    }
    /**
     * Returns at once; URL and request are kept by the anonymous callback so the error lookup and
     * the callback arguments can use them later.
     */
    private String doRefreshDeviceToken(final String URL,
            final RefreshDeviceTokenRequest request) {
        final MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(URL);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        final MsaAccessResponse msaAccessResponse = getMsaAccessResponse(RefreshDeviceTokenResponse.class);
        MsaAccessAsyncTask.Callback<RefreshDeviceTokenRequest, RefreshDeviceTokenResponse> _callback = new MsaAccessAsyncTask.Callback<RefreshDeviceTokenRequest, RefreshDeviceTokenResponse>() {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<RefreshDeviceTokenRequest> accessRequest,
                    MsaAccessResponse<RefreshDeviceTokenResponse> accessResponse) {
                DebugLog.debug(TAG, "onComplete()");
                // Reported before the exception check, so the report covers failed exchanges as
                // well.
                callback.onSQMReport(accessRequest, accessResponse);
                // When checkException returns an exception, it is logged and forwarded with
                // EXCEPTION_ID, and the body is never read.
                Exception exception = checkException(taskId, accessRequest,
                        accessResponse);
                if (null != exception) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request,
                            taskId);
                    return;
                }
                RefreshDeviceTokenResponse response = accessResponse
                        .getBodyObject();
                // The body's return code decides between the success and fail methods; both
                // receive the same body object.
                if (response.returnCodeIsSuccess()) {
                    callback.onRefreshDeviceTokenSuccess(accessResponse
                            .getBodyObject(), request, taskId);
                } else {
                    // The error message is found by the "VSP" domain, the interface name derived
                    // from URL, and the server's return code.
                    callback.onRefreshDeviceTokenFail(ErrorCode
                            .findError("VSP",
                                    URLFormat.interfaceName(URL),
                                    response.getReturnCode()),
                            accessResponse.getBodyObject(), request, taskId);
                }
            }
        };
        final MsaAccessAsyncTask<RefreshDeviceTokenRequest, RefreshDeviceTokenResponse> task = new MsaAccessAsyncTask<RefreshDeviceTokenRequest, RefreshDeviceTokenResponse>();
        // The task id is registered before it is returned, and it is the same id passed as taskId
        // to the callback.
        String taskId = task.sendRequest(msaAccessRequest, msaAccessResponse,
                _callback);
        registerTask(taskId);
        return taskId;

    }

    /**
     * Entry point; the returned task id identifies this refresh in the later callback.
     */
    public String refreshDeviceToken(final RefreshDeviceTokenRequest request) {

        return doRefreshDeviceToken(getURL(PATH), request);
    }
}
