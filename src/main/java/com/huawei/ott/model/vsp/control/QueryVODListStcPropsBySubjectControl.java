/*
 * Queries VOD lists with static properties for a subject, first setting the request's VODFilter
 * rating id to the session's maximum rating id. queryVODListByCategory changes the passed request
 * and then calls doQueryVODListByCategory. That method sends the request asynchronously to PATH,
 * passes the task id to registerTask and returns it. On completion, results reach the Callback
 * through its ByCategory-named methods. If removeCallback has set the callback to null, the
 * completion only logs and stops.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.VODFilter;
import com.huawei.ott.model.vsp.request.QueryVODListStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.response.QueryVODListStcPropsBySubjectResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryVODListStcPropsBySubjectControl extends BaseControl {

    private static final String TAG = QueryVODListStcPropsBySubjectControl.class
            .getSimpleName();

    public static final String EXCEPTION_ID = QueryVODListStcPropsBySubjectControl.class
            .getName();
    /**
     * Set to null by removeCallback; onComplete tests it before doing anything else.
     */
    private Callback callback;
    public static final String PATH = "/VSP/V3/QueryVODListStcPropsBySubject";

    public interface Callback extends BaseCallback {
        void onQueryVODListByCategorySuccess(
                final QueryVODListStcPropsBySubjectResponse response,
                final QueryVODListStcPropsBySubjectRequest request,
                final String taskId);

        void onQueryVODListByCategoryFail(final ErrorMessage errorMessage,
                final QueryVODListStcPropsBySubjectResponse response,
                final QueryVODListStcPropsBySubjectRequest request,
                final String taskId);

    }

    public QueryVODListStcPropsBySubjectControl(Callback callback) {
        this.callback = callback;
    }

    

    private String doQueryVODListByCategory(final String URL,
            final QueryVODListStcPropsBySubjectRequest request) {
        final MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(URL);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        final MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryVODListStcPropsBySubjectResponse.class);
        MsaAccessAsyncTask.Callback<QueryVODListStcPropsBySubjectRequest,
        QueryVODListStcPropsBySubjectResponse> _callback = new MsaAccessAsyncTask.Callback<QueryVODListStcPropsBySubjectRequest,
            QueryVODListStcPropsBySubjectResponse>() {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<QueryVODListStcPropsBySubjectRequest> accessRequest,
                    MsaAccessResponse<QueryVODListStcPropsBySubjectResponse> accessResponse) {
                // This check runs first, so after removeCallback neither onSQMReport nor any other
                // callback method is invoked for the response.
                if (null == callback) {
                    DebugLog.error(TAG,
                            ">>>>>QueryVODListStcPropsBySubjectControl.this.callback = null");
                    return;
                }
                DebugLog.debug(TAG, "onComplete()");
                // Reported before the exception check, so exchanges that fail are included.
                callback.onSQMReport(accessRequest, accessResponse);
                // A non-null result means the body is not examined; onException receives
                // EXCEPTION_ID with the original request and task id.
                Exception exception = checkException(taskId, accessRequest,
                        accessResponse);
                if (null != exception) {
                    callback.onException(EXCEPTION_ID, exception, request,
                            taskId);
                    return;
                }
                QueryVODListStcPropsBySubjectResponse response = accessResponse
                        .getBodyObject();
                // The return code in the body chooses between the success method and the fail
                // method.
                if (response.returnCodeIsSuccess()) {
                    callback.onQueryVODListByCategorySuccess(accessResponse
                            .getBodyObject(), request, taskId);
                } else {
                    // The error is found from the domain "VSP", the interface name derived from
                    // URL, and the return code in the body.
                    callback.onQueryVODListByCategoryFail(ErrorCode
                            .findError("VSP",
                                    URLFormat.interfaceName(URL), response.getReturnCode()),
                            accessResponse.getBodyObject(), request, taskId);
                }
            }
        };
        final MsaAccessAsyncTask<QueryVODListStcPropsBySubjectRequest,
        QueryVODListStcPropsBySubjectResponse> task = new MsaAccessAsyncTask<QueryVODListStcPropsBySubjectRequest,
                    QueryVODListStcPropsBySubjectResponse>();
        // The id is registered before it is returned, and it matches the taskId later passed to
        // the callback.
        String taskId = task.sendRequest(msaAccessRequest, msaAccessResponse,
                _callback);
        registerTask(taskId);
        return taskId;
    }

    public String queryVODListByCategory(
            final QueryVODListStcPropsBySubjectRequest request) {

        // The request is changed in place; a filter the caller supplied keeps its other fields and
        // only loses its rating id.
        VODFilter vodFilter = request.getVodFilter();
        if (vodFilter == null) {
            vodFilter = new VODFilter();
        }
        // Always replaces any rating id the caller set with the current session's maximum.
        vodFilter.setRatingID(SessionService.getInstance().getSession().getMaxRatingId());
        // Needed when the filter was newly created above, because otherwise it would not be
        // attached to the request.
        request.setVODFilter(vodFilter);

        return doQueryVODListByCategory(getURL(PATH), request);
    }

    /**
     * Responses arriving after this call are dropped at the null check in onComplete.
     */
    public void removeCallback() {
        this.callback = null;
    }
}
