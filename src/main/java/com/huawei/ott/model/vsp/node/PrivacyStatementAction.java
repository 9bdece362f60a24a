/*
 * Carries a user's answer to one privacy statement: the statement's privacyId and a privacyAction
 * code from PrivacyAction, both strings that Jackson maps to JSON keys of the same names.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * 隐私声明同意信息
 */
public class PrivacyStatementAction extends Metadata {

    private static final String TAG = "PrivacyStatementAction";

    /**
     * Only "0" and "1" are defined, but the field is a plain String, so any other value is kept
     * and sent unchanged.
     */
    public interface PrivacyAction {
        String DISAGREE = "0";

        String AGREE = "1";
    }

    /**
     * 隐私编码
     */
    @JsonProperty("privacyId")
    private String privacyId;

    /**
     * 隐私授权，0=不同意，1=同意。
     */
    @JsonProperty("privacyAction")
    private String privacyAction;

    public String getPrivacyAction() {
        return privacyAction;
    }

    public String getPrivacyId() {
        return privacyId;
    }

    public void setPrivacyAction(String mPrivacyAction) {
        privacyAction = mPrivacyAction;
    }

    public void setPrivacyId(String mPrivacyId) {
        privacyId = mPrivacyId;
    }

    @Override
    public String toString() {
        return "PrivacyStatementAction{" +
            "privacyId='" + privacyId + '\'' +
            ", privacyAction='" + privacyAction + '\'' +
            '}';
    }
}
