/*
 * Asks the VSP GetContentConfig interface for content configuration and passes the result to a
 * Callback given at construction. getContentConfig builds the URL from PATH with getURL and
 * delegates to doGetContentConfig. doGetContentConfig packs the URL, the request body and the
 * certificate flag into an MsaAccessRequest and sends it on a new MsaAccessAsyncTask. On
 * completion the anonymous callback reports SQM data, then turns the result into exactly one of an
 * exception, a success or a failure notification. All requests from one instance report to the
 * same callback object.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.GetContentConfigRequest;
import com.huawei.ott.model.vsp.response.GetContentConfigResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * Get content config Control 
 *
 */
public class GetContentConfigControl extends BaseControl {

	/**
	 * Tag.
	 */
	private static final String TAG = GetContentConfigControl.class.getSimpleName();
	
    /**
     * InterfaceID
     */
    public static final String EXCEPTION_ID = GetContentConfigControl.class.getName();
    
    /**
     * Path.
     */
    public static final String PATH = "/VSP/V3/GetContentConfig";    
    
    /**
     * Callback.
     */
    private Callback callback;

    /**
     * Callback.
     */
    public interface Callback extends BaseCallback {  
        /**
         * Receives the parsed response together with the original request and the task ID when
         * returnCodeIsSuccess is true.
         */
        public void onGetContentConfigSuccess(GetContentConfigResponse response, GetContentConfigRequest request, String taskID);
        /**
         * Receives an ErrorMessage looked up from the return code, along with the response that
         * carried it, when the server rejects the call.
         */
        public void onGetContentConfigFail(ErrorMessage errorMessage, GetContentConfigResponse response, GetContentConfigRequest request, String taskID);       
         
    }
    
    /**
     * Constructor.
     * @param callback callback
     */
    public GetContentConfigControl(Callback callback) {
        super();
        this.callback = callback;
    }
    
    /**get content config request.
     * @param serverURL Server URL.
     * @param request content config request
     * @return task ID.
     */
    private String doGetContentConfig(String serverURL, final GetContentConfigRequest request) {
		// Request
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(serverURL);
        accessRequest.setBodyObject(request);
        // The certificate check is taken from the global OTTVSP flag, not from the request.
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        
        // Response
        MsaAccessResponse accessResponse = getMsaAccessResponse(GetContentConfigResponse.class);
        
        // Callback
        MsaAccessAsyncTask.Callback<GetContentConfigRequest, GetContentConfigResponse> asyncCallback
                = new MsaAccessAsyncTask.Callback<GetContentConfigRequest, GetContentConfigResponse>() {
            
			public void onComplete(String taskID, MsaAccessRequest<GetContentConfigRequest> mReq, MsaAccessResponse<GetContentConfigResponse> mRsp) {
                DebugLog.debug(TAG, "onComplete()");
                // Runs for every completion, including ones that end in onException, because it
                // comes before checkException.
                callback.onSQMReport(mReq, mRsp);                
               
                //主要处理回调参数
                Exception e = checkException(taskID, mReq, mRsp);
                if (e != null) {
                	// Any exception found for this task goes to onException tagged with this
                	// class's name; the return means no success or fail callback follows.
                	callback.onException(EXCEPTION_ID, e, request, taskID);
                    return;
                }

                // Only reached when checkException found nothing, so the body is read after the
                // transport result has been accepted.
                GetContentConfigResponse response = mRsp.getBodyObject();
                if (response.returnCodeIsSuccess()) {
                    callback.onGetContentConfigSuccess(response, request, taskID);
                }
                else {
                	// The lookup key is the platform "VSP", the interface name derived from
                	// serverURL, and the return code from the response body.
                	callback.onGetContentConfigFail(ErrorCode.findError("VSP",
    						URLFormat.interfaceName(serverURL),
    						response.getReturnCode()), response, request, taskID);
                }
            }
            
        };
        
        // execute request        
        MsaAccessAsyncTask<GetContentConfigRequest, GetContentConfigResponse> task = new MsaAccessAsyncTask<GetContentConfigRequest, GetContentConfigResponse>();
        // The task ID returned here is the same one later passed to the callbacks, so a caller can
        // match responses to the calls it made.
        return task.sendRequest(accessRequest, accessResponse, asyncCallback);
    }
    
    /**
     * Get content config.
     * @param request content config request
     * @return task ID.
     */
    public String getContentConfig(final GetContentConfigRequest request) {
    	// The path is fixed to PATH; callers only supply the request body.
    	return doGetContentConfig(getURL(PATH), request);
    }

}
