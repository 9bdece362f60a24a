package com.huawei.ott.sdk;

import com.huawei.ott.sdk.encrypt.OTTEncrypt;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.voice.OTTVoiceVersion;

/**
 * Version line of the SDK modules, for the app information page.
 */
public final class OTTSDKVersion
{
    private OTTSDKVersion()
    {
    }

    /**
     * @return the versions of the SDK modules, joined with ";"
     */
    public static String getVersion()
    {
        return "OTT SDK: 2.0.0;" + DebugLog.getVersion() + ";" + OTTEncrypt.getVersion() + ";"
                + OTTVoiceVersion.getVersion();
    }
}
