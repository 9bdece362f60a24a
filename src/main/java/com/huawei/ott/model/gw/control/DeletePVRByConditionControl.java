/*
 * Asks the VSP server to delete PVR records that match a condition, without blocking, and reports
 * the result to a Callback supplied at construction. deletePVRByCondition turns PATH into a URL.
 * doDeletePVRByCondition fills an MsaAccessRequest with that URL, the request body and the
 * certificate-verification flag, then starts an MsaAccessAsyncTask. Its completion handler reports
 * SQM data and then calls exactly one of onException, onDeletePVRByConditionSuccess or
 * onDeletePVRByConditionFail.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.DeletePVRByConditionRequest;
import com.huawei.ott.model.gw.response.DeletePVRByConditionResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class DeletePVRByConditionControl extends BaseControl {
    public static final String EXCEPTION_ID = DeletePVRByConditionControl.class.getName();
    
    /**
     * A relative path only; the inherited getURL turns it into a full URL each time
     * deletePVRByCondition is called.
     */
    public static final String PATH = "/VSP/V3/DeletePVRByCondition";
    
    private static final String TAG = DeletePVRByConditionControl.class.getSimpleName(); 
    
    /**
     * Used without a null check inside the completion handler, so a null callback fails only when
     * the first response arrives, not at construction.
     */
    private Callback callback;
    
    public DeletePVRByConditionControl(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * The handler captures the request parameter, so each callback receives the same object the
     * caller passed in; the returned string comes straight from sendRequest.
     */
    private String doDeletePVRByCondition(String interfaceURL, DeletePVRByConditionRequest request) {
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(interfaceURL);
        accessRequest.setBodyObject(request);
        // The verification flag comes from OTTVSP.isVerity() on each request rather than being
        // stored in the control.
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<DeletePVRByConditionResponse> response = getMsaAccessResponse(DeletePVRByConditionResponse.class);
        
        MsaAccessAsyncTask.Callback<DeletePVRByConditionRequest, DeletePVRByConditionResponse> mCallback = 
                                                 new MsaAccessAsyncTask.Callback <DeletePVRByConditionRequest, DeletePVRByConditionResponse>() {
        			
            @Override
            public void onComplete(String transactionId, MsaAccessRequest <DeletePVRByConditionRequest> msaRequest, 
                                   MsaAccessResponse <DeletePVRByConditionResponse > response) {
                // Called first, before the exception check, so SQM data is reported for every
                // completion.
                callback.onSQMReport(msaRequest, response);
                DebugLog.debug(TAG, "onComplete()");
                // A non-null result stops the handler here: the body is never read and only
                // onException fires.
                Exception e = checkException(transactionId, msaRequest, response);
                if (e != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, e, request, transactionId);
                } else {
                    DeletePVRByConditionResponse DeletePVRByConditionResponse = response.getBodyObject();
                    // Set before the return-code check so that success and failure callbacks both
                    // get a response that carries its URL.
                    DeletePVRByConditionResponse.setRequestURL(msaRequest.getURL());
                    if (DeletePVRByConditionResponse.returnCodeIsSuccess()) {
                        DebugLog.debug(TAG, "returnCodeIsSuccess()");
                        callback.onDeletePVRByConditionSuccess(DeletePVRByConditionResponse,
                                request, transactionId);
                    } else {
                    	DebugLog.debug(TAG, "Fail()");
                        // Looks up the message by the "VSP" domain, the interface name taken from
                        // the request URL, and the return code from the server.
                        ErrorMessage errorMessage = ErrorCode.findError("VSP",
                                URLFormat.interfaceName(msaRequest.getURL()), DeletePVRByConditionResponse.getReturnCode());
                        callback.onDeletePVRByConditionFail(errorMessage, DeletePVRByConditionResponse,
                        		request, transactionId);
                    }
                }
            }
        };
        MsaAccessAsyncTask<DeletePVRByConditionRequest, DeletePVRByConditionResponse> task = 
                                  new MsaAccessAsyncTask <DeletePVRByConditionRequest, DeletePVRByConditionResponse> ();
        return task.sendRequest(accessRequest, response, mCallback);
    }
    
    public String deletePVRByCondition(DeletePVRByConditionRequest request) {
        String interfaceURL = this.getURL(PATH);
        return doDeletePVRByCondition(interfaceURL, request);
    }
    
    /**
     * Success and failure both receive the parsed response, the original request and the
     * transaction ID; exceptions go to onException from BaseCallback instead.
     */
    public interface Callback extends BaseCallback {
        public void onDeletePVRByConditionSuccess(DeletePVRByConditionResponse response,
                                                  DeletePVRByConditionRequest request, String transactionId);
        
        public void onDeletePVRByConditionFail(ErrorMessage errorMessage, DeletePVRByConditionResponse response,
                                                DeletePVRByConditionRequest request, String transactionId);
    }
    
}
