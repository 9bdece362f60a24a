/*
 * Sends a bookmark query to the VSP QueryBookmark path asynchronously and routes the outcome to a
 * caller-supplied Callback. queryBookmark first replaces the request's filter with one that
 * carries the session's maximum rating id. doQueryBookmark then builds the access request and
 * response holders, starts an MsaAccessAsyncTask, passes the task id to registerTask and returns
 * it. When the task completes, the anonymous handler reports to onSQMReport and calls cancelTask.
 * It then calls exactly one of onException, onQueryBookmarkSuccess or onQueryBookmarkFail, each
 * given the caller's original request and the task id.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.BookmarkFilter;
import com.huawei.ott.model.vsp.request.QueryBookmarkRequest;
import com.huawei.ott.model.vsp.response.QueryBookmarkResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryBookmarkControl extends BaseControl
{
    private static final String TAG = QueryBookmarkControl.class.getSimpleName();
    public static final String EXCEPTION_ID = QueryBookmarkControl.class.getName();
    public static final String PATH = "/VSP/V3/QueryBookmark";
    
    /**
     * Receiver of every outcome, set once in the constructor and read by each completion handler.
     * A null callback would fail at the first onSQMReport call.
     */
    private Callback callback;
    
    public QueryBookmarkControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Returns the task id as soon as the task is started, and results arrive later on the
     * Callback. The request is final so the anonymous handler can hand the caller's own request
     * object back on every path.
     */
    private String doQueryBookmark(String url, final QueryBookmarkRequest request)
    {
        MsaAccessRequest<QueryBookmarkRequest> msaAccessRequest = this.getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate verification follows the global OTTVSP setting as read when this request is
        // built.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryBookmarkResponse> msaAccessResponse = this.getMsaAccessResponse(QueryBookmarkResponse.class);
        
        MsaAccessAsyncTask.Callback<QueryBookmarkRequest, QueryBookmarkResponse> asyncCallback =
        new MsaAccessAsyncTask.Callback<QueryBookmarkRequest, QueryBookmarkResponse>()
        {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryBookmarkRequest> sentRequest, MsaAccessResponse<QueryBookmarkResponse> response)
            {
                DebugLog.debug(TAG, "onComplete()");
                // This runs before the exception check, so every completion is reported, failed
                // ones included.
                callback.onSQMReport(sentRequest, response);
                // Called before any branch, so it also runs on the exception path that returns
                // early below.
                cancelTask(taskId);
                // A non-null exception short-circuits the handler: the body is never read and
                // neither the success nor the fail callback is called.
                Exception e = checkException(taskId, sentRequest, response);
                if (e != null)
                {
                    QueryBookmarkControl.this.callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }
                
                QueryBookmarkResponse bodyObject = response.getBodyObject();
                // A body whose return code is not success goes to onQueryBookmarkFail. Its
                // ErrorMessage is looked up by the VSP domain, the interface name derived from the
                // url passed into this method, and the server's return code.
                if (bodyObject.returnCodeIsSuccess())
                {
                    QueryBookmarkControl.this.callback.onQueryBookmarkSuccess(bodyObject, request, taskId);
                }
                else
                {
                    QueryBookmarkControl.this.callback.onQueryBookmarkFail(ErrorCode.findError("VSP", URLFormat.interfaceName(url),
                        bodyObject.getReturnCode()), bodyObject, request, taskId);
                }
            }
        };
        
        MsaAccessAsyncTask<QueryBookmarkRequest, QueryBookmarkResponse> accessTask = new MsaAccessAsyncTask<QueryBookmarkRequest, QueryBookmarkResponse>();
        String taskId = accessTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // Registered right after sendRequest hands back the id, before the caller receives it.
        this.registerTask(taskId);
        return taskId;
    }
    
    /**
     * query bookmark
     *
     * @param request reqeust object
     */
    public String queryBookmark(QueryBookmarkRequest request)
    {
        // Any filter already on the request is replaced, not merged, so the query is filtered only
        // by the rating id from the current session.
        BookmarkFilter filter = new BookmarkFilter();
        String maxRatingId = SessionService.getInstance().getSession().getMaxRatingId();
        filter.setRatingId(maxRatingId);
        request.setFilter(filter);
        return doQueryBookmark(this.getURL(PATH), request);
    }
    
    /**
     * query bookmark callback
     *
     */
    public interface Callback extends BaseCallback
    {
        /**
         *
         * query bookmark successfully
         *
         * @param response response QueryBookmarkResponse object
         * @param request
         * @param taskID
         */
        void onQueryBookmarkSuccess(QueryBookmarkResponse response, QueryBookmarkRequest request, String taskID);

        /**
         *
         * fail to query bookmark
         *
         * @param error the detail error information
         * @param response response QueryBookmarkResponse object
         * @param request
         * @param taskID
         */
        void onQueryBookmarkFail(ErrorMessage error, QueryBookmarkResponse response, QueryBookmarkRequest request, String taskID);

    }
}
