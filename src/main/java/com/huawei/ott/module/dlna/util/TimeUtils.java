/*
 * Formats recording tasks and VOD details into the short, localized text lines shown on DLNA
 * screens. Each method reads raw fields through the mining helpers and formats times with
 * DateFormatter pattern codes. Parts are joined with separator resources such as the vertical
 * line. getRecordTimeDescription also appends the definition list built by getDefinitionText. Text
 * comes from resources through the OTTSDK application context, and the series range uses NTP time,
 * so results depend on the current locale and the network clock. No state is kept between calls.
 */
package com.huawei.ott.module.dlna.util;

import android.text.TextUtils;

import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.module.mytv.recording.pvrutil.RecordingTimeUtils;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

public class TimeUtils {

    public static void logBookmarkTime(String bookmarkTime) {
        // The bookmark string is converted to a long and formatted as "yyyy-MM-dd HH:mm:ss" for
        // the debug log only; nothing is returned or stored.
        String formatTime =
                DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(bookmarkTime), "yyyy-MM-dd HH:mm:ss");
        DebugLog.debug("TimeUtils", "channel bookMarkStr is" + formatTime);
    }


    /**
     * get description for task Policy.
     * 
     * @param task PVRTask.
     * @return String description.
     */
    public static String describeRecordPolicy(PVRTask task) {

        // "Period" tasks get repeat-day text and "PlaybillBased" tasks get genre text. Every other
        // policy returns null rather than an empty string, so callers must handle null.
        String recordPolicy = task.getPolicyType();
        StringBuilder qualityBuilder = new StringBuilder();
        String taskDescription = null;

        if ("Period".equals(recordPolicy)) {

            // Periodic
            List<String> periodicRecordList = SynchysisPVRTaskMining.getDays(task);
            // Exactly seven day entries produce the single all-days text instead of a list of
            // names.
            if (periodicRecordList.size() == 7) {
                qualityBuilder.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.all_date));
            } else {
                qualityBuilder.setLength(0);
                qualityBuilder.delete(0, qualityBuilder.length());

                for (int i = 0; i < periodicRecordList.size(); i++) {
                    // Stored day numbers are shifted up by one, with 8 wrapping to 1, before the
                    // name lookup. For example "0" becomes 1 and "6" becomes 7, while "7" becomes
                    // 8 and then 1. Each name is followed by a space, so the list keeps a trailing
                    // space.
                    int currentWeekdayNum = OTTFormat.convertInt(periodicRecordList.get(i)) + 1;
                    if (currentWeekdayNum == 8) {
                        currentWeekdayNum = 1;
                    }
                    qualityBuilder.append(RecordingTimeUtils.getWeekdayName(currentWeekdayNum));
                    qualityBuilder.append(" ");
                }
            }
            // The day list, or the all-days text, is inserted as the argument of the
            // repeat_periodic_date format resource.
            taskDescription = StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(), R.string.repeat_periodic_date,
                            qualityBuilder.toString());
        } else if ("PlaybillBased".equals(recordPolicy)) {
            // Genere
            StringBuilder taskFormateTime = new StringBuilder();
            String pvrTaskGenre = PVRTaskSecondMining.getPVRTaskGenre(task);
            // An empty genre leaves the result as an empty string, not null.
            if (!TextUtils.isEmpty(pvrTaskGenre)) {
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.genres));
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.colon));
                taskFormateTime.append(pvrTaskGenre);
            }
            taskDescription = taskFormateTime.toString();
        }
        return taskDescription;
    }

    /**
     * compute corresponding time text show on page.
     * 
     * @param task
     *            record task.
     * @return Time text.
     */
    public static String getRecordTimeDescription(PVRTask task) {
        // The policy picks the main text. "Period" gives a from/to date range, "Series" gives
        // today to one week ahead, and "TimeBased" or "PlaybillBased" give status-dependent times
        // followed by channel and rating. Any other policy starts with empty text. Every branch
        // then gets the definition text appended.
        final String periodPolicy = "Period";
        final String allDeviceScopeType = "Series";
        final String timeBasedPolicy = "TimeBased";
        Locale locale = Locale.getDefault();
        // One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000, computed as a long
        // because of the L suffix.
        final long oneWeek = 7 * 24 * 60 * 60 * 1000L;
        String recordPolicy;
        recordPolicy = task.getPolicyType();
        StringBuilder taskFormateTime = new StringBuilder();
        // Start and end times, duration, channel, rating and status are all read before branching,
        // so each branch only assembles text from these values.
        long startTimeLong = OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(task));
        String startTimeHour = DateFormatter.getInstance().formatDate("D10", startTimeLong);
        String startTimeMonthDay = DateFormatter.getInstance().formatDate("D02", startTimeLong);
        String startDate = DateFormatter.getInstance().formatDate("D07", startTimeLong);
        long duration = OTTFormat.convertSimpleLong(SynchysisPVRTaskMining.getDuration(task));
        String recordTime = StringUtils.formatMinutes(duration);
        long endTimeLong = OTTFormat.convertSimpleLong(PVRTaskSecondMining.getEndTime(task));
        String endTimeHour = DateFormatter.getInstance().formatDate("D10", endTimeLong);
        String channelName = PvrUiUtil.resolveChannelName(null, task);
        String rating = PVRTaskSecondMining.getRating(task);
        String recordStatus = task.getStatus();


        if (periodPolicy.equals(recordPolicy)) {
            // Periodic

            String startDateStr = SynchysisPVRTaskMining.getEffectiveDate(task);
            // Effective and expiry dates arrive as "yyyyMMdd" strings and are reformatted with the
            // D02 pattern for display.
            long startDateMillis = DateCalendarUtils.parseDate(startDateStr, "yyyyMMdd");
            String startDateMonthDay = DateFormatter.getInstance().formatDate("D02", startDateMillis);


            String endDateStr = SynchysisPVRTaskMining.getExpireDate(task);
            String endDateMonthDay;
            // Only a null expiry date shows the unlimited resource text; any other value is parsed
            // as "yyyyMMdd".
            if (endDateStr == null) {
                endDateMonthDay =
                        StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unlimited);
            } else {
                long endDate = DateCalendarUtils.parseDate(endDateStr, "yyyyMMdd");
                endDateMonthDay = DateFormatter.getInstance().formatDate("D02", endDate);
            }
            taskFormateTime.setLength(0);
            taskFormateTime.delete(0, taskFormateTime.length());
            taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.record_from));
            taskFormateTime.append(" ");
            taskFormateTime.append(startDateMonthDay);
            taskFormateTime.append(" ");
            taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.to));
            taskFormateTime.append(" ");
            taskFormateTime.append(endDateMonthDay);
        } else if (allDeviceScopeType.equals(recordPolicy)) {
            // The range ends at NTP "now" plus one week, so the text reads as from today to the
            // date seven days ahead. The today text is lowercased with the default locale.
            long todayTime = NTPTime.queryNtpTime();
            long weekTime = todayTime + oneWeek;
            taskFormateTime.setLength(0);
            taskFormateTime.delete(0, taskFormateTime.length());
            taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.record_from));
            taskFormateTime.append(" ");
            taskFormateTime.append(StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(), R.string.today).toLowerCase(locale));
            taskFormateTime.append(" ");
            taskFormateTime.append(StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(), R.string.to));
            taskFormateTime.append(" ");
            taskFormateTime.append(PlaybackUtils.getYearMonthDayText(weekTime));
        } else if (timeBasedPolicy.equals(recordPolicy) || "PlaybillBased".equals(recordPolicy)) {

            taskFormateTime.setLength(0);
            taskFormateTime.delete(0, taskFormateTime.length());
            // RECORDING shows the now text, a vertical line and the start-end hours. SUCCESS,
            // PART_SUCCESS and OTHER show two formatted start date fields, then the recorded
            // length. WAIT_RECORD shows the same date fields, then the start-end hours. Any other
            // status adds no time part, but channel and rating are still appended.
            if ("RECORDING".equals(recordStatus)) {
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.now));
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.vertical_line));
                taskFormateTime.append(startTimeHour);
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.short_horizontal_line));
                taskFormateTime.append(endTimeHour);
            } else if ("SUCCESS".equals(recordStatus)
                    || "PART_SUCCESS".equals(recordStatus)
                    || "OTHER".equals(recordStatus)) {
                taskFormateTime.append(startDate);
                taskFormateTime.append(PlaybackUtils.getListSeparator());
                taskFormateTime.append(startTimeMonthDay);
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.vertical_line));
                taskFormateTime.append(recordTime);
            } else if ("WAIT_RECORD".equals(recordStatus)) {
                taskFormateTime.append(startDate);
                taskFormateTime.append(PlaybackUtils.getListSeparator());
                taskFormateTime.append(startTimeMonthDay);
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.vertical_line));
                taskFormateTime.append(startTimeHour);
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.short_horizontal_line));
                taskFormateTime.append(endTimeHour);
            }


            // Channel and rating each get a leading vertical line only when non-empty, so missing
            // values leave no doubled separators between the parts.
            if (!TextUtils.isEmpty(channelName)) {
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.vertical_line));
                taskFormateTime.append(channelName);
            }

            if (!TextUtils.isEmpty(rating)) {
                taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.vertical_line));
                taskFormateTime.append(rating);
            }
        }

        // Quality
        String realQuality = getDefinitionText(task);
        // Definition text is appended for every policy, so a task with an unlisted policy returns
        // only its definitions, or an empty string if it has none.
        if (!TextUtils.isEmpty(realQuality)) {
            taskFormateTime.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.vertical_line));
            taskFormateTime.append(realQuality);
        }

        return taskFormateTime.toString();
    }

    /**
     * Joins the zone name, production year and rating. It then adds either the duration (type "0")
     * or the episode count (types "1", "2", "3"), with a vertical line after each part, and
     * finally cuts off the last separator. For example, with only zone and rating present and
     * another type, the buffer holds zone, line, rating, line, and trimming leaves zone, line,
     * rating.
     */
    public static String getVodDescription(final VODDetail detailEntity) {

        DebugLog.debug("TimeUtils", "vodType:" + detailEntity.getVODType());
        StringBuffer vodDescBuffer = new StringBuffer();
        // Country & Year
        if (detailEntity.getProduceZone() != null && !TextUtils.isEmpty(detailEntity.getProduceZone().getName())) {
            vodDescBuffer.append(detailEntity.getProduceZone().getName()).append(
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.vertical_line));
        }
        if (!TextUtils.isEmpty(detailEntity.getProduceDate())) {
            vodDescBuffer.append(VodHelper.extractYear(detailEntity.getProduceDate())).append(
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.vertical_line));
        }
        if (detailEntity.getRating() != null && !TextUtils.isEmpty(detailEntity.getRating().getName())) {
            vodDescBuffer.append(detailEntity.getRating().getName()).append(
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.vertical_line));
        }
        if ("0".equals(detailEntity.getVODType())) {
            // Duration
            if (!CollectionUtil.isEmpty(detailEntity.getMediaFileList())
                    && OTTFormat.convertInt(detailEntity.getMediaFileList().get(0).getElapseTime()) != 0) {
                // Duration uses the first media file's elapse time and is skipped when that value
                // converts to 0.
                vodDescBuffer.append(StringUtils.formatMinutes(OTTFormat.convertSimpleDouble(detailEntity
                        .getMediaFileList().get(0).getElapseTime()))).append(
                        StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                                R.string.vertical_line));
            }
        } else if ("1".equals(detailEntity.getVODType())
                || "3".equals(detailEntity.getVODType())
                || "2".equals(detailEntity.getVODType())) {
            // Episodes
            int episodeTotalListSize = 0;
            int resId = R.string.favorite_episode;
            DebugLog.debug("TimeUtils", "SERIES:");
            // An empty episode list still adds the singular text with a count of 0; more than one
            // episode switches to the plural resource.
            if (!CollectionUtil.isEmpty(detailEntity.getEpisodeList())) {
                episodeTotalListSize = detailEntity.getEpisodeList().size();
                if (detailEntity.getEpisodeList().size() > 1) {
                    resId = R.string.history_episodes;
                    DebugLog.debug("TimeUtils", "size & resId2131755403  " + episodeTotalListSize);
                }
            }
            // Episode
            vodDescBuffer.append("").append(
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), resId,
                            episodeTotalListSize)).append(
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.vertical_line));
        }

        // Remove the last veticalLine
        int length = vodDescBuffer.length();
        // The removed length is the vertical_line resource length, which fits because every
        // appended part ends with that separator. An empty buffer means nothing was appended, so
        // nothing is removed.
        if (length > 0) {
            vodDescBuffer =
                    vodDescBuffer.delete(
                            length
                                    - StringResolver.getInstance()
                                            .getString(OTTSDK.getApplicationContext().getResources(), R.string.vertical_line)
                                            .length(), length);
        }
        DebugLog.debug("TimeUtils", "vodDescBuffer:" + vodDescBuffer.toString());
        return vodDescBuffer.toString();

    }

    /**
     * get definition text according to definition list.
     * 
     * @param task
     *            record task.
     * @return String definition list.
     */
    private static String getDefinitionText(PVRTask task) {
        // Lists definitions in the fixed order "2", "1", "0", using the 4K, HD and SD resources,
        // each followed by a comma; the final comma is then dropped. For example, ["0","2"] gives
        // the 4K text, a comma and the SD text. A list with none of these values returns "".
        StringBuilder definitionBuilder = new StringBuilder();
        List<String> definitionList = PVRTaskSecondMining.getDefinitions(task);
        if (definitionList.contains("2")) {
            definitionBuilder.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.four_k));
            definitionBuilder.append(",");
        }
        if (definitionList.contains("1")) {
            definitionBuilder.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.hd));
            definitionBuilder.append(",");
        }
        if (definitionList.contains("0")) {
            definitionBuilder.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.sd));
            definitionBuilder.append(",");
        }
        int length = definitionBuilder.length();
        if (length > 0) {
            return definitionBuilder.substring(0, length - 1);
        } else {
            return definitionBuilder.toString();
        }
    }

}
