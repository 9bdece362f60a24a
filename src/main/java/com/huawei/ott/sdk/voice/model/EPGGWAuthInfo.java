/*
 * Holds the four strings read from an epggwAuthInfo JSON object: a URL, a session id, a CSRF token
 * and a physical device id. toObject builds an instance from JSON, and verifyEPGGWAuthInfo checks
 * it and reports which server type it is for. InitParamInfo.toObject calls the first while parsing
 * its own input, and InitParamInfo.verifyInitParamInfo calls the second when this is the only auth
 * block present.
 */
package com.huawei.ott.sdk.voice.model;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

import org.json.JSONObject;

public class EPGGWAuthInfo
{
    private static final String TAG = EPGGWAuthInfo.class.getSimpleName();

    private String url;
    
    private String sessionId;
    
    private String csrfToken;
    
    private String physicalDeviceId;

    public EPGGWAuthInfo()
    {
        super();
    }

    /**
     * Returns null for a null object, which InitParamInfo stores as this block being absent.
     * optString turns each missing key into an empty string rather than null, so an absent field
     * only shows up later as an empty-field failure in verifyEPGGWAuthInfo. The device id is read
     * from the key spelled physicalDeviceID.
     */
    public static EPGGWAuthInfo toObject(JSONObject object)
    {
        if (null != object)
        {
            EPGGWAuthInfo epggwAuthInfo = new EPGGWAuthInfo();
            epggwAuthInfo.setURL(object.optString("url"));
            epggwAuthInfo.setPhysicalDeviceId(object.optString("physicalDeviceID"));
            epggwAuthInfo.setSessionId(object.optString("sessionId"));
            epggwAuthInfo.setCSRFToken(object.optString("csrfToken"));
            
            return epggwAuthInfo;
        }
        
        return null;
    }
    
    /**
     * Returns a two-element array. On failure it holds SERVER_INVALID and a message naming the
     * first empty or null field, checked in the order url, sessionId, physicalDeviceId. On success
     * both elements are SERVER_EPGGW. The CSRF token is not among the checked fields.
     */
    public static String[] verifyEPGGWAuthInfo(EPGGWAuthInfo epggwAuthInfo)
    {
        if (null == epggwAuthInfo)
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "epggwAuthInfo can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "epggwAuthInfo can not be empty"};
        }

        if (TextUtils.isEmpty(epggwAuthInfo.getURL()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "epggwAuthInfo.url can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "epggwAuthInfo.url can not be empty"};
        }
        
        if (TextUtils.isEmpty(epggwAuthInfo.getSessionId()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "epggwAuthInfo.sessionId can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "epggwAuthInfo.sessionId can not be empty"};
        }
        
       if (TextUtils.isEmpty(epggwAuthInfo.getPhysicalDeviceId()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "epggwAuthInfo.physicalDeviceID can not be empty");
            return new String[] { InitParamInfo.SERVER_INVALID, "epggwAuthInfo.physicalDeviceID can not be empty"};
        }
        
        DebugLog.debug(TAG, "epggwAuthInfo param valid");
        return new String[] { InitParamInfo.SERVER_EPGGW, InitParamInfo.SERVER_EPGGW};
    }
    
    public String getURL()
    {
        return url;
    }

    public void setURL(String url)
    {
        this.url = url;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getCSRFToken()
    {
        return csrfToken;
    }

    public void setCSRFToken(String csrfToken)
    {
        this.csrfToken = csrfToken;
    }

    public String getPhysicalDeviceId()
    {
        return physicalDeviceId;
    }

    public void setPhysicalDeviceId(String physicalDeviceId)
    {
        this.physicalDeviceId = physicalDeviceId;
    }

    /**
     * Passes each field through the OTTAnonymize helper matching its kind (url, password,
     * deviceId) instead of printing it directly, so any log line built from this string goes
     * through those helpers.
     */
    @Override
    public String toString()
    {
        return "EPGGWAuthInfo{" + "url='" + OTTAnonymize.url(url) + "', sessionId='"
                + OTTAnonymize.password(sessionId) + "', csrfToken='" + OTTAnonymize.password(csrfToken)
                + "', deviceId='" + OTTAnonymize.deviceId(physicalDeviceId) + "'}";
    }
    
}
