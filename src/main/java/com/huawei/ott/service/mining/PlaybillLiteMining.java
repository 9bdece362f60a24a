/*
 * Reads fields from a PlaybillLite, mostly through its Picture: getPicture is the null-checked
 * base that the draft, icon, poster, title and HCS slave address helpers call, each returning the
 * first entry of the matching list or null. The rating id and series come straight from the
 * playbill, and isFillProgram tests a string flag. No state is kept besides the log tag.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.List;

/**
 * Get data from PlaybillLite.
 */
public class PlaybillLiteMining
{
    private static final String TAG = PlaybillLiteMining.class.getSimpleName();

    /**
     * First draft entry, or null when the playbill, its picture or the draft list is missing or
     * empty.
     */
    public static String getDraft(PlaybillLite playbill)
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

    /**
     * Returns the picture's list as held, not a copy, or null when there is no picture.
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

    public static String getIcon(PlaybillLite playbill)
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
     * Shared base for every picture helper in this class; a null playbill gives null.
     */
    public static Picture getPicture(PlaybillLite playbill)
    {
        if (null == playbill)
        {
            return null;
        }

        return playbill.getPicture();
    }

    /**
     * Returns the series as held by the playbill, or null for a null playbill.
     */
    public static PlaybillSeries getPlaybillSeries(PlaybillLite playbill)
    {
        if (null == playbill)
        {
            return null;
        }

        return playbill.getPlaybillSeries();
    }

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

    /**
     * Returns null, with a debug log, when the playbill or its rating is null; otherwise the
     * rating's id.
     */
    public static String getRatingId(PlaybillLite playbillLite)
    {
        if (null == playbillLite)
        {
            DebugLog.debug(TAG, "The playbillLite is null.");
            return null;
        }
        
        Rating rating = playbillLite.getRating();
        if (null == rating)
        {
            DebugLog.debug(TAG, "The rating of playbillLite is null.");
            return null;
        }
        
        return rating.getId();
    }

    /**
     * First title entry, or null when the playbill, its picture or the title list is missing or
     * empty.
     */
    public static String getTitle(PlaybillLite playbill)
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
     * Whether the program information has been filled; a null playbill counts as filled.
     * 
     * @param playbillLite
     * @return true is fill program,false is not fill program.
     */
    public static boolean isFillProgram(PlaybillLite playbillLite)
    {
        if (null == playbillLite)
        {
            DebugLog.debug(TAG, "playbillLite is null");
            return true;
        }

        // Only the exact strings "1" and "2" count as filled; a null flag or any other value gives
        // false. Example: "2" gives true, "0" gives false.
        return ("1".equals(playbillLite.getIsFillProgram()) || ("2".equals(playbillLite.getIsFillProgram())));

    }
}
