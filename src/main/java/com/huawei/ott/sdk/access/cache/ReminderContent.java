/*
 * Holds the lookup key passed to ReminderCache.queryReminderStatus. That method needs a non-empty
 * contentId, compares seriesId for series reminders and seasonId for season reminders, and accepts
 * only the PROGRAM content type.
 */
package com.huawei.ott.sdk.access.cache;

public class ReminderContent {
    public interface ContentType {
        public static final String PROGRAM = "PROGRAM";
    }

    private String contentId;
    /**
     * Defaults to PROGRAM, so a caller who never sets it passes the query's type check; any other
     * value makes the query return NO_REMINDER.
     */
    private String contentType = ContentType.PROGRAM;
    private String seasonId;
    private String seriesId;

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public String toString() {
        return "ReminderContent{" + "contentId='" + contentId + '\''
                        + ", contentType='" + contentType + '\''
                        + ", seasonId='" + seasonId + '\''
                        + ", seriesId='" + seriesId + '\'' + '}';
    }
}
