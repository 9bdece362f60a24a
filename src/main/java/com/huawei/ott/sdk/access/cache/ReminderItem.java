/*
 * Mutable record of one cached reminder. ReminderCache builds it from server playbills, create
 * notices or the saved file, and writes it back to the file under matching field names. No equals
 * or hashCode is defined, so list removal in ReminderCache matches by object identity, and two
 * items with equal fields still count as distinct.
 */
package com.huawei.ott.sdk.access.cache;

public class ReminderItem {
    private String channelId;
    private String contentId;
    private String contentType;
    private String reminderTime;
    /**
     * Starts as "0", the program type, but every path in ReminderCache that builds an item
     * overwrites it through optString. A missing key therefore leaves an empty string, which
     * queryReminderStatus also treats as a program reminder.
     */
    private String reminderType = ReminderType.NOMAL;
    private String seriesId;

    public String getChannelId() {
        return channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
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

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public String toString() {
        return "ReminderItem{" + "contentId='" + contentId + '\''
                        + ", contentType='" + contentType + '\''
                        + ", reminderTime='" + reminderTime + '\''
                        + ", seriesId='" + seriesId + '\''
                        + ", reminderType='" + reminderType + '\''
                        + ", channelId='" + channelId + '\'' + '}';
    }

    public interface ContentType {
        public static final String PROGRAM = "PROGRAM";
    }

    /**
     * 0-预约单播节目提醒; 1-系列的提醒; 2-季的提醒
     */
    public interface ReminderType {
        public static final String NOMAL = "0";

        public static final String SEASON = "2";

        public static final String SERIES = "1";
    }
}
