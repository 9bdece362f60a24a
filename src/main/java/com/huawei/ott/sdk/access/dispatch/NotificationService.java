/*
 * Tracks which data caches have finished updating and tells the registered callbacks when they are
 * done. Two trackers map cache types to statuses that start as "init". initCacheStatusMap covers
 * the first load: setInitCacheType fills it and updateInitCacheStatus updates it.
 * cacheNotificationMap holds one batch per heartbeat timestamp: setOnlineHeartbeatUpdateCache
 * fills it and updateOnlineHeartbeatCacheStatus updates it. Once no status in either tracker is
 * "init", checkOnCacheReady calls CacheReadyCallback.onCacheReady a single time with a merged
 * result, then drops the callback and the init map. After that, checkOnCacheDataChanged reports
 * each finished heartbeat batch's successes to GlobalListener. Heartbeat, connection-invalid and
 * some per-type statuses are also passed on to the listener or to delay callbacks.
 */
package com.huawei.ott.sdk.access.dispatch;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.CacheReadyCallback;
import com.huawei.ott.sdk.access.GlobalListener;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationService {

    /**
     * 
     * ClassName. NotificationService
     * Description. 变更通知服务，负责监控所有待更新的数据的更新情况，并决定何时通知整个网络加载引擎已准备好,Globallistener更新注册/注销状态
     */

    /**
     * 
     *  interface name LOG_TAG
     *  description  log name
     */
    private static final String TAG = NotificationService.class.getSimpleName();
    
    /**
     * Created when the class loads. getInstance returns this field.
     */
    private static NotificationService notificationService = new NotificationService();
    
    /**
    * 
    *  interface name ConcurrentHashMap<String,ConcurrentHashMap<String,String>>
    *  description Concurrent hash map
    */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> cacheNotificationMap = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();

    /**
     * 
     *  interface name GloballListener
     *  description Callback, globalListener object containing all data caching the result success or failed
     */
    private GlobalListener globalListener;

    /**
     * 
     *  interface name CacheReadyCallback
     *  description  register callback, cacheReadyCallback object containing all data caching the result success or failed
     */
    private CacheReadyCallback cacheReadyCallback;
    
    /**
     * 
     *  interface name ConcurrentHashMap<String,String>
     *  description  used to track init cache status
     */
    private ConcurrentHashMap<String, String> initCacheStatusMap = new ConcurrentHashMap<String, String>();
    
    /**
     * 
     *  interface name   String
     *  description   timestamp of the current online heartbeat cache update
     */
    private String onlineHeartbeatTimeStamp = ""; 

    /**
     * 
     * method name  checkOnCacheDataChanged
     * description   更新Cache cacheNotificationMap and globalListener cacheDataChanged
     * @return checkOnCacheDataChanged boolean
     */
    private boolean checkOnCacheDataChanged() {
        DebugLog.debug(TAG, "checkOnCacheDataChanged()");
        // While the ready callback is still set, onCacheReady has not fired yet. The heartbeat
        // batch is left in place so checkOnCacheReady can merge it.
        if (null != cacheReadyCallback) {
            DebugLog.debug(TAG, "null != cacheReadyCallback, " + "has not finish for onCacheReady");
            return false;
        }

        if (null == globalListener) {
            DebugLog.debug(TAG, "null == globalListener");
            return false;
        }

        // Only the batch for the timestamp most recently passed to setOnlineHeartbeatUpdateCache
        // is examined.
        ConcurrentHashMap<String, String> onlineHeartbeatUpdateCacheMap = cacheNotificationMap
                .get(onlineHeartbeatTimeStamp);
        if (null == onlineHeartbeatUpdateCacheMap) {
            DebugLog.debug(TAG, "onlineHeartbeatTimeStamp =" + onlineHeartbeatTimeStamp + "is null in cacheNotificationMap");
            return false;
        }

        Set<Map.Entry<String, String>> set = onlineHeartbeatUpdateCacheMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        
        Map.Entry<String, String> entry = null;
        HashMap<String, String> cacheResult = new HashMap<String, String>();
        String value;
        while (iterator.hasNext()) {
            entry = iterator.next();
            value = entry.getValue();
            // A type still in "init" aborts the check without removing the batch, so a later
            // status update retries it.
            if ("init".equals(value)) {
                DebugLog.debug(TAG, "not update finish: " + entry.getKey(), value);
                return false;
            }
            // Only "success" entries are reported. For example, {CHANNEL:success, PVR:fail} sends
            // {CHANNEL:success} to the listener.
            if ("success".equals(value)) {
                cacheResult.put(entry.getKey(), value);
            }
        }
        // If nothing succeeded, no callback is made, but the batch is still removed below.
        if (!cacheResult.isEmpty()) {
            DebugLog.debug(TAG, "[NOTIFICATION]_SEND", "send globalListener for onCacheDataChanged()");
            globalListener.onCacheDataChanged(cacheResult);
        }

        DebugLog.debug(TAG, "remove onlineHeartbeatTimeStamp = " + onlineHeartbeatTimeStamp);
        // Once the batch is removed, later updates for this timestamp take the no-batch path in
        // updateOnlineHeartbeatCacheStatus.
        cacheNotificationMap.remove(onlineHeartbeatTimeStamp);

        return true;
    }

    /**
     * 
     * method name  checkOnCacheReady
     * description  检测初始化缓存及心跳缓存是否都已更新完成，完成后回调onCacheReady
     * @return initCacheStatusFinish boolean
     */
    private boolean checkOnCacheReady() {
        DebugLog.debug(TAG, "checkOnCacheReady()");
        // 只有尚未回调onCacheReady时才需要检查
        if (null == cacheReadyCallback || null == this.initCacheStatusMap) {
            DebugLog.debug(TAG, "null == cacheReadyCallback or initCacheStatusmap==null");
            return false;
        }

        DebugLog.debug(TAG, "check initCacheStatusMap update finish");
        boolean initCacheStatusFinish = updateServiceTypeFinish(this.initCacheStatusMap);
        DebugLog.debug(TAG, "initCacheStatusFinish = " + initCacheStatusFinish);
        if (!initCacheStatusFinish) {
            return false;
        }

        DebugLog.debug(TAG, "check onlineHeartbeat update finish");
        // A heartbeat batch must also be registered and settled. If none exists for the current
        // timestamp, the null map counts as not finished, so onCacheReady waits. An empty batch
        // counts as finished.
        boolean onlineHeartBeatUpdateCacheStatusFinish = updateServiceTypeFinish(cacheNotificationMap
                .get(onlineHeartbeatTimeStamp));
        DebugLog.debug(TAG, "onlineHeartBeatUpdateCacheStatusFinish = " + onlineHeartBeatUpdateCacheStatusFinish);
        if (!onlineHeartBeatUpdateCacheStatusFinish) {
            return false;
        }

        // The result has one key for each init type. Types that appear only in the heartbeat batch
        // are not included.
        HashMap<String, String> cacheResult = new HashMap<String, String>();

        Set<Map.Entry<String, String>> set = this.initCacheStatusMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        Map.Entry<String, String> entry = null;
        String cacheStatus = null;
        String onlineHeartBeatUpdateStatus = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            cacheStatus = entry.getValue();
            // The batch is known to be non-null here, because updateServiceTypeFinish returned
            // true for it.
            onlineHeartBeatUpdateStatus = cacheNotificationMap.get(onlineHeartbeatTimeStamp).get(entry.getKey());
            DebugLog.debug(TAG, entry.getKey() + ":cacheStatus = " + cacheStatus,
                    "onlineHeartBeatUpdateStatus = " + onlineHeartBeatUpdateStatus);

            // 心跳更新成功为success，仅初始化缓存成功为part-success，否则为fail
            if ("success".equals(onlineHeartBeatUpdateStatus)) {
                // Examples: heartbeat success gives "success" even if the init load failed. Init
                // success with heartbeat fail gives "part-success". Init fail with the type absent
                // from the heartbeat batch gives "fail".
                cacheResult.put(entry.getKey(), "success");
            } else {
                if ("success".equals(cacheStatus)) {
                    cacheResult.put(entry.getKey(), "part-success");
                } else {
                    cacheResult.put(entry.getKey(), "fail");
                }
            }
        }

        DebugLog.debug(TAG, "[NOTIFICATION]_SEND", "send cacheReadyCallback for onCacheReady()");
        // The callback runs before the state is reset, while both trackers still hold their data.
        cacheReadyCallback.onCacheReady(cacheResult);

        if (null != initCacheStatusMap) {
            initCacheStatusMap.clear();
            // With the map null, later updateInitCacheStatus calls are ignored.
            initCacheStatusMap = null;
        }
        // Clearing the callback makes checkOnCacheDataChanged handle all later heartbeat batches.
        cacheReadyCallback = null;
        cacheNotificationMap.remove(onlineHeartbeatTimeStamp);

        return true;
    }

    /**
     * Returns the shared instance, creating one only if the field is null.
     */
    public static NotificationService getInstance() {
        if (null == notificationService) {
            notificationService = new NotificationService();
        }
        return notificationService;
    }

    /**
     * 
     * method name updateServiceTypeFinish
     * description   check whether no cache type is still in init state
     * @param serviceTypeCacheStatusMap
     * @return boolean
     */
    private boolean updateServiceTypeFinish(ConcurrentHashMap<String, String> serviceTypeCacheStatusMap) {
        // A null map means tracking never started, so it counts as not finished. An empty map
        // counts as finished.
        if (null == serviceTypeCacheStatusMap) {
            DebugLog.debug(TAG, "null == serviceTypeCacheStatusMap,is not init");
            return false;
        }

        if (serviceTypeCacheStatusMap.isEmpty()) {
            DebugLog.debug(TAG, "serviceTypeCacheStatusMap.isEmpty()，no need to update");
            return true;
        }

        Set<Map.Entry<String, String>> set = serviceTypeCacheStatusMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        Map.Entry<String, String> entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            // Only the exact string "init" means pending. Any other status, including unknown
            // strings, counts as done.
            if ("init".equals(entry.getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * 
     * method name   updateWaitForCacheInterfaceState
     * description    delay update interface status
     * @param cacheType delay delay type
     * @param status interface status
     */
    private void updateWaitForCacheInterfaceState(String cacheType, String status) {
        // Only the CHANNEL, REMINDER and PVR types are passed on to their delay callbacks; other
        // types are ignored. Switching on a null string throws NullPointerException.
        switch (cacheType) {
        case "CHANNEL":
            ModifyProfileDelayCallback.getInstance().
                    updateWaitForCacheInterfaceState("CHANNEL", status);
            break;
        case "REMINDER":
            DeleteReminderDelayCallback.getInstance().
                    updateWaitForCacheInterfaceState("REMINDER", status);
            break;
        case "PVR":
            UpdatePVRDelayCallback.getInstance().
                    updateWaitForCacheInterfaceState("PVR", status);
            break;
        default:
            break;
        }
    }

    public CacheReadyCallback getCacheReadyCallback() {
        return cacheReadyCallback;
    }

    public void onConnectionInvalid(MsaAccessRequest msaAccessRequest, MsaAccessResponse msaAccessResponse) {
        DebugLog.debug(TAG, "onConnectionInvalid()");
        // With no listener registered, the event is dropped.
        if (null == globalListener) {
            DebugLog.debug(TAG, "null == globalListener");
            return;
        }

        DebugLog.debug(TAG, "[NOTIFICATION]_SEND", "onConnectionInvalid");
        globalListener.onConnectionInvalid(msaAccessRequest, msaAccessResponse);
    }

    public void onHeartbeat(String inResult) {
        DebugLog.debug(TAG, "onHeartbeat()");
        // This early return also skips the ModifyProfileDelayCallback update below when no
        // listener is set.
        if (null == globalListener) {
            DebugLog.debug(TAG, "null == globalListener");
            return;
        }

        // Reads result.retCode from the response. Input that is not JSON, or that lacks those
        // fields, gives "", and null input gives null; both take the fail branch.
        String retCode = OTTJSONObject.optString(inResult, "result", "retCode");
        if ("000000000".equals(retCode)) {
            DebugLog.debug(TAG, "[NOTIFICATION]_SEND", "send globalListener for onHeartbeat");
            globalListener.onHeartbeat(inResult);
            ModifyProfileDelayCallback.getInstance().updateWaitForCacheInterfaceState("OnLineHeartbeat",
                    "success");
        } else {
            ModifyProfileDelayCallback.getInstance().updateWaitForCacheInterfaceState("OnLineHeartbeat",
                    "fail");
        }
    }

    public void setCacheReadyCallback(CacheReadyCallback cacheReadyCallback) {
        this.cacheReadyCallback = cacheReadyCallback;
    }

    public void setGlobalListener(GlobalListener globalListener) {
        this.globalListener = globalListener;
    }

    /**
     * Replaces any earlier init tracker with a new map. Duplicate types in the array collapse into
     * one entry.
     */
    public void setInitCacheType(String[] inCacheType) {
        DebugLog.debug(TAG, "setInitCacheType()," + Arrays.toString(inCacheType));
        ConcurrentHashMap<String, String> initCacheType = new ConcurrentHashMap<String, String>();
        if (null == inCacheType || 0 == inCacheType.length) {
            // With nothing to load, onCacheReady fires at once with an empty map, without waiting
            // for a heartbeat batch. The callback must already be set for this to happen.
            initCacheStatusMap = initCacheType;

            // 没有需要初始化的缓存类型时，直接回调空结果的onCacheReady
            if (null != cacheReadyCallback) {
                cacheReadyCallback.onCacheReady(new HashMap<String, String>());
                cacheReadyCallback = null;
            }
            return;
        }

        for (String cacheType : inCacheType) {
            initCacheType.put(cacheType, "init");
        }
        initCacheStatusMap = initCacheType;
    }

    public boolean setOnlineHeartbeatUpdateCache(String onlineHeartbeatTimeStamp, ArrayList<String> cacheTypeList) {
        DebugLog.debug(TAG, "onlineHeartbeatTimeStamp:" + onlineHeartbeatTimeStamp, "cacheTypeList:" + cacheTypeList);
        // The timestamp becomes current before it is checked, so later checks look it up even when
        // this call returns false.
        this.onlineHeartbeatTimeStamp = onlineHeartbeatTimeStamp;
        if (TextUtils.isEmpty(onlineHeartbeatTimeStamp)) {
            DebugLog.debug(TAG, "onlineHeartbeatTimeStamp is empty");
            return false;
        }

        if (null == cacheTypeList) {
            DebugLog.debug(TAG, "null == cacheTypeList");
            return false;
        }

        // Registering the same timestamp again replaces its batch. An empty list makes an empty
        // batch, which checkOnCacheReady treats as finished.
        ConcurrentHashMap<String, String> cacheStatusMap = new ConcurrentHashMap<String, String>();
        // 各缓存类型的更新状态初始为init
        for (String type : cacheTypeList) {
            cacheStatusMap.put(type, "init");
        }

        cacheNotificationMap.put(onlineHeartbeatTimeStamp, cacheStatusMap);
        return true;
    }

    public void updateInitCacheStatus(String cacheType, String status) {
        DebugLog.debug(TAG, "updateInitCacheStatus,cacheType = " + cacheType, "status = " + status);
        // Ignored before setInitCacheType and after onCacheReady has fired.
        if (null == initCacheStatusMap) {
            DebugLog.debug(TAG, "initCacheStatusMap is null, not setInitCacheType");
            return;
        }

        // put also adds types that setInitCacheType never declared, and those then appear in the
        // onCacheReady result.
        initCacheStatusMap.put(cacheType, status);
        checkOnCacheReady();
    }

    public void updateOnlineHeartbeatCacheStatus(String onlineHeartbeatTimeStamp, String cacheType, String status) {
        DebugLog.debug(TAG, "onlineHeartbeatTimeStamp = " + onlineHeartbeatTimeStamp, "cacheType=" + cacheType,
                "status = " + status);
        // The delay callbacks are told first, whether or not the timestamp is tracked.
        updateWaitForCacheInterfaceState(cacheType, status);

        ConcurrentHashMap<String, String> cacheStatusMapForCacheType = cacheNotificationMap
                .get(onlineHeartbeatTimeStamp);
        // No batch exists because it was never registered or was already reported. A "success" is
        // then sent straight to the listener as a one-entry map; other statuses are dropped.
        if (null == cacheStatusMapForCacheType) {
            DebugLog.debug(TAG, "can't get the cacheTypeList for " + onlineHeartbeatTimeStamp
                    + "form cacheNotificationMap");
            if (null != globalListener && "success".equals(status)) {
                DebugLog.debug(TAG, "[NOTIFICATION]_SEND", "send globalListener for onCacheDataChanged()");
                HashMap<String, String> cacheResult = new HashMap<String, String>();
                cacheResult.put(cacheType, status);
                globalListener.onCacheDataChanged(cacheResult);
            }
            return;
        }

        cacheStatusMapForCacheType.put(cacheType, status);

        // The ready check goes first. The data-changed report is tried only if onCacheReady did
        // not fire. That report looks at the current timestamp, not the one passed in.
        boolean result = checkOnCacheReady();
        DebugLog.debug(TAG, "checkOnCacheReady result = " + result);
        if (!result) {
            result = checkOnCacheDataChanged();
            DebugLog.debug(TAG, "checkOnCacheDataChanged result = " + result);
        }
    }
}
