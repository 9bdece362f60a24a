/*
 * Removes a lock through the VSP service's DeleteLock endpoint, working asynchronously and
 * reporting to a Callback. deleteLock resolves the URL and calls doDeleteLock, which configures
 * the access request, starts an MsaAccessAsyncTask, registers and returns its task id. When the
 * response arrives, the completion callback reports the raw exchange through onSQMReport and
 * cancels the task. It then reports an exception, a success with a delete-lock broadcast, or a
 * failure mapped to an ErrorMessage.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.DeleteLockRequest;
import com.huawei.ott.model.vsp.response.DeleteLockResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class DeleteLockControl extends BaseControl {

    /**
     * Endpoint path, combined into the full URL by getURL whenever deleteLock is called.
     */
    public static final String PATH = "/VSP/V3/DeleteLock";

    /**
     * Passed to onException so that a callback shared by several controls knows the error came
     * from this one.
     */
    public static final String EXCEPTION_ID = DeleteLockControl.class.getName();

    private static final String TAG = DeleteLockControl.class.getSimpleName();

    /**
     * Outcome listener captured by each completion callback; it must stay non-null for as long as
     * requests are in flight.
     */
    private Callback callback;

    public DeleteLockControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asynchronous: the returned string is the task id, and the result arrives later on callback.
     * The final request is the object handed back in every outcome.
     */
    private String doDeleteLock(final String url, final DeleteLockRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate verification is taken from the global VSP setting when the request is built.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse msaAccessResponse =
                getMsaAccessResponse(DeleteLockResponse.class);
        MsaAccessAsyncTask.Callback asyncCallback =
                new MsaAccessAsyncTask.Callback<DeleteLockRequest, DeleteLockResponse>() {
                    @Override
                    public void onComplete(String taskId,
                                           MsaAccessRequest<DeleteLockRequest> sentRequest,
                                           MsaAccessResponse<DeleteLockResponse>
                                                   response) {
                        DebugLog.debug(TAG, "onComplete()");
                        // Called before anything else, so reporting happens whether or not the
                        // exchange succeeded.
                        callback.onSQMReport(sentRequest, response);
                        // Releases the task id registered in doDeleteLock before the outcome is
                        // dispatched.
                        cancelTask(taskId);
                        // Any exception short-circuits the method: onException fires and nothing
                        // else happens, including the broadcast.
                        Exception e = checkException(taskId, sentRequest, response);
                        if (e != null) {
                            DebugLog.debug(TAG, "exception()");
                            callback.onException(EXCEPTION_ID, e, request, taskId);
                            return;
                        }

                        DeleteLockResponse bodyObject
                                = response.getBodyObject();
                        // Copies the sent URL onto the response so that the response alone
                        // identifies its endpoint.
                        bodyObject.setRequestURL(sentRequest.getURL());
                        // The server's return code separates success from a business failure in a
                        // well-formed reply.
                        if (bodyObject.returnCodeIsSuccess()) {
                            DebugLog.debug(TAG, "returnCodeIsSuccess()");
                            callback.onDeleteLockSuccess(bodyObject, request, taskId);
                            DebugLog.info(TAG, "[NOTIFICATION]_SEND",
                                    "intent action = com.huawei.ott.user.action.delete.lock");
                            // Sent only on success and after onDeleteLockSuccess. It carries the
                            // task id, request and response for other listeners.
                            sendBroadcast(OTTSDK.getApplicationContext(), "com.huawei.ott.user.action.delete.lock"
                                    , taskId, request, bodyObject);
                        } else {
                            DebugLog.debug(TAG, "Fail()");
                            // The error is resolved from the "VSP" domain, the interface id in the
                            // response body and the return code.
                            callback.onDeleteLockFail(ErrorCode.findError("VSP",
                                            bodyObject.getInterfaceId(),
                                            bodyObject.getReturnCode()),
                                    bodyObject,
                                    request,
                                    taskId);
                        }
                    }
                };
        MsaAccessAsyncTask msaAccessAsyncTask =
                new MsaAccessAsyncTask<DeleteLockRequest, DeleteLockResponse>();
        String taskId =
                msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // Registration follows sendRequest so that the id exists when onComplete cancels it.
        registerTask(taskId);
        return taskId;
    }

    /**
     * Public entry point: PATH "/VSP/V3/DeleteLock" is resolved by getURL and passed with the
     * request to doDeleteLock.
     */
    public String deleteLock(DeleteLockRequest request) {
        return doDeleteLock(getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {

        void onDeleteLockSuccess(final DeleteLockResponse response,
                                 final DeleteLockRequest request,
                                 final String taskId);

        void onDeleteLockFail(final ErrorMessage error, final DeleteLockResponse response,
                              final DeleteLockRequest DeleteLockRequest,
                              final String taskId);

    }

}
