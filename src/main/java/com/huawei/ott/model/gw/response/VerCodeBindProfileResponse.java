package com.huawei.ott.model.gw.response;

import com.huawei.ott.model.vsp.response.ResultResponse;

/**
 * VerCodeBindProfileResponse
 */
public class VerCodeBindProfileResponse extends ResultResponse {
}
