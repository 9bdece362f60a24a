package com.huawei.ott.model.vsp.response;

/**
 * ModifyProfileResponse
 */
public class ModifyProfileResponse extends ResultResponse {
}
