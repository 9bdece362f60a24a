/*
 * Forwards a visibility change to ad banners. setBannersVisible walks the direct children of a
 * LinearLayout and uses isAdsBanner to pick out the AdsBanner instances. It passes each one to
 * setBannerVisible, which calls onVisible or onInvisible. A null argument ends any of these calls
 * with no effect.
 */
package com.huawei.ott.home.util;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.ott.composite.banner.AdsBanner;

public class AdsBannerUtils
{
    public static void  setBannerVisible(boolean isVisible, AdsBanner banner)
    {
        if (banner == null)
        {
            return;
        }
        if (isVisible)
        {
            banner.onVisible();
        }
        else
        {
            banner.onInvisible();
        }
    }

    public static boolean isAdsBanner(View view)
    {
        if (view == null)
        {
            return false;
        }
        return view instanceof AdsBanner;
    }

    public static void setBannersVisible(boolean isVisible, LinearLayout bannersLL)
    {
        if (bannersLL == null)
        {
            return;
        }
        int childCount = bannersLL.getChildCount();
        // Only direct children are checked, so an AdsBanner nested inside another child view gets
        // no call.
        for (int i = 0; i < childCount; i++)
        {
            View child = bannersLL.getChildAt(i);
            if (isAdsBanner(child))
            {
                AdsBanner banner = (AdsBanner) child;
                setBannerVisible(isVisible, banner);
            }
        }
    }
}
