/*
 * Reads picture data from a Playbill and returns the first draft, icon, poster or title entry or
 * the HCS slave address list, with overloads taking PlaybillLite for the picture, address list,
 * poster and fill flag. Each helper calls the getPicture overload that matches its own parameter
 * type, so null playbills and missing pictures or lists give null. The isFillProgram overloads
 * test a string flag without a null check.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;

import java.util.List;

/**
 * The class is mainly used to mining data from node.Playbill.
 */
public class PlaybillMining
{
    /**
     * First draft entry, or null when the playbill, its picture or the draft list is missing or
     * empty.
     */
    public static String getDraft(Playbill playbill)
    {
        String draft = null;

        Picture picture = getPicture(playbill);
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

    public static List<String> getHCSSlaveAddressList(Playbill playbill)
    {
        Picture picture = getPicture(playbill);
        if (null == picture)
        {
            return null;
        }

        return picture.getHCSSlaveAddressList();
    }

    public static String getIcon(Playbill playbill)
    {
        String icon = null;

        Picture picture = getPicture(playbill);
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
     * Null-checked base for the Playbill helpers; the PlaybillLite overload below does the same
     * for PlaybillLite callers.
     */
    public static Picture getPicture(Playbill playbill)
    {
        if (null == playbill)
        {
            return null;
        }

        return playbill.getPicture();
    }

    public static Picture getPicture(PlaybillLite playbill)
    {
        if (null == playbill)
        {
            return null;
        }

        return playbill.getPicture();
    }

    /**
     * Goes through the PlaybillLite getPicture overload; the list is returned as held.
     */
    public static List<String> getHCSSlaveAddressList(PlaybillLite playbill)
    {
        Picture picture = getPicture(playbill);
        if (null == picture)
        {
            return null;
        }

        return picture.getHCSSlaveAddressList();
    }

    /**
     * First poster of a PlaybillLite's picture, or null when any step is missing or the list is
     * empty.
     */
    public static String getPoster(PlaybillLite playbill)
    {
        String poster = null;

        Picture picture = getPicture(playbill);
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

    public static String getPoster(Playbill playbill)
    {
        String poster = null;

        Picture picture = getPicture(playbill);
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
     * First title entry, or null when the playbill, its picture or the title list is missing or
     * empty.
     */
    public static String getTitle(Playbill playbill)
    {
        String title = null;

        Picture picture = getPicture(playbill);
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

    /**
     * Whether the program information has been filled.
     * 
     * @param playbill
     * @return true is fill program,false is not fill program.
     */
    public static boolean isFillProgram(Playbill playbill)
    {

        // The playbill must be non-null here; only flag values "1" and "2" count as filled, and
        // null or other values give false.
        return ("1".equals(playbill.getIsFillProgram()) || ("2".equals(playbill.getIsFillProgram())));

    }

    /**
     * Same test for PlaybillLite; the argument must be non-null, whereas
     * PlaybillLiteMining.isFillProgram returns true for null.
     */
    public static boolean isFillProgram(PlaybillLite playbillLite)
    {
        return ("1".equals(playbillLite.getIsFillProgram()) || ("2".equals(playbillLite.getIsFillProgram())));
    }
}
