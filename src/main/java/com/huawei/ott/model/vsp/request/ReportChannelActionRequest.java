/*
 * Collects what a channel play action report sends: the action, the current channel and media, the
 * next channel and media, the playbill, product, subject, player instance, business type and start
 * time. Every field is a String, including the isDownload flag and startTime, so callers format
 * values before setting them. Each setter stores its value and returns this, so a report is built
 * by chaining setters on a new instance, and any field left unset stays null.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ReportChannelActionRequest
 */
public class ReportChannelActionRequest extends BaseRequest {

    @JsonProperty("action")
    private String action;

    @JsonProperty("businessType")
    private String businessType;

    /**
     * The Java name ends in Id while the JSON key ends in ID; the annotation string, not the field
     * name, decides the key sent, so renaming the field is harmless but editing the annotation
     * changes the request.
     */
    @JsonProperty("channelID")
    private String channelId;

    /**
     * Held as text rather than a boolean, so whatever string the caller sets is sent unchanged.
     */
    @JsonProperty("isDownload")
    private String isDownload;

    @JsonProperty("mediaID")
    private String mediaId;

    /**
     * The next channel and next media have their own keys beside channelID and mediaID, so one
     * report can carry both the current and the following item.
     */
    @JsonProperty("nextChannelID")
    private String nextChannelId;

    @JsonProperty("nextMediaID")
    private String nextMediaId;

    @JsonProperty("playbillID")
    private String playbillId;

    /**
     * Nothing in this class generates the player instance ID; the caller must supply it through
     * setPlayerInstanceId.
     */
    @JsonProperty("playerInstanceID")
    private String playerInstanceId;

    @JsonProperty("productID")
    private String productId;

    @JsonProperty("startTime")
    private String startTime;

    @JsonProperty("subjectID")
    private String subjectId;

    public ReportChannelActionRequest setAction(String action) {
        this.action = action;
        return this;
    }

    public ReportChannelActionRequest setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public ReportChannelActionRequest setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public ReportChannelActionRequest setIsDownload(String isDownload) {
        this.isDownload = isDownload;
        return this;
    }

    public ReportChannelActionRequest setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public ReportChannelActionRequest setNextChannelId(String nextChannelId) {
        this.nextChannelId = nextChannelId;
        return this;
    }

    public ReportChannelActionRequest setNextMediaId(String nextMediaId) {
        this.nextMediaId = nextMediaId;
        return this;
    }

    public ReportChannelActionRequest setPlaybillId(String playbillId) {
        this.playbillId = playbillId;
        return this;
    }

    public ReportChannelActionRequest setPlayerInstanceId(String playerInstanceId) {
        this.playerInstanceId = playerInstanceId;
        return this;
    }

    public ReportChannelActionRequest setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public ReportChannelActionRequest setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public ReportChannelActionRequest setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }
}
