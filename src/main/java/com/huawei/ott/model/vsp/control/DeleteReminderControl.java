/*
 * Deletes reminders on the VSP service asynchronously and passes each result to a Callback.
 * deleteReminder resolves the URL and calls doDeleteReminder, which starts an MsaAccessAsyncTask,
 * registers the task id and returns it. The completion callback reports the exchange via
 * onSQMReport, cancels the task id and checks for an exception. It then calls
 * onDeleteReminderSuccess, followed by a delete-reminder broadcast, or onDeleteReminderFail with
 * an ErrorMessage.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.DeleteReminderRequest;
import com.huawei.ott.model.vsp.response.DeleteReminderResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class DeleteReminderControl extends BaseControl {

    /**
     * Endpoint path, turned into the request URL by getURL inside deleteReminder.
     */
    public static final String PATH = "/VSP/V3/DeleteReminder";

    /**
     * Tells onException which control raised the error.
     */
    public static final String EXCEPTION_ID = DeleteReminderControl.class.getName();

    private static final String TAG = DeleteReminderControl.class.getSimpleName();

    /**
     * Single outcome listener, captured by every completion callback this instance creates.
     */
    private Callback callback;

    public DeleteReminderControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns the task id immediately. The captured final request is what the caller gets back in
     * whichever outcome fires.
     */
    private String doDeleteReminder(final String url, final DeleteReminderRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate verification follows the global VSP flag read when the request is built.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse msaAccessResponse =
                getMsaAccessResponse(DeleteReminderResponse.class);
        MsaAccessAsyncTask.Callback asyncCallback =
                new MsaAccessAsyncTask.Callback<DeleteReminderRequest, DeleteReminderResponse>() {
                    @Override
                    public void onComplete(String taskId,
                                           MsaAccessRequest<DeleteReminderRequest> sentRequest,
                                           MsaAccessResponse<DeleteReminderResponse>
                                                   response) {
                        DebugLog.debug(TAG, "onComplete()");
                        // Reporting happens first, whether or not the call succeeded.
                        callback.onSQMReport(sentRequest, response);
                        // Releases the task id registered after sending, before any outcome is
                        // dispatched.
                        cancelTask(taskId);

                        DeleteReminderResponse bodyObject
                                = response.getBodyObject();

                        // A non-null exception leads only to onException and an early return; no
                        // success, failure or broadcast follows.
                        Exception e = checkException(taskId, sentRequest, response);
                        if (e != null) {
                            callback.onException(EXCEPTION_ID, e, request, taskId);
                            return;
                        }

                        // Stores the URL that was actually sent on the response, so holders of the
                        // response can see its endpoint.
                        bodyObject.setRequestURL(sentRequest.getURL());
                        // The server's return code decides between the two outcomes of a parsed
                        // reply.
                        if (bodyObject.returnCodeIsSuccess()) {
                            callback.onDeleteReminderSuccess(bodyObject, request, taskId);
                            DebugLog.info(TAG, "[NOTIFICATION]_SEND",
                                    "intent action = com.huawei.ott.user.action.delete.reminder");
                            // Fired only on success and after the success callback. It carries the
                            // task id, request and response.
                            sendBroadcast(OTTSDK.getApplicationContext(),
                                    "com.huawei.ott.user.action.delete.reminder", taskId, request, bodyObject);
                        } else {
                            // The error is looked up from the "VSP" domain, the interface id in
                            // the body and the return code.
                            callback.onDeleteReminderFail(ErrorCode.findError("VSP",
                                            bodyObject.getInterfaceId(),
                                            bodyObject.getReturnCode()),
                                    bodyObject,
                                    request,
                                    taskId);
                        }
                    }
                };
        MsaAccessAsyncTask msaAccessAsyncTask =
                new MsaAccessAsyncTask<DeleteReminderRequest, DeleteReminderResponse>();

        String taskId =
                msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // Done after sendRequest so that onComplete can cancel this id.
        registerTask(taskId);
        return taskId;
    }

    /**
     * Public entry point: PATH "/VSP/V3/DeleteReminder" is resolved through getURL and passed with
     * the request to doDeleteReminder.
     */
    public String deleteReminder(DeleteReminderRequest request) {
        return doDeleteReminder(getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {

        void onDeleteReminderSuccess(final DeleteReminderResponse response,
                                     final DeleteReminderRequest request,
                                     final String taskId);

        void onDeleteReminderFail(final ErrorMessage error, final DeleteReminderResponse response,
                                  final DeleteReminderRequest DeleteReminderRequest,
                                  final String taskId);

    }

}
