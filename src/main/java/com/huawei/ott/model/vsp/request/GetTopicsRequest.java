/*
 * Carries one optional deskTopType value, serialized as deskTopType; it stays null until the
 * chainable setter is called.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GetTopicsRequest
 */
public class GetTopicsRequest extends BaseRequest {

    @JsonProperty("deskTopType")
    private String deskTopType;

    public GetTopicsRequest setDeskTopType(String deskTopType) {
        this.deskTopType = deskTopType;
        return this;
    }
}
