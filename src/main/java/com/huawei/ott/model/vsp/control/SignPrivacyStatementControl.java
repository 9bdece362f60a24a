/*
 * Signs the privacy statement on the VSP server through an asynchronous request and reports the
 * outcome to a caller-supplied Callback. signPrivacyStatement builds the URL from PATH and calls
 * doSignPrivacyStatement. That method sends to that URL with the request as body, starts an
 * MsaAccessAsyncTask and returns its task ID directly. When the task completes, the inner handler
 * reports to SQM and sends exchange failures to onException. It then chooses
 * onSignPrivacyStatementSuccess, or onSignPrivacyStatementFail with an ErrorMessage found from the
 * interface name of url and the return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.SignPrivacyStatementRequest;
import com.huawei.ott.model.vsp.response.SignPrivacyStatementResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class SignPrivacyStatementControl extends BaseControl {
    private static final String TAG = "SignPrivacyStatementControl";

    /**
     * Relative endpoint path; getURL makes it the full address passed in as url.
     */
    public static final String PATH = "/VSP/V3/SignPrivacyStatement";

    /**
     * Lets onException receivers identify this control as the source.
     */
    public static final String EXCEPTION_ID = "com.huawei.ott.model.vsp.control.SignPrivacyStatementControl";

    /******************************************* 消息回调接口定义 Begin ****************************************/
    public interface Callback extends BaseControl.BaseCallback {

        /**
         * <功能简述> 签署隐私声明成功
         * 
         * @param response
         *            SignPrivacyStatementResponse
         * @param request
         *            SignPrivacyStatementRequest
         * @param taskId
         *            String
         */
        void onSignPrivacyStatementSuccess(SignPrivacyStatementResponse response, SignPrivacyStatementRequest request, String taskId);

        /**
         * <功能简述> 签署隐私声明失败
         * 
         * @param response
         *            SignPrivacyStatementResponse
         * @param request
         *            SignPrivacyStatementRequest
         * @param taskId
         *            String
         */
        void onSignPrivacyStatementFail(ErrorMessage errorMessage, SignPrivacyStatementResponse response, SignPrivacyStatementRequest request, String taskId);

    }

    /******************************************* 消息回调接口定义 End ******************************************/

    /**
     * 内部消息处理回调类实例
     */
    private Callback callback;

    /**
     * 构造函数
     * 
     * @param callback
     */
    public SignPrivacyStatementControl(Callback callback) {
        super();
        // Shared by all requests from this instance; results are matched to requests by task ID.
        this.callback = callback;
    }

    /**
     * <功能简述> 执行签署隐私声明请求
     * 
     * @param request
     *            SignPrivacyStatementRequest
     * @return String 任务ID
     */
    private String doSignPrivacyStatement(final String url, final SignPrivacyStatementRequest request) {

        // The request object comes from the base class and gets URL, body and certificate flag
        // before sending.
        MsaAccessRequest<SignPrivacyStatementRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        // Certificate verification follows the global OTTVSP setting.
        msaRequest.setVerifyCert(OTTVSP.isVerity());

        // Typed by class so the reply body can be read as a SignPrivacyStatementResponse.
        MsaAccessResponse<SignPrivacyStatementResponse> msaResponse = getMsaAccessResponse(SignPrivacyStatementResponse.class);
        MsaAccessAsyncTask.Callback<SignPrivacyStatementRequest, SignPrivacyStatementResponse> asyncCallback = new MsaAccessAsyncTask.Callback<SignPrivacyStatementRequest, SignPrivacyStatementResponse>() {
            public void onComplete(String taskId, MsaAccessRequest<SignPrivacyStatementRequest> accessRequest,
                    MsaAccessResponse<SignPrivacyStatementResponse> response) {

                DebugLog.debug(TAG, "onComplete()");

                // Runs before the error check, so SQM also receives failed calls.
                callback.onSQMReport(accessRequest, response);
                
                // A non-null exception means the exchange failed; only onException is called and
                // the handler returns.
                Exception e = checkException(taskId, accessRequest, response);
                if (e != null) {
                	DebugLog.debug(TAG, "Exception");
                	callback.onException(EXCEPTION_ID, e, request, taskId);
                	return;
                }

                // The body is read only after the exchange has been found free of errors.
                SignPrivacyStatementResponse res = response.getBodyObject();

                // Success or failure is decided by the server's return code, not by the transport.
                if (res.returnCodeIsSuccess()) {
                	DebugLog.debug(TAG, "Success");
                	callback.onSignPrivacyStatementSuccess(res, request, taskId);
                } else {
                	DebugLog.debug(TAG, "Fail");
                	// The interface name is derived from the url parameter, declared final so this
                	// anonymous class can capture it.
                	String intId = URLFormat.interfaceName(url);
                	// Looks up the ErrorMessage in the VSP error table by that interface name and
                	// the return code.
                	ErrorMessage err = ErrorCode.findError("VSP", intId,
                			res.getReturnCode());
                	callback.onSignPrivacyStatementFail(err, res, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<SignPrivacyStatementRequest, SignPrivacyStatementResponse> asyncTask = new MsaAccessAsyncTask<SignPrivacyStatementRequest, SignPrivacyStatementResponse>();
        
        // sendRequest returns the task ID at once; onComplete later receives the same ID.
        return asyncTask.sendRequest(msaRequest, msaResponse, asyncCallback);
    }
    
    /**
     * <功能简述> 签署隐私声明
     * 
     * @param request
     *            SignPrivacyStatementRequest
     * @return String 任务ID
     */
    public String signPrivacyStatement(final SignPrivacyStatementRequest request) {
        // Builds the full URL from PATH and passes the caller's request on unchanged.
        return doSignPrivacyStatement(getURL(PATH), request);
    }
}
