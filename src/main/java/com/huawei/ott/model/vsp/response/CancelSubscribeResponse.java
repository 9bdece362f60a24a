package com.huawei.ott.model.vsp.response;

/**
 * CancelSubscribeResponse
 */
public class CancelSubscribeResponse extends ResultResponse {
}
