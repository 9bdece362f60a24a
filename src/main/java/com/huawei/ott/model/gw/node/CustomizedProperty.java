/*
 * Carries childPVRMaxStartTime from a reply as raw text; turning it into a time is left to the
 * caller.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;

/**
 * CustomizedProperty
 */
public class CustomizedProperty extends ExtensionField {

    @JsonProperty("childPVRMaxStartTime")
    private String childPVRMaxStartTime;

    public String getChildPVRMaxStartTime() {
        return childPVRMaxStartTime;
    }
}
