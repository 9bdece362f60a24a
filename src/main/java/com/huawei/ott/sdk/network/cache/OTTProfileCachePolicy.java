/*
 * Holds one profile's cache policies: an OTTURLCachePolicy per hashed URL key, plus the nested
 * global policy type shared across profiles. updatePolicy fills a fresh instance for the user and
 * for the guest, and setUrlPolicy keeps the first policy stored for a key. Sizes in the global
 * policy are bytes.
 */
package com.huawei.ott.sdk.network.cache;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OTTProfileCachePolicy {

    /**
     * Starts true; updatePolicy sets it false for the guest profile.
     */
    public boolean replaceable = true;

    /**
     * Concurrent map keyed by the hashed URL; as a ConcurrentHashMap it rejects null keys and
     * values.
     */
    public Map<String, OTTURLCachePolicy> urlPolicy;

    /**
     * updatePolicy picks one of the first three values from the cache switch and persistency
     * flags.
     */
    public interface OTTURLCacheMode{
        int OTTURL_NO_CACHE = 0;//禁用缓存
        int OTTURL_CACHE_ONLY_MEMORY = 1;//只缓存内存
        int OTTURL_CACHE_ONLY_DISK = 2;//只缓存磁盘
        int OTTURL_CAHCE_REUSE_EXPIRED_ON_NETWORK_FAILED = 3;//如果过期，网络失败，将重用
    }

    public OTTProfileCachePolicy(){
        urlPolicy = new ConcurrentHashMap<String, OTTURLCachePolicy>();
    }


    public static class OTTURLCachePolicy
    {
        int mode; //缓存模式
        int maxAge; //缓存生效时间
        int maxCnt; //缓存有效个数
        int tokenNumber;
        int tokenRate;
        ArrayList<String> msucckey; //成功关键字
        public OTTURLCachePolicy(ArrayList<String> msucckey, int maxCnt, int maxAge, int tokenNumber, int tokenRate, int mode){
            this.msucckey = msucckey;
            this.maxCnt = maxCnt;
            this.maxAge = maxAge;
            this.tokenNumber = tokenNumber;
            this.tokenRate = tokenRate;
            this.mode = mode;
        }

        /**
         * Zeroes every field, which also sets mode to OTTURL_NO_CACHE (0).
         */
        public void clear(){
            msucckey  = null;
            maxCnt = 0; //URL最大缓存个数
            maxAge = 0; //URL缓存的最长时间
            tokenNumber = 0;
            tokenRate = 0;
            mode = 0;
        }

        /**
         * Copies the fields of another policy; the success-key list is shared, not copied.
         */
        public void setPolicy(OTTURLCachePolicy policy){
            msucckey = policy.msucckey;
            maxCnt = policy.maxCnt;
            maxAge = policy.maxAge;
            tokenNumber = policy.tokenNumber;
            tokenRate = policy.tokenRate;
            mode = policy.mode;
        }
    }

    public static class OTTGlobalCachePolicy
    {
        ArrayList<String> filerParameters;
        int maxMemSize; //缓存内存占用的最大字节数byte
        int maxDiskSize;//缓存磁盘占用的最大字节数byte
        int maxProCnt;//profile缓存的最大个数
        ArrayList<String> globalCleanRules;//全局清理规则
        Map<String, ArrayList<String>> cleanUrlRules;//清理条件到URL列表的清理规则

        /**
         * Starts with empty collections and zero sizes; parseGlobalNode fills them from the Global
         * section.
         */
        public OTTGlobalCachePolicy(){
            filerParameters = new ArrayList<String>();
            globalCleanRules = new ArrayList<String>();
            cleanUrlRules = new ConcurrentHashMap<String, ArrayList<String>>();
            maxMemSize = 0;
            maxDiskSize = 0;
            maxProCnt = 0;
        }
        public void clearUrlRules(){
            if (null != cleanUrlRules)
                cleanUrlRules.clear();
        }

        public int getMaxDiskSize(){
            return maxDiskSize;
        }

        public int getMaxMemSize(){
            return maxMemSize;
        }

        public int getMaxProCnt(){
            return maxProCnt;
        }
    }

    /**
     * Returns null when no policy exists for the key.
     */
    public OTTURLCachePolicy getUrlPolicy(String url){
        if (urlPolicy.containsKey(url))
            return urlPolicy.get(url);
        return null;
    }

    public void setReplaceable(boolean replaceable)
    {
        this.replaceable = replaceable;
    }

    /**
     * First write wins: an existing entry for urlName is kept and the new policy dropped. Returns
     * 0 in every case.
     */
    public long setUrlPolicy(String urlName, OTTURLCachePolicy policy){
        if (null != this.urlPolicy){
            if (!this.urlPolicy.containsKey(urlName)){
                this.urlPolicy.put(urlName, policy);
            }
        }
        return  0;
    }

}
