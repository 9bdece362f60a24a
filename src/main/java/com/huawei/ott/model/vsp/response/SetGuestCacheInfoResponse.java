package com.huawei.ott.model.vsp.response;

/**
 * SetGuestCacheInfoResponse
 */
public class SetGuestCacheInfoResponse extends ResultResponse {
}
