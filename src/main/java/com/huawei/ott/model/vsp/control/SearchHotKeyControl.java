/*
 * Sends the hot-search-contents query to the VSP server on a background task and routes the
 * outcome to a caller-supplied Callback. searchHotKey first stamps the session's maximum rating ID
 * on the request. doSearchHotKey then fills an access request and a typed response holder, starts
 * an MsaAccessAsyncTask and registers its task ID with the base class. On completion the inner
 * handler reports to SQM and cancels the task. It then sends failed exchanges to onException, a
 * success return code to onSearchHotKeySuccess, and any other code, mapped to an ErrorMessage, to
 * onSearchHotKeyFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.SearchHotKeyRequest;
import com.huawei.ott.model.vsp.response.SearchHotKeyResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class SearchHotKeyControl extends BaseControl {
    private static final String TAG = "SearchHotKeyControl";

    /**
     * Relative endpoint path; getURL turns it into the full address that doSearchHotKey sends to.
     */
    public static final String PATH = "/VSP/V3/QueryHotSearchContentsList";

    /**
     * Passed to onException so the receiving callback can tell which control raised the exception.
     */
    public static final String EXCEPTION_ID = "com.huawei.ott.model.vsp.control.SearchHotKeyControl";

    /******************************************* 消息回调接口定义 Begin ****************************************/
    public interface Callback extends BaseControl.BaseCallback {
        
        /**
         * <功能简述> 搜索热门关键字成功
         * 
         * @param response
         *            SearchHotKeyResponse
         * @param request
         *            SearchHotKeyRequest
         * @param taskId
         *            String
         */
        void onSearchHotKeySuccess(SearchHotKeyResponse response, SearchHotKeyRequest request, String taskId);
        
        /**
         * <功能简述> 搜索热门关键字失败
         * 
         * @param response
         *            SearchHotKeyResponse
         * @param request
         *            SearchHotKeyRequest
         * @param taskId
         *            String
         */
        void onSearchHotKeyFail(ErrorMessage errorMessage, SearchHotKeyResponse response, SearchHotKeyRequest request, String taskId);
        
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
    public SearchHotKeyControl(Callback callback) {
        super();
        // Every request this instance starts reports through this one callback, so results are
        // told apart only by task ID; it is not null-checked here, and the completion handler
        // dereferences it on every outcome.
        this.callback = callback;
    }

    /**
     * <功能简述> 执行搜索热门关键字请求
     * 
     * @param request
     *            SearchHotKeyRequest
     * @return String 任务ID
     */
    private String doSearchHotKey(String url, final SearchHotKeyRequest request) {

        // The request object comes from the base class; URL, body and certificate setting must all
        // be filled in before sendRequest.
        MsaAccessRequest<SearchHotKeyRequest> msaRequest = getMsaAccessRequest();
        msaRequest.setURL(url);
        msaRequest.setBodyObject(request);
        // Certificate verification follows the global OTTVSP setting, not a per-request choice.
        msaRequest.setVerifyCert(OTTVSP.isVerity());
        
        // The holder is typed by class so the reply body can be turned into a
        // SearchHotKeyResponse.
        MsaAccessResponse<SearchHotKeyResponse> msaResponse = getMsaAccessResponse(SearchHotKeyResponse.class);
        MsaAccessAsyncTask.Callback<SearchHotKeyRequest, SearchHotKeyResponse> asyncCallback = new MsaAccessAsyncTask.Callback<SearchHotKeyRequest, SearchHotKeyResponse>() {
        	public void onComplete(String taskId,
        			MsaAccessRequest<SearchHotKeyRequest> accessRequest,
        			MsaAccessResponse<SearchHotKeyResponse> response) {
	        	
	            DebugLog.debug(TAG, "onComplete()");

				// The SQM report comes before any error check, so it fires for failed calls as
				// well as successful ones.
				callback.onSQMReport(accessRequest, response);
				
				// Releases the task through the base class before the outcome is dispatched,
				// pairing with registerTask below.
				cancelTask(taskId);
				
	            // A non-null result means the exchange failed; then only onException is called and
	            // the body is never read.
	            Exception ba = checkException(taskId, accessRequest, response);
	            if (ba != null) {
	            	callback.onException(EXCEPTION_ID, ba, request, taskId);
	            	return;
	            }

	            SearchHotKeyResponse res = response.getBodyObject();
	            
				// Success is decided by the server's return code in the body, not by the transport
				// result.
				if (res.returnCodeIsSuccess()) {
	            	callback.onSearchHotKeySuccess(res, request, taskId);
	            	
				} else {
					// The interface name comes from the URL actually sent and, with the return
					// code, selects the ErrorMessage from the VSP error table.
					String intId = URLFormat.interfaceName(accessRequest.getURL());
					ErrorMessage err = ErrorCode.findError("VSP",
							intId, res.getReturnCode());
					callback.onSearchHotKeyFail(err, res, request, taskId);
				}
        	}
        };
        
        MsaAccessAsyncTask<SearchHotKeyRequest, SearchHotKeyResponse> asyncTask = 
        	new MsaAccessAsyncTask<SearchHotKeyRequest, SearchHotKeyResponse>();
        
        // sendRequest returns the task ID at once; onComplete later receives the same ID.
        String taskId = asyncTask.sendRequest(msaRequest, msaResponse, asyncCallback);

        // Registering lets the base class track the pending task until cancelTask runs in
        // onComplete.
        registerTask(taskId);
        
        return taskId;
    }
    
    /**
     * <功能简述> 执行搜索热门关键字
     * 
     * @param request
     *            SearchHotKeyRequest
     * @return String 任务ID
     */
    public String searchHotKey(final SearchHotKeyRequest request) {
    	// 添加分级ID
        request.setRatingID(SessionService.getInstance().getSession().getMaxRatingId());
    	
        // The caller's own request object has already been changed with the rating ID; if the
        // session service returns no session, this method throws before anything is sent.
        return doSearchHotKey(getURL(PATH), request);
    }
}
