package com.huawei.ott.model.vsp.response;

/**
 * SignPrivacyStatementResponse
 */
public class SignPrivacyStatementResponse extends ResultResponse {
}
