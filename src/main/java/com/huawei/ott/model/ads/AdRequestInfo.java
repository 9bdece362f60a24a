package com.huawei.ott.model.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.ott.sdk.log.DebugLog;

/**
 * What the ad requests share: one ad session id for the whole run of the app, the ad slot ids
 * of the VOD screens and the home screen (numbered like the TV slots "00200203" and
 * "00200204"), and opening an ad's link.
 */
public final class AdRequestInfo {
    private static final String TAG = AdRequestInfo.class.getSimpleName();

    /** Slot of the big ad behind the home screen. */
    private static final String BIG_AD_ID = "00200201";

    /** Slot of the ads on the VOD home and category screens. */
    private static final String VOD_AD_ID = "00200202";

    /** Slot of the ad on the VOD detail screen. */
    private static final String VOD_DETAIL_AD_ID = "00200205";

    private static String sessionId;

    private AdRequestInfo() {
    }

    /**
     * @return the ad session id, made on first use by AdsUtility.generateSessionId
     */
    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = AdsUtility.generateSessionId();
        }
        return sessionId;
    }

    public static String getAdvId() {
        return VOD_AD_ID;
    }

    public static String getAdvertisingId() {
        return VOD_DETAIL_AD_ID;
    }

    public static String forBigAd() {
        return BIG_AD_ID;
    }

    /**
     * Opens an ad's link in the browser; does nothing when no app can show it.
     */
    public static void openHref(Context context, String href) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugLog.error(TAG, "no app opens " + href);
        }
    }
}
