/*
 * Stores guest cache information on the VSP server through an asynchronous request whose result
 * goes to a caller-supplied Callback. setGuestCacheInfo builds the URL from PATH and passes it to
 * doSetGuestCacheInfo. That method fills an access request, creates a typed response holder,
 * starts an MsaAccessAsyncTask and registers its task ID with the base class before returning it.
 * On completion the inner handler reports to SQM, cancels the task and routes failed exchanges to
 * onException. It then calls onSetGuestCacheInfoSuccess or onSetGuestCacheInfoFail by return code,
 * naming the interface for the error lookup from the url parameter.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.SetGuestCacheInfoRequest;
import com.huawei.ott.model.vsp.response.SetGuestCacheInfoResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class SetGuestCacheInfoControl extends BaseControl {
    private static final String TAG = "SetGuestCacheInfoControl";

    /**
     * Relative endpoint path that getURL expands into a full address.
     */
    public static final String PATH = "/VSP/V3/SetGuestCacheInfo";

    /**
     * Passed to onException so receivers know this control raised the exception.
     */
    public static final String EXCEPTION_ID = "com.huawei.ott.model.vsp.control.SetGuestCacheInfoControl";

    /******************************************* 消息回调接口定义 Begin ****************************************/
    public interface Callback extends BaseControl.BaseCallback {

        /**
         * <功能简述> 设置访客缓存信息成功
         * 
         * @param response
         *            SetGuestCacheInfoResponse
         * @param request
         *            SetGuestCacheInfoRequest
         * @param taskId
         *            String
         */
        void onSetGuestCacheInfoSuccess(SetGuestCacheInfoResponse response, SetGuestCacheInfoRequest request, String taskId);

        /**
         * <功能简述> 设置访客缓存信息失败
         * 
         * @param response
         *            SetGuestCacheInfoResponse
         * @param request
         *            SetGuestCacheInfoRequest
         * @param taskId
         *            String
         */
        void onSetGuestCacheInfoFail(ErrorMessage errorMessage, SetGuestCacheInfoResponse response, SetGuestCacheInfoRequest request, String taskId);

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
    public SetGuestCacheInfoControl(Callback callback) {
        super();
        // Every request from this instance reports through this single callback, told apart by
        // task ID.
        this.callback = callback;
    }
    
    /**
     * <功能简述> 执行设置访客缓存信息
     * 
     * @param request
     *            SetGuestCacheInfoRequest
     * @return String 任务ID
     */
    private String doSetGuestCacheInfo(final String url, final SetGuestCacheInfoRequest request) {

        // The base class supplies the request object; it is filled before sendRequest is called.
        MsaAccessRequest<SetGuestCacheInfoRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(getURL(PATH));
        msaRequest.setBodyObject(request);
        // Certificate checking follows the global OTTVSP setting.
        msaRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse<SetGuestCacheInfoResponse> msaResponse = getMsaAccessResponse(SetGuestCacheInfoResponse.class);
        MsaAccessAsyncTask.Callback<SetGuestCacheInfoRequest, SetGuestCacheInfoResponse> asyncCallback = new MsaAccessAsyncTask.Callback<SetGuestCacheInfoRequest, SetGuestCacheInfoResponse>() {
            public void onComplete(String taskId, MsaAccessRequest<SetGuestCacheInfoRequest> accessRequest,
                    MsaAccessResponse<SetGuestCacheInfoResponse> response) {

                DebugLog.debug(TAG, "onComplete()");

                // Reported before any check, so SQM sees every completed call, failed or not.
                callback.onSQMReport(accessRequest, response);
                
                // Releases the task through the base class before dispatching, pairing with
                // registerTask at the end of this method.
                cancelTask(taskId);
                
                // A non-null exception means the exchange failed; only onException is called and
                // the body is skipped.
                Exception e = checkException(taskId, accessRequest, response);
                if (e != null) {
                    callback.onException(EXCEPTION_ID, e, request, taskId);
                    return;
                }

                // Read only after checkException returned null.
                SetGuestCacheInfoResponse res = response.getBodyObject();

                // Stores the sent URL on the response before it reaches either callback.
                res.setRequestURL(accessRequest.getURL());
                
                // The outcome depends on the server's return code in the body.
                if (res.returnCodeIsSuccess()) {
                    callback.onSetGuestCacheInfoSuccess(res, request, taskId);
                } else {
                    // The interface name comes from the url parameter, which is declared final so
                    // this anonymous class can use it.
                    String intId = URLFormat.interfaceName(url);
                    ErrorMessage err = ErrorCode.findError("VSP", intId,
                            res.getReturnCode());
                    callback.onSetGuestCacheInfoFail(err, res, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<SetGuestCacheInfoRequest, SetGuestCacheInfoResponse> asyncTask = new MsaAccessAsyncTask<SetGuestCacheInfoRequest, SetGuestCacheInfoResponse>();

        // The task ID is returned by sendRequest immediately; onComplete later receives the same
        // ID.
        String taskId = asyncTask.sendRequest(msaRequest, msaResponse, asyncCallback);
        
        // Keeps the task tracked by the base class until onComplete cancels it.
        registerTask(taskId);
        
        return taskId;
    }
    
    /**
     * <功能简述> 设置访客缓存信息
     * 
     * @param request
     *            SetGuestCacheInfoRequest
     * @return String 任务ID
     */
    public String setGuestCacheInfo(final SetGuestCacheInfoRequest request) {
        // Builds the full URL from PATH and passes the request on unchanged.
        return doSetGuestCacheInfo(getURL(PATH), request);
    }
}
