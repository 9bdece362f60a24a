/*
 * Static ad helpers: a session id made from the device id plus a clock value, the ad domain read
 * from the session's terminal configuration and kept only if it looks like a web URL, and a
 * gif-extension test.
 */
package com.huawei.ott.model.ads;

import android.text.TextUtils;
import android.util.Patterns;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.vsp.OTTVSP;

import java.util.Calendar;

public class AdsUtility
{
    private static final String GIF_SUFFIX = "gif";

    public static String generateSessionId()
    {
        Calendar calendar = Calendar.getInstance();
        // Moves the clock back by the zone and daylight offsets, so at UTC+8 without DST the
        // appended number is 28,800,000 lower.
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
        return OTTVSP.getDeviceId() + calendar.getTimeInMillis();
    }

    public static String getAdsDomain()
    {
        String url = SessionService.getInstance().getSession().getTerminalConfigurationValue("advPlatformDomain");
        return getValidUrl(url);
    }

    public static String getValidUrl(String url)
    {
        return TextUtils.isEmpty(url) || !Patterns.WEB_URL.matcher(url).matches() ? null : url;
    }

    public static boolean isGifSuffix(String url)
    {
        // With no dot, lastIndexOf gives -1 and the whole URL becomes the suffix; a null URL
        // throws.
        String suffix = url.substring(url.lastIndexOf(".") + 1);
        return !TextUtils.isEmpty(suffix) && GIF_SUFFIX.equalsIgnoreCase(suffix);
    }
}
