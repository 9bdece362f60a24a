package com.huawei.ott.util;

/**
 * App-wide state that pages check before they refresh.
 */
public final class AppStateUtil
{
    private AppStateUtil()
    {
    }

    /**
     * Home pages don't refresh their data while the app is in parental mode.
     */
    public static boolean isRefreshBlocked()
    {
        return PreferenceStore.isInParentalMode();
    }
}
