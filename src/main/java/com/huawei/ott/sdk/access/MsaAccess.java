/*
 * Singleton entry point that starts local data caching and the online heartbeat.
 * startServiceCacheAndHeartbeat validates an AccessInitParam and keeps it, then passes the
 * language and NTP servers to their services and registers the ready callback and cache type list
 * with NotificationService. It then runs BaseCache.init and one initFromCache per requested type
 * on a background thread, and starts the heartbeat on the calling thread. containsServiceType
 * reads the stored parameter, so it answers false until a valid start call has happened.
 * stopHeartbeat stops the heartbeat and cancels channel cache tasks.
 */
package com.huawei.ott.sdk.access;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.cache.BaseCache;
import com.huawei.ott.sdk.access.cache.ChannelCache;
import com.huawei.ott.sdk.access.cache.FavoriteCache;
import com.huawei.ott.sdk.access.cache.LockCache;
import com.huawei.ott.sdk.access.cache.PVRCache;
import com.huawei.ott.sdk.access.cache.ProfileCache;
import com.huawei.ott.sdk.access.cache.ReminderCache;
import com.huawei.ott.sdk.access.dispatch.NginxFilterOptimizer;
import com.huawei.ott.sdk.access.dispatch.NotificationService;
import com.huawei.ott.sdk.access.dispatch.OnlineHeartbeatService;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsaAccess extends MsaHttp {
    private static final String VERSION = "V0.0.1.201711302300_Alpha";

    private static final String TAG = MsaAccess.class.getSimpleName();
    private static MsaAccess msaAccess = new MsaAccess();
    /**
     * Assigned only after checkAccessInitParam passes. It is null before the first valid start,
     * and a later invalid call leaves the previous value in place.
     */
    private AccessInitParam accessInitParam;

    /**
     * Checks run in order and stop at the first failure. Language, NTP servers, headers and
     * platform version are not checked, and an empty cache type array passes because only null is
     * rejected.
     */
    private boolean checkAccessInitParam(AccessInitParam accessInitParam){
        DebugLog.debug(TAG, "checkAccessInitParam()");
        if(null == accessInitParam){
            DebugLog.debug(TAG, "null == accessInitParam");
            return false;
        }else if(null == accessInitParam.getContext()){
            DebugLog.debug(TAG, "null == accessInitParam.getContext()");
            return false;
        }else if(TextUtils.isEmpty(accessInitParam.getProfileId())){
            DebugLog.debug(TAG, "accessInitParam.getProfileId() is empty");
            return false;
        }else if(TextUtils.isEmpty(accessInitParam.getServerURL())){
            DebugLog.debug(TAG, "accessInitParam.getServerURL() is empty");
            return false;
        }else if(null == accessInitParam.getServiceCacheTypes()){
            DebugLog.debug(TAG, "null == accessInitParam.getServiceCacheTypes()");
            return false;
        }
        return true;
    }

    /**
     * MSA access singleton class instance
     * @return singleton class instance
     */
    public static MsaAccess getInstance(){
        if(null == msaAccess){
            DebugLog.debug(TAG, "Msa Access SDK Version: " + VERSION);
            msaAccess = new MsaAccess();
        }

        return msaAccess;
    }

    /**
     * Set global listener
     * @param listener {@link GlobalListener}
     */
    public static void setGlobalListener(GlobalListener listener) {
    	DebugLog.debug(TAG, "setGlobalListener()");
        // Static and independent of the stored parameter, so it can be called before or after
        // startServiceCacheAndHeartbeat.
        NotificationService.getInstance().setGlobalListener(listener);
    }


    /**
     * Stop Heartbeat
     */
    public static void stopHeartbeat(){
        DebugLog.debug(TAG, "stopHeartbeat()");
        OnlineHeartbeatService.getInstance().stopOnlineHeartbeat();
        // Channel cache tasks are cancelled together with the heartbeat; the other caches started
        // in startServiceCacheAndHeartbeat are not touched here.
        ChannelCache.getInstance().cancelAllTask();
    }

    /**
     * Whether the string serviceType is in the input serviceTypes[]
     * @param serviceType service type
     * @return true in serviceTypes, false not in
     *
     * @see com.huawei.ott.sdk.access.AccessInitParam.ServiceCacheTypes
     */
    public boolean containsServiceType(String serviceType){
        DebugLog.debug(TAG, "serviceType = " + serviceType);

        if(null == accessInitParam) {
            DebugLog.debug(TAG, "accessInitParam is null");
            return false;
        }

        String[] serviceTypes = accessInitParam.getServiceCacheTypes();
        // A null or empty list means nothing was registered, so every type answers false.
        if(null == serviceTypes || 0 >= serviceTypes.length) {
            DebugLog.debug(TAG, "serviceTypes is empty");
            return false;
        }

        for(int index = 0; index < serviceTypes.length; index++){
            // serviceType is the receiver, so a null argument throws NullPointerException once the
            // list is non-empty; matching is exact and case-sensitive, e.g. "channel" does not
            // match "CHANNEL".
            if(serviceType.equals(serviceTypes[index])){
                return true;
            }
        }
        return false;
    }


    public AccessInitParam getAccessInitParam() {
		return accessInitParam;
	}


	/**
     * Get service cache types, which should be cached locally, and the online heartbeat info should be got regular.
     * These types should be registered to AccessInitParam parameter accessInitParam.serviceCacheTypes
    */

    public void startServiceCacheAndHeartbeat(final AccessInitParam accessInitParam, CacheReadyCallback callback){

        DebugLog.debug(TAG, "startServiceCacheAndHeartbeat()" + accessInitParam);

        // An invalid parameter returns quietly. No callback is registered, no cache or heartbeat
        // starts, and the earlier stored parameter is kept.
        if(!checkAccessInitParam(accessInitParam)){
            DebugLog.debug(TAG, "accessInitParam is invalid");
            return;
        }

        this.accessInitParam = accessInitParam;

        // Language is optional; the nginx filter language is written only for a non-empty value.
        if (accessInitParam.getLanguage() != null && accessInitParam.getLanguage().length()>0){
            NginxFilterOptimizer.getInstance().writeLangType(accessInitParam.getLanguage());
        }

        // The NTP list is passed through even when null.
        NTPTime.getInstance().init(accessInitParam.getNTPServerURL());

        DebugLog.debug(TAG, "accessInitParam:" + accessInitParam.toString());


        // The callback and type list are registered before the worker is submitted, so they are in
        // place before any initFromCache call runs.
        NotificationService.getInstance().setCacheReadyCallback(callback);

        NotificationService.getInstance().setInitCacheType(accessInitParam.getServiceCacheTypes());

        // BaseCache.init finishes before any per-type initFromCache, since all of them run in
        // sequence on one thread in array order. A duplicate entry runs that cache's init twice,
        // and a null entry makes the string switch throw NullPointerException.
        Runnable initThread = new Runnable() {
            @Override
            public void run() {
                //初始化基础信息
                BaseCache.init(accessInitParam);

                DebugLog.debug(TAG, "init for the registered Cache");

                //开启缓存初始化线程
                for(String temp : accessInitParam.getServiceCacheTypes()){
                    switch (temp){
                        case AccessInitParam.ServiceCacheTypes.CURRENT_PROFILE:
                            ProfileCache.getInstance().initFromCache();
                            break;
                        case AccessInitParam.ServiceCacheTypes.CHANNEL:
                            ChannelCache.getInstance().initFromCache();
                            break;
                        case AccessInitParam.ServiceCacheTypes.FAVORITE:
                            FavoriteCache.getInstance().initFromCache();
                            break;
                        case AccessInitParam.ServiceCacheTypes.LOCK:
                            LockCache.getInstance().initFromCache();
                            break;
                        case AccessInitParam.ServiceCacheTypes.REMINDER:
                            ReminderCache.getInstance().initFromCache();
                            break;
                        case AccessInitParam.ServiceCacheTypes.PVR:
                            PVRCache.getInstance().initFromCache();
                            break;
                        default:
                            break;
                    }
                }
            }

        };

        // Each call creates its own single-thread executor. shutdown lets the submitted task
        // finish but accepts no more work, so repeated calls run on separate threads that can
        // overlap. The heartbeat below starts without waiting for cache init.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        thread.submit(initThread);
        thread.shutdown();

        // 开启连接心跳检测
        OnlineHeartbeatService.getInstance().startOnlineHeartbeat();

    }


}
