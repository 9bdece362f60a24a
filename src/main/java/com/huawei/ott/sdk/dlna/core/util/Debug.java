package com.huawei.ott.sdk.dlna.core.util;

import android.util.Log;

/**
 * Log switch of the DLNA stack: messages and warnings reach the log only while it is on.
 */
public final class Debug
{
    private static final String TAG = "OTT_DLNA";

    private static volatile boolean enabled = false;

    private Debug()
    {
    }

    public static void on()
    {
        enabled = true;
    }

    public static void off()
    {
        enabled = false;
    }

    public static boolean isOn()
    {
        return enabled;
    }

    public static void message(String msg)
    {
        if (enabled)
        {
            Log.d(TAG, msg);
        }
    }

    public static void warning(String msg)
    {
        if (enabled)
        {
            Log.w(TAG, msg);
        }
    }

    public static void warning(Throwable e)
    {
        if (enabled)
        {
            Log.w(TAG, e.toString(), e);
        }
    }
}
