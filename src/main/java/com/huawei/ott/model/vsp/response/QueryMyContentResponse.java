package com.huawei.ott.model.vsp.response;

/**
 * QueryMyContentResponse
 */
public class QueryMyContentResponse extends ResultResponse {
}
