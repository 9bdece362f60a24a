/*
 * Carries a message about a change of content, which Jackson fills from the keys given in each
 * @JsonProperty. The nested interfaces Status, ContentType and VODType list string values for the
 * status, contentType and vodType fields. Those fields are plain Strings, so nothing here rejects
 * a value outside those sets. action, type and messageId form the same header found in most
 * classes of this package, and every accessor only reads or assigns one field.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 *  Content change receive from the Google Cast Device
 */
public class ContentChangeReceiverCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "messageId")
    String messageId;

    @JsonProperty(value = "name")
    String name;

    @JsonProperty(value = "poster")
    String poster;

    @JsonProperty(value = "status")
    String status;

    /**
     * Times are kept as raw strings, and their format and unit are not checked here.
     */
    @JsonProperty(value = "startTime")
    String startTime;

    @JsonProperty(value = "endTime")
    String endTime;

    @JsonProperty(value = "channelId")
    String channelId;

    @JsonProperty(value = "vodType")
    String vodType;

    @JsonProperty(value = "contentType")
    String contentType;

    @JsonProperty(value = "contentId")
    String contentId;

    /**
     * Status of live, VOD, nPVR.
     */
    public interface Status {

        /**
         * The values are lower-case strings, and String.equals against them is case-sensitive, so
         * Playing would match none of them.
         */
        String BUFFERING = "buffering";
        String LOADING = "loading";
        String PAUSING = "pausing";
        String PLAYING = "playing";

    }

    /**
     * Content of live, VOD, nPVR types.
     */

    public interface ContentType {

        /**
         * These are the three declared content types; a received contentType outside them still
         * deserializes unchanged, because the field is a plain String.
         */
        String LIVETV = "livetv";
        String VOD = "vod";
        String NPVR = "npvr";

    }

    /**
     * VOD series types.
     */

    public interface VODType {

        /**
         * normal and episode are the two VODType values; vodType is a free String, so a null or
         * any other value passes through unchanged.
         */
        String NORMAL = "normal";
        String EPISODE = "episode";

    }

    public String getAction() {
        return action;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getVodType() {
        return vodType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }
}
