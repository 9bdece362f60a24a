package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.AuthorizeResult;

/**
 * A reply that carries the play right (authorizeResult) of the content asked for.
 */
public class AuthorizeResponse extends ResultResponse {

    @JsonProperty("authorizeResult")
    private AuthorizeResult authorizeResult;

    public AuthorizeResult getAuthorizeResult() {
        return authorizeResult;
    }
}
