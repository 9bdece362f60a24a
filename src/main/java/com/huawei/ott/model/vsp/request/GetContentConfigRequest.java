package com.huawei.ott.model.vsp.request;

/**
 * GetContentConfigRequest
 */
public class GetContentConfigRequest extends BaseRequest {
}
