/*
 * Asks for a board of hot search keys, paged by count and offset, optionally limited by a rating
 * ID. The four-argument constructor also records a page name through the inherited setPageName.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SearchHotKeyRequest
 */
public class SearchHotKeyRequest extends BaseRequest {

    @JsonProperty("boardType")
    private String boardType;

    @JsonProperty("count")
    private String count;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("ratingID")
    private String ratingID;

    public SearchHotKeyRequest() {
        // Empty implementation.
    }

    public SearchHotKeyRequest(String boardType, String count, String offset) {
        this.boardType = boardType;
        this.count = count;
        this.offset = offset;
    }

    /**
     * Same as the three-argument constructor except that it also stores pageName through the base
     * class setter once the three fields are set.
     */
    public SearchHotKeyRequest(String boardType, String count, String offset, String pageName) {
        this.boardType = boardType;
        this.count = count;
        this.offset = offset;
        setPageName(pageName);
    }

    public String getBoardType() {
        return boardType;
    }

    /**
     * The field and setter keep the capital ID spelling, unlike the Id suffix used elsewhere in
     * these requests.
     */
    public SearchHotKeyRequest setRatingID(String ratingID) {
        this.ratingID = ratingID;
        return this;
    }
}
