/*
 * Filter holding a list of virtual types. It has no getter, so the list is supplied only through
 * the constructor and leaves only through Jackson serialization.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * GlobalFilter
 */
public class GlobalFilter extends ExtensionField {

    @JsonProperty("virtualTypes")
    private List<String> virtualTypes;

    public GlobalFilter() {
        // Empty implementation.
    }

    public GlobalFilter(List<String> virtualTypes) {
        this.virtualTypes = virtualTypes;
    }
}
