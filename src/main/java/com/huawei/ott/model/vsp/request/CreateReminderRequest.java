/*
 * Request body sending a list of reminders under the JSON key "reminders". It is filled through
 * the chained setter and otherwise stays null.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Reminder;
import java.util.List;

/**
 * CreateReminderRequest
 */
public class CreateReminderRequest extends BaseRequest {

    @JsonProperty("reminders")
    private List<Reminder> reminderList;

    public CreateReminderRequest setReminderList(List<Reminder> reminderList) {
        this.reminderList = reminderList;
        return this;
    }
}
