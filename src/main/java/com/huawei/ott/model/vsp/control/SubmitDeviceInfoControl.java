/*
 * Submits a device-information request to the VSP SubmitDeviceInfo interface asynchronously and
 * hands the outcome to a caller-supplied Callback. submitDeviceInfo resolves the full address with
 * getURL, then doSubmitDeviceInfo builds a request with keep-alive turned off, starts an
 * MsaAccessAsyncTask and returns its task id at once. When the task completes, onComplete first
 * reports the exchange through onSQMReport. It then either forwards an exception through
 * onException or picks the success or fail callback by the response's return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.SubmitDeviceInfoRequest;
import com.huawei.ott.model.vsp.response.SubmitDeviceInfoResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * This class is used to submit user device information to VSP network.
 */
public class SubmitDeviceInfoControl extends BaseControl {
    /**
     * Listener fixed at construction; each completed request sent by this instance reaches it
     * through onSQMReport and then exactly one of onException, success or fail.
     */
    private Callback callback;

    public interface Callback extends BaseCallback {
        /**
         * The argument named url receives the task id that submitDeviceInfo returned, so a
         * listener can match a reply to the call that started it.
         */
        void onSubmitDeviceInfoSuccess(SubmitDeviceInfoResponse rsp, SubmitDeviceInfoRequest req, String url);

        void onSubmitDeviceInfoFail(ErrorMessage error, SubmitDeviceInfoResponse rsp, SubmitDeviceInfoRequest req,
                String url);
    }

    /**
     * Passed to onException so a shared listener can tell which control raised the exception.
     */
    public static final String EXCEPTION_ID = SubmitDeviceInfoControl.class.getName();
    private static final String TAG = SubmitDeviceInfoControl.class.getSimpleName();

    public SubmitDeviceInfoControl(final Callback callback) {
        this.callback = callback;
    }

    public static final String PATH = "/VSP/V3/SubmitDeviceInfo";

    /**
     * Returns as soon as the task is queued; the result arrives later on the anonymous callback,
     * which captures request so every listener call gets the caller's original object.
     */
    private String doSubmitDeviceInfo(final String url, final SubmitDeviceInfoRequest request) {

        MsaAccessRequest req = getMsaAccessRequest();
        req.setURL(url);
        req.setBodyObject(request);
        req.setVerifyCert(OTTVSP.isVerity());
        req.setKeepAlive(false);
        MsaAccessResponse rsp = getMsaAccessResponse(SubmitDeviceInfoResponse.class);
        MsaAccessAsyncTask.Callback asyncCallback = new MsaAccessAsyncTask.Callback<SubmitDeviceInfoRequest, SubmitDeviceInfoResponse>() {

            @Override
            public void onComplete(final String taskId, final MsaAccessRequest<SubmitDeviceInfoRequest> accessRequest,
                    final MsaAccessResponse<SubmitDeviceInfoResponse> response) {

                DebugLog.debug(SubmitDeviceInfoControl.TAG, "onComplete()");
                SubmitDeviceInfoControl.this.callback.onSQMReport(accessRequest, response);

                // The body is fetched before the exception check but is only dereferenced after
                // that check passes.
                SubmitDeviceInfoResponse responseBody = response.getBodyObject();
                // A non-null result from checkException ends handling here, so neither the success
                // nor the fail callback runs for that task.
                Exception e = checkException(taskId, accessRequest, response);
                if (e != null) {
                    SubmitDeviceInfoControl.this.callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                if (responseBody.returnCodeIsSuccess()) {
                    SubmitDeviceInfoControl.this.callback.onSubmitDeviceInfoSuccess(responseBody, request,
                            taskId);
                }
                else {
                    // The error is looked up by "VSP", the interface id reported in the response
                    // body, and the return code.
                    SubmitDeviceInfoControl.this.callback.onSubmitDeviceInfoFail(ErrorCode.findError("VSP",
                            responseBody.getInterfaceId(), responseBody.getReturnCode()),
                            responseBody, request, taskId);
                }
            }

        };

        MsaAccessAsyncTask<SubmitDeviceInfoRequest, SubmitDeviceInfoResponse> asyncTask = new MsaAccessAsyncTask<SubmitDeviceInfoRequest, SubmitDeviceInfoResponse>();
        return asyncTask.sendRequest(req, rsp, asyncCallback);
    }

    /**
     * Despite its name, rsp is the outgoing request.
     */
    public String submitDeviceInfo(final SubmitDeviceInfoRequest rsp) {
        return doSubmitDeviceInfo(getURL(PATH), rsp);
    }

}
