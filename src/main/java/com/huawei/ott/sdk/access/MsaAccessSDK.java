/*
 * Static entry point that holds no state and forwards each call to the MsaAccess singleton,
 * NTPTime, MsaAccessAsyncTaskManage, MsaAccessAsyncTask or one of the cache singletons. Each
 * sendRequest call creates a new MsaAccessAsyncTask, and the id it returns is what cancelTask and
 * getTask look up in the manager's table of running tasks.
 */
package com.huawei.ott.sdk.access;

import android.content.Context;

import com.huawei.ott.sdk.access.cache.ChannelCache;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.FavoriteCache;
import com.huawei.ott.sdk.access.cache.FavoriteItem;
import com.huawei.ott.sdk.access.cache.LockCache;
import com.huawei.ott.sdk.access.cache.LockItem;
import com.huawei.ott.sdk.access.cache.PVRCache;
import com.huawei.ott.sdk.access.cache.ProfileCache;
import com.huawei.ott.sdk.access.cache.ReminderCache;
import com.huawei.ott.sdk.access.cache.ReminderContent;
import com.huawei.ott.sdk.network.MsaHttp;

import java.util.ArrayList;
import java.util.List;

public class MsaAccessSDK
{
    public static void loadLibraries(Context context)
    {
        MsaHttp.loadLibraries(context);
    }
    

    /**
     * Returns the shared instance that most of the configuration methods below also go through.
     */
    public static MsaAccess getMsaAccess()
    {
        return MsaAccess.getInstance();
    }

    public static void setLogLevel(int logLevel)
    {
        MsaAccess.getInstance().setLogLevel(logLevel);
    }

    public static void setGlobalListener(GlobalListener globalListener)
    {
        MsaAccess.setGlobalListener(globalListener);
    }
    
    public static void startServiceCacheAndHeartbeat(AccessInitParam accessInitParam,
            CacheReadyCallback cacheReadyCallback)
    {
        MsaAccess.getInstance().startServiceCacheAndHeartbeat(accessInitParam, cacheReadyCallback);
    }
    
    public static void stopHeartbeat()
    {
        MsaAccess.stopHeartbeat();
    }
    
    /**
     * The addresses reach NtpTimeCore through the NTPTime singleton, and queryNtpTime below reads
     * from NtpTimeCore as well.
     */
    public static void initNTPTime(String[] addresses)
    {
        NTPTime.getInstance().init(addresses);
    }

    public static void addHeader(ArrayList<String> headers)
    {
        MsaAccess.getInstance().addHeader(headers);
    }

    public static int initCache(String filepath)
    {
        return MsaAccess.getInstance().initCache(filepath);
    }

    public static int clear(String integrityStr)
    {
        return MsaAccess.getInstance().clear(integrityStr);
    }

    public static int setCacheRule(String rulePath)
    {
        return MsaAccess.getInstance().setCacheRule(rulePath);
    }

    public static int setCacheRule(Context context, String rulePath)
    {
        return MsaAccess.getInstance().setCacheRule(context, rulePath);
    }

    public static int setCertPath(String certPath)
    {
        return MsaAccess.getInstance().setCertPath(certPath);
    }

    public static int setUserAgent(String userAgent)
    {
        return MsaAccess.getInstance().setUserAgent(userAgent);
    }

    public static boolean containsServiceType(String serviceType)
    {
        return MsaAccess.getInstance().containsServiceType(serviceType);
    }

    public static void close(boolean isExit)
    {
        MsaAccess.getInstance().close(isExit);
    }


    /**
     * Replaces any listener set before; one listener is told about every task.
     */
    public static void addHttpRunningStatusListener(MsaAccessAsyncTask.HttpRunningStatusListener listener)
    {
        MsaAccessAsyncTask.addHttpRunningStatusListener(listener);
    }


    public static String sendRequest(MsaAccessRequest request, MsaAccessAsyncTask.Callback callback)
    {
        // Uses a base MsaAccessResponse, whose deserializeBodyObject returns null; pass a subclass
        // through the other overload to get a typed body object.
        MsaAccessResponse response = new MsaAccessResponse();

        MsaAccessAsyncTask task = new MsaAccessAsyncTask();
        return task.sendRequest(request, response, callback);
    }

    /**
     * Returns "-1" without starting anything when the request or the response is null; otherwise
     * it returns the generated task id.
     */
    public static String sendRequest(MsaAccessRequest request, MsaAccessResponse response, MsaAccessAsyncTask.Callback callback)
    {
        MsaAccessAsyncTask task = new MsaAccessAsyncTask();
        String taskId = task.sendRequest(request, response, callback);

        return taskId;
    }


    /**
     * Does nothing for a null or unknown id; a registered task is cancelled and then removed.
     */
    public static void cancelTask(String taskId)
    {
        MsaAccessAsyncTaskManage.getInstance().removeTask(taskId);
    }

    public static String getTaskId(MsaAccessAsyncTask msaAccessAsyncTask)
    {
        return msaAccessAsyncTask.getTaskId();
    }

    /**
     * Returns null once the task has finished, has been cancelled through the manager or was set
     * aside by saveUnFinishTask, and for ids that were never registered.
     */
    public static MsaAccessAsyncTask getTask(String taskId)
    {
        return MsaAccessAsyncTaskManage.getInstance().getTaskTreeMap().get(taskId);
    }

    /**
     * Cancels every running task and also drops the tasks kept by saveUnFinishTask.
     */
    public static void clearAllTask()
    {
        MsaAccessAsyncTaskManage.getInstance().clearAll();
    }
    
    public static long queryNtpTime()
    {
        return NTPTime.queryNtpTime();
    }


    public static String[] queryChannelByIds(String[] serviceIds)
    {
        return ChannelCache.getInstance().queryChannelByIds(serviceIds);
    }
    

    public static String[] queryChannelDynamicPropertiesByIds(String[] serviceIds)
    {
        return ChannelCache.getInstance().queryChannelDynamicPropertiesByIds(serviceIds);
    }

    public static int queryReminderStatus(ReminderContent reminderContent)
    {
        return ReminderCache.getInstance().queryReminderStatus(reminderContent);
    }
    

    public static boolean isLock(Content content)
    {
        return LockCache.getInstance().isLock(content);
    }
    

    public static List<LockItem> queryLockList(String[] serviceIds)
    {
        return LockCache.getInstance().queryLockList(serviceIds);
    }
    

    public static boolean isFavorite(Content content)
    {
        return FavoriteCache.getInstance().isFavorite(content);
    }


    public static List<FavoriteItem> queryFavoriteList(String[] serviceIds)
    {
        return FavoriteCache.getInstance().queryFavoriteList(serviceIds);
    }


    public static List<FavoriteItem> queryFavoriteList(String[] serviceIds, String groupName)
    {
        return FavoriteCache.getInstance().queryFavoriteList(serviceIds, groupName);
    }
    

    public static int queryPVRFlag(Content content)
    {
        return PVRCache.getInstance().queryPVRFlag(content);
    }
    

    public static String queryCurrentProfile()
    {
        return ProfileCache.getInstance().queryCurrentProfile();
    }
}
