/*
 * Opens an upgrade page URL in another app so the user can get the new version there, using the
 * first of a fixed list of packages that has a launch intent and falling back to a bare intent.
 */
package com.huawei.ott.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

public class UpgradeServiceGoogle {

    private static final String TAG = UpgradeServiceGoogle.class.getSimpleName();

    /**
     * Tries the three package names in order and returns the first launch intent found, or a new
     * empty Intent when none exists, so the caller never gets null.
     */
    private Intent getAvailableIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = null;
        String[] arrayPackageName = {"com.android.vending", "com.android.browser", "com.huawei.android.browser"};
        for (String packageName : arrayPackageName) {
            intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                break;
            }
        }
        return (intent == null) ? (new Intent()) : intent;
    }

    /**
     * Turns that intent into ACTION_VIEW on the URL; NEW_TASK is needed because the context need
     * not be an Activity. Returns false only when no activity handles it.
     */
    public boolean downloadFromGooglePlay(Context context, String url) {
        boolean success = true;
        Intent intent = getAvailableIntent(context);
        try {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            DebugLog.info(TAG, "[PAGE_SWITCH]", "[Upgrade_HTTP]", OTTAnonymize.url(url));
        } catch (ActivityNotFoundException evt) {
            success = false;
            DebugLog.error(TAG, "Cannot open uri of latest app.");
            DebugLog.error(TAG, evt);
        }
        return success;
    }
}
