/*
 * Maps VOD rating data to Android resources: a top margin chosen by device type, a drawable for an
 * age-rating name, and a list of drawables for advisory codes. All lookups are case-insensitive
 * string comparisons against fixed codes, and an unknown code yields no icon rather than an error.
 */
package com.huawei.ott.util;

import android.content.Context;

import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 年龄分级与内容提示图标工具类
 */
public class RatingUtils {
    /**
     * Phones use the line margin and tablets, as reported by DeviceInfo.isPad, use the users
     * margin; getDimensionPixelSize converts the dimension to whole pixels.
     */
    public static int getRatingMarginTop(Context context) {
        if(!DeviceInfo.isPad()){
            return context.getResources().getDimensionPixelSize(
                    R.dimen.vod_rating_line_margin_top);
        }else{
            return context.getResources().getDimensionPixelSize(
                    R.dimen.vod_rating_users_margin_top);
        }
    }

    /**
     * Returns -1 when the name matches none of the codes, so callers must check before using it as
     * a resource id; rating and its name must be non-null because getName() is called directly.
     */
    public static int getRatingIconRes(Rating rating) {
        int imageRes = -1;
        if (rating.getName().equalsIgnoreCase("al")) {
            imageRes = R.drawable.ic_watch_level_all;
        } else if (rating.getName().equalsIgnoreCase("6")) {
            imageRes = R.drawable.ic_watch_level_6;
        } else if (rating.getName().equalsIgnoreCase("9")) {
            imageRes = R.drawable.ic_watch_level_9;
        } else if (rating.getName().equalsIgnoreCase("12")) {
            imageRes = R.drawable.ic_watch_level_12;
        } else if (rating.getName().equalsIgnoreCase("14")) {
            imageRes = R.drawable.ic_watch_level_14;
        } else if (rating.getName().equalsIgnoreCase("16")) {
            imageRes = R.drawable.ic_watch_level_16;
        } else if (rating.getName().equalsIgnoreCase("18")) {
            imageRes = R.drawable.ic_watch_level_18;
        }

        return imageRes;
    }

    public static List<Integer> getAdvisoryIcons(List<NamedParameter> namedParameters){
        List<Integer> advisoryIcons = new ArrayList<Integer>();
        // An input that CollectionUtil treats as empty yields an empty list; the result is always
        // a new list, never null.
        if(!CollectionUtil.isEmpty(namedParameters)){
            for(NamedParameter namedParameter:namedParameters){
                // Keys are matched ignoring case, and each parameter's key must be non-null
                // because it is dereferenced.
                if(namedParameter.getKey().equalsIgnoreCase("advisories")){
                    List<String> advisories = namedParameter.getValueList();
                    if(!CollectionUtil.isEmpty(advisories)){
                        // Only the first string of the value list is read, even if the list holds
                        // more.
                        String value = advisories.get(0);
                        if(value.contains(",")){
                            // Splitting on runs of commas turns "g,,s" into g and s, adding
                            // ic_watch_level_geweld then ic_watch_level_seks in that order; parts
                            // are not trimmed, so " s" from "g, s" matches nothing and is skipped.
                            String[] values = advisories.get(0).split("[,]+");
                            for (String advisory:values){
                                if(advisory.equalsIgnoreCase("a")){
                                    advisoryIcons.add(R.drawable.ic_watch_level_eng);
                                }else if(advisory.equalsIgnoreCase("d")){
                                    advisoryIcons.add(R.drawable.ic_watch_level_discriminatie);
                                }else if(advisory.equalsIgnoreCase("h")){
                                    advisoryIcons.add(R.drawable.ic_watch_level_drugs);
                                }else if(advisory.equalsIgnoreCase("g")){
                                    advisoryIcons.add(R.drawable.ic_watch_level_geweld);
                                }else if(advisory.equalsIgnoreCase("s")){
                                    advisoryIcons.add(R.drawable.ic_watch_level_seks);
                                }else if(advisory.equalsIgnoreCase("t")){
                                    advisoryIcons.add(R.drawable.ic_watch_level_groftaalgebruik);
                                }
                            }
                        }else{
                            // Without a comma the whole value must equal one code exactly, so "gs"
                            // adds nothing.
                            if(value.equalsIgnoreCase("a")){
                                advisoryIcons.add(R.drawable.ic_watch_level_eng);
                            }else if(value.equalsIgnoreCase("d")){
                                advisoryIcons.add(R.drawable.ic_watch_level_discriminatie);
                            }else if(value.equalsIgnoreCase("h")){
                                advisoryIcons.add(R.drawable.ic_watch_level_drugs);
                            }else if(value.equalsIgnoreCase("g")){
                                advisoryIcons.add(R.drawable.ic_watch_level_geweld);
                            }else if(value.equalsIgnoreCase("s")){
                                advisoryIcons.add(R.drawable.ic_watch_level_seks);
                            }else if(value.equalsIgnoreCase("t")){
                                advisoryIcons.add(R.drawable.ic_watch_level_groftaalgebruik);
                            }
                        }
                    }
                    // 只处理第一个 advisories 参数
                    break;
                }
            }
        }
        return advisoryIcons;
    }
}
