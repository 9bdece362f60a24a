/*
 * Sends an online heartbeat to "/VSP/V3/OnLineHeartbeat" and passes the result to the Callback
 * given in the constructor. Unlike the sibling controls, the public onLineHeartbeat method builds
 * the request and completion handler itself, with no separate do-method. It returns the
 * MsaAccessAsyncTask id at once. When the task completes, onSQMReport is called first. The outcome
 * then goes to onException if checkException reports a problem, otherwise to success or failure
 * according to the response's return code.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.OnLineHeartbeatRequest;
import com.huawei.ott.model.vsp.response.OnLineHeartbeatResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class OnLineHeartbeatControl extends BaseControl {
    
    public static final String EXCEPTION_ID = OnLineHeartbeatControl.class.getName();
    
    public static final String PATH = "/VSP/V3/OnLineHeartbeat";
    
    private final static String TAG = OnLineHeartbeatControl.class.getSimpleName();
    
    private Callback callback;

    public OnLineHeartbeatControl(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * Returns the task id immediately, and the id later identifies this heartbeat in whichever
     * callback fires. inputObject is final so the completion handler can return it.
     */
    public String onLineHeartbeat(final OnLineHeartbeatRequest inputObject) {
        MsaAccessRequest<OnLineHeartbeatRequest> request = getMsaAccessRequest();
        request.setURL(getURL(PATH));
        request.setBodyObject(inputObject);
        request.setVerifyCert(OTTVSP.isVerity());
        
        MsaAccessResponse<OnLineHeartbeatResponse> response = getMsaAccessResponse(OnLineHeartbeatResponse.class);
        MsaAccessAsyncTask.Callback<OnLineHeartbeatRequest, OnLineHeartbeatResponse> myCallback = new MsaAccessAsyncTask.Callback<OnLineHeartbeatRequest, OnLineHeartbeatResponse>() {
            
            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<OnLineHeartbeatRequest> request,
                    MsaAccessResponse<OnLineHeartbeatResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                // Placed before the exception check, so a heartbeat that fails is still reported.
                callback.onSQMReport(request, response);
                // Left unassigned on the exception path and filled only after checkException
                // returns null.
                OnLineHeartbeatResponse outputObject;
                
                Exception errorEx = checkException(taskId, request, response);
                if (errorEx != null) {
                    callback.onException(EXCEPTION_ID, errorEx, inputObject, taskId);
                    return;
                }
                
                outputObject = response.getBodyObject();
                // The failure branch builds its ErrorMessage in the "VSP" domain from the
                // response's own interface id and return code.
                if (outputObject.returnCodeIsSuccess()) {
                    callback.onOnLineHeartbeatSuccess(outputObject, inputObject, taskId);
                } else {
                    callback.onOnLineHeartbeatFail(
                            ErrorCode.findError("VSP", outputObject.getInterfaceId(), outputObject.getReturnCode()), outputObject,
                            inputObject, taskId);
                }
                
            }
        };
        
        MsaAccessAsyncTask<OnLineHeartbeatRequest, OnLineHeartbeatResponse> task = new MsaAccessAsyncTask<OnLineHeartbeatRequest, OnLineHeartbeatResponse>();
        return task.sendRequest(request, response, myCallback);
    }

    /**
     * onSQMReport and onException, which are used above, come from BaseCallback, so implementers
     * handle four methods in all.
     */
    public interface Callback extends BaseCallback {
        
        void onOnLineHeartbeatSuccess(OnLineHeartbeatResponse result, OnLineHeartbeatRequest request, String taskId);
        
        void onOnLineHeartbeatFail(ErrorMessage error, OnLineHeartbeatResponse result, OnLineHeartbeatRequest request, String taskId);
        
    }
    
}
