package com.huawei.ott.model.vsp.request;

/**
 * QueryQrCodeAuthenticateStatusRequest
 */
public class QueryQrCodeAuthenticateStatusRequest extends BaseRequest {
}
