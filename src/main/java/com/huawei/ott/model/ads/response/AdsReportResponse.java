package com.huawei.ott.model.ads.response;

import com.huawei.ott.model.vsp.response.ResultResponse;

/**
 * Report Ads Response
 * 
 */
public class AdsReportResponse extends ResultResponse
{
}
