package com.huawei.ott.model.vsp.response;

/**
 * QueryQrCodeAuthenticateStatusResponse
 */
public class QueryQrCodeAuthenticateStatusResponse extends ResultResponse {
}
