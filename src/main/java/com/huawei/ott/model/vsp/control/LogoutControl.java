/*
 * Sends a logout request to the "/VSP/V3/Logout" endpoint and reports the outcome through the
 * Callback given to the constructor. logout resolves the full URL. doLogout builds the request and
 * a response holder, then starts an MsaAccessAsyncTask whose task id is returned at once. When the
 * call finishes, onComplete first passes the raw request and response to onSQMReport. It then
 * routes the result to exactly one of onException, onLogoutSuccess or onLogoutFail.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.LogoutRequest;
import com.huawei.ott.model.vsp.response.LogoutResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class LogoutControl extends BaseControl {
    
    /**
     * Passed to onException so the receiver can tell which control raised the failure. It holds
     * this class's fully qualified name.
     */
    public static final String EXCEPTION_ID = LogoutControl.class.getName();
    
    public static final String PATH = "/VSP/V3/Logout";
    
    private final static String TAG = LogoutControl.class.getSimpleName();
    
    private Callback callback;
    
    public LogoutControl(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * Returns the task id from sendRequest, and the result arrives later through the callback.
     * inputObject is final so the anonymous callback can hand the same request object back to the
     * caller.
     */
    private String doLogout(String URI, final LogoutRequest inputObject) {
        
        MsaAccessRequest<LogoutRequest> request = getMsaAccessRequest();
        request.setURL(URI);
        request.setBodyObject(inputObject);
        request.setVerifyCert(OTTVSP.isVerity());
        
        MsaAccessResponse<LogoutResponse> response = getMsaAccessResponse(LogoutResponse.class);
        MsaAccessAsyncTask.Callback<LogoutRequest, LogoutResponse> myCallback = new MsaAccessAsyncTask.Callback<LogoutRequest, LogoutResponse>() {
            
            @Override
            public void onComplete(String taskId,
                    MsaAccessRequest<LogoutRequest> request,
                    MsaAccessResponse<LogoutResponse> response) {
                DebugLog.debug(TAG, "onComplete()");
                
                // Runs before the exception check, so a report is made for failed calls as well as
                // successful ones.
                callback.onSQMReport(request, response);
                
                
                // When this is non-null the response body is never read, and the caller receives
                // only onException.
                Exception errorEx = checkException(taskId, request, response);
                if (errorEx != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, errorEx, inputObject, taskId);
                    return;
                }
                
                LogoutResponse outputObject = response.getBodyObject();
                // Copies the URL that was actually requested onto the response before either
                // outcome callback sees it.
                outputObject.setRequestURL(request.getURL());
                if (outputObject.returnCodeIsSuccess()) {
                    DebugLog.debug(TAG, "returnCodeIsSuccess()");
                    callback.onLogoutSuccess(outputObject, inputObject, taskId);
                } else {
                    DebugLog.debug(TAG, "Fail()");
                    // The error is looked up in the "VSP" domain using the interface id and return
                    // code carried in the response body.
                    callback.onLogoutFail(ErrorCode.findError("VSP", outputObject.getInterfaceId(), outputObject.getReturnCode()),
                            outputObject, inputObject, taskId);
                }
                
            }
        };
        
        MsaAccessAsyncTask<LogoutRequest, LogoutResponse> task = new MsaAccessAsyncTask<LogoutRequest, LogoutResponse>();
        return task.sendRequest(request, response, myCallback);
    }
    
    public String logout(LogoutRequest inputObject) {
        String uri = getURL(PATH);
        return doLogout(uri, inputObject);
    }
    
    public interface Callback extends BaseCallback {
        
        void onLogoutSuccess(LogoutResponse result, LogoutRequest request, String taskId);
        
        void onLogoutFail(ErrorMessage error, LogoutResponse result, LogoutRequest request, String taskId);
        
    }
    
}
