package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.GetVODDetailRequest;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

/**
 * VOD Detail Control.
 *
 */
public class GetVODDetailControl extends BaseControl {
    
    /**
     * Tag.
     */
    private static final String TAG = GetVODDetailControl.class.getSimpleName();
    
    /**
     * InterfaceID
     */
    public static final String EXCEPTION_ID = GetVODDetailControl.class.getName();
    
    /**
     * Path.
     */
    public static final String PATH = "/VSP/V3/QueryVOD";
    
    /**
     * VOD Details Forms tag.
     */
    private static final String VOD_DETAIL_TAG = "VODDetailBaseActivity";
    
    /**
     * Callback.
     */
    private GetVODDetailControl.Callback callback;
    
    /**
     * callback for VOD detail page.
     */
    public interface Callback extends BaseCallback {  
        /**
         * Success Callback for VODDetails.
         * @param response VODDetail response.
         * @param request VODDetail request.
         * @param taskID task ID,a taskID to return
         */
        void onGetVODDetailSuccess(GetVODDetailResponse response, GetVODDetailRequest request, String taskID);
        
        /**
         * Fail Callback for VODDetails.
         * @param errorMessage error message,and error message to return
         * @param response VODDetail response.
         * @param request VODDetail request.
         * @param taskID task ID,a taskID to return
         */
        void onGetVODDetailFail(ErrorMessage errorMessage, GetVODDetailResponse response, GetVODDetailRequest request, String taskID);       
         
    }
    
    /**
     * Constructor.
     * @param callback callback
     */
    public GetVODDetailControl(GetVODDetailControl.Callback callback) {
        super();
        // Must not be null: every completion calls it, starting with onSQMReport.
        this.callback = callback;
    }
    
    /**
     * VOD Details request.
     */
    private String doGetVODDetail(String serverURL, final GetVODDetailRequest request) {
        // Request
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(serverURL);
        accessRequest.setBodyObject(request);
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        
        // Response
        MsaAccessResponse accessResponse = getMsaAccessResponse(GetVODDetailResponse.class);
        
        // Callback
        MsaAccessAsyncTask.Callback<GetVODDetailRequest, GetVODDetailResponse> asyncCallback
                = new MsaAccessAsyncTask.Callback<GetVODDetailRequest, GetVODDetailResponse>() {

			public void onComplete(String taskID, MsaAccessRequest<GetVODDetailRequest> mReq, MsaAccessResponse<GetVODDetailResponse> mRsp) {
            	DebugLog.debug(TAG, "onComplete()");
				// Reported before the task is cancelled and before the exception check, so every
				// completion is reported.
				callback.onSQMReport(mReq, mRsp);
				//当得到消息后，就取消掉这个请求任务
            	cancelTask(taskID);
            	
                // The task is already cancelled here, so the exception path also releases it.
                Exception e = checkException(taskID, mReq, mRsp);
                if (e != null) {
                    callback.onException(EXCEPTION_ID, e, request, taskID);
                    return;
                }

				// Read only after checkException returned null. The cast matches the class given
				// to getMsaAccessResponse.
				GetVODDetailResponse response = mRsp.getBodyObject();
				if (response.returnCodeIsSuccess()) {
					callback.onGetVODDetailSuccess(response, request, taskID);
				} else {
					// The interface name comes from the URL stored on mReq, not from serverURL.
					callback.onGetVODDetailFail(ErrorCode.findError("VSP", URLFormat.interfaceName(mReq.getURL()), response.getReturnCode()), response, request, taskID);
				}
            }
        };
        
		// execute request
		MsaAccessAsyncTask<GetVODDetailRequest, GetVODDetailResponse> task = new MsaAccessAsyncTask<GetVODDetailRequest, GetVODDetailResponse>();
		String taskId = task.sendRequest(accessRequest, accessResponse, asyncCallback);
		// Registers the task ID that onComplete later passes to cancelTask.
		registerTask(taskId);
		return taskId;
    }
    
    /**
     * VOD Details.
     * @param request VOD Details request.
     * @return task ID.
     */
    public String getVODDetail(final GetVODDetailRequest request) {
        // Overwrites any page name the caller set, on the caller's own request object, which the
        // callbacks receive back.
        request.setPageName(VOD_DETAIL_TAG);
        return doGetVODDetail(getURL(PATH), request);
    }
}
