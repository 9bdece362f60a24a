package com.huawei.ott.vsp;

/**
 * Version of the platform (VSP) access module, for the app information page.
 */
public final class OTTVSPVersion
{
    private OTTVSPVersion()
    {
    }

    public static String getVersion()
    {
        return "OTT VSP: 2.0.0";
    }
}
