/*
 * Records an action on a search result as a JSON behavior record. It has fewer fields than the
 * recommendation record but the same event id and action type. Fields left null are dropped from
 * the output by the base class's NON_NULL rule.
 */
package com.huawei.ott.sdk.ubd;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ActionOnSearchItem extends BaseBehavior {
    private final int eventID = 1;

    @JsonProperty("businessType")
    private String businessType;

    @JsonProperty("contentCode")
    private String contentCode;

    @JsonProperty("productID")
    private String productId;

    @JsonProperty("recmActionType")
    private String recmActionType;

    public String getBusinessType() {
        return this.businessType;
    }

    public String getContentCode() {
        return this.contentCode;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRecmActionType() {
        return this.recmActionType;
    }

    @Override
    public void setActionType(String actionType) {
        this.actionType = ActionType.WRITE_RECOMMEND_BEHAVIOR;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRecmActionType(String recmActionType) {
        this.recmActionType = recmActionType;
    }

    public int getEventID() {
        return this.eventID;
    }
}
