/*
 * Sends a PVR-by-ID query to the VSP service asynchronously and returns the task id. On completion
 * it runs the base exception check, forwards the SQM report, then calls exactly one of
 * onException, onQueryPVRByIDSuccess or onQueryPVRByIDFail. The request object is captured so that
 * every callback receives the caller's original request.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.QueryPVRByIDRequest;
import com.huawei.ott.model.gw.response.QueryPVRByIDResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryPVRByIDControl extends BaseControl {
	/**
	 * Full class name, passed to onException so callers can tell which control raised it.
	 */
	public static final String EXCEPTION_ID = QueryPVRByIDControl.class
			.getName();
	
	private static final String TAG = QueryPVRByIDControl.class
			.getSimpleName();

    public static final String PATH = "/VSP/V3/QueryPVRByID";
	
	private Callback callback;
	
	public QueryPVRByIDControl(Callback callback) {
		this.callback = callback;
	}
	
	/**
	 * Fills the base access request with the URL, the request as body and the
	 * certificate-verification flag, then sends it with a typed response holder. The returned id
	 * identifies this call in the callbacks.
	 */
	private String doQueryPVRByID(String url, final QueryPVRByIDRequest request) {
		MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
		msaAccessRequest.setURL(url);
		msaAccessRequest.setBodyObject(request);
		msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
		
		MsaAccessResponse msaAccessResponse = this
				.getMsaAccessResponse(QueryPVRByIDResponse.class);
		
		MsaAccessAsyncTask.Callback msaAccessAsyncTaskCallback = new MsaAccessAsyncTask.Callback<QueryPVRByIDRequest, QueryPVRByIDResponse>() {

			@Override
			public void onComplete(String taskId,
					MsaAccessRequest<QueryPVRByIDRequest> accessRequest,
					MsaAccessResponse<QueryPVRByIDResponse> response) {
				DebugLog.debug(TAG, "onComplete()");

				// The exception check runs before the SQM report, but the report is sent in both
				// cases.
				Exception exception = checkException(taskId, accessRequest, response);
				callback.onSQMReport(accessRequest, response);
				if (exception != null) {
					callback.onException(EXCEPTION_ID, exception, request, taskId);
					return;
				}

				QueryPVRByIDResponse bodyObject = response.getBodyObject();
				// A body that arrived without exception is still checked by its return code; a
				// non-success code is turned into an ErrorMessage looked up by service "VSP", the
				// interface name taken from the request URL, and that code.
				if (bodyObject.returnCodeIsSuccess()) {
					callback.onQueryPVRByIDSuccess(bodyObject, request, taskId);
				} else {
					callback.onQueryPVRByIDFail(ErrorCode
							.findError("VSP",
									URLFormat.interfaceName(accessRequest.getURL()),
									bodyObject.getReturnCode()), bodyObject,
							request, taskId);
				}
			}

		};

		MsaAccessAsyncTask msaAccessAsyncTask = new MsaAccessAsyncTask();
		String taskId = msaAccessAsyncTask.sendRequest(msaAccessRequest,
				msaAccessResponse, msaAccessAsyncTaskCallback);
		return taskId;
	}
	
	/**
	 * Resolves the full URL for PATH through BaseControl before sending.
	 */
	public String queryPVRByID(QueryPVRByIDRequest request) {
		String url = getURL(PATH);
		return doQueryPVRByID(url, request);
	}
	
	public interface Callback extends BaseCallback {

		void onQueryPVRByIDSuccess(QueryPVRByIDResponse response,
				QueryPVRByIDRequest request, String taskId);

		void onQueryPVRByIDFail(ErrorMessage errorMessage,
				QueryPVRByIDResponse response, QueryPVRByIDRequest request,
				String taskId);

	}
}
