/*
 * Sends a cancel-subscribe request to the VSP server asynchronously and delivers the outcome to
 * the Callback held by the control. cancelSubscribe resolves the endpoint URL and delegates to
 * doCancelSubscribe. doCancelSubscribe builds the transport request, attaches a completion handler
 * and returns the task ID from MsaAccessAsyncTask. The handler reports to onSQMReport and then
 * calls onException, onCancelSubscribeSuccess or onCancelSubscribeFail. Error messages are looked
 * up by the interface name taken from the request URL.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.CancelSubscribeRequest;
import com.huawei.ott.model.vsp.response.CancelSubscribeResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class CancelSubscribeControl extends BaseControl {
	
	/**
	 * Source identifier passed to onException for failures of this control.
	 */
	public static final String EXCEPTION_ID = CancelSubscribeControl.class.getCanonicalName();
	public static final String PATH = "/VSP/V3/CancelSubscribe";
	private static final String TAG = CancelSubscribeControl.class.getSimpleName();
	/**
	 * Used by the completion handler for every result. It must be non-null before any request
	 * completes.
	 */
	private Callback callback = null;
	
	
	public interface Callback extends BaseCallback {
		void onCancelSubscribeSuccess(CancelSubscribeResponse response, CancelSubscribeRequest request, String taskId);
		void onCancelSubscribeFail(ErrorMessage errorMessage, CancelSubscribeResponse response, CancelSubscribeRequest request, String taskId);
	}
	
	
	public CancelSubscribeControl(Callback callback){
		this.callback = callback;
	}
	
	
	/**
	 * The url and request are final so the anonymous handler can capture them. The url is reused
	 * on failure to derive the interface name.
	 */
	private String doCancelSubscribe(final String url, final CancelSubscribeRequest request){
		
		MsaAccessRequest msaRequest = getMsaAccessRequest();
		msaRequest.setURL(url);
		msaRequest.setBodyObject(request);
		// The global verification flag from OTTVSP decides whether the server certificate is
		// checked for this request.
		msaRequest.setVerifyCert(OTTVSP.isVerity());
		MsaAccessResponse msaResponse = getMsaAccessResponse(CancelSubscribeResponse.class);
		
		MsaAccessAsyncTask.Callback myCallback = new MsaAccessAsyncTask.Callback<CancelSubscribeRequest,CancelSubscribeResponse>() {
			public void onComplete(	String taskId,
									MsaAccessRequest<CancelSubscribeRequest> msaAccessRequest,
									MsaAccessResponse<CancelSubscribeResponse> msaAccessResponse) {
				
				DebugLog.debug(TAG, "onComplete()");
				// Reporting comes first, so even failed completions reach onSQMReport.
				callback.onSQMReport(msaAccessRequest, msaAccessResponse);
	
				// 处理异常情况
				Exception exception = checkException(taskId, msaAccessRequest, msaAccessResponse);
				// On an exception the body is never read and handling stops after onException,
				// which receives the caller's request.
				if (exception != null) {
					callback.onException(EXCEPTION_ID, exception, request, taskId);
					return;
				}
	
				// The body is read only after the exception check passes.
				CancelSubscribeResponse response = msaAccessResponse.getBodyObject();
	
				if (response.returnCodeIsSuccess()) {
					callback.onCancelSubscribeSuccess(response, request, taskId);
				} else {
					// The interface name comes from the captured URL, not from the response. The
					// lookup therefore still works when the response carries no interface ID.
					ErrorMessage errorMessage = ErrorCode.findError("VSP", URLFormat.interfaceName(url), response.getReturnCode());
					callback.onCancelSubscribeFail(errorMessage, response, request, taskId);
				}
			}
		};
		
		MsaAccessAsyncTask<CancelSubscribeRequest, CancelSubscribeResponse> asyncTask = new MsaAccessAsyncTask<CancelSubscribeRequest, CancelSubscribeResponse>();
		String taskId = asyncTask.sendRequest(msaRequest, msaResponse, myCallback);
		// The ID identifies this request in later callbacks.
		return taskId;
	}
	
	
	/**
	 * Sends a cancel subscribe request.
	 *
	 * @param cancelSubscribeRequest The message request for cancel subscribe <br>
	 * @return the task ID of the request <br><br>
	 *
	 * <b>Related asynchronous callback methods</b> 
	 * 
	 * @see com.huawei.ott.model.vsp.control.CancelSubscribeControl.Callback#onCancelSubscribeSuccess(com.huawei.ott.model.vsp.response.CancelSubscribeResponse, com.huawei.ott.model.vsp.request.CancelSubscribeRequest, String)
	 * @see com.huawei.ott.model.vsp.control.CancelSubscribeControl.Callback#onCancelSubscribeFail(ErrorMessage, com.huawei.ott.model.vsp.response.CancelSubscribeResponse, com.huawei.ott.model.vsp.request.CancelSubscribeRequest, String)
	 * @see com.huawei.ott.model.vsp.control.BaseControl.BaseCallback#onException(String, Exception, Object, String)
	 */
	public String cancelSubscribe(CancelSubscribeRequest cancelSubscribeRequest){		
		// Builds the full endpoint URL from PATH. The method then returns the task ID immediately,
		// and results arrive through callback.
		String url = getURL(PATH);
		
		return doCancelSubscribe(url, cancelSubscribeRequest);
	}
}
