/*
 * Turns a cache-configuration JSON document into per-URL cache policies for a user profile and a
 * guest profile. parse reads the top-level object: Global updates the shared global policy through
 * parseGlobalNode, Default becomes defaultNode, and every other key is kept in urlNode as raw JSON
 * text. updatePolicy runs only when both Global and Default were present and parsed without error.
 * It merges each URL entry with the defaults via compareToDefault, rebuilds the clean rules and
 * registers both profiles with OTTNetCachePolicy. The single instance keeps urlNode, globalNode
 * and defaultNode between calls.
 */
package com.huawei.ott.sdk.network.cache;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OTTNetJsonConfig {
    /**
     * Created eagerly when the class loads; the constructor is private, so callers share this
     * instance and its parsed state through getInstance.
     */
    private static OTTNetJsonConfig instance = new OTTNetJsonConfig();

    public final String USER_POLICY_KEYNAME = "USER";
    public final String GUEST_POLICY_KEYNAME = "Guest";
    public final String OTTNETCACHEGLOBALSTRING = "Global";
    public final String OTTNETCACHEDEFAULTSTRING = "Default";
    public final String CACHESWITCH = "CACHE_SWITCH";
    public final String CACHEPERSISTENCY = "CACHE_PERSISTENCY";
    /**
     * Becomes maxProCnt when parseGlobalNode creates the global policy for the first time.
     */
    public final int PROFILE_MAX_COUNT_IN_CACHE = 2;
    /**
     * Memory cap in bytes, 104,857,600; parseGlobalNode clamps a larger configured size down to
     * it.
     */
    public final int MSAHTTPCACHE_MEM_MAX_SIZE = 100 * 1024 * 1024;
    /**
     * Disk cap in bytes, 1,073,741,824, applied the same way.
     */
    public final int MSAHTTPCACHE_DISK_MAX_SIZE = 1024 * 1024 * 1024;

    public final String TAG = OTTNetJsonConfig.class.getSimpleName();
    /**
     * Unknown JSON keys are ignored, so a section carrying keys its bean class does not declare
     * still deserializes instead of throwing.
     */
    ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Maps each top-level key other than Global and Default to that entry's JSON text; parse only
     * adds absent keys, so the first text stored for a key is the one later parses reuse.
     */
    public Map<String, String> urlNode = new HashMap<String, String>();
    public OTTNetJsonGlobalNode globalNode;
    public OTTNetJsonDefaultNode defaultNode;

    public static OTTNetJsonConfig getInstance(){
        if (null == instance){
            instance = new OTTNetJsonConfig();
        }
        return instance;
    }

    private OTTNetJsonConfig(){

    }

    /**
     * 与默认值进行比较，如有空值使用默认值
     * @param json
     * @param defaultNode
     * @return OTTNetJsonNode
     */
    public OTTNetJsonNode compareToDefault(String json, OTTNetJsonDefaultNode defaultNode){
        // Numeric fields missing from the URL JSON keep -1 after deserialization and are then
        // replaced by the defaultNode value; e.g. {"MAX_AGE":60} keeps maxAge 60 but takes
        // CACHE_NUMBER, TOKEN_NUMBER, TOKEN_RATE and GUEST_MAX_AGE from the defaults. Returns null
        // if the JSON cannot be read.
        OTTNetJsonNode jsonNode = new OTTNetJsonNode();
        boolean hasPer = false;
        boolean hasSwi = false;
        try {
            jsonNode = mapper.readValue(json, OTTNetJsonNode.class);
            // The booleans have no sentinel value, so the raw tree is scanned for the key names to
            // tell an explicit false from an absent key.
            JsonNode jn = mapper.readTree(json);
            Iterator<String> keys = jn.fieldNames();
            while (keys.hasNext()){
                String key = keys.next();
                if (CACHEPERSISTENCY.equals(key)){
                    hasPer = true;
                }
                if (CACHESWITCH.equals(key)){
                    hasSwi = true;
                }
            }
            if (hasPer){
                DebugLog.debug(TAG, "The cache persistency in json is" + jsonNode.getcachePersistency());
                jsonNode.setCachePersistency(jsonNode.getcachePersistency());
            }else {
                jsonNode.setCachePersistency(defaultNode.getcachePersistency());
            }
            // CACHE_SWITCH has no default; when absent it stays false, which updatePolicy turns
            // into OTTURL_NO_CACHE.
            if (hasSwi){
                DebugLog.debug(TAG, "The cache switch in json is" + jsonNode.getcacheSwitch());
                jsonNode.setCacheSwitch(jsonNode.getcacheSwitch());
            }
            if (-1 != jsonNode.getCacheNumber())
                jsonNode.setCacheNumber(jsonNode.getCacheNumber());
            else
                jsonNode.setCacheNumber(defaultNode.getCacheNumber());

            if (-1 != jsonNode.getMaxAge())
                jsonNode.setMaxAge(jsonNode.getMaxAge());
            else
                jsonNode.setMaxAge(defaultNode.getMaxAge());

            if (-1 != jsonNode.getTokenNumber())
                jsonNode.setTokenNumber(jsonNode.getTokenNumber());
            else
                jsonNode.setTokenNumber(defaultNode.getTokenNumber());

            if (-1 != jsonNode.getTokenRate())
                jsonNode.setTokenRate(jsonNode.getTokenRate());
            else
                jsonNode.setTokenRate(defaultNode.getTokenRate());

            if (-1 != jsonNode.getGuestMaxAge())
                jsonNode.setGuestMaxAge(jsonNode.getGuestMaxAge());
            else
                jsonNode.setGuestMaxAge(defaultNode.getGuestMaxAge());

            // SUCCESS_KEY falls back to the default list; if both are null the field stays null.
            if (null != jsonNode.getSuccessKey())
                jsonNode.setSuccessKey(jsonNode.getSuccessKey());
            else {
                jsonNode.setSuccessKey(defaultNode.getSuccessKey());
            }

            // CLEANING_CONDITION has no default and stays null when absent, which
            // updateCleanUrlRules treats as no rules.
            if (null != jsonNode.getCleaningCondition())
                jsonNode.setCleaningCondition(jsonNode.getCleaningCondition());

        } catch (IOException e){
            e.printStackTrace();
            return null;
        }
        return jsonNode;
    }
    /**
     * 解析完整的json节点，转换成Node对象
     * @param jsonStr，json字符串
     * @return
     */
    public int parse(String jsonStr){

        // Returns 0 on success, 1000039 if the document cannot be read, 1000032 if Global or
        // Default is missing, otherwise the first nonzero code from parseGlobalNode, then
        // parseDefaultNode.
        boolean globalNodeExist = false;
        boolean defaultNodeExist = false;
        int retGlobal = 0;
        int retDefault = 0;
        JsonNode jsonNode;
        JsonNode childNode;
        String childNodeStr;
        try {
            jsonNode = mapper.readTree(jsonStr);
            Iterator<String> keys = jsonNode.fieldNames();
            while (keys.hasNext()){
                String key = keys.next();
                DebugLog.debug(TAG, "The key in json is " + key);

                // Global and Default may appear in either order, because policies are only built
                // after the loop once both sections are known.
                if (OTTNETCACHEGLOBALSTRING.equals(key)) {
                    childNode = jsonNode.findValue(OTTNETCACHEGLOBALSTRING);
                    retGlobal = parseGlobalNode(childNode);
                    globalNodeExist = true;
                    continue;
                }

                if (OTTNETCACHEDEFAULTSTRING.equals(key)){
                    childNode = jsonNode.findValue(OTTNETCACHEDEFAULTSTRING);
                    retDefault = parseDefaultNode(childNode);
                    defaultNodeExist = true;
                    continue;
                }

                if (null == key)
                    continue;

                childNode = jsonNode.findValue(key);
                // Stored as text and parsed again by compareToDefault during updatePolicy.
                childNodeStr = mapper.writeValueAsString(childNode);
                if (!urlNode.containsKey(key)){
                    urlNode.put(key, childNodeStr);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return 1000039;
        }
        // updatePolicy dereferences defaultNode and the global policy, so it must not run without
        // both sections.
        if (!globalNodeExist || !defaultNodeExist){
            DebugLog.error(TAG, "Parse json failed!There is no global node or default node in json, please check!");
            return 1000032;
        }
        if (0 != retGlobal)
            return retGlobal;
        if (0 != retDefault)
            return retDefault;

        return updatePolicy();
    }


    /**
     * 解析"Default"节点
     * @param defaultNodeJson
     * @return
     */
    public int parseDefaultNode(JsonNode defaultNodeJson){
        try {
            // The subtree is written to a string and read back into the bean; on failure the
            // previous defaultNode stays in place and 1000039 is returned.
            String defaultJson = mapper.writeValueAsString(defaultNodeJson);
            defaultNode = mapper.readValue(defaultJson, OTTNetJsonDefaultNode.class);
            DebugLog.debug(TAG, "json to bean:" + defaultNode.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return 1000039;
        }
        return 0;
    }

    /**
     * 解析"Global"节点，并更新全局缓存策略
     * @param globalNodeJson
     * @return
     */
    public int parseGlobalNode(JsonNode globalNodeJson){
        try {
            String globalJson = mapper.writeValueAsString(globalNodeJson);
            globalNode = mapper.readValue(globalJson, OTTNetJsonGlobalNode.class);
            DebugLog.debug(TAG, "json to bean:" + globalNode.toString());

            OTTProfileCachePolicy.OTTGlobalCachePolicy globalPolicy;
            // The global policy is shared through OTTNetCachePolicy and changed in place; it is
            // created, with maxProCnt 2, only when none exists yet.
            globalPolicy = OTTNetCachePolicy.getInstance().getGlobalPolicy();
            if (null == globalPolicy){
                globalPolicy = new OTTProfileCachePolicy.OTTGlobalCachePolicy();
                globalPolicy.maxProCnt = PROFILE_MAX_COUNT_IN_CACHE;
                OTTNetCachePolicy.getInstance().setGlobalPolicy(globalPolicy);
            }

            // -1 means the key was absent, so the previous size is kept (0 for a new policy). A
            // present value is multiplied by 1024 into bytes, e.g. 2048 becomes 2,097,152.
            if (-1 != globalNode.getMaxPersistencyCacheSize()) {
                DebugLog.debug(TAG, "The maxdisksize in json is" + globalNode.getMaxPersistencyCacheSize());
                globalPolicy.maxDiskSize = globalNode.getMaxPersistencyCacheSize() * 1024;
            }

            if (-1 != globalNode.getMaxMemoryCacheSize()){
                DebugLog.debug(TAG, "The maxmemsize in json is" + globalNode.getMaxMemoryCacheSize());
                globalPolicy.maxMemSize = globalNode.getMaxMemoryCacheSize() * 1024;
            }

            // The global node's getter returns an empty list rather than null, so this branch
            // always runs and an absent key leaves an empty rule list.
            if (null != globalNode.getCleaningCondition()){
                if (null != globalPolicy.globalCleanRules) {
                    globalPolicy.globalCleanRules.clear();
                }
                globalPolicy.globalCleanRules = globalNode.getCleaningCondition();
            }

            if (null != globalNode.getFilterParameters()){
                if (null != globalPolicy.filerParameters) {
                    globalPolicy.filerParameters.clear();
                }
                globalPolicy.filerParameters = globalNode.getFilterParameters();
            }

            // Clamping after the assignments also bounds sizes kept from earlier parses.
            if (globalPolicy.maxDiskSize > MSAHTTPCACHE_DISK_MAX_SIZE)
                globalPolicy.maxDiskSize = MSAHTTPCACHE_DISK_MAX_SIZE;

            // E.g. 204800 from the JSON becomes 209,715,200 bytes and is cut to 104,857,600.
            if (globalPolicy.maxMemSize > MSAHTTPCACHE_MEM_MAX_SIZE)
                globalPolicy.maxMemSize = MSAHTTPCACHE_MEM_MAX_SIZE;


        } catch (IOException e) {
            e.printStackTrace();
            return 1000039;
        }
        return 0;
    }

    /**
     * 根据URL节点的清理条件更新清理规则
     * @param urlNode
     * @param key
     */
    public void updateCleanUrlRules(OTTNetJsonNode urlNode, String key ){
        // key is the already hashed URL. Each cleaning condition is passed through sha256Encrypt
        // and mapped to the list of URL hashes it cleans; an existing condition gets the URL
        // appended, so a repeated condition adds the URL twice. Requires the global policy to
        // exist.
        String url = null;
        Map<String, ArrayList<String>> cleanUrlRules = null;
        cleanUrlRules = OTTNetCachePolicy.getInstance().getGlobalPolicy().cleanUrlRules;
        url = key;
        String[] array = urlNode.getCleaningCondition();
        if (null == array)
            return;
        if (0 == array.length)
            return;

        for (int i = 0; i < array.length;i++){
            String encryt = MsaHttpSDK.getInstance().sha256Encrypt(array[i]);
            if (!cleanUrlRules.containsKey(encryt)){
                ArrayList<String> urlList = new ArrayList<String>();
                urlList.add(url);
                cleanUrlRules.put(encryt, urlList);
            }else {
                //系统中已存在
                cleanUrlRules.get(encryt).add(url);
            }
        }
    }

    /**
     * Builds fresh user and guest profiles from urlNode; the user profile gets MAX_AGE and the
     * guest profile GUEST_MAX_AGE, while count, tokens, success keys and mode are the same for
     * both. Returns 0 when it completes.
     */
    public int updatePolicy(){
        OTTProfileCachePolicy profileCachePolicy = new OTTProfileCachePolicy();
        OTTProfileCachePolicy profileGuestPolicy = new OTTProfileCachePolicy();
        profileGuestPolicy.setReplaceable(false);//Guest值不进行替换
        OTTProfileCachePolicy.OTTGlobalCachePolicy globalPolicy = OTTNetCachePolicy.getInstance().getGlobalPolicy();
        OTTProfileCachePolicy.OTTURLCachePolicy urlCache;
        DebugLog.debug(TAG, "default node CACHE_NUMBER=" + defaultNode.getCacheNumber() + ", MAX_AGE=" + defaultNode.getMaxAge() + ", TOKEN_NUMBER=" + defaultNode.getTokenNumber() + ", " +
                "TOKEN_RATE=" + defaultNode.getTokenRate() + ", CACHE_PERSISTENCY=" + defaultNode.getcachePersistency());

        // Clean rules are rebuilt from scratch, so running updatePolicy again does not append the
        // same URLs a second time.
        globalPolicy.clearUrlRules();

        for (Map.Entry<String, String> entry : urlNode.entrySet()){
            DebugLog.debug(TAG, "node url=" + entry.getKey() + " in json file will be parse");
            OTTNetJsonNode netJsonNode = compareToDefault(entry.getValue(), defaultNode);
            // An entry whose JSON cannot be read is skipped and gets no policy.
            if (null == netJsonNode)
                continue;
            // Policies and clean rules are keyed by the value sha256Encrypt returns for the URL
            // key, not by the URL itself.
            String encryt = MsaHttpSDK.getInstance().sha256Encrypt(entry.getKey());
            updateCleanUrlRules(netJsonNode, encryt);

            int maxCnt = netJsonNode.getCacheNumber();
            int maxAge = netJsonNode.getMaxAge();
            int guestMaxAge = netJsonNode.getGuestMaxAge();
            int tokenNum = netJsonNode.getTokenNumber();
            int tokenRate = netJsonNode.getTokenRate();
            int mode;

            // Switch off gives OTTURL_NO_CACHE whatever the persistency; switch on gives disk when
            // persistency is true, memory otherwise.
            if (netJsonNode.getcacheSwitch()){
                if (netJsonNode.getcachePersistency()){
                    mode = OTTProfileCachePolicy.OTTURLCacheMode.OTTURL_CACHE_ONLY_DISK;
                }else {
                    mode = OTTProfileCachePolicy.OTTURLCacheMode.OTTURL_CACHE_ONLY_MEMORY;
                }
            } else {
                mode = OTTProfileCachePolicy.OTTURLCacheMode.OTTURL_NO_CACHE;
            }

            urlCache = new OTTProfileCachePolicy.OTTURLCachePolicy(new ArrayList<String>(Arrays.asList(netJsonNode.getSuccessKey())),
                    maxCnt,maxAge,tokenNum,tokenRate,mode);
            profileCachePolicy.setUrlPolicy(encryt,urlCache);

            urlCache = new OTTProfileCachePolicy.OTTURLCachePolicy(new ArrayList<String>(Arrays.asList(netJsonNode.getSuccessKey())),
                    maxCnt,guestMaxAge,tokenNum,tokenRate,mode);
            profileGuestPolicy.setUrlPolicy(encryt,urlCache);
        }

        OTTNetCachePolicy.getInstance().setPolicy(USER_POLICY_KEYNAME,profileCachePolicy);
        DebugLog.debug(TAG, "Set policy for user successfully!");

        OTTNetCachePolicy.getInstance().setPolicy(GUEST_POLICY_KEYNAME,profileGuestPolicy);
        DebugLog.debug(TAG, "Set policy for guest successfully!");

        return 0;
    }

    public String getUserPolicyKey() { return USER_POLICY_KEYNAME; }

    public String getGuestPolicyKey() {  return GUEST_POLICY_KEYNAME; }


}
