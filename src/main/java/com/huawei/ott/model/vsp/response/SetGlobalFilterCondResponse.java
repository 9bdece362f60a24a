package com.huawei.ott.model.vsp.response;

/**
 * SetGlobalFilterCondResponse
 */
public class SetGlobalFilterCondResponse extends ResultResponse {
}
