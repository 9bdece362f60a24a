/*
 * Sends the batch VOD-list-by-subject query to the VSP server asynchronously and passes the
 * outcome to a caller-supplied Callback. Before sending, batchQueryVODListBySubject writes the
 * session's maximum rating ID into the filter of every query condition, and creates a default
 * condition when the request has none. The request is wrapped in an MsaAccessRequest from
 * BaseControl and handed to an MsaAccessAsyncTask; the task ID is registered and returned at once.
 * When the task completes, the anonymous handler reports to onSQMReport and then dispatches to
 * onException, the success method or the fail method.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.QueryVODListBySubjectCondition;
import com.huawei.ott.model.vsp.node.VODFilter;
import com.huawei.ott.model.vsp.request.BatchQueryVODListBySubjectRequest;
import com.huawei.ott.model.vsp.response.BatchQueryVODListBySubjectResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

import java.util.ArrayList;
import java.util.List;

public class BatchQueryVODListBySubjectControl extends BaseControl {
	/**
	 * Passed to onException as the source identifier, so a callback shared by several controls can
	 * tell which one raised the exception.
	 */
	public static final String EXCEPTION_ID = BatchQueryVODListBySubjectControl.class.getCanonicalName();
	/**
	 * Relative endpoint path; getURL turns it into the full request URL.
	 */
	public static final String PATH = "/VSP/V3/BatchQueryVODListBySubject";
	private static final String TAG = BatchQueryVODListBySubjectControl.class.getSimpleName();
	/**
	 * Receives every completion event. It must be non-null, because onComplete calls it without a
	 * check.
	 */
	private Callback callback = null;
	
	
	public interface Callback extends BaseCallback {
		void onBatchQueryVODListBySubjectSuccess(BatchQueryVODListBySubjectResponse response, BatchQueryVODListBySubjectRequest request, String taskId);
		void onBatchQueryVODListBySubjectFail(ErrorMessage errorMessage, BatchQueryVODListBySubjectResponse response, BatchQueryVODListBySubjectRequest request, String taskId);
	}
	
	
	public BatchQueryVODListBySubjectControl(Callback callback){
		this.callback = callback;
	}
	
	
	/**
	 * Changes the caller's request object in place before sending it. Returns the task ID straight
	 * away, and results arrive later through callback.
	 */
	public String batchQueryVODListBySubject(BatchQueryVODListBySubjectRequest batchQueryVODListBySubjectRequest){
		List<QueryVODListBySubjectCondition> conditions = batchQueryVODListBySubjectRequest.getQueryVODListBySubjectConditions();
		// A null list becomes a one-element list holding an empty condition whose filter carries
		// only the session's maximum rating ID. A non-null but empty list stays empty, and no
		// default condition is added.
		if (conditions == null) {
			conditions = new ArrayList<QueryVODListBySubjectCondition>();
			
			QueryVODListBySubjectCondition condition = new QueryVODListBySubjectCondition();
			VODFilter vodFilter = new VODFilter();
			//设置ratingID
			vodFilter.setRatingID(SessionService.getInstance().getSession().getMaxRatingId());
			
			condition.setVodFilter(vodFilter);
			conditions.add(condition);
		} else {
			// Every supplied condition gets the session's maximum rating ID, which overwrites any
			// rating ID the caller set. For example, with two conditions where the second has no
			// filter, both leave with a filter holding the session value.
			for (QueryVODListBySubjectCondition condition : conditions) {
				VODFilter vodFilter = condition.getVodFilter();
				if (vodFilter == null) {
					vodFilter = new VODFilter();
				}
				//设置ratingID
				vodFilter.setRatingID(SessionService.getInstance().getSession().getMaxRatingId());
				// Needed for conditions whose filter was just created, because the new object is
				// not attached to the condition until this call.
				condition.setVodFilter(vodFilter);
			}
		}
		// 设置conditions
		batchQueryVODListBySubjectRequest.setQueryVODListBySubjectConditions(conditions);
		
		MsaAccessRequest msaRequest = getMsaAccessRequest();
		msaRequest.setURL(getURL(PATH));
		msaRequest.setBodyObject(batchQueryVODListBySubjectRequest);
		msaRequest.setVerifyCert(OTTVSP.isVerity());
		msaRequest.setKeepAlive(false);
		MsaAccessResponse msaResponse = getMsaAccessResponse(BatchQueryVODListBySubjectResponse.class);
		
		MsaAccessAsyncTask.Callback myCallback = new MsaAccessAsyncTask.Callback<BatchQueryVODListBySubjectRequest, BatchQueryVODListBySubjectResponse>() {
			public void onComplete(	String taskId,
					                MsaAccessRequest<BatchQueryVODListBySubjectRequest> request,
					                MsaAccessResponse<BatchQueryVODListBySubjectResponse> response) {
				
				DebugLog.debug(TAG, "onComplete()");
				// Called before any checking, so failed completions are reported as well.
				callback.onSQMReport(request, response);
				BatchQueryVODListBySubjectResponse batchQueryVODListBySubjectResponse = response.getBodyObject();

				
	
				// 处理异常情况
				Exception exception = checkException(taskId, request, response);
				// A non-null exception ends handling through onException, which receives the
				// caller's request object rather than the transport wrapper. The response body is
				// used only after this check passes.
				if (exception != null) {
					DebugLog.debug(TAG, "exception()");
					callback.onException(EXCEPTION_ID, exception, batchQueryVODListBySubjectRequest, taskId);
					return;
				}
				
	
				// Records the URL that was sent on the response before either callback sees it.
				batchQueryVODListBySubjectResponse.setRequestURL(request.getURL());
	
				if (batchQueryVODListBySubjectResponse.returnCodeIsSuccess()) {
					DebugLog.debug(TAG, "returnCodeIsSuccess()");
					callback.onBatchQueryVODListBySubjectSuccess(batchQueryVODListBySubjectResponse, batchQueryVODListBySubjectRequest, taskId);
				} else {
					DebugLog.debug(TAG, "fail");
					// The error is looked up under the VSP domain using the interface ID and
					// return code carried in the response body.
					ErrorMessage errorMessage = ErrorCode.findError("VSP", batchQueryVODListBySubjectResponse.getInterfaceId(), batchQueryVODListBySubjectResponse.getReturnCode());
					callback.onBatchQueryVODListBySubjectFail(errorMessage, batchQueryVODListBySubjectResponse, batchQueryVODListBySubjectRequest, taskId);
				}
			}
		};
	
		MsaAccessAsyncTask<BatchQueryVODListBySubjectRequest, BatchQueryVODListBySubjectResponse> asyncTask = new MsaAccessAsyncTask<BatchQueryVODListBySubjectRequest, BatchQueryVODListBySubjectResponse>();
		String taskId = asyncTask.sendRequest(msaRequest, msaResponse, myCallback);
		// The task is registered with the base control before its ID is handed back to the caller.
		registerTask(taskId);
		return taskId;
	}
}
