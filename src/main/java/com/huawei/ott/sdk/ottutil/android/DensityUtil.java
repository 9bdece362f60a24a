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

    /**
     * @return the pixels of a length in dp, rounded (2 dp at density 1.5 gives 3)
     */
    public static int dip2px(Context context, float dp)
    {
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }
}
