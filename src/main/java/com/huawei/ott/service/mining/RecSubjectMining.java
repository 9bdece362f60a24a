/*
 * Null-safe readers over a Subject's Picture that return its first background entry, its first
 * icon, or its HCS slave address list. Each goes through getPicture and returns null when the
 * subject, its picture or the requested list is missing or empty.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Subject;

import java.util.List;

public class RecSubjectMining
{

    /**
     * Reads index 0 of the picture's background list.
     */
    public static String getBackgroundPoster(Subject subject)
    {
        String bgPoster = null;

        Picture picture = getPicture(subject);
        if (null == picture)
        {
            return bgPoster;
        }

        List<String> backgroundPosterList = picture.getBackgroundList();
        if (null != backgroundPosterList && !backgroundPosterList.isEmpty())
        {
            bgPoster = backgroundPosterList.get(0);
        }

        return bgPoster;
    }

    /**
     * Returns the picture's list as held, not a copy.
     */
    public static List<String> getHCSSlaveAddressList(Subject subject)
    {
        Picture picture = getPicture(subject);
        if (null == picture)
        {
            return null;
        }

        return picture.getHCSSlaveAddressList();
    }

    public static String getIcon(Subject subject)
    {
        String icon = null;

        Picture picture = getPicture(subject);
        if (null == picture)
        {
            return icon;
        }

        List<String> iconList = picture.getIconList();
        if (null != iconList && !iconList.isEmpty())
        {
            icon = iconList.get(0);
        }

        return icon;
    }

    /**
     * Shared base for the other three methods; a null subject gives null.
     */
    public static Picture getPicture(Subject subject)
    {
        if (null == subject)
        {
            return null;
        }

        return subject.getPicture();
    }
}
