/*
 * Holds no state: init passes server addresses to the NtpTimeCore singleton, and the static
 * queryNtpTime returns whatever NtpTimeCore.queryNtpTime() reports.
 */
package com.huawei.ott.sdk.access;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.NtpTimeCore;

public class NTPTime
{
    private static final String TAG = NTPTime.class.getSimpleName();
    
    private static NTPTime ntpTime = new NTPTime();
    
    private NTPTime()
    {
        
    }
    
    public static NTPTime getInstance()
    {
        if (null == ntpTime)
        {
            DebugLog.debug(TAG, "null == ntpTime");
            ntpTime = new NTPTime();
        }
        return ntpTime;
    }
    
    public void init(String[] addresses)
    {
        NtpTimeCore.getInstance().init(addresses);
    }
    
    public static long queryNtpTime()
    {
        return NtpTimeCore.queryNtpTime();
    }
}
