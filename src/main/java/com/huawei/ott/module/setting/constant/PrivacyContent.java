/*
 * Holds one privacy entry as a plain bean that Jackson can fill from JSON, skipping any property
 * it does not recognise. PrivacyStatementUtils reads the statement and the action from it.
 */
package com.huawei.ott.module.setting.constant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.ott.model.vsp.node.PrivacyStatement;
import com.huawei.ott.model.vsp.node.UserPrivacyStatement;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrivacyContent {
    /**
     * Only the exact value "1" counts as enabled in PrivacyStatementUtils.isPrivacyActionEnabled.
     */
    private String privacyAction;
    private PrivacyStatement privacyStatement;
    private UserPrivacyStatement userPrivacy;

    public String getPrivacyAction() {
        return privacyAction;
    }

    public PrivacyStatement getPrivacyStatement() {
        return privacyStatement;
    }

    public UserPrivacyStatement getUserPrivacy() {
        return userPrivacy;
    }

    public void setPrivacyAction(String privacyAction) {
        this.privacyAction = privacyAction;
    }

    public void setPrivacyStatement(PrivacyStatement privacyStatement) {
        this.privacyStatement = privacyStatement;
    }

    /**
     * Jackson names this property userPrivacy after the setter, not after the parameter name.
     */
    public void setUserPrivacy(
            UserPrivacyStatement userPrivacyStatement
    ) {
        this.userPrivacy = userPrivacyStatement;
    }

}
