package com.huawei.ott.sdk.ottutil.java;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

/**
 * 字符串到数值的容错转换：空串或非法值不抛异常，返回默认值
 */
public final class OTTFormat
{
    private static final String TAG = "OTTFormat";

    private OTTFormat()
    {
    }

    /**
     * @return the int value of the text, or 0 when it is empty or not a number
     */
    public static int convertInt(String value)
    {
        return convertIntDefault(value, 0);
    }

    /**
     * @return the int value of the text, or defaultValue when it is empty or not a number
     */
    public static int convertIntDefault(String value, int defaultValue)
    {
        if (TextUtils.isEmpty(value))
        {
            return defaultValue;
        }
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            DebugLog.debug(TAG, "convertInt failed: " + value);
            return defaultValue;
        }
    }

    /**
     * @return the Integer value of the text, or null when it is empty or not a number
     */
    public static Integer convertInteger(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            return null;
        }
        try
        {
            return Integer.valueOf(value.trim());
        }
        catch (NumberFormatException e)
        {
            DebugLog.debug(TAG, "convertInteger failed: " + value);
            return null;
        }
    }

    /**
     * @return the long value of the text, or 0 when it is empty or not a number
     */
    public static long convertLong(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            return 0L;
        }
        try
        {
            return Long.parseLong(value.trim());
        }
        catch (NumberFormatException e)
        {
            DebugLog.debug(TAG, "convertLong failed: " + value);
            return 0L;
        }
    }

    /**
     * Like convertLong, but also takes a decimal text ("12.0" gives 12).
     */
    public static long convertSimpleLong(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            return 0L;
        }
        try
        {
            return Long.parseLong(value.trim());
        }
        catch (NumberFormatException e)
        {
            return (long) convertSimpleDouble(value);
        }
    }

    /**
     * @return the double value of the text, or 0 when it is empty or not a number
     */
    public static double convertSimpleDouble(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            return 0d;
        }
        try
        {
            return Double.parseDouble(value.trim());
        }
        catch (NumberFormatException e)
        {
            DebugLog.debug(TAG, "convertDouble failed: " + value);
            return 0d;
        }
    }

    /**
     * @return the float value of the text, or 0 when it is empty or not a number
     */
    public static float convertFloatDefault(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            return 0f;
        }
        try
        {
            return Float.parseFloat(value.trim());
        }
        catch (NumberFormatException e)
        {
            DebugLog.debug(TAG, "convertFloat failed: " + value);
            return 0f;
        }
    }
}
