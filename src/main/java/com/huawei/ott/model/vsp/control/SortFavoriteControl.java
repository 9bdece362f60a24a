/*
 * Asks the VSP server to apply a custom order to favorite categories or items, asynchronously, and
 * reports the result to a caller-supplied Callback. sortFavorite builds the URL from PATH and
 * calls doSortFavorite. That method fills an access request, starts an MsaAccessAsyncTask and
 * registers its task ID with the base class before returning it. On completion the inner handler
 * reports to SQM, cancels the task and sends failed exchanges to onException. A success return
 * code first calls onSortFavoriteSuccess and then sends an application-wide broadcast; any other
 * return code goes to onSortFavoriteFail with a mapped ErrorMessage.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.SortFavoriteRequest;
import com.huawei.ott.model.vsp.response.SortFavoriteResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * 进行自定义排序收藏夹栏目/栏目项
 */
public class SortFavoriteControl extends BaseControl {
    private static final String TAG = "SortFavoriteControl";

    /**
     * Relative endpoint path that getURL expands into the full address.
     */
    public static final String PATH = "/VSP/V3/SortFavorite";

    /**
     * Passed to onException so receivers can tell this control raised the exception.
     */
    public static final String EXCEPTION_ID = "com.huawei.ott.model.vsp.control.SortFavoriteControl";

    /**
     * 消息回调接口定义
     */
    public interface Callback extends BaseControl.BaseCallback {

        /**
         * <功能简述> 进行自定义排序收藏夹栏目/栏目项成功
         * 
         * @param response SortFavoriteResponse
         * @param request SortFavoriteRequest
         * @param taskId String
         */
    	void onSortFavoriteSuccess(SortFavoriteResponse response, SortFavoriteRequest request, String taskId);

        /**
         * <功能简述> 进行自定义排序收藏夹栏目/栏目项失败
         * 
         * @param response SortFavoriteResponse
         * @param request SortFavoriteRequest
         * @param taskId String
         */
    	void onSortFavoriteFail(ErrorMessage errorMessage, SortFavoriteResponse response, SortFavoriteRequest request, String taskId);

    }

    /**
     * 内部消息处理回调类实例
     */
    private Callback callback;

    /**
     * 构造函数
     */
    public SortFavoriteControl(Callback callback) {
        super();
        // One callback serves every request from this instance; results are told apart by task ID.
        this.callback = callback;
    }

    /**
     * <功能简述> 执行自定义排序收藏夹栏目/栏目项请求
     * 
     * @param request SortFavoriteRequest
     * @return String 任务ID
     */
    private String doSortFavorite(String url, final SortFavoriteRequest request) {

        // The base class supplies the request object; it is filled before sendRequest.
        MsaAccessRequest<SortFavoriteRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        // Certificate verification follows the global OTTVSP flag.
        msaRequest.setVerifyCert(OTTVSP.isVerity());

        MsaAccessResponse<SortFavoriteResponse> msaResponse = getMsaAccessResponse(SortFavoriteResponse.class);
        MsaAccessAsyncTask.Callback<SortFavoriteRequest, SortFavoriteResponse> asyncCallback = new MsaAccessAsyncTask.Callback<SortFavoriteRequest, SortFavoriteResponse>() {
            public void onComplete(String taskId, MsaAccessRequest<SortFavoriteRequest> accessRequest,
                    MsaAccessResponse<SortFavoriteResponse> response) {

                DebugLog.debug(TAG, "onComplete()");

                // Reported before any check, so SQM sees failed calls too.
                callback.onSQMReport(accessRequest, response);
                
                // Releases the task through the base class before dispatching, pairing with
                // registerTask below.
                cancelTask(taskId);
                
                // A non-null exception means the exchange failed; only onException runs and no
                // broadcast is sent.
                Exception ba = checkException(taskId, accessRequest, response);
                if (ba != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, ba, request, taskId);
                    return;
                }

                SortFavoriteResponse res = response.getBodyObject();
                // Stores the sent URL on the response before it is passed to a callback or
                // broadcast.
                res.setRequestURL(accessRequest.getURL());
                if (res.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    
                    // The callback runs before the broadcast, so the caller learns the result
                    // first.
                    callback.onSortFavoriteSuccess(res, request, taskId);

					// 发送广播
            		String action = "com.huawei.ott.user.action.sort.favorite";
					DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = " + action);
					// Sent only on success, with the task ID, request and response, to receivers
					// registered for this action through the application context.
					sendBroadcast(OTTSDK.getApplicationContext(), action, taskId, request, res);
					
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // Looks up the ErrorMessage in the VSP table by the response's interface ID
                    // and return code.
                    ErrorMessage err = ErrorCode.findError("VSP",
                    		res.getInterfaceId(), res.getReturnCode());
                    callback.onSortFavoriteFail(err, res, request, taskId);
                }
            }
        };

        MsaAccessAsyncTask<SortFavoriteRequest, SortFavoriteResponse> asyncTask = 
        	new MsaAccessAsyncTask<SortFavoriteRequest, SortFavoriteResponse>();
        
        // The task ID is returned at once; onComplete later receives the same ID.
        String taskId = asyncTask.sendRequest(msaRequest, msaResponse, asyncCallback);
        
        // Keeps the task tracked by the base class until onComplete cancels it.
        registerTask(taskId);
        
        return taskId;
    }

    /**
     * <功能简述> 执行自定义排序收藏夹栏目/栏目项
     * 
     * @param request SortFavoriteRequest
     * @return String 任务ID
     */
    public String sortFavorite(final SortFavoriteRequest request) {
        // Builds the full URL from PATH and passes the request on unchanged.
        return doSortFavorite(getURL(PATH), request);
    }
}
