/*
 * Sets the user's global filter conditions on the VSP server through an asynchronous request and
 * reports the result to a caller-supplied Callback. setGlobalFilterCond builds the URL from PATH
 * and calls doSetGlobalFilterCond. That method fills an access request with URL, body and
 * certificate flag, creates a typed response holder, starts an MsaAccessAsyncTask and returns its
 * task ID. When the task finishes, the inner handler reports to SQM and sends any exchange failure
 * to onException. Otherwise it records the sent URL on the response and chooses
 * onSetGlobalFilterCondSuccess or onSetGlobalFilterCondFail from the server's return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.SetGlobalFilterCondRequest;
import com.huawei.ott.model.vsp.response.SetGlobalFilterCondResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class SetGlobalFilterCondControl extends BaseControl {
    private static final String TAG = "SetGlobalFilterCondControl";

    /**
     * Relative endpoint path; getURL prefixes it to give the address used in
     * doSetGlobalFilterCond.
     */
    public static final String PATH = "/VSP/V3/SetGlobalFilterCond";

    /**
     * Identifies this control to onException receivers.
     */
    public static final String EXCEPTION_ID = "com.huawei.ott.model.vsp.control.SetGlobalFilterCondControl";

    /******************************************* 消息回调接口定义 Begin ****************************************/
    public interface Callback extends BaseControl.BaseCallback {

        /**
         * <功能简述> 设置全局过滤条件成功
         * 
         * @param response
         *            SetGlobalFilterCondResponse
         * @param request
         *            SetGlobalFilterCondRequest
         * @param taskId
         *            String
         */
        void onSetGlobalFilterCondSuccess(SetGlobalFilterCondResponse response, SetGlobalFilterCondRequest request, String taskId);

        /**
         * <功能简述> 设置全局过滤条件失败
         * 
         * @param response
         *            SetGlobalFilterCondResponse
         * @param request
         *            SetGlobalFilterCondRequest
         * @param taskId
         *            String
         */
        void onSetGlobalFilterCondFail(ErrorMessage errorMessage, SetGlobalFilterCondResponse response, SetGlobalFilterCondRequest request, String taskId);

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
    public SetGlobalFilterCondControl(Callback callback) {
        super();
        // One callback serves every request from this instance; callers match results to requests
        // by the returned task ID.
        this.callback = callback;
    }

    /**
     * <功能简述> 进行设置全局过滤条件请求
     * 
     * @param request
     *            SetGlobalFilterCondRequest
     * @return String 任务ID
     */
    private String doSetGlobalFilterCond(String url, final SetGlobalFilterCondRequest request) {

        // The request object comes from the base class and is filled before sendRequest, which
        // needs URL and body already set.
        MsaAccessRequest<SetGlobalFilterCondRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        // Certificate verification follows the global OTTVSP flag.
        msaRequest.setVerifyCert(OTTVSP.isVerity());

        // Typing the holder by class lets the reply body be read back as a
        // SetGlobalFilterCondResponse.
        MsaAccessResponse<SetGlobalFilterCondResponse> msaResponse = getMsaAccessResponse(SetGlobalFilterCondResponse.class);
        MsaAccessAsyncTask.Callback<SetGlobalFilterCondRequest, SetGlobalFilterCondResponse> asyncCallback = new MsaAccessAsyncTask.Callback<SetGlobalFilterCondRequest, SetGlobalFilterCondResponse>() {
            public void onComplete(String taskId, MsaAccessRequest<SetGlobalFilterCondRequest> accessRequest,
                    MsaAccessResponse<SetGlobalFilterCondResponse> response) {

                DebugLog.debug(TAG, "onComplete()");

                // The SQM report runs first, so it covers failed as well as successful calls.
                callback.onSQMReport(accessRequest, response);

                // The body is fetched here but used only once checkException has returned null.
                SetGlobalFilterCondResponse res = response.getBodyObject();

                // A non-null exception means the exchange failed; the handler calls only
                // onException and stops.
                Exception e = checkException(taskId, accessRequest, response);
                if (e != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                // Records which URL this response answered before the response is passed to either
                // callback.
                res.setRequestURL(accessRequest.getURL());
                
                // Success is judged from the server's return code in the body, not from the
                // transport.
                if (res.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onSetGlobalFilterCondSuccess(res, request, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The ErrorMessage is found in the VSP error table by the response's interface
                    // ID and return code.
                    ErrorMessage err = ErrorCode.findError("VSP",
                            res.getInterfaceId(), res.getReturnCode());
                    callback.onSetGlobalFilterCondFail(err, res, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<SetGlobalFilterCondRequest, SetGlobalFilterCondResponse> asyncTask = new MsaAccessAsyncTask<SetGlobalFilterCondRequest, SetGlobalFilterCondResponse>();
        
        // sendRequest starts the task and returns its ID at once; onComplete later gets the same
        // ID.
        return asyncTask.sendRequest(msaRequest, msaResponse, asyncCallback);
    }
    
    /**
     * <功能简述> 设置全局过滤条件
     * 
     * @param request
     *            SetGlobalFilterCondRequest
     * @return String 任务ID
     */
    public String setGlobalFilterCond(final SetGlobalFilterCondRequest request) {
        // Builds the full endpoint URL from PATH and passes the request on unchanged.
        return doSetGlobalFilterCond(getURL(PATH), request);
    }
}
