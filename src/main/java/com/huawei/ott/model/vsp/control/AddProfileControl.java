/*
 * Sends an AddProfile request to the VSP server without blocking and passes the outcome to a
 * Callback. addProfile builds the access request from the relative path, the request body and the
 * certificate setting, starts an MsaAccessAsyncTask, then registers and returns its id. When the
 * task completes, onComplete reports SQM data and releases the task id. It then takes exactly one
 * of three exits: onException when checkException finds a problem, onAddProfileSuccess when the
 * return code is a success, and otherwise onAddProfileFail with an ErrorMessage looked up from
 * that code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.AddProfileRequest;
import com.huawei.ott.model.vsp.response.AddProfileResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * Adds a profile to the subscriber.
 */
public class AddProfileControl extends BaseControl {
    /**
     * The full class name, handed to onException so the handler can tell which control failed.
     */
    public static final String EXCEPTION_ID = AddProfileControl.class.getName();

    /**
     * Relative path; addProfile resolves it to the full address through getURL.
     */
    public static final String PATH = "/VSP/V3/AddProfile";

    private static final String TAG = AddProfileControl.class.getSimpleName();

    private Callback callback;

    /**
     * This callback returns the result.
     */
    public interface Callback extends BaseCallback {
        void onAddProfileSuccess(AddProfileResponse response, AddProfileRequest request, String taskId);

        /**
         * Gets the looked-up error together with the parsed body, so the raw return code is still
         * there.
         */
        void onAddProfileFail(ErrorMessage error, AddProfileResponse response, AddProfileRequest request, String taskId);
    }

    public AddProfileControl(Callback callback) {
        // Must not be null: every completion calls onSQMReport on it first.
        this.callback = callback;
    }

    /**
     * Sends the request asynchronously and returns its task id; the result comes back through
     * callback.
     */
    public String addProfile(final AddProfileRequest request) {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(getURL(PATH));
        msaAccessRequest.setBodyObject(request);
        // Certificate checking follows OTTVSP.isVerity() as it stands at each call, so a change
        // there applies to the next request.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(AddProfileResponse.class);

        // Anonymous callback run when the task finishes; it reads callback and request from the
        // enclosing control and method.
        MsaAccessAsyncTask.Callback<AddProfileRequest, AddProfileResponse> asyncCallback =
                new MsaAccessAsyncTask.Callback<AddProfileRequest, AddProfileResponse>() {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<AddProfileRequest> accessRequest,
                    MsaAccessResponse<AddProfileResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // The SQM report comes first, so it also covers completions that later turn out to
                // be exceptions or failures.
                callback.onSQMReport(accessRequest, response);
                // Releasing the id before branching means it is released on every one of the three
                // exits below.
                cancelTask(taskId);

                // A non-null result ends the handling here: for this task neither the success
                // callback nor the fail callback runs.
                Exception exception = checkException(taskId, accessRequest, response);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                AddProfileResponse responseBody = response.getBodyObject();
                // The address that answered is copied onto the body, so success and fail handlers
                // can see it.
                responseBody.setRequestURL(accessRequest.getURL());
                if (responseBody.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onAddProfileSuccess(responseBody, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The lookup key is the "VSP" domain, the interface name that URLFormat takes
                    // from the request URL, and the server's return code.
                    ErrorMessage error = ErrorCode.findError("VSP",
                            URLFormat.interfaceName(accessRequest.getURL()), responseBody.getReturnCode());
                    callback.onAddProfileFail(error, responseBody, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<AddProfileRequest, AddProfileResponse> task = new MsaAccessAsyncTask<AddProfileRequest, AddProfileResponse>();
        // The returned id is registered for BaseControl's task tracking and handed back; callers
        // match it against the taskId passed to the callbacks.
        String taskId = task.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        registerTask(taskId);
        return taskId;
    }
}
