/*
 * Reads parts of a Content without throwing when a level is absent. getChannel, getPlaybill and
 * getVOD return the Content's child or null; the id and type methods build on them, and
 * getBookmark and getUpdateTime chain through getVOD. A null at any level of Content → child →
 * field gives null instead of an exception.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.VOD;

/**
 * Mining for Content.
 */
public class ContentMining {

    public static Bookmark getBookmark(Content Content) {
        // The bookmark is reached only through the VOD, so a Content without a VOD gives null
        // here.
        VOD vod = ContentMining.getVOD(Content);

        if (null == vod) {
            return null;
        }

        return vod.getBookmark();
    }

    public static Channel getChannel(Content content) {
        if (null == content) {
            return null;
        }

        return content.getChannel();
    }

    public static String getChannelId(Content content) {
        Channel channel = getChannel(content);
        if (null == channel) {
            return null;
        }

        // The id of the linked channel, or null when the content or its channel is missing.
        return channel.getId();
    }

    public static String getChannelType(Content content) {
        Channel channel = getChannel(content);
        if (null == channel) {
            return null;
        }

        // The channel's own content type, not a type of the Content itself.
        return channel.getContentType();
    }

    public static Playbill getPlaybill(Content Content) {
        if (null == Content) {
            return null;
        }

        return Content.getPlaybill();
    }

    public static String getPlaybillId(Content Content) {
        Playbill Playbill = ContentMining.getPlaybill(Content);

        if (null == Playbill) {
            return null;
        }

        // Null when either the content or its playbill is null.
        return Playbill.getId();
    }

    /**
     * Get UpdateTime.
     *
     * @param content
     * @return String
     */
    public static String getUpdateTime(Content content) {
        // Goes Content → VOD → Bookmark; a null at any step returns null, and the update time is
        // returned as the raw string.
        Bookmark Bookmark = getBookmark(content);

        if (null == Bookmark) {
            return null;
        }

        return Bookmark.getUpdateTime();
    }

    public static VOD getVOD(Content Content) {
        if (null == Content) {
            return null;
        }

        return Content.getVOD();
    }

    public static String getVODId(Content Content) {
        VOD VOD = ContentMining.getVOD(Content);

        if (null == VOD) {
            return null;
        }

        // Null when either the content or its VOD is null.
        return VOD.getId();
    }

    public static String getVODType(Content Content) {
        VOD VOD = ContentMining.getVOD(Content);

        if (null == VOD) {
            return null;
        }

        // The VOD's content type; null when the content or its VOD is missing.
        return VOD.getContentType();
    }

}
