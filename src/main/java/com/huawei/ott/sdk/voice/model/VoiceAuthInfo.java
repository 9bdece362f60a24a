/*
 * Holds the five strings of a voiceAuthInfo JSON object: a URL, an application key, a pre-shared
 * key, a physical device id and a subscriber id. toObject builds it from JSON, and
 * verifyVoiceAuthInfo decides whether it is complete, returning SERVER_VOICE on success.
 * InitParamInfo takes this path when voiceAuthInfo is the only one of it and epggwAuthInfo that is
 * present. No constructor is declared, so the implicit no-argument one is used.
 */
package com.huawei.ott.sdk.voice.model;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.util.Locale;

import org.json.JSONObject;

public class VoiceAuthInfo
{
    private static final String TAG = VoiceAuthInfo.class.getSimpleName();

    private String url;
    
    private String xAppKey;
    
    private String preSharedKey;
    
    private String physicalDeviceId;
    
    private String subscriberID;

    
    /**
     * Returns null for a null object. optString turns each missing key into an empty string, which
     * verifyVoiceAuthInfo then reports. The key for xAppKey is the hyphenated x-app-key, and the
     * device id key is physicalDeviceID.
     */
    public static VoiceAuthInfo toObject(JSONObject object)
    {
        if (null != object)
        {
            VoiceAuthInfo voiceAuthInfo = new VoiceAuthInfo();
            voiceAuthInfo.setURL(object.optString("url"));
            voiceAuthInfo.setXAppKey(object.optString("x-app-key"));
            voiceAuthInfo.setPreSharedKey(object.optString("preSharedKey"));
            voiceAuthInfo.setPhysicalDeviceId(object.optString("physicalDeviceID"));
            voiceAuthInfo.setSubscriberID(object.optString("subscriberID"));
            
            return voiceAuthInfo;
        }
        
        return null;
    }
    
    /**
     * Every field is required here, unlike the EPG gateway check: url, xAppKey, preSharedKey,
     * physicalDeviceId and subscriberID are checked in that order. The first empty or null one
     * returns SERVER_INVALID with a message. If all are present, both array elements are
     * SERVER_VOICE, which InitParamInfo.verifyInitParamInfo passes back unchanged.
     */
    public static String[] verifyVoiceAuthInfo(VoiceAuthInfo voiceAuthInfo)
    {
        if (null == voiceAuthInfo)
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "voiceAuthInfo can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "voiceAuthInfo can not be empty"};
        }

        if (TextUtils.isEmpty(voiceAuthInfo.getURL()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "voiceAuthInfo.url can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "voiceAuthInfo.url can not be empty"};
        }
        
        if (TextUtils.isEmpty(voiceAuthInfo.getXAppKey()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "epggwAuthInfo.x-app-key can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "epggwAuthInfo.x-app-key can not be empty"};
        }
        
        if (TextUtils.isEmpty(voiceAuthInfo.getPreSharedKey()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "voiceAuthInfo.preSharedKey can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "voiceAuthInfo.preSharedKey can not be empty"};
        }

       if (TextUtils.isEmpty(voiceAuthInfo.getPhysicalDeviceId()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "voiceAuthInfo.physicalDeviceID can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "voiceAuthInfo.physicalDeviceID can not be empty"};
        }
        
        if (TextUtils.isEmpty(voiceAuthInfo.getSubscriberID()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "voiceAuthInfo.subscriberID can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "voiceAuthInfo.subscriberID can not be empty"};
        }
        
        DebugLog.debug(TAG, "voiceAuthInfo param valid");
        return new String[] { InitParamInfo.SERVER_VOICE, InitParamInfo.SERVER_VOICE};
    }
    
    public String getURL()
    {
        return url;
    }

    public void setURL(String url)
    {
        this.url = url;
    }

    public String getXAppKey()
    {
        return xAppKey;
    }

    public void setXAppKey(String xAppKey)
    {
        this.xAppKey = xAppKey;
    }

    public String getPreSharedKey()
    {
        return preSharedKey;
    }

    public void setPreSharedKey(String preSharedKey)
    {
        this.preSharedKey = preSharedKey;
    }

    public String getPhysicalDeviceId()
    {
        return physicalDeviceId;
    }

    public void setPhysicalDeviceId(String physicalDeviceId)
    {
        this.physicalDeviceId = physicalDeviceId;
    }

    public String getSubscriberID()
    {
        return subscriberID;
    }

    public void setSubscriberID(String subscriberID)
    {
        this.subscriberID = subscriberID;
    }

    /**
     * Formats with Locale.US and passes every field through the OTTAnonymize helper matching its
     * kind: url for the address, password for both keys, deviceId for the device id and name for
     * the subscriber id.
     */
    @Override
    public String toString()
    {
        return String.format(
                Locale.US,
                "VoiceAuthInfo{url='%s', xAppKey='%s', preSharedKey='%s', physicalDeviceId='%s', subscriberID='%s'",
                OTTAnonymize.url(url), OTTAnonymize.password(xAppKey), OTTAnonymize.password(preSharedKey),
                OTTAnonymize.deviceId(physicalDeviceId), OTTAnonymize.name(subscriberID));
    }
}
