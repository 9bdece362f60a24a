/*
 * Holds the current login profile as a JSON string, both in memory and in MsaSecurityStorage, with
 * its version saved through the base cache's version store. The profile arrives from an
 * Authenticate result, from a QueryProfile answer whose entry matches the login profile ID, or
 * from pullProfileFromServer, which fetches the current profile asynchronously and stores it
 * together with its version. receiveModifyProfile merges changed fields into the cached profile.
 * Heartbeats compare the server's profile version with currentProfileVersion to decide whether to
 * fetch, and several paths report their outcome through NotificationService.
 */
package com.huawei.ott.sdk.access.cache;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.AccessInitParam;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.NotificationService;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * provide methods to store Profile cache
 * 
 */
public class ProfileCache extends BaseCache {
    /** debug tag */
    private static final String TAG = "ProfileCache";
    
    /** QueryProfile interface */
    private static final String PATH = "/VSP/V3/QueryProfile?from=inMSAAccess";
    
    /** QueryCurrent = 0 */
    private static final String QUERY_CURRENT = "0";

    /** store current Profile in MsaSecurityStorage*/
    private static final String KEY_CURRENT_PROFILE = "CurrentProfile";    

    /** ProfileCache instance */
    private static ProfileCache profileCache = new ProfileCache();
    
    /** current Profile */
    private String currentProfile;
    
    /** current Profile Version */
    private String currentProfileVersion;
    
    /**
     * Version announced by the last heartbeat that triggered a fetch; it is used when the fetched
     * profile has no profileVersion of its own.
     */
    private String currentProfileServerVersion;
    
    /**
     * Timestamp of the latest heartbeat, passed back with each status report.
     */
    private String onlineHeartbeatTimeStamp = "";
       
    
    /**
     * Constructor method
     */
    private ProfileCache() {
        
    }
    
    /**
     * get ProfileCache instance
     * 
     * @return ProfileCache instance
     */
    public static ProfileCache getInstance() {
        // Creates the instance when the field is null; clear() replaces the instance rather than
        // setting the field to null.
        if (null == profileCache) {
            profileCache = new ProfileCache();
        }
        
        return profileCache;
    }
    
    /**
     * query current profile from server if current profile is null and cache has no current profile 
     */    
    private void pullProfileFromServer() {
        // Returns at once and handles the answer on the task's callback, so currentProfile changes
        // later. Without init parameters nothing is sent and no status is reported.
        DebugLog.debug(TAG, "pullProfileFromServer()");
        
        if (null == MsaAccess.getInstance().getAccessInitParam()) {
            DebugLog.debug(TAG, "null == MsaAccess.getInstance().getAccessInitParam()");
            return;
        }

        try {
            
            MsaAccessRequest<JSONObject> request = new MsaAccessRequest<JSONObject>() {

                @Override
                public String serializeBodyObject(JSONObject bodyObject) {

                    return OTTJSONObject.toJson(bodyObject);
                }
            };

            request.setURL(MsaAccess.getInstance().getAccessInitParam().getServerURL() + PATH);

            request.setVerifyCert(MsaAccess.getInstance().getAccessInitParam().isVerifyCert());
            // set disable cache as true to return latest data from server
            request.setDisableURLCache(true);
            

            JSONObject bodyObject = new JSONObject();

            // Asks for the current profile only: one entry, starting at offset 0.
            bodyObject.put("type", QUERY_CURRENT);
            
            bodyObject.put("count", "1");

            bodyObject.put("offset", "0");
            
            // get password
            bodyObject.put("isReturnPassword", "1");
            request.setBodyObject(bodyObject);

            MsaAccessResponse<JSONObject> response = new MsaAccessResponse<JSONObject>() {

                @Override
                public JSONObject deserializeBodyObject(String content) {
                    return OTTJSONObject.toObject(content);
                }
            };

            MsaAccessAsyncTask<JSONObject, JSONObject> task = new MsaAccessAsyncTask<JSONObject, JSONObject>();

            task.sendRequest(request, response, new MsaAccessAsyncTask.Callback<JSONObject, JSONObject>() {

                @Override
                public void onComplete(String disposeID, MsaAccessRequest<JSONObject> request,
                        MsaAccessResponse<JSONObject> response) {

                    DebugLog.debug(TAG, "onComplete");

                    String status = "fail";
                    boolean bodyObjectSuccess = response.checkBodyObjectSuccess();

                    if (bodyObjectSuccess) {
                        DebugLog.debug(TAG, "query profile success,record it to currentProfile");

                        try {
                            JSONObject jsonObject = response.getBodyObject();
                            JSONArray jsonArray = jsonObject.getJSONArray("profiles");

                            // Only the first profile is used; a missing first entry leaves the
                            // cached values untouched and reports failure.
                            if (null != jsonArray && !jsonArray.isNull(0)) {
                                currentProfile = jsonArray.get(0).toString();

                                JSONObject profileJB = new JSONObject(currentProfile);
                                String versionFromQueryProfile = profileJB.optString("profileVersion");

                                // A profile without its own version takes the version that the
                                // triggering heartbeat announced.
                                if (TextUtils.isEmpty(versionFromQueryProfile)) {
                                    DebugLog.debug(TAG, "versionFromQueryProfile is empty");
                                    currentProfileVersion = currentProfileServerVersion;
                                } else {
                                    currentProfileVersion = versionFromQueryProfile;
                                }

                                // A reply that reaches an instance replaced by clear() is not
                                // persisted, so cleared storage is not refilled, and the status
                                // stays fail.
                                if (profileCache != ProfileCache.this) {
                                    DebugLog.debug(TAG, "cache was cleared, profile not stored");
                                } else {
                                    // Profile and version are persisted together, and
                                    // initFromCache needs both of them to report success.
                                    MsaSecurityStorage.write(KEY_CURRENT_PROFILE, currentProfile);
                                    saveVersion(KEY_CURRENT_PROFILE, currentProfileVersion);

                                    status = "success";
                                }
                            }

                        } catch (JSONException e) {
                            DebugLog.error(TAG, e);
                        }
                    }

                    // Sent for every reply, successful or not; the status stays fail unless the
                    // profile was stored.
                    NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
                            "CURRENT_PROFILE", status);

                }
            });

        } catch (JSONException e) {
            // An error while building the request body sends nothing and reports no status.
            DebugLog.error(TAG, e);
        }
    }
    
    @Override
    public void clear() {
        DebugLog.debug(TAG, "clear()");
        // Persisted data is removed first and then the instance is replaced, so the next
        // getInstance() starts with empty memory and empty storage.
        MsaSecurityStorage.delete(KEY_CURRENT_PROFILE);
        deleteVersion(KEY_CURRENT_PROFILE);
        profileCache = new ProfileCache();
    }
 
    @Override
    public void initFromCache() {
        DebugLog.debug(TAG, "initFromCache()");
        
        // A profile already in memory, for example from Authenticate, is written to storage;
        // otherwise the stored copy is loaded. The version always comes from storage, and both
        // values must be non-empty for success.
        if (TextUtils.isEmpty(currentProfile)) {
            currentProfile = MsaSecurityStorage.read(KEY_CURRENT_PROFILE);
        } else {
            MsaSecurityStorage.write(KEY_CURRENT_PROFILE, currentProfile);
        }
        currentProfileVersion = getVersion(KEY_CURRENT_PROFILE);
        
        if (TextUtils.isEmpty(currentProfile) 
            || TextUtils.isEmpty(currentProfileVersion)) {
            NotificationService.getInstance().updateInitCacheStatus("CURRENT_PROFILE", "fail");
            
        } else {
            NotificationService.getInstance().updateInitCacheStatus("CURRENT_PROFILE", "success");
        }
    }
    
    /**
     * when OTTAPP call queryCurrentProfile function, CacheManager returns currentProfile to OTTAPP.
     */     
    public String queryCurrentProfile() {
        DebugLog.debug(TAG, "queryCurrentProfile()");
        
        // The current value is returned right away; when it is empty a fetch starts, but this
        // caller still gets the empty value.
        if (TextUtils.isEmpty(currentProfile)) {            
            pullProfileFromServer();
        }
        return currentProfile;
    }
    
    /**
     * when OTTAPP call modifyProfile function to modify profile, CacheManager updates currentProfile. 
     * Note: Only modification of current profile(having the same profile ID) need to update to cache.
     * 
     * @param requestBodyObject the modifyProfile request body
     */     
    public void receiveModifyProfile(JSONObject requestBodyObject) {
        DebugLog.debug(TAG, "receiveModifyProfile()");
        
        // Without a cached profile there is nothing to merge into, so the modification is dropped
        // and no fetch is started.
        if (TextUtils.isEmpty(currentProfile)) {
            DebugLog.debug(TAG, "currentProfile is empty");
            return;
        }
        
        if (null == requestBodyObject) {
            DebugLog.debug(TAG, "null == requestBodyObject");
            return;
        }        
        
        AccessInitParam accessInitParam = MsaAccess.getInstance().getAccessInitParam();
        
        if (null == accessInitParam) {
            return;
        }
        
        String profileId = accessInitParam.getProfileId();
        if (TextUtils.isEmpty(profileId)) {
            return;
        }
        
        // Reads profile.ID from the request, so only a change to the logged-in profile updates the
        // cache.
        String modifiedProfileId = OTTJSONObject.optString(requestBodyObject, "profile", "ID");
        
        if (!profileId.equals(modifiedProfileId)) {
            DebugLog.debug(TAG, "modifyProfile is not current login Profile");
            return;
        }  

        try {
            // Shallow merge: each top-level key of the request's profile overwrites the cached key
            // and other keys stay, so cached {"ID":"p1","name":"A","age":"9"} with request
            // {"ID":"p1","name":"B"} gives name B and age 9. The stored version is not changed.
            JSONObject currentProfileObject = new JSONObject(currentProfile);
            JSONObject profileObject = (JSONObject) requestBodyObject.get("profile");
            Iterator<String> iterator = profileObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                DebugLog.debug(TAG, "Modify Profile key : " + key);
                
                currentProfileObject.put(key, profileObject.opt(key));
            }
            
            currentProfile = currentProfileObject.toString();
            MsaSecurityStorage.write(KEY_CURRENT_PROFILE, currentProfile);
            NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "CURRENT_PROFILE", "success");            
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        } 
    }

    /**
     * use the returned OnlineHeaderttime from the service,check if need query profile
     * 
     * @param onlineHeartbeatTimeStamp use for update profile's cache status
     * @param profileVersion the profile's version from the service
     */
    public String receiveOnlineHeartbeat(String onlineHeartbeatTimeStamp, final String profileVersion) {
        DebugLog.debug(TAG, "onlineHeartbeatTimeStamp = " + onlineHeartbeatTimeStamp, "profileVersion = "
                + profileVersion);

        this.onlineHeartbeatTimeStamp = onlineHeartbeatTimeStamp;

        if (TextUtils.isEmpty(profileVersion)) {

            // without a profileVersion from OnlineHeartbeat, the profile is queried at every heartbeat
            DebugLog.debug(TAG, "profileVersion from OnlineHeartbeat is empty");

            pullProfileFromServer();

            return "SEND_REQUEST";
        }

        // Equal versions mean no fetch; a null currentProfileVersion never equals a non-empty
        // heartbeat version.
        if (profileVersion.equals(currentProfileVersion)) {

            DebugLog.debug(TAG, "currentProfileVersion is the same with profileVersion");

            return "SAME_WITH_CACHE";

        } else {
            // if the currentProfileVersion is empty,but get the currentProfile
            // from Authenticate,don't need query profile from server
            if ((TextUtils.isEmpty(currentProfileVersion)) && (!TextUtils.isEmpty(currentProfile))) {

                DebugLog.debug(TAG, "has get currentProfile from authenticate");

                // The heartbeat version is adopted and saved for the profile from Authenticate, so
                // later heartbeats with the same version do not fetch.
                currentProfileVersion = profileVersion;
                saveVersion(KEY_CURRENT_PROFILE, profileVersion);

                return "SAME_WITH_CACHE";
            }

            // Remembered so that the fetch callback can use it when the profile carries no
            // profileVersion.
            currentProfileServerVersion = profileVersion;
            pullProfileFromServer();

            return "SEND_REQUEST";
        }
    }
    
    /**
     * when OTTAPP call Authenticate or QueryProfile function, CacheManager records the current profile to cache 
     * @param currentProfile
     */     
    public void receiveProfileFromAuthenticate(String currentProfile) {
        DebugLog.debug(TAG, "receiveProfileFromAuthenticate()");
        
        // An empty profile from Authenticate starts a fetch; a non-empty one is kept in memory
        // only, and initFromCache later writes it to storage. Its version is not set here, which
        // is left to receiveOnlineHeartbeat.
        if (TextUtils.isEmpty(currentProfile)) {
            DebugLog.debug(TAG, "get profile form Authenticate is empty");
            
            pullProfileFromServer();
            
        } else {
            this.currentProfile = currentProfile;
        }
    }

    /**
     * when OTTAPP call Authenticate or QueryProfile function, CacheManager records the current profile to cache 
     * 
     * @param requestBodyObject
     * @param responseJsonObject
     */
    public void receiveQueryProfile(JSONObject requestBodyObject, JSONObject responseJsonObject) {
        DebugLog.debug(TAG, "receiveQueryProfile()");

        if (null == requestBodyObject || null == responseJsonObject) {
            DebugLog.debug(TAG, "null == requestBodyObject || null == responseJsonObject");
            return;
        }

        String profileId = MsaAccess.getInstance().getAccessInitParam().getProfileId();
        if (TextUtils.isEmpty(profileId)) {
            return;
        }

        // A response without a profiles array leaves the cache unchanged.
        JSONArray profileArray = responseJsonObject.optJSONArray("profiles");
        if (null == profileArray) {
            return;
        }

        // Scans for the entry whose ID equals the logged-in profile ID, stores the first match and
        // stops; a JSONException on one entry is logged and the scan continues. The saved version
        // is left as it was.
        for (int i = 0; i < profileArray.length(); i++) {
            try {
                JSONObject profileObject = (JSONObject) profileArray.get(i);
                String profileIdFromObject = profileObject.optString("ID");
                if (profileId.equals(profileIdFromObject)) {
                    DebugLog.debug(TAG, "get current profile,save to cache");

                    currentProfile = profileObject.toString();
                    MsaSecurityStorage.write(KEY_CURRENT_PROFILE, currentProfile);

                    NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
                            "CURRENT_PROFILE", "success");

                    break;
                }
            } catch (JSONException e) {
                DebugLog.error(TAG, e);
            }
        }
    }
}
