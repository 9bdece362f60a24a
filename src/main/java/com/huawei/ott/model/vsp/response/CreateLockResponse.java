package com.huawei.ott.model.vsp.response;

/**
 * CreateLockResponse
 */
public class CreateLockResponse extends ResultResponse {
}
