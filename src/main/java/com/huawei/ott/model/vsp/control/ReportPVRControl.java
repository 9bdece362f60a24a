/*
 * Sends a PVR report to "/VSP/V3/ReportPVR" asynchronously and relays the outcome through a
 * caller-supplied Callback. reportPVR resolves the URL with getURL and passes the request
 * unchanged to doReportPVR. doReportPVR prepares the MsaAccessRequest, a response holder typed to
 * ReportPVRResponse and an MsaAccessAsyncTask. When the task completes, onSQMReport is told first,
 * and then exactly one of onException, onReportPVRSuccess or onReportPVRFail runs. The callback
 * field, set once in the constructor, receives results for every request this instance sends.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.ReportPVRRequest;
import com.huawei.ott.model.vsp.response.ReportPVRResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class ReportPVRControl extends BaseControl
{
    
    public static final String PATH = "/VSP/V3/ReportPVR";
    
    public static final String EXCEPTION_ID = ReportPVRControl.class.getName();
    
    private static final String TAG = ReportPVRControl.class.getSimpleName();
    
    private Callback callback;
    
    public ReportPVRControl(Callback callback)
    {
        super();
        this.callback = callback;
    }
    
    /**
     * Returns the id that sendRequest gives back without waiting for the reply. The final request
     * is captured by the anonymous callback and handed back to each result callback.
     */
    private String doReportPVR(String url, final ReportPVRRequest request)
    {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(ReportPVRResponse.class);
        
        MsaAccessAsyncTask.Callback<ReportPVRRequest, ReportPVRResponse> asyncCallback =
            new MsaAccessAsyncTask.Callback<ReportPVRRequest, ReportPVRResponse>()
            {
                public void onComplete(String requestId, MsaAccessRequest<ReportPVRRequest> accessRequest,
                    MsaAccessResponse<ReportPVRResponse> response)
                {
                    DebugLog.debug(TAG, "onComplete()");
                    // Called before checkException, so this report is made for failed completions
                    // as well as successful ones.
                    callback.onSQMReport(accessRequest, response);
                    ReportPVRResponse reportPVRResponse = response.getBodyObject();
                    Exception ex = checkException(requestId, accessRequest, response);
                    if (ex != null)
                    {
                        callback.onException(EXCEPTION_ID, ex, request, requestId);
                        // Stops here so that an exception never also reaches the success or
                        // failure path.
                        return;
                    }
                    if (reportPVRResponse.returnCodeIsSuccess())
                    {
                        callback.onReportPVRSuccess(reportPVRResponse, request, requestId);
                    }
                    else
                    {
                        // The message is looked up under "VSP" by the interface id and return code
                        // carried in the response body.
                        ErrorMessage em =
                            ErrorCode.findError("VSP", reportPVRResponse.getInterfaceId(),
                                reportPVRResponse.getReturnCode());
                        callback.onReportPVRFail(em, reportPVRResponse, request, requestId);
                    }
                }
            };
        
        MsaAccessAsyncTask<ReportPVRRequest, ReportPVRResponse> msaAccessAsyncTask =
            new MsaAccessAsyncTask<ReportPVRRequest, ReportPVRResponse>();
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }
    
    public String reportPVR(ReportPVRRequest request)
    {
        String url = getURL(PATH);
        return doReportPVR(url, request);
    }
    
    public interface Callback extends BaseCallback
    {
        void onReportPVRSuccess(ReportPVRResponse result, ReportPVRRequest request, String requestId);
        
        void onReportPVRFail(ErrorMessage em, ReportPVRResponse result, ReportPVRRequest request, String requestId);
    }
}
