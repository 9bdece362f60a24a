/*
 * Sends an SMS request to the VSP server on a background task and reports the result through a
 * caller-supplied Callback. sendSMS passes the request to doSendSMS. doSendSMS fills an access
 * request and a typed response holder, starts an MsaAccessAsyncTask and returns its task ID. On
 * completion the inner handler reports to SQM and routes failed exchanges to onException. It then
 * stamps the sent URL on the response and calls onSendSMSSuccess, or onSendSMSFail with an
 * ErrorMessage looked up from the return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.SendSMSRequest;
import com.huawei.ott.model.vsp.response.SendSMSResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * 发送短信消息
 */
public class SendSMSControl extends BaseControl {
    private static final String TAG = "SendSMSControl";

    /**
     * Relative endpoint path that getURL expands into the full address.
     */
    public static final String PATH = "/VSP/V3/SendSMS";

    /**
     * Given to onException to identify this control as the source of an exception.
     */
    public static final String EXCEPTION_ID = "com.huawei.ott.model.vsp.control.SendSMSControl";

    /**
     * 消息回调接口定义
     */
    public interface Callback extends BaseControl.BaseCallback {

        /**
         * <功能简述> 发送短信消息成功
         * 
         * @param response SendSMSResponse
         * @param request SendSMSRequest
         * @param taskId String
         */
        void onSendSMSSuccess(SendSMSResponse response, SendSMSRequest request, String taskId);

        /**
         * <功能简述> 发送短信消息失败
         * 
         * @param response SendSMSResponse
         * @param request SendSMSRequest
         * @param taskId String
         */
        void onSendSMSFail(ErrorMessage errorMessage, SendSMSResponse response, SendSMSRequest request, String taskId);

    }

    /**
     * 内部消息处理回调类实例
     */
    private Callback callback;

    /**
     * 构造函数
     */
    public SendSMSControl(Callback callback) {
        super();
        // Shared by every request this instance starts; the task ID is the only thing that
        // separates their results.
        this.callback = callback;
    }

    /**
     * <功能简述> 执行发送短信请求
     * 
     * @param request SendSMSRequest
     * @return String 任务ID
     */
    private String doSendSMS(String url, final SendSMSRequest request) {

        // The base class supplies the request object; URL, body and certificate flag are set
        // before sending.
        MsaAccessRequest<SendSMSRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(getURL(PATH));
        msaRequest.setBodyObject(request);
        // Certificate checking follows the global OTTVSP setting.
        msaRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse<SendSMSResponse> msaResponse = getMsaAccessResponse(SendSMSResponse.class);
        MsaAccessAsyncTask.Callback<SendSMSRequest, SendSMSResponse> asyncCallback = new MsaAccessAsyncTask.Callback<SendSMSRequest, SendSMSResponse>() {
            public void onComplete(String taskId, MsaAccessRequest<SendSMSRequest> accessRequest,
                    MsaAccessResponse<SendSMSResponse> response) {

                DebugLog.debug(TAG, "onComplete()");

                // Reported before the error check, so SQM also sees failed calls.
                callback.onSQMReport(accessRequest, response);

                SendSMSResponse res = response.getBodyObject();

                // A non-null exception means the exchange itself failed; only onException is
                // called and the method returns early.
                Exception e = checkException(taskId, accessRequest, response);
                if (e != null) {
                	DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                // The sent URL is stored on the response before the response is handed to either
                // callback.
                res.setRequestURL(accessRequest.getURL());

                // The outcome depends on the server return code in the body, not on the transport.
                if (res.returnCodeIsSuccess()) {
                	DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onSendSMSSuccess(res, request, taskId);
                } else {
                	DebugLog.debug(TAG, "Fail()");
                    // Looks up the error in the VSP table by the response's interface ID and
                    // return code.
                    ErrorMessage err = ErrorCode.findError("VSP",
                    		res.getInterfaceId(), res.getReturnCode());
                    callback.onSendSMSFail(err, res, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<SendSMSRequest, SendSMSResponse> asyncTask = new MsaAccessAsyncTask<SendSMSRequest, SendSMSResponse>();

        // The task ID is returned immediately; onComplete later receives the same ID for matching.
        return asyncTask.sendRequest(msaRequest, msaResponse, asyncCallback);
    }

    /**
     * <功能简述> 执行发送短信消息
     * 
     * @param request SendSMSRequest
     * @return String 任务ID
     */
    public String sendSMS(final SendSMSRequest request) {
        // Builds the full URL from PATH and passes the caller's request on unchanged.
        return doSendSMS(getURL(PATH), request);
    }
}
