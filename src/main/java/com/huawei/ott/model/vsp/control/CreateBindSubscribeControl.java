/*
 * Sends a bind-subscriber request to the VSP BindSubscriber endpoint asynchronously and reports
 * the outcome to the Callback given at construction. bindSubsribe resolves the URL and calls
 * doBindProfile, which builds the transport request, starts an MsaAccessAsyncTask and returns its
 * task ID. On completion the handler calls onSQMReport first. It then calls onException if
 * checkException yields an exception, and otherwise the success or fail method chosen by the
 * response's return code. Error lookup uses the interface name taken from the URL.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.CreateBindSubscribeRequest;
import com.huawei.ott.model.vsp.response.CreateBindSubscribeResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class CreateBindSubscribeControl extends BaseControl{
	/**
	 * Used as the source identifier whenever this control forwards an exception.
	 */
	public static final String EXCEPTION_ID = CreateBindSubscribeControl.class.getCanonicalName();
	/**
	 * Relative path that getURL expands into the request URL.
	 */
	public static final String PATH = "/VSP/V3/BindSubscriber";
	private static final String TAG = CreateBindSubscribeControl.class.getSimpleName();
	/**
	 * Called on every completion without a null check, so it has to be set before requests finish.
	 */
	private Callback callback = null;
	
	
	public interface Callback extends BaseCallback {
		void onCreateBindSubscribeSuccess(CreateBindSubscribeResponse response, CreateBindSubscribeRequest request, String taskId);
		void onCreateBindSubscribeFail(ErrorMessage errorMessage, CreateBindSubscribeResponse response, CreateBindSubscribeRequest request, String taskId);
	}
	
	
	public CreateBindSubscribeControl(Callback callback){
		this.callback = callback;
	}
	
	
	/**
	 * Despite its name, this method sends the bind-subscriber request built from
	 * CreateBindSubscribeRequest. The url and request are captured by the handler for error lookup
	 * and for the callbacks.
	 */
	private String doBindProfile(final String url, final CreateBindSubscribeRequest request) {	        
		MsaAccessRequest msaRequest = getMsaAccessRequest();
		msaRequest.setURL(url);
		msaRequest.setBodyObject(request);
		msaRequest.setVerifyCert(OTTVSP.isVerity());
		MsaAccessResponse msaResponse = getMsaAccessResponse(CreateBindSubscribeResponse.class);
	        
		MsaAccessAsyncTask.Callback myCallback = new MsaAccessAsyncTask.Callback<CreateBindSubscribeRequest, CreateBindSubscribeResponse>() {
			public void onComplete(	String taskId,
									MsaAccessRequest<CreateBindSubscribeRequest> msaAccessRequest,
									MsaAccessResponse<CreateBindSubscribeResponse> msaAccessResponse) {
	            
				DebugLog.debug(TAG, "onComplete()");
				// Runs before the exception check, so every completed task is reported, whether it
				// succeeds or fails.
				callback.onSQMReport(msaAccessRequest, msaAccessResponse);
	            
				// 处理异常情况
				Exception exception = checkException(taskId, msaAccessRequest, msaAccessResponse);
				// When checkException returns an exception, the handler calls onException with the
				// caller's request and stops. The response body is left unread.
				if (exception != null) {
					callback.onException(EXCEPTION_ID, exception, request, taskId);
					return;
				}
	            
				// Reached only when no exception was found, so the body is read only in that case.
				CreateBindSubscribeResponse response = msaAccessResponse.getBodyObject();
	            
				if (response.returnCodeIsSuccess()) {
					callback.onCreateBindSubscribeSuccess(response, request, taskId);
				} else {
					// Looks up the error under the VSP domain from the interface name in the
					// captured URL and the server's return code.
					ErrorMessage errorMessage = ErrorCode.findError("VSP", URLFormat.interfaceName(url), response.getReturnCode());
					callback.onCreateBindSubscribeFail(errorMessage, response, request, taskId);
	            }
			}
		};
	        
		MsaAccessAsyncTask<CreateBindSubscribeRequest, CreateBindSubscribeResponse> asyncTask = new MsaAccessAsyncTask<CreateBindSubscribeRequest, CreateBindSubscribeResponse>();
		// The returned ID matches the taskId passed to the callback methods for this request.
		String taskId = asyncTask.sendRequest(msaRequest, msaResponse, myCallback);
		return taskId;
	}
    
	
	/**
	 * Sends a bind subscriber request.
	 *
	 * @param bindSubscribeRequest The message request for bind subscriber<br>
	 * @return the task ID of the request <br><br>
	 *
	 * <b>Related asynchronous callback methods</b> 
	 * 
	 * @see com.huawei.ott.model.vsp.control.CreateBindSubscribeControl.Callback#onCreateBindSubscribeSuccess(com.huawei.ott.model.vsp.response.CreateBindSubscribeResponse, com.huawei.ott.model.vsp.request.CreateBindSubscribeRequest, String)
	 * @see com.huawei.ott.model.vsp.control.CreateBindSubscribeControl.Callback#onCreateBindSubscribeFail(ErrorMessage, com.huawei.ott.model.vsp.response.CreateBindSubscribeResponse, com.huawei.ott.model.vsp.request.CreateBindSubscribeRequest, String)
	 * @see com.huawei.ott.model.vsp.control.BaseControl.BaseCallback#onException(String, Exception, Object, String)
	 */
	public String bindSubsribe(CreateBindSubscribeRequest bindSubscribeRequest) {
		// Builds the full URL from PATH and returns the task ID without waiting for the response.
		String url = getURL(PATH);
		return doBindProfile(url, bindSubscribeRequest);
	}
}
