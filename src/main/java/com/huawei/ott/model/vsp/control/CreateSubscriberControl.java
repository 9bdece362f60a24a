/*
 * Sends a create-subscriber request to "/VSP/V3/CreateSubscriber" and reports the result through a
 * Callback given at construction. createSubscriber resolves the URL and calls doCreateSubscriber,
 * which wraps the caller's request in an MsaAccessRequest and starts an MsaAccessAsyncTask. When
 * the task completes, onSQMReport is called first, then exactly one of onException,
 * onCreateSubscriberSuccess or onCreateSubscriberFail. No broadcast is sent on success. Failures
 * carry an ErrorMessage resolved from the response's interface id and return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.CreateSubscriberRequest;
import com.huawei.ott.model.vsp.response.CreateSubscriberResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * 创建订户
 */
public class CreateSubscriberControl extends BaseControl {
    // exception tag;
    public static final String EXCEPTION_ID = CreateSubscriberControl.class.getName();
    // class tag;
    private static final String TAG = CreateSubscriberControl.class.getSimpleName();

    // create subscriber url;
    public static final String PATH = "/VSP/V3/CreateSubscriber";
    
    /**
     * Set once and used for every response from this instance; it must be non-null when onComplete
     * runs.
     */
    private Callback callback;
    
    public CreateSubscriberControl(Callback callback) {
        this.callback = callback;
    }

    public String createSubscriber(CreateSubscriberRequest request) {
        // The request is forwarded unchanged; no page name is set.
        String url = getURL(PATH);
        return doCreateSubscriber(url, request);
    }

    /**
     * bodyObject is captured by the anonymous callback so each outcome returns the caller's own
     * request object.
     */
    private String doCreateSubscriber(String url, CreateSubscriberRequest bodyObject) {
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(getURL(PATH));
        msaRequest.setBodyObject(bodyObject);
        // Certificate checking follows OTTVSP.isVerity() when the request is built.
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<CreateSubscriberResponse> msaResponse = getMsaAccessResponse(CreateSubscriberResponse.class);
        MsaAccessAsyncTask.Callback<CreateSubscriberRequest, CreateSubscriberResponse> asyncCallback = new MsaAccessAsyncTask.Callback<CreateSubscriberRequest, CreateSubscriberResponse>() {

            @Override
            public void onComplete(String seqId,
                    MsaAccessRequest<CreateSubscriberRequest> request,
                    MsaAccessResponse<CreateSubscriberResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // Called before the exception check, so every completed call is reported
                // regardless of result.
                callback.onSQMReport(request, response);
                // A non-null exception ends handling after onException; the body is read only when
                // none is found.
                Exception exception = checkException(seqId, request, response);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, bodyObject, seqId);
                    return;
                }
                CreateSubscriberResponse body = response.getBodyObject();
                // Records the sent URL on the response the caller receives.
                body.setRequestURL(request.getURL());
                // A non-success return code is passed to onCreateSubscriberFail along with the
                // body, not treated as an exception.
                if (body.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onCreateSubscriberSuccess(body, bodyObject, seqId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // Lookup uses the "VSP" key with the interface id and return code carried in
                    // the response.
                    callback.onCreateSubscriberFail(
                            ErrorCode.findError("VSP",
                                    body.getInterfaceId(), body.getReturnCode()), body,
                            bodyObject, seqId);
                }
            }
        };
        MsaAccessAsyncTask<CreateSubscriberRequest, CreateSubscriberResponse> msa = new MsaAccessAsyncTask<CreateSubscriberRequest, CreateSubscriberResponse>();
        // Returns the String sendRequest gives back; results arrive later through onComplete.
        return msa.sendRequest(msaRequest, msaResponse, asyncCallback);
    }

    /**
     * Caller's contract; onSQMReport and onException come from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        /**
         * 创建订户成功
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateSubscriberSuccess(CreateSubscriberResponse response,
                CreateSubscriberRequest request, String seqId);

        /**
         * 创建订户失败
         * @param error 错误码及错误提示信息
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateSubscriberFail(ErrorMessage error,
                CreateSubscriberResponse response, CreateSubscriberRequest request,
                String seqId);

    }
}
