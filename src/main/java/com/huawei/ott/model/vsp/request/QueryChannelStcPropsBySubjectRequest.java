package com.huawei.ott.model.vsp.request;

/**
 * QueryChannelStcPropsBySubjectRequest
 */
public class QueryChannelStcPropsBySubjectRequest extends BaseRequest {
}
