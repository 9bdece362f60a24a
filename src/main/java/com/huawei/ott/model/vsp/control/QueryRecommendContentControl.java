/*
 * Sends a recommended-content query to the VSP server and reports the result through the Callback
 * given to the constructor. queryRecommendContent writes the session's maximum rating ID into the
 * request's dynamic recommendation part. doQueryRecommendContent then builds the MSA request and
 * response holders, starts an asynchronous task and registers its transaction ID. When the task
 * completes, the anonymous listener returns quietly if removeCallback has cleared the callback.
 * Otherwise it sends an SQM report and routes to onException, onQueryRecommendContentFail or
 * onQueryRecommendContentSuccess. On success, fillChannelPlaybill adds channel details to the
 * response before the callback receives it.
 */
package com.huawei.ott.model.vsp.control;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.vsp.OTTVSP;

import java.util.List;

public class QueryRecommendContentControl extends BaseControl
{

    private static final String TAG = QueryRecommendContentControl.class.getSimpleName();

    /**
     * Passed as the first argument of onException so a shared receiver can tell which control
     * raised the exception; it is the fully qualified class name.
     */
    public static final String EXCEPTION_ID = QueryRecommendContentControl.class.getName();

    /**
     * Set by the constructor and cleared by removeCallback. The completion listener reads this
     * field only when a result arrives, so clearing it drops any result that comes later.
     */
    private Callback callback;

    public interface Callback extends BaseCallback
    {
        void onQueryRecommendContentFail(ErrorMessage errorCode, QueryRecommendContentResponse response, QueryRecommendContentRequest request, String transactionId);

        void onQueryRecommendContentSuccess(QueryRecommendContentResponse response, QueryRecommendContentRequest request, String transactionId);
    }

    public QueryRecommendContentControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Relative endpoint; getURL turns it into the full request URL in queryRecommendContent.
     */
    public static final String PATH = "/VSP/V3/QueryRecmContent";

    /**
     * Returns the transaction ID at once; the outcome arrives later on the callback. requestURL
     * and request are final because the anonymous listener captures them and hands request back in
     * every callback.
     */
    private String doQueryRecommendContent(final String requestURL, final QueryRecommendContentRequest request)
    {
        // -------------Create the MsaAccessRequest----------------//
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(requestURL);
        msaRequest.setBodyObject(request);
        // Certificate checking follows the global OTTVSP setting rather than a per-request choice.
        msaRequest.setVerifyCert(OTTVSP.isVerity());

        // -----------Create the MsaAccessResponse-------------//
        MsaAccessResponse msaResponse = getMsaAccessResponse(QueryRecommendContentResponse.class);

        // -------------Create the MsaAccessTask----------------//
        MsaAccessAsyncTask task = new MsaAccessAsyncTask<QueryRecommendContentRequest, QueryRecommendContentResponse>();
        MsaAccessAsyncTask.Callback<QueryRecommendContentRequest, QueryRecommendContentResponse> msaCallback = new MsaAccessAsyncTask.Callback<QueryRecommendContentRequest, QueryRecommendContentResponse>()
        {
            @Override
            public void onComplete(String transactionId, MsaAccessRequest<QueryRecommendContentRequest> msaRequest, MsaAccessResponse<QueryRecommendContentResponse> msaResponse)
            {
                // A null callback means removeCallback was called while this request was in
                // flight, so nothing is reported, not even the SQM report.
                if (callback == null)
                {
                    DebugLog.debug(TAG, "onComplete() Task is canceled");
                    return;
                }

                DebugLog.debug(TAG, "onComplete()");
                // The SQM report runs before the outcome checks, so it is sent for exceptions,
                // failures and successes alike.
                callback.onSQMReport(msaRequest, msaResponse);

                QueryRecommendContentResponse response = msaResponse.getBodyObject();
                // A non-null exception ends handling in the first branch; the server return code
                // is then not looked at.
                Exception exception = checkException(transactionId, msaRequest, msaResponse);
                if (exception != null)
                {
                    DebugLog.debug(TAG, "Exception");
                    callback.onException(EXCEPTION_ID, exception, request, transactionId);
                }
                else
                {
                    if (response.returnCodeIsSuccess())
                    {
                        DebugLog.debug(TAG, "Success");
                        // Called before the success callback so the receiver sees channel details
                        // already set. It changes the response object in place.
                        fillChannelPlaybill(response);
                        callback.onQueryRecommendContentSuccess(response, request, transactionId);
                    }
                    else
                    {
                        DebugLog.debug(TAG, "Fail");
                        // The error text is looked up by the "VSP" system name, the interface name
                        // taken from the request URL, and the server's return code.
                        final ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(msaRequest.getURL()), response.getReturnCode());
                        callback.onQueryRecommendContentFail(error, response, request, transactionId);
                    }
                }
            }
        };
        // The same transaction ID is registered, returned to the caller and passed to every
        // callback, so callers can match results to requests.
        String transactionId = task.sendRequest(msaRequest, msaResponse, msaCallback);
        registerTask(transactionId);
        return transactionId;
    }

    /**
     * Only the first RecmContents entry is examined. For each of its channel playbills, the
     * channel ID of the first PlaybillLite is used to get a channel detail from ChannelDetailTool.
     * For example, with three channel playbills where the second has no playbills, only the first
     * and third get a channel detail.
     */
    private void fillChannelPlaybill(QueryRecommendContentResponse response)
    {
        List<RecmContents> recmContentsList = response.getRecmContents();
        // A null or empty list leaves the response unchanged; the success callback still fires
        // afterwards.
        if (CollectionUtil.isEmpty(recmContentsList))
        {
            DebugLog.error(TAG, "recmContentsList is null or empty");
            return;
        }
        final List<ChannelPlaybill> channelPlaybillList = recmContentsList.get(0).getRecommendChannelPlaybillList();
        if (CollectionUtil.isEmpty(channelPlaybillList))
        {
            DebugLog.error(TAG, "channelPlaybillList is null or empty");
            return;
        }
        for (ChannelPlaybill channelPlaybill : channelPlaybillList)
        {
            // Entries without playbills, or whose first playbill has an empty channel ID, are
            // skipped and keep whatever channel detail they already had.
            if (CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList()))
            {
                continue;
            }

            PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList().get(0);
            if (TextUtils.isEmpty(playbillLite.getChannelId()))
            {
                continue;
            }
            DebugLog.error(TAG, "ChannelId: " + playbillLite.getChannelId());

            channelPlaybill.setChannelDetail(ChannelDetailTool.fillChannelDetail(playbillLite.getChannelId()));
        }
    }

    /**
     * Changes the caller's request object in place. getQueryDynamicRecmContent must return
     * non-null here, because setRatingID is called on it with no fallback. A session must also
     * exist.
     */
    public String queryRecommendContent(QueryRecommendContentRequest request)
    {
        QueryDynamicRecmContent queryDynamicRecmContent = request.getQueryDynamicRecmContent();
        queryDynamicRecmContent.setRatingID(SessionService.getInstance().getSession().getMaxRatingId());
        request.setQueryDynamicRecmContent(queryDynamicRecmContent);

        return doQueryRecommendContent(getURL(PATH), request);
    }

    /**
     * Only stops results from being delivered: later completions log "Task is canceled" and
     * return. The network task itself is not stopped here.
     */
    public void removeCallback()
    {
        this.callback = null;
    }

}
