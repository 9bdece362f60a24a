/*
 * Intercepts calls passing through the access layer on both sides. Before a request is sent, it
 * may return the last OnLineHeartbeat response from OnlineHeartbeatService; otherwise it returns
 * null. After a response arrives, afterReceiveResponse first checks for a session timeout, then
 * stops unless the result code is SUCCESS. A successful response is sent to the service caches and
 * may then have its callback parked in one of three delay-callback singletons. Which caches are
 * touched depends on the service cache types in the AccessInitParam held by MsaAccess, and
 * requests whose URL carries from=inMSAAccess skip both the pre-send shortcut and the cache
 * analysis.
 */
package com.huawei.ott.sdk.access.dispatch;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.AccessInitParam;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.MsaAppType;
import com.huawei.ott.sdk.access.cache.BaseCache;
import com.huawei.ott.sdk.access.cache.ChannelCache;
import com.huawei.ott.sdk.access.cache.ChannelCacheC50;
import com.huawei.ott.sdk.access.cache.FavoriteCache;
import com.huawei.ott.sdk.access.cache.LockCache;
import com.huawei.ott.sdk.access.cache.PVRCache;
import com.huawei.ott.sdk.access.cache.ProfileCache;
import com.huawei.ott.sdk.access.cache.ReminderCache;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no instance fields: everything it reads or writes lives in other singletons such
 * as MsaAccess, the caches and the delay callbacks. The Req and Resp type parameters only tie the
 * request and response arguments together.
 */
public class InterfaceMonitor<Req, Resp> {
    private static final String TAG = InterfaceMonitor.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance normally returns this object without
     * building a new one.
     */
    private static InterfaceMonitor interfaceMonitor = new InterfaceMonitor();

    /**
     * Returns the shared monitor and creates a new one only if the static field is null at the
     * time of the call.
     */
    public static InterfaceMonitor getInstance() {
        if (interfaceMonitor == null) {
            interfaceMonitor = new InterfaceMonitor();
        }
        return interfaceMonitor;
    }

    /**
     * Returns a non-null response only for OnLineHeartbeat, when the app type is not VR, taking it
     * from OnlineHeartbeatService. Every other path returns null, including a null request, an
     * internal-tagged URL and any other interface name. The msaAccessResponse argument is not
     * read.
     */
    public MsaAccessResponse beforeSendRequest(MsaAccessRequest<Req> msaAccessRequest,
                                               MsaAccessResponse<Resp> msaAccessResponse) {
        if (msaAccessRequest == null) {
            DebugLog.error(TAG, "null == msaAccessRequest");
            return null;
        }

        // Parses the URL query into a map. A request tagged from=inMSAAccess always gets null
        // here, so the heartbeat shortcut can never apply to it.
        HashMap<String, String> paramMap = URLFormat.parameter(msaAccessRequest.getURL());
        if (paramMap.containsKey("from")) {
            String from = paramMap.get("from");
            if (from.equals("inMSAAccess")) {
                return null;
            }
        }

        // The interface name extracted from the URL must not be null, because a switch on a String
        // throws NullPointerException for a null value.
        String interfaceName = URLFormat.interfaceName(msaAccessRequest.getURL());
        DebugLog.debug(TAG, "interfaceName is " + interfaceName);
        switch (interfaceName) {
            case InterfaceName.ONLINE_HEARTBEAT:
                // With the VR app type the heartbeat response is never taken from the heartbeat
                // service; null is returned instead.
                if (MsaAppType.getInstance().getAppType() == MsaAppType.APP_TYPE_VR) {
                    return null;
                }
                return OnlineHeartbeatService.getInstance().getLastMsaAccessResponse();
            default:
                return null;
        }
    }

    //监控请求发送的结果
    public boolean afterReceiveResponse(MsaAccessAsyncTask.Callback callback, String taskId, MsaAccessRequest<Req> msaAccessRequest, MsaAccessResponse<Req> msaAccessResponse) {
        // Returns true only when the callback, task id, request and response have been stored in a
        // delay-callback singleton. It returns false for a null request or response, for any
        // result code other than SUCCESS, and when no delay is needed.
        DebugLog.debug(TAG, "afterReceiveResponse()");
        if (msaAccessRequest == null || msaAccessResponse == null) {
            DebugLog.debug(TAG, "null == msaAccessRequest||null ==msaAccessResponse");
            return false;
        }
        JSONObject responseBody = OTTJSONObject.toObject(msaAccessResponse.getBody());
        // The result code is read from the response body using the keys "result" and "retCode". It
        // is compared as a string, so "000000000" matches SUCCESS but a numeric 0 would not.
        String returnCode = OTTJSONObject.optString(responseBody, "result", "retCode");
        // This runs before the success check on purpose. Both session-timeout codes are
        // non-success codes, so placing the check after it would make timeouts return false
        // without ever notifying NotificationService.
        checkSessionTimeOut(returnCode, msaAccessRequest, msaAccessResponse);
        if (!ReturnCode.SUCCESS.equals(returnCode)) {
            DebugLog.debug(TAG, "afterReceiveResponse(),returnCode = " + returnCode);
            return false;
        }

        //存储cache部分
        checkUpdateServiceCache(msaAccessRequest, msaAccessResponse);

        //延缓callback回调部分
        return checkDelayCallback(callback, taskId, msaAccessRequest, msaAccessResponse);
    }

    //该方法只处理针对业务需要特殊处理的接口
    private boolean checkDelayCallback(MsaAccessAsyncTask.Callback callback, String taskId, MsaAccessRequest<Req> msaAccessRequest, MsaAccessResponse<Req> msaAccessResponse) {
        // Starts as false, so any interface not listed in this switch, or a handler that declines,
        // keeps the callback immediate. By this point the service caches have already seen the
        // response.
        boolean needDelayCallback = false;
        String interfaceName = URLFormat.interfaceName(msaAccessRequest.getURL());
        switch (interfaceName) {
            // ModifyProfile can wait for channel data, and in the C40 variant also for the
            // heartbeat, when the current profile's filter or language changes.
            case InterfaceName.MODIFY_PROFILE:
                needDelayCallback = analysisModifyProfileLang(callback, taskId, msaAccessRequest, msaAccessResponse);
                break;

            // These nine PVR-changing interfaces are the same set that analysisPvrRelatedInterface
            // passes to PVRCache.receiveUpdatePvr. If PVR caching is configured, the response
            // passed the HTTP 200 check and the URL is not tagged from=inMSAAccess, the cache has
            // already been told about the change before the delay is registered.
            case InterfaceName.ADD_PVR:
            case InterfaceName.ADD_PERIODIC_PVR:
            case InterfaceName.CANCEL_PVR_BY_ID:
            case InterfaceName.CANCEL_PVR_BY_PLAYBILLID:
            case InterfaceName.UPDATE_PVR:
            case InterfaceName.UPDATE_PERIODIC_PVR:
            case InterfaceName.DELETE_PVR_BY_ID:
            case InterfaceName.DELETE_PVR_BY_CONDITION:
            case InterfaceName.DELETE_CPVR_BY_DISKID:
                needDelayCallback = analysisUpdatePvrDelay(callback, taskId, msaAccessRequest, msaAccessResponse);
                break;

            // DeleteReminder decides the delay from the shape of the request body, not from the
            // configured cache types.
            case InterfaceName.DELETE_REMINDER:
                needDelayCallback = analysisDeleteReminderDelay(callback, taskId, msaAccessRequest, msaAccessResponse);
                break;
        }
        return needDelayCallback;
    }


    /**
     * Either timeout code passes the failing request and response to
     * NotificationService.onConnectionInvalid. Other codes, including a null code, do nothing
     * because the constant is the receiver of equals.
     */
    private void checkSessionTimeOut(String returnCode, MsaAccessRequest<Req> msaAccessRequest, MsaAccessResponse<Req> msaAccessResponse) {
        if (ReturnCode.SESSION_TIMEOUT.equals(returnCode) || ReturnCode.SESSION_TIMEOUT_OFFLINE.equals(returnCode)) {
            //session timeout, need to make notification here
            DebugLog.debug(TAG, "trigger a session timeout " +
                    "returnCode=" + returnCode + ", url=" + msaAccessRequest.getURL());
            NotificationService.getInstance().onConnectionInvalid(msaAccessRequest, msaAccessResponse);
        }
    }

    private void checkUpdateServiceCache(MsaAccessRequest<Req> msaAccessRequest, MsaAccessResponse<Req> msaAccessResponse) {
        DebugLog.debug(TAG, "checkUpdateServiceCache()");

        if (null == msaAccessRequest) {
            DebugLog.debug(TAG, "null == msaAccessRequest");
            return;
        }
        if (null == msaAccessResponse) {
            DebugLog.debug(TAG, "null == msaAccessResponse");
            return;
        }

        // Only a transport status of 200 feeds the caches. For example, origin code 500 returns
        // here even if the body's retCode is SUCCESS, and the callback-delay step still runs
        // afterwards.
        if (200 != msaAccessResponse.getOriginCode()) {
            DebugLog.debug(TAG, "http request failed, originCode is " + msaAccessResponse.getOriginCode());
            return;
        }

        JSONObject response = null;

        // Filter values are written before the from check. Because of this, requests tagged
        // from=inMSAAccess still update NginxFilterOptimizer while skipping every cache handler
        // below.
        if (NginxFilterOptimizer.getInstance().isVspInterfaceContainFilter(msaAccessRequest.getURL())) {
            response = OTTJSONObject.toObject(msaAccessResponse.getBody());
            NginxFilterOptimizer.getInstance().writeFilterValue(response, msaAccessRequest.getURL());
        }

        // get("from") returns null when the parameter is absent, and equals on the literal treats
        // that as not internal.
        String fromValue = URLFormat.parameter(msaAccessRequest.getURL()).get("from");
        if ("inMSAAccess".equals(fromValue)) {
            return;
        }

        // Reuses the body already parsed for the filter step, so the response is parsed at most
        // once here.
        if (response == null) {
            response = OTTJSONObject.toObject(msaAccessResponse.getBody());
        }

        // The request body is parsed as well because several handlers read what the client asked
        // to create, delete or modify.
        analysisInterfaceResponse(URLFormat.interfaceName(msaAccessRequest.getURL()),
                OTTJSONObject.toObject(msaAccessRequest.getBody()), response);

    }

    private void analysisInterfaceResponse(String interfaceName, JSONObject requestBody, JSONObject response) {
        DebugLog.debug(TAG, "interfaceName = " + interfaceName);

        // Authenticate is handled even when no service cache types are configured, and no other
        // cache handler runs for it.
        if (InterfaceName.AUTHENTICATE.equals(interfaceName)) {
            analysisAuthenticate(response);
            return;
        }

        // Without an init param or a cache-type list, no cache except the
        // profile-from-Authenticate path is ever updated.
        if ((MsaAccess.getInstance().getAccessInitParam() == null)
                || MsaAccess.getInstance().getAccessInitParam().getServiceCacheTypes() == null) {
            DebugLog.debug(TAG, "ServiceCacheTypes is empty");
            return;
        }

        // Each configured type gets its own dispatch, so one response can update several caches.
        // Unknown type names are ignored, and a type listed twice is processed twice.
        for (String cacheType : MsaAccess.getInstance().getAccessInitParam().getServiceCacheTypes()) {
            switch (cacheType) {
                case "CHANNEL":
                    analysisChannelRelatedInterface(interfaceName);
                    break;

                case "CURRENT_PROFILE":
                    analysisCurrentProfileRelatedInterface(interfaceName, requestBody, response);
                    break;

                case "FAVORITE":
                    analysisFavoriteRelatedInterface(interfaceName, requestBody, response);
                    break;

                case "LOCK":
                    analysisLockRelatedInterface(interfaceName, requestBody, response);
                    break;

                case "PVR":
                    analysisPvrRelatedInterface(interfaceName, response);
                    break;

                case "REMINDER":
                    analysisReminderRelatedInterface(interfaceName, requestBody, response);
                    break;
            }
        }

    }

    /**
     * Finds the entry in "profiles" whose "ID" equals the top-level "profileID" and passes that
     * entry's JSON text to ProfileCache. An empty string is passed instead when profileID is
     * empty, when the array is missing or when no entry matches.
     */
    private void analysisAuthenticate(JSONObject responseBody) {
        DebugLog.debug(TAG, "analysisAuthenticate()");

        String profileId = (String) responseBody.opt("profileID");
        DebugLog.debug(TAG, "current profileId = " + profileId);

        if (TextUtils.isEmpty(profileId)) {
            DebugLog.debug(TAG, "profileId is empty");
            ProfileCache.getInstance().receiveProfileFromAuthenticate("");
            return;
        }

        JSONArray profiles = responseBody.optJSONArray("profiles");
        if (profiles != null) {
            JSONObject profile;
            // Entries are scanned in order and the first matching ID wins. A JSONException on one
            // entry is logged and the scan moves on to the next entry.
            for (int i = 0; i < profiles.length(); i++) {
                try {
                    profile = (JSONObject) profiles.get(i);
                    String id = profile.optString("ID");
                    DebugLog.debug(TAG, "profileId = " + id);

                    if (profileId.equals(id)) {
                        ProfileCache.getInstance().receiveProfileFromAuthenticate(profile.toString());
                        return;
                    }
                } catch (JSONException e) {
                    DebugLog.error(TAG, e);
                }
            }
        }

        // This is reached only when the array is absent or has no matching entry, so the cache
        // still receives an empty profile rather than no update at all.
        ProfileCache.getInstance().receiveProfileFromAuthenticate("");

    }

    /**
     * The channel cache reacts only to subscribing or cancelling a product, and it is told which
     * of the two occurred. Other interfaces leave it untouched.
     */
    private void analysisChannelRelatedInterface(String interfaceName) {
        DebugLog.debug(TAG, "analysisChannelRelatedInterface()");
        switch (interfaceName) {
            case InterfaceName.SUBSCRIBE_PRODUCT:
                ChannelCache.getInstance().receiveSubscribeOrCancel(InterfaceName.SUBSCRIBE_PRODUCT);
                break;

            case InterfaceName.CANCEL_SUBSCRIBE:
                ChannelCache.getInstance().receiveSubscribeOrCancel(InterfaceName.CANCEL_SUBSCRIBE);
                break;
        }
    }

    /**
     * QueryProfile passes both bodies to the profile cache, while ModifyProfile passes only the
     * request body, so a modification is recorded from what was sent rather than what was
     * returned.
     */
    private void analysisCurrentProfileRelatedInterface(String interfaceName, JSONObject requestBody, JSONObject response) {
        DebugLog.debug(TAG, "analysisCurrentProfileRelatedInterface()");
        switch (interfaceName) {
            case InterfaceName.QUERY_PROFILE:
                ProfileCache.getInstance().receiveQueryProfile(requestBody, response);
                break;
            case InterfaceName.MODIFY_PROFILE:
                ProfileCache.getInstance().receiveModifyProfile(requestBody);
                break;
        }
    }

    /**
     * QueryFavorite hands over only the response's "version" field, which optString turns into an
     * empty string when it is absent. Create receives both bodies and delete receives only the
     * request.
     */
    private void analysisFavoriteRelatedInterface(String interfaceName, JSONObject requestBody, JSONObject response) {
        DebugLog.debug(TAG, "analysisFavoriteRelatedInterface()");
        switch (interfaceName) {
            case InterfaceName.QUERY_FAVORITE:
                FavoriteCache.getInstance().receiveQueryFavorite(response.optString("version"));
                break;
            case InterfaceName.CREATE_FAVORITE:
                FavoriteCache.getInstance().receiveCreateFavorite(requestBody, response);
                break;
            case InterfaceName.DELETE_FAVORITE:
                FavoriteCache.getInstance().receiveDeleteFavorite(requestBody);
                break;
        }
    }

    /**
     * This mirrors the favorite handler: the lock cache receives the response "version" on query
     * and only the request body on create or delete.
     */
    private void analysisLockRelatedInterface(String interfaceName, JSONObject requestBody, JSONObject response) {
        DebugLog.debug(TAG, "analysisLockRelatedInterface()");
        switch (interfaceName) {
            case InterfaceName.QUERY_LOCK:
                LockCache.getInstance().receiveQueryLock(response.optString("version"));
                break;
            case InterfaceName.CREATE_LOCK:
                LockCache.getInstance().receiveCreateLock(requestBody);
                break;
            case InterfaceName.DELETE_LOCK:
                LockCache.getInstance().receiveDeleteLock(requestBody);
                break;
        }
    }

    /**
     * A query passes the response's "newPVRVersion" field. Every PVR-changing call only signals
     * receiveUpdatePvr, with no payload.
     */
    private void analysisPvrRelatedInterface(String interfaceName, JSONObject responseBody) {
        DebugLog.debug(TAG, "analysisPvrRelatedInterface()");
        switch (interfaceName) {
            case InterfaceName.QUERY_PVR:
                PVRCache.getInstance().receiveQueryPvr(responseBody.optString("newPVRVersion"));
                break;

            case InterfaceName.ADD_PVR:
            case InterfaceName.ADD_PERIODIC_PVR:
            case InterfaceName.CANCEL_PVR_BY_ID:
            case InterfaceName.CANCEL_PVR_BY_PLAYBILLID:
            case InterfaceName.UPDATE_PVR:
            case InterfaceName.UPDATE_PERIODIC_PVR:
            case InterfaceName.DELETE_PVR_BY_ID:
            case InterfaceName.DELETE_PVR_BY_CONDITION:
            case InterfaceName.DELETE_CPVR_BY_DISKID:
                PVRCache.getInstance().receiveUpdatePvr();
                break;
        }
    }

    /**
     * A reminder query hands over the whole response, while create and delete hand over only the
     * request body.
     */
    private void analysisReminderRelatedInterface(String interfaceName, JSONObject requestBody, JSONObject response) {
        DebugLog.debug(TAG, "analysisReminderRelatedInterface()\uff0cinterfaceName = " + interfaceName);
        switch (interfaceName) {
            case InterfaceName.QUERY_REMINDER:
                ReminderCache.getInstance().receiveQueryReminder(response);
                break;
            case InterfaceName.CREATE_REMINDER:
                ReminderCache.getInstance().receiveCreateReminder(requestBody);
                break;
            case InterfaceName.DELETE_REMINDER:
                ReminderCache.getInstance().receiveDeleteReminder(requestBody);
                break;
        }
    }

    /**
     * Delays only when "PVR" appears in the configured cache types. It then stores the callback,
     * task id, request and response in UpdatePVRDelayCallback and registers "PVR" as the cache to
     * wait for. The loop stops at the first match, so a duplicated entry registers one wait.
     */
    private boolean analysisUpdatePvrDelay(MsaAccessAsyncTask.Callback callback, String taskId, MsaAccessRequest<Req> msaAccessRequest, MsaAccessResponse<Req> msaAccessResponse) {
        boolean result = false;
        if (MsaAccess.getInstance().getAccessInitParam() == null) {
            return false;
        }
        String[] cachelist = MsaAccess.getInstance().getAccessInitParam().getServiceCacheTypes();
        if (cachelist == null) {
            return false;
        }
        for (String str : cachelist) {
            if ("PVR".equals(str)) {
                UpdatePVRDelayCallback.getInstance().setCallback(callback);
                UpdatePVRDelayCallback.getInstance().setTaskId(taskId);
                UpdatePVRDelayCallback.getInstance().setMsaAccessRequest(msaAccessRequest);
                UpdatePVRDelayCallback.getInstance().setMsaAccessResponse(msaAccessResponse);
                UpdatePVRDelayCallback.getInstance().addWaitForCacheInterface("PVR");
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Delays when deleteType is "1"; optString also turns a numeric 1 into "1". Otherwise it
     * delays only when the paired arrays differ in length. If the request body is not valid JSON,
     * the exception is logged and false is returned before anything is stored.
     */
    private boolean analysisDeleteReminderDelay(MsaAccessAsyncTask.Callback callback, String taskId, MsaAccessRequest<Req> msaAccessRequest, MsaAccessResponse<Req> msaAccessResponse) {
        boolean needDelayCallback = false;

        try {
            JSONObject body = new JSONObject(msaAccessRequest.getBody());
            String deleteType = body.optString("deleteType");

            if ("1".equals(deleteType)) {
                DebugLog.debug(TAG, "");

                DeleteReminderDelayCallback.getInstance().setCallback(callback);
                DeleteReminderDelayCallback.getInstance().setTaskId(taskId);
                DeleteReminderDelayCallback.getInstance().setMsaAccessRequest(msaAccessRequest);
                DeleteReminderDelayCallback.getInstance().setMsaAccessResponse(msaAccessResponse);
                DeleteReminderDelayCallback.getInstance().addWaitForCacheInterface("REMINDER");
                needDelayCallback = true;
            } else {
                JSONArray contentIdArray = body.optJSONArray("contentIDs");
                JSONArray contentTypeArray = body.optJSONArray("contentTypes");
                JSONArray seriesTypeArray = body.optJSONArray("seriesTypes");
                JSONArray seriesIdArray = body.optJSONArray("seriesIds");
                JSONArray channelCodeArray = body.optJSONArray("channelIds");

                // A missing array counts as length 0. For example, two contentIDs and two
                // contentTypes with no series or channel arrays give 2=2 and 0=0=0, so there is no
                // delay. Two contentIDs with one contentType give a mismatch, so the callback is
                // delayed.
                int contentIdArrayLength = (contentIdArray == null) ? 0 : contentIdArray.length();
                int contentTypeArrayLength = (contentTypeArray == null) ? 0 : contentTypeArray.length();
                int seriesTypeArrayLength = (seriesTypeArray == null) ? 0 : seriesTypeArray.length();
                int seriesIdArrayLength = (seriesIdArray == null) ? 0 : seriesIdArray.length();
                int channelCodeArrayLength = (channelCodeArray == null) ? 0 : channelCodeArray.length();

                DebugLog.debug(TAG, "contentIdArray = " + contentIdArray,
                        "contentTypeArrayLength = " + contentTypeArrayLength,
                        "seriesTypeArrayLength = " + seriesTypeArrayLength,
                        "seriesIdArrayLength = " + seriesIdArrayLength,
                        "channelIdArrayLength = " + channelCodeArrayLength);

                // Three comparisons are made: contentIDs with contentTypes, seriesTypes with
                // seriesIds, and seriesIds with channelIds. Any single mismatch is enough to
                // delay.
                if (((contentIdArrayLength != contentTypeArrayLength)
                        || (seriesTypeArrayLength != seriesIdArrayLength)
                        || (seriesIdArrayLength != channelCodeArrayLength))) {
                    DebugLog.debug(TAG, "need to delay callback");
                    DeleteReminderDelayCallback.getInstance().setCallback(callback);
                    DeleteReminderDelayCallback.getInstance().setTaskId(taskId);
                    DeleteReminderDelayCallback.getInstance().setMsaAccessRequest(msaAccessRequest);
                    DeleteReminderDelayCallback.getInstance().setMsaAccessResponse(msaAccessResponse);
                    DeleteReminderDelayCallback.getInstance().addWaitForCacheInterface("REMINDER");
                    needDelayCallback = true;
                }
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return needDelayCallback;

    }

    /**
     * Platform V6R1C40 is handed to the C40 variant. Otherwise the request's profile.ID must equal
     * the stored profile ID, and the delay then depends on whether ChannelCacheC50 reports a
     * change in the response's "userFilter" value.
     */
    private boolean analysisModifyProfileLang(MsaAccessAsyncTask.Callback callback, String taskId, MsaAccessRequest<Req> msaAccessRequest, MsaAccessResponse<Req> msaAccessResponse) {
        DebugLog.debug(TAG, "analysisModifyProfileLang()");
        boolean needDelayCallback = false;
        if (MsaAccess.getInstance().getAccessInitParam() == null) {
            DebugLog.debug(TAG, "accessInitParam is null.");
            return false;
        }
        if ("V6R1C40".equals(MsaAccess.getInstance().getAccessInitParam().getPlatformVersion())) {
            return analysisModifyProfileLangC40(callback, taskId, msaAccessRequest, msaAccessResponse);
        }

        String modifyProfileId = OTTJSONObject.optString(msaAccessRequest.getBody(), "profile", "ID");
        if (TextUtils.isEmpty(modifyProfileId)
                || !modifyProfileId.equals(MsaAccess.getInstance().getAccessInitParam().getProfileId())) {
            DebugLog.debug(TAG, "modify id is " + modifyProfileId + " not the same with current profile");
            return false;
        }

        // Stays null when the response has no "userFilter" key or its body is not valid JSON, and
        // null is still passed to checkUserFilterChanged.
        String oldFilter = null;
        try {
            JSONObject response = new JSONObject(msaAccessResponse.getBody());
            if (response.has("userFilter")) {
                oldFilter = response.getString("userFilter");
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }

        boolean needModifyLang = ChannelCacheC50.getInstance().checkUserFilterChanged(oldFilter);
        DebugLog.debug(TAG, "userFiler changed : " + needModifyLang);

        // The language is updated only inside this branch, so a changed lang in a request that
        // leaves the filter unchanged never reaches the stored language.
        if (needModifyLang) {
            needDelayCallback = true;

            String modifyProfileLang = OTTJSONObject.optString(msaAccessRequest.getBody(), "profile", "lang");

            AccessInitParam accessInitParam = MsaAccess.getInstance().getAccessInitParam();
            if (!TextUtils.isEmpty(modifyProfileLang) && accessInitParam != null) {
                if (!modifyProfileLang.equals(accessInitParam.getLanguage())) {
                    DebugLog.debug(TAG, "language change to the modified : " + modifyProfileLang);

                    // The language is set on the shared param before BaseCache.init receives it,
                    // so the caches are initialised with the new value. The same language is then
                    // written to NginxFilterOptimizer.
                    accessInitParam.setLanguage(modifyProfileLang);
                    BaseCache.init(accessInitParam);

                    NginxFilterOptimizer.getInstance().writeLangType(modifyProfileLang);
                }
            }

            ModifyProfileDelayCallback.getInstance().setCallback(callback);
            ModifyProfileDelayCallback.getInstance().setTaskId(taskId);
            ModifyProfileDelayCallback.getInstance().setMsaAccessRequest(msaAccessRequest);
            ModifyProfileDelayCallback.getInstance().setMsaAccessResponse(msaAccessResponse);
            // The ModifyProfile callback waits only for the channel cache on this path.
            ModifyProfileDelayCallback.getInstance().addWaitForCacheInterface("CHANNEL");
        }

        return needDelayCallback;

    }

    /**
     * ModifyProfile delay analysis in c40
     */
    private boolean analysisModifyProfileLangC40(MsaAccessAsyncTask.Callback callback, String taskId, MsaAccessRequest<Req> msaAccessRequest, MsaAccessResponse<Req> msaAccessResponse) {
        // Delays only when the request targets the current profile and carries a non-empty lang
        // that differs from the stored language. An equal or empty lang leaves everything
        // unchanged and returns false.
        DebugLog.debug(TAG, "analysisModifyProfileLangC40()");
        boolean needDelayCallback = false;
        AccessInitParam accessInitParam = MsaAccess.getInstance().getAccessInitParam();
        if (accessInitParam == null) {
            DebugLog.debug(TAG, "accessInitParam is null.");
            return false;
        }

        String modifyProfileId = OTTJSONObject.optString(msaAccessRequest.getBody(), "profile", "ID");
        if (TextUtils.isEmpty(modifyProfileId)
                || !modifyProfileId.equals(MsaAccess.getInstance().getAccessInitParam().getProfileId())) {
            DebugLog.debug(TAG, "modify id is " + modifyProfileId + " not the same with current profile");
            return false;
        }

        String currentLang = OTTJSONObject.optString(msaAccessRequest.getBody(), "profile", "lang");
        if (!TextUtils.isEmpty(currentLang) && !currentLang.equals(MsaAccess.getInstance().getAccessInitParam().getLanguage())) {
            DebugLog.debug(TAG, "modify profile's lang,need to send onlineHeartbeat ");
            needDelayCallback = true;
            ModifyProfileDelayCallback.getInstance().setCallback(callback);
            ModifyProfileDelayCallback.getInstance().setTaskId(taskId);
            ModifyProfileDelayCallback.getInstance().setMsaAccessRequest(msaAccessRequest);
            ModifyProfileDelayCallback.getInstance().setMsaAccessResponse(msaAccessResponse);
            // Two waits are registered, the heartbeat and the channel cache, before the language
            // is changed and startOnlineHeartbeat is called. The callback is therefore already
            // stored when the heartbeat begins.
            ModifyProfileDelayCallback.getInstance().addWaitForCacheInterface(InterfaceName.ONLINE_HEARTBEAT);
            ModifyProfileDelayCallback.getInstance().addWaitForCacheInterface("CHANNEL");

            // The shared param is updated before BaseCache.init, so the reinitialised caches see
            // the new language.
            accessInitParam.setLanguage(currentLang);
            BaseCache.init(accessInitParam);

            OnlineHeartbeatService.getInstance().startOnlineHeartbeat();
        } else {
            DebugLog.debug(TAG, "modify lang is " + currentLang + " or the same with last");
        }
        return needDelayCallback;
    }


    /**
     * Names compared with the interface name that URLFormat extracts from the request URL.
     * Matching uses String equality, so case and spelling must match exactly.
     */
    interface InterfaceName {
        String ONLINE_HEARTBEAT = "OnLineHeartbeat";
        String AUTHENTICATE = "Authenticate";

        String SUBSCRIBE_PRODUCT = "SubscribeProduct";
        String CANCEL_SUBSCRIBE = "CancelSubscribe";

        String QUERY_PROFILE = "QueryProfile";
        String MODIFY_PROFILE = "ModifyProfile";

        String QUERY_FAVORITE = "QueryFavorite";
        String CREATE_FAVORITE = "CreateFavorite";
        String DELETE_FAVORITE = "DeleteFavorite";

        String QUERY_LOCK = "QueryLock";
        String CREATE_LOCK = "CreateLock";
        String DELETE_LOCK = "DeleteLock";

        String QUERY_PVR = "QueryPVR";
        String ADD_PVR = "AddPVR";
        String ADD_PERIODIC_PVR = "AddPeriodicPVR";
        String CANCEL_PVR_BY_ID = "CancelPVRByID";
        String CANCEL_PVR_BY_PLAYBILLID = "CancelPVRByPlaybillID";
        String UPDATE_PVR = "UpdatePVR";
        String UPDATE_PERIODIC_PVR = "UpdatePeriodicPVR";
        String DELETE_PVR_BY_ID = "DeletePVRByID";
        String DELETE_PVR_BY_CONDITION = "DeletePVRByCondition";
        String DELETE_CPVR_BY_DISKID = "DeleteCPVRByDiskID";

        String QUERY_REMINDER = "QueryReminder";
        String CREATE_REMINDER = "CreateReminder";
        String DELETE_REMINDER = "DeleteReminder";
    }

    /**
     * Result codes are compared as strings with the value read from the response body.
     */
    interface ReturnCode {
        String SUCCESS = "000000000";
        String SESSION_TIMEOUT = "125023001";
        String SESSION_TIMEOUT_OFFLINE = "125023007";
    }
}
