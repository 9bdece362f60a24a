/*
 * Static helpers for channel playback screens. They parse and format dates in the configured zone,
 * read a channel's content rights and custom fields to decide which playback and recording modes
 * apply, and check ratings, locks, favourites and reminders for channels and playbills. They also
 * start the VR and TV guide activities. Most rights checks pick one physical channel through
 * NameSpaceCheckService and pass its ContentRight to isRightAllowed. Nothing is stored here beyond
 * TAG; session configuration, caches and NTP time are read on each call.
 */
package com.huawei.ott.channel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.ContentRight;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.FavoriteCache;
import com.huawei.ott.sdk.access.cache.LockCache;
import com.huawei.ott.sdk.access.cache.ReminderCache;
import com.huawei.ott.sdk.access.cache.ReminderContent;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.util.UnityUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import nl.tmobiletv.vinson.R;

/**
 * Final holder of static methods only; every method reads its inputs or global singletons afresh,
 * so calls can be made in any order.
 */
public final class PlaybackUtils
{
    /**
     * Used as the tag for every log line here, and also as the "page from" value in the SwitchPage
     * records built by startVrActivity.
     */
    private static final String TAG = "a";

    /**
     * Returns the start of the day after a yyyyMMdd date in the configured zone. If parsing fails,
     * parseDateMillis gives 0, so the result is one day after the epoch in that zone.
     */
    public static long getNextDayMillis(String date)
    {
        long currentDayInMillis = parseDateMillis(date);
        Calendar calendar = Calendar.getInstance(getTimeZone());
        
        // Adding DAY_OF_MONTH through the calendar, rather than adding 86400000 ms, keeps the
        // result on local midnight across a daylight-saving change, when that day is 23 or 25
        // hours long.
        calendar.setTimeInMillis(currentDayInMillis);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        
        return calendar.getTimeInMillis();
    }

    /**
     * Parses a yyyyMMdd date to the zone's midnight and adds getHourOffset() whole days. Because
     * getHourOffset() returns 0, the result equals parseDateMillis(date). It returns 0 on a parse
     * failure.
     */
    public static long getDateMillisWithOffset(String date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // The zone must be set before parsing, or the digits would be read as midnight in the
        // device's default zone rather than the configured one.
        sdf.setTimeZone(getTimeZone());
        try
        {
            // The 86400000L is one day in milliseconds, and the L makes the multiplication run in
            // long arithmetic.
            return sdf.parse(date).getTime() + getHourOffset() * 86400000L;
        }
        catch (ParseException e)
        {
            DebugLog.error(TAG, "Date is not the yyyyMMdd format. date: " + date);
            DebugLog.error(TAG, e);
        }
        
        return 0L;
    }

    /**
     * One source for the zone used by the parsing and calendar helpers here, so that parse and
     * display agree.
     */
    public static TimeZone getTimeZone()
    {
        return DateCalendarUtils.getTimeZone();
    }

    /**
     * A Chinese UI gets a full-width comma with no space. Every other language gets a comma and a
     * space. getYearMonthDayText uses this between the month-day part and the year.
     */
    public static String getListSeparator()
    {
        if(ResourceUtils.getCurrentLanguage().equals("zh"))
        {
            return "\uFF0C";
        }
        return ", ";
    }

    /**
     * Builds a short day label from the localised month name and the day with its leading zero
     * removed. A 5th gives "month 5", or "month/5" when the UI language is Chinese.
     */
    public static String getMonthDayText(long timeMillis)
    {
        DateFormatter dHelper = DateFormatter.getInstance();
        String month = dHelper.getMonthName(timeMillis, false);
        String day = DateCalendarUtils.formatDate(timeMillis, "dd");
        // The "dd" pattern always gives two digits, so dropping one leading zero turns "05" into
        // "5" and leaves "10" to "31" as they are.
        if(day.startsWith("0"))
        {
            day = day.substring(1);
        }
        String dayString = month + " " + day;
        if(ResourceUtils.getCurrentLanguage().equals("zh"))
        {
            dayString = month + "/" + day;
        }
        return dayString;
    }

    /**
     * Puts the year last as "month 5, year" with the list separator, or first as "year/month/5"
     * for Chinese, reusing getMonthDayText for the middle part.
     */
    public static String getYearMonthDayText(long timeMillis)
    {
        String year = DateCalendarUtils.formatDate(timeMillis, "yyyy");
        String monthdayString = getMonthDayText(timeMillis);
        String yyMmDd = monthdayString + getListSeparator() + year;
        if(ResourceUtils.getCurrentLanguage().equals("zh"))
        {
            yyMmDd = year + "/" + monthdayString;
        }
        return yyMmDd;
    }

    /**
     * True only when the channel's custom fields hold a key "isSupportFFW4CUTV" whose first value
     * is "1". A null channel or an empty field list gives false.
     */
    public static boolean isFastForwardCutvSupported(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            DebugLog.debug(TAG, "isSupportFFW4CUTV>>>>null==channelDetail");
            return false;
        }
        List<NamedParameter> namedParameterList = channelDetail.getCustomFieldList();
        if(CollectionUtil.isEmpty(namedParameterList))
        {
            DebugLog.debug(TAG, "isSupportFFW4CUTV>>>>namedParameterList.size()==0");
            return false;
        }
        // The first entry with the key that has a non-empty value list decides the result. An
        // entry with the key but no values is skipped, so a later duplicate of the same key can
        // still decide.
        for(NamedParameter namedParameter : namedParameterList)
        {
            if(namedParameter.getKey().equals("isSupportFFW4CUTV"))
            {
                if(CollectionUtil.isEmpty(namedParameter.getValueList()))
                {
                    continue;
                }
                return namedParameter.getValueList().get(0).equals("1");
            }
        }
        return false;
    }

    /**
     * Same lookup as isFastForwardCutvSupported, on the key "isSupportFFW4IR": the first non-empty
     * value must be "1".
     */
    public static boolean isFastForwardIrSupported(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            DebugLog.debug(TAG, "isSupportFFW4IR>>>>null==channelDetail");
            return false;
        }
        List<NamedParameter> namedParameterList = channelDetail.getCustomFieldList();
        if(CollectionUtil.isEmpty(namedParameterList))
        {
            DebugLog.debug(TAG, "isSupportFFW4IR>>>>namedParameterList.size()==0");
            return false;
        }
        for(NamedParameter namedParameter : namedParameterList)
        {
            if(namedParameter.getKey().equals("isSupportFFW4IR"))
            {
                if(CollectionUtil.isEmpty(namedParameter.getValueList()))
                {
                    continue;
                }
                return namedParameter.getValueList().get(0).equals("1");
            }
        }
        return false;
    }

    /**
     * Same lookup on the key "isSupportFFW4NPVR". Any missing key, empty list or value other than
     * "1" gives false.
     */
    public static boolean isFastForwardNpvrSupported(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            DebugLog.debug(TAG, "isSupportFFW4NPVR>>>>null==channelDetail");
            return false;
        }
        List<NamedParameter> namedParameterList = channelDetail.getCustomFieldList();
        if(CollectionUtil.isEmpty(namedParameterList))
        {
            DebugLog.debug(TAG, "isSupportFFW4NPVR>>>>namedParameterList.size()==0");
            return false;
        }
        for(NamedParameter namedParameter : namedParameterList)
        {
            if(namedParameter.getKey().equals("isSupportFFW4NPVR"))
            {
                if(CollectionUtil.isEmpty(namedParameter.getValueList()))
                {
                    continue;
                }
                return namedParameter.getValueList().get(0).equals("1");
            }
        }
        return false;
    }

    /**
     * Live playback check on the BTV right, with ntvContentRight true, so only the enable and
     * content-valid flags must be "1" and subscription is not needed.
     */
    public static boolean isBtvSupported(ChannelDetail channelDetail)
    {
        return isBtvContentAllowed(channelDetail, true);
    }

    /**
     * Scans every physical channel, not just the one NameSpaceCheckService would choose, and
     * returns true as soon as one has both an allowed CPVR record right and an allowed BTV right.
     * Both are checked with ntvContentRight false, so subscription and validity are required too.
     */
    public static boolean isCpvrRecordSupported(ChannelDetail channelDetail)
    {
        boolean cpvr = false;
        if(channelDetail == null || CollectionUtil.isEmpty(channelDetail.getPhysicalChannelList()))
        {
            return cpvr;
        }
        for(PhysicalChannel physicalChannel : channelDetail.getPhysicalChannelList())
        {
            ContentRight cpvrRecordContentRight = physicalChannel.getCpvrRecordContentRight();
            ContentRight btvContentRight = physicalChannel.getBtvContentRight();
            // Only a missing CPVR right is skipped here. A missing BTV right still reaches
            // isRightAllowed, which returns false for null, so that channel cannot qualify.
            if(cpvrRecordContentRight == null)
            {
                continue;
            }
            // cpvr is overwritten on each pass, but the break stops at the first true value, so a
            // later channel cannot reset a success.
            cpvr = isRightAllowed(cpvrRecordContentRight, false) && isRightAllowed(btvContentRight, false);
            if(cpvr)
            {
                break;
            }
        }
        return cpvr;
    }

    /**
     * Same custom-field lookup as the other fast-forward checks, on the key "isSupportFFW4TSTV".
     */
    public static boolean isFastForwardTstvSupported(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            DebugLog.debug(TAG, "supportFFW4TSTV>>>>null==channelDetail");
            return false;
        }
        List<NamedParameter> namedParameterList = channelDetail.getCustomFieldList();
        if(CollectionUtil.isEmpty(namedParameterList))
        {
            DebugLog.debug(TAG, "supportFFW4TSTV>>>>namedParameterList.size()==0");
            return false;
        }
        for(NamedParameter namedParameter : namedParameterList)
        {
            if(namedParameter.getKey().equals("isSupportFFW4TSTV"))
            {
                if(CollectionUtil.isEmpty(namedParameter.getValueList()))
                {
                    continue;
                }
                return namedParameter.getValueList().get(0).equals("1");
            }
        }
        return false;
    }

    /**
     * IR is allowed when the chosen physical channel has an IR right that passes isRightAllowed
     * with ntvContentRight true, meaning enabled and content-valid whatever the subscription
     * state.
     */
    public static boolean isIrSupported(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            DebugLog.debug(TAG, "supportIR>>>>null==channelDetail");
            return false;
        }
        PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        if(physicalChannel == null)
        {
            DebugLog.debug(TAG, "supportIR>>>>null==physicalChannel");
            return false;
        }
        ContentRight contentRight = physicalChannel.getIrContentRight();
        if(contentRight == null)
        {
            DebugLog.debug(TAG, "supportIR>>>>null==contentRight");
            return false;
        }
        return isRightAllowed(contentRight, true);
    }

    /**
     * Like isCpvrRecordSupported, but a channel missing either the NPVR record right or the BTV
     * right is skipped outright. The first channel whose two rights both pass the full check,
     * subscription included, returns true.
     */
    public static boolean isNpvrRecordSupported(ChannelDetail channelDetail)
    {
        boolean npvr = false;
        if(channelDetail == null || CollectionUtil.isEmpty(channelDetail.getPhysicalChannelList()))
        {
            return npvr;
        }
        for(PhysicalChannel physicalChannel : channelDetail.getPhysicalChannelList())
        {
            ContentRight npvrRecordContentRight = physicalChannel.getNpvrRecordContentRight();
            ContentRight btvContentRight = physicalChannel.getBtvContentRight();
            if(npvrRecordContentRight == null || btvContentRight == null)
            {
                continue;
            }
            npvr = isRightAllowed(npvrRecordContentRight, false) && isRightAllowed(btvContentRight, false);
            if(npvr)
            {
                break;
            }
        }
        return npvr;
    }

    /**
     * Timeshift is judged by the PLTV right of the chosen physical channel, with ntvContentRight
     * true. getPlaybillPlayType and getTimeshiftLength read the same right.
     */
    public static boolean isTstvSupported(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            DebugLog.debug(TAG, "supportTSTV>>>>null==channelDetail");
            return false;
        }
        PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        if(physicalChannel == null)
        {
            DebugLog.debug(TAG, "supportTSTV>>>>null==physicalChannel");
            return false;
        }
        ContentRight contentRight = physicalChannel.getPltvContentRight();
        if(contentRight == null)
        {
            DebugLog.debug(TAG, "supportTSTV>>>>null==contentRight");
            return false;
        }
        return isRightAllowed(contentRight, true);
    }

    /**
     * Parses a yyyyMMdd string as midnight in the configured zone. On a ParseException it logs and
     * returns 0, so callers cannot tell a bad date from the epoch.
     */
    public static long parseDateMillis(String date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sdf.setTimeZone(getTimeZone());
        try
        {
            return sdf.parse(date).getTime();
        }
        catch (ParseException e)
        {
            DebugLog.error(TAG, "Date is not the yyyyMMdd format. date: " + date);
            DebugLog.error(TAG, e);
        }
        return 0L;
    }

    /**
     * channelDetail must not be null; its physical channel list is read with no check. The result
     * is the CUTV right's FFFB time length converted by OTTFormat.convertInt, or 0 when no
     * physical channel or CUTV right exists.
     */
    public static int getFastForwardLength(ChannelDetail channelDetail)
    {
        PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        if(physicalChannel == null)
        {
            return 0;
        }
        ContentRight contentRight = physicalChannel.getCutvContentRight();
        if(contentRight == null)
        {
            return 0;
        }
        return OTTFormat.convertInt(contentRight.getTimelengthOfFFFB());
    }

    /**
     * Compares the content's rating number with the current profile's rating number, treating an
     * empty id on either side as 0. Content "12" with profile "16" gives 16 < 12 false, so the
     * result is false. A profile at "6" would return true.
     */
    public static boolean isRatingForbidden(String ratingId)
    {
        boolean forbidden = true;
        try
        {
            int contentRating;
            int profileRating;
            if(!TextUtils.isEmpty(ratingId))
            {
                contentRating = OTTFormat.convertInt(ratingId);
            }
            else
            {
                contentRating = 0;
            }
            // The parameter is reused to hold the profile's rating id, so the content rating must
            // already be converted before this line.
            ratingId = SessionService.getInstance().getSession().getProfile().getRatingId();
            if(!TextUtils.isEmpty(ratingId))
            {
                profileRating = OTTFormat.convertInt(ratingId);
            }
            else
            {
                profileRating = 0;
            }
            if(profileRating < contentRating)
            {
               return forbidden;
            }
            forbidden = false;
        }
        catch (NumberFormatException e)
        {
            DebugLog.error(TAG, "isRatingForbid exception");
        }
        return forbidden;
    }

    /**
     * Same as getDateMillisWithOffset, but the day offset is taken from the given instant through
     * getHourOffsetOf, which returns 0, so the result is the zone's midnight for the date.
     */
    public static long getDateMillisWithDayOffset(String date, long gmt)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sdf.setTimeZone(getTimeZone());
        try
        {
            return sdf.parse(date).getTime() + getHourOffsetOf(gmt) * 86400000L;
        }
        catch (ParseException e)
        {
            DebugLog.error(TAG, "Date is not the yyyyMMdd format. date: " + date);
            DebugLog.error(TAG, e);
        }
        return 0L;
    }

    /**
     * Asks LockCache whether the channel id, tagged with type "CHANNEL", is locked. A null channel
     * counts as unlocked.
     */
    public static boolean isChannelLocked(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            DebugLog.error(TAG, "channel detail is null");
            return false;
        }
        return LockCache.getInstance().isLock(new Content(channelDetail.getId(), "CHANNEL"));
    }

    /**
     * Decides from the playbill's own flags according to the device PVR mode. "CPVR" needs isCPVR
     * "1", "CPVR&NPVR" accepts either flag at "1", and any other mode needs isNPVR "1".
     * playbillLite must not be null.
     */
    public static boolean isRecordable(PlaybillLite playbillLite)
    {
        boolean recordable = false;
        boolean isCpvrMode = "CPVR".equals(PvrTaskUtil.getPvrMode());
        boolean isNpvr = "1".equals(playbillLite.getIsNPVR());
        boolean isCpvr;
        if(isCpvrMode)
        {
            DebugLog.info(TAG, (new StringBuilder("playbillLite.getIsCPVR() == ")).append(playbillLite.getIsCPVR()).toString());
            recordable = "1".equals(playbillLite.getIsCPVR());
        } else
        if("CPVR&NPVR".equals(PvrTaskUtil.getPvrMode()))
        {
            DebugLog.info(TAG, (new StringBuilder("playbillLite.getIsCPVR() == ")).append(playbillLite.getIsCPVR()).toString());
            isCpvr = "1".equals(playbillLite.getIsCPVR());
            recordable = false;
            if(isCpvr || isNpvr)
            {
                recordable = true;
            }
        } else
        {
            recordable = isNpvr;
        }
        return recordable;
    }
    
    /**
     * Clears hour of day, minute, second and millisecond (Calendar fields 11 to 14) to give local
     * midnight. It uses the device default zone, not getTimeZone().
     */
    public static long getDayStartMillis(long millis)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);

        return calendar.getTimeInMillis();
    }
    
    /**
     * Looks up FavoriteCache with the same "CHANNEL" content key as isChannelLocked. A null
     * channel is reported as not a favourite.
     */
    public static boolean isChannelFavorite(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            DebugLog.error(TAG, "channel detail is null");
            return false;
        }
        return FavoriteCache.getInstance().isFavorite(new Content(channelDetail.getId(), "CHANNEL"));
    }

    /**
     * A new formatter is made on each call, because SimpleDateFormat is not thread-safe. It
     * formats in the device default zone.
     */
    public static String formatDateTime(long timeMillis)
    {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).format(Long.valueOf(timeMillis));
    }

    /**
     * True when timeMillis lies from midnight recordLen days back up to, but not including, the
     * current NTP time. recordLen comes from configuration "2" and defaults to 7. With 7 and a
     * current time of 15:00, the window starts at 00:00 seven days earlier.
     */
    private static boolean isInRecordableWindow(long timeMillis)
    {
        Configuration config = null;
        
        SessionCustomizeConfig sessionConfig = SessionService.getInstance().getSession();
        if (sessionConfig != null)
        {
            config = sessionConfig.getConfiguration("2");
        }
        
        int recordLen = 7;
        if(config != null)
        {
            // convertIntDefault falls back to 7 when the configured record playbill length cannot
            // be read as an int, the same as when no configuration exists.
            recordLen = OTTFormat.convertIntDefault(config.getRecPlaybillLen(), 7);
        }
        GregorianCalendar gc = new GregorianCalendar();
        long ntpTimeMills = NTPTime.queryNtpTime();
        // Day start is found in the default zone before the configured zone is set on the
        // calendar. The subtraction of days then happens in the configured zone.
        gc.setTimeInMillis(getDayStartMillis(ntpTimeMills));
        gc.setTimeZone(DateCalendarUtils.getTimeZone());
        gc.add(Calendar.DAY_OF_MONTH, -recordLen);
        return timeMillis >= gc.getTimeInMillis() && timeMillis < ntpTimeMills;
    }

    /**
     * True when both times fall on today's day of month, or when the start is today and the end's
     * day number is exactly one more, for example today 14, start 14 and end 15. Only day-of-month
     * numbers are compared, not months or years.
     */
    public static boolean isSameOrNextDay(long startMillis, long endMillis)
    {
        int today = DateCalendarUtils.getDayOfMonth(NTPTime.queryNtpTime());
        int startDay = DateCalendarUtils.getDayOfMonth(startMillis);
        int endDay = DateCalendarUtils.getDayOfMonth(endMillis);
        return (today == endDay && today == startDay)
                || (today == startDay && (endDay - startDay) == 1);
    }

    /**
     * Returns the PLTV right's length converted with OTTFormat.convertInt, or 0 when the channel,
     * physical channel or right is missing. getPlaybillPlayType treats 0 as no timeshift.
     */
    public static int getTimeshiftLength(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            return 0;
        }
        PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        if(physicalChannel == null)
        {
            return 0;
        }
        ContentRight contentRight = physicalChannel.getPltvContentRight();
        if(contentRight == null)
        {
            return 0;
        }
        return OTTFormat.convertInt(contentRight.getLength());
    }

    /**
     * CUTV availability for the chosen physical channel. The caller's ntvContentRight decides
     * whether subscription and right validity are also required.
     */
    public static boolean isCutvAvailable(ChannelDetail channelDetail, boolean ntvContentRight)
    {
        if(channelDetail == null)
        {
            return false;
        }
        PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        if(physicalChannel == null)
        {
            return false;
        }
        ContentRight contentRight = physicalChannel.getCutvContentRight();
        if(contentRight == null)
        {
            return false;
        }
        return isRightAllowed(contentRight, ntvContentRight);
    }

    /**
     * Returns the first entry, in list order, whose channel passes isBtvSupported, or null when
     * the list is empty or none qualifies.
     */
    public static ChannelPlaybill findFirstBtvPlaybill(List<ChannelPlaybill> channelPlaybillList)
    {
        if(CollectionUtil.isEmpty(channelPlaybillList))
        {
            return null;
        }
        for(int i = 0; i < channelPlaybillList.size(); i++)
        {
            ChannelPlaybill channelPlaybill = channelPlaybillList.get(i);
            if(isBtvSupported(channelPlaybill.getChannelDetail()))
            {
                return channelPlaybill;
            }
        }
        return null;
    }

    /**
     * Length of the IR right of the chosen physical channel, or 0 when any step of the chain is
     * missing.
     */
    public static int getIrLength(ChannelDetail channelDetail)
    {
        if(channelDetail == null)
        {
            return 0;
        }
        PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        if(physicalChannel == null)
        {
            return 0;
        }
        ContentRight contentRight = physicalChannel.getIrContentRight();
        if(contentRight == null)
        {
            return 0;
        }
        return OTTFormat.convertInt(contentRight.getLength());
    }

    /**
     * Reads the current NTP hour in the configured zone and returns 0 whatever that hour is.
     * getRecordWindowDays and getDateMillisWithOffset therefore add nothing.
     */
    public static int getHourOffset()
    {
        Calendar calendar = Calendar.getInstance(getTimeZone());
        calendar.setTimeInMillis(NTPTime.queryNtpTime());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        
        return 0;
    }

    /**
     * Uses the same PVR mode split as isRecordable, but on channel rights. In "CPVR&NPVR" mode the
     * NPVR scan runs first, and CPVR is checked only if it fails.
     */
    public static boolean isRecordingSupported(ChannelDetail channelDetail)
    {
        if("CPVR".equals(PvrTaskUtil.getPvrMode()))
        {
            return isCpvrRecordSupported(channelDetail);
        }
        if("CPVR&NPVR".equals(PvrTaskUtil.getPvrMode()))
        {
            boolean isNpvr = isNpvrRecordSupported(channelDetail);
            if(isNpvr)
            {
                return true;
            } else
            {
                return isCpvrRecordSupported(channelDetail);
            }
        } else
        {
            return isNpvrRecordSupported(channelDetail);
        }
    }

    /**
     * Same as getHourOffset but for a given instant. It also returns 0, so
     * getDateMillisWithDayOffset adds no days.
     */
    public static int getHourOffsetOf(long gmt)
    {
        Calendar calendar = Calendar.getInstance(getTimeZone());
        calendar.setTimeInMillis(gmt);
        
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return 0;
    }

    /**
     * True when more than the CUTV right's length, read as seconds and scaled to milliseconds, has
     * passed between timeMillis and the current NTP time. With a length of 86400, a start two
     * hours ago gives 7200000 > 86400000, which is false.
     */
    public static boolean isWithinCutvLength(ChannelDetail channelDetail, long timeMillis)
    {
        if(channelDetail == null)
        {
            return false;
        }
        PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        if(physicalChannel == null)
        {
            return false;
        }
        ContentRight contentRight = physicalChannel.getCutvContentRight();
        if(contentRight == null)
        {
            return false;
        }
        return NTPTime.queryNtpTime() - timeMillis > OTTFormat.convertSimpleLong(contentRight.getLength()) * 1000L;
    }

    /**
     * CUTV is usable for a time only if the right is allowed and isWithinCutvLength is false. In
     * the two-hour example, an allowed right gives true. The length check runs even when the right
     * check would already fail.
     */
    public static boolean isCutvAvailableAfter(ChannelDetail channelDetail, long timeMillis, boolean ntvContentRight)
    {
        boolean withinLength = isWithinCutvLength(channelDetail, timeMillis);
        return isCutvAvailable(channelDetail, ntvContentRight) && !withinLength;
    }

    /**
     * BTV right check for the physical channel chosen by NameSpaceCheckService. A null channel,
     * physical channel or right gives false.
     */
    public static boolean isBtvContentAllowed(ChannelDetail channelDetail, boolean ntvContentRight)
    {
        if(channelDetail == null)
        {
            return false;
        }
        PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        if(physicalChannel == null)
        {
            return false;
        }
        ContentRight contentRight = physicalChannel.getBtvContentRight();
        if(contentRight == null)
        {
            return false;
        }
        return isRightAllowed(contentRight, ntvContentRight);
    }

    /**
     * Enable and content-valid must both be "1". Subscribed and valid must also both be "1" unless
     * ntvContentRight is true. So a right with enable and content-valid at "1" and subscribed at
     * "0" is allowed only when ntvContentRight is true.
     */
    public static boolean isRightAllowed(ContentRight contentRight, boolean ntvContentRight)
    {
        boolean allowed = false;
        
        if (contentRight == null)
        {
            return false;
        }
        
        boolean isEnable = "1".equals(contentRight.getEnable());
        boolean isContentValid = "1".equals(contentRight.getIsContentValid());
        boolean isSubscribed = "1".equals(contentRight.getIsSubscribed());
        boolean isRightValid = "1".equals(contentRight.getIsValid());
        
        allowed = isEnable && isContentValid && (ntvContentRight || isSubscribed && isRightValid);
        return allowed;
    }

    /**
     * Counts above one million return the caller's appendMore text. Counts up to and including
     * 1000000 are formatted with grouping in the default locale, for example 12345 as "12,345" in
     * US English.
     */
    public static String formatCount(long count, String appendMore)
    {
        String pattern = ",###";
        if(count > 1000000L)
        {
            return appendMore;
        } else
        {
            DecimalFormat formatter = new DecimalFormat(pattern);
            return formatter.format(count);
        }
    }

    /**
     * playbillSeries must not be null. It returns null when neither a season nor an episode number
     * is present. Otherwise it picks the episode, season or combined string resource, filling in
     * whichever numbers exist.
     */
    public static String buildEpisodeLabel(PlaybillSeries playbillSeries)
    {
        String episodeLabel = "";
        String seasonStr = "";
        String episodeStr = "";
        if(playbillSeries.getSeasonNo() != null)
        {
            seasonStr = playbillSeries.getSeasonNo();
        }
        if(playbillSeries.getSitcomNo() != null)
        {
            // Episode numbers from 1 to 9 get a leading zero, so "3" becomes "03". Numbers above
            // 9, and values that convert to 0, are kept exactly as given.
            if((OTTFormat.convertInt(playbillSeries.getSitcomNo()) > 9) || (OTTFormat.convertInt(playbillSeries.getSitcomNo()) == 0))
            {
                episodeStr = playbillSeries.getSitcomNo();
            }
            else
            {
               episodeStr = "0" + playbillSeries.getSitcomNo(); 
            }
        }
        if(TextUtils.isEmpty(seasonStr) && TextUtils.isEmpty(episodeStr))
        {
            return null;
        }
        if(TextUtils.isEmpty(seasonStr) && !TextUtils.isEmpty(episodeStr))
        {
            episodeLabel = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.episode,
                    episodeStr);
        }
        else if(!TextUtils.isEmpty(seasonStr) && TextUtils.isEmpty(episodeStr))
        {
            episodeLabel = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.season,
                    seasonStr);
        }
        else
        {
            episodeLabel = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.season_episode,
                    seasonStr,
                    episodeStr);
        }
        return episodeLabel;
    }

    /**
     * Linear scan that stops at the first playbill whose id equals playbillId. A null or empty
     * list gives false, and each playbill's id must be non-null.
     */
    public static boolean containsPlaybill(List<PlaybillLite> playbillLiteList, String playbillId)
    {
        boolean contains = false;
        if(!CollectionUtil.isEmpty(playbillLiteList))
        {
            for(PlaybillLite playbillLite : playbillLiteList)
            {
                if(playbillLite.getId().equals(playbillId))
                {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Number of days in the record window: the configured record playbill length of configuration
     * "2", 7 by default, plus getHourOffset(), which adds 0.
     */
    public static int getRecordWindowDays()
    {
        Configuration config = null;
        
        SessionCustomizeConfig sessionConfig = SessionService.getInstance().getSession();
        if (sessionConfig != null)
        {
            config = sessionConfig.getConfiguration("2");
        }
        
        int recordLen = 7;
        if(config != null)
        {
            recordLen = OTTFormat.convertIntDefault(config.getRecPlaybillLen(), 7);
        }
        
        recordLen += getHourOffset();
        return recordLen;
    }

    /**
     * Chooses the VR app by Build.BRAND, ignoring case. A HUAWEI device opens the hwvr main
     * activity, a samsung device opens the gearvr Unity player, and any other brand only shows the
     * vr_not_support toast.
     */
    public static void startVrActivity(final Context context, final long startTime)
    {
        DebugLog.info(TAG, "startVRActivity");
        // Session parameters are prepared before any branch, so they are set even when no VR
        // activity is started.
        UnityUtils.initSessionParams();
        Intent intent = new Intent();
        String phoneManufacturer = Build.BRAND;
        boolean checkInstall = false;
        if("HUAWEI".equalsIgnoreCase(phoneManufacturer))
        {
            // When the package is missing, isPackageInstalled has already shown the no_vr_plugin
            // toast, so the else branch only logs.
            checkInstall = isPackageInstalled("com.huawei.hwvr", context);
            if(checkInstall)
            {
                DebugLog.info(TAG, "start hwvr ");
                intent.setClassName("com.huawei.hwvr", "com.huawei.hwvr.MainActivity");
                context.startActivity(intent);
                SwitchPage switchPage = new SwitchPage();
                switchPage.setPageFrom(TAG);
                switchPage.setPageTo("com.huawei.hwvr.MainActivity");
                // Stay time is whole seconds since the caller's startTime, using integer division,
                // so 2999 ms is recorded as "2".
                switchPage.setStayTime(String.valueOf((System.currentTimeMillis() - startTime) / 1000L));
                MsaUBD.getInstance().recordBehavior(switchPage);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.hwvr.MainActivity");
            } else
            {
                DebugLog.debug(TAG, "not checkInstall");
            }
        } else if("samsung".equalsIgnoreCase(phoneManufacturer))
        {
            checkInstall = isPackageInstalled("com.huawei.gearvr", context);
            if(checkInstall)
            {
                DebugLog.info(TAG, "start gearvr ");
                // On samsung devices the gearvr package is opened at its Unity player activity,
                // and the page-to name in the behaviour record is the short class name.
                intent.setClassName("com.huawei.gearvr", "com.unity3d.player.UnityPlayerActivity");
                context.startActivity(intent);
                SwitchPage switchPage = new SwitchPage();
                switchPage.setPageFrom(TAG);
                switchPage.setPageTo("UnityPlayerActivity");
                switchPage.setStayTime(String.valueOf((System.currentTimeMillis() - startTime) / 1000L));
                MsaUBD.getInstance().recordBehavior(switchPage);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.unity3d.player.UnityPlayerActivity");
            } else
            {
                DebugLog.debug(TAG, "not checkInstall");
            }
        } else
        {
            DebugLog.debug(TAG, "vr_not_support");
            ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.vr_not_support));
        }
    }

    /**
     * Shows the no_vr_plugin toast itself when the package is missing, so callers only log.
     */
    private static boolean isPackageInstalled(String packageName, Context context)
    {
        try
        {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is what turns into false here.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ToastManager.showToast(
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.no_vr_plugin));
            return false;
        }
    }

    /**
     * Returns true for a forbidden playbill, despite the name. It gives false only when the first
     * playbill and its channel both have ratings, neither rating is forbidden for the profile, and
     * the channel is not locked. A null input, an empty list or a missing rating gives true.
     */
    public static boolean isPlaybillPlayable(ChannelPlaybill channelPlaybill)
    {
        boolean forbid = true;
        if(channelPlaybill != null && !CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList()))
        {
            PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList().get(0);
            ChannelDetail channelDetail = channelPlaybill.getChannelDetail();
            if(channelDetail != null)
            {
                if((playbillLite.getRating()!= null) && (channelDetail.getRating() != null) && 
                   !isRatingForbidden(playbillLite.getRating().getId())
                   && !isRatingForbidden(channelDetail.getRating().getId()) && !isChannelLocked(channelDetail))
                forbid = false;
            }
        }
        return forbid;
    }

    public static int getReminderStatus(PlaybillLite playbillLite)
    {
        ReminderContent reminderContent = null;
        
        if(playbillLite == null)
        {
            return -1;
        }
        // Null and past playbills both give -1 without querying ReminderCache. Only other
        // playbills are looked up.
        if(PlaybillTimeUtil.isPast(playbillLite))
        {
            return -1;
        }
        reminderContent = new ReminderContent();
        reminderContent.setContentType("PROGRAM");
        reminderContent.setContentId(playbillLite.getId());
        if(playbillLite.getPlaybillSeries() != null)
        {
            reminderContent.setSeriesId(playbillLite.getPlaybillSeries().getSeriesId());
            reminderContent.setSeasonId(playbillLite.getPlaybillSeries().getSeasonId());
        }
        
        return ReminderCache.getInstance().queryReminderStatus(reminderContent);
    }

    /**
     * PlaybillDetail overload with the same rules as the PlaybillLite one. It returns -1 for null
     * or past playbills, and otherwise returns the status from a "PROGRAM" reminder key that
     * carries series and season ids when present.
     */
    public static int getReminderStatus(PlaybillDetail playbillDetail)
    {
        ReminderContent reminderContent = null;
        
        if(playbillDetail == null)
        {
            return -1;
        }
        if(PlaybillTimeUtil.isPast(playbillDetail))
        {
            return -1;
        }
        reminderContent = new ReminderContent();
        reminderContent.setContentType("PROGRAM");
        reminderContent.setContentId(playbillDetail.getId());
        if(playbillDetail.getPlaybillSeries() != null)
        {
            reminderContent.setSeriesId(playbillDetail.getPlaybillSeries().getSeriesId());
            reminderContent.setSeasonId(playbillDetail.getPlaybillSeries().getSeasonId());
        }
        
        return ReminderCache.getInstance().queryReminderStatus(reminderContent);
    }

    public static int getPlaybillPlayType(ChannelDetail channelDetail, PlaybillLite playbillLite)
    {
        int res = 1;
        // Past takes precedence and gives 4. Timeshift with a positive length gives 2.
        // Everything else gives 1.
        if((playbillLite != null) && (PlaybillTimeUtil.isPast(playbillLite)))
        {
            res = 4;
        }
        else if((isTstvSupported(channelDetail)) && (getTimeshiftLength(channelDetail) > 0))
        {
            res = 2;
        }
        else
        {
            res = 1;
        }
        return res;
    }

    /**
     * Opens the pad TV guide only when the channel is subscribed and startTime, read as epoch
     * milliseconds, falls in the recordable window. It returns whether the activity was started.
     */
    public static boolean launchTvGuide(Context context, String channelId, String programId, String startTime)
    {
        boolean enableTvGuide = ChannelDetailTool.getInstance().queryChannelIsSubscribe(channelId);
        
        if (enableTvGuide
                && isInRecordableWindow(OTTFormat.convertSimpleLong(startTime)))
        {
            Intent intent = new Intent();
            if (!(context instanceof Activity))
            {
                // Starting an activity from a non-Activity context, such as an application
                // context, requires FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClassName(context, "com.huawei.ott.module.tv.activity.PadTVGuideActivity");
            // The extra keys "ChannelId", "ProgramId" and "start_time" must match the names the
            // guide activity reads. startTime is passed on as the original string.
            intent.putExtra("ChannelId", channelId);
            intent.putExtra("ProgramId", programId);
            intent.putExtra("start_time", startTime);
            context.startActivity(intent);
            return true;
        }
        
        return false;
    }
}
