/*
 * Sends an ad report body to a caller-given URL through an AdsAsyncTask, with certificate checks
 * on and keep-alive off. Both public overloads end in the same private sender, and the
 * one-argument form sends an empty AdsReportRequest.
 */
package com.huawei.ott.model.ads.control;

import com.huawei.ott.model.ads.request.AdsReportRequest;
import com.huawei.ott.model.ads.response.AdsReportResponse;
import com.huawei.ott.model.ads.task.AdsAsyncTask;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

public class AdsReportControl extends BaseControl
{
    private static final String TAG = AdsReportControl.class.getSimpleName();

    @Override
    public boolean needNotification()
    {
        return false;
    }

    private String doReportByUrl(String url, AdsReportRequest request)
    {
        // The URL is logged only after OTTAnonymize.url masks it.
        DebugLog.debug(TAG, "ReportByUrl:" + OTTAnonymize.url(url));
        MsaAccessRequest req = getMsaAccessRequest();
        req.setURL(url);
        req.setBodyObject(request);
        req.setVerifyCert(true);
        req.setKeepAlive(false);
        req.setMethod(0);

        MsaAccessResponse response = getMsaAccessResponse(AdsReportResponse.class);
        AdsAsyncTask task = new AdsAsyncTask<>();
        // No callback is passed, so the parsed AdsReportResponse is never handed back, and the
        // caller gets only the string that sendRequest returns.
        return task.sendRequest(req, response, null);
    }

    public String reportByUrl(String url, AdsReportRequest requestBody)
    {
        return doReportByUrl(url, requestBody);
    }

    public String reportByUrl(String url)
    {
        return doReportByUrl(url, new AdsReportRequest());
    }
}
