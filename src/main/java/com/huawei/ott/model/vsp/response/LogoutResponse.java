package com.huawei.ott.model.vsp.response;

/**
 * LogoutResponse
 */
public class LogoutResponse extends ResultResponse {
}
