package com.huawei.ott.model.vsp.response;

/**
 * PushMsgByTagResponse
 */
public class PushMsgByTagResponse extends ResultResponse {
}
