/*
 * Asks the VSP server to delete one PVR by ID, without blocking, and reports the result to a
 * Callback supplied at construction. deletePVRByID turns PATH into a URL. doDeletePVRByID fills an
 * MsaAccessRequest with that URL, the body and the certificate-verification flag, then starts an
 * MsaAccessAsyncTask with an anonymous handler. When the task completes, the handler reports SQM
 * data and then calls exactly one of onException, onDeletePVRByIDSuccess or onDeletePVRByIDFail.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.DeletePVRByIDRequest;
import com.huawei.ott.model.gw.response.DeletePVRByIDResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class DeletePVRByIDControl extends BaseControl {
    public static final String EXCEPTION_ID = DeletePVRByIDControl.class.getName();
    
    public static final String PATH = "/VSP/V3/DeletePVRByID";
    
    private static final String TAG = DeletePVRByIDControl.class.getSimpleName(); 
    
    /**
     * Used without a null check in the completion handler; one instance shares this callback
     * across every request it sends.
     */
    private Callback callback;
    
    public DeletePVRByIDControl(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * Returns what sendRequest returns; the result of the delete reaches the caller only through
     * the Callback methods, after the task completes.
     */
    private String doDeletePVRByID(String interfaceURL, DeletePVRByIDRequest request) {
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(interfaceURL);
        accessRequest.setBodyObject(request);
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<DeletePVRByIDResponse> response = getMsaAccessResponse(DeletePVRByIDResponse.class);
        
        MsaAccessAsyncTask.Callback<DeletePVRByIDRequest, DeletePVRByIDResponse> mCallback = 
                                                 new MsaAccessAsyncTask.Callback <DeletePVRByIDRequest, DeletePVRByIDResponse>() {
        			
            @Override
            public void onComplete(String transactionId, MsaAccessRequest <DeletePVRByIDRequest> msaRequest, 
                                   MsaAccessResponse <DeletePVRByIDResponse > response) {
                DebugLog.debug(TAG, "onComplete()");
                // Reported before the exception check, so SQM data goes out even when the call
                // fails.
                callback.onSQMReport(msaRequest, response);
                // A non-null result means the response body is not read at all; only onException
                // is called.
                Exception e = checkException(transactionId, msaRequest, response);
                if (e != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, e, request, transactionId);
                } else {
                    DeletePVRByIDResponse DeletePVRByConditionResponse = response.getBodyObject();
                    // Set before the success check so that both the success and the failure
                    // callbacks see the request URL on the response.
                    DeletePVRByConditionResponse.setRequestURL(msaRequest.getURL());
                    if (DeletePVRByConditionResponse.returnCodeIsSuccess()) {
                        DebugLog.debug(TAG, "returnCodeIsSuccess()");
                        callback.onDeletePVRByIDSuccess(DeletePVRByConditionResponse,
                                request, transactionId);
                    } else {
                    	DebugLog.debug(TAG, "Fail()");
                        // The error key combines the "VSP" domain, the interface name taken from
                        // the request URL, and the return code from the server.
                        ErrorMessage errorMessage = ErrorCode.findError("VSP",
                                URLFormat.interfaceName(msaRequest.getURL()), DeletePVRByConditionResponse.getReturnCode());
                        callback.onDeletePVRByIDFail(errorMessage, DeletePVRByConditionResponse,
                        		request, transactionId);
                    }
                }
            }
        };
        MsaAccessAsyncTask<DeletePVRByIDRequest, DeletePVRByIDResponse> task = 
                                  new MsaAccessAsyncTask <DeletePVRByIDRequest, DeletePVRByIDResponse> ();
        return task.sendRequest(accessRequest, response, mCallback);
    }
    
    /**
     * Implement the delete one PVR
     * @param request
     * @return
     */
    public String deletePVRByID(DeletePVRByIDRequest request) {
        // Resolves PATH through the inherited getURL on each call, then hands off to
        // doDeletePVRByID.
        String interfaceURL = this.getURL(PATH);
        return doDeletePVRByID(interfaceURL, request);
    }
    
    /**
     * onSQMReport and onException, also called by the handler above, come from BaseCallback; only
     * the success and failure methods are declared here.
     */
    public interface Callback extends BaseCallback {
        public void onDeletePVRByIDSuccess(DeletePVRByIDResponse response,
                                                  DeletePVRByIDRequest request, String transactionId);
        
        public void onDeletePVRByIDFail(ErrorMessage errorMessage, DeletePVRByIDResponse response,
                                                DeletePVRByIDRequest request, String transactionId);
    }
    
}
