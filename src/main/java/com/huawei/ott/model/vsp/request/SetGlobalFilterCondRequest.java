/*
 * Wraps one GlobalFilter object under the globalFilter key. It is filled either by the
 * one-argument constructor or left null by the empty one.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.GlobalFilter;

/**
 * SetGlobalFilterCondRequest
 */
public class SetGlobalFilterCondRequest extends BaseRequest {

    @JsonProperty("globalFilter")
    private GlobalFilter globalFilter;

    public SetGlobalFilterCondRequest() {
        // Empty implementation.
    }

    /**
     * Stores the filter reference as passed; a null argument leaves the same state as the empty
     * constructor.
     */
    public SetGlobalFilterCondRequest(GlobalFilter globalFilter) {
        this.globalFilter = globalFilter;
    }
}
