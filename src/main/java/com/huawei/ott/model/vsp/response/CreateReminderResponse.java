package com.huawei.ott.model.vsp.response;

/**
 * CreateReminderResponse
 */
public class CreateReminderResponse extends ResultResponse {
}
