/*
 * Reports a QR code authentication status to "/VSP/V3/ReportQrCodeAuthenticateStatus"
 * asynchronously and relays the result to a caller-supplied Callback.
 * reportQrCodeAuthenticateStatus resolves the URL and hands it, with the request, to
 * doReportQrCodeAuthenticateStatus. That method fills in an MsaAccessRequest, prepares a response
 * holder typed to ReportQrCodeAuthenticateStatusResponse and starts an MsaAccessAsyncTask. On
 * completion the inner callback reports to onSQMReport and then checks for an exception. Only
 * after that does it read the body and pick the success or failure callback by its return code.
 * The single Callback from the constructor receives results for every request this instance sends.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.ReportQrCodeAuthenticateStatusRequest;
import com.huawei.ott.model.vsp.response.ReportQrCodeAuthenticateStatusResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class ReportQrCodeAuthenticateStatusControl extends BaseControl
{
    
    public static final String PATH = "/VSP/V3/ReportQrCodeAuthenticateStatus";
    
    public static final String EXCEPTION_ID = ReportQrCodeAuthenticateStatusControl.class.getName();
    
    private static final String TAG = ReportQrCodeAuthenticateStatusControl.class.getSimpleName();
    
    private Callback callback;
    
    public ReportQrCodeAuthenticateStatusControl(Callback callback)
    {
        super();
        this.callback = callback;
    }
    
    /**
     * Both parameters are final because the anonymous callback captures them. request is handed
     * back to the result callbacks, and url is used to name the interface when an error is looked
     * up.
     */
    private String doReportQrCodeAuthenticateStatus(final String url, final ReportQrCodeAuthenticateStatusRequest request)
    {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(ReportQrCodeAuthenticateStatusResponse.class);
        
        MsaAccessAsyncTask.Callback<ReportQrCodeAuthenticateStatusRequest, ReportQrCodeAuthenticateStatusResponse> asyncCallback =
            new MsaAccessAsyncTask.Callback<ReportQrCodeAuthenticateStatusRequest, ReportQrCodeAuthenticateStatusResponse>()
            {
                public void onComplete(String requestId, MsaAccessRequest<ReportQrCodeAuthenticateStatusRequest> accessRequest,
                    MsaAccessResponse<ReportQrCodeAuthenticateStatusResponse> response)
                {
                    DebugLog.debug(TAG, "onComplete()");
                    // Runs ahead of the exception check, so every completion is reported,
                    // including ones that end in onException.
                    callback.onSQMReport(accessRequest, response);
                    Exception ex = checkException(requestId, accessRequest, response);
                    if (ex != null)
                    {
                        callback.onException(EXCEPTION_ID, ex, request, requestId);
                        return;
                    }
                    // The body is read only after checkException has found no exception.
                    ReportQrCodeAuthenticateStatusResponse responseObject = response.getBodyObject();
                    if (responseObject.returnCodeIsSuccess())
                    {
                        callback.onReportQrCodeAuthenticateStatusSuccess(responseObject,
                            request,
                            requestId);
                        // Returning here keeps the error lookup below from running on success.
                        return;
                    }
                    // The interface name comes from the URL this control sent to, through
                    // URLFormat.interfaceName, not from the response body. It is paired with the
                    // body's return code under "VSP".
                    ErrorMessage em =
                        ErrorCode.findError("VSP",
                            URLFormat.interfaceName(url),
                            responseObject.getReturnCode());
                    callback.onReportQrCodeAuthenticateStatusFail(em, responseObject, request, requestId);
                }
            };
        
        MsaAccessAsyncTask<ReportQrCodeAuthenticateStatusRequest, ReportQrCodeAuthenticateStatusResponse> msaAccessAsyncTask =
            new MsaAccessAsyncTask<ReportQrCodeAuthenticateStatusRequest, ReportQrCodeAuthenticateStatusResponse>();
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }
    
    public String reportQrCodeAuthenticateStatus(ReportQrCodeAuthenticateStatusRequest request)
    {
        return doReportQrCodeAuthenticateStatus(getURL(PATH), request);
    }
    
    public interface Callback extends BaseCallback
    {
        void onReportQrCodeAuthenticateStatusSuccess(ReportQrCodeAuthenticateStatusResponse result,
            ReportQrCodeAuthenticateStatusRequest request, String requestId);
        
        void onReportQrCodeAuthenticateStatusFail(ErrorMessage error, ReportQrCodeAuthenticateStatusResponse result,
            ReportQrCodeAuthenticateStatusRequest request, String requestId);
    }
}
