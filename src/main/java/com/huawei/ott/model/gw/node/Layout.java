/*
 * Wraps one value that is sent under the key childPlanLayout.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;

/**
 * Layout
 */
public class Layout extends ExtensionField {

    /**
     * The field is named offset but its JSON key is childPlanLayout; with no getter, the annotated
     * field alone puts it on the wire.
     */
    @JsonProperty("childPlanLayout")
    private String offset;

    public Layout() {
        // Empty implementation.
    }

    public Layout(String offset) {
        this.offset = offset;
    }
}
