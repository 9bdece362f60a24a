package com.huawei.ott.sdk.ottutil.android;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.huawei.ott.sdk.OTTSDK;

/**
 * 设备形态（手机/平板）与屏幕信息。形态由应用启动时按资源限定符设置（OTTApplication）。
 */
public final class DeviceInfo
{
    /**
     * Terminal types sent to the platform.
     */
    private static final String DEVICE_TYPE_PHONE = "AndroidPhone";
    private static final String DEVICE_TYPE_PAD = "AndroidPad";

    private static boolean isPad = false;

    private DeviceInfo()
    {
    }

    public static boolean isPad()
    {
        return isPad;
    }

    public static void setPad(boolean pad)
    {
        isPad = pad;
    }

    /**
     * @return the terminal type of this form factor: "AndroidPad" or "AndroidPhone"
     */
    public static String getDeviceType()
    {
        return isPad ? DEVICE_TYPE_PAD : DEVICE_TYPE_PHONE;
    }

    /**
     * @return the screen height in pixels, 0 before the SDK has a context
     */
    public static int getHeightPixels()
    {
        Context context = OTTSDK.getApplicationContext();
        if (context == null)
        {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return a one-line summary of the device: form factor, screen size and density, OS level
     */
    public static String getDeviceInformation()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("type=").append(getDeviceType());
        Context context = OTTSDK.getApplicationContext();
        if (context != null)
        {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            sb.append(",screen=").append(metrics.widthPixels).append('x').append(metrics.heightPixels);
            sb.append(",density=").append(metrics.density);
        }
        sb.append(",sdk=").append(Build.VERSION.SDK_INT);
        return sb.toString();
    }
}
