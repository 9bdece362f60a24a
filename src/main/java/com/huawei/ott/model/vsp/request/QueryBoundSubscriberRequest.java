package com.huawei.ott.model.vsp.request;

/**
 * QueryBoundSubscriberRequest
 */
public class QueryBoundSubscriberRequest extends BaseRequest {
}
