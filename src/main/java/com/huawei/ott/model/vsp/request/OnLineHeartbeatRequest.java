package com.huawei.ott.model.vsp.request;

/**
 * OnLineHeartbeatRequest
 */
public class OnLineHeartbeatRequest extends BaseRequest {
}
