/*
 * Reports a channel action to "/VSP/V3/ReportChannelAction" asynchronously and relays the outcome
 * to a caller-supplied Callback. reportChannel stamps a fixed page name on the request, resolves
 * the URL and passes both to doReportChannel. doReportChannel prepares an MsaAccessRequest, a
 * response holder typed to ReportChannelActionResponse and an MsaAccessAsyncTask. On completion
 * the inner callback checks for an exception first, and otherwise chooses between the success and
 * failure callbacks by the response's return code. One Callback, set in the constructor, receives
 * the results of every request sent through this instance.
 */
package com.huawei.ott.model.vsp.control;

import com.huawei.ott.model.vsp.request.ReportChannelActionRequest;
import com.huawei.ott.model.vsp.response.ReportChannelActionResponse;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

public class ReportChannelActionControl extends BaseControl
{
    
    public static final String PATH = "/VSP/V3/ReportChannelAction";
    
    public static final String EXCEPTION_ID = ReportChannelActionControl.class.getName();
    
    private static final String TAG = ReportChannelActionControl.class.getSimpleName();
    
    /**
     * Page name that reportChannel writes into every outgoing request.
     */
    private static final String CHANNEL_DETAIL_TAG = "ChannelDetailActivity";
    
    private Callback callback;
    
    public ReportChannelActionControl(Callback callback)
    {
        super();
        this.callback = callback;
    }
    
    /**
     * Returns right after sendRequest starts the task. request is final so the anonymous callback
     * can pass it back with the result.
     */
    private String doReportChannel(String url, final ReportChannelActionRequest request)
    {
        MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
        msaAccessRequest.setURL(url);
        msaAccessRequest.setBodyObject(request);
        msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
        MsaAccessResponse msaAccessResponse = getMsaAccessResponse(ReportChannelActionResponse.class);
        
        MsaAccessAsyncTask.Callback<ReportChannelActionRequest, ReportChannelActionResponse> asyncCallback =
            new MsaAccessAsyncTask.Callback<ReportChannelActionRequest, ReportChannelActionResponse>()
            {
                public void onComplete(String requestId, MsaAccessRequest<ReportChannelActionRequest> accessRequest,
                    MsaAccessResponse<ReportChannelActionResponse> response)
                {
                    DebugLog.debug(TAG, "onComplete()");
                    ReportChannelActionResponse reportChannelResult = response.getBodyObject();
                    Exception ex = checkException(requestId, accessRequest, response);
                    if (ex != null)
                    {
                        callback.onException(EXCEPTION_ID, ex, request, requestId);
                        // When there is an exception, neither the success nor the failure callback
                        // runs for this request.
                        return;
                    }
                    if (reportChannelResult.returnCodeIsSuccess())
                    {
                        callback.onReportChannelSuccess(reportChannelResult, request, requestId);
                    }
                    else
                    {
                        // The error lookup key is "VSP" plus the interface id and return code
                        // taken from the response body.
                        ErrorMessage em =
                            ErrorCode.findError("VSP", reportChannelResult.getInterfaceId(),
                                reportChannelResult.getReturnCode());
                        callback.onReportChannelFail(em, reportChannelResult, request, requestId);
                    }
                }
            };
        
        MsaAccessAsyncTask<ReportChannelActionRequest, ReportChannelActionResponse> msaAccessAsyncTask =
            new MsaAccessAsyncTask<ReportChannelActionRequest, ReportChannelActionResponse>();
        return msaAccessAsyncTask.sendRequest(msaAccessRequest, msaAccessResponse, asyncCallback);
    }
    
    public String reportChannel(ReportChannelActionRequest request)
    {
        // Overwrites whatever page name the caller set. Because this changes the caller's own
        // request object, the new value stays visible to the caller after the method returns.
        request.setPageName(CHANNEL_DETAIL_TAG);
        String url = getURL(PATH);
        return doReportChannel(url, request);
    }
    
    public interface Callback extends BaseCallback
    {
        void onReportChannelSuccess(ReportChannelActionResponse result, ReportChannelActionRequest request,
            String requestId);
        
        void onReportChannelFail(ErrorMessage em, ReportChannelActionResponse result,
            ReportChannelActionRequest request, String requestId);
    }
}
