/*
 * Null-safe readers for a PlaybillSeries's episode and season numbers and for a Playbill's picture
 * and series, plus helpers that take a poster list from a picture and pick one entry from it. Each
 * method logs a debug message and returns null when its input is missing.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

/**
 * The class is mainly used to mining data from node.PlaybillSeries.
 */
public class PlaybillSeriesMining
{
    /**
     * The tag is taken from PlaybillSeries, so this class's log lines appear under that name.
     */
    private static final String TAG = PlaybillSeries.class.getSimpleName();

    /**
     * Returns the series' sitcom number as the episode number, or null for a null series.
     */
    public static String getEpisodeNum(PlaybillSeries playbillSeries)
    {
        if (null == playbillSeries)
        {
            DebugLog.debug(TAG, "getEpisodeNum, playbillSeries is null");
            return null;
        }

        return playbillSeries.getSitcomNo();
    }

    public static Picture getPicture(Playbill playbill)
    {
        if (null == playbill)
        {
            DebugLog.debug(TAG, "getPicture, playbill is null");
            return null;
        }

        return playbill.getPicture();
    }

    public static PlaybillSeries getPlaybillSeries(Playbill playbill)
    {
        if (null == playbill)
        {
            DebugLog.debug(TAG, "getPlaybillSeries, playbill is null");
            return null;
        }

        return playbill.getPlaybillSeries();
    }

    /**
     * Returns the second poster, at index 1, not the first; lists with fewer than two entries give
     * null. Example: [a, b, c] gives b, [a] gives null.
     */
    public static String getPoster(List<String> posterList)
    {
        if (CollectionUtil.isEmpty(posterList) || posterList.size() < 2)
        {
            DebugLog.debug(TAG, "getPoster, mList is null");
            return null;
        }
        else
        {
            return posterList.get(1);
        }
    }

    /**
     * Returns the picture's poster list as held, or null for a null picture.
     */
    public static List<String> getPosterList(Picture picture)
    {
        if (null == picture)
        {
            DebugLog.debug(TAG, "getPosterList, picture is null");
            return null;
        }

        return picture.getPosterList();
    }

    /**
     * Returns the series' season number as stored, or null for a null series.
     */
    public static String getSeasonNum(PlaybillSeries playbillSeries)
    {
        if (null == playbillSeries)
        {
            DebugLog.debug(TAG, "getSeasonNum, playbillSeries is null");
            return null;
        }

        return playbillSeries.getSeasonNo();
    }
}
