package com.huawei.ott.sdk.ottutil.android;

import android.content.Context;

/**
 * 屏幕尺寸与密度
 */
public final class DensityUtil
{
    private DensityUtil()
    {
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the logical density (1.0 at 160 dpi)
     */
    public static float getScreenDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }
}
