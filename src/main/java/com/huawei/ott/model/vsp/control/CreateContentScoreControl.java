/*
 * Sends a content-score request to "/VSP/V3/CreateContentScore" and reports the result through a
 * Callback supplied at construction. createContentScore stamps the request with a fixed page name
 * and resolves the full URL. doCreateContentScore then wraps the request in an MsaAccessRequest
 * and starts an MsaAccessAsyncTask. On completion the caller first receives onSQMReport, then
 * exactly one of onException, onCreateContentScoreSuccess or onCreateContentScoreFail. No
 * broadcast is sent for this operation.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.CreateContentScoreRequest;
import com.huawei.ott.model.vsp.response.CreateContentScoreResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * 评分
 */
public class CreateContentScoreControl extends BaseControl {
    // exception tag;
    public static final String EXCEPTION_ID = CreateContentScoreControl.class.getName();
    // class tag;
    private static final String TAG = CreateContentScoreControl.class.getSimpleName();
    // create content score url;
    public static final String PATH = "/VSP/V3/CreateContentScore";

    /**
     * Page name written into each request before sending; it overrides any value the caller set.
     */
    private static final String VOD_DETAIL_TAG = "VODDetailBaseActivity";
    /**
     * Shared by every request made through this instance and called from onComplete, so it must be
     * non-null when responses arrive.
     */
    private Callback callback;


    public CreateContentScoreControl(Callback callback) {
        this.callback = callback;
    }

    public String createContentScore(CreateContentScoreRequest request) {
        // Mutates the caller's request object rather than a copy.
        request.setPageName(VOD_DETAIL_TAG);
        String url = getURL(PATH);
        return doCreateContentScore(url, request);
    }

    private String doCreateContentScore(String url, CreateContentScoreRequest request) {
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        // Certificate checking follows OTTVSP.isVerity() at the moment each request is built.
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<CreateContentScoreResponse> msaResponse = getMsaAccessResponse(CreateContentScoreResponse.class);
        MsaAccessAsyncTask.Callback<CreateContentScoreRequest, CreateContentScoreResponse> asyncCallback = new MsaAccessAsyncTask.Callback<CreateContentScoreRequest, CreateContentScoreResponse>() {
            @Override
            public void onComplete(String seqId, MsaAccessRequest<CreateContentScoreRequest> accessRequest,
                    MsaAccessResponse<CreateContentScoreResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // sqm 上报
                callback.onSQMReport(accessRequest, response);
                // A non-null exception ends handling; the response body is read only when none is
                // found.
                Exception exception = checkException(seqId, accessRequest, response);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, request, seqId);
                    return;
                }
                CreateContentScoreResponse body = response.getBodyObject();
                // Records on the response the URL that was actually sent, so the caller can see
                // which endpoint produced it.
                body.setRequestURL(accessRequest.getURL());
                // A non-success return code goes to onCreateContentScoreFail together with the
                // body, not to onException.
                if (body.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onCreateContentScoreSuccess(body, request, seqId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The error lookup uses the "VSP" key, the interface name taken from the
                    // request's own URL, and the server's return code.
                    callback.onCreateContentScoreFail(ErrorCode
                            .findError("VSP",
                                    URLFormat
                                            .interfaceName(accessRequest.getURL()), body
                                    .getReturnCode()), body, request, seqId);

                }
            }
        };
        MsaAccessAsyncTask<CreateContentScoreRequest, CreateContentScoreResponse> msa = new MsaAccessAsyncTask<CreateContentScoreRequest, CreateContentScoreResponse>();
        // Hands over the wrapped request, the typed response holder and the callback; the String
        // returned is whatever sendRequest gives back.
        return msa.sendRequest(msaRequest, msaResponse, asyncCallback);
    }

    /**
     * Caller's contract; onSQMReport and onException, called above, come from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        /**
         * 成功
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateContentScoreSuccess(CreateContentScoreResponse response,
                CreateContentScoreRequest request, String seqId);

        /**
         * 失败
         * @param error 错误码及错误提示信息
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateContentScoreFail(ErrorMessage error,
                CreateContentScoreResponse response, CreateContentScoreRequest request,
                String seqId);

    }
}
