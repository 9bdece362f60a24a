/*
 * Sends an asynchronous create-bookmark call to the "/VSP/V3/CreateBookmark" path and reports the
 * outcome through the Callback given at construction. createBookmark stamps the request with a
 * fixed page name and builds the full URL with the inherited getURL. It then hands off to
 * doCreateBookmark, which wraps the request in an MsaAccessRequest and starts an
 * MsaAccessAsyncTask. When the task completes, onComplete picks exactly one outcome: onException
 * when checkException finds a problem, onCreateBookmarkSuccess followed by a broadcast, or
 * onCreateBookmarkFail with an ErrorMessage looked up from the server's return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.CreateBookmarkRequest;
import com.huawei.ott.model.vsp.response.CreateBookmarkResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class CreateBookmarkControl extends BaseControl {
    /**
     * Fully qualified class name, passed to onException so the caller can tell which control
     * raised the exception.
     */
    public static final String EXCEPTION_ID = CreateBookmarkControl.class.getName();
    private static final String TAG = CreateBookmarkControl.class.getSimpleName();
    /** create bookmark url */
    public static final String PATH = "/VSP/V3/CreateBookmark";
    
    /**
     * Page name written into every request by createBookmark before it is sent.
     */
    private static final String PLAYER_TAG = "PlayActivity";
    /**
     * Set once in the constructor and invoked from onComplete for every request made through this
     * instance, so it must be non-null by the time a response arrives.
     */
    private Callback callback;
    
    public CreateBookmarkControl(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * create bookmark.
     */
    public String createBookmark(CreateBookmarkRequest request) {
        // Changes the caller's request object in place, replacing any page name the caller had
        // set.
        request.setPageName(PLAYER_TAG);
        String url = getURL(PATH);
        return doCreateBookmark(url, request);
    }
    
    private String doCreateBookmark(String url, CreateBookmarkRequest request) {
        MsaAccessRequest msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        // Whether the server certificate is checked follows OTTVSP.isVerity() when each request is
        // built, not when the control is constructed.
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        // Typed with CreateBookmarkResponse, so getBodyObject in onComplete yields that class.
        MsaAccessResponse<CreateBookmarkResponse> msaResponse = getMsaAccessResponse(CreateBookmarkResponse.class);
        
        MsaAccessAsyncTask.Callback<CreateBookmarkRequest, CreateBookmarkResponse> asyncCallback = new MsaAccessAsyncTask.Callback<CreateBookmarkRequest, CreateBookmarkResponse>() {
            
            @Override
            public void onComplete(String seqId, MsaAccessRequest<CreateBookmarkRequest> accessRequest,
                    MsaAccessResponse<CreateBookmarkResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                
                // A non-null result from the inherited checkException ends handling here, so the
                // body is read only when no exception was found.
                Exception exception = checkException(seqId, accessRequest, response);
                if (exception != null) {
                    callback.onException(EXCEPTION_ID, exception, request, seqId);
                    return;
                }
                
                CreateBookmarkResponse body = response.getBodyObject();
                // A non-success return code is not treated as an exception; it reaches the caller
                // through onCreateBookmarkFail with the body attached.
                if (body.returnCodeIsSuccess()) {
                    callback.onCreateBookmarkSuccess(body, request, seqId);

                    DebugLog.info(TAG, "[Notification]", "intent action = com.huawei.ott.user.action.create.bookmark");

                    // Sent only after onCreateBookmarkSuccess has returned, carrying seqId, the
                    // request and the response; failures and exceptions send no broadcast.
                    sendBroadcast(OTTSDK.getApplicationContext(), "com.huawei.ott.user.action.create.bookmark", seqId, request, body);
                } else {
                    // The error is looked up by the "VSP" key, the interface name derived from the
                    // URL that was sent, and the server's return code.
                    callback.onCreateBookmarkFail(ErrorCode
                            .findError("VSP",
                                    URLFormat.interfaceName(url),
                                    body.getReturnCode()), body, request, seqId);
                }
            }
        };
        
        MsaAccessAsyncTask<CreateBookmarkRequest, CreateBookmarkResponse> msa = new MsaAccessAsyncTask<CreateBookmarkRequest, CreateBookmarkResponse>();
        // onComplete above runs when the task completes; this method returns whatever String
        // sendRequest gives back.
        return msa.sendRequest(msaRequest, msaResponse, asyncCallback);
    }
    
    /**
     * Contract the caller implements; onException, used above, comes from BaseCallback.
     */
    public interface Callback extends BaseCallback {
        /**
         * 创建书签成功
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateBookmarkSuccess(CreateBookmarkResponse response, CreateBookmarkRequest request,
                String seqId);
        
        /**
         * 创建书签失败
         * @param error 错误码及错误提示信息
         * @param response 服务器响应
         * @param request 请求
         * @param seqId 流水号
         */
        public void onCreateBookmarkFail(ErrorMessage error, CreateBookmarkResponse response,
                CreateBookmarkRequest request, String seqId);
        
    }
}
