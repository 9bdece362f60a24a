package com.huawei.ott.model.vsp.response;

/**
 * CreateBindProfileResponse
 */
public class CreateBindProfileResponse extends ResultResponse {
}
