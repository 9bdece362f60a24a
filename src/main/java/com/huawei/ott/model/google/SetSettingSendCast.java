package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * SetSettingSendCast model: asks the cast receiver to change one play setting (type) to value.
 * The receiver answers with a SetSettingReceiverCast.
 */
public class SetSettingSendCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "value")
    String value;

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
