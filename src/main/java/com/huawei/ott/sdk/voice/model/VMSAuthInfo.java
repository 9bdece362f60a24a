/*
 * Holds the four strings of a vmsAuthInfo JSON object (URL, stbid, access_key and branchcode),
 * which toObject parses and verityVMSAuthInfo checks. InitParamInfo.toObject builds this block
 * alongside the other two, but InitParamInfo.verifyInitParamInfo does not call this class's check.
 */
package com.huawei.ott.sdk.voice.model;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

import org.json.JSONObject;

public class VMSAuthInfo
{
    private static final String TAG = EPGGWAuthInfo.class.getSimpleName();

    private String stbId;

    private String accessKey;

    private String branchCode;
    
    private String url;

    public VMSAuthInfo()
    {
        super();
    }

    /**
     * A null object gives null. optString turns each missing key into an empty string. The JSON
     * keys here are lower-case, one of them with an underscore, unlike the camel-case fields they
     * fill.
     */
    public static VMSAuthInfo toObject(JSONObject object)
    {
        if (null != object)
        {
            VMSAuthInfo vmsAuthInfo = new VMSAuthInfo();
            vmsAuthInfo.setURL(object.optString("url"));
            vmsAuthInfo.setSTBId(object.optString("stbid"));
            vmsAuthInfo.setAccessKey(object.optString("access_key"));
            vmsAuthInfo.setBranchCode(object.optString("branchcode"));

            return vmsAuthInfo;
        }

        return null;
    }

    /**
     * Checks url, stbId and then accessKey, stopping at the first empty or null one with
     * SERVER_INVALID and a message; branchCode is not checked. On success both array elements are
     * SERVER_VMS, matching the two-element shape of the other auth checks.
     */
    public static String[] verityVMSAuthInfo(VMSAuthInfo vmsAuthInfo)
    {
        if (null == vmsAuthInfo)
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "vmsAuthInfo can not be empty");
            return new String[]{InitParamInfo.SERVER_INVALID, "vmsAuthInfo can not be empty"};
        }

        if (TextUtils.isEmpty(vmsAuthInfo.getURL()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "vmsAuthInfo.url can not be empty");
            return new String[]{InitParamInfo.SERVER_INVALID, "vmsAuthInfo.url can not be empty"};
        }

        if (TextUtils.isEmpty(vmsAuthInfo.getSTBId()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "vmsAuthInfo.stbid can not be empty");
            return new String[]{InitParamInfo.SERVER_INVALID, "vmsAuthInfo.stbid can not be empty"};
        }

        if (TextUtils.isEmpty(vmsAuthInfo.getAccessKey()))
        {
            DebugLog.debug(TAG, InitParamInfo.SERVER_INVALID, "vmsAuthInfo.access_key can not be empty");
            return new String[]{InitParamInfo.SERVER_INVALID, "vmsAuthInfo.access_key can not be empty"};
        }

        DebugLog.debug(TAG, "vmsAuthInfo param valid");
        return new String[]{InitParamInfo.SERVER_VMS, InitParamInfo.SERVER_VMS};
    }

    public String getURL()
    {
        return url;
    }

    public void setURL(String url)
    {
        this.url = url;
    }

    public String getSTBId()
    {
        return stbId;
    }

    public void setSTBId(String stbId)
    {
        this.stbId = stbId;
    }

    public String getAccessKey()
    {
        return accessKey;
    }

    public void setAccessKey(String accessKey)
    {
        this.accessKey = accessKey;
    }

    public String getBranchCode()
    {
        return branchCode;
    }

    public void setBranchCode(String branchCode)
    {
        this.branchCode = branchCode;
    }

    /**
     * Routes the access key, STB id and URL through OTTAnonymize helpers, while branchCode is
     * appended as it is.
     */
    @Override
    public String toString()
    {
        return "VMSAuthInfo{" + "accessKey='" + OTTAnonymize.password(accessKey) + '\'' + ", stbId='"
                + OTTAnonymize.deviceId(stbId) + '\'' + ", url='" + OTTAnonymize.url(url) + '\'' + "branchCode=" + branchCode
                + '}';
    }
}
