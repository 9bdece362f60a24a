/*
 * Carries one user action on a recommended item as a behavior record that Jackson writes to JSON,
 * each field under the wire name in its @JsonProperty. Callers fill it through the setters and
 * pass it to recordBehavior. That method stamps the shared device and time fields, then reads
 * getEventID to choose the tracker event. The nested interfaces hold the string codes expected in
 * businessType and recmActionType.
 */
package com.huawei.ott.sdk.ubd;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ActionOnRecommendation extends BaseBehavior {
    /**
     * Event 1 sends this record to the content-browse log when MsaUBD forwards it.
     */
    private final int eventID = 1;

    @JsonProperty("businessType")
    private String businessType;

    @JsonProperty("contentCode")
    private String contentCode;

    @JsonProperty("entrance")
    private String entrance;

    @JsonProperty("productID")
    private String productId;

    @JsonProperty("recmActionID")
    private String recmActionId;

    @JsonProperty("recmActionType")
    private String recmActionType;

    /**
     * The codes are strings, so they can go straight into setBusinessType and are written to the
     * JSON unchanged.
     */
    public static interface BusinessType {
        public static final String VOD = "1";
        public static final String LiveTV = "2";
        public static final String PLTV = "3";
        public static final String TVOD = "4";
        public static final String VAS = "5";
        public static final String CATEGORY = "6";
        public static final String PROGRAM = "7";
    }

    /**
     * Codes for setRecmActionType, also passed and written as strings.
     */
    public static interface RecommendActionType {
        public static final String PLAY = "0";
        public static final String SUBSCRIBE = "1";
        public static final String FAVORITE = "2";
        public static final String REMIND = "3";
        public static final String END = "4";
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getProductId() {
        return productId;
    }

    public String getRecmActionId() {
        return recmActionId;
    }

    public String getRecmActionType() {
        return recmActionType;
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

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRecmActionId(String recmActionId) {
        this.recmActionId = recmActionId;
    }

    public void setRecmActionType(String recmActionType) {
        this.recmActionType = recmActionType;
    }

    public int getEventID() {
        return this.eventID;
    }
}
