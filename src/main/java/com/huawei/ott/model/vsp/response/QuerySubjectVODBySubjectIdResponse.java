package com.huawei.ott.model.vsp.response;

/**
 * QuerySubjectVODBySubjectIdResponse
 */
public class QuerySubjectVODBySubjectIdResponse extends ResultResponse {
}
