/*
 * Reports recording storage figures from a reply, namely booked, total and used sizes, the space
 * mode and notEnoughStartTime, all as strings with getters only.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;

/**
 * PVRSpace
 */
public class PVRSpace extends ExtensionField {

    /**
     * Sizes arrive as text, so callers must parse them before doing arithmetic such as totalSize
     * minus usedSize.
     */
    @JsonProperty("bookingSize")
    private String bookingSize;

    @JsonProperty("notEnoughStartTime")
    private String notEnoughStartTime;

    @JsonProperty("spaceMode")
    private String spaceMode;

    @JsonProperty("totalSize")
    private String totalSize;

    @JsonProperty("usedSize")
    private String usedSize;

    public String getBookingSize() {
        return bookingSize;
    }

    public String getNotEnoughStartTime() {
        return notEnoughStartTime;
    }

    public String getSpaceMode() {
        return spaceMode;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public String getUsedSize() {
        return usedSize;
    }
}
