package com.huawei.ott.model.vsp.request;

/**
 * QuerySubjectVODBySubjectIdRequest
 */
public class QuerySubjectVODBySubjectIdRequest extends BaseRequest {
}
