package com.huawei.ott.sdk.network.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * the class can get all policys and the policy with appid,
 * also, get the globalpolicy of policys
 */
public class OTTNetCachePolicy
{

    /**
     * OTTNetCachePolicy pointer
     */
    private static OTTNetCachePolicy  mOttNetCachePolicy = new OTTNetCachePolicy();

    /**
     * all policys
     */
    private Map<String, OTTProfileCachePolicy> allPolicys = new ConcurrentHashMap<String, OTTProfileCachePolicy>();

    /**
     * the global cache policy
     */
    public OTTProfileCachePolicy.OTTGlobalCachePolicy gloPolicy = null;

    /**
     * get single one instance OTTNetCachePolicy pointer
     *
     * @return the policy instance
     */
    public static OTTNetCachePolicy getInstance()
    {
        // The field is set when the class loads, so this branch does not normally run.
        if (mOttNetCachePolicy == null)
        {
            mOttNetCachePolicy = new OTTNetCachePolicy();
        }
        return mOttNetCachePolicy;
    }

    /**
     * private constructor
     */
    private OTTNetCachePolicy()
    {

    }

    /**
     * get the global policy, creating it if absent
     *
     * @return the global policy
     */
    public OTTProfileCachePolicy.OTTGlobalCachePolicy getGlobalPolicy()
    {
        // This method never returns null. A default global policy is created on first access,
        // including after setGlobalPolicy(null).
        if (gloPolicy == null)
        {
            gloPolicy = new OTTProfileCachePolicy.OTTGlobalCachePolicy();
        }

        return gloPolicy;
    }

    /**
     * get policy by appId
     *
     * @param appId
     * @return
     *      the policy associated with the specified appId. Or {@code null} if
     *      no policy is available for the given appId.
     */
    public OTTProfileCachePolicy getPolicy(String appId)
    {
        // allPolicys is a ConcurrentHashMap, so a null appId throws NullPointerException instead
        // of returning null.
        if (!allPolicys.containsKey(appId))
        {
            return null;
        }

        return allPolicys.get(appId);
    }

    /**
     * return the policy exist or not
     *
     * @param appId
     * @return true if a policy exists for the appId
     */
    public boolean policyExist(String appId)
    {
        if (!allPolicys.containsKey(appId))
        {
            return false;
        }

        return true;
    }

    /**
     * set global policy
     *
     * @param policy
     */
    public void setGlobalPolicy(OTTProfileCachePolicy.OTTGlobalCachePolicy policy)
    {
        gloPolicy = policy;
    }

    /**
     * set policy with appId, replacing the old one
     *
     * @param appId
     * @param policy
     */
    public void setPolicy(String appId, OTTProfileCachePolicy policy)
    {
            // Any earlier policy for the appId is replaced. A null appId or null policy throws
            // NullPointerException.
            allPolicys.put(appId, policy);
    }
}
