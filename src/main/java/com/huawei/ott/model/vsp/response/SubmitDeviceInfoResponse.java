package com.huawei.ott.model.vsp.response;

/**
 * SubmitDeviceInfoResponse
 */
public class SubmitDeviceInfoResponse extends ResultResponse {
}
