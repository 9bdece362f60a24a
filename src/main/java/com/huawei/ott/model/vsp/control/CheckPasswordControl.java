/*
 * Verifies a password with the VSP server asynchronously and, after a successful answer, stores
 * that password in the current session. checkPassword resolves the endpoint and hands off to
 * doCheckPassword, which starts an MsaAccessAsyncTask and returns its task ID. On completion the
 * handler reports to onSQMReport and then calls onException, the success method or the fail
 * method. The session password is written only on the success branch, and only when the request
 * carried a non-empty password.
 */
package com.huawei.ott.model.vsp.control;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class CheckPasswordControl extends BaseControl {
	public static final String EXCEPTION_ID = CheckPasswordControl.class.getCanonicalName();
	public static final String PATH = "/VSP/V3/CheckPassword";
	private static final String TAG = CheckPasswordControl.class.getSimpleName();
	/**
	 * Receiver of all outcomes; onComplete calls it unconditionally, so it must be non-null.
	 */
	private Callback callback = null;
	
	
	public interface Callback extends BaseCallback {
		void onCheckPasswordSuccess(CheckPasswordResponse response, CheckPasswordRequest request, String taskId);
		void onCheckPasswordFail(ErrorMessage errorMessage, CheckPasswordResponse response, CheckPasswordRequest request, String taskId);
	}
	

	public CheckPasswordControl(Callback callback){
		this.callback = callback;
	}
	

	/**
	 * Captures the request so that, on success, its password can be copied into the session.
	 */
	private String doCheckPassword(	final String url,
							  		final CheckPasswordRequest request) {
		
		MsaAccessRequest msaRequest = getMsaAccessRequest();
		msaRequest.setURL(url);
		msaRequest.setBodyObject(request);
		msaRequest.setVerifyCert(OTTVSP.isVerity());
		MsaAccessResponse msaResponse = getMsaAccessResponse(CheckPasswordResponse.class);
		

		MsaAccessAsyncTask.Callback myCallback = new MsaAccessAsyncTask.Callback<CheckPasswordRequest, CheckPasswordResponse>() {
			public void onComplete(String taskId,
					MsaAccessRequest<CheckPasswordRequest> msaAccessRequest,
					MsaAccessResponse<CheckPasswordResponse> msaAccessResponse) {

				DebugLog.info(TAG, "onComplete()");
				callback.onSQMReport(msaAccessRequest, msaAccessResponse);
				// The body is fetched here but used only after checkException returns null.
				CheckPasswordResponse response = msaAccessResponse.getBodyObject();
				
				// 处理异常情况
				Exception exception = checkException(taskId, msaAccessRequest,msaAccessResponse);
				if (exception != null) {
					DebugLog.debug(TAG, "exception()");
					callback.onException(EXCEPTION_ID, exception, request, taskId);
					return;
				}

				// Records the requested URL on the response before it reaches either callback.
				response.setRequestURL(msaAccessRequest.getURL());

				if (response.returnCodeIsSuccess()) {
					DebugLog.info(TAG, "returnCodeIsSuccess()");
					// The success callback runs before the session is updated, so code inside it
					// still sees the previous session password.
					callback.onCheckPasswordSuccess(response, request, taskId);
					
					// A null request, or a null or empty password, leaves the session password
					// unchanged. For example, a request with password "" passes the check but
					// saves nothing.
					if (request != null && !TextUtils.isEmpty(request.getPassword())) {
						DebugLog.info(TAG, "Saving password of profile ...");
						SessionService.getInstance().getSession().setPassword(request.getPassword());
					}
				} else {
					DebugLog.error(TAG, "Fail()");
					// The error is resolved from the VSP domain and the interface ID and return
					// code in the response.
					ErrorMessage errorMessage = ErrorCode.findError("VSP", response.getInterfaceId(), response.getReturnCode());
					callback.onCheckPasswordFail(errorMessage, response, request, taskId);
				}
			}
		};
				
		MsaAccessAsyncTask<CheckPasswordRequest, CheckPasswordResponse> asyncTask = new MsaAccessAsyncTask<CheckPasswordRequest, CheckPasswordResponse>();
		return asyncTask.sendRequest(msaRequest, msaResponse, myCallback);
	}
	

	/**
	 * Resolves PATH to a full URL and returns the task ID without waiting for the server.
	 */
	public String checkPassword(CheckPasswordRequest checkPasswordRequest){
		String url = getURL(PATH);
		
		return doCheckPassword(url, checkPasswordRequest);
	}
}
