package com.huawei.ott.sdk.network.cache;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpResponse;
import com.huawei.ott.sdk.network.tokenbucket.OTTNetTokenPolicy;

import java.io.File;
import java.util.ArrayList;

/**
 * Process-wide front for the URL cache table. initialize must succeed before clear, read, write,
 * registerJsonPolicy and getFilterParams do any work; until then they return 1000014 or null.
 * Results are numeric codes, with 0 for success.
 */
public class OTTNetCache
{
    /**
     * tag to show log
     */
    private final String TAG = OTTNetCache.class.getSimpleName();

    /**
     * global cache instance
     */
    private static OTTNetCache instance = new OTTNetCache();

    /**
     * cache child directory
     */
    private static final String OTTCACHECHILDDIR = "OTTURLCache";

    /**
     * OTTNetCacheTable pointer
     */
    private OTTNetCacheTable mtable = null;

    /**
     * the result of the initialization
     */
    private boolean isInitiaOK = false;

    /**
     * the status of cache running function
     */
    private boolean isRunning = false;

    /**
     * get the single instance of cache module
     *
     * @return the cache instance
     */
    public static OTTNetCache getInstance()
    {
        // The field is set when the class loads and nothing here sets it back to null, so this
        // branch does not normally run.
        if (null == instance)
        {
            instance = new OTTNetCache();
        }
        return instance;
    }

    /**
     * private constructor
     */
    private OTTNetCache()
    {

    }

    /**
     * we can clean any profile cache data in the database
     * @param profile
     * @param key
     * @return 0 on success, an error code otherwise
     */
    public int clear(String profile, String key)
    {
        DebugLog.debug(TAG, "Enter [clear] profile=" + profile + ", url=" + key);
        // clear checks only initialization, not isRunning, so it still works after close().
        if (!isInitiaOK)
        {
            return 1000014;
        }

        if (mtable == null)
        {
            mtable = new OTTNetCacheTable();
        }

        // A table that is not in its normal state is left untouched and reported as 1000016.
        if (mtable.isNormal() == false)
        {
            return 1000016;
        }
        
        mtable.clear(profile, key);

        DebugLog.debug(TAG, "Enter [clear] profile=" + profile + ", url=" + key + ", clear success");

        return 0;
    }

    /**
     * MSA cached functions closed
     */
    public void close()
    {
        // Only the running flag changes. read and write then return 1000027, while clear, diskSize
        // and switchProfile keep working until reopen().
        isRunning = false;
    }
    
    /**
     * return the disk size used by the cache
     * @return the disk size, or 0 if the cache is not ready
     */
    public int diskSize()
    {
       // isInitiaOK is tested first because initialize assigns mtable before setting the flag, so
       // mtable is non-null here. A cache that is not ready and an empty cache both report 0.
       if (true == isInitiaOK && mtable.isNormal())
       {
           return mtable.getDiskSize();
       }
       
        return 0;
    }
    
    /**
     * get the filter params from policy
     * @return the filter params, or null if not initialized
     */
    public synchronized ArrayList<String> getFilterParams()
    {
        ArrayList<String> filterParams = new ArrayList<String>();
        if (!isInitiaOK)
        {
            DebugLog.error(TAG, "return code is 1000014msasdk should Initialize first!!");
            return null;
        }
        
        if (OTTNetCachePolicy.getInstance().getGlobalPolicy() != null)
        {
            // This is the global policy's own list, not a copy, so changes made by the caller
            // change the policy.
            filterParams = OTTNetCachePolicy.getInstance().getGlobalPolicy().filerParameters;
        }
        
        return filterParams;
    }
    
    /**
     * get global policykey with guest
     * @return the guest policy key
     */
    public String getGuestPolicyKey()
    {
        return OTTNetJsonConfig.getInstance().getGuestPolicyKey();
    }
    
    /**
     * get global policykey with login user
     * @return the user policy key
     */
    public String getUserPolicyKey()
    {
        return OTTNetJsonConfig.getInstance().getUserPolicyKey();
    }
    
    /**
     * get the basic folder path of the cached data
     * create cache file and set the create result
     * @param cacheDir
     * @return 0 on success, an error code otherwise
     */
    public int initialize(String cacheDir)
    {
        DebugLog.debug(TAG, "Enter [initialize] cacheDir = " + cacheDir);

        // A second call returns 1000015 and keeps the first directory.
        if (isInitiaOK)
        {
            return 1000015;
        }
        
        String dirPath = cacheDir;
        // For example, "/data/c" and "/data/c/" both become "/data/c/OTTURLCache". cacheDir must
        // not be null.
        if (!dirPath.endsWith("/"))
        {
            dirPath = dirPath + "/";
        }
        dirPath = dirPath + OTTCACHECHILDDIR;
        File file = new File(dirPath);
        if (!file.exists())
        {
            boolean mk = file.mkdirs();
            // On failure the flags stay false, so initialize can be called again.
            if (!mk)
            {
                DebugLog.error(TAG, "Create file directory failed , the dir path is " + dirPath);
                return 1000006;
            }
        }
        // A table made earlier by switchProfile is kept, and this directory is not passed to it.
        if (null == mtable)
        {
            mtable = new OTTNetCacheTable(dirPath);
        }
        // The table is loaded before the flags are set, so the cache does not report ready before
        // loading finishes.
        mtable.load();
        isInitiaOK = true;
        isRunning = true;
        DebugLog.debug(TAG, "cacheDir =" + cacheDir + " initialize success");
        return 0;
    }
    
    /**
     * Read the cache data of to judge, if has expired by expiry checkout
     * @param urlHeart the name key of the data which you want to be read
     * @param urlBody the value key of the data which you want to be read
     * @param policy the token policy passed to the cache table
     * @param checkExpired to checkout if expired, if it is true, means that just return the cache data which didn't expired
     * @return the http response
     */
    public synchronized MsaHttpResponse read(String urlHeart, String urlBody, OTTNetTokenPolicy policy, boolean checkExpired)
    {
        MsaHttpResponse response = new MsaHttpResponse();
        DebugLog.debug(TAG, "Enter [read] url = " + urlHeart + ", urlBody = " + urlBody + ", checkExpired=" + (checkExpired == true ? "true" : "false"));
        // The checks run in this order: not initialized (1000014), closed (1000027), table not
        // normal (1000016). An early result carries only that code.
        if (!isInitiaOK)
        {
            DebugLog.error(TAG, "return code is " + 1000014 + "msasdk should Initialize first!");
            response.setCacheDealReturnCode(1000014);
            return response;
        }
        if (!isRunning)
        {
            DebugLog.error(TAG, "return code is " + 1000027 + "msasdk have been closed!");
            response.setCacheDealReturnCode(1000027);
            return response;
        }
        
        if (mtable.isNormal() == false)
        {
            DebugLog.error(TAG, "return code is " + 1000016 + "msasdk is in process");
            response.setCacheDealReturnCode(1000016);
            return response;
        }
        
        return mtable.read(urlHeart, urlBody, policy, checkExpired);
    }

    /**
     * register defaulted policy
     * @param jsonPolicy
     * @return the parse result, or an error code if not initialized
     */
    public synchronized int registerJsonPolicy(String jsonPolicy)
    {
        DebugLog.debug(TAG, "policy config =" + jsonPolicy);
        if (!isInitiaOK)
        {
            return 1000014;
        }
        return OTTNetJsonConfig.getInstance().parse(jsonPolicy);
    }
    
    /**
     * set the cached functions open status is true
     */
    public void reopen()
    {
        // reopen does not require initialization; read and write still return 1000014 until
        // initialize succeeds.
        isRunning = true;
    }
    
    /**
     * switch the cache to the given profile and policy key
     *
     * @param appId       profile name
     * @param policyFlag  policy key
     * @return  0:success other:fail
     */
    public synchronized int switchProfile(String appId, String policyFlag)
    {
        DebugLog.debug(TAG, "Enter [switchProfile] profile = " + appId  + ", policyKey = " + policyFlag);
        // This method works before initialize, building a table without a directory.
        if (null == mtable)
        {
            mtable = new OTTNetCacheTable();
        }

        int ret = mtable.switchProfile(appId, policyFlag);
        
        DebugLog.debug(TAG, "Enter [switchprofile] switch profile  is finished, returncode is " + ret);
        
        return ret;
    }

    /**
     * save data to OTTNetLocalCache table
     *
     * @param key  the key of data
     * @param Vary the secondkey of data
     * @param buf  the value of data which stored
     * @return  0 on success
     */
    public synchronized int write(String key, String Vary, String buf)
    {
        if (!isInitiaOK)
        {
            return  1000014;
        }
        if (!isRunning)
        {
            return 1000027;
        }
        if (null == mtable)
        {
            mtable = new OTTNetCacheTable();
        }
        // The size queries and the string building run only when this log level is enabled.
        if (DebugLog.logEnable(0))
        {
            DebugLog.debug(TAG, "Enter [write] url = " + key + ", urlBody = " + Vary 
                    + ", bufferSize=" + (null == buf ? 0 : buf.length())
                    + ", diskSize=" + mtable.getDiskSize()
                    + ", memSize=" + mtable.getMemSize());
        }
        
        if (mtable.isNormal() == false)
        {
            return 1000016;
        }
        // This test comes after the table check, so an empty buffer on a table that is not normal
        // reports 1000016 rather than 1000001.
        if (null == buf || buf.length() == 0)
        {
            return 1000001;
        }

        int ret = mtable.write(key, Vary, buf);
        
        DebugLog.debug(TAG, "Enter [write] write is finished, returncode is " + ret);
        
        return ret;
    }
}
