/*
 * Sends a bind-profile request to the VSP BindProfile endpoint asynchronously and passes the
 * result to the control's Callback. bindProfile resolves the URL and delegates to doBindProfile.
 * doBindProfile sets up the transport request and response holder, starts an MsaAccessAsyncTask
 * and returns its task ID. The completion handler reports to onSQMReport and then dispatches to
 * onException, onCreateBindProfileSuccess or onCreateBindProfileFail. It takes the interface name
 * for error lookup from the URL.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.CreateBindProfileRequest;
import com.huawei.ott.model.vsp.response.CreateBindProfileResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class CreateBindProfileControl extends BaseControl{
	
	/**
	 * Identifies this control when an exception is forwarded through onException.
	 */
	public static final String EXCEPTION_ID = CreateBindProfileControl.class.getCanonicalName();
	/**
	 * Endpoint path joined to the server address by getURL.
	 */
	public static final String PATH = "/VSP/V3/BindProfile";
	private static final String TAG = CreateBindProfileControl.class.getSimpleName();
	/**
	 * Every completion is delivered here, so a null callback would fail when the task finishes.
	 */
	private Callback callback = null;
	
	public interface Callback extends BaseCallback {
		void onCreateBindProfileSuccess(CreateBindProfileResponse response, CreateBindProfileRequest request, String taskId);
		void onCreateBindProfileFail(ErrorMessage errorMessage, CreateBindProfileResponse response, CreateBindProfileRequest request, String taskId);
	}
	
	
	public CreateBindProfileControl(Callback callback){
		this.callback = callback;
	}
	

	/**
	 * The parameters are final so the completion handler can use the same URL and request object
	 * after the call returns.
	 */
	private String doBindProfile(final String url, final CreateBindProfileRequest request) {
		MsaAccessRequest msaRequest = getMsaAccessRequest();
		msaRequest.setURL(url);
		msaRequest.setBodyObject(request);
		msaRequest.setVerifyCert(OTTVSP.isVerity());
		MsaAccessResponse msaResponse = getMsaAccessResponse(CreateBindProfileResponse.class);
	        
		MsaAccessAsyncTask.Callback myCallback = new MsaAccessAsyncTask.Callback<CreateBindProfileRequest, CreateBindProfileResponse>() {
			public void onComplete(	String taskId,
									MsaAccessRequest<CreateBindProfileRequest> msaAccessRequest,
									MsaAccessResponse<CreateBindProfileResponse> msaAccessResponse) {
	            
				DebugLog.debug(TAG, "onComplete()");
				// Reported before any error handling, so each finished task is counted, including
				// failed ones.
				callback.onSQMReport(msaAccessRequest, msaAccessResponse);
	            
				// 处理异常情况
				Exception exception = checkException(taskId, msaAccessRequest, msaAccessResponse);
				// An exception short-circuits the handler, and neither the success nor the fail
				// method runs.
				if (exception != null) {
					callback.onException(EXCEPTION_ID, exception, request, taskId);
					return;
				}
	            
				// The body is taken only on the non-exception path.
				CreateBindProfileResponse response = msaAccessResponse.getBodyObject();
	            
				if (response.returnCodeIsSuccess()) {
					callback.onCreateBindProfileSuccess(response, request, taskId);
				} else {
					// The interface name for the error lookup is derived from the URL this request
					// was sent to, paired with the response's return code.
					ErrorMessage errorMessage = ErrorCode.findError("VSP", URLFormat.interfaceName(url), response.getReturnCode());
					callback.onCreateBindProfileFail(errorMessage, response, request, taskId);
	            }
			}
		};
        
		MsaAccessAsyncTask<CreateBindProfileRequest, CreateBindProfileResponse> asyncTask = new MsaAccessAsyncTask<CreateBindProfileRequest, CreateBindProfileResponse>();
		// The task ID is the same value later passed to the callback methods, so callers can match
		// results to requests.
		String taskId = asyncTask.sendRequest(msaRequest, msaResponse, myCallback);
		return taskId;
	}
    
	
	
	/**
	 * Sends a bind profile request.
	 *
	 * @param bindProfileRequest The message request for bindprofile<br>
	 * @return the task ID of the request <br><br>
	 *
	 * <b>Related asynchronous callback methods</b> 
	 * 
	 * @see com.huawei.ott.model.vsp.control.CreateBindProfileControl.Callback#onCreateBindProfileSuccess(com.huawei.ott.model.vsp.response.CreateBindProfileResponse, com.huawei.ott.model.vsp.request.CreateBindProfileRequest, String)
	 * @see com.huawei.ott.model.vsp.control.CreateBindProfileControl.Callback#onCreateBindProfileFail(ErrorMessage, com.huawei.ott.model.vsp.response.CreateBindProfileResponse, com.huawei.ott.model.vsp.request.CreateBindProfileRequest, String)
	 * @see com.huawei.ott.model.vsp.control.BaseControl.BaseCallback#onException(String, Exception, Object, String)
	 */
	public String bindProfile(CreateBindProfileRequest bindProfileRequest) {
		// Resolves the full URL from PATH and delegates, returning as soon as the task starts.
		String url = getURL(PATH);
		return doBindProfile(url, bindProfileRequest);
	}

}
