/*
 * Per-list first-entry readers over a Subject's Picture, covering background, draft, icon, poster
 * and title, plus the HCS slave address list. getPicture is the only place that null-checks the
 * subject; every other method calls it first and returns null when the picture or the requested
 * list is absent or empty.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Subject;

import java.util.List;

public class SubjectMining
{
    /**
     * Returns one string, the first background entry, not a list.
     */
    public static String getBackgroundList(Subject subject)
    {
        String backgroundList = null;

        Picture picture = getPicture(subject);
        if (null == picture)
        {
            return backgroundList;
        }

        List<String> bgPList = picture.getBackgroundList();
        if (null != bgPList && !bgPList.isEmpty())
        {
            backgroundList = bgPList.get(0);
        }

        return backgroundList;
    }

    /**
     * First draft entry, or null when any step is missing or the list is empty.
     */
    public static String getDraft(Subject subject)
    {
        String draft = null;

        Picture picture = getPicture(subject);
        if (null == picture)
        {
            return draft;
        }

        List<String> draftList = picture.getDraftList();
        if (null != draftList && !draftList.isEmpty())
        {
            draft = draftList.get(0);
        }

        return draft;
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

    public static Picture getPicture(Subject subject)
    {
        if (null == subject)
        {
            return null;
        }

        return subject.getPicture();
    }

    /**
     * First poster entry, or null when the subject, its picture or the poster list is missing or
     * empty.
     */
    public static String getPoster(Subject subject)
    {
        String poster = null;

        Picture picture = getPicture(subject);
        if (null == picture)
        {
            return poster;
        }

        List<String> posterList = picture.getPosterList();
        if (null != posterList && !posterList.isEmpty())
        {
            poster = posterList.get(0);
        }

        return poster;
    }

    /**
     * First title entry, or null when the subject, its picture or the title list is missing or
     * empty.
     */
    public static String getTitle(Subject subject)
    {
        String title = null;

        Picture picture = getPicture(subject);
        if (null == picture)
        {
            return title;
        }

        List<String> titleList = picture.getTitleList();
        if (null != titleList && !titleList.isEmpty())
        {
            title = titleList.get(0);
        }

        return title;
    }
}
