/*
 * Reads the customized configuration from the VSP QueryCustomizeConfig path and reports it
 * asynchronously through a Callback. queryCustomizeConfig resolves the URL. doQueryCustomizeConfig
 * sends the request through an MsaAccessAsyncTask and returns the task id straight from
 * sendRequest. When the task completes, the handler reports to onSQMReport and calls onException
 * if checkException returns one. Otherwise it records the request URL on the body and calls
 * onQueryCustomizeConfigSuccess or onQueryCustomizeConfigFail, depending on the return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.DownloadCUTVRequest;
import com.huawei.ott.model.vsp.request.QueryCustomizeConfigRequest;
import com.huawei.ott.model.vsp.response.QueryCustomizeConfigResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * query customize config control
 * 
 */
public class QueryCustomizeConfigControl extends BaseControl
{
    private static final String TAG = QueryCustomizeConfigControl.class.getSimpleName();

    public static final String EXCEPTION_ID = QueryCustomizeConfigControl.class.getName();

    public static final String PATH = "/VSP/V3/QueryCustomizeConfig";

    /**
     * Single receiver for every outcome of every query sent by this instance, set only in the
     * constructor.
     */
    private Callback callback;

    /**
     * 构造函数
     * 
     * @param callback
     */
    public QueryCustomizeConfigControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * The request parameter is final because the anonymous handler passes it back to the caller in
     * each callback, alongside the task id.
     */
    private String doQueryCustomizeConfig(String url, final QueryCustomizeConfigRequest request)
    {
        MsaAccessRequest msaAccessRequest = this.getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Certificate verification follows the global OTTVSP setting at the time each request is
        // sent.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryCustomizeConfigResponse> msaAccessResponse = this
                .getMsaAccessResponse(QueryCustomizeConfigResponse.class);

        MsaAccessAsyncTask.Callback<DownloadCUTVRequest, QueryCustomizeConfigResponse> asyncCallback = new MsaAccessAsyncTask.Callback<DownloadCUTVRequest, QueryCustomizeConfigResponse>()
        {

            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<DownloadCUTVRequest> sentRequest,
                    MsaAccessResponse<QueryCustomizeConfigResponse> response)
            {
                DebugLog.debug(TAG, "onComplete()");
                // Reported before the exception check, so failed completions are reported as well.
                callback.onSQMReport(sentRequest, response);
                QueryCustomizeConfigResponse bodyObject = response.getBodyObject();

                // A non-null result ends the handler after onException, and the body is not used
                // on that path.
                Exception e = checkException(taskId, sentRequest, response);
                if (e != null)
                {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                // Set before the return code check, so a failing body also records which URL was
                // called.
                bodyObject.setRequestURL(sentRequest.getURL());
                if (bodyObject.returnCodeIsSuccess())
                {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onQueryCustomizeConfigSuccess(bodyObject, request, taskId);
                }
                else
                {
                    DebugLog.debug(TAG, "Fail()");
                    // The error lookup uses the VSP domain with the interface id and the return
                    // code taken from the response body.
                    callback.onQueryCustomizeConfigFail(ErrorCode.findError("VSP",
                            bodyObject.getInterfaceId(), bodyObject.getReturnCode()), bodyObject, request, taskId);
                }
            }

        };

        MsaAccessAsyncTask<DownloadCUTVRequest, QueryCustomizeConfigResponse> accessTask = new MsaAccessAsyncTask<DownloadCUTVRequest, QueryCustomizeConfigResponse>();
        // The id is returned as soon as the task is started, and outcomes arrive later on the
        // callback.
        return accessTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }

    /**
     * query customize config
     * 
     * @param request
     */
    public String queryCustomizeConfig(QueryCustomizeConfigRequest request)
    {
        return doQueryCustomizeConfig(this.getURL(PATH), request);
    }

    /**
     * QueryCustomizeConfigControlCallback
     * 
     */
    public interface Callback extends BaseCallback
    {
        /**
         * query customize config successfully
         * 
         * @param response
         * @param request
         * @param taskId
         */
        void onQueryCustomizeConfigSuccess(QueryCustomizeConfigResponse response, QueryCustomizeConfigRequest request,
                String taskId);

        /**
         * failed to query customize config
         * 
         * @param error
         * @param response
         * @param request
         * @param taskId
         */
        void onQueryCustomizeConfigFail(ErrorMessage error, QueryCustomizeConfigResponse response,
                QueryCustomizeConfigRequest request, String taskId);
    }
}
