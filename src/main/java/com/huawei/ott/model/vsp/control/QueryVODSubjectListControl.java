/*
 * Fetches the VOD subject list asynchronously and removes the session's adult category from a
 * successful result before passing it on. queryVODSubjectList builds the full URL from PATH, and
 * doQueryVODSubjectList sends the request and returns the task id at once. On completion, the
 * subject count is logged first. The result is then delivered to the Callback unless
 * removeCallback has set it to null.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.request.QueryVODSubjectListRequest;
import com.huawei.ott.model.vsp.response.QueryVODSubjectListResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.vsp.OTTVSP;

import java.util.Iterator;
import java.util.List;

public class QueryVODSubjectListControl extends BaseControl {
	
	private static final String	TAG	= QueryVODSubjectListControl.class.getSimpleName();
		
	public static final String	EXCEPTION_ID	= QueryVODSubjectListControl.class.getName();
	/**
	 * Set to null by removeCallback; onComplete tests it after logging and before reporting.
	 */
	private Callback	callback;
	public static final String PATH = "/VSP/V3/QueryVODSubjectList";
	
	public interface Callback extends BaseCallback {
		void onQueryVODSubjectListSuccess(final QueryVODSubjectListResponse response, final QueryVODSubjectListRequest request, final String taskId);
		void onQueryVODSubjectListFail(final ErrorMessage errorMessage, final QueryVODSubjectListResponse response, final QueryVODSubjectListRequest request, final String taskId);
		
	}
	
	public QueryVODSubjectListControl(final Callback callback) {
		this.callback = callback;
	}
	
	

	private String doQueryVODSubjectList(final String URL, final QueryVODSubjectListRequest request) {
		final MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
		msaAccessRequest.setURL(URL);
		msaAccessRequest.setBodyObject(request);
		msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
		final MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryVODSubjectListResponse.class);
		MsaAccessAsyncTask.Callback<QueryVODSubjectListRequest, QueryVODSubjectListResponse> _callback = new MsaAccessAsyncTask.Callback<QueryVODSubjectListRequest, QueryVODSubjectListResponse>() {

			@Override
			public void onComplete(final String taskId, final MsaAccessRequest<QueryVODSubjectListRequest> accessRequest, final MsaAccessResponse<QueryVODSubjectListResponse> accessResponse) {
				// Read before the callback check so the log line can state the subject count,
				// which is 0 for a null body or an empty list.
				QueryVODSubjectListResponse queryVODListResponse = accessResponse.getBodyObject();
				DebugLog.error(TAG, "QueryVODSubjectListControl banner subject size:"
						+ ((queryVODListResponse == null || CollectionUtil.isEmpty(queryVODListResponse.getSubjectList()) ? 0: queryVODListResponse.getSubjectList().size()))
						+ ">>>>>>> Request:" + request.toString());
				if(callback == null) {
				    DebugLog.error(TAG, ">>>>>QueryVODSubjectListControl.this.callback = null");
				    return;
				}
				// The SQM report is sent before the exception check, so failures are reported too.
				callback.onSQMReport(accessRequest, accessResponse);
				// When an exception is found, the body is not used and onException receives
				// EXCEPTION_ID and the original request.
				Exception exception = checkException(taskId, accessRequest, accessResponse);
				if (null != exception) {
					callback.onException(EXCEPTION_ID, exception, request, taskId);
					return;
				}
				// A null body that passed the exception check is only logged, and no callback
				// method runs for that task.
				if(queryVODListResponse != null) {
					if (queryVODListResponse.returnCodeIsSuccess()) {
					    List<Subject> subjects = queryVODListResponse.getSubjectList();
					    // A null subject list yields a null iterator, which skips the loop and
					    // passes the null list through unchanged.
					    Iterator<Subject> iterator = subjects == null ? null : subjects.iterator();
					    while(iterator != null && iterator.hasNext()) {
					        // drop the adult category from the subject list
					        if(iterator.next().getId().equals(SessionService.getInstance().getSession().getAdultCategoryId())) {
					            // Removing through the iterator keeps the loop valid while the
					            // list shrinks; for example, ids A, X, B with adult category X
					            // leave A, B.
					            iterator.remove();
					        }
					    }
					    // Sets back the same list object, which has already been filtered in
					    // place.
					    queryVODListResponse.setSubjectList(subjects);
					    callback.onQueryVODSubjectListSuccess(queryVODListResponse, request, taskId);
					} else {
						// The error is looked up from "VSP", the interface name derived from URL,
						// and the return code.
						callback.onQueryVODSubjectListFail(
										ErrorCode.findError("VSP", URLFormat.interfaceName(URL), queryVODListResponse.getReturnCode()), queryVODListResponse,
										request, taskId);
					}
				}else {
					DebugLog.error(TAG, "response==null");
				}
			}
		};
		final MsaAccessAsyncTask<QueryVODSubjectListRequest, QueryVODSubjectListResponse> task = new MsaAccessAsyncTask<QueryVODSubjectListRequest, QueryVODSubjectListResponse>();
		return task.sendRequest(msaAccessRequest, msaAccessResponse, _callback);
	}
	
	/**
	 * The parameter named result is the request to send; its task id is returned.
	 */
	public String queryVODSubjectList(final QueryVODSubjectListRequest result) {
		return doQueryVODSubjectList(getURL(PATH), result);
	}

	/**
	 * Later completions still log the subject count but then return without calling anything.
	 */
	public void removeCallback() {
		callback = null;
	}
}
