/*
 * Static accessors that reach from a CommonContent wrapper into its content, bookmark item or lock
 * item and the objects below them, such as the VOD, playbill, reminder or channel. Most of them
 * return null instead of failing when the wrapper or an inner object is null. Where both are
 * present, the content always wins over the bookmark item or lock item. getBookmark is the
 * exception: it needs a non-null wrapper with a bookmark item.
 */
package com.huawei.ott.module.mytv.common;

import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.BookmarkItem;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.LockItem;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.Reminder;
import com.huawei.ott.model.vsp.node.VOD;

public abstract class ContentUtil {
    /**
     * Reads the bookmark type before any null check, so the wrapper and its bookmark item must
     * exist. The type "NPVR" selects the NPVR bookmark; any other type takes the bookmark of the
     * VOD found by getVod.
     */
    public static Bookmark getBookmark(CommonContent commonContent) {
        if (commonContent.getBookmarkItem().getBookmarkType().equals("NPVR")) {
            Bookmark npvrBookmark = getNpvrBookmark(commonContent);
            if (npvrBookmark == null) {
                return null;
            }
            return npvrBookmark;
        }
        VOD vod = getVod(commonContent);
        if (vod == null) {
            return null;
        }
        return vod.getBookmark();
    }

    public static BookmarkItem getBookmarkItem(CommonContent commonContent) {
        if (commonContent == null) {
            return null;
        }
        return commonContent.getBookmarkItem();
    }

    /**
     * If content is present, its channel is returned even when that channel is null; the lock item
     * is used only when there is no content.
     */
    public static Channel getChannel(CommonContent commonContent) {
        Content content = getContent(commonContent);
        LockItem lockItem = getLockItem(commonContent);
        if (content != null) {
            return content.getChannel();
        }
        if (lockItem != null) {
            return lockItem.getChannel();
        }
        return null;
    }

    public static Content getContent(CommonContent commonContent) {
        if (commonContent == null) {
            return null;
        }
        return commonContent.getContent();
    }

    /**
     * A bookmark-only wrapper yields its bookmark type, for example "NPVR", in place of a content
     * type.
     */
    public static String getContentType(CommonContent commonContent) {
        Content content = getContent(commonContent);
        BookmarkItem bookmarkItem = getBookmarkItem(commonContent);
        if (content != null) {
            return content.getContentType();
        }
        return bookmarkItem != null ? bookmarkItem.getBookmarkType() : null;
    }

    private static LockItem getLockItem(CommonContent commonContent) {
        if (commonContent == null) {
            return null;
        }
        return commonContent.getLockItem();
    }

    public static Bookmark getNpvrBookmark(CommonContent commonContent) {
        getContent(commonContent);
        BookmarkItem bookmarkItem = getBookmarkItem(commonContent);
        if (bookmarkItem != null) {
            return bookmarkItem.getNPVRBookmark();
        }
        return null;
    }

    public static Playbill getPlaybill(CommonContent commonContent) {
        Content content = getContent(commonContent);
        if (content == null) {
            return null;
        }
        return content.getPlaybill();
    }

    /**
     * Follows content, then playbill, then reminder, returning null at the first missing step.
     */
    public static Reminder getReminder(CommonContent commonContent) {
        Playbill playbill = getPlaybill(commonContent);
        if (playbill == null) {
            return null;
        }
        return playbill.getReminder();
    }

    /**
     * Content's VOD first, else the bookmark item's VOD. A wrapper holding only a bookmark item
     * therefore still yields a VOD, and so do getCpId and getVodId.
     */
    public static VOD getVod(CommonContent commonContent) {
        Content content = getContent(commonContent);
        BookmarkItem bookmarkItem = getBookmarkItem(commonContent);
        if (content != null) {
            return content.getVOD();
        }
        return bookmarkItem != null ? bookmarkItem.getVOD() : null;
    }

    public static String getCpId(CommonContent commonContent) {
        VOD vod = getVod(commonContent);
        if (vod == null) {
            return null;
        }
        return vod.getCpId();
    }

    public static String getVodId(CommonContent commonContent) {
        VOD vod = getVod(commonContent);
        if (vod == null) {
            return null;
        }
        return vod.getId();
    }

    public static String getReminderType(Reminder reminder) {
        if (reminder == null) {
            return null;
        }
        return reminder.getReminderType();
    }
}
