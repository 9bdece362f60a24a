/*
 * Helpers for voice search: a UTC timestamp string, the feature check read by
 * SearchProxy.searchAll, and a map of names and tendencies from the first ten contents.
 */
package com.huawei.ott.search;

import com.huawei.ott.model.vsp.node.Content;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class VoiceUtils
{

    public static String currentTimestamp()
    {
        // A new formatter on each call gives 14 digits, year down to second, with no separators.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Etc/GMT+0 has zero offset, so the time is in UTC whatever the device zone.
        TimeZone timeZone = TimeZone.getTimeZone("Etc/GMT+0");
        Date now = new Date();
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(now);
    }

    public static boolean isFeatureEnabled()
    {
        // Always false, so searchAll never starts the PVR search.
        return false;
    }

    // Collects names and tendencies of the first ten VOD or program contents
    public static HashMap<String, List> buildRankMap(List contents)
    {
        HashMap<String, List> rankMap = new HashMap<String, List>();
        List<String> names = new ArrayList<String>();
        List<String> ranks = new ArrayList<String>();
        // Only indexes 0 to 9 are read, and other types or a missing VOD or playbill are skipped,
        // so each list may hold fewer than ten; each element read must be a Content with a
        // non-null type.
        for (int j = 0; j < contents.size(); j++)
        {
            if (j < 10)
            {
                Content content = (Content) contents.get(j);
                if (content.getContentType().contains("VOD"))
                {
                    if (null != content.getVOD())
                    {
                        names.add(content.getVOD().getName());
                        ranks.add(content.getTendency());
                    }
                }
                else if (content.getContentType().equalsIgnoreCase("PROGRAM"))
                {
                    if (null != content.getPlaybill())
                    {
                        names.add(content.getPlaybill().getName());
                        ranks.add(content.getTendency());
                    }
                }
            }
        }
        // NAMES and RANKS stay index-aligned, because each content adds to both lists or to
        // neither.
        rankMap.put("NAMES", names);
        rankMap.put("RANKS", ranks);
        return rankMap;
    }

}
