/*
 * Sends a DownloadCUTV request to the VSP service asynchronously and hands the parsed result to a
 * Callback. downloadCUTV resolves the URL from PATH and calls doDownloadCUTV. That method
 * configures the access request, starts an MsaAccessAsyncTask and returns the task id from
 * sendRequest. On completion, the raw exchange goes to onSQMReport. The callback then reports an
 * exception, a success, or a failure mapped to an ErrorMessage. This control calls no
 * registerTask, cancelTask or sendBroadcast.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.DownloadCUTVRequest;
import com.huawei.ott.model.vsp.response.DownloadCUTVResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class DownloadCUTVControl extends BaseControl {

    /**
     * Endpoint path, turned into the full URL by getURL on each call to downloadCUTV.
     */
    public static final String PATH = "/VSP/V3/DownloadCUTV";

    /**
     * Passed to onException so that a shared callback knows this control raised the error.
     */
    public static final String EXCEPTION_ID = DownloadCUTVControl.class.getName();

    private static final String TAG = DownloadCUTVControl.class.getSimpleName();

    /**
     * Receives every outcome; set once in the constructor and read from the completion callback.
     */
    private Callback callback;

    public DownloadCUTVControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns immediately with the task id, and the outcome arrives later through callback. The
     * request is final so that the anonymous callback can return the caller's own object.
     */
    private String doDownloadCUTV(final String url, final DownloadCUTVRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate checking follows the global VSP setting at build time.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse msaAccessResponse =
                getMsaAccessResponse(DownloadCUTVResponse.class);
        MsaAccessAsyncTask.Callback asyncCallback =
                new MsaAccessAsyncTask.Callback<DownloadCUTVRequest, DownloadCUTVResponse>() {
                    @Override
                    public void onComplete(String taskId,
                                           MsaAccessRequest<DownloadCUTVRequest> sentRequest,
                                           MsaAccessResponse<DownloadCUTVResponse>
                                                   response) {
                        DebugLog.debug(TAG, "onComplete()");
                        // Called before the exception check, so failed exchanges are reported too.
                        callback.onSQMReport(sentRequest, response);

                        // A non-null exception ends handling after onException, so neither the
                        // success nor the failure callback runs.
                        Exception e = checkException(taskId, sentRequest, response);
                        if (e != null) {
                            DebugLog.debug(TAG, "exception()");
                            callback.onException(EXCEPTION_ID, e, request, taskId);
                            return;
                        }

                        DownloadCUTVResponse bodyObject
                                = response.getBodyObject();
                        // Records the URL that was actually sent on the response object for later
                        // consumers.
                        bodyObject.setRequestURL(sentRequest.getURL());
                        // The server return code decides success; a well-formed reply can still go
                        // to the failure path.
                        if (bodyObject.returnCodeIsSuccess()) {
                            DebugLog.debug(TAG, "returnCodeIsSuccess()");
                            callback.onDownloadCUTVSuccess(bodyObject, request, taskId);
                        } else {
                            DebugLog.debug(TAG, "onDownloadCUTVFail()");

                            // The ErrorMessage is looked up by "VSP", the interface id from the
                            // response body and the return code.
                            callback.onDownloadCUTVFail(ErrorCode.findError("VSP",
                                            bodyObject.getInterfaceId(),
                                            bodyObject.getReturnCode()),
                                    bodyObject,
                                    request,
                                    taskId);
                        }
                    }
                };
        MsaAccessAsyncTask msaAccessAsyncTask =
                new MsaAccessAsyncTask<DownloadCUTVRequest, DownloadCUTVResponse>();
        // The task id goes straight back to the caller to match against the later callback.
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * For example, PATH "/VSP/V3/DownloadCUTV" goes through getURL, and the resulting URL and
     * request are passed to doDownloadCUTV.
     */
    public String downloadCUTV(DownloadCUTVRequest request) {
        return doDownloadCUTV(getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {

        void onDownloadCUTVSuccess(final DownloadCUTVResponse response,
                                   final DownloadCUTVRequest request,
                                   final String taskId);

        void onDownloadCUTVFail(final ErrorMessage error, final DownloadCUTVResponse response,
                                final DownloadCUTVRequest DownloadCUTVRequest,
                                final String taskId);

    }

}
