/*
 * Holds the state of one cast session as a mutable bean whose fields Jackson maps to and from the
 * JSON keys named in each @JsonProperty. Every value is kept as a String, including progress,
 * volume and the times, so nothing here parses or range-checks them and callers must convert.
 * Setters only assign, so any field stays null until it is set. toString renders the fields as
 * text for logging.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

public class CastInfo extends Metadata {

    @JsonProperty(value = "firstName")
    String firstName;

    @JsonProperty(value = "secondName")
    String secondName;

    @JsonProperty(value = "progress")
    String progress;

    @JsonProperty(value = "volume")
    String volume;

    @JsonProperty(value = "posterUrl")
    String posterUrl;

    String bookmark;

    @JsonProperty(value = "startTime")
    String startTime;

    @JsonProperty(value = "endTime")
    String endTime;

    @JsonProperty(value = "sendType")
    String sendType;

    @JsonProperty(value = "channelId")
    String channelId;

    @JsonProperty(value = "castType")
    String castType;

    /**
     * The wire key is mediaID with an upper-case ID, while the field is mediaId; changing the
     * annotation changes the JSON the other side reads.
     */
    @JsonProperty(value = "mediaID")
    String mediaId;

    /**
     * Being a primitive boolean, this reads false rather than null when the key is absent.
     */
    @JsonProperty(value = "isClickIRButton")
    boolean isClickIRButton;

    @JsonProperty(value = "castStatus")
    String castStatus;

    public String getCastStatus() {
        return castStatus;
    }

    public String getCastType() {
        return castType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getProgress() {
        return progress;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getSendType() {
        return sendType;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * The accessor pair is named VodBookmark although the field is bookmark; these accessor names
     * are what give the field its JSON name.
     */
    public String getVodBookmark() {
        return this.bookmark;
    }

    public String getVolume() {
        return volume;
    }

    public boolean isClickIRButton() {
        return isClickIRButton;
    }

    public void setCastStatus(String castStatus) {
        this.castStatus = castStatus;
    }

    public void setCastType(String castType) {
        this.castType = castType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setClickIRButton(boolean clickIRButton) {
        isClickIRButton = clickIRButton;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVodBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * Builds the text by plain concatenation, so null fields print as null. Only posterUrl passes
     * through OTTAnonymize.url, and bookmark and isClickIRButton are left out. startTime,
     * castStatus and mediaId are written without quotes.
     */
    @Override
    public String toString() {
        return "CastInfo{" + "firstName='" + this.firstName + '\'' + ", secondName='" + this.secondName + '\'' + ", progress='" + this.progress + '\'' + ", volume='" + this.volume + '\'' + ", posterUrl='" + OTTAnonymize.url(this.posterUrl) + '\'' + ", startTime=" + this.startTime + ", endTime='" + this.endTime + '\'' + ", sendType='" + this.sendType + '\'' + ", castType='" + this.castType + '\'' + ", castStatus=" + this.castStatus + ", channelId='" + this.channelId + '\'' + ", mediaId=" + this.mediaId + '}';
    }
}
