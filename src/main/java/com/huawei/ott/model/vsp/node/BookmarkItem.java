/*
 * Wraps one bookmark entry as a Jackson-mapped Metadata subclass. It pairs a type code from
 * BookmarkType with three content fields: a VOD, a Playbill and an NPVR Bookmark. getVOD logs MSA
 * error 38022 whenever the VOD is null, but it still returns null.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.basemodel.Metadata;

public class BookmarkItem extends Metadata {

    private static final String TAG = BookmarkItem.class.getSimpleName();

    public interface BookmarkType {
        /** VOD. */
        public static final String VOD = "VOD";

        /** TV. */
        public static final String PROGRAM = "PROGRAM";

        /** RECORD. */
        public static final String NPVR = "NPVR";
    }

    /**
     * These fields have package access, so classes in this package can read or set them without
     * going through the accessors.
     */
    @JsonProperty("bookmarkType")
    String bookmarkType;

    @JsonProperty("VOD")
    VOD vod;

    @JsonProperty("playbill")
    Playbill playbill;

    @JsonProperty("npvrBookmark")
    Bookmark npvrBookmark;

    public String getBookmarkType() {
        return this.bookmarkType;
    }

    public Bookmark getNPVRBookmark() {
        return this.npvrBookmark;
    }

    public Playbill getPlaybill() {
        return this.playbill;
    }

    public VOD getVOD() {
        // Logs 38022 on each call made while vod is null, whatever bookmarkType holds, and then
        // returns null without throwing.
        if (this.vod == null) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38022").toString());
        }

        return this.vod;
    }

    public void setBookmarkType(String bookmarkType) {
        this.bookmarkType = bookmarkType;
    }

    public void setNPVRBookmark(Bookmark npVRBookmark) {
        this.npvrBookmark = npVRBookmark;
    }

    public void setPlaybill(Playbill playbill) {
        this.playbill = playbill;
    }

    public void setVOD(VOD vod) {
        this.vod = vod;
    }

    /**
     * bookmark item to string.
     *
     * @return string.
     */
    @Override
    public String toString() {
        // Leaves out npvrBookmark, so for that content only the type code and the other two fields
        // are shown.
        return "BookmarkItem{" + "bookmarkType='" + bookmarkType + '\'' + ", vod=" + vod + ", playbill=" + playbill
                + '}';
    }

}
