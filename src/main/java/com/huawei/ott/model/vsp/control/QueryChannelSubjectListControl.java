/*
 * Fetches the channel subject list from the VSP QueryChannelSubjectList path and reports it
 * asynchronously through a Callback. queryChannelSubjectList resolves the URL.
 * doQueryChannelSubjectList builds the request and typed response holders, starts an
 * MsaAccessAsyncTask, passes the task id to registerTask and returns it. On completion the handler
 * reports to onSQMReport and calls cancelTask. It then either calls onException, or records the
 * sent URL on the body and calls the success or the fail callback.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryChannelSubjectListRequest;
import com.huawei.ott.model.vsp.response.QueryChannelSubjectListResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryChannelSubjectListControl extends BaseControl
{
    private static final String TAG = QueryChannelSubjectListControl.class.getSimpleName();

    public static final String PATH = "/VSP/V3/QueryChannelSubjectList";

    /**
     * Set once by the constructor and used by every completion. A null callback would fail on the
     * first completion, at the onSQMReport call.
     */
    private Callback callback;

    public static final String EXCEPTION_ID = QueryChannelSubjectListControl.class.getName();

    public QueryChannelSubjectListControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Returns as soon as the task is started. The final request parameter is handed back unchanged
     * in whichever callback runs.
     */
    private String doQueryChannelSubjectList(String url, final QueryChannelSubjectListRequest request)
    {
        MsaAccessRequest<QueryChannelSubjectListRequest> msaAccessRequest = this.getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryChannelSubjectListResponse> msaAccessResponse = this
                .getMsaAccessResponse(QueryChannelSubjectListResponse.class);

        MsaAccessAsyncTask.Callback<QueryChannelSubjectListRequest, QueryChannelSubjectListResponse> asyncCallback = new MsaAccessAsyncTask.Callback<QueryChannelSubjectListRequest, QueryChannelSubjectListResponse>()
        {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<QueryChannelSubjectListRequest> sentRequest,
                    MsaAccessResponse<QueryChannelSubjectListResponse> response)
            {
                DebugLog.debug(TAG, "onComplete()");
                // Reporting and cancelling run on every completion, before the exception check
                // decides the branch.
                callback.onSQMReport(sentRequest, response);
                cancelTask(taskId);
                QueryChannelSubjectListResponse bodyObject = response.getBodyObject();

                // When an exception is returned, only onException runs, and the URL stamp and the
                // result callbacks are skipped.
                Exception e = checkException(taskId, sentRequest, response);
                if (e != null)
                {
                    DebugLog.debug(TAG, "exception()");
                    QueryChannelSubjectListControl.this.callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                // Stamped before the return code check, so both the success and the fail callback
                // receive a body that records the URL that was called.
                bodyObject.setRequestURL(sentRequest.getURL());
                if (bodyObject.returnCodeIsSuccess())
                {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    QueryChannelSubjectListControl.this.callback.onQueryChannelSubjectListSuccess(bodyObject,
                            request, taskId);
                }
                else
                {
                    DebugLog.debug(TAG, "Fail()");
                    // The ErrorMessage is looked up in the VSP domain by the body's interface id
                    // and its return code.
                    QueryChannelSubjectListControl.this.callback.onQueryChannelSubjectListFail(ErrorCode
                            .findError("VSP", bodyObject.getInterfaceId(),
                                    bodyObject.getReturnCode()), bodyObject, request, taskId);
                }
            }

        };

        MsaAccessAsyncTask<QueryChannelSubjectListRequest, QueryChannelSubjectListResponse> accessTask = new MsaAccessAsyncTask<QueryChannelSubjectListRequest, QueryChannelSubjectListResponse>();
        String taskId = accessTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // Registered right after sendRequest returns the id, before the caller sees it.
        this.registerTask(taskId);
        return taskId;

    }

    /**
     * query channel subject list details
     * 
     * @param request
     */
    public String queryChannelSubjectList(QueryChannelSubjectListRequest request)
    {
        return doQueryChannelSubjectList(this.getURL(PATH), request);
    }

    /**
     * query channel subject list callback
     * 
     */
    public interface Callback extends BaseCallback
    {
        /**
         * query channel subject list successfully
         * 
         * @param response
         * @param request
         * @param taskId
         */
        void onQueryChannelSubjectListSuccess(QueryChannelSubjectListResponse response,
                QueryChannelSubjectListRequest request, String taskId);

        /**
         * failed to query channel subject list
         * 
         * @param error
         * @param response
         * @param request
         * @param taskId
         */
        void onQueryChannelSubjectListFail(ErrorMessage error, QueryChannelSubjectListResponse response,
                QueryChannelSubjectListRequest request, String taskId);
    }

}
