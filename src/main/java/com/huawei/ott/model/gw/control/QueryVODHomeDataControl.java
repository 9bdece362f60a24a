/*
 * Fetches the VOD home page data from the VSP QueryVodHomeData interface without blocking the
 * caller. queryVODHomeData resolves PATH with getURL and hands the address to doQueryVODHomeData.
 * That method packages the request, starts an MsaAccessAsyncTask, registers the returned task id
 * and gives it back. When the reply arrives, onComplete reports to SQM, then checks for an access
 * exception, then checks the body's return code. It reports through exactly one of onException,
 * onQueryVODHomeDataSuccess or onQueryVODHomeDataFail.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.QueryVODHomeDataRequest;
import com.huawei.ott.model.gw.response.QueryVODHomeDataResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * 
 * Description: Return the VOD center page home page data. 
 */
public class QueryVODHomeDataControl extends BaseControl {
    /**
     * Relative path that getURL turns into the full request address.
     */
    public static final String PATH = "/VSP/V3/QueryVodHomeData";
    /**
     * Identifies this control when an access exception is passed to onException.
     */
    public static final String EXCEPTION_ID = QueryVODHomeDataControl.class.getName();
    private static final String TAG = QueryVODHomeDataControl.class.getSimpleName();
        
    /**
     * Outcome receiver stored by the constructor and used by onComplete without a null check.
     */
    private QueryVODHomeDataControl.Callback callback;

    /**
     * This callback returns the home page data of the VOD center
     */
    public interface Callback extends BaseCallback {

        /**
         * Invoked when the body's return code is a success. The body is passed as received,
         * without a request URL set on it.
         */
        void onQueryVODHomeDataSuccess(QueryVODHomeDataResponse response, QueryVODHomeDataRequest request, String taskId);

        /**
         * Invoked when the return code is not a success. error comes from ErrorCode for that code.
         */
        void onQueryVODHomeDataFail(ErrorMessage error, QueryVODHomeDataResponse response, QueryVODHomeDataRequest request, String taskId);
    }

    public QueryVODHomeDataControl(QueryVODHomeDataControl.Callback callback) {
        this.callback = callback;
    }

    private String doQueryVODHomeData(final String url, final QueryVODHomeDataRequest request) {
        // MsaAccessRequest
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        // Whether the server certificate is checked depends on the OTTVSP setting read here, once
        // per request.
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());

        // MsaAccessResponse
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryVODHomeDataResponse.class);

        // Callback
        MsaAccessAsyncTask.Callback<QueryVODHomeDataRequest, QueryVODHomeDataResponse> accessCallbacks = new MsaAccessAsyncTask.Callback<QueryVODHomeDataRequest, QueryVODHomeDataResponse>() {
            @Override
            public void onComplete(String taskId, MsaAccessRequest<QueryVODHomeDataRequest> accessRequest, MsaAccessResponse<QueryVODHomeDataResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // sqm report.
                QueryVODHomeDataControl.this.callback.onSQMReport(accessRequest, response);

                // Check HTTP access exception.
                Exception exception = checkException(taskId, accessRequest, response);
                // On an access exception the method returns early, so the body is never touched on
                // that path.
                if (null != exception) {
                    QueryVODHomeDataControl.this.callback.onException(EXCEPTION_ID, exception, request, taskId);
                    return;
                }

                // Check HTTP returnCode.
                QueryVODHomeDataResponse responseBody = response.getBodyObject();
                if (responseBody.returnCodeIsSuccess()) {
                	QueryVODHomeDataControl.this.callback.onQueryVODHomeDataSuccess(responseBody, request, taskId);
                } else {
                    // Uses the url parameter captured from the enclosing method. It is the same
                    // string set on msaAccessRequest, so the interface name matches the one that
                    // was called.
                    ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(url),
                            responseBody.getReturnCode());
                    QueryVODHomeDataControl.this.callback.onQueryVODHomeDataFail(error, responseBody, request, taskId);
                }
            }
        };

        // Async
        MsaAccessAsyncTask<QueryVODHomeDataRequest, QueryVODHomeDataResponse> msaAccessAsyncTask = new MsaAccessAsyncTask<QueryVODHomeDataRequest, QueryVODHomeDataResponse>();
        String taskId = msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, accessCallbacks);
        // The task id is registered right after sending. onComplete here does not call cancelTask.
        registerTask(taskId);
        return taskId;
    }

    /**
     * Query the VOD home page data
     * 
     * @param request QueryVODHomeDataRequest
     * @return task id
     */
    public String queryVODHomeData(QueryVODHomeDataRequest request) {
        // Each call starts a new independent task. Two calls give two task ids and two callbacks.
        String url = getURL(PATH);
        return this.doQueryVODHomeData(url, request);
    }
}
