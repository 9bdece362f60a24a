/*
 * Classifies a program's broadcast window against the current NTP clock as upcoming, on air or
 * past, for several playbill model types and for raw time strings. Each check converts the start
 * and end strings with OTTFormat.convertSimpleLong and passes them to getTimeStatus. getTimeStatus
 * reads NTPTime once per call and returns 1, 0 or -1, which the callers compare against a single
 * expected code. A null playbill or channel yields false rather than throwing. getProgressPercent
 * uses the same clock to turn a window into a 0–100 progress value.
 */
package com.huawei.ott.playbill.util;

import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

public class PlaybillTimeUtil
{
    // ////////////////////////////////////////////////////
    // //
    // // isPast:
    // // Proof => status == -1
    // //

    public static boolean isPast(PlaybillLite playbill)
    {
        // A null playbill is reported as not past instead of throwing.
        if (null == playbill)
        {
            return false;
        }
        else
        {
            // Both times are converted to longs in the same units as the NTP clock, and -1 means
            // the current time is strictly after the end.
            return (getTimeStatus(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime())) == -1) ? true : false;
        }
    }
    
    /**
     * Same test as the PlaybillLite overload, applied to a full Playbill.
     */
    public static boolean isPast(Playbill playbill)
    {
        if (null == playbill)
        {
            return false;
        }
        else
        {
            return (getTimeStatus(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime())) == -1) ? true : false;
        }
    }
    
    /**
     * Same test again, for a PlaybillDetail.
     */
    public static boolean isPast(PlaybillDetail playbill)
    {
        if (null == playbill)
        {
            return false;
        }
        else
        {
            return (getTimeStatus(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime())) == -1) ? true : false;
        }
    }
    
    // ////////////////////////////////////////////////////
    // //
    // // isUpcoming:
    // // Proof => status == 1
    // //

    public static boolean isUpcoming(PlaybillLite playbill)
    {
        if (null == playbill)
        {
            return false;
        }
        else
        {
            return (getTimeStatus(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime())) == 1) ? true : false;
        }
    }
    
    /**
     * Upcoming needs the clock strictly before the start, so a start equal to the current time
     * already counts as on air.
     */
    public static boolean isUpcoming(PlaybillDetail playbill)
    {
        if (null == playbill)
        {
            return false;
        }
        else
        {
            return (getTimeStatus(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime())) == 1) ? true : false;
        }
    }
    
    // ////////////////////////////////////////////////////
    // //
    // // isOnAir:
    // // Proof => status == 0
    // //

    public static boolean isOnAir(String startTime, String endTime)
    {
        // Unlike the object overloads, this one has no null check and computes the status straight
        // from the two strings.
        return (getTimeStatus(OTTFormat.convertSimpleLong(startTime), OTTFormat.convertSimpleLong(endTime)) == 0) ? true
                : false;
    }

    public static boolean isOnAir(PlaybillLite playbill)
    {
        if (null == playbill)
        {
            return false;
        }
        else
        {
            return (getTimeStatus(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime())) == 0) ? true : false;
        }
    }
    
    public static boolean isOnAir(ChannelPlaybill channelPlaybill)
    {
        // Only the first entry of the channel's list is tested, so the result says whether that
        // leading program is airing. A null channel or an empty list gives false.
        if (null == channelPlaybill || CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList()))
        {
            return false;
        }
        else
        {
            // Delegates to the PlaybillLite overload, which repeats the null check on the element
            // itself.
            return isOnAir(channelPlaybill.getPlaybillLiteList().get(0));
        }
    }
    
    public static boolean isOnAir(PlaybillDetail playbill)
    {
        if (null == playbill)
        {
            return false;
        }
        else
        {
            return (getTimeStatus(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime())) == 0) ? true : false;
        }
    }
    
    // ////////////////////////////////////////////////////
    // //
    // // isTvod: a program that has ended, so only catch-up (TVOD) can play it
    // // Proof => status == -1
    // //

    public static boolean isTvodPlaybill(Playbill playbill)
    {
        // The null check short-circuits, so no getter is called on a null playbill.
        return null != playbill && getTimeStatus(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                OTTFormat.convertSimpleLong(playbill.getEndTime())) == -1;
    }

    public static boolean isTvodPlaybillLite(PlaybillLite playbill)
    {
        // Same expression as isTvodPlaybill, for the lite model.
        return null != playbill && getTimeStatus(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                OTTFormat.convertSimpleLong(playbill.getEndTime())) == -1;
    }

    // ////////////////////////////////////////////////////////////////
    // Base operations
    public static int getProgressPercent(long startTime, long endTime)
    {
        // startTime and endTime must be in the same units as NTPTime.queryNtpTime, because they
        // are compared with it directly.
        int progress = 0;
        long currentTime = NTPTime.queryNtpTime();;
        
        // At or before the start the result is 0, including the case where the start equals the
        // current time.
        if (startTime >= currentTime)
        {
            progress = 0;
        }
        else if (endTime <= currentTime)
        {
            // Once the end has been reached or passed, the result is 100.
            progress = 100;
        }
        else
        {
            long length = (endTime - startTime);
            // A zero length is replaced by 1 before the division below.
            length = 0 == length ? 1 : length;
            // Example: start 1000, end 5000, now 2000 gives 1000 / 4000 = 0.25, which times 100 is
            // 25 after truncation to int.
            progress = (int) (((float) (currentTime - startTime) / (float) (length)) * 100);
            // A program that has only just started truncates to 0 and is raised to 1, so an airing
            // window never reports the same value as one not yet begun. Example: start 0, end
            // 1000000, now 5000 gives 0.5, which truncates to 0 and becomes 1.
            progress = 0 == progress ? 1 : progress;
        }

        return progress;
    }

    /**
     * Compares the current NTP time with the given time range.
     * 
     * @return 1 if the current time is before startTime, 0 if it lies between startTime and endTime
     *         (inclusive), -1 if it is after endTime
     */
    public static int getTimeStatus(long startTime, long endTime)
    {
        // The clock is read once, so every comparison below uses the same instant.
        long currentTime = NTPTime.queryNtpTime();
        int result;
        
        // Strictly before the start counts as upcoming.
        if (currentTime < startTime)
        {
            result = 1;
        }
        else if (currentTime >= startTime && currentTime <= endTime)
        {
            // Both bounds are inclusive, so a current time equal to endTime is still on air and -1
            // needs the clock strictly past the end.
            result = 0;
        }
        else
        {
            result = -1;
        }
        
        return result;
    }
}
