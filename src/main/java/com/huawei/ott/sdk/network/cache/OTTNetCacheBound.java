package com.huawei.ott.sdk.network.cache;

import com.huawei.ott.sdk.log.DebugLog;

/**
 * holds the current cache profile and its policy key
 */
public class OTTNetCacheBound
{
    /**
     * the tag show log
     */
    public static final String TAG = OTTNetCacheBound.class.getSimpleName();

    /**
     * profile name
     */
    public String profile;

    /**
     * policykey configed
     */
    public String policyKey ;

    /**
     * bind the current profile and policy key
     *
     * @param profileName  profile name
     * @param policyKey    policykey configed
     */
    public void bound(String profileName, String policyKey)
    {
        DebugLog.debug(TAG, "Bound current cache profile and policykey, profile = " + profileName + ",policykey = "
                + policyKey);
        this.profile = profileName;
        this.policyKey = policyKey;
    }

    /**
     * check whether both profile and policy key are set
     *
     * @return true if both are non-empty
     */
    public boolean valide()
    {
        // Both values must be non-null and non-empty. For example, profile "a" with policyKey ""
        // is not valid.
        if (null != profile && profile.length() != 0)
        {
            if (null != policyKey && policyKey.length() != 0)
            {
                return true;
            }
        }
        return false;
    }
}
