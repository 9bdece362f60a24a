package com.huawei.ott.model.vsp.response;

/**
 * DeleteLockResponse
 */
public class DeleteLockResponse extends ResultResponse {
}
