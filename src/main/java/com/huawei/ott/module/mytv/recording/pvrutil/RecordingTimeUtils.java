/*
 * Converts, formats and corrects the times and weekdays of recording schedules. Time strings such
 * as HH:mm and HHmmss are joined to the calendar day of a millisecond value, then parsed in the
 * default time zone and locale. isDstConflict tells whether that wall-clock time falls in a
 * daylight-saving lost hour or repeated hour. correctRepeatedHour and adjustForDstOverlap use that
 * check to choose, through applyDstShift, which of the two instants of a repeated hour to return.
 * toWeekdayList and formatWeekdays use one day numbering, in which both 7 and 0 mean Sunday.
 */
package com.huawei.ott.module.mytv.recording.pvrutil;

import android.text.TextUtils;

import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

public class RecordingTimeUtils {

    private static final String TAG = "d";

    /**
     * Returns the localized "unlimited" text when endTime lies more than ten years after today,
     * and otherwise endTime formatted with the D01 date pattern.
     */
    public static String getValidityText(String beginTime, String endTime) {
        long nowMillis = NTPTime.queryNtpTime();
        String nowDateString = DateCalendarUtils.formatDate(nowMillis, "yyyyMMdd");
        int now = OTTFormat.convertInt(nowDateString);
        // Adding 100000 to a yyyyMMdd integer raises the year by ten, e.g. 20240115 becomes
        // 20340115.
        long endDayInt = now + 100000;
        int endTimeInt = OTTFormat.convertInt(endTime);
        String choosed;
        // The comparison is strict, so an end date exactly ten years from today is still shown as
        // a date.
        if (endDayInt < endTimeInt) {
            choosed = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unlimited);
        } else {
            long endDayMill = PlaybackUtils.parseDateMillis(endTime);
            choosed = DateFormatter.getInstance().formatDate("D01", endDayMill);
        }

        return choosed;
    }

    /**
     * Returns the instant at the given HH:mm on the calendar day of date, in the default time
     * zone, or 0 when time is empty.
     */
    public static long toMillis(long date, String time) {

        if (TextUtils.isEmpty(time)) {
            return 0;
        }

        String datePart = DateCalendarUtils.formatDate(date, "dd.MM.yyyy");
        return DateCalendarUtils.parseDate(datePart + " " + time, "dd.MM.yyyy HH:mm");
    }

    public static String formatHourMinute(String timeNoSplit) {
        if (TextUtils.isEmpty(timeNoSplit)) {
            return null;
        }

        long time = DateCalendarUtils.parseDate(timeNoSplit, "HH:mm");
        return DateCalendarUtils.formatDate(time, "HH:mm");
    }

    /**
     * Drops the seconds, e.g. "143000" becomes "14:30"; empty input gives null.
     */
    public static String hhmmssToHourMinute(String hhmmss) {
        if (TextUtils.isEmpty(hhmmss)) {
            return null;
        }

        long time = DateCalendarUtils.parseDate(hhmmss, "HHmmss");
        return DateCalendarUtils.formatDate(time, "HH:mm");
    }

    public static String formatValidityPeriod(long dateTime) {
        return DateFormatter.getInstance().formatDate("D01", dateTime);
    }

    /**
     * The inverse of hhmmssToHourMinute with zero seconds, e.g. "14:30" becomes "143000".
     */
    public static String hourMinuteToHhmmss(String hourMinute) {
        if (TextUtils.isEmpty(hourMinute)) {
            return null;
        }

        long time = DateCalendarUtils.parseDate(hourMinute, "HH:mm");
        return DateCalendarUtils.formatDate(time, "HHmmss");
    }

    /**
     * Resolves localTime on the day of baseMillis by moving the wall clock one hour away and then
     * moving the instant one hour back by elapsed time; returns 0 for empty or unparsable input.
     */
    public static long applyDstShift(long baseMillis, String localTime, int mode) {
        if (TextUtils.isEmpty(localTime)) {
            return 0;
        }

        // creating format
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyyHH:mm", Locale.getDefault());

        // preparing date time
        String date = DateCalendarUtils.formatDate(baseMillis, "dd.MM.yyyy");
        String stringPeriod = date + localTime;

        // parsing to date
        Date dateTime = null;
        // The date and time are concatenated with no separator, so localTime must be exactly HH:mm
        // to match the pattern.
        try {
            dateTime = format.parse(stringPeriod);
        } catch (ParseException e) {
            DebugLog.debug(TAG, e.getMessage());
            return 0;
        }

        // creating calendar object
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);

        // Mode 113 steps the wall clock back an hour and every other mode, including the 114 used
        // by adjustForDstOverlap, steps it forward an hour.
        if (mode == 113) {
            // setting the calendar hour depends the current hour - 1
            calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) - 1);
            // getting the result
            String randomTime = format.format(calendar.getTime());
            DebugLog.debug(TAG, "summer_hour=" + randomTime);
            // When localTime lies in a repeated hour, 60 minutes earlier is an unambiguous time,
            // and adding 3600000 ms to it gives the first of the two instants with that wall-clock
            // time.
            return DateCalendarUtils.parseDate(randomTime, "dd.MM.yyyyHH:mm") + 3600000;

        } else {
            // setting the calendar hour depends the current hour + 1
            calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + 1);
            // getting the result
            String randomTime = format.format(calendar.getTime());
            DebugLog.debug(TAG, "winner_hour=" + randomTime);
            // Likewise, 60 minutes later is unambiguous, and subtracting 3600000 ms gives the
            // second of the two instants.
            return DateCalendarUtils.parseDate(randomTime, "dd.MM.yyyyHH:mm") - 3600000;
        }
    }


    /**
     * Builds a space-separated list of localized day names with a trailing space; an empty list
     * gives "", and any list of seven entries gives the all-days text.
     */
    public static String formatWeekdays(List<String> weekdaysStart0) {
        StringBuilder massage = new StringBuilder();

        if (CollectionUtil.isEmpty(weekdaysStart0)) {
            return massage.toString();
        }

        if (weekdaysStart0.size() == 7) {
            massage.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_date));
            return massage.toString();
        }

        for (int i = 0; i < weekdaysStart0.size(); i++) {
            int day = OTTFormat.convertInt(weekdaysStart0.get(i));

            // Shifts the values to Calendar day constants, so 0 and 7 become SUNDAY (1) and 6
            // becomes SATURDAY (7); for example ["1","7"] gives the Monday name, then the Sunday
            // name.
            day++;
            if (day == 8) {
                day = 1;
            }
            massage.append(getWeekdayName(day));
            massage.append(" ");
        }
        return massage.toString();
    }

    /**
     * Sorts the map keys and emits the sorted position, not the key, of each day marked true, with
     * position 0 given as "7"; for example {0:true, 1:false, 2:true} gives ["7","2"].
     */
    public static List<String> toWeekdayList(HashMap<Integer, Boolean> daysOfWeekMap) {
        /* convert to the indexes of selected days, with index 0 given as "7" */
        List<String> result = new ArrayList<String>();

        Integer[] array = new Integer[daysOfWeekMap.size()];
        daysOfWeekMap.keySet().toArray(array);
        List<Integer> days = new ArrayList<Integer>();
        Collections.addAll(days, array);
        Collections.sort(days);

        for (int i = 0; i < daysOfWeekMap.size(); i++) {
            //add only selected day
            if (daysOfWeekMap.get(days.get(i))) {
                if (i == 0) {
                    result.add("7");
                } else {
                    result.add(String.valueOf(i));
                }
            }
        }
        return result;
    }


    /**
     * Returns millis unchanged unless the start minute lies in a repeated hour on the day of
     * dateMillis, in which case it returns the first of the two matching instants.
     */
    public static long correctRepeatedHour(long millis, long dateMillis, String localStartMinute) {
        // if the start time is in repeat hour
        if (isDstConflict(dateMillis, localStartMinute, 112)) {
            return applyDstShift(dateMillis, localStartMinute, 113);
        }
        return millis;
    }

    /**
     * Maps Calendar.SUNDAY through Calendar.SATURDAY (1 to 7) to localized names; any other value
     * falls back to the Monday name.
     */
    public static String getWeekdayName(int day) {
        String name = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.week_mon);

        switch (day) {
            case Calendar.SUNDAY:
                name = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.week_sun);
                break;
            case Calendar.MONDAY:
                name = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.week_mon);
                break;
            case Calendar.TUESDAY:
                name = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.week_tues);
                break;
            case Calendar.WEDNESDAY:
                name = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.week_wed);
                break;
            case Calendar.THURSDAY:
                name = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.week_thur);
                break;
            case Calendar.FRIDAY:
                name = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.week_fri);
                break;
            case Calendar.SATURDAY:
                name = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.week_sat);
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * typeDst 111 tests for the skipped hour and 112 for the repeated hour; any other type, or an
     * empty time, gives false.
     */
    public static boolean isDstConflict(long dateTimeMillis, String time, int typeDst) {
        if (!TextUtils.isEmpty(time)) {
            String datetime = DateCalendarUtils.formatDate(dateTimeMillis, "dd.MM.yyyy") + time;
            // if the lost hour
            if (typeDst == 111) {
                // checking if the date time in the lost interval
                return DateCalendarUtils.isLostDSTTime(datetime, "dd.MM.yyyyHH:mm");
                // if the repeat hour
            } else if (typeDst == 112) {
                // checking if the date time in the repeat interval
                return DateCalendarUtils.isRepeatDSTTime(datetime, "dd.MM.yyyyHH:mm");
            }
        }
        return false;
    }

    /**
     * Same parsing as applyDstShift but with no correction by elapsed time, so the result is the
     * wall-clock time one hour later on that day, e.g. 20:15 becomes 21:15; returns 0 for empty or
     * unparsable input.
     */
    public static long shiftForwardOneHour(long baseMillis, String localTime) {
        if (TextUtils.isEmpty(localTime)) {
            return 0;
        }

        // creating format
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyyHH:mm", Locale.getDefault());

        // preparing date time
        String date = DateCalendarUtils.formatDate(baseMillis, "dd.MM.yyyy");
        String stringPeriod = date + localTime;

        // parsing to date
        Date dateTime = null;
        try {
            dateTime = format.parse(stringPeriod);
        } catch (ParseException e) {
            DebugLog.debug(TAG, e.getMessage());
            return 0;
        }

        // creating calendar object
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);

        // setting the calendar hour depends the current hour + 1
        calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + 1);
        // getting the result
        String randomTime = format.format(calendar.getTime());
        DebugLog.debug(TAG, "winner_hour=" + randomTime);
        return DateCalendarUtils.parseDate(randomTime, "dd.MM.yyyyHH:mm");
    }

    //Conflict between DST and recording planning
    public static long adjustForDstOverlap(long millis, long dateMillis, String localDstStartMinute) {
        // if the start time is in repeat hour
        if (isDstConflict(dateMillis, localDstStartMinute, 112)) {
            //shift the date time within the repeated hour
            return applyDstShift(dateMillis, localDstStartMinute, 114);
        }
        // Reached when the start minute is outside a repeated hour; otherwise the second of the
        // two matching instants was returned above.
        return millis;
    }
}
