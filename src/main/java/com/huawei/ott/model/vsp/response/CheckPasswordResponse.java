package com.huawei.ott.model.vsp.response;

/**
 * CheckPasswordResponse
 */
public class CheckPasswordResponse extends ResultResponse {
}
