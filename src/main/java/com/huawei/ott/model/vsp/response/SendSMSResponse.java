package com.huawei.ott.model.vsp.response;

/**
 * SendSMSResponse
 */
public class SendSMSResponse extends ResultResponse {
}
