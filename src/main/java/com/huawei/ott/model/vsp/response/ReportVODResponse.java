package com.huawei.ott.model.vsp.response;

/**
 * ReportVODResponse
 */
public class ReportVODResponse extends ResultResponse {
}
