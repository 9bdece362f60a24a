package com.huawei.ott.model.vsp.response;

/**
 * CreateSubscriberResponse
 */
public class CreateSubscriberResponse extends ResultResponse {
}
