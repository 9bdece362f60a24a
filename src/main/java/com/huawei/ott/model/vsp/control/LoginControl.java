/*
 * Sends a login request to the VSP Login interface and reports the outcome to a Callback given at
 * construction. login builds and sends the request itself: it sets the URL from PATH, the request
 * body and the global certificate flag, and starts an MsaAccessAsyncTask. When the task completes,
 * the callback reports SQM data, checks for an exception, stamps the request URL onto the
 * response, and then calls onLoginSuccess or onLoginFail. needNotification is overridden to return
 * false for this control.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.LoginRequest;
import com.huawei.ott.model.vsp.response.LoginResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * Login Control.
 */
public class LoginControl extends BaseControl {
    /**
     * Exception ID.
     */
    public static final String EXCEPTION_ID = LoginControl.class.getName();

    /**
     * Tag.
     */
    private static final String TAG = LoginControl.class.getSimpleName();

    /**
     * Path.
     */
    public static final String PATH = "/VSP/V3/Login";

    /**
     * Callback.
     */
    private Callback callback;

    /**
     * Callback.
     */
    public interface Callback extends BaseCallback {
        /**
         * onLoginSuccess.
         * 
         * @param response
         *            response
         * @param request
         *            request
         * @param taskID
         *            taskID
         */
        void onLoginSuccess(LoginResponse response, LoginRequest request, String taskID);

        /**
         * onLoginFail.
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
        void onLoginFail(ErrorMessage errorMessage, LoginResponse response, LoginRequest request, String taskID);
    }

    /**
     * Constructor.
     * 
     * @param callback
     *            callback
     */
    public LoginControl(Callback callback) {
        super();
        // The callback receives results for every login sent through this instance.
        this.callback = callback;
    }

    /**
     * login request.
     * 
     * @param request
     *            LoginRequest
     * @return task ID
     */
    public String login(final LoginRequest request) {
        // Request
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        // The URL is built from the fixed PATH, so callers cannot redirect this login to another
        // interface.
        accessRequest.setURL(getURL(PATH));
        accessRequest.setBodyObject(request);
        // Certificate verification follows the global OTTVSP flag.
        accessRequest.setVerifyCert(OTTVSP.isVerity());

        // Response
        MsaAccessResponse accessResponse = getMsaAccessResponse(LoginResponse.class);

        // Callback
        MsaAccessAsyncTask.Callback<LoginRequest, LoginResponse> asyncCallback = new MsaAccessAsyncTask.Callback<LoginRequest, LoginResponse>() {
            public void onComplete(String taskID, MsaAccessRequest<LoginRequest> mReq,
                    MsaAccessResponse<LoginResponse> mRsp) {
                DebugLog.debug(TAG, "onComplete()");
                // SQM reporting comes first, so it runs even when the completion ends in an
                // exception.
                callback.onSQMReport(mReq, mRsp);

                // The body is fetched before the exception check but only used once that check
                // finds nothing.
                LoginResponse response = mRsp.getBodyObject();

                Exception e = checkException(taskID, mReq, mRsp);
                if (e != null) {
                    DebugLog.debug(TAG, "exception()");
                    // The captured request is handed back, and the return keeps onLoginSuccess and
                    // onLoginFail from firing as well.
                    callback.onException(EXCEPTION_ID, e, request, taskID);
                    return;
                }
                // Records which URL answered on the response, so success and failure handlers can
                // read it from the response.
                response.setRequestURL(mReq.getURL());
                if (response.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onLoginSuccess(response, request, taskID);
                }
                else {
                    DebugLog.debug(TAG, "Fail()");
                    // Unlike the URL-based lookups in other controls, the error is found by the
                    // response's own interface ID together with its return code under "VSP".
                    callback.onLoginFail(
                                    ErrorCode.findError("VSP", response.getInterfaceId(), response
                                            .getReturnCode()), response, request, taskID);
                }
            }

        };
        // execute request
        MsaAccessAsyncTask<LoginRequest, LoginResponse> task = new MsaAccessAsyncTask<LoginRequest, LoginResponse>();
        // Returns the task ID at once; the result arrives later through onComplete.
        return task.sendRequest(accessRequest, accessResponse, asyncCallback);
    }

	@Override
	public boolean needNotification() {
		// Returns false for the login control, overriding the base class; what the flag controls
		// is decided by BaseControl.
		return false;
	}
}
