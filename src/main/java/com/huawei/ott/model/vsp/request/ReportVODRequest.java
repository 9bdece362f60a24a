/*
 * Reports an action on a VOD item and one of its media, optionally with a category, product and
 * download flag. The constructor fills action, VOD ID and media ID; the other three fields are
 * added through chained setters.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ReportVODRequest
 */
public class ReportVODRequest extends BaseRequest {

    @JsonProperty("action")
    private String action;

    @JsonProperty("categoryID")
    private String categoryId;

    @JsonProperty("isDownload")
    private String isDownload;

    @JsonProperty("mediaID")
    private String mediaId;

    @JsonProperty("productID")
    private String productId;

    /**
     * The JSON key is the all-capital VODID, unlike the camel-case keys around it; the annotation
     * keeps it exact whatever the field is called.
     */
    @JsonProperty("VODID")
    private String vodId;

    public ReportVODRequest() {
        // Empty implementation.
    }

    /**
     * Argument order is action, vodId, mediaId; categoryId, isDownload and productId are left null
     * until set.
     */
    public ReportVODRequest(String action, String vodId, String mediaId) {
        this.action = action;
        this.vodId = vodId;
        this.mediaId = mediaId;
    }

    public ReportVODRequest setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public ReportVODRequest setIsDownload(String isDownload) {
        this.isDownload = isDownload;
        return this;
    }

    public ReportVODRequest setProductId(String productId) {
        this.productId = productId;
        return this;
    }
}
