/*
 * Sends a list of privacy statement actions under the actions key. The setter stores the list
 * reference as given and returns this.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.PrivacyStatementAction;
import java.util.List;

/**
 * SignPrivacyStatementRequest
 */
public class SignPrivacyStatementRequest extends BaseRequest {

    @JsonProperty("actions")
    private List<PrivacyStatementAction> actions;

    public SignPrivacyStatementRequest setActions(List<PrivacyStatementAction> actions) {
        this.actions = actions;
        return this;
    }
}
