package com.huawei.ott.model.vsp.response;

/**
 * ReportChannelActionResponse
 */
public class ReportChannelActionResponse extends ResultResponse {
}
