/*
 * Sends a replace-device call to "/VSP/V3/ReplaceDevice" asynchronously and routes the outcome to
 * a caller-supplied Callback. replaceDevice resolves the full URL through getURL and hands it to
 * doReplaceDevice. doReplaceDevice fills in an MsaAccessRequest, pairs it with a response holder
 * typed to ReplaceDeviceResponse and starts an MsaAccessAsyncTask. When the task completes, its
 * inner callback reports to onSQMReport and then sends the result to exactly one of onException,
 * onReplaceDeviceSuccess or onReplaceDeviceFail. The callback field is set once in the constructor
 * and is shared by every request this instance sends.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.ReplaceDeviceRequest;
import com.huawei.ott.model.vsp.response.ReplaceDeviceResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class ReplaceDeviceControl extends BaseControl
{
    
    public static final String PATH = "/VSP/V3/ReplaceDevice";
    
    /**
     * Fully qualified class name, passed as the first argument to onException so a receiver can
     * tell which control raised the exception.
     */
    public static final String EXCEPTION_ID = ReplaceDeviceControl.class.getName();
    
    private static final String TAG = ReplaceDeviceControl.class.getSimpleName();
    
    private Callback callback;
    
    public ReplaceDeviceControl(Callback callback)
    {
        super();
        this.callback = callback;
    }
    
    /**
     * Builds the request and returns at once with the id that sendRequest gives back, while the
     * result arrives later through onComplete. request is final because the anonymous callback
     * captures it to hand back to the caller's callbacks.
     */
    private String doReplaceDevice(String url, final ReplaceDeviceRequest request)
    {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(ReplaceDeviceResponse.class);
        
        MsaAccessAsyncTask.Callback<ReplaceDeviceRequest, ReplaceDeviceResponse> asyncCallback =
            new MsaAccessAsyncTask.Callback<ReplaceDeviceRequest, ReplaceDeviceResponse>()
            {
                public void onComplete(String requestId, MsaAccessRequest<ReplaceDeviceRequest> accessRequest,
                    MsaAccessResponse<ReplaceDeviceResponse> response)
                {
                    DebugLog.debug(TAG, "onComplete()");
                    // Runs before the exception check, so every completed request is reported
                    // here, failed ones included.
                    callback.onSQMReport(accessRequest, response);
                    ReplaceDeviceResponse replaceDeviceResponse = response.getBodyObject();
                    Exception ex = checkException(requestId, accessRequest, response);
                    if (ex != null)
                    {
                        DebugLog.debug(TAG, "exception()");
                        callback.onException(EXCEPTION_ID, ex, request, requestId);
                        // Returning here keeps the success and failure paths from touching a
                        // response that checkException has rejected.
                        return;
                    }
                    // Reached only once no exception was found; it records the URL the request
                    // went to on the response passed to the success or failure callback.
                    replaceDeviceResponse.setRequestURL(accessRequest.getURL());
                    if (replaceDeviceResponse.returnCodeIsSuccess())
                    {
                        DebugLog.debug(TAG, "returnCodeIsSuccess()");
                        callback.onReplaceDeviceSuccess(replaceDeviceResponse, request, requestId);
                    }
                    else
                    {
                        DebugLog.debug(TAG, "Fail()");
                        // The error text is looked up under "VSP" using the interface id and
                        // return code that the server put in the response body.
                        ErrorMessage em =
                            ErrorCode.findError("VSP", replaceDeviceResponse.getInterfaceId(),
                                replaceDeviceResponse.getReturnCode());
                        callback.onReplaceDeviceFail(em, replaceDeviceResponse, request, requestId);
                    }
                }
            };
        
        MsaAccessAsyncTask<ReplaceDeviceRequest, ReplaceDeviceResponse> msaAccessAsyncTask =
            new MsaAccessAsyncTask<ReplaceDeviceRequest, ReplaceDeviceResponse>();
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }
    
    public String replaceDevice(ReplaceDeviceRequest request)
    {
        String url = getURL(PATH);
        return doReplaceDevice(url, request);
    }
    
    public interface Callback extends BaseCallback
    {
        void onReplaceDeviceSuccess(ReplaceDeviceResponse result, ReplaceDeviceRequest request, String requestId);
        
        void onReplaceDeviceFail(ErrorMessage em, ReplaceDeviceResponse result, ReplaceDeviceRequest request,
            String requestId);
    }
}
