/*
 * Records one bookmark entry as a Jackson-mapped bean. It holds an item id and type code, a range
 * time, a sub-content id and type, an update time, custom fields as NamedParameter entries, and
 * the sitcomNO value. Every field except customFields is a string kept as received, with no
 * parsing or validation. toString prints them all unmasked.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Bookmark extends ExtensionField {

    /**
     * Only VOD is defined as a subContentType code.
     */
    public interface SubContentType {
        /** vod. */
        public static final String VOD = "VOD";
    }

    /**
     * Codes for bookmarkType. Unlike BookmarkItem.BookmarkType, this list has no NPVR entry.
     */
    public interface BookmarkType {
        /** vod. */
        public static final String VOD = "VOD";

        /** program. */
        public static final String PROGRAM = "PROGRAM";
    }

    @JsonProperty("itemID")
    private String itemId;

    /**
     * @see BookmarkType
     */
    @JsonProperty("bookmarkType")
    private String bookmarkType;

    @JsonProperty("customFields")
    private List<NamedParameter> customFields;

    @JsonProperty("rangeTime")
    private String rangeTime;

    @JsonProperty("subContentID")
    private String subContentId;

    /**
     * @see SubContentType
     */
    @JsonProperty("subContentType")
    private String subContentType;

    @JsonProperty("updateTime")
    private String updateTime;

    /** 如果是SUBJECT的播放记录,返回其对应的子集集数. */
    @JsonProperty("sitcomNO")
    private String sitcomNo;

    public String getBookmarkType() {
        return this.bookmarkType;
    }

    /**
     * Returns the stored list reference, which is null until it is set.
     */
    public List<NamedParameter> getCustomFields() {
        return this.customFields;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getRangeTime() {
        return this.rangeTime;
    }

    public String getSitcomNo() {
        return this.sitcomNo;
    }

    public String getSubContentId() {
        return this.subContentId;
    }

    public String getSubContentType() {
        return this.subContentType;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setBookmarkType(String bookmarkType) {
        this.bookmarkType = bookmarkType;
    }

    public void setCustomFields(List<NamedParameter> customFields) {
        this.customFields = customFields;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setRangeTime(String rangeTime) {
        this.rangeTime = rangeTime;
    }

    public void setSitcomNo(String sitcomNo) {
        this.sitcomNo = sitcomNo;
    }

    public void setSubContentId(String subContentId) {
        this.subContentId = subContentId;
    }

    public void setSubContentType(String subContentType) {
        this.subContentType = subContentType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * bookmark to string.
     *
     * @return string.
     */
    @Override
    public String toString() {
        // Omits customFields and prints every other field as stored, so a missing item id shows as
        // itemId='null'.
        return "Bookmark{" + "bookmarkType='" + bookmarkType + '\'' + ", itemId='" + itemId + '\'' + ", rangeTime='"
                + rangeTime + '\'' + ", subContentId='" + subContentId + '\'' + ", subContentType='" + subContentType
                + '\'' + ", updateTime='" + updateTime + '\'' + ", sitcomNo='" + sitcomNo + '\'' + '}';
    }
}
