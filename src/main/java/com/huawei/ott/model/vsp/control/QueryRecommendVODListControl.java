/*
 * Sends a recommended-VOD-list query to the VSP server and reports the result through the Callback
 * given to the constructor. queryRecommendVODList makes sure the request has a filter and sets the
 * session's maximum rating ID on it. doQueryRecommendVODList then sends the request asynchronously
 * and registers the transaction ID. On completion the listener skips everything if removeCallback
 * has cleared the callback. Otherwise it sends an SQM report, calls cancelTask with the finished
 * transaction ID, and then reports an exception, a failure or a success.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.RecmVODFilter;
import com.huawei.ott.model.vsp.request.QueryRecommendVODListRequest;
import com.huawei.ott.model.vsp.response.QueryRecommendVODListResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryRecommendVODListControl extends BaseControl
{
    private static final String TAG = QueryRecommendVODListControl.class.getSimpleName();

    public static final String EXCEPTION_ID = QueryRecommendVODListControl.class.getName();

    /**
     * Read by the completion listener when the result arrives; null after removeCallback, which
     * suppresses every later callback.
     */
    private Callback callback;

    public interface Callback extends BaseCallback
    {
        void onQueryRecommendVODListFail(ErrorMessage errorCode, QueryRecommendVODListResponse response, QueryRecommendVODListRequest request, String transactionId);

        void onQueryRecommendVODListSuccess(QueryRecommendVODListResponse response, QueryRecommendVODListRequest request, String transactionId);
    }

    public QueryRecommendVODListControl(Callback callback)
    {
        this.callback = callback;
    }

    public static final String PATH = "/VSP/V3/QueryRecmVODList";

    /**
     * Returns the transaction ID before any result exists. The final parameters are captured by
     * the listener below.
     */
    private String doQueryRecommendVODList(final String requestURL, final QueryRecommendVODListRequest request)
    {
        // -------------Create the MsaAccessRequest----------------//
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(requestURL);
        msaRequest.setBodyObject(request);
        msaRequest.setVerifyCert(OTTVSP.isVerity());

        // -----------Create the MsaAccessResponse-------------//
        MsaAccessResponse msaResponse = getMsaAccessResponse(QueryRecommendVODListResponse.class);

        // -------------Create the MsaAccessTask----------------//
        MsaAccessAsyncTask task = new MsaAccessAsyncTask<QueryRecommendVODListRequest, QueryRecommendVODListResponse>();
        MsaAccessAsyncTask.Callback<QueryRecommendVODListRequest, QueryRecommendVODListResponse> msaCallback = new MsaAccessAsyncTask.Callback<QueryRecommendVODListRequest, QueryRecommendVODListResponse>()
        {
            @Override
            public void onComplete(String transactionId, MsaAccessRequest<QueryRecommendVODListRequest> msaRequest, MsaAccessResponse<QueryRecommendVODListResponse> msaResponse)
            {
                if (callback == null)
                {
                    DebugLog.debug(TAG, "onComplete() Task is canceled");
                    return;
                }

                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(msaRequest, msaResponse);
                // cancelTask receives the same ID that registerTask got when the request was sent.
                // It runs before the outcome is dispatched, so it runs for exceptions, failures
                // and successes alike.
                cancelTask(transactionId);

                // On exception the method returns early and never reads the response body.
                Exception exception = checkException(transactionId, msaRequest, msaResponse);
                if (exception != null)
                {
                    callback.onException(EXCEPTION_ID, exception, request, transactionId);
                    return;
                }

                QueryRecommendVODListResponse response = msaResponse.getBodyObject();
                if (response.returnCodeIsSuccess())
                {
                    callback.onQueryRecommendVODListSuccess(response, request, transactionId);
                }
                else
                {
                    // The failure message comes from the "VSP" system, the interface name derived
                    // from the request URL, and the server return code.
                    final ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(msaRequest.getURL()), response.getReturnCode());
                    callback.onQueryRecommendVODListFail(error, response, request, transactionId);
                }
            }
        };
        // The ID from sendRequest is registered and also returned, so it matches the transactionId
        // passed to the callbacks.
        String transactionId = task.sendRequest(msaRequest, msaResponse, msaCallback);
        registerTask(transactionId);
        return transactionId;
    }

    public String queryRecommendVODList(QueryRecommendVODListRequest request)
    {
        RecmVODFilter recmVODFilter = request.getRecmVODFilter();
        // A missing filter is replaced by a new one, so even a request sent without a filter
        // carries the rating limit. For example, a request with a null filter goes out with a
        // fresh RecmVODFilter whose rating ID is the session maximum.
        recmVODFilter = recmVODFilter == null ? new RecmVODFilter() : recmVODFilter;
        recmVODFilter.setRatingId(SessionService.getInstance().getSession().getMaxRatingId());

        // Stores the filter back in case it was newly created; this changes the caller's request
        // object.
        request.setRecmVODFilter(recmVODFilter);
        return doQueryRecommendVODList(getURL(PATH), request);
    }

    /**
     * Clears the callback so later completions return after logging "Task is canceled"; it does
     * not stop the request.
     */
    public void removeCallback()
    {
        this.callback = null;
    }
}
