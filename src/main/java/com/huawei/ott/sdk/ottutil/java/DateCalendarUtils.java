/*
 * Formats, parses and splits epoch-millisecond times against one shared static TimeZone, which
 * starts as the device default and is replaced only by setTimeZone; the zone-aware methods read it
 * on each call, so a change affects every later result. Each call builds a new SimpleDateFormat in
 * Locale.US. The minute and second rounding helpers and the DST gap and overlap checks all work by
 * a round trip: format with formatDateNoDST, then parse back with parseDate using the same
 * pattern.
 */
package com.huawei.ott.sdk.ottutil.java;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间解析类
 */
public abstract class DateCalendarUtils
{
    /**
     * TAG
     */
    private static final String TAG = "DateCalendarUtils";
    /**
     * The zone used by every zone-aware method here, shared by all callers.
     */
    private static TimeZone timeZone;
    static
    {
        timeZone = TimeZone.getDefault();
    }

    /**
     * dateIsInDST
     * 
     * @param date
     * @return boolean
     */
    public static boolean dateIsInDST(long date)
    {
        // True only within the last DST-savings span before daylight time ends: the instant is in
        // daylight time but the instant one savings later (e.g. +3,600,000 ms) is not, so its
        // local clock time will occur again after the switch back.
        if (timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date(date))
                && !timeZone.inDaylightTime(new Date(date + timeZone.getDSTSavings())))
        {
            return true;
        }

        return false;
    }

    /**
     * format
     * 
     * @param date
     * @return String
     */
    public static String format(Date date)
    {
        // No zone is set here, so the formatter's default zone is used rather than the shared
        // field.
        return new SimpleDateFormat("MM.yyyy", Locale.US).format(date);
    }

    /**
     * formatDate
     * 
     * @param datetime
     * @param format
     * @return String
     */
    public static String formatDate(long datetime, String format)
    {
        SimpleDateFormat s = new SimpleDateFormat(format, Locale.US);
        s.setTimeZone(timeZone);

        String dateTime = s.format(Long.valueOf(datetime));
        // The " DST" suffix is added only when the pattern contains "HH:mm" and the same test as
        // dateIsInDST passes, so a time such as 01:30 that will repeat shows as "01:30 DST".
        if (format.contains("HH:mm") && timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date(datetime))
                && !timeZone.inDaylightTime(new Date(datetime + timeZone.getDSTSavings())))
        {
            dateTime = dateTime + " DST";
        }
        return dateTime;
    }

    /**
     * formatDateNoDST
     * 
     * HH:mm格式不添加DST
     * 
     * @param datetime
     * @param format
     * @return String
     */
    public static String formatDateNoDST(long datetime, String format)
    {
        SimpleDateFormat s = new SimpleDateFormat(format, Locale.US);
        s.setTimeZone(timeZone);

        // Gives the same text as formatDate without the suffix, so parseDate can read it back with
        // the same pattern.
        return s.format(Long.valueOf(datetime));
    }

    /**
     * formatMS
     * 
     * @param date
     * @return String
     */
    public static String formatMS(Date date)
    {
        // Like format, this and formatStandard use the formatter's default zone, not the shared
        // one.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        return format.format(date);
    }

    /**
     * formatStandard
     * 
     * @param date
     * @return String
     */
    public static String formatStandard(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(date);
    }

    /**
     * getAMPM
     * 
     * @param time
     * @return int
     */
    public static int getAMPM(long time)
    {
        Calendar ca = new GregorianCalendar();
        ca.setTimeInMillis(time);
        // Setting the zone after the instant keeps the instant and only changes which zone the
        // fields are computed in.
        ca.setTimeZone(timeZone);
        return ca.get(Calendar.AM_PM);
    }

    /**
     * getDayOfMonth
     * 
     * @param time
     * @return int
     */
    public static int getDayOfMonth(long time)
    {
        Calendar ca = new GregorianCalendar();
        ca.setTimeInMillis(time);
        ca.setTimeZone(timeZone);
        return ca.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取十二小时制的小时
     * 
     * @param time
     * @return int
     */
    public static int getHourofAMPM(long time)
    {
        Calendar ca = new GregorianCalendar();
        ca.setTimeInMillis(time);
        ca.setTimeZone(timeZone);
        // HOUR runs 0 to 11, so both noon and midnight give 0.
        return ca.get(Calendar.HOUR);
    }

    /**
     * getMinute
     * 
     * @param time
     * @return int
     */
    public static int getMinute(long time)
    {
        Calendar ca = new GregorianCalendar();
        ca.setTimeInMillis(time);
        ca.setTimeZone(timeZone);
        return ca.get(Calendar.MINUTE);
    }

    /**
     * 获取时区时间的差
     * 
     * @return long
     */
    public static long getRawOffset()
    {
        // The standard offset only; DST savings are not included.
        return timeZone.getRawOffset();
    }

    /**
     * 将时间转换为分钟时间，结果下一分钟，而不是对当前分钟做round
     * 
     * @return long
     */
    public static long getTimeToMinute(long time)
    {
        // Adds a minute, then drops seconds and milliseconds: 10:15:30.500 gives 10:16:00.000, and
        // an exact 10:15:00 also gives 10:16:00.
        String yyyymmddhhmmss = formatDateNoDST(time + 60000, "yyyyMMddHHmm");
        return parseDate(yyyymmddhhmmss, "yyyyMMddHHmm");
    }

    public static long truncateToMinute(long time)
    {
        // Drops seconds and milliseconds: 10:15:30.500 gives 10:15:00.000; a failed parse yields
        // 0.
        String yyyymmddhhmmss = formatDateNoDST(time, "yyyyMMddHHmm");
        return parseDate(yyyymmddhhmmss, "yyyyMMddHHmm");
    }

    public static long getTimeToSecond(long time)
    {
        String yyyymmddhhmmss = formatDateNoDST(time, "yyyyMMddHHmmss");
        return parseDate(yyyymmddhhmmss, "yyyyMMddHHmmss");
    }

    public static TimeZone getTimeZone()
    {
        return timeZone;
    }

    public static boolean isLostDSTTime(String mytime, String format)
    {

        long time = parseDate(mytime, format);
        String lostTime = formatDateNoDST(time, format);
        // Text in the skipped hour at DST start does not survive the parse-then-format round trip,
        // so it comes back different and the method returns true.
        if (mytime.equals(lostTime))
        {
            return false;
        }
        return true;
    }

    public static boolean isRepeatDSTTime(String mytime, String format)
    {
        long timeOld = parseDate(mytime, format);
        // Uses a fixed 3,600,000 ms step, not getDSTSavings; if the instant one hour either way
        // formats to the same text, the clock time falls in the fall-back overlap.
        long hour = 1000 * 60 * 60;
        long timeAfter = timeOld + hour;
        long timeBefore = timeOld - hour;

        String afterTime = formatDateNoDST(timeAfter, format);
        String beforeTime = formatDateNoDST(timeBefore, format);

        if (mytime.equals(afterTime) || mytime.equals(beforeTime))
        {
            return true;
        }

        return false;
    }

    public static String mmss(int time)
    {
        // Input is seconds and minutes are not capped: 125 gives "02:05", 3725 gives "62:05".
        int sec = time % 60;
        int min = time / 60;

        Formatter f = new Formatter(Locale.getDefault());
        return f.format("%02d:%02d", min, sec).toString();
    }

    /**
     * parseDate
     * 
     * @param time
     * @param format
     * @return long
     */
    public static long parseDate(String time, String format)
    {
        SimpleDateFormat s = new SimpleDateFormat(format, Locale.US);
        s.setTimeZone(timeZone);
        // Empty or null text and any parse failure both return 0, the same value as the epoch
        // itself.
        long time_ret = 0;

        if (TextUtils.isEmpty(time))
        {
            return 0;
        }

        try
        {
            Date date = s.parse(time);
            time_ret = date.getTime();
        }
        catch (ParseException e)
        {
            DebugLog.error(TAG, e);
        }
        catch (Exception e)
        {
            DebugLog.error(TAG, e);
        }

        return time_ret;
    }

    /**
     * parseSec
     * 
     * @param millis 毫秒数
     * @return String HH:mm:ss
     */
    public static String parseSec(int millis)
    {
        int s = 0;
        int m = 0;
        int h = 0;

        // Rounds to the nearest whole second: 1,499 ms gives 1 and 1,500 ms gives 2.
        s = Math.round(millis / 1000.0f);

        m = s / 60;
        m = m % 60;

        h = s / 60;
        h = h / 60;
        // Hours wrap at 24: 90,061,000 ms (25 h 1 min 1 s) gives "01:01:01".
        h = h % 24;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mFormatBuilder.setLength(0);

        return formatter.format("%02d:%02d:%02d", h, m, s % 60).toString();

    }

    public static void setTimeZone(String timeZoneName)
    {
        // Empty or null restores the device default; otherwise TimeZone.getTimeZone is used, which
        // returns GMT for an unrecognized ID.
        if (TextUtils.isEmpty(timeZoneName))
        {
            timeZone = TimeZone.getDefault();
        }
        else
        {
            timeZone = TimeZone.getTimeZone(timeZoneName);
        }
    }
}
