/*
 * Sends a profile query to the VSP QueryProfile interface in the background and delivers the
 * result to a Callback. queryProfile resolves PATH to a URL and doQueryProfile sends the request
 * via MsaAccessAsyncTask, returning the task id straight away. The completion handler reports the
 * exchange for SQM, then calls onException for a failed call or the success or failure callback
 * according to the response return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.QueryProfileRequest;
import com.huawei.ott.model.vsp.response.QueryProfileResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class QueryProfileControl extends BaseControl
{
    private static final String TAG = QueryProfileControl.class.getSimpleName();

    public static final String PATH = "/VSP/V3/QueryProfile";

    /**
     * Identifier passed to onException so a shared callback can tell which control raised the
     * exception.
     */
    public static final String EXCEPTION_ID = QueryProfileControl.class.getName();

    private Callback callback;

    /**
     * Each completed request yields onSQMReport followed by exactly one of onException, success or
     * failure.
     */
    public static interface Callback extends BaseCallback
    {
        public void onQueryProfileSuccess(QueryProfileResponse response, QueryProfileRequest request, String taskId);

        public void onQueryProfileFail(ErrorMessage errorMessage, QueryProfileResponse response,
                QueryProfileRequest request, String taskId);
    }

    public QueryProfileControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * The url stays final so the completion handler can derive the interface name from it when a
     * failure is reported.
     */
    private String doQueryProfile(final String url, final QueryProfileRequest request)
    {
        MsaAccessRequest<QueryProfileRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<QueryProfileResponse> msaResponse = getMsaAccessResponse(QueryProfileResponse.class);

        MsaAccessAsyncTask.Callback asyncCallback = new MsaAccessAsyncTask.Callback<QueryProfileRequest, QueryProfileResponse>()
            {
                @Override
                public void onComplete(String taskId, MsaAccessRequest<QueryProfileRequest> req,
                        MsaAccessResponse<QueryProfileResponse> response)
                {
                    DebugLog.debug(TAG, "onComplete()");

                    // Called ahead of the exception check, so failed calls are reported too.
                    callback.onSQMReport(req, response);

                    // Non-null means the call failed; the body is then not read and no result
                    // callback runs.
                    Exception exception = checkException(taskId, req, response);
                    if (exception != null)
                    {
                        callback.onException(EXCEPTION_ID, exception, request, taskId);
                        return;
                    }

                    QueryProfileResponse bodyObject = response.getBodyObject();

                    if (bodyObject.returnCodeIsSuccess())
                    {
                        callback.onQueryProfileSuccess(bodyObject, request, taskId);
                    }
                    else
                    {
                        // Builds the error from the interface name parsed from the URL and the
                        // return code in the response body.
                        callback.onQueryProfileFail(ErrorCode.findError("VSP", URLFormat.interfaceName(url), bodyObject
                                .getReturnCode()), bodyObject, request, taskId);
                    }
                }

            };

        MsaAccessAsyncTask<QueryProfileRequest, QueryProfileResponse> task = new MsaAccessAsyncTask<QueryProfileRequest, QueryProfileResponse>();
        // The id comes back before the response; the same id later reaches onComplete and the
        // result callbacks.
        String taskId = task.sendRequest(msaRequest, msaResponse, asyncCallback);

        return taskId;
    }

    /**
     * query profile
     * 
     * @param request
     * @return taskId
     */
    public String queryProfile(QueryProfileRequest request)
    {
        String url = getURL(PATH);
        return doQueryProfile(url, request);
    }

}
