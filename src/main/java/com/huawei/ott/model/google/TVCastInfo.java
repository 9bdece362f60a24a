/*
 * Describes one live-TV item as a JSON message: the channel (ID, name, logo), the programme
 * (playbill ID and name, season and episode numbers, poster), the time window and media, plus
 * audio and subtitle languages, position, password and the action, type and messageId routing
 * fields. Jackson binds each field to the key named in its annotation. Every value is a String and
 * passes through its accessors untouched, with no parsing, defaulting or validation. Because the
 * key, not the Java name, decides the wire format, a maintainer renaming a field must keep its
 * annotation as it is.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

public class TVCastInfo extends Metadata {
    @JsonProperty("action")
    String action;

    /**
     * The Java field is plural but its JSON key is the singular "audioLanguage". The accessors
     * keep the plural name, and changing the annotation would change the key read and written.
     */
    @JsonProperty("audioLanguage")
    String audioLanguages;

    @JsonProperty("channelID")
    String channelID;

    @JsonProperty("channelLogo")
    String channelLogo;

    @JsonProperty("channelName")
    String channelName;

    @JsonProperty("contentType")
    String contentType;

    /**
     * Start and end times stay raw strings. Nothing here parses or orders them, so a window with
     * endTime before startTime is stored as given.
     */
    @JsonProperty("endTime")
    String endTime;

    @JsonProperty("mediaID")
    String mediaID;

    @JsonProperty("messageId")
    String messageId;

    /**
     * Unlike most fields in this class, password, pltvlength and position are private. Other
     * classes in the package can reach them only through their accessors.
     */
    @JsonProperty("password")
    private String password;

    @JsonProperty("playbillID")
    String playbillID;

    @JsonProperty("playbillName")
    String playbillName;

    /**
     * The key is all lowercase, unlike the camel-case keys around it, and must stay spelled
     * exactly so to match incoming JSON.
     */
    @JsonProperty("pltvlength")
    private String pltvlength;

    @JsonProperty("position")
    private String position;

    @JsonProperty("poster")
    String poster;

    @JsonProperty("seasonNO")
    String seasonNO;

    @JsonProperty("sitcomNO")
    String sitcomNO;

    @JsonProperty("startTime")
    String startTime;

    /**
     * Same plural-to-singular mapping as the audio field: subtitleLanguages is read from and
     * written to the key "subtitleLanguage".
     */
    @JsonProperty("subtitleLanguage")
    String subtitleLanguages;

    @JsonProperty("type")
    String type;

    public String getAction() {
        return action;
    }

    public String getAudioLanguages() {
        return audioLanguages;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMediaID() {
        return mediaID;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPassword() {
        return password;
    }

    public String getPlaybillID() {
        return playbillID;
    }

    public String getPlaybillName() {
        return playbillName;
    }

    public String getPltvlength() {
        return pltvlength;
    }

    public String getPosition() {
        return position;
    }

    public String getPoster() {
        return poster;
    }

    public String getSeasonNO() {
        return seasonNO;
    }

    public String getSitcomNO() {
        return sitcomNO;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubtitleLanguages() {
        return subtitleLanguages;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAudioLanguages(String audioLanguages) {
        this.audioLanguages = audioLanguages;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlaybillID(String playbillID) {
        this.playbillID = playbillID;
    }

    public void setPlaybillName(String playbillName) {
        this.playbillName = playbillName;
    }

    public void setPltvlength(String pltvlength) {
        this.pltvlength = pltvlength;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSeasonNO(String seasonNO) {
        this.seasonNO = seasonNO;
    }

    public void setSitcomNO(String sitcomNO) {
        this.sitcomNO = sitcomNO;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubtitleLanguages(String subtitleLanguages) {
        this.subtitleLanguages = subtitleLanguages;
    }

    public void setType(String type) {
        this.type = type;
    }
}
