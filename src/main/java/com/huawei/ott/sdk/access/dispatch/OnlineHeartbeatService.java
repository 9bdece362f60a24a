/*
 * Runs a repeating online heartbeat against the server and turns each reply into cache-refresh
 * decisions. startOnlineHeartbeat schedules an immediate one-shot timer task. That task posts an
 * empty JSON body, and its async callback either reads per-cache data versions from a successful
 * reply or handles the failure. The callback then schedules the next one-shot task after the
 * interval the server supplied. Each configured cache type is asked whether its version differs,
 * and the answers reach NotificationService as lists of types to refresh, unchanged or failed,
 * while timer, heartbeatInterval and isFirstTime are shared between callers and the callback.
 */
package com.huawei.ott.sdk.access.dispatch;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.cache.ChannelCache;
import com.huawei.ott.sdk.access.cache.FavoriteCache;
import com.huawei.ott.sdk.access.cache.LockCache;
import com.huawei.ott.sdk.access.cache.PVRCache;
import com.huawei.ott.sdk.access.cache.ProfileCache;
import com.huawei.ott.sdk.access.cache.ReminderCache;
import com.huawei.ott.sdk.log.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class OnlineHeartbeatService {
    /**
     * Seconds, like every interval here; newHeartbeatTask multiplies by 1000, so 900 becomes a
     * 900000 ms delay. Also the fallback when nextCallInterval is absent or not a number.
     */
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 900; // 15分钟
    private static final long NO_DELAY = 0;
    private static final String PATH = "/VSP/V3/OnLineHeartbeat?from=inMSAAccess";

    /**
     * Floor in seconds for the server's nextCallInterval: a reply of 30, 0 or a negative value is
     * raised to 60.
     */
    private static final int MIN_INTERVAL = 60; // 1分钟

    private static final String TAG = OnlineHeartbeatService.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance normally just returns it.
     */
    private static OnlineHeartbeatService onlineHeartbeatService = new OnlineHeartbeatService();

    /**
     * Delay in seconds for the next scheduled heartbeat; only a successful reply updates it, so
     * failures keep rescheduling with the last accepted value.
     */
    private long heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;

    /**
     * Request, response and task id of the most recent successful heartbeat; set together in the
     * callback, null before any success, and not cleared by stopTimer.
     */
    private MsaAccessRequest lastMsaAccessRequest;

    private MsaAccessResponse lastMsaAccessResponse;

    private String lastTaskId;

    /**
     * True until the first heartbeat of a chain has been handled, whether it succeeded or failed;
     * stopTimer sets it back. It decides whether failures are reported at all and whether
     * unchanged caches are reported as success.
     */
    private boolean isFirstTime = true;

    /**
     * Daemon timer, so its thread does not keep the process alive. stopTimer sets it to null and
     * the next schedule recreates it; its identity tells pending callbacks whether their chain is
     * still current.
     */
    private Timer timer = new Timer(true);

    private OnlineHeartbeatService() {
    }

    /**
     * onlineHeartbeat失败后的相关处理
     */
    private void analysisOnlineHeartbeatFail(String onlineHeartbeatTimeStamp, String returnCode) {
        DebugLog.debug(TAG, "analysisOnlineHeartbeatFail(),onlineHeartbeatTimeStamp "
                + onlineHeartbeatTimeStamp, "returnCode = " + returnCode, "isFirstTime = " + isFirstTime);
        // Only the first heartbeat of a chain reports a failure; later failures change nothing
        // here, and the caller still reschedules.
        if (!isFirstTime) {
            return;
        }
        DebugLog.debug(TAG, "is the first time OnlineHeartbeat Fail");
        String[] serviceCacheTypes = MsaAccess.getInstance().getAccessInitParam().getServiceCacheTypes();
        // For the code 125023001 every configured cache type is first registered as pending update
        // and then marked fail, without asking the caches.
        if ("125023001".equals(returnCode)) {
            // session过期,直接更新缓存Status到notification
            DebugLog.debug(TAG, "is session timeout,direct send cache status to notification");
            ArrayList<String> cacheTypeList = new ArrayList<String>();
            for (String serviceCacheType : serviceCacheTypes) {
                cacheTypeList.add(serviceCacheType);
            }
            NotificationService.getInstance().setOnlineHeartbeatUpdateCache(onlineHeartbeatTimeStamp, cacheTypeList);
            for (String serviceCacheType : serviceCacheTypes) {
                NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
                        serviceCacheType, "fail");
            }
            isFirstTime = false;
            return;
        }
        DebugLog.debug(TAG, "serviceCacheTypes:" + Arrays.toString(serviceCacheTypes));
        // Otherwise each cache is asked with empty version strings, and its answer decides what is
        // reported, in the same way as on success.
        HashMap<String, String> needUpdateCacheMap = new HashMap<String, String>();
        for (int i = 0; i < serviceCacheTypes.length; i++) {
            // Two steps: the name maps to an index, then the index picks the cache. A name outside
            // the six known types stays at -1, is logged and gets no map entry, so nothing is
            // reported for it.
            int cacheTypeCase = -1;
            switch (serviceCacheTypes[i]) {
                case "CHANNEL":
                    cacheTypeCase = 0;
                    break;
                case "CURRENT_PROFILE":
                    cacheTypeCase = 1;
                    break;
                case "FAVORITE":
                    cacheTypeCase = 2;
                    break;
                case "LOCK":
                    cacheTypeCase = 3;
                    break;
                case "PVR":
                    cacheTypeCase = 4;
                    break;
                case "REMINDER":
                    cacheTypeCase = 5;
                    break;
                default:
                    break;
            }
            String needUpdate = "";
            switch (cacheTypeCase) {
                case 0:
                    needUpdate = ChannelCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp, "", "");
                    needUpdateCacheMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                case 1:
                    needUpdate = ProfileCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp, "");
                    needUpdateCacheMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                case 2:
                    needUpdate = FavoriteCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp, "");
                    needUpdateCacheMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                case 3:
                    needUpdate = LockCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp, "");
                    needUpdateCacheMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                case 4:
                    needUpdate = PVRCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp, "");
                    needUpdateCacheMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                case 5:
                    needUpdate = ReminderCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp, "");
                    needUpdateCacheMap.put(serviceCacheTypes[i], needUpdate);
                    break;

                default:
                    DebugLog.debug(TAG, "unCatch case for " + serviceCacheTypes[i]);
                    break;
            }

        }
        // Runs while isFirstTime is still true, so caches answering SAME_WITH_CACHE are marked
        // success here.
        updateServiceTypeStatus2Notification(onlineHeartbeatTimeStamp, needUpdateCacheMap);
        isFirstTime = false;
    }


    /**
     * Feeds each configured cache its version from the reply's personalDataVersions object and
     * reports the results through updateServiceTypeStatus2Notification.
     */
    private void analysisResponseData(String onlineHeartbeatTimeStamp, JSONObject response) {
        DebugLog.info(TAG, "analysisResponseData");

        // A missing body or missing personalDataVersions only tells ModifyProfileDelayCallback
        // that CHANNEL failed; no cache is asked and NotificationService gets no lists.
        if (response == null) {
            DebugLog.error(TAG, " response is null, stop to analysis data version.");
            ModifyProfileDelayCallback.getInstance().updateWaitForCacheInterfaceState("CHANNEL", "fail");
            return;
        }
        JSONObject personalDataVersionObject = (JSONObject) response.opt("personalDataVersions");

        if (personalDataVersionObject == null) {
            DebugLog.error(TAG, "personalDataVersion is null, stop to analysis data version.");
            ModifyProfileDelayCallback.getInstance().updateWaitForCacheInterfaceState("CHANNEL", "fail");
            return;
        }
        String[] serviceCacheTypes = MsaAccess.getInstance().getAccessInitParam().getServiceCacheTypes();
        DebugLog.debug(TAG, "serviceCacheTypes:" + Arrays.toString(serviceCacheTypes));
        HashMap<String, String> updateCacheServiceTypeMap = new HashMap<String, String>();
        for (int i = 0; i < serviceCacheTypes.length; i++) {
            int cacheTypeCase = -1;
            switch (serviceCacheTypes[i]) {
                case "CHANNEL":
                    cacheTypeCase = 0;
                    break;
                case "CURRENT_PROFILE":
                    cacheTypeCase = 1;
                    break;
                case "FAVORITE":
                    cacheTypeCase = 2;
                    break;
                case "LOCK":
                    cacheTypeCase = 3;
                    break;
                case "PVR":
                    cacheTypeCase = 4;
                    break;
                case "REMINDER":
                    cacheTypeCase = 5;
                    break;
                default:
                    break;
            }
            String needUpdate = "";
            switch (cacheTypeCase) {
                case 0:
                    // CHANNEL is the only cache also given the reply's userFilter; any answer
                    // other than SEND_REQUEST, SAME_WITH_CACHE included, marks the CHANNEL wait
                    // state failed.
                    needUpdate = ChannelCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp,
                            response.optString("userFilter"), personalDataVersionObject.optString("channel"));
                    updateCacheServiceTypeMap.put(serviceCacheTypes[i], needUpdate);
                    if (!"SEND_REQUEST".equals(needUpdate)) {
                        DebugLog.debug(TAG, "CHANNEL  needUpdate = " + needUpdate);
                        ModifyProfileDelayCallback.getInstance().updateWaitForCacheInterfaceState("CHANNEL", "fail");
                    }
                    break;
                case 1:
                    // Each remaining cache takes the version under its own key; a missing key
                    // yields an empty string from optString.
                    needUpdate = ProfileCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp, personalDataVersionObject
                            .optString("profile"));
                    updateCacheServiceTypeMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                case 2:
                    needUpdate = FavoriteCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp, personalDataVersionObject
                            .optString("favorite"));
                    updateCacheServiceTypeMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                case 3:
                    needUpdate = LockCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp,
                            personalDataVersionObject.optString("lock"));
                    updateCacheServiceTypeMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                case 4:
                    needUpdate = PVRCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp,
                            personalDataVersionObject.optString("pvrVersion"));
                    updateCacheServiceTypeMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                case 5:
                    needUpdate = ReminderCache.getInstance().receiveOnlineHeartbeat(onlineHeartbeatTimeStamp,
                            personalDataVersionObject.optString("reminder"));
                    updateCacheServiceTypeMap.put(serviceCacheTypes[i], needUpdate);
                    break;
                default:
                    DebugLog.debug(TAG, "unCatch case for " + serviceCacheTypes[i]);
                    break;
            }
        }
        updateServiceTypeStatus2Notification(onlineHeartbeatTimeStamp, updateCacheServiceTypeMap);
    }

    public static OnlineHeartbeatService getInstance() {
        if (onlineHeartbeatService == null) {
            onlineHeartbeatService = new OnlineHeartbeatService();
        }
        return onlineHeartbeatService;
    }


    /**
     * Schedules one heartbeat after delay seconds on the current timer, creating a timer if
     * stopTimer cleared it, since a cancelled Timer rejects new tasks. Synchronized with stopTimer
     * so the timer field is not swapped mid-schedule.
     */
    private synchronized void newHeartbeatTask(long delay) {
        DebugLog.debug(TAG, "newHeartbeatTask(),delaySecond = " + delay);
        if (null == timer) {
            timer = new Timer(true);
        }
        // Captured so the callback can tell whether this timer was stopped or replaced before the
        // reply arrived.
        final Timer ownerTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DebugLog.info(TAG, "[Timer]", "run()");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                // This one timestamp is passed to every cache and notification call of this
                // heartbeat, so all reports from it carry the same value.
                final String onlineHeartbeatTimeStamp = sdf.format(new Date());
                DebugLog.debug(TAG, "onlineHeartbeatRequest,TimeStamp:" + onlineHeartbeatTimeStamp);
                MsaAccessRequest msaAccessRequest = new MsaAccessRequest();
                msaAccessRequest.setURL(MsaAccess.getInstance().getAccessInitParam().getServerURL() + PATH);
                msaAccessRequest.setVerifyCert(MsaAccess.getInstance().getAccessInitParam().isVerifyCert());
                msaAccessRequest.setDisableURLCache(true);
                // The request body is an empty JSON object, "{}".
                msaAccessRequest.setBody(new JSONObject().toString());
                MsaAccessResponse<JSONObject> msaAccessResponse = new MsaAccessResponse<JSONObject>() {
                    @Override
                    public JSONObject deserializeBodyObject(String body) {
                        DebugLog.debug(TAG, "deserializeBodyObject()");
                        return OTTJSONObject.toObject(body);
                    }
                };
                new MsaAccessAsyncTask<Object, JSONObject>()
                        .sendRequest(
                                msaAccessRequest,
                                msaAccessResponse,
                                (taskId, request, response) -> {
                                    // 通知NotificationService--onHeartbeat
                                    NotificationService.getInstance().onHeartbeat(response.getBody());
                                    // NotificationService has already received the raw body, so it
                                    // sees failed replies as well as successful ones.
                                    if (response.checkBodyObjectSuccess()) {
                                        DebugLog.debug(TAG, "onSuccess");
                                        JSONObject bodyFileObject = (JSONObject) response.getBodyObject();
                                        // Example: "1200" gives 1200 seconds; "30" gives 30 and is
                                        // raised to 60 below; a missing or non-numeric value gives
                                        // 900.
                                        long heartbeatInterval = convertSimpleLong(bodyFileObject.optString(
                                                "nextCallInterval"));
                                        DebugLog.debug(TAG, "onlineHeartbeat interval fromserver is " + heartbeatInterval);
                                        heartbeatInterval = heartbeatInterval < MIN_INTERVAL ? MIN_INTERVAL : heartbeatInterval;
                                        // The local variable shadows the field, hence the
                                        // qualified name when storing it.
                                        OnlineHeartbeatService.this.heartbeatInterval = heartbeatInterval;

                                        lastTaskId = taskId;
                                        lastMsaAccessRequest = request;
                                        lastMsaAccessResponse = response;

                                        // Runs before isFirstTime is cleared, so the first
                                        // successful reply reports unchanged caches as success.
                                        analysisResponseData(onlineHeartbeatTimeStamp, bodyFileObject);
                                        isFirstTime = false;
                                    } else {
                                        JSONObject bodyObject = (JSONObject) response.getBodyObject();
                                        // The return code is read through the result and retCode
                                        // keys of the body.
                                        String returnCode = OTTJSONObject.optString(bodyObject, "result", "retCode");
                                        analysisOnlineHeartbeatFail(onlineHeartbeatTimeStamp, returnCode);
                                    }
                                    // Reached after both success and failure. A failure reuses the
                                    // last accepted interval, which is 900 before any success.
                                    // Only the chain of the current timer continues; a stopped or
                                    // replaced timer ends its chain here.
                                    synchronized (OnlineHeartbeatService.this) {
                                        // Checked under the same monitor that stopTimer and
                                        // newHeartbeatTask take, so a stop cannot slip between
                                        // this check and the schedule; the nested synchronized
                                        // call is allowed because Java monitors are reentrant.
                                        if (ownerTimer == timer) {
                                            newHeartbeatTask(OnlineHeartbeatService.this.heartbeatInterval);
                                        }
                                    }
                                });

            }
        }, delay * 1000);
    }

    private synchronized void stopTimer() {
        DebugLog.debug(TAG, " stopTimer()");
        // Resetting here means the next chain again reports its first result, including unchanged
        // caches and failures.
        isFirstTime = true;
        if (null != timer) {
            // Cancelling drops pending tasks, and clearing the field makes callbacks already in
            // flight see a different timer, so they do not reschedule.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 根据更新的缓存的类别，通知Notification
     */
    private void updateServiceTypeStatus2Notification(String onlineHeartbeatTimeStamp,
                                                      HashMap<String, String> updateCacheServiceTypeMap) {
        DebugLog.debug(TAG, "onlineHeartbeatTimeStamp = " + onlineHeartbeatTimeStamp);
        // Sorts the per-type answers into three lists; any other answer is dropped, and HashMap
        // order leaves list order unfixed. Example: {CHANNEL=SEND_REQUEST, LOCK=SAME_WITH_CACHE,
        // PVR=SEND_REQUEST_INVALID} gives update list [CHANNEL], LOCK marked success only on a
        // first heartbeat, PVR marked fail.
        ArrayList<String> needUpdateCacheList = new ArrayList<String>();
        ArrayList<String> updateCacheFailList = new ArrayList<String>();
        ArrayList<String> sameWithCacheList = new ArrayList<String>();
        for (Map.Entry<String, String> entry : updateCacheServiceTypeMap.entrySet()) {
            if ("SEND_REQUEST".equals(entry.getValue())) {
                needUpdateCacheList.add(entry.getKey());
            } else if ("SEND_REQUEST_INVALID".equals(entry.getValue())) {
                updateCacheFailList.add(entry.getKey());
            } else if ("SAME_WITH_CACHE".equals(entry.getValue())) {
                sameWithCacheList.add(entry.getKey());
            }
        }
        DebugLog.debug(TAG, "needUpdateCacheList: " + needUpdateCacheList.toString());
        // The update list is sent even when it is empty.
        NotificationService.getInstance().setOnlineHeartbeatUpdateCache(onlineHeartbeatTimeStamp, needUpdateCacheList);
        DebugLog.debug(TAG, "sameWithCacheList: " + sameWithCacheList.toString());
        //for the first time ,add the sameWithCacheList
        if (isFirstTime) {
            for (String tempName : sameWithCacheList) {
                NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, tempName,
                        "success");
            }
        }
        DebugLog.debug(TAG, "updateCacheFailList: " + updateCacheFailList.toString());
        // Failures are reported on every call, unlike unchanged caches.
        for (String tempName : updateCacheFailList) {
            NotificationService.getInstance()
                    .updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, tempName, "fail");
        }
    }

    /**
     * Convert String to long
     */
    long convertSimpleLong(String value) {
        // Returns 900 for null, empty or non-numeric input, so "abc" is logged and gives 900; a
        // parsable negative such as "-5" passes through and the caller raises it to 60.
        long result = DEFAULT_HEARTBEAT_INTERVAL; // 默认间隔15min
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                DebugLog.error(TAG, e);
            }
        }
        return result;
    }

    public MsaAccessRequest getLastMsaAccessRequest() {
        return lastMsaAccessRequest;
    }

    public MsaAccessResponse getLastMsaAccessResponse() {
        return lastMsaAccessResponse;
    }

    public String getLastTaskId() {
        return lastTaskId;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    /**
     * 启动心跳
     */
    public void startOnlineHeartbeat() {
        DebugLog.debug(TAG, "startOnlineHeartbeat()");
        // Stopping first ends any existing chain so the old callbacks stop rescheduling; the new
        // task then runs with no delay.
        stopTimer();
        newHeartbeatTask(NO_DELAY);
    }

    public void stopOnlineHeartbeat() {
        DebugLog.debug(TAG, "");
        stopTimer();
    }
}
