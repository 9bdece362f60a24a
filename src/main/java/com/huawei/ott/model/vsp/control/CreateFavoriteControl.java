/*
 * Sends a create-favorite call to "/VSP/V3/CreateFavorite" asynchronously and delivers the outcome
 * through a Callback given at construction. createFavorite resolves the URL, and doCreateFavorite
 * wraps the caller's request, with no fields changed, in an MsaAccessRequest sent by an
 * MsaAccessAsyncTask. On completion onSQMReport is called first. After it comes exactly one of
 * onException, onCreateFavoriteSuccess followed by a "create.favorite" broadcast, or
 * onCreateFavoriteFail. The failure error code is looked up from the interface id carried in the
 * response rather than from the URL.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.response.CreateFavoriteResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class CreateFavoriteControl extends BaseControl {
    /**
     * Class name passed to onException so the caller can tell which control raised it.
     */
    public static final String EXCEPTION_ID = CreateFavoriteControl.class.getName();
    private static final String TAG = CreateFavoriteControl.class.getSimpleName();
    /** create favorite url */
    public static final String PATH = "/VSP/V3/CreateFavorite";
    
    /**
     * Receives every outcome of every request from this instance; it must be non-null when
     * onComplete runs.
     */
    private Callback callback;
    
    public CreateFavoriteControl(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * create favorite.
     */
    public String createFavorite(CreateFavoriteRequest request) {
        // No page name is set here, so the request goes out as the caller built it.
        String url = getURL(PATH);
        return doCreateFavorite(url, request);
    }
    
    /**
     * bodyObject is captured by the anonymous callback, so each outcome hands back the caller's
     * original request object.
     */
    private String doCreateFavorite(String url, CreateFavoriteRequest bodyObject) {
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(bodyObject);
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<CreateFavoriteResponse> msaResponse = getMsaAccessResponse(CreateFavoriteResponse.class);
        MsaAccessAsyncTask.Callback<CreateFavoriteRequest, CreateFavoriteResponse> asyncCallback = new MsaAccessAsyncTask.Callback<CreateFavoriteRequest, CreateFavoriteResponse>() {
            
            // Here the parameter named request is the MsaAccessRequest wrapper, while bodyObject
            // is the object the caller passed in.
            @Override
            public void onComplete(String seqId, MsaAccessRequest<CreateFavoriteRequest> request,
                    MsaAccessResponse<CreateFavoriteResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                
                // sqm 上报
                callback.onSQMReport(request, response);
                
                // A non-null exception ends handling, so getBodyObject below runs only when none
                // is found.
                Exception exception = checkException(seqId, request, response);
                if (exception != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, exception, bodyObject, seqId);
                    return;
                }
                
                CreateFavoriteResponse body = response.getBodyObject();
                // Records the URL that was sent on the response object given to the caller.
                body.setRequestURL(request.getURL());
                if (body.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onCreateFavoriteSuccess(body, bodyObject, seqId);

                    DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = com.huawei.ott.user.action.create.favorite");

                    // Sent only after onCreateFavoriteSuccess returns, carrying seqId, the
                    // original request and the response; exceptions and failures send nothing.
                    sendBroadcast(OTTSDK.getApplicationContext(), "com.huawei.ott.user.action.create.favorite", seqId, bodyObject, body);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The error is found under "VSP" from the interface id the response reports
                    // and its return code.
                    callback.onCreateFavoriteFail(
                            ErrorCode.findError("VSP",
                                    body.getInterfaceId(), body.getReturnCode()), body,
                            bodyObject, seqId);
                }
            }
        };
        MsaAccessAsyncTask<CreateFavoriteRequest, CreateFavoriteResponse> msa = new MsaAccessAsyncTask<CreateFavoriteRequest, CreateFavoriteResponse>();
        // The String returned is whatever sendRequest gives back; results arrive later through
        // onComplete.
        return msa.sendRequest(msaRequest, msaResponse, asyncCallback);
    }
    
    /**
     * Caller's contract; onSQMReport and onException come from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        /**
         * 创建收藏成功
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateFavoriteSuccess(CreateFavoriteResponse response, CreateFavoriteRequest request,
                String seqId);
        
        /**
         * 创建收藏失败
         * @param error 错误码及错误提示信息
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateFavoriteFail(ErrorMessage error, CreateFavoriteResponse response,
                CreateFavoriteRequest request, String seqId);
        
    }
    
}
