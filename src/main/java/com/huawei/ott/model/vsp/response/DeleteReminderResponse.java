package com.huawei.ott.model.vsp.response;

/**
 * DeleteReminderResponse
 */
public class DeleteReminderResponse extends ResultResponse {
}
