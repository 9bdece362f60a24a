package com.huawei.ott.util;

import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.java.OTTSharedPreference;

/**
 * The app's general preference file "OTT_SharedPreference". getInstance gives the file itself with
 * its named settings; the static methods are shortcuts to the same file.
 */
public final class PreferenceStore
{
    private static final String FILE_NAME = "OTT_SharedPreference";

    private static final String KEY_VERSION_CODE = "VERSION_CODE";
    private static final String KEY_GUIDE_REQUIRED = "GUIDE_REQUIRED";
    private static final String KEY_LANGUAGE_CONFIG = "LANGUAGE_CONFIG_ENABLED";
    private static final String KEY_PUSH_ENABLED = "PUSH_ENABLED";
    private static final String KEY_PARENTAL_MODE = "IS_IN_PARENTAL_MODE";
    private static final String KEY_NEED_REFRESH = "IS_NEED_REFRESH";
    private static final String KEY_LAST_PLAY_DATE = "LAST_PLAY_DATE";
    private static final String KEY_PROGRAM_DATE = "PROGRAM_DATE";
    private static final String KEY_PREFERENCE_SELECTED = "PREFERENCE_SELECTED";
    private static final String KEY_PREFERENCE_GUIDE_FINISHED = "PREFERENCE_GUIDE_FINISHED";
    private static final String KEY_PRODUCT = "PRODUCT";

    private static Store instance;

    private PreferenceStore()
    {
    }

    public static synchronized Store getInstance()
    {
        if (instance == null)
        {
            instance = new Store();
        }
        return instance;
    }

    /**
     * The preference file, with the settings that have their own names.
     */
    public static final class Store extends OTTSharedPreference
    {
        private Store()
        {
            super(FILE_NAME);
        }

        /**
         * Stores a value of one profile: the key is made of the profile id and the name.
         */
        public void putString(String profileId, String key, String value)
        {
            putString(profileKey(profileId, key), value);
        }

        /**
         * Reads a value stored by putString(profileId, key, value); null when there is none.
         */
        public String getProfileValue(String profileId, String key)
        {
            return getString(profileKey(profileId, key), null);
        }

        /**
         * @return the app version code saved at the last start that showed the guide, 0 at first
         */
        public int getVersionCode()
        {
            return getInt(KEY_VERSION_CODE, 0);
        }

        public void saveVersionCode()
        {
            putInt(KEY_VERSION_CODE, ApplicationUtil.getCurrentAppVersionCode());
        }

        public boolean isGuideRequired()
        {
            return getBoolean(KEY_GUIDE_REQUIRED, false);
        }

        public void setGuideRequired(boolean required)
        {
            putBoolean(KEY_GUIDE_REQUIRED, required);
        }

        /**
         * Whether the language list of AppConfig picks the app language (on unless switched off).
         */
        public boolean isLanguageConfigEnabled()
        {
            return getBoolean(KEY_LANGUAGE_CONFIG, true);
        }

        /**
         * Messages are received while push is on.
         */
        public boolean isMessageEnable()
        {
            return getBoolean(KEY_PUSH_ENABLED, true);
        }

        /**
         * Keeps the last product bought by the profile ("guest" for guests).
         */
        public void saveProduct(String profileId, String productId)
        {
            putString(profileId, KEY_PRODUCT, productId);
        }

        private static String profileKey(String profileId, String key)
        {
            return profileId + "_" + key;
        }
    }

    public static String getString(String key, String defValue)
    {
        return getInstance().getString(key, defValue);
    }

    public static void putString(String key, String value)
    {
        getInstance().putString(key, value);
    }

    public static int getInt(String key, int defValue)
    {
        return getInstance().getInt(key, defValue);
    }

    public static void putInt(String key, int value)
    {
        getInstance().putInt(key, value);
    }

    public static boolean isPushEnabled()
    {
        return getInstance().getBoolean(KEY_PUSH_ENABLED, true);
    }

    public static void setPushEnabled(boolean enabled)
    {
        getInstance().putBoolean(KEY_PUSH_ENABLED, enabled);
    }

    /**
     * The message list shows stored messages while push is on.
     */
    public static boolean isMessageSwitchOn()
    {
        return isPushEnabled();
    }

    /**
     * The new-message badge follows the push switch.
     */
    public static boolean isMessageNotificationOn()
    {
        return isPushEnabled();
    }

    public static boolean isInParentalMode()
    {
        return getInstance().getBoolean(KEY_PARENTAL_MODE, false);
    }

    /**
     * Set by the category manager when the order of the home categories changed.
     */
    public static boolean needRefresh()
    {
        return getInstance().getBoolean(KEY_NEED_REFRESH, false);
    }

    public static void setLastPlayDate(String date)
    {
        getInstance().putString(KEY_LAST_PLAY_DATE, date);
    }

    public static void setProgramDate(String date)
    {
        getInstance().putString(KEY_PROGRAM_DATE, date);
    }

    public static void setPreferenceSelected(boolean selected)
    {
        getInstance().putBoolean(KEY_PREFERENCE_SELECTED, selected);
    }

    public static void setPreferenceGuideFinished(boolean finished)
    {
        getInstance().putBoolean(KEY_PREFERENCE_GUIDE_FINISHED, finished);
    }
}
