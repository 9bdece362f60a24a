/*
 * Request body with a code and a type, both strings under the keys "code" and "type"; each setter
 * returns this, so the request is built in one chain.
 */
package com.huawei.ott.model.gw.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;

/**
 * VerCodeBindProfileRequest
 */
public class VerCodeBindProfileRequest extends BaseRequest {

    @JsonProperty("code")
    private String code;

    @JsonProperty("type")
    private String type;

    public VerCodeBindProfileRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public VerCodeBindProfileRequest setType(String type) {
        this.type = type;
        return this;
    }
}
