package com.huawei.ott.model.vsp.response;

/**
 * OnLineHeartbeatResponse
 */
public class OnLineHeartbeatResponse extends ResultResponse {
}
