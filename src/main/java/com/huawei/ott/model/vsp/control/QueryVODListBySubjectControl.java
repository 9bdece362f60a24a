/*
 * Fetches VOD lists for one or more subjects in one batch request, after setting each subject
 * condition's filter to the session's maximum rating id. queryVODListBySubject changes the
 * caller's request in place. Each condition gets a VODFilter, created if absent, carrying that
 * rating id. An empty or null condition list is replaced by one default condition.
 * doQueryVODListBySubject then sends the request asynchronously, passes the task id to
 * registerTask and returns it. On completion the result goes to the Callback unless removeCallback
 * has set it to null; in that case it is only logged.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.QueryVODListBySubjectCondition;
import com.huawei.ott.model.vsp.node.VODFilter;
import com.huawei.ott.model.vsp.request.QueryVODListBySubjectRequest;
import com.huawei.ott.model.vsp.response.QueryVODListBySubjectResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.vsp.OTTVSP;

import java.util.ArrayList;
import java.util.List;

public class QueryVODListBySubjectControl extends BaseControl {

	private static final String TAG = QueryVODListBySubjectControl.class.getSimpleName();

	public static final String EXCEPTION_ID = QueryVODListBySubjectControl.class.getName();
	/**
	 * Set to null by removeCallback; onComplete tests it before any report, so a response arriving
	 * after removal reaches no caller.
	 */
	private Callback callback;
	public static final String PATH = "/VSP/V3/BatchQueryVODListBySubject";

	public interface Callback extends BaseCallback {
		void onQueryVODListBySubjectSuccess(final QueryVODListBySubjectResponse response,
				final QueryVODListBySubjectRequest request, final String taskId);

		void onQueryVODListBySubjectFail(final ErrorMessage errorMessage,
				final QueryVODListBySubjectResponse response,
				final QueryVODListBySubjectRequest request, final String taskId);

	}

	public QueryVODListBySubjectControl(Callback callback) {
		this.callback = callback;
	}

	

	private String doQueryVODListBySubject(final String URL,
			final QueryVODListBySubjectRequest request) {
		final MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
		msaAccessRequest.setURL(URL);
		msaAccessRequest.setBodyObject(request);
		msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
		final MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryVODListBySubjectResponse.class);
		MsaAccessAsyncTask.Callback<QueryVODListBySubjectRequest, QueryVODListBySubjectResponse> _callback = new MsaAccessAsyncTask.Callback<QueryVODListBySubjectRequest, QueryVODListBySubjectResponse>() {

			@Override
			public void onComplete(String taskId, MsaAccessRequest<QueryVODListBySubjectRequest> accessRequest,
			        MsaAccessResponse<QueryVODListBySubjectResponse> accessResponse) {
				// The body is read before the callback check so that its size can be logged even
				// when nobody is listening; the logged size is 0 for a null body or an empty
				// subject list.
				QueryVODListBySubjectResponse queryVODListResponse = accessResponse.getBodyObject();
				DebugLog.error(TAG, "QueryVODSubjectListControl banner SubjectVODList size:"
				        + ((queryVODListResponse == null || CollectionUtil.isEmpty(queryVODListResponse
				                .getSubjectVODLists()) ? 0: queryVODListResponse.getSubjectVODLists().size()))
				        + ">>>>>>> Request:" + request.toString());
				if(callback == null) {
				    DebugLog.error(TAG, ">>>>>QueryVODListBySubjectControl.this.callback = null");
				    return;
				}
				// The SQM report comes before the exception check, so it is sent for failed
				// exchanges as well.
				callback.onSQMReport(accessRequest, accessResponse);
				Exception exception = checkException(taskId, accessRequest, accessResponse);
				if (null != exception) {
					// The qualified form names the same callback field tested above.
					QueryVODListBySubjectControl.this.callback.onException(EXCEPTION_ID, exception, request, taskId);
					return;
				}
				// A null body that passed the exception check is only logged; no callback method
				// runs, so the caller gets no answer for that task.
				if(queryVODListResponse != null) {
					if (queryVODListResponse.returnCodeIsSuccess()) {
						QueryVODListBySubjectControl.this.callback.onQueryVODListBySubjectSuccess(queryVODListResponse, request, taskId);
					} else {
						// The error is looked up from the "VSP" domain, the interface name derived
						// from URL, and the server's return code.
						QueryVODListBySubjectControl.this.callback
								.onQueryVODListBySubjectFail(
										ErrorCode.findError("VSP", URLFormat.interfaceName(URL), queryVODListResponse.getReturnCode()), queryVODListResponse,
										request, taskId);
					}
				}else {
					DebugLog.error(TAG, "response==null");
				}
			}
		};
		final MsaAccessAsyncTask<QueryVODListBySubjectRequest, QueryVODListBySubjectResponse> task
		                = new MsaAccessAsyncTask<QueryVODListBySubjectRequest, QueryVODListBySubjectResponse>();
		// The task id goes to registerTask before it is returned to the caller.
		String taskId = task.sendRequest(msaAccessRequest, msaAccessResponse, _callback);
		registerTask(taskId);
		return taskId;
	}
	public String queryVODListBySubject(final QueryVODListBySubjectRequest request) {
		// The request object is modified in place, so the caller sees the filters that were set
		// here.
		List<QueryVODListBySubjectCondition> conditions = request.getQueryVODListBySubjectList();
		if(!CollectionUtil.isEmpty(conditions)) {
			for(QueryVODListBySubjectCondition condition : conditions) {
				VODFilter vodFilter = condition.getVodFilter();
				// A missing filter is created so that every condition carries a rating id; an
				// existing filter keeps its other settings and only has its rating id overwritten.
				if(vodFilter == null) {
					vodFilter = new VODFilter();
				}
				// 设置影片过滤的 ratingID
				vodFilter.setRatingID(SessionService.getInstance().getSession().getMaxRatingId());
				// Needed for a newly created filter, which is not attached to the condition until
				// this call.
				condition.setVodFilter(vodFilter);

			}
		} else {
			//设置默认的请求参数
			List<QueryVODListBySubjectCondition> queryVODListBySubjectList = new ArrayList<QueryVODListBySubjectCondition>();
			// Example: a request with a null or empty list is sent with exactly one condition, and
			// the only value set on it is the filter's rating id.
			QueryVODListBySubjectCondition condition = new QueryVODListBySubjectCondition();
			VODFilter vodFilter = new VODFilter();
			vodFilter.setRatingID(SessionService.getInstance().getSession().getMaxRatingId());
			condition.setVodFilter(vodFilter);
			queryVODListBySubjectList.add(condition);
			request.setQueryVODListBySubjectList(queryVODListBySubjectList);
		}
		return doQueryVODListBySubject(getURL(PATH), request);
	}

	/**
	 * After this call, completions still log the response size but return before onSQMReport or
	 * any other callback method.
	 */
	public void removeCallback() {
		callback = null;
	}
}
