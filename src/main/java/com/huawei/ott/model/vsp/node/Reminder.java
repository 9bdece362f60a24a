/*
 * Holds one reminder for a piece of content: its ID and type, the reminder kind, the channel, the
 * reminder time, the series, and the entrance and recommendation action it came from. Callers set
 * these through the setters, and a JSON mapper reads and writes them under their @JsonProperty
 * keys, with the IDs sent as "contentID", "channelID", "seriesID" and "recmActionID". All values,
 * the time included, are strings.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

// 提醒
public class Reminder extends ExtensionField {

    /**
     * Codes for contentType: a live program uses "PROGRAM", while on-demand items split into
     * "VIDEO_VOD" and "AUDIO_VOD".
     */
    public interface ContentType {
        // 节目(直播)
        public static final String PROGRAM = "PROGRAM";

        // 视频点播VOD
        public static final String VIDEO_VOD = "VIDEO_VOD";

        // 音频点播
        public static final String AUDIO_VOD = "AUDIO_VOD";
    }

    /**
     * Codes for reminderType, from "0" for a single item up to "2" for a whole season.
     */
    public interface ReminderType {

        // 普通提醒
        public static final String ORDINARY_REMINDER = "0";

        // 系列提醒
        public static final String SERIES_REMINDER = "1";

        // 季提醒
        public static final String SEASON_REMINDER = "2";

    }

    // 内容ID
    @JsonProperty("contentID")
    private String contentId;

    // 内容类型，见ContentType
    @JsonProperty("contentType")
    private String contentType;

    // 提醒类型 0：普通 1：系列 2：季
    @JsonProperty("reminderType")
    private String reminderType;

    // 频道ID
    @JsonProperty("channelID")
    private String channelId;

    // 提醒时间
    @JsonProperty("reminderTime")
    private String reminderTime;

    // 系列ID
    @JsonProperty("seriesID")
    private String seriesId;

    // 入口
    @JsonProperty("entrance")
    private String entrance;

    // 推荐行为ID
    @JsonProperty("recmActionID")
    private String recommendActionId;

    public String getChannelId() {
        return channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getRecommendActionId() {
        return recommendActionId;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public String getReminderType() {
        return reminderType;
    }

    public String getSeriesId() {
        return seriesId;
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

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setRecommendActionId(String recommendActionId) {
        this.recommendActionId = recommendActionId;
    }

    /**
     * The time is a string in whatever format the caller supplies; no parsing happens here.
     */
    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    /**
     * Stored as given; nothing here requires it to be set when reminderType is SERIES_REMINDER
     * ("1").
     */
    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public String toString() {
        return "Reminder{" +
            "contentId='" + contentId + '\'' +
            ", contentType='" + contentType + '\'' +
            ", reminderTime='" + reminderTime + '\'' +
            ", entrance='" + entrance + '\'' +
            ", recommendActionID='" + recommendActionId + '\'' +
            '}';
    }
}
