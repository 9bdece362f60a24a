package com.huawei.ott.model.vsp.response;

/**
 * DeleteProfileResponse
 */
public class DeleteProfileResponse extends ResultResponse {
}
