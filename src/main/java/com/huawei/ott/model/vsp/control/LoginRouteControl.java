/*
 * Sends a login-route request to a server URL given by the caller and reports the outcome through
 * a Callback held from construction. loginRoute builds the MsaAccessRequest with that URL, the
 * body, the global certificate flag and keep-alive switched off. It sends the request on an
 * MsaAccessAsyncTask and registers the returned task ID with the base control. When the task
 * completes, the callback reports SQM data, cancels the task by its ID, and then calls one of
 * onException, onLoginRouteSuccess or onLoginRouteFail. The register and cancel calls bracket each
 * request's lifetime.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.LoginRouteRequest;
import com.huawei.ott.model.vsp.response.LoginRouteResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * Login route Control.
 */
public class LoginRouteControl extends BaseControl {
    /**
     * Exception ID.
     */
    public static final String EXCEPTION_ID = LoginRouteControl.class.getName();

    /**
     * Tag.
     */
    private static final String TAG = LoginRouteControl.class.getSimpleName();

    /**
     * Callback.
     */
    private Callback callback;

    /**
     * Callback.
     */
    public interface Callback extends BaseCallback {
        /**
         * onLoginRouteSuccess.
         * 
         * @param response
         *            response
         * @param request
         *            request
         * @param taskID
         *            taskID
         */
        public void onLoginRouteSuccess(LoginRouteResponse response, LoginRouteRequest request, String taskID);

        /**
         * onLoginRouteFail.
         * 
         * @param errorMessage
         *            errorMessage
         * @param response
         *            response
         * @param request
         *            request
         * @param taskID
         *            taskID
         */
        public void onLoginRouteFail(ErrorMessage errorMessage, LoginRouteResponse response, LoginRouteRequest request,
                String taskID);

    }

    /**
     * Constructor.
     * 
     * @param callback
     *            callback
     */
    public LoginRouteControl(Callback callback) {
        super();
        // The stored callback serves every route request made through this instance.
        this.callback = callback;
    }

    /**
     * loginRoute request.
     * 
     * @param serverURL
     *            server URL
     * @param request
     *            loginRouteRequest
     * @return task ID
     */
    public String loginRoute(String serverURL, final LoginRouteRequest request) {
        // Request
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        // serverURL is used as given, without getURL, so the caller must pass a complete URL.
        accessRequest.setURL(serverURL);
        accessRequest.setBodyObject(request);
        // Certificate checking follows the global OTTVSP flag.
        accessRequest.setVerifyCert(OTTVSP.isVerity());

        // Turns off connection reuse for this request only; other controls leave the default
        // unchanged.
        accessRequest.setKeepAlive(false);
        // Response
        MsaAccessResponse accessResponse = getMsaAccessResponse(LoginRouteResponse.class);

        // Callback
        MsaAccessAsyncTask.Callback<LoginRouteRequest, LoginRouteResponse> asyncCallback = new MsaAccessAsyncTask.Callback<LoginRouteRequest, LoginRouteResponse>() {

            public void onComplete(String taskID, MsaAccessRequest<LoginRouteRequest> mReq,
                    MsaAccessResponse<LoginRouteResponse> mRsp) {

                DebugLog.debug(TAG, "onComplete()");
                // SQM data is reported before any checks, so exceptional completions are reported
                // too.
                callback.onSQMReport(mReq, mRsp);

                // Cancels the finished task through the base control before its result is
                // examined, matching the registerTask call made after sending.
                cancelTask(taskID);

                Exception e = checkException(taskID, mReq, mRsp);
                if (e != null) {
                    DebugLog.debug(TAG, "exception()");
                    // An exception stops handling here; neither the success nor the failure
                    // callback follows.
                    callback.onException(EXCEPTION_ID, e, request, taskID);
                    return;
                }
                LoginRouteResponse response = mRsp.getBodyObject();
                // Stores the URL that was called on the response so handlers can see which server
                // answered.
                response.setRequestURL(mReq.getURL());

                if (response.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onLoginRouteSuccess(response, request, taskID);
                }
                else {
                    DebugLog.debug(TAG, "fail");
                    // The error is resolved from "VSP", the response's interface ID and its return
                    // code, not from the URL.
                    callback.onLoginRouteFail(
                                    ErrorCode.findError("VSP", response.getInterfaceId(), response
                                            .getReturnCode()), response, request, taskID);
                }
            }

        };
        // execute request
        MsaAccessAsyncTask<LoginRouteRequest, LoginRouteResponse> task = new MsaAccessAsyncTask<LoginRouteRequest, LoginRouteResponse>();
        String taskId = task.sendRequest(accessRequest, accessResponse, asyncCallback);
        // Registered only after sendRequest returns the ID, so the later cancelTask in onComplete
        // refers to this same ID.
        registerTask(taskId);
        return taskId;
    }

	@Override
	public boolean needNotification() {
		// This control returns false, overriding the base class; BaseControl decides what that
		// flag changes.
		return false;
	}
}
