/*
 * Holds the app's settings in one object that AppConfig turns into JSON, stores and reads back,
 * and names the CA and DRM types that a configured caType is compared against. The Jackson
 * annotations bind JSON keys to the field names alone and ignore getters and setters. So each
 * field name is its stored key, and each field initializer is the value kept when the stored JSON
 * lacks that key. Unknown keys are ignored rather than failing the load, so renaming a field
 * leaves an already stored value unread.
 */
package com.huawei.ott.config.app;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The app's stored settings (server addresses, CA type, log level, switches), edited on the
 * settings page and kept by AppConfig, with the names of the CA types they hold.
 * The CA names are the entries of the ca_types array that the settings page offers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CaTypeConstants
{
    /**
     * These are the setting names that caType can hold; VERIMATRIX, NAGRA_PLAYREADY,
     * NAGRA_WIDEVINE and NOVEL are reused by CaDeviceTypes, so those pairs compare equal.
     */
    public static final String VERIMATRIX = "Verimatrix";
    public static final String NAGRA_PLAYREADY = "Nagra PlayReady";
    public static final String NAGRA_WIDEVINE = "Nagra Widevine";
    public static final String MULTIRIGHTS_PLAYREADY = "MultiRights PlayReady";
    public static final String MULTIRIGHTS_WIDEVINE = "MultiRights Widevine";
    public static final String NOVEL = "Novel";

    /**
     * CA and DRM device types compared with the configured CA type.
     */
    public static final class CaDeviceTypes
    {
        /**
         * Several entries share one text: VMX equals VERIMATRIX ("Verimatrix"), and the Nagra
         * entries and NOVEL equal the outer constants, so an equals test cannot tell these aliases
         * apart.
         */
        public static final String VMX = VERIMATRIX;
        public static final String PLAYREADY = "PlayReady";
        public static final String WIDEVINE = "Widevine";
        public static final String PLAYREADY_SECURE = "PlayReady Secure";
        public static final String PLAYREADY_HYBRID = "PlayReady Hybrid";
        /**
         * The outer class name is needed because this nested field shadows the outer
         * NAGRA_PLAYREADY; the bare name would be a self-reference in its own initializer and
         * would not compile.
         */
        public static final String NAGRA_PLAYREADY = CaTypeConstants.NAGRA_PLAYREADY;
        public static final String NAGRA_WIDEVINE = CaTypeConstants.NAGRA_WIDEVINE;
        public static final String PLAYREADY_VMX = "PlayReady VMX";
        public static final String WIDEVINE_VMX = "Widevine VMX";
        public static final String PLAYREADY_HW = "PlayReady HW";
        public static final String WIDEVINE_HW = "Widevine HW";
        /**
         * NAGRA_PLAYREADY here is the nested field declared above, so this is also "Nagra
         * PlayReady"; the next line likewise gives "Nagra Widevine".
         */
        public static final String PLAYREADY_NAGRA = NAGRA_PLAYREADY;
        public static final String WIDEVINE_NAGRA = NAGRA_WIDEVINE;
        public static final String NOVEL = CaTypeConstants.NOVEL;
        public static final String TYPE5_CA_FIRST = "Type5 CA First";
        public static final String TYPE5_CA_SECOND = "Type5 CA Second";
        public static final String TYPE6_CA_FIRST = "Type6 CA First";
        public static final String TYPE6_CA_SECOND = "Type6 CA Second";
        public static final String TYPE6_CA_THIRD = "Type6 CA Third";
        public static final String TYPE7_CA_FIRST = "Type7 CA First";
        public static final String TYPE7_CA_SECOND = "Type7 CA Second";
        public static final String TYPE7_CA_THIRD = "Type7 CA Third";

        /**
         * Private, so the class only groups constants and is never instantiated.
         */
        private CaDeviceTypes()
        {
        }
    }

    /**
     * Empty means unset: AppConfig.getIp skips empty addresses and trims the rest, so with only
     * edsAddress set the list has one entry.
     */
    private String edsAddress = "";
    private String spareEdsAddress = "";
    private String edgeEdsAddress = "";
    /**
     * Receiver application id of the cast devices; the default media receiver unless set.
     */
    private String castAddress = "CC1AD845";
    private String caType = "";
    private String subnetId = "";
    /**
     * This is the only string field with no initializer, so it stays null rather than empty until
     * a stored value sets it.
     */
    private String categoryId;
    /**
     * Both languages are kept in one comma-joined text, which AppConfig.getSupportedLanguages and
     * getAppLanguages return as is.
     */
    private String supportedLanguages = "en,nl";
    /**
     * A level number as DebugLog takes it, read by both AppConfig.getLogLevel and getDmpLogLevel;
     * 3 is kept whenever the stored JSON has no logLevel key.
     */
    private int logLevel = 3;
    private int homeOptimization;
    /**
     * The stored key is resourcePkgVersion, the field name, even though the getter is named
     * getResourcePackageVersion.
     */
    private float resourcePkgVersion = 1.0f;
    private float resourceVersionWithApk = 1.0f;
    private boolean fpsEnabled;
    private boolean useHttps;
    /**
     * This flag and the hdEnabled and bannerAdapterEnabled flags default to true, so stored JSON
     * that lacks their keys leaves them on; booleans without an initializer default to false.
     */
    private boolean httpCacheEnabled = true;
    private boolean openVr;
    private boolean hdEnabled = true;
    private boolean bannerAdapterEnabled = true;
    private boolean dlnaLogDebug;
    private boolean cpvrEnabled;
    private boolean cpvrSwitchState;
    private boolean tvHomeType;

    /**
     * Getters take no part in the JSON, so a computed getter added here adds no stored key.
     */
    public String getEdsAddress()
    {
        return edsAddress;
    }

    /**
     * Setters are bypassed on load, because stored values go straight into the fields, so checks
     * added to a setter do not apply to stored settings.
     */
    public void setEdsAddress(String edsAddress)
    {
        this.edsAddress = edsAddress;
    }

    public String getSpareEdsAddress()
    {
        return spareEdsAddress;
    }

    public void setSpareEdsAddress(String spareEdsAddress)
    {
        this.spareEdsAddress = spareEdsAddress;
    }

    public String getEdgeEdsAddress()
    {
        return edgeEdsAddress;
    }

    public void setEdgeEdsAddress(String edgeEdsAddress)
    {
        this.edgeEdsAddress = edgeEdsAddress;
    }

    public String getCastAddress()
    {
        return castAddress;
    }

    public void setCastAddress(String castAddress)
    {
        this.castAddress = castAddress;
    }

    /**
     * AppConfig reads this one value through five methods, getCaType through getCaDeviceType.
     */
    public String getCaType()
    {
        return caType;
    }

    public void setCaType(String caType)
    {
        this.caType = caType;
    }

    public String getSubnetId()
    {
        return subnetId;
    }

    public void setSubnetId(String subnetId)
    {
        this.subnetId = subnetId;
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }

    public String getSupportedLanguages()
    {
        return supportedLanguages;
    }

    public void setSupportedLanguages(String supportedLanguages)
    {
        this.supportedLanguages = supportedLanguages;
    }

    public int getLogLevel()
    {
        return logLevel;
    }

    public void setLogLevel(int logLevel)
    {
        this.logLevel = logLevel;
    }

    public int getHomeOptimization()
    {
        return homeOptimization;
    }

    public void setHomeOptimization(int homeOptimization)
    {
        this.homeOptimization = homeOptimization;
    }

    public float getResourcePackageVersion()
    {
        return resourcePkgVersion;
    }

    public void setResourcePkgVersion(float resourcePkgVersion)
    {
        this.resourcePkgVersion = resourcePkgVersion;
    }

    public float getResourceVersionWithApk()
    {
        return resourceVersionWithApk;
    }

    public void setResourceVersionWithApk(float resourceVersionWithApk)
    {
        this.resourceVersionWithApk = resourceVersionWithApk;
    }

    public boolean isFpsEnabled()
    {
        return fpsEnabled;
    }

    public void setFpsEnabled(boolean fpsEnabled)
    {
        this.fpsEnabled = fpsEnabled;
    }

    /**
     * This single flag backs AppConfig's isUseHttps, isHttpsEnabled and isCheckHttps.
     */
    public boolean isUseHttps()
    {
        return useHttps;
    }

    public void setUseHttps(boolean useHttps)
    {
        this.useHttps = useHttps;
    }

    public boolean isHttpCacheEnabled()
    {
        return httpCacheEnabled;
    }

    public void setHttpCacheEnabled(boolean httpCacheEnabled)
    {
        this.httpCacheEnabled = httpCacheEnabled;
    }

    public boolean isOpenVr()
    {
        return openVr;
    }

    public void setOpenVr(boolean openVr)
    {
        this.openVr = openVr;
    }

    public boolean isHdEnabled()
    {
        return hdEnabled;
    }

    public void setHdEnabled(boolean hdEnabled)
    {
        this.hdEnabled = hdEnabled;
    }

    public boolean isBannerAdapterEnabled()
    {
        return bannerAdapterEnabled;
    }

    public void setBannerAdapterEnabled(boolean bannerAdapterEnabled)
    {
        this.bannerAdapterEnabled = bannerAdapterEnabled;
    }

    public boolean isDlnaLogDebug()
    {
        return dlnaLogDebug;
    }

    public void setDlnaLogDebug(boolean dlnaLogDebug)
    {
        this.dlnaLogDebug = dlnaLogDebug;
    }

    public boolean isCpvrEnabled()
    {
        return cpvrEnabled;
    }

    public void setCpvrEnabled(boolean cpvrEnabled)
    {
        this.cpvrEnabled = cpvrEnabled;
    }

    public boolean isCpvrSwitchState()
    {
        return cpvrSwitchState;
    }

    public void setCpvrSwitchState(boolean cpvrSwitchState)
    {
        this.cpvrSwitchState = cpvrSwitchState;
    }

    /**
     * It has no initializer, so like cpvrEnabled and cpvrSwitchState it stays false unless stored
     * JSON sets it.
     */
    public boolean isTvHomeType()
    {
        return tvHomeType;
    }

    public void setTvHomeType(boolean tvHomeType)
    {
        this.tvHomeType = tvHomeType;
    }
}
