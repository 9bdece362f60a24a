/*
 * Requests topic data from a VSP interface whose path the caller chooses and reports the outcome
 * through a Callback held from construction. getTopics resolves the caller's path with getURL and
 * passes it to doGetTopics. doGetTopics builds an MsaAccessRequest with that URL, the request body
 * and the global certificate flag, then sends it on an MsaAccessAsyncTask. On completion the
 * callback reports SQM data and then dispatches to onException, onGetTopicsSuccess or
 * onGetTopicsFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.GetTopicsRequest;
import com.huawei.ott.model.vsp.response.GetTopicsResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class GetTopicsControl extends BaseControl {

	/**
	 * Tag.
	 */
	private static final String TAG = GetTopicsControl.class.getSimpleName();

    /**
     * InterfaceID
     */
    public static final String EXCEPTION_ID = GetTopicsControl.class.getName();
    
    /**
     * Callback.
     */
    private Callback callback;

    /**
     * Callback.
     */
    public interface Callback extends BaseCallback {
        /**
         * Receives the parsed response, the request as passed to getTopics and the task ID when
         * the return code counts as success.
         */
        void  onGetTopicsSuccess(GetTopicsResponse response, GetTopicsRequest request, String taskID);
        /**
         * Receives an ErrorMessage built from the return code, plus the response, when the server
         * answers with a non-success code.
         */
        void  onGetTopicsFail(ErrorMessage errorMessage, GetTopicsResponse response, GetTopicsRequest request, String taskID);
    }
    
    /**
     * Constructor.
     * @param callback callback
     */
    public GetTopicsControl(Callback callback) {
        super();
        this.callback = callback;
    }
    
    /**
     * get topics request.
     * @param serverURL Server URL.
     * @param request topics request
     * @return task ID.
     */
    private String doGetTopics(String serverURL, final GetTopicsRequest request) {
    	// Request
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(serverURL);
        accessRequest.setBodyObject(request);
        // Certificate checking follows the global OTTVSP flag at send time.
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        
        // Response
        MsaAccessResponse accessResponse = getMsaAccessResponse(GetTopicsResponse.class);
        
        // Callback
        MsaAccessAsyncTask.Callback<GetTopicsRequest, GetTopicsResponse> asyncCallback = new MsaAccessAsyncTask.Callback<GetTopicsRequest, GetTopicsResponse>() {
            
			public void onComplete(String taskID, MsaAccessRequest<GetTopicsRequest> mReq, MsaAccessResponse<GetTopicsResponse> mRsp) {
                DebugLog.debug(TAG, "onComplete()");
                callback.onSQMReport(mReq, mRsp);                
               
                // The body is read before the exception check, but it is only used after that
                // check passes.
                GetTopicsResponse response = mRsp.getBodyObject();
                
                Exception e = checkException(taskID, mReq, mRsp);
                if (e != null) {
                	// An exception ends handling here, so no success or failure callback follows.
                	callback.onException(EXCEPTION_ID, e, request, taskID);
                    return;
                }
                
                if (response.returnCodeIsSuccess()) {
                    callback.onGetTopicsSuccess(response, request, taskID);
                }
                else {
                	// Because the path is supplied by the caller, the interface name used for the
                	// error lookup depends on that path through serverURL.
                	callback.onGetTopicsFail(ErrorCode.findError("VSP",
    						URLFormat.interfaceName(serverURL),
    						response.getReturnCode()), response, request, taskID);
                }
            }
            
        };
        
        // execute request        
        MsaAccessAsyncTask<GetTopicsRequest, GetTopicsResponse> task = new MsaAccessAsyncTask<GetTopicsRequest, GetTopicsResponse>();
        // Returns the task ID immediately; callbacks arrive later with the same ID.
        return task.sendRequest(accessRequest, accessResponse, asyncCallback);
    }
    
    /**
     * Get topics.
     * @param videostoreURL path of the topics interface
     * @param request topics request
     * @return task ID.
     */
    public String getTopics(String videostoreURL, final GetTopicsRequest request) {
    	// Unlike controls with a fixed PATH, the caller supplies the path, for example a
    	// videostore path, and getURL turns it into the full URL.
    	return doGetTopics(getURL(videostoreURL), request);
    }

}
