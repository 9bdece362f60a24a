package com.huawei.ott.model.gw.response;

import com.huawei.ott.model.vsp.response.ResultResponse;

/**
 * QueryVODHomeDataResponse
 */
public class QueryVODHomeDataResponse extends ResultResponse {
}
