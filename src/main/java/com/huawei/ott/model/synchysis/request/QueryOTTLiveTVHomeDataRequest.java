package com.huawei.ott.model.synchysis.request;

import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 * QueryOTTLiveTVHomeDataRequest
 */
public class QueryOTTLiveTVHomeDataRequest extends BaseRequest {
}
