package com.huawei.ott.model.vsp.response;

/**
 * ModifyPasswordResponse
 */
public class ModifyPasswordResponse extends ResultResponse {
}
