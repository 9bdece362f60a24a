/*
 * Holds a reply about play settings that Jackson reads from the keys in each @JsonProperty. Each
 * setting comes as a pair: a single current value (audio, bitrate, subtitle) and a list read from
 * the plural key (audios, bitrates, subtitles). PlayStatusType gives the type strings getaudios,
 * getsubtitles and getbitrates. The list getters return the stored List itself, so changes a
 * caller makes to it show up in this object.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 *  PlaySettingReceiverCast model
 */
public class PlaySettingReceiverCast extends Metadata {

    @JsonProperty(value = "action")
    String action;

    @JsonProperty(value = "type")
    String type;

    @JsonProperty(value = "messageId")
    String messageId;

    @JsonProperty(value = "audio")
    String audio;

    /**
     * The JSON key audios maps to audioList; a missing key leaves the list null rather than empty.
     */
    @JsonProperty(value = "audios")
    List<String> audioList;

    @JsonProperty(value = "bitrate")
    String bitrate;

    /**
     * Bitrates are held as strings, so any numeric comparison needs parsing by the caller.
     */
    @JsonProperty(value = "bitrates")
    List<String> bitrateList;

    @JsonProperty(value = "subtitle")
    String subtitle;

    @JsonProperty(value = "subtitles")
    List<String> subtitleList;

    public interface PlayStatusType {

        String GET_AUDIOS = "getaudios";

        String GET_SUBTITLES = "getsubtitles";

        String GET_BITRATES = "getbitrates";

    }

    public String getAction() {
        return action;
    }

    public String getAudio() {
        return audio;
    }

    public List<String> getAudioList() {
        return audioList;
    }

    public String getBitrate() {
        return bitrate;
    }

    public List<String> getBitrateList() {
        return bitrateList;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getSubtitleList() {
        return subtitleList;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * The setter keeps the given list reference without copying it.
     */
    public void setAudioList(List<String> audioList) {
        this.audioList = audioList;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setBitrateList(List<String> bitrateList) {
        this.bitrateList = bitrateList;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitleList(List<String> subtitleList) {
        this.subtitleList = subtitleList;
    }

    public void setType(String type) {
        this.type = type;
    }

}
