/*
 * Asks the VSP server to cancel a PVR by playbill ID without blocking, and routes the outcome to
 * the Callback given to the constructor. cancelPVRByPlaybillId turns PATH into a URL and passes it
 * to the private sender. The sender fills an MsaAccessRequest, builds a typed response holder and
 * starts an MsaAccessAsyncTask with an anonymous completion handler. On completion the handler
 * first reports SQM data, then calls exactly one of onException, the success method or the failure
 * method. On success it also broadcasts an intent carrying the transaction ID, the request and the
 * response.
 */
package com.huawei.ott.model.gw.control;

import com.huawei.ott.model.gw.request.CancelPVRByPlaybillIdRequest;
import com.huawei.ott.model.gw.response.CancelPVRByPlaybillIdResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class CancelPVRByPlaybillIdControl extends BaseControl {
    /**
     * Passed as the first argument of onException so the receiver can tell which control raised
     * the error; it holds the fully qualified class name.
     */
    public static final String EXCEPTION_ID = CancelPVRByPlaybillIdControl.class.getName();
    
    public static final String PATH = "/VSP/V3/CancelPVRByPlaybillID";
    
    private static final String TAG = CancelPVRByPlaybillIdControl.class.getSimpleName(); 
    
    /**
     * Used without a null check in every completion handler, so it must be non-null before any
     * request is sent, and it is shared by all requests sent through one instance.
     */
    private Callback callback;
    
    public CancelPVRByPlaybillIdControl(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * Returns whatever sendRequest returns; the result of the cancellation arrives later through
     * the handler below, not through this value.
     */
    private String doCancelPVRByPlaybillId(String interfaceURL, CancelPVRByPlaybillIdRequest request) {
        MsaAccessRequest accessRequest = getMsaAccessRequest();
        accessRequest.setURL(interfaceURL);
        accessRequest.setBodyObject(request);
        accessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse<CancelPVRByPlaybillIdResponse> response = getMsaAccessResponse(CancelPVRByPlaybillIdResponse.class);
        
        MsaAccessAsyncTask.Callback<CancelPVRByPlaybillIdRequest, CancelPVRByPlaybillIdResponse> mCallback = 
                                                 new MsaAccessAsyncTask.Callback <CancelPVRByPlaybillIdRequest, CancelPVRByPlaybillIdResponse>() {
        			
            @Override
            public void onComplete(String transactionId, MsaAccessRequest <CancelPVRByPlaybillIdRequest> msaRequest, 
                                   MsaAccessResponse <CancelPVRByPlaybillIdResponse > response) {
            	DebugLog.debug(TAG, "onComplete()");
            	// Runs before the exception check, so SQM data is reported for every completion,
            	// including failed ones.
            	callback.onSQMReport(msaRequest, response);
                Exception e = checkException(transactionId, msaRequest, response);
                if (e != null) {
                    DebugLog.debug(TAG, "exception()");
                    callback.onException(EXCEPTION_ID, e, request, transactionId);
                } else {
                    CancelPVRByPlaybillIdResponse cancelPVRByPlaybillIDResponse = response.getBodyObject();
                    // Set before the return-code check so that both the success and the failure
                    // callback receive a response that carries its request URL.
                    cancelPVRByPlaybillIDResponse.setRequestURL(msaRequest.getURL());
                    if (cancelPVRByPlaybillIDResponse.returnCodeIsSuccess()) {
                        DebugLog.debug(TAG, "returnCodeIsSuccess()");
                        callback.onCancelPVRByPlaybillIDSuccess(cancelPVRByPlaybillIDResponse,
                                request, transactionId);
                        
                        DebugLog.info(TAG, "[NOTIFICATION]_SEND",
                                "intent action = com.huawei.ott.user.action.cancel.pvr.single.playbillid");
                        // Sent only on success and only after the success callback returns, so
                        // receivers of this action see successful cancellations only.
                        sendBroadcast(OTTSDK.getApplicationContext(),
                                "com.huawei.ott.user.action.cancel.pvr.single.playbillid", transactionId, request,
                                cancelPVRByPlaybillIDResponse);
                    } else {
                    	DebugLog.debug(TAG, "Fail()");
                        // Builds the error from the "VSP" domain, the interface name taken from
                        // the request URL, and the return code from the server.
                        ErrorMessage errorMessage = ErrorCode.findError("VSP",
                                URLFormat.interfaceName(msaRequest.getURL()), cancelPVRByPlaybillIDResponse.getReturnCode());
                        callback.onCancelPVRByPlaybillIDFail(errorMessage, cancelPVRByPlaybillIDResponse,
                        		request, transactionId);
                    }
                }
            }
        };
        MsaAccessAsyncTask<CancelPVRByPlaybillIdRequest, CancelPVRByPlaybillIdResponse> task = 
                                  new MsaAccessAsyncTask <CancelPVRByPlaybillIdRequest, CancelPVRByPlaybillIdResponse> ();
        return task.sendRequest(accessRequest, response, mCallback);
    }
    
    public String cancelPVRByPlaybillId(CancelPVRByPlaybillIdRequest request) {
        String interfaceURL = this.getURL(PATH);
        return doCancelPVRByPlaybillId(interfaceURL, request);
    }
    
    public interface Callback extends BaseCallback {
        /**
         * Both methods also receive the original request and the transaction ID; onSQMReport and
         * onException, called above, come from BaseCallback because this interface does not
         * declare them.
         */
        public void onCancelPVRByPlaybillIDSuccess(CancelPVRByPlaybillIdResponse response,
                CancelPVRByPlaybillIdRequest request, String transactionId);
        
        public void onCancelPVRByPlaybillIDFail(ErrorMessage errorMessage, CancelPVRByPlaybillIdResponse response,
                CancelPVRByPlaybillIdRequest request, String transactionId);
    }
    
}
