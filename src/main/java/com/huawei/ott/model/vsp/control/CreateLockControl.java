/*
 * Sends a create-lock request to "/VSP/V3/CreateLock" and reports the result through a Callback
 * held by the instance. createLock resolves the full URL and passes the caller's request,
 * unchanged, to doCreateLock. doCreateLock wraps it in an MsaAccessRequest and runs it through an
 * MsaAccessAsyncTask. When the task completes, onSQMReport is always called first, followed by one
 * of three outcomes: onException, onCreateLockSuccess plus a "create.lock" broadcast, or
 * onCreateLockFail. Error codes for failures are resolved from the interface id and return code in
 * the response.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.CreateLockRequest;
import com.huawei.ott.model.vsp.response.CreateLockResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * 锁
 */
public class CreateLockControl extends BaseControl {
    // exception tag;
    public static final String EXCEPTION_ID = CreateLockControl.class.getName();
    // class tag;
    private static final String TAG = CreateLockControl.class.getSimpleName();
    // create lock url;
    public static final String PATH = "/VSP/V3/CreateLock";
    
    /**
     * Set once in the constructor and used for every response; it must be non-null when onComplete
     * runs.
     */
    private Callback callback;
    
    public CreateLockControl(Callback callback) {
        this.callback = callback;
    }
  
    public String createLock(CreateLockRequest request) {
        // No page name is added, unlike the bookmark and score controls.
        String url = getURL(PATH);
        return doCreateLock(url, request);
    }

    /**
     * bodyObject is the caller's request, captured by the callback so it can be returned with each
     * outcome.
     */
    private String doCreateLock(String url, CreateLockRequest bodyObject) {
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(bodyObject);
        // Certificate verification follows OTTVSP.isVerity() when each request is built.
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<CreateLockResponse> msaResponse = getMsaAccessResponse(CreateLockResponse.class);
        MsaAccessAsyncTask.Callback<CreateLockRequest, CreateLockResponse> asyncCallback = new MsaAccessAsyncTask.Callback<CreateLockRequest, CreateLockResponse>() {

            // In this method, request is the MsaAccessRequest wrapper and bodyObject is the
            // caller's CreateLockRequest.
            @Override
            public void onComplete(String seqId, MsaAccessRequest<CreateLockRequest> request,
                    MsaAccessResponse<CreateLockResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                //sqm
                callback.onSQMReport(request, response);
                // When checkException returns non-null, handling stops after onException and the
                // body is never read.
                Exception exception = checkException(seqId, request, response);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, bodyObject, seqId);
                    return;
                }
                CreateLockResponse body = response.getBodyObject();
                // Copies the sent URL onto the response the caller receives.
                body.setRequestURL(request.getURL());
                if (body.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onCreateLockSuccess(body, bodyObject, seqId);

                    DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = com.huawei.ott.user.action.create.lock");

                    // Broadcast only on success and only after onCreateLockSuccess, carrying
                    // seqId, the request and the response.
                    sendBroadcast(OTTSDK.getApplicationContext(), "com.huawei.ott.user.action.create.lock", seqId,
                            bodyObject, body);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // Lookup key is "VSP" plus the interface id and return code that the response
                    // itself reports.
                    callback.onCreateLockFail(
                            ErrorCode.findError("VSP",
                                    body.getInterfaceId(), body.getReturnCode()), body,
                            bodyObject, seqId);
                }
            }
        };
        MsaAccessAsyncTask<CreateLockRequest, CreateLockResponse> msa = new MsaAccessAsyncTask<CreateLockRequest, CreateLockResponse>();
        // Returns the String sendRequest gives back; outcomes arrive later through the callback.
        return msa.sendRequest(msaRequest, msaResponse, asyncCallback);
    }

    /**
     * Caller's contract; onSQMReport and onException come from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        /**
         * 创建锁成功
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateLockSuccess(CreateLockResponse response,
                CreateLockRequest request, String seqId);

        /**
         * 创建锁失败
         * @param error 错误码及错误提示信息
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateLockFail(ErrorMessage error,
                CreateLockResponse response, CreateLockRequest request,
                String seqId);

    }

}
