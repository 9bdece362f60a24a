package com.huawei.ott.model.vsp.response;

/**
 * ReplaceDeviceResponse
 */
public class ReplaceDeviceResponse extends ResultResponse {
}
