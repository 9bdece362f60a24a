/*
 * Adds two lists to the inherited result: the latest PrivacyStatement nodes and the
 * UserPrivacyStatement nodes under "signedPrivacyStatements", each read by Jackson from its own
 * key and null when that key is missing.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.PrivacyStatement;
import com.huawei.ott.model.vsp.node.UserPrivacyStatement;
import java.util.List;

/**
 * QueryPrivacyStatementResponse
 */
public class QueryPrivacyStatementResponse extends ResultResponse {

    @JsonProperty("latestPrivacyStatements")
    private List<PrivacyStatement> latestPrivacyStatements;

    @JsonProperty("signedPrivacyStatements")
    private List<UserPrivacyStatement> signedPrivacyStatements;

    public List<PrivacyStatement> getLatestPrivacyStatements() {
        return latestPrivacyStatements;
    }

    public List<UserPrivacyStatement> getSignedPrivacyStatements() {
        return signedPrivacyStatements;
    }
}
