/*
 * Mutable settings passed to MsaAccess.startServiceCacheAndHeartbeat. They cover the backend
 * address, profile, language, which data sets to cache locally, the certificate and nginx-filter
 * switches, the platform version, HTTP headers, NTP servers and the application context. The
 * accessors store and return values as given, with no checks. MsaAccess.checkAccessInitParam
 * requires the context, profile id and server URL to be set and the cache type array to be
 * non-null.
 */
package com.huawei.ott.sdk.access;

import android.content.Context;

import java.util.Arrays;

public class AccessInitParam {

    /**
     * profile identifier in stb
     */
    private String profileId;
    /**
     * language code in stb
     *
     * @see java.util.Locale
     */
    private String language;

    /**
     * Server url in backend
     */
    private String serverURL;
    /**
     * Service types that is cached locally,such as cache EPG channels, user's favorites, reminder,etc.
     *
     * @see com.huawei.ott.sdk.access.AccessInitParam.ServiceCacheTypes
     */
    private String[] serviceCacheTypes = new String[0];


    /**
     * True: verify server certificate, false: don't verify server certificate.
     */
    private boolean verifyCert = true;

    /**
     * nginx filter switch.
     * True: enabled false: disabled.
     */
    private boolean nginxFilterEnable = false;

    /**
     * Msa platform version in backend
     * @see com.huawei.ott.sdk.access.AccessInitParam.MsaPlatformVersion
     *
     */
    private String platformVersion = AccessInitParam.MsaPlatformVersion.platformVersionForV6R1C40;

    /**
     * Http headers and ntp server addresses. Default: null
     */

    private String[] httpHeader;
    /**
     * Handed to NTPTime's init by MsaAccess; it may stay null, since the parameter check does not
     * look at it.
     */
    private String[] ntpServerURL;
	
    /**
     * Application context
     */
    private Context context;

    public Context getContext()
    {
        return context;
    }

    public String[] getHttpHeader()
    {
        return httpHeader;
    }

    public String getLanguage()
    {
        return language;
    }

    public String[] getNTPServerURL()
    {
        return ntpServerURL;
    }
	
    public boolean getNginxFilterEnable()
    {
        return nginxFilterEnable;
    }

    public String getPlatformVersion()
    {
        return platformVersion;
    }

    public String getProfileId()
    {
        return profileId;
    }

    public String getServerURL()
    {
        return serverURL;
    }


    /**
     * Returns the stored array itself, so edits by the caller change this object. It starts as an
     * empty array, but setServiceCacheTypes(null) makes it null, which MsaAccess rejects.
     */
    public String[] getServiceCacheTypes()
    {
        return serviceCacheTypes;
    }


    public boolean isVerifyCert()
    {
        return verifyCert;
    }

    /**
     * Keeps the application context rather than the one passed in, so this object holds the
     * process-wide context and not, say, an Activity. The argument must not be null, since
     * getApplicationContext is called on it.
     */
    public void setContext(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public void setHttpHeader(String[] httpHeader)
    {
        this.httpHeader = httpHeader;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setNTPServerURL(String[] ntpServerURL)
    {
        this.ntpServerURL = ntpServerURL;
    }
	
    public void setNginxFilterEnable(boolean nginxFilterEnable)
    {
        this.nginxFilterEnable = nginxFilterEnable;
    }

    public void setPlatformVersion(String platformVersion)
    {
        this.platformVersion = platformVersion;
    }

    public void setProfileId(String profileId)
    {
        this.profileId = profileId;
    }

    public void setServerURL(String serverURL)
    {
        this.serverURL = serverURL;
    }

    public void setServiceCacheTypes(String[] serviceCacheTypes)
    {
        this.serviceCacheTypes = serviceCacheTypes;
    }

    public void setVerifyCert(boolean verifyCert)
    {
        this.verifyCert = verifyCert;
    }

    /**
     * Leaves out verifyCert, httpHeader and ntpServerURL, and prints nginxFilterEnable as 1 or 0;
     * MsaAccess writes this string to the debug log.
     */
    @Override
    public String toString()
    {
        return "AccessInitParam{" +
                "context=" + context +
                ", profileId='" + profileId + '\'' +
                ", language='" + language + '\'' +
                ", serverURL='" + serverURL + '\'' +
                ", serviceCacheTypes=" + Arrays.toString(serviceCacheTypes) +
                ",nginxFilterEnable=" + (nginxFilterEnable ? 1 : 0) +
                ", platformVersion=" + platformVersion +
                '}';
    }

    /**
     * Values recognised for serviceCacheTypes; MsaAccess matches each entry against these in a
     * case-sensitive string switch and ignores any other value.
     */
    public interface ServiceCacheTypes
    {
        public final static String CURRENT_PROFILE = "CURRENT_PROFILE";

        public final static String CHANNEL = "CHANNEL";

        public final static String FAVORITE = "FAVORITE";

        public final static String PVR = "PVR";

        public final static String LOCK = "LOCK";

        public final static String REMINDER = "REMINDER";
    }


    /**
     * The two platform version strings defined for platformVersion; a new parameter object starts
     * with the first.
     */
    public interface MsaPlatformVersion
    {
        public static final String platformVersionForV6R1C40 = "V6R1C40";

        public static final String platformVersionForV6R1C50 = "V6R1C50";
    }
}
