package com.huawei.ott.model.vsp.response;

/**
 * ModifyDeviceInfoResponse
 */
public class ModifyDeviceInfoResponse extends ResultResponse {
}
