/*
 * Reports a VOD action to "/VSP/V3/ReportVOD" asynchronously and relays the outcome to a
 * caller-supplied Callback. reportVOD stamps a fixed page name on the request, resolves the URL
 * and passes both to doReportVOD. doReportVOD prepares an MsaAccessRequest, a response holder
 * typed to ReportVODResponse and an MsaAccessAsyncTask. When the task completes, onSQMReport is
 * told first, and then exactly one of onException, onReportVODSuccess or onReportVODFail runs.
 * Every request sent through this instance reports to the one Callback set in the constructor.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.ReportVODRequest;
import com.huawei.ott.model.vsp.response.ReportVODResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class ReportVODControl extends BaseControl
{
    
    public static final String PATH = "/VSP/V3/ReportVOD";
    
    public static final String EXCEPTION_ID = ReportVODControl.class.getName();
    
    private static final String TAG = ReportVODControl.class.getSimpleName();
    
    /**
     * Page name that reportVOD writes into each outgoing request.
     */
    private static final String VOD_DETAIL_TAG = "VODDetailBaseActivity";
    
    private Callback callback;
    
    public ReportVODControl(Callback callback)
    {
        super();
        this.callback = callback;
    }
    
    /**
     * Starts the request and returns the id from sendRequest without waiting. request is final so
     * the anonymous callback can return it with the result.
     */
    private String doReportVOD(String url, final ReportVODRequest request)
    {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(ReportVODResponse.class);
        
        MsaAccessAsyncTask.Callback<ReportVODRequest, ReportVODResponse> asyncCallback =
            new MsaAccessAsyncTask.Callback<ReportVODRequest, ReportVODResponse>()
            {
                public void onComplete(String requestId, MsaAccessRequest<ReportVODRequest> accessRequest,
                    MsaAccessResponse<ReportVODResponse> response)
                {
                    DebugLog.debug(TAG, "onComplete()");
                    // Happens before checkException, so completions that end in an exception are
                    // reported too.
                    callback.onSQMReport(accessRequest, response);
                    ReportVODResponse reportVODResult = response.getBodyObject();
                    Exception ex = checkException(requestId, accessRequest, response);
                    if (ex != null)
                    {
                        callback.onException(EXCEPTION_ID, ex, request, requestId);
                        return;
                    }
                    if (reportVODResult.returnCodeIsSuccess())
                    {
                        callback.onReportVODSuccess(reportVODResult, request, requestId);
                    }
                    else
                    {
                        // The error lookup under "VSP" uses the interface id and return code from
                        // the response body.
                        ErrorMessage em =
                            ErrorCode.findError("VSP", reportVODResult.getInterfaceId(),
                                reportVODResult.getReturnCode());
                        callback.onReportVODFail(em, reportVODResult, request, requestId);
                    }
                }
            };
        
        MsaAccessAsyncTask<ReportVODRequest, ReportVODResponse> msaAccessAsyncTask =
            new MsaAccessAsyncTask<ReportVODRequest, ReportVODResponse>();
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }
    
    public String reportVOD(ReportVODRequest request)
    {
        // Replaces any page name the caller set, on the caller's own request object.
        request.setPageName(VOD_DETAIL_TAG);
        String url = getURL(PATH);
        return doReportVOD(url, request);
    }
    
    public interface Callback extends BaseCallback
    {
        void onReportVODSuccess(ReportVODResponse result, ReportVODRequest request, String requestId);
        
        void onReportVODFail(ErrorMessage em, ReportVODResponse result, ReportVODRequest request, String requestId);
    }
}
