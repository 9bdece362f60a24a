/*
 * Sends a download request for an NPVR recording to the VSP interface at PATH and reports the
 * outcome through a caller-supplied Callback. downloadNPVR resolves PATH with getURL and hands off
 * to doDownloadNPVR. doDownloadNPVR fills an MsaAccessRequest with the URL, the request as body
 * and the certificate-check flag, then starts an MsaAccessAsyncTask. When the task finishes,
 * onComplete reports SQM data first and then calls one of onException, onDownloadNPVRSuccess or
 * onDownloadNPVRFail. The callback set in the constructor is shared by every request this instance
 * sends.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.DownloadNPVRRequest;
import com.huawei.ott.model.vsp.response.DownloadNPVRResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class DownloadNPVRControl extends BaseControl {

	/**
	 * Tag.
	 */
	private static final String TAG = DownloadNPVRControl.class.getSimpleName();
	
    /**
     * InterfaceID
     */
    public static final String EXCEPTION_ID = DownloadNPVRControl.class.getName();
    
    /**
     * Path.
     */
    public static final String PATH = "/VSP/V3/DownloadNPVR";    
    
    /**
     * Callback.
     */
    private Callback callback;

    /**
     * Callback for downloading an NPVR program.
     */
    public interface Callback extends BaseCallback {  
    	/**
    	 * Called with the parsed response, the caller's own request object and the task ID when
    	 * the server's return code counts as success.
    	 */
    	public void onDownloadNPVRSuccess(DownloadNPVRResponse response, DownloadNPVRRequest request, String taskID);
        /**
         * Called when the call completed without an exception but the return code is not a
         * success; errorMessage is looked up from that return code.
         */
        public void onDownloadNPVRFail(ErrorMessage errorMessage, DownloadNPVRResponse response, DownloadNPVRRequest request, String taskID);       
         
    }
    
    /**
     * Constructor.
     * @param callback callback
     */
    public DownloadNPVRControl(Callback callback) {
        super();
        // Stored once and used by every completion, so it must not be null when a response
        // arrives.
        this.callback = callback;
    }
    
    /**
     * Download NPVR program.
     * @param serverURL Server URL.
     * @param request DownloadNPVRRequest
     * @return task ID.
     */
    private String doDownloadNPVR(String serverURL, final DownloadNPVRRequest request) {
        // Request
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(serverURL);
        accessRequest.setBodyObject(request);
        // Certificate verification follows the global OTTVSP setting as read when the request is
        // built.
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        
        // Response
        MsaAccessResponse accessResponse = getMsaAccessResponse(DownloadNPVRResponse.class);
        
        // Callback
        MsaAccessAsyncTask.Callback<DownloadNPVRRequest, DownloadNPVRResponse> asyncCallback
                = new MsaAccessAsyncTask.Callback<DownloadNPVRRequest, DownloadNPVRResponse>() {
            public void onComplete(String taskID, MsaAccessRequest<DownloadNPVRRequest> mReq, MsaAccessResponse<DownloadNPVRResponse> mRsp) {
                DebugLog.debug(TAG, "onComplete()");
                // SQM reporting runs before the exception check, so it also happens for failed
                // completions.
                callback.onSQMReport(mReq, mRsp);                
                
                //主要处理回调参数
                Exception e = checkException(taskID, mReq, mRsp);
                if (e != null) {
                	// The captured request, not mReq, is handed back so the caller gets the object
                	// it passed in; the return keeps the success and failure callbacks from also
                	// firing.
                	callback.onException(EXCEPTION_ID, e, request, taskID);
                    return;
                }

                DownloadNPVRResponse response = mRsp.getBodyObject();
                if (response.returnCodeIsSuccess()) {
                    callback.onDownloadNPVRSuccess(response, request, taskID);
                }
                else {
                	// The error is resolved from the key "VSP", the interface name taken from
                	// serverURL and the server's return code.
                	callback.onDownloadNPVRFail(ErrorCode.findError("VSP",
    						URLFormat.interfaceName(serverURL),
    						response.getReturnCode()), response, request, taskID);
                }
            }
            
        };
        
        // execute request        
        MsaAccessAsyncTask<DownloadNPVRRequest, DownloadNPVRResponse> task = new MsaAccessAsyncTask<DownloadNPVRRequest, DownloadNPVRResponse>();
        // Returns the task ID at once; the result arrives later through onComplete with the same
        // ID.
        return task.sendRequest(accessRequest, accessResponse, asyncCallback);
    }
    
    /**
     * Download NPVR program.
     * @param request DownloadNPVRRequest
     * @return task ID.
     */
    public String downloadNPVR(final DownloadNPVRRequest request) {
    	return doDownloadNPVR(getURL(PATH), request);
    }

}
