package com.huawei.ott.model.vsp.response;

/**
 * SubscribeProductResponse
 */
public class SubscribeProductResponse extends ResultResponse {
}
