package com.huawei.ott.model.gw.request;

import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 * QueryVODHomeDataRequest
 */
public class QueryVODHomeDataRequest extends BaseRequest {
}
