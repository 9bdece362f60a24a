/*
 * Describes browsing a content list as a JSON behavior record under event 1. It carries the genre,
 * year, cast, product zone, business type and content code fields.
 */
package com.huawei.ott.sdk.ubd;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BrowseContentList extends BaseBehavior {
    /**
     * Shares event 1 with the recommendation and search-item records; its actionType is what sets
     * it apart from them in the JSON.
     */
    private final int eventID = 1;

    @JsonProperty("businessType")
    private String businessType;

    @JsonProperty("castID")
    private String castId;

    @JsonProperty("contentCode")
    private String contentCode;

    @JsonProperty("genre")
    private String genre;

    @JsonProperty("productZone")
    private String productZone;

    @JsonProperty("year")
    private String year;

    public String getBusinessType() {
        return businessType;
    }

    public String getCastId() {
        return castId;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getGenre() {
        return genre;
    }

    public String getProductZone() {
        return productZone;
    }

    public String getYear() {
        return year;
    }

    @Override
    public void setActionType(String actionType) {
        this.actionType = ActionType.BROWSE_CONTENT_LIST;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCastId(String castId) {
        this.castId = castId;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setProductZone(String productZone) {
        this.productZone = productZone;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getEventID() {
        return this.eventID;
    }
}
