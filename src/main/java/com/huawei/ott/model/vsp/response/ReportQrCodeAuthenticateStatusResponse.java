package com.huawei.ott.model.vsp.response;

/**
 * ReportQrCodeAuthenticateStatusResponse
 */
public class ReportQrCodeAuthenticateStatusResponse extends ResultResponse {
}
