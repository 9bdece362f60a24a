/*
 * Receives the outcomes of channel, VOD and PVR report calls, and forwards only the
 * service-quality data to SqmMiddle. Each report method in ReportManager builds a fresh instance
 * and passes it to the matching control. The success, failure and exception hooks all have empty
 * bodies, so a report's result or error is neither retried nor shown to the user.
 */
package com.huawei.ott.report;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.vsp.control.ReportChannelActionControl;
import com.huawei.ott.model.vsp.control.ReportPVRControl;
import com.huawei.ott.model.vsp.control.ReportVODControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.ReportChannelActionRequest;
import com.huawei.ott.model.vsp.request.ReportPVRRequest;
import com.huawei.ott.model.vsp.request.ReportVODRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ReportChannelActionResponse;
import com.huawei.ott.model.vsp.response.ReportPVRResponse;
import com.huawei.ott.model.vsp.response.ReportVODResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sqm2.SqmMiddle;

public class ReportCallback implements ReportChannelActionControl.Callback, ReportVODControl.Callback,
        ReportPVRControl.Callback
{
    
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        // The SqmMiddle singleton is fetched with the application instance on every call, so no
        // Context field is needed here; the request and response pair is passed through unchanged.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
    
    @Override
    public void onException(String methodTag, Exception e, BaseRequest request, String correlator)
    {
        
    }
    
    @Override
    public void onReportPVRSuccess(ReportPVRResponse response, ReportPVRRequest request, String correlator)
    {
        
    }
    
    @Override
    public void onReportPVRFail(ErrorMessage errMsg, ReportPVRResponse response, ReportPVRRequest request,
            String correlator)
    {
        
    }
    
    @Override
    public void onReportVODSuccess(ReportVODResponse response, ReportVODRequest request, String correlator)
    {
        
    }
    
    @Override
    public void onReportVODFail(ErrorMessage errMsg, ReportVODResponse response, ReportVODRequest request,
            String correlator)
    {
        
    }
    
    @Override
    public void onReportChannelSuccess(ReportChannelActionResponse response, ReportChannelActionRequest request,
            String correlator)
    {
        
    }
    
    @Override
    public void onReportChannelFail(ErrorMessage errMsg, ReportChannelActionResponse response,
            ReportChannelActionRequest request, String correlator)
    {
        
    }
    
}
