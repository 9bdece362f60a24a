package com.huawei.ott.model.vsp.response;

/**
 * ReportPVRResponse
 */
public class ReportPVRResponse extends ResultResponse {
}
