package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.DownloadVODRequest;
import com.huawei.ott.model.vsp.response.DownloadVODResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * Download VOD Control.
 *
 */
public class DownloadVODControl extends BaseControl {
    
    /**
     * Tag.
     */
    private static final String TAG = DownloadVODControl.class.getSimpleName();
    
    /**
     * InterfaceID
     */
    public static final String EXCEPTION_ID = DownloadVODControl.class.getName();
    
    /**
     * Path.
     */
    public static final String PATH = "/VSP/V3/DownloadVOD";
    
    /**
     * VOD Details Forms tag.
     */
    private static final String VOD_DETAIL_TAG = "VODDetailBaseActivity";
    
    /**
     * Callback.
     */
    private DownloadVODControl.Callback callback;
    
    /**
     * callback for downloading a VOD.
     */
    public interface Callback extends BaseCallback {  
        /**
         * Success Callback for DownloadVOD.
         * @param response DownloadVOD response.
         * @param request DownloadVOD request.
         * @param taskID task ID,a taskID to return
         */
        void onDownloadVODSuccess(DownloadVODResponse response, DownloadVODRequest request, String taskID);
        
        /**
         * Fail Callback for DownloadVOD.
         * @param errorMessage error message,and error message to return
         * @param response DownloadVOD response.
         * @param request DownloadVOD request.
         * @param taskID task ID,a taskID to return
         */
        void onDownloadVODFail(ErrorMessage errorMessage, DownloadVODResponse response, DownloadVODRequest request, String taskID);       
         
    }
    
    /**
     * Constructor.
     * @param callback callback
     */
    public DownloadVODControl(DownloadVODControl.Callback callback) {
        // The callback must not be null: every completion calls it, starting with onSQMReport.
        super();
        this.callback = callback;
    }
    
    /**
     * Download VOD request.
     * @param serverURL Server URL.
     * @param request Download VOD request.
     * @return task ID.
     */
    private String doDownloadVOD(String serverURL, final DownloadVODRequest request) {
        // Request
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(serverURL);
        accessRequest.setBodyObject(request);
        // Certificate checking follows the global OTTVSP setting, read when the request is built.
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        
        // Response
        MsaAccessResponse accessResponse = getMsaAccessResponse(DownloadVODResponse.class);
        
        // Callback
        MsaAccessAsyncTask.Callback<DownloadVODRequest, DownloadVODResponse> asyncCallback
                = new MsaAccessAsyncTask.Callback<DownloadVODRequest, DownloadVODResponse>() {
            public void onComplete(String taskID, MsaAccessRequest<DownloadVODRequest> mReq, MsaAccessResponse<DownloadVODResponse> mRsp) {
                DebugLog.debug(TAG, "onComplete()");
                // Reported before the exception check, so every completion, failed or not, reaches
                // onSQMReport.
                callback.onSQMReport(mReq, mRsp);                
               
                Exception e = checkException(taskID, mReq, mRsp);
                // On an exception the body is never read and neither success nor fail is called.
                if (e != null) {
                    callback.onException(EXCEPTION_ID, e, request, taskID);
                    return;
                }
                // Reached only when checkException returned null. The body is typed by the
                // DownloadVODResponse class given to getMsaAccessResponse.
                DownloadVODResponse response = mRsp.getBodyObject();
                if (response.returnCodeIsSuccess()) {
                    callback.onDownloadVODSuccess(response, request, taskID);
                }
                else {
                	// The error is looked up under "VSP" by the interface name of serverURL and
                	// the server's return code.
                	callback.onDownloadVODFail(ErrorCode.findError("VSP",
    						URLFormat.interfaceName(serverURL),
    						response.getReturnCode()), response, request, taskID);
                }
            }
            
        };
        
        // execute request        
        MsaAccessAsyncTask<DownloadVODRequest, DownloadVODResponse> task = new MsaAccessAsyncTask<DownloadVODRequest, DownloadVODResponse>();
        // Returns the task ID immediately; the result is delivered later through onComplete.
        return task.sendRequest(accessRequest, accessResponse, asyncCallback);
    }
    
    /**
     * Download VOD.
     * @param request Download VOD request.
     * @return task ID.
     */
    public String downloadVOD(final DownloadVODRequest request) {
        // Overwrites any page name the caller set. The caller's own request object is changed, and
        // the callbacks later receive that same object.
        request.setPageName(VOD_DETAIL_TAG);
        return doDownloadVOD(getURL(PATH), request);
    }
}
