/*
 * Generic behavior record with one label field, sent as event 3 (the common-event log) with action
 * type "common".
 */
package com.huawei.ott.sdk.ubd;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Common extends BaseBehavior {
    private final int eventID = 3;

    @JsonProperty("lable")
    private String lable;

    public String getLable() {
        return lable;
    }

    @Override
    public void setActionType(String actionType) {
        this.actionType = ActionType.COMMON_BEHAVIOR;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getEventID() {
        return this.eventID;
    }
}
