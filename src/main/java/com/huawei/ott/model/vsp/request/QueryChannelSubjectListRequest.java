package com.huawei.ott.model.vsp.request;

/**
 * QueryChannelSubjectListRequest
 */
public class QueryChannelSubjectListRequest extends BaseRequest {
}
