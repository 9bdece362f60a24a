/*
 * Deletes favorites on the VSP service through an asynchronous MsaAccessAsyncTask and delivers the
 * result to a Callback. deleteFavorite resolves the URL from PATH and calls doDeleteFavorite,
 * which returns the task id immediately. On completion, the anonymous callback first passes the
 * raw exchange to onSQMReport and cancels the task id. It then routes to onException,
 * onDeleteFavoriteSuccess or onDeleteFavoriteFail. Only a success sends the delete-favorite
 * broadcast, and it does so after the success callback.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.response.DeleteFavoriteResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class DeleteFavoriteControl extends BaseControl {

    /**
     * Endpoint path, turned into the full request URL by getURL inside deleteFavorite.
     */
    public static final String PATH = "/VSP/V3/DeleteFavorite";

    /**
     * Identifies this control as the source in onException calls.
     */
    public static final String EXCEPTION_ID = DeleteFavoriteControl.class.getName();

    private static final String TAG = DeleteFavoriteControl.class.getSimpleName();

    /**
     * Single listener for all outcomes of every request made through this instance; fixed at
     * construction.
     */
    private Callback callback;

    public DeleteFavoriteControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * The url and request are final because the anonymous completion callback captures both. The
     * caller receives its own request object back in every outcome.
     */
    private String doDeleteFavorite(final String url, final DeleteFavoriteRequest request) {

        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // TLS certificate verification follows the global VSP flag at the moment the request is
        // built.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse msaAccessResponse =
                getMsaAccessResponse(DeleteFavoriteResponse.class);
        MsaAccessAsyncTask.Callback asyncCallback =
                new MsaAccessAsyncTask.Callback<DeleteFavoriteRequest, DeleteFavoriteResponse>() {
                    @Override
                    public void onComplete(String taskId,
                                           MsaAccessRequest<DeleteFavoriteRequest> sentRequest,
                                           MsaAccessResponse<DeleteFavoriteResponse>
                                                   response) {
                        DebugLog.debug(TAG, "onComplete()");
                        // Runs before the exception check, so the reporting hook sees failed
                        // exchanges as well as successful ones.
                        callback.onSQMReport(sentRequest, response);
                        // Cancels the id registered after sending; this happens on every
                        // completion, including the exception path.
                        cancelTask(taskId);
                        // A non-null result ends handling here, so neither the success nor the
                        // failure callback runs and no broadcast is sent.
                        Exception e = checkException(taskId, sentRequest, response);
                        if (e != null) {
                            DebugLog.debug(TAG, "exception()");
                            callback.onException(EXCEPTION_ID, e, request, taskId);
                            return;
                        }

                        DeleteFavoriteResponse bodyObject
                                = response.getBodyObject();
                        // Records on the response the URL that was actually sent, so that code
                        // holding only the response can tell which endpoint produced it.
                        bodyObject.setRequestURL(sentRequest.getURL());
                        // Success depends on the server return code, not just on a parsed body.
                        if (bodyObject.returnCodeIsSuccess()) {
                            DebugLog.debug(TAG, "returnCodeIsSuccess()");
                            callback.onDeleteFavoriteSuccess(bodyObject, request, taskId);
                            DebugLog.info(TAG,
                                    "[NOTIFICATION]_SEND",
                                    "intent action = com.huawei.ott.user.action.delete.favorite");
                            // The broadcast action string matches the one logged just above. It is
                            // sent with the task id, request and response as extras for other
                            // listeners.
                            sendBroadcast(OTTSDK.getApplicationContext(),
                                    "com.huawei.ott.user.action.delete.favorite",
                                    taskId,
                                    request,
                                    bodyObject);
                        } else {
                            DebugLog.debug(TAG, "Fail()");
                            // The error is looked up with the interface id reported in the
                            // response body, not one derived from the URL.
                            callback.onDeleteFavoriteFail(ErrorCode.findError("VSP",
                                            bodyObject.getInterfaceId(),
                                            bodyObject.getReturnCode()),
                                    bodyObject,
                                    request,
                                    taskId);
                        }
                    }
                };
        MsaAccessAsyncTask msaAccessAsyncTask =
                new MsaAccessAsyncTask<DeleteFavoriteRequest, DeleteFavoriteResponse>();
        String taskId =
                msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // Registering after sendRequest is what gives onComplete an id to cancel.
        registerTask(taskId);
        return taskId;
    }

    /**
     * For example, PATH "/VSP/V3/DeleteFavorite" goes through getURL, and the task id from
     * doDeleteFavorite is returned to the caller.
     */
    public String deleteFavorite(DeleteFavoriteRequest request) {
        return doDeleteFavorite(getURL(PATH), request);
    }

    public interface Callback extends BaseCallback {

        void onDeleteFavoriteSuccess(final DeleteFavoriteResponse response,
                                     final DeleteFavoriteRequest request,
                                     final String taskId);

        void onDeleteFavoriteFail(final ErrorMessage error, final DeleteFavoriteResponse response,
                                  final DeleteFavoriteRequest DeleteFavoriteRequest,
                                  final String taskId);

    }

}
