/*
 * Requests keyword suggestions from the VSP SuggestKeyword interface asynchronously and delivers
 * them to a caller-supplied Callback. Unlike plain one-shot calls, it records each task id with
 * the base control through registerTask right after sending. The completion handler calls
 * cancelTask on that id before inspecting the reply. After the SQM report and that cancelTask
 * call, an exception goes to onException; otherwise the return code picks the success or fail
 * callback.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.SuggestKeywordRequest;
import com.huawei.ott.model.vsp.response.SuggestKeywordResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class SuggestKeywordControl extends BaseControl {
    private Callback callback;

    public interface Callback extends BaseCallback {
        /**
         * taskId is the value suggestKeyword returned, letting the listener discard replies to
         * superseded queries.
         */
        void onSuggestKeywordSuccess(SuggestKeywordResponse rsp, SuggestKeywordRequest req, String taskId);

        void onSuggestKeywordFail(ErrorMessage error, SuggestKeywordResponse rsp, SuggestKeywordRequest req,
                String taskId);
    }

    public static final String EXCEPTION_ID = SuggestKeywordControl.class.getName();
    private static final String TAG = SuggestKeywordControl.class.getSimpleName();

    public SuggestKeywordControl(final Callback callback) {
        this.callback = callback;
    }

    public static final String PATH = "/VSP/V3/SuggestKeyword";

    /**
     * Builds and sends the request, then registers the task id; the caller gets the same id back.
     */
    private String doSuggestKeyword(final String url, final SuggestKeywordRequest request) {
        MsaAccessRequest req = getMsaAccessRequest();
        req.setURL(url);
        req.setBodyObject(request);
        req.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse rsp = getMsaAccessResponse(SuggestKeywordResponse.class);

        MsaAccessAsyncTask.Callback asyncCallback = new MsaAccessAsyncTask.Callback<SuggestKeywordRequest, SuggestKeywordResponse>() {
            @Override
            public void onComplete(final String taskId, final MsaAccessRequest<SuggestKeywordRequest> accessRequest,
                    final MsaAccessResponse<SuggestKeywordResponse> response) {
                DebugLog.debug(SuggestKeywordControl.TAG, "onComplete()");
                SuggestKeywordControl.this.callback.onSQMReport(accessRequest, response);
                // Placed before the exception check, so it runs on every completion, including
                // ones that end in onException.
                cancelTask(taskId);
                Exception e = checkException(taskId, accessRequest, response);
                if (e != null) {
                    SuggestKeywordControl.this.callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                SuggestKeywordResponse responseBody = response.getBodyObject();
                if (responseBody.returnCodeIsSuccess()) {
                    SuggestKeywordControl.this.callback.onSuggestKeywordSuccess(responseBody, request,
                            taskId);
                }
                else {
                    // The interface name comes from the completed request's own URL rather than
                    // the captured url argument.
                    SuggestKeywordControl.this.callback.onSuggestKeywordFail(ErrorCode.findError("VSP",
                            URLFormat.interfaceName(accessRequest.getURL()), responseBody.getReturnCode()),
                            responseBody, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<SuggestKeywordRequest, SuggestKeywordResponse> asyncTask = new MsaAccessAsyncTask<SuggestKeywordRequest, SuggestKeywordResponse>();
        String taskId = asyncTask.sendRequest(req, rsp, asyncCallback);
        // Registration can only happen once sendRequest has produced the id; cancelTask in
        // onComplete is its counterpart.
        registerTask(taskId);
        return taskId;
    }

    /**
     * Despite its name, rsp is the outgoing request.
     */
    public String suggestKeyword(final SuggestKeywordRequest rsp) {
        return doSuggestKeyword(getURL(PATH), rsp);
    }
}
