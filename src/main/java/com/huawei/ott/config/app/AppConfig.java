package com.huawei.ott.config.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's settings: the EDS (server) addresses and the switches of the settings page. They are
 * kept as one JSON text in the preference file "OTT_AppConfig"; until the settings page saves them,
 * the values of the asset "AppConfig.json" apply when it exists, else the defaults of
 * CaTypeConstants. Every server address the app uses comes from here.
 */
public final class AppConfig
{
    private static final String TAG = "AppConfig";

    private static final String PREFERENCE_NAME = "OTT_AppConfig";
    private static final String KEY_CONFIG = "config";
    private static final String ASSET_FILE = "AppConfig.json";

    private static AppConfig instance;

    private final CaTypeConstants config;

    private AppConfig(CaTypeConstants config)
    {
        this.config = config;
    }

    public static synchronized AppConfig getInstance()
    {
        if (instance == null)
        {
            instance = new AppConfig(load());
        }
        return instance;
    }

    /**
     * @return a copy of the stored settings to edit and hand to saveConfig
     */
    public static CaTypeConstants getConfig()
    {
        return load();
    }

    /**
     * Stores the settings; getInstance returns them from now on.
     */
    public static synchronized void saveConfig(CaTypeConstants config)
    {
        if (config == null)
        {
            return;
        }
        Context context = OTTSDK.getApplicationContext();
        if (context != null)
        {
            preferences(context).edit().putString(KEY_CONFIG, JsonParse.toJsonString(config)).commit();
        }
        instance = new AppConfig(config);
    }

    /**
     * Log level numbers (as DebugLog takes them) and their names on the settings page; a level with
     * no name (10) switches the log off.
     */
    public static HashMap<Integer, String> getLogLevelNames()
    {
        HashMap<Integer, String> names = new HashMap<Integer, String>();
        Context context = OTTSDK.getApplicationContext();
        names.put(DebugLog.DEBUG, levelName(context, "debug", "Debug"));
        names.put(DebugLog.INFO, levelName(context, "info", "Info"));
        names.put(2, "Warn");
        names.put(DebugLog.ERROR, levelName(context, "error", "Error"));
        return names;
    }

    /**
     * The name as the settings page shows it: the app's string of that name when there is one.
     */
    private static String levelName(Context context, String name, String fallback)
    {
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }

    private static SharedPreferences preferences(Context context)
    {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static CaTypeConstants load()
    {
        Context context = OTTSDK.getApplicationContext();
        CaTypeConstants config = null;
        if (context != null)
        {
            config = JsonParse.toObject(CaTypeConstants.class, preferences(context).getString(KEY_CONFIG, null));
            if (config == null)
            {
                config = loadAsset(context);
            }
        }
        return config == null ? new CaTypeConstants() : config;
    }

    private static CaTypeConstants loadAsset(Context context)
    {
        InputStream in = null;
        try
        {
            in = context.getAssets().open(ASSET_FILE);
            return JsonParse.toObject(CaTypeConstants.class, FileUtil.getContent(in));
        }
        catch (IOException e)
        {
            DebugLog.debug(TAG, "no " + ASSET_FILE + ", defaults apply");
            return null;
        }
        finally
        {
            FileUtil.closeInputStream(in);
        }
    }

    /**
     * @return the EDS addresses to try in order: the first, the spare and the edge one, if set
     */
    public List<String> getIp()
    {
        List<String> urls = new ArrayList<String>();
        addIfSet(urls, config.getEdsAddress());
        addIfSet(urls, config.getSpareEdsAddress());
        addIfSet(urls, config.getEdgeEdsAddress());
        return urls;
    }

    private static void addIfSet(List<String> urls, String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            urls.add(url.trim());
        }
    }

    public boolean isUseHttps()
    {
        return config.isUseHttps();
    }

    public boolean isHttpsEnabled()
    {
        return config.isUseHttps();
    }

    public boolean isCheckHttps()
    {
        return config.isUseHttps();
    }

    public String getSubnetId()
    {
        return config.getSubnetId();
    }

    public String getCategoryId()
    {
        return config.getCategoryId();
    }

    public int getLogLevel()
    {
        return config.getLogLevel();
    }

    /**
     * The player engine logs at the app's level.
     */
    public int getDmpLogLevel()
    {
        return config.getLogLevel();
    }

    /**
     * The CA type chosen on the settings page (one of the ca_types names).
     */
    public String getCaType()
    {
        return config.getCaType();
    }

    public String getConfigCaType()
    {
        return config.getCaType();
    }

    public String getDrmType()
    {
        return config.getCaType();
    }

    public String getDeviceType()
    {
        return config.getCaType();
    }

    public String getCaDeviceType()
    {
        return config.getCaType();
    }

    public String getCastAppId()
    {
        return config.getCastAddress();
    }

    public String getSupportedLanguages()
    {
        return config.getSupportedLanguages();
    }

    public String getAppLanguages()
    {
        return config.getSupportedLanguages();
    }

    public float getResourceVersionWithApk()
    {
        return config.getResourceVersionWithApk();
    }

    public boolean isFpsViewerEnabled()
    {
        return config.isFpsEnabled();
    }

    public boolean isOpenVr()
    {
        return config.isOpenVr();
    }

    public boolean isVrEnabled()
    {
        return config.isOpenVr();
    }

    public boolean isHdEnabled()
    {
        return config.isHdEnabled();
    }

    public boolean isBannerAdapterEnabled()
    {
        return config.isBannerAdapterEnabled();
    }
}
