/*
 * Models a video-on-demand cast message as sixteen private string fields, each bound by Jackson to
 * the key in its annotation and exposed through a plain getter and setter. It carries the routing
 * fields (action, type, messageId), the content identity (VOD, media, file, series and plan IDs,
 * name and poster), and playback choices (audio and subtitle language, position, password). Two
 * nested constant sets list expected tokens, but no setter checks values against them. Any string
 * or null is stored unchanged.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

public class VODSendCast extends Metadata {
    @JsonProperty("action")
    private String action;

    @JsonProperty("audioLanguage")
    private String audioLanguage;

    @JsonProperty("contentType")
    private String contentType;

    @JsonProperty("fileID")
    private String fileID;

    @JsonProperty("mediaID")
    private String mediaID;

    @JsonProperty("messageId")
    private String messageId;

    @JsonProperty("name")
    private String name;

    /**
     * Password is serialized like every other field, under the key "password", with nothing
     * masking or transforming it on the way.
     */
    @JsonProperty("password")
    private String password;

    @JsonProperty("planID")
    private String planID;

    /**
     * Position is text, so a resume point must be parsed by whoever reads it, and parsing can fail
     * on empty input.
     */
    @JsonProperty("position")
    private String position;

    @JsonProperty("poster")
    private String poster;

    @JsonProperty("seriesID")
    private String seriesID;

    @JsonProperty("subtitleLanguage")
    private String subtitleLanguage;

    @JsonProperty("type")
    private String type;

    /**
     * The field and its JSON key are both VODID in capitals, and the accessors getVODID and
     * setVODID keep that case. The camel-case vodType beside it is a separate key.
     */
    @JsonProperty("VODID")
    private String VODID;

    @JsonProperty("vodType")
    private String vodType;

    public String getAction() {
        return action;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileID() {
        return fileID;
    }

    public String getMediaID() {
        return mediaID;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPlanID() {
        return planID;
    }

    public String getPosition() {
        return position;
    }

    public String getPoster() {
        return poster;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public String getSubtitleLanguage() {
        return subtitleLanguage;
    }

    public String getType() {
        return type;
    }

    public String getVODID() {
        return VODID;
    }

    public String getVodType() {
        return vodType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public void setSubtitleLanguage(String subtitleLanguage) {
        this.subtitleLanguage = subtitleLanguage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVODID(String VODID) {
        this.VODID = VODID;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    /**
     * No field here is typed as or checked against SourceType. Both this set and VODType define
     * NORMAL as "normal", so a bare "normal" string does not show which set it came from.
     */
    public interface SourceType {
        String NORMAL = "normal";
        String BROADCAST = "broadcast";
    }

    /**
     * Tokens meant for the vodType field. EPISODE is "episode", and the setter accepts other
     * strings as well.
     */
    public interface VODType {
        String NORMAL = "normal";
        String EPISODE = "episode";
    }
}
