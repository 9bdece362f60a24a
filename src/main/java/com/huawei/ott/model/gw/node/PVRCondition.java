/*
 * Filter that DeletePVRByConditionRequest and QueryPVRRequest use to pick recordings, combining a
 * single-recording filter, a periodic filter, a layout and a list of policy types.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import java.util.List;

/**
 * PVRCondition
 */
public class PVRCondition extends ExtensionField {

    @JsonProperty("layout")
    private Layout layout;

    /**
     * periodicPVRFilter and layout have no accessors, so only the constructor can set them; the
     * field annotations still serialize them.
     */
    @JsonProperty("periodicPVRFilter")
    private PeriodicPVRFilter periodicPVRFilter;

    @JsonProperty("policyType")
    private List<String> policyType;

    @JsonProperty("singlePVRFilter")
    private SinglePVRFilter singlePVRFilter;

    public PVRCondition() {
        // Empty implementation.
    }

    /**
     * Sets the two filters and the layout; policyType stays null until setPolicyType is called.
     */
    public PVRCondition(SinglePVRFilter singlePVRFilter, PeriodicPVRFilter periodicPVRFilter, Layout layout) {
        this.singlePVRFilter = singlePVRFilter;
        this.periodicPVRFilter = periodicPVRFilter;
        this.layout = layout;
    }

    public void setPolicyType(List<String> policyType) {
        this.policyType = policyType;
    }

    public SinglePVRFilter getSinglePVRFilter() {
        return singlePVRFilter;
    }

    public void setSinglePVRFilter(SinglePVRFilter singlePVRFilter) {
        this.singlePVRFilter = singlePVRFilter;
    }
}
