/*
 * Builds the list of ratings available to the current session and resolves rating names from ids.
 * getRatings first takes the ratings of the session's first rating system through getRatingList,
 * and only when that yields nothing parses the "rating_list" configuration string into new Rating
 * objects. Both paths can drop the entry whose id equals the session's adult rating id.
 * getRatingName always searches the filtered list. Every call reads the session through
 * SessionService; nothing is cached.
 */
package com.huawei.ott.service.mining;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.model.vsp.node.RatingSystem;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProfileMining
{
    private static String TAG = ProfileMining.class.getSimpleName();

    /**
     * Returns the ratings of the first rating system, or an empty list when the session has none.
     * With needFiltAdult, a copy of that list is returned without the entry whose id equals the adult
     * rating id.
     */
    private static List<Rating> getRatingList(boolean needFiltAdult)
    {
        // Default is an immutable empty list; callers must not add to it.
        List<Rating> ratingList = Collections.emptyList();

        List<RatingSystem> ratingSystemList = SessionService.getInstance().getSession().getRatingSystem();
        if (!CollectionUtil.isEmpty(ratingSystemList))
        {
            // Only the first rating system is used
            ratingList = ratingSystemList.get(0).getRatingList();

            if (needFiltAdult)
            {
                // Copying before removal leaves the rating system's own list unchanged.
                ratingList = new ArrayList<Rating>(ratingList);
                for (Iterator<Rating> iterator = ratingList.iterator(); iterator.hasNext();)
                {
                    Rating mRating = iterator.next();
                    if (mRating.getId().equals(SessionService.getInstance().getSession().getAdultRatingId()))
                    {
                        iterator.remove();
                        // Only the first entry with the adult id is removed; later duplicates
                        // stay.
                        break;
                    }
                }
            }
        }

        return ratingList;
    }

    /**
     * Searches the list with the adult rating removed, so the adult id, an unknown id or a missing
     * rating list all give "".
     */
    public static String getRatingName(String ratingId)
    {
        List<Rating> ratingList = getRatings(true);

        if (CollectionUtil.isEmpty(ratingList))
        {
            DebugLog.info(TAG, "ratingList is null");
            return "";
        }

        for (int i = 0; i < ratingList.size(); i++)
        {
            Rating rating = ratingList.get(i);

            // A null ratingId never matches, because equals(null) returns false.
            if (rating.getId().equals(ratingId))
            {
                return rating.getName();
            }
        }
        return "";
    }

    /**
     * Returns the session's ratings when present, otherwise parses the configuration value.
     * Example: "A:All, B:Teen,C:,bad" with adult id "B" and filtering on gives only A/All, since
     * "C:" and "bad" do not split into two parts.
     */
    public static List<Rating> getRatings(boolean isFilterAdult)
    {
        final String SEPARATOR_RATINGID_NAME = ":";
        final String SEPARATOR_RATINGS = ",";

        // Without filtering this can be the rating system's own list, not a copy.
        List<Rating> ratingList = getRatingList(isFilterAdult);

        if (!CollectionUtil.isEmpty(ratingList))
        {
            return ratingList;
        }

        // The list from the rating system may be null or immutable, so collect into a new one
        ratingList = new ArrayList<Rating>();

        String ratingIdListStr = SessionService.getInstance().getSession()
                .getConfigurationValue("0", "rating_list");

        if (TextUtils.isEmpty(ratingIdListStr))
        {
            DebugLog.info(TAG, "ratings is null");
            return ratingList;
        }

        // split drops trailing empty strings, so a trailing comma adds no entry.
        String[] ratingArray = ratingIdListStr.split(SEPARATOR_RATINGS);

        if (null != ratingArray && ratingArray.length > 0)
        {
            for (int i = 0; i < ratingArray.length; i++)
            {
                String[] ratingStringsIdName = ratingArray[i].split(SEPARATOR_RATINGID_NAME);
                Rating rating = new Rating();

                // An entry needs exactly one colon and a non-empty name; other entries are
                // skipped, and the Rating made for them is discarded.
                if (null != ratingStringsIdName && ratingStringsIdName.length == 2)
                {
                    rating.setId(ratingStringsIdName[0].trim());
                    rating.setName(ratingStringsIdName[1].trim());

                    if (isFilterAdult)
                    {

                        if (!rating.getId().equals(SessionService.getInstance().getSession().getAdultRatingId()))
                        {
                            ratingList.add(rating);
                        }
                    }
                    else
                    {
                        ratingList.add(rating);
                    }
                }
            }
        }
        return ratingList;
    }
}
