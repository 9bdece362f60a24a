package com.huawei.ott.login.flow;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.ott.sdk.OTTSDK;

/**
 * Keeps the subscriber's consent to quality reporting (SQM) and to user-behaviour data (UBD), as
 * last signed in the privacy statement or set in the privacy settings. Both stay off until the
 * subscriber agrees.
 */
public final class SqmReportUtil
{
    private static final String PREFERENCE_NAME = "sqm_report";

    private static final String KEY_REPORT = "report_switch";

    private static final String KEY_UBD = "ubd_switch";

    private SqmReportUtil()
    {
    }

    private static SharedPreferences preferences()
    {
        return OTTSDK.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isReportEnabled()
    {
        return preferences().getBoolean(KEY_REPORT, false);
    }

    public static void setReportSwitch(boolean enabled)
    {
        preferences().edit().putBoolean(KEY_REPORT, enabled).apply();
    }

    public static boolean isUbdEnabled()
    {
        return preferences().getBoolean(KEY_UBD, false);
    }

    public static void setUbdEnabled(boolean enabled)
    {
        preferences().edit().putBoolean(KEY_UBD, enabled).apply();
    }
}
