/*
 * Deletes a bookmark on the VSP service asynchronously and reports the outcome through a Callback
 * supplied by the caller. deleteBookmark resolves the endpoint from PATH and hands off to
 * doDeleteBookmark. That method builds the access request, starts an MsaAccessAsyncTask and
 * returns the task id at once. When the task completes, the anonymous callback calls exactly one
 * of onException, onDeleteBookmarkSuccess or onDeleteBookmarkFail. A success also sends an
 * application-wide broadcast. The task id is registered with the base control once the request is
 * sent and cancelled there on completion.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.DeleteBookmarkRequest;
import com.huawei.ott.model.vsp.response.DeleteBookmarkResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class DeleteBookmarkControl extends BaseControl {

    /**
     * Endpoint path; getURL turns it into the request URL on each call to deleteBookmark.
     */
    public static final String PATH = "/VSP/V3/DeleteBookmark";

    /**
     * Fully qualified class name, passed as the first argument of onException so that a shared
     * callback can tell which control raised the error.
     */
    public static final String EXCEPTION_ID = DeleteBookmarkControl.class.getName();

    private static final String TAG = DeleteBookmarkControl.class.getSimpleName();

    /**
     * Receives every outcome. It is set once in the constructor and used from the completion
     * callback, so it must not be null when a response arrives.
     */
    private Callback callback;

    public DeleteBookmarkControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns the task id before any response arrives; the result comes later through callback.
     * The request is captured by the anonymous callback, so the caller's original object is handed
     * back, not sentRequest.
     */
    private String doDeleteBookmark(final String url, final DeleteBookmarkRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate checking follows the global VSP setting as read at send time.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        // Tells the access layer to parse the reply body into a DeleteBookmarkResponse.
        MsaAccessResponse msaAccessResponse =
                getMsaAccessResponse(DeleteBookmarkResponse.class);
        MsaAccessAsyncTask.Callback asyncCallback =
                new MsaAccessAsyncTask.Callback<DeleteBookmarkRequest, DeleteBookmarkResponse>() {
                    @Override
                    public void onComplete(String taskId,
                                           MsaAccessRequest<DeleteBookmarkRequest> sentRequest,
                                           MsaAccessResponse<DeleteBookmarkResponse> response) {
                        DebugLog.debug(TAG, "onComplete()");
                        // Releases the task id that was registered after sending, before any
                        // outcome is reported.
                        cancelTask(taskId);
                        // A non-null exception means the exchange failed before a usable body was
                        // available. The method then returns early, so no success, failure or
                        // broadcast follows.
                        Exception e = checkException(taskId, sentRequest, response);
                        if (e != null) {
                            callback.onException(EXCEPTION_ID, e, request, taskId);
                            return;
                        }

                        DeleteBookmarkResponse bodyObject = response.getBodyObject();
                        // The server's return code decides success, so a reply that parsed without
                        // error can still be reported as a failure.
                        if (bodyObject.returnCodeIsSuccess()) {
                            callback.onDeleteBookmarkSuccess(bodyObject, request, taskId);
                            DebugLog.info(TAG, "[Notification]",
                                    "intent action = com.huawei.ott.user.action.delete.bookmark");
                            // Sent only after the caller's success callback has returned. It
                            // carries the task id, request and response so that other components
                            // can react to the deletion.
                            sendBroadcast(OTTSDK.getApplicationContext(),
                                    "com.huawei.ott.user.action.delete.bookmark",
                                    taskId,
                                    request,
                                    bodyObject);
                        } else {
                            // The error is looked up by the "VSP" domain, the interface name
                            // derived from the request URL, and the server's return code.
                            callback.onDeleteBookmarkFail(ErrorCode.findError("VSP",
                                            URLFormat.interfaceName(url),
                                            bodyObject.getReturnCode()),
                                    bodyObject,
                                    request,
                                    taskId);
                        }
                    }
                };
        MsaAccessAsyncTask msaAccessAsyncTask =
                new MsaAccessAsyncTask<DeleteBookmarkRequest, DeleteBookmarkResponse>();
        String taskId =
                msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // Registered after sendRequest returns so that onComplete can cancel the id later.
        registerTask(taskId);
        return taskId;
    }

    /**
     * Public entry point: PATH "/VSP/V3/DeleteBookmark" is resolved through getURL, and the
     * resulting URL goes to doDeleteBookmark together with the request.
     */
    public String deleteBookmark(DeleteBookmarkRequest request) {
        return doDeleteBookmark(getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {

        void onDeleteBookmarkSuccess(final DeleteBookmarkResponse response,
                                     final DeleteBookmarkRequest request,
                                     final String taskId);

        void onDeleteBookmarkFail(final ErrorMessage error, final DeleteBookmarkResponse response,
                                  final DeleteBookmarkRequest DeleteBookmarkRequest,
                                  final String taskId);

    }

}
