/*
 * Keeps process-wide file and key-value storage shared by the cache subclasses, plus per-instance
 * tracking of async tasks and queued commands. init must run first: it calls checkClearCache,
 * which compares the stored profile, language and service-type list with the new parameters and
 * wipes stale data, then points cacheRootPath at the current profile and language directory and
 * saves the new values for the next start. The file helpers resolve names under cacheRootPath with
 * a ".json" suffix and the version helpers use the SharedPreferences file named VERSION; both do
 * nothing useful before init has set their static state.
 */
package com.huawei.ott.sdk.access.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.ott.sdk.access.AccessInitParam;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.dispatch.FIFOQueue;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.access.store.OTTFile;
import com.huawei.ott.sdk.encrypt.MsaMessageDigest;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseCache
{
    public static final String KEY_LAST_PROFILE_ID = "lastProfileId";

    public static final String KEY_PROFILE_LANGUAGE = "profileLanguage";

    public static final String KEY_SERVICE_TYPE = "serviceType";

    private static final String TAG = BaseCache.class.getSimpleName();

    private static final String VERSION_FILE = "VERSION";

    public static final String KEY_PROFILE_ID = "profileId";

    protected static final String FILE_TYPE = ".json";
    
    public static final String SAME_WITH_CACHE = "SAME_WITH_CACHE";
    
    public static final String SEND_REQUEST_INVALID = "SEND_REQUEST_INVALID";
    
    public static final String SEND_REQUEST = "SEND_REQUEST";

    /**
     * Null until checkClearCache, init or clearAll sets it; normally
     * filesDir/ACCESS/<messageDigest256 of profile id>/<language>/, but clearAll leaves it at the
     * profile directory without the language segment.
     */
    private static String cacheRootPath = null;

    /**
     * Null until checkClearCache runs; every version helper returns quietly while it is null.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Keyed by task id; the map itself is the lock for all task methods below.
     */
    protected HashMap<String, MsaAccessAsyncTask> taskMap = new HashMap<String, MsaAccessAsyncTask>();

    protected FIFOQueue commandQueue = new FIFOQueue();

    public BaseCache()
    {
    }

    /**
     * Returns without clearing anything when no previous profile id or language was stored, e.g.
     * on first start. Otherwise it clears either every stored type, on a profile or language
     * change, or only the types no longer requested.
     */
    private static void checkClearCache(AccessInitParam initParam)
    {
        DebugLog.debug(TAG, "checkClearCache()");
        Context context = initParam.getContext();
        // Assigned here because getVersion on the next lines needs it before init assigns it
        // again.
        sharedPreferences = context.getSharedPreferences(VERSION_FILE, 0);
        String lastProfileId = MsaSecurityStorage.read(KEY_LAST_PROFILE_ID);
        String language = getVersion(KEY_PROFILE_LANGUAGE);
        String cacheServiceType = getVersion(KEY_SERVICE_TYPE);
        if(TextUtils.isEmpty(lastProfileId) || TextUtils.isEmpty(language))
        {
            return;
        }
        List<String> typeList = null;
        try
        {
            File filePath = initParam.getContext().getFilesDir();
            if(filePath == null)
            {
                return;
            }
            // Points at the previous profile and language, so any deleteFile call made while
            // clearing below resolves against the old location.
            cacheRootPath = filePath.getCanonicalPath() + File.separator + "ACCESS" + File.separator
                    + MsaMessageDigest.messageDigest256(lastProfileId) + File.separator + language + File.separator;
            typeList = OTTJSONObject.toArrayList(cacheServiceType);
            // On a profile or language change typeList keeps the full stored list, so every
            // previously cached type is cleared as well.
            if(!lastProfileId.equals(initParam.getProfileId()) || !language.equals(initParam.getLanguage()))
            {
                DebugLog.debug(TAG, "profileId or language change. profileId(last|current): "
                        + OTTAnonymize.account(lastProfileId), OTTAnonymize.account(initParam.getProfileId()),
                        "profileLanguage(last|current): " + language, initParam.getLanguage());
                sharedPreferences = initParam.getContext().getSharedPreferences(VERSION_FILE, 0);
                // commit writes synchronously, so the stored profile language and type list are
                // gone before the directory delete.
                sharedPreferences.edit().clear().commit();
                // Deletes the whole directory of the previous profile, covering all its languages.
                boolean isSuccess = OTTFile.deleteDir(filePath.getCanonicalPath() + File.separator
                        + "ACCESS" + File.separator
                        + MsaMessageDigest.messageDigest256(lastProfileId) + File.separator);
                DebugLog.debug(TAG, "clear version cache success: " + isSuccess);
            }
            else
            {
                // Keeps only the types no longer requested: stored ["CHANNEL","PVR"] with current
                // ["CHANNEL"] leaves ["PVR"], so only PVRCache is cleared.
                typeList = OTTJSONObject.toArrayList(cacheServiceType);
                for (String serviceType : initParam.getServiceCacheTypes())
                {
                    typeList.remove(serviceType);
                }
            }
            clearServiceTypesCache(typeList);
        }
        catch (IOException e)
        {
            DebugLog.error(TAG, e);
            return;
        }
    }

    /**
     * An empty argument falls back to the profile id from the current init parameters; all version
     * entries are cleared even if the directory delete later fails.
     */
    public static void clearAll(String profileIdAAA)
    {
        DebugLog.debug(TAG, "clearAll(),profileId = " + OTTAnonymize.account(profileIdAAA));
        String profileId = profileIdAAA;
        if(TextUtils.isEmpty(profileId)){
            profileId = MsaAccess.getInstance().getAccessInitParam().getProfileId();
        }
        if(sharedPreferences != null)
        {
            sharedPreferences.edit().clear().commit();
        }
        try
        {
            File filePath = MsaAccess.getInstance().getAccessInitParam().getContext().getFilesDir();
            if(filePath == null)
            {
                return;
            }
            cacheRootPath = filePath.getCanonicalPath() + File.separator + "ACCESS" + File.separator+ MsaMessageDigest.messageDigest256(profileId)+File.separator;
            boolean isSuccess = OTTFile.deleteDir(new File(cacheRootPath));
            DebugLog.debug(TAG, "clearAll success: " + isSuccess);
        }
        catch (IOException e)
        {
            DebugLog.error(TAG, e);
        }
    }

    /**
     * Maps each stored type name to its cache singleton; unknown names are skipped.
     */
    private static void clearServiceTypesCache(List<String> deleteServiceTypeList)
    {
        if(deleteServiceTypeList.isEmpty())
        {
            return;
        }
        DebugLog.debug(TAG, "profile's cacheType changed. delete useless type : " + deleteServiceTypeList.toString());
        for (String deleteServiceType : deleteServiceTypeList)
        {
            DebugLog.debug(TAG, "run(),deleteServiceType = "+deleteServiceType);
            switch (deleteServiceType)
            {
            case "CHANNEL":
                ChannelCache.getInstance().clear();
                break;
            case "CURRENT_PROFILE":
                ProfileCache.getInstance().clear();
                break;
            case "FAVORITE":
                FavoriteCache.getInstance().clear();
                break;
            case "LOCK":
                LockCache.getInstance().clear();
                break;
            case "PVR":
                PVRCache.getInstance().clear();
                break;
            case "REMINDER":
                ReminderCache.getInstance().clear();
                break;
            default:
                break;
            }

        }
    }

    /**
     * Returns before the file is gone: the delete runs on a new single-thread executor, and
     * shutdown still lets the already submitted task finish.
     */
    protected static void deleteFile(String fileName)
    {
        DebugLog.debug(TAG, "fileName = " + fileName);
        if(TextUtils.isEmpty(cacheRootPath))
        {
            DebugLog.error(TAG, "cache not init,the cacheRootPath is empty");
            return;
        }
        // The full path is fixed here, so a later change of cacheRootPath does not move the
        // pending delete.
        final String deleteFileName = cacheRootPath + fileName + FILE_TYPE;
        Runnable task = new Runnable()
        {
            public void run()
            {
                DebugLog.debug(TAG, "run()" + deleteFileName);
                OTTFile.deleteFile(deleteFileName);
            }
        };
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(task);
        service.shutdown();
    }

    protected static void deleteVersion(String key)
    {
        DebugLog.debug(TAG, "deleteVersion(),key = "+key);
        // Reads the static field once into a local so the null check and the use see the same
        // object.
        SharedPreferences sharedPreferences = BaseCache.sharedPreferences;
        if (sharedPreferences == null)
        {
            DebugLog.debug(TAG, "null == sharedPreferences");
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Returns "" instead of null when the cache root is not set.
     */
    protected static String getFileContent(String fileName)
    {
        DebugLog.debug(TAG, "fileName = " + fileName);
        if(TextUtils.isEmpty(cacheRootPath))
        {
            DebugLog.error(TAG, "cache not init,the cacheRootPath is empty");
            return "";
        }
        return OTTFile.read(cacheRootPath + fileName + FILE_TYPE);
    }

    /**
     * Returns null both when the preferences are not set up yet and when the key is absent.
     */
    protected static String getVersion(String key)
    {
        DebugLog.debug(TAG, "getString(),key = "+key);
        SharedPreferences sharedPreferences = BaseCache.sharedPreferences;
        if (sharedPreferences == null)
        {
            DebugLog.error(TAG, "null == sharedPreferences");
            return null;
        }
        return sharedPreferences.getString(key, null);
    }

    public static void init(AccessInitParam initParam)
    {
        DebugLog.debug(TAG,"init()");
        // Must run before the saves below, since it compares against the values stored by the
        // previous start.
        checkClearCache(initParam);
        try
        {
            sharedPreferences = initParam.getContext().getSharedPreferences(VERSION_FILE, 0);
            File filePath = initParam.getContext().getFilesDir();
            if(filePath == null)
            {
                return;
            }
            cacheRootPath = filePath.getCanonicalPath() + File.separator + "ACCESS" + File.separator
                    + MsaMessageDigest.messageDigest256(initParam.getProfileId()) + File.separator
                    + initParam.getLanguage() + File.separator;
            OTTFile.checkAndCreatePath(cacheRootPath);
            // These three values are what checkClearCache reads on the next start to detect a
            // profile, language or type change.
            MsaSecurityStorage.write(KEY_LAST_PROFILE_ID, initParam.getProfileId());
            saveVersion(KEY_PROFILE_LANGUAGE, initParam.getLanguage());
            saveVersion(KEY_SERVICE_TYPE, OTTJSONObject.toJson(initParam.getServiceCacheTypes()));
        }
        catch (IOException e)
        {
            DebugLog.error(TAG, e);
            return;
        }
    }

    /**
     * The write is asynchronous, so a getFileContent right after may not see the new content.
     */
    protected static void saveFileContent(String fileName, String content)
    {
        DebugLog.debug(TAG, "fileName = " + fileName);
        if(TextUtils.isEmpty(cacheRootPath))
        {
            DebugLog.debug(TAG, "cache not init,the cacheRootPath is empty");
            return;
        }
        OTTFile.writeAsyn(cacheRootPath + fileName + FILE_TYPE, content);
    }

    protected static void saveVersion(String key, String value)
    {
        DebugLog.debug(TAG,"saveVersion(),key = "+key,"value = "+value);
        SharedPreferences sharedPreferences = BaseCache.sharedPreferences;
        if (sharedPreferences == null)
        {
            DebugLog.debug(TAG, "null == sharedPreferences");
            return;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }
    
    /**
     * Null tasks or tasks without an id are ignored; a task with an existing id replaces the old
     * entry.
     */
    public void addAsynTask(MsaAccessAsyncTask asynTask)
    {
    	synchronized (taskMap)
		{
	        if (asynTask != null && asynTask.getTaskId() != null)
	        {
	          this.taskMap.put(asynTask.getTaskId(), asynTask);
	        }
        }
    }
    
    /**
     * Registers the new task under its own id before handing it out, so cancelExecAsynTask can
     * reach it.
     */
    public MsaAccessAsyncTask allocAsynTask()
    {
    	synchronized (taskMap)
		{
    		MsaAccessAsyncTask asynTask = new MsaAccessAsyncTask();
	        this.taskMap.put(asynTask.getTaskId(), asynTask);
	        return asynTask;
        }
    }
    
    /**
     * Drops commands still waiting in the queue first, then cancels the tasks already registered.
     */
    public void cancelAllTask()
    {
    	commandQueue.clear();
    	cancelExecAsynTask();
    }
    
    /**
     * Every registered task is cancelled before the map is emptied, so none stays tracked
     * afterwards.
     */
    public void cancelExecAsynTask()
    {
    	synchronized (taskMap)
		{
	        Iterator<MsaAccessAsyncTask> it = taskMap.values().iterator();
	        while (it.hasNext())
	        {
	          it.next().cancel();
	        }
	        this.taskMap.clear();
        }
    }
    
    public void deleteAsynTask(String asynTaskKey)
    {
    	synchronized (taskMap)
		{
	        if (asynTaskKey != null) {
	          this.taskMap.remove(asynTaskKey);
	        }
        }
    }

    /**
     * Called through the subclass singletons from clearServiceTypesCache.
     */
    abstract void clear();
    
    abstract void initFromCache();
}
