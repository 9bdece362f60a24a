package com.huawei.ott.sdk.resourcecustomized.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ottutil.java.OTTSharedPreference;
import com.huawei.ott.sdk.resourcecustomized.Constant;

import java.util.Locale;

/**
 * The UI language and the customized (white-label) resource package: where it was unpacked, its
 * version and whether it is in use. The package is used from the start after the one that
 * downloaded it (see setNeedLoadResource).
 */
public final class ResourceUtils
{
    private static final String DEFAULT_LANGUAGE = "en";

    private static final String KEY_LANGUAGE = "LANGUAGE";
    private static final String KEY_RESOURCE_PATH = "RESOURCE_PATH";
    private static final String KEY_RESOURCE_PKG_VERSION = "RESOURCE_PKG_VERSION";
    private static final String KEY_PURE_APP_VERSION = "PURE_APP_VERSION";
    private static final String KEY_NEED_USE_RESOURCE_PKG = "NEED_USE_RESOURCE_PKG";

    private static final OTTSharedPreference PREFERENCE = new OTTSharedPreference("OTT_Resource_SharedPreference");

    private ResourceUtils()
    {
    }

    /**
     * @return the UI language code ("en", "nl", ...)
     */
    public static String getLanguage()
    {
        if (OTTSDK.getApplicationContext() == null)
        {
            return DEFAULT_LANGUAGE;
        }
        String language = PREFERENCE.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
        return TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language;
    }

    public static String getCurrentLanguage()
    {
        return getLanguage();
    }

    public static void setLanguage(String language)
    {
        if (!TextUtils.isEmpty(language))
        {
            PREFERENCE.putString(KEY_LANGUAGE, language);
        }
    }

    /**
     * Applies the chosen language to the app's resources, so resource texts follow it.
     */
    @SuppressWarnings("deprecation")
    public static void setUserSelectedLanguage()
    {
        Context context = OTTSDK.getApplicationContext();
        if (context == null)
        {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = new Locale(getLanguage());
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * @return the folder the customized resource package was unpacked to
     */
    public static String getResourcePath()
    {
        return PREFERENCE.getString(KEY_RESOURCE_PATH, PathManager.getResourceCustomizedPath());
    }

    public static void setResourcePath(String path)
    {
        PREFERENCE.putString(KEY_RESOURCE_PATH, path);
    }

    public static String getMessagePath()
    {
        return Constant.RESOURCE_MESSAGE_PATH;
    }

    public static String getImagePath()
    {
        return Constant.RESOURCE_IMAGE_PATH;
    }

    public static String getDatePath()
    {
        return Constant.RESOURCE_DATE_PATH;
    }

    public static float getResourcePkgVersion()
    {
        return PREFERENCE.getFloat(KEY_RESOURCE_PKG_VERSION, 0f);
    }

    public static void setResourcePkgVersion(float version)
    {
        PREFERENCE.putFloat(KEY_RESOURCE_PKG_VERSION, version);
    }

    /**
     * @return the app version the installed resource package was made for
     */
    public static String getPureAppVersion()
    {
        return PREFERENCE.getString(KEY_PURE_APP_VERSION, "");
    }

    public static void setPureAppVersion(String version)
    {
        PREFERENCE.putString(KEY_PURE_APP_VERSION, version);
    }

    /**
     * @param state "" (none), Constant.RESOURCE_DOWNLOADED or Constant.RESOURCE_DOWNLOADED_NEED_LOAD
     */
    public static void setNeedUseResourcePkg(String state)
    {
        PREFERENCE.putString(KEY_NEED_USE_RESOURCE_PKG, state);
    }

    /**
     * A downloaded package is taken into use: from now on its files are read.
     */
    public static void setNeedLoadResource()
    {
        if (Constant.RESOURCE_DOWNLOADED.equals(PREFERENCE.getString(KEY_NEED_USE_RESOURCE_PKG, "")))
        {
            setNeedUseResourcePkg(Constant.RESOURCE_DOWNLOADED_NEED_LOAD);
        }
    }

    /**
     * @return whether the texts, images and messages come from the customized package
     */
    public static boolean isNeedLoadResource()
    {
        if (OTTSDK.getApplicationContext() == null)
        {
            return false;
        }
        return Constant.RESOURCE_DOWNLOADED_NEED_LOAD.equals(PREFERENCE.getString(KEY_NEED_USE_RESOURCE_PKG, ""));
    }

    /**
     * @return the app version in a server's resource version text: after the first "A" and before
     *         the first "_" ("V1A2.3_beta" gives "2.3")
     */
    public static String getAppVersionFromResourceConfig(String appVersion)
    {
        if (TextUtils.isEmpty(appVersion))
        {
            return "";
        }
        String version = appVersion;
        int indexA = version.indexOf('A');
        if (indexA != -1)
        {
            version = version.substring(indexA + 1);
        }
        int indexUnderLine = version.indexOf('_');
        if (indexUnderLine != -1)
        {
            version = version.substring(0, indexUnderLine);
        }
        return version;
    }

    /**
     * @return the number in a resource version text ("V1.5" gives 1.5), 0 when there is none
     */
    public static float getResourceNumericVersion(String resourceVersion)
    {
        if (TextUtils.isEmpty(resourceVersion))
        {
            return 0f;
        }
        return OTTFormat.convertFloatDefault(resourceVersion.replaceAll("[^0-9.]", ""));
    }
}
