/*
 * Creates a reminder by sending the caller's request to "/VSP/V3/CreateReminder" asynchronously
 * and delivering the result through a Callback. createReminder resolves the URL, and
 * doCreateReminder wraps the request in an MsaAccessRequest and starts an MsaAccessAsyncTask. On
 * completion onSQMReport runs first. Then handling branches on checkException and on the return
 * code: onException, or onCreateReminderSuccess followed by a "create.reminder" broadcast, or
 * onCreateReminderFail. Only one of these three is ever called per completed request.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.CreateReminderRequest;
import com.huawei.ott.model.vsp.response.CreateReminderResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * 创建提醒
 */
public class CreateReminderControl extends BaseControl {
    // exception tag;
    public static final String EXCEPTION_ID = CreateReminderControl.class.getName();
    // class tag;
    private static final String TAG = CreateReminderControl.class.getSimpleName();
    // create reminder url;
    public static final String PATH = "/VSP/V3/CreateReminder";
    
    /**
     * Receives every outcome; it must be set to a non-null value before any response arrives.
     */
    private Callback callback;
    
    public CreateReminderControl(Callback callback) {
        this.callback = callback;
    }
 
    public String createReminder(CreateReminderRequest request) {
        // The request is passed on as built by the caller; no page name is set.
        String url = getURL(PATH);
        return doCreateReminder(url, request);
    }



    /**
     * bodyObject is captured by the callback so the caller gets its own request object back with
     * each outcome.
     */
    private String doCreateReminder(String url, CreateReminderRequest bodyObject) {
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(bodyObject);
        // Certificate checking is decided by OTTVSP.isVerity() each time a request is built.
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<CreateReminderResponse> msaResponse = getMsaAccessResponse(CreateReminderResponse.class);
        MsaAccessAsyncTask.Callback<CreateReminderRequest, CreateReminderResponse> asyncCallback = new MsaAccessAsyncTask.Callback<CreateReminderRequest, CreateReminderResponse>() {

            // The request parameter here is the MsaAccessRequest wrapper, distinct from
            // bodyObject.
            @Override
            public void onComplete(String seqId, MsaAccessRequest<CreateReminderRequest> request,
                    MsaAccessResponse<CreateReminderResponse> response) {
                DebugLog.debug(TAG, "onComplete()");

                // Reported before the exception check, so failed calls are reported too.
                callback.onSQMReport(request, response);
                
                // A non-null exception returns early, so getBodyObject is reached only on the
                // no-exception path.
                Exception exception = checkException(seqId, request, response);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, bodyObject, seqId);
                    return;
                }
                CreateReminderResponse body = response.getBodyObject();
                // Stores the URL that was sent on the response handed to the caller.
                body.setRequestURL(request.getURL());
                if (body.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onCreateReminderSuccess(body, bodyObject, seqId);

                    DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = com.huawei.ott.user.action.create.reminder");

                    // Sent only after onCreateReminderSuccess returns, with seqId, the original
                    // request and the response as payload; failures send nothing.
                    sendBroadcast(OTTSDK.getApplicationContext(), "com.huawei.ott.user.action.create.reminder", seqId,
                            bodyObject, body);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The ErrorMessage is found under "VSP" using the response's own interface id
                    // and return code.
                    callback.onCreateReminderFail(
                            ErrorCode.findError("VSP",
                                    body.getInterfaceId(), body.getReturnCode()), body,
                            bodyObject, seqId);
                }
            }
        };
        MsaAccessAsyncTask<CreateReminderRequest, CreateReminderResponse> msa = new MsaAccessAsyncTask<CreateReminderRequest, CreateReminderResponse>();
        // Returns the String sendRequest gives back; the outcome arrives later through onComplete.
        return msa.sendRequest(msaRequest, msaResponse, asyncCallback);
    }
    
 
    /**
     * Caller's contract; onSQMReport and onException are inherited from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        /**
         * 创建提醒成功
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateReminderSuccess(CreateReminderResponse response,
                CreateReminderRequest request, String seqId);

        /**
         * 创建提醒失败
         * @param error 错误码及错误提示信息
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateReminderFail(ErrorMessage error,
                CreateReminderResponse response, CreateReminderRequest request,
                String seqId);

    }

}
