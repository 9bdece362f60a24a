package com.huawei.ott.model.vsp.response;

/**
 * CreateBindSubscribeResponse
 */
public class CreateBindSubscribeResponse extends ResultResponse {
}
