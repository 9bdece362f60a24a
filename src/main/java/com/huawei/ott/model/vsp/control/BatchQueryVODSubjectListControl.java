/*
 * Sends a batch VOD subject list query to the VSP endpoint without altering the caller's request,
 * and reports the result through the Callback given at construction. batchQueryVODSubjectList
 * builds the transport request, starts an MsaAccessAsyncTask, registers its task ID and returns
 * that ID at once. On completion the anonymous handler first calls onSQMReport. It then calls
 * onException if checkException yields an exception, and otherwise the success or fail method
 * according to the response's return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.BatchQueryVODSubjectListRequest;
import com.huawei.ott.model.vsp.response.BatchQueryVODSubjectListResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class BatchQueryVODSubjectListControl extends BaseControl {
	/**
	 * Identifies this control as the source in onException calls.
	 */
	public static final String EXCEPTION_ID = BatchQueryVODSubjectListControl.class.getCanonicalName();
	/**
	 * Resolved into a full URL by getURL at send time.
	 */
	public static final String PATH = "/VSP/V3/BatchQueryVODSubjectList";
	private static final String TAG = BatchQueryVODSubjectListControl.class.getSimpleName();
	/**
	 * Set once by the constructor and used by the completion handler on every result. A null value
	 * would fail at completion time, not at construction.
	 */
	private Callback callback = null;
	
	
	public interface Callback extends BaseCallback {
		void onBatchQueryVODSubjectListSuccess(BatchQueryVODSubjectListResponse response, BatchQueryVODSubjectListRequest request, String taskId);
		void onBatchQueryVODSubjectListFail(ErrorMessage errorMessage, BatchQueryVODSubjectListResponse response, BatchQueryVODSubjectListRequest request, String taskId);
	}
	
	
	public BatchQueryVODSubjectListControl(Callback callback){
		this.callback = callback;
	}
	
	
	/**
	 * Returns the task ID before any response arrives. The request object is captured by the
	 * handler and passed back unchanged in every callback.
	 */
	public String batchQueryVODSubjectList(BatchQueryVODSubjectListRequest batchQueryVODSubjectListRequest){
		MsaAccessRequest msaRequest = getMsaAccessRequest();
		msaRequest.setURL(getURL(PATH));
		msaRequest.setBodyObject(batchQueryVODSubjectListRequest);
		msaRequest.setVerifyCert(OTTVSP.isVerity());
		msaRequest.setKeepAlive(false);
		MsaAccessResponse msaResponse = getMsaAccessResponse(BatchQueryVODSubjectListResponse.class);
		

		MsaAccessAsyncTask.Callback myCallback = new MsaAccessAsyncTask.Callback<BatchQueryVODSubjectListRequest,BatchQueryVODSubjectListResponse>() {
			public void onComplete(	String taskId,
									MsaAccessRequest<BatchQueryVODSubjectListRequest> request,
									MsaAccessResponse<BatchQueryVODSubjectListResponse> response) {
				
				DebugLog.debug(TAG, "onComplete()");
				// Runs ahead of the exception check, so each completion is reported whatever its
				// outcome.
				callback.onSQMReport(request, response);
				BatchQueryVODSubjectListResponse batchQueryVODSubjectListResponse = response.getBodyObject();
	
	
				// 处理异常情况
				Exception exception = checkException(taskId, request, response);
				// On an exception the handler returns early, and neither the success nor the fail
				// method is called for this task.
				if (exception != null) {
					DebugLog.debug(TAG, "exception()");
					callback.onException(EXCEPTION_ID, exception, batchQueryVODSubjectListRequest, taskId);
					return;
				}
				
	
				// Stamps the response with the URL that was actually requested.
				batchQueryVODSubjectListResponse.setRequestURL(request.getURL());
	
				if (batchQueryVODSubjectListResponse.returnCodeIsSuccess()) {
					DebugLog.debug(TAG, "returnCodeIsSuccess()");
					callback.onBatchQueryVODSubjectListSuccess(batchQueryVODSubjectListResponse, batchQueryVODSubjectListRequest, taskId);
				} else {
					DebugLog.debug(TAG, "fail");
					// The fail path resolves a readable error from the VSP domain, the response's
					// interface ID and its return code.
					ErrorMessage errorMessage = ErrorCode.findError("VSP", batchQueryVODSubjectListResponse.getInterfaceId(), batchQueryVODSubjectListResponse.getReturnCode());
					callback.onBatchQueryVODSubjectListFail(errorMessage, batchQueryVODSubjectListResponse, batchQueryVODSubjectListRequest, taskId);
				}
			}
		};
	
		MsaAccessAsyncTask<BatchQueryVODSubjectListRequest, BatchQueryVODSubjectListResponse> asyncTask = new MsaAccessAsyncTask<BatchQueryVODSubjectListRequest, BatchQueryVODSubjectListResponse>();
		String taskId = asyncTask.sendRequest(msaRequest, msaResponse, myCallback);
		// Registration happens before the ID is returned, so the base control knows about the task
		// as soon as the caller does.
		registerTask(taskId);
		return taskId;
	}
}
