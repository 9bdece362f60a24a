package com.huawei.ott.model.ads.request;

import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 * Report Ad Request
 * 
 */
public class AdsReportRequest extends BaseRequest
{
}
