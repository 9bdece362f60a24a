package com.huawei.ott.model.vsp.request;

/**
 * QueryMyContentRequest
 */
public class QueryMyContentRequest extends BaseRequest {
}
