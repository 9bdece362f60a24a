/*
 * Queries the subscribers bound to the account through the VSP QueryBindedSubscriber path and
 * reports the result asynchronously through a Callback. queryBoundSubscriber only resolves the
 * URL. doQueryBoundSubscriber builds the request and typed response holders, starts an
 * MsaAccessAsyncTask, registers the returned task id and returns it. On completion the handler
 * reports the exchange to onSQMReport and calls cancelTask. It then calls exactly one of
 * onException, onQueryBoundSubscriberSuccess or onQueryBoundSubscriberFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryBoundSubscriberRequest;
import com.huawei.ott.model.vsp.response.QueryBoundSubscriberResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryBoundSubscriberControl extends BaseControl
{

    private static final String TAG = QueryBoundSubscriberControl.class.getSimpleName();

    public static final String PATH = "/VSP/V3/QueryBindedSubscriber";

    public static final String EXCEPTION_ID = QueryBoundSubscriberControl.class.getName();

    private Callback callback;

    /**
     * Fixed to false for every instance of this control, whatever the request.
     */
    @Override
    public boolean needNotification()
    {
        return false;
    }

    public QueryBoundSubscriberControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * The caller's request is captured as final and passed back unchanged in every callback, so a
     * caller can match each outcome to its request as well as by task id.
     */
    private String doQueryBoundSubscriber(String url, final QueryBoundSubscriberRequest request)
    {
        MsaAccessRequest<QueryBoundSubscriberRequest> msaAccessRequest = this.getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        // The holder is typed with QueryBoundSubscriberResponse so the body can be read back as
        // that type in onComplete.
        MsaAccessResponse<QueryBoundSubscriberResponse> msaAccessResponse = this
                .getMsaAccessResponse(QueryBoundSubscriberResponse.class);

        MsaAccessAsyncTask.Callback<QueryBoundSubscriberRequest, QueryBoundSubscriberResponse> asyncCallback = new MsaAccessAsyncTask.Callback<QueryBoundSubscriberRequest, QueryBoundSubscriberResponse>()
        {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<QueryBoundSubscriberRequest> sentRequest,
                    MsaAccessResponse<QueryBoundSubscriberResponse> response)
            {
                DebugLog.debug(TAG, "onComplete()");
                // Every completion is reported here first, before the exception check, so failed
                // calls are reported too.
                callback.onSQMReport(sentRequest, response);
                // Called before any branch, so it runs on the exception path as well.
                cancelTask(taskId);
                
                // A non-null value means checkException rejected this completion. The body is then
                // never read, and only onException is called.
                Exception e = checkException(taskId, sentRequest, response);
                if (e != null)
                {
                    QueryBoundSubscriberControl.this.callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                QueryBoundSubscriberResponse bodyObject = response.getBodyObject();
                // Only a success return code reaches the success callback. Any other code is first
                // turned into an ErrorMessage and then passed to onQueryBoundSubscriberFail.
                if (bodyObject.returnCodeIsSuccess())
                {
                    QueryBoundSubscriberControl.this.callback.onQueryBoundSubscriberSuccess(bodyObject,
                            request, taskId);
                }
                else
                {
                    // The interface name comes from the URL stored on the sent request, which is
                    // the URL set in doQueryBoundSubscriber.
                    QueryBoundSubscriberControl.this.callback.onQueryBoundSubscriberFail(ErrorCode
                            .findError("VSP",
                                    URLFormat.interfaceName(sentRequest.getURL()), bodyObject
                                            .getReturnCode()), bodyObject, request, taskId);
                }
            }

        };

        MsaAccessAsyncTask<QueryBoundSubscriberRequest, QueryBoundSubscriberResponse> accessTask = new MsaAccessAsyncTask<QueryBoundSubscriberRequest, QueryBoundSubscriberResponse>();
        String taskId = accessTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
        // The id is passed to registerTask before it is returned, so the caller only ever holds a
        // registered id.
        this.registerTask(taskId);
        return taskId;

    }

    /**
     * query account details
     * 
     * @param request
     */
    public String queryBoundSubscriber(QueryBoundSubscriberRequest request)
    {
        return doQueryBoundSubscriber(this.getURL(PATH), request);
    }

    /**
     * query unsubscriber details callback
     * 
     */
    public interface Callback extends BaseCallback
    {
        /**
         * 获取unsubscriber请求成功
         * 
         * @param response
         *            请求成功对应的消息体
         * @param taskId
         *            taskId表示当前请求的id，在request时返回
         */
        void onQueryBoundSubscriberSuccess(QueryBoundSubscriberResponse response, QueryBoundSubscriberRequest request,
                String taskId);

        /**
         * 获取unsubscriber请求失败
         * 
         * @param error
         *            请求失败对应的错误码相关信息
         * @param response
         *            请求失败对应的消息体
         * @param taskId
         *            taskId表示当前请求的id，在request时返回
         */
        void onQueryBoundSubscriberFail(ErrorMessage error, QueryBoundSubscriberResponse response,
                QueryBoundSubscriberRequest request, String taskId);
    }

}
