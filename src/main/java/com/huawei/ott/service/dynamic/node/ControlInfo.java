/*
 * A Jackson-mapped launcher node naming the control a group is drawn with and two display flags.
 * All three are kept as the raw json text.
 */
package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Which control a launcher group is drawn with, and whether it shows 'more' and 'refresh' ("1" shows).
 */
public class ControlInfo extends Metadata {
    @JsonProperty("controlId")
    private String controlId;

    /**
     * Held as text, not as a boolean; null when the json has no showMore key.
     */
    @JsonProperty("showMore")
    private String showMore;

    @JsonProperty("showRefresh")
    private String showRefresh;

    public String getControlId() {
        return controlId;
    }

    public void setControlId(final String controlId) {
        this.controlId = controlId;
    }

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(final String showMore) {
        this.showMore = showMore;
    }

    public String getShowRefresh() {
        return showRefresh;
    }

    public void setShowRefresh(final String showRefresh) {
        this.showRefresh = showRefresh;
    }
}
