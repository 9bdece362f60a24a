/*
 * Static helpers that shape VOD data for display. They copy a series' sitcom list onto its
 * sibling-season VODs, map episodes to selector items, format ratings, join cast names and build a
 * program time label. The methods share only the log tag and separator constants and keep no other
 * state, so they can be called in any order. ConverVOD2VODBannerUtil extends this class to call
 * formatRate and getCastString unqualified.
 */
package com.huawei.ott.service.convert;

import android.text.TextUtils;

import com.huawei.ott.composite.episodeselectorview.EpisodeItem;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.model.vsp.node.BrotherSeasonVOD;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CompositeUtil {
    private static final String TAG = "CompositeUtil";
    /**
     * COMMA joins cast names with no space, LINE separates the weekday and date parts of a time
     * label, and HLINE sits between start and end times.
     */
    private static final String COMMA = ",";
    private static final String LINE = " | ";
    private static final String HLINE = " - ";

    public static List<VOD> convertBrotherVod2PosterVodList(VODDetail vod,
            List<BrotherSeasonVOD> allBrotherVodList) {

        // A null or empty sibling list returns an empty, non-null list.
        List<VOD> vodList = new ArrayList<VOD>();
        if (allBrotherVodList == null || allBrotherVodList.isEmpty()) {
            return vodList;
        }

        for (int i = 0; i < allBrotherVodList.size(); i++) {
            VOD tempVod = allBrotherVodList.get(i).getVOD();
            // Each sibling VOD returned by getVOD has the sitcom list of the given detail set on
            // it before it is added.
            tempVod.setSitcomList(vod.getSitcomList());
            vodList.add(tempVod);
        }
        return vodList;
    } 

    public static List<EpisodeItem> convertEpisode2EasyEpisode(List<Episode> episode) {
        List<EpisodeItem> episodeLst = new ArrayList<EpisodeItem>();
        // Null or empty input yields an empty list.
        if (episode == null || episode.isEmpty()) {
            return episodeLst;
        }
        for (int i = 0; i < episode.size(); i++) {

            EpisodeItem item = new EpisodeItem();
            Episode epis = episode.get(i);

            // Null episodes are skipped without adding an item.
            if (epis != null) {
                if (epis.getVOD() != null) {
                    // The title is the episode VOD's id, not a name. It stays unset when the
                    // episode has no VOD.
                    item.setTitle(epis.getVOD().getId());
                }

                // The sitcom number is converted to an int through OTTFormat.convertInt.
                item.setNumber(OTTFormat.convertInt(epis.getSitcomNo()));
                // The id is the position in the input list, not in the output. For example, input
                // [e0, null, e2] gives two items with ids 0 and 2.
                item.setId(i);
                episodeLst.add(item);
            }
        }

        return episodeLst;
    }

    /**
     * Formats a rating with one decimal place; ratings of 10 or more become "10".
     */
    public static String formatRate(String rate) {
        // Empty or null input becomes "0.0".
        if (TextUtils.isEmpty(rate)) {
            return "0" + ".0";
        }

        try {
            Float rateFloat =  Float.parseFloat(rate) ;
            // Any value of 10 or more is capped to the plain string "10", without a decimal.
            if (rateFloat>= 10){
            	return "10";
            }
            else{
            DecimalFormat df = new DecimalFormat("0.0");
            // DecimalFormat rounds to one decimal using the default locale's symbols. Replacing a
            // comma keeps a dot separator everywhere. For example, "7.36" gives "7.4".
            return df.format(rateFloat).replace(",", ".");
            }
        } catch (NumberFormatException e) {
            // Text that does not parse is logged and shown as "0.0".
            DebugLog.error(TAG, e);
            return "0" + ".0";
        }
    }

    public static String getCastString(List<Cast> castList) {
        StringBuilder builder = new StringBuilder();
        // A null or empty cast list gives an empty string.
        if (CollectionUtil.isEmpty(castList))
            return builder.toString();

        for (int i = 0; i < castList.size(); i++) {
            builder.append(castList.get(i).getCastName());

            // The separator is added between names only, so ["A", "B", "C"] becomes "A,B,C".
            if (i < castList.size() - 1) {
                builder.append(COMMA);
            }

        }
        DebugLog.info(TAG, "builder ==" + builder.toString());
        return builder.toString();
    }
    
    public static String toTimeString(long startTime, long endTime,String weekday) {
        StringBuilder builder = new StringBuilder();
        // The current time comes from NTPTime.queryNtpTime, so startTime and endTime must be on
        // that same clock.
        long curTime = NTPTime.queryNtpTime();
        if (curTime < endTime) { // 节目单结束时间大于当前时间
            // For a program that has not ended, the weekday and " | " are added whenever a weekday
            // is given, even if the times are zero.
            if(!TextUtils.isEmpty(weekday)){
            	
 	            builder.append(weekday);
 	            builder.append(LINE);
            }
            // Both times must be non-zero for any time text to appear. For example, a non-zero
            // start with zero end gives only the weekday part or an empty string.
            if (startTime != 0 && endTime != 0) {
                builder.append(DateFormatter.getInstance()
                        .formatDate("D10", startTime));

                builder.append(HLINE);

                builder.append(DateFormatter.getInstance()
                        .formatDate("D10", endTime));
            }
            return builder.toString();
        }else{
        	 // For a program that has ended, nothing is written unless both times are non-zero,
        	 // and in that case the weekday is dropped too.
        	 if (startTime != 0 && endTime != 0) {
 	            if(!TextUtils.isEmpty(weekday)){
 	            	
 	 	            builder.append(weekday);
 	 	            builder.append(LINE);
 	            }
 	            // An ended program shows the start formatted with "D12", then " | ", then the
 	            // "D10" start and end joined by " - ".
 	            builder.append(DateFormatter.getInstance()
 	                    .formatDate("D12", startTime));
 	                builder.append(LINE);
 	                builder.append(DateFormatter.getInstance()
 	                    .formatDate("D10", startTime));
 	
 	                builder.append(HLINE);
 	
 	                builder.append(DateFormatter.getInstance()
 	                    .formatDate("D10", endTime));
 	            }
	            return builder.toString();
	        }
    }
}
