/*
 * Keeps a process-wide table of running MsaAccessAsyncTask objects keyed by task id, plus a second
 * table of tasks set aside by saveUnFinishTask. MsaAccessAsyncTask registers itself after starting
 * a request and deregisters in onPostExecute, and removing, saving and clearing each cancel the
 * tasks they touch. Every method holds the same lock while it reads or changes the maps; only
 * removeTask's log and null check happen outside it.
 */
package com.huawei.ott.sdk.access;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 *MsaAccessAsyncTaskManage
 */
public class MsaAccessAsyncTaskManage
{
    private static final String TAG = MsaAccessAsyncTaskManage.class.getSimpleName();
    
    private static MsaAccessAsyncTaskManage instance = new MsaAccessAsyncTaskManage();
    
    /**
     * TreeMap keeps ids in string order, and adding an id that is already present replaces the
     * earlier task.
     */
    private TreeMap<String, MsaAccessAsyncTask> taskTreeMap;
    
    /**
     * Filled only by saveUnFinishTask and emptied by clearAll and clearResendTaskMap.
     */
    private TreeMap<String, MsaAccessAsyncTask> resendTaskMap;
    
    private final Object lock = new Object();
    
    private MsaAccessAsyncTaskManage()
    {
        this.taskTreeMap = new TreeMap<String, MsaAccessAsyncTask>();
        this.resendTaskMap = new TreeMap<String, MsaAccessAsyncTask>();
        this.taskTreeMap.clear();
        this.resendTaskMap.clear();
    }
    
    public static MsaAccessAsyncTaskManage getInstance()
    {
        if (instance == null)
        {
            instance = new MsaAccessAsyncTaskManage();
        }
        return instance;
    }
    
    public void saveUnFinishTask()
    {
        synchronized (lock)
        {
            DebugLog.debug(TAG, "saveUnTasked()|taskTreeMap.size() = " + taskTreeMap.size());
            // The tasks are copied before they are cancelled, so the saved entries are the same
            // objects, now cancelled with their callbacks cleared.
            resendTaskMap.putAll(taskTreeMap);
            Set<Map.Entry<String, MsaAccessAsyncTask>> set = taskTreeMap.entrySet();
            for (Map.Entry<String, MsaAccessAsyncTask> task : set)
            {
                task.getValue().cancel();
            }
            taskTreeMap.clear();
        }
        
    }
    
    public TreeMap<String, MsaAccessAsyncTask> getTaskTreeMap()
    {
        synchronized (lock)
        {
            return taskTreeMap;
        }
    }
    
    public void addTask(MsaAccessAsyncTask task)
    {
        synchronized (lock)
        {
            // A null task or a null id is ignored and nothing is stored.
            if ((task == null) || (task.getTaskId() == null))
            {
                return;
            }
            
            taskTreeMap.put(task.getTaskId(), task);
        }
    }
    
    public void removeTask(String taskId)
    {
        DebugLog.debug(TAG, "removeTask() " + taskId);
        if (taskId == null)
        {
            return;
        }
        synchronized (lock)
        {
            // Unknown ids return quietly; a known task is cancelled before its entry is removed,
            // so cancelling an id that has already finished does nothing.
            if (taskTreeMap.get(taskId) == null)
            {
                return;
            }
            else
            {
                taskTreeMap.get(taskId).cancel();
                this.taskTreeMap.remove(taskId);
            }
        }
    }
    
    /**
     * Unlike saveUnFinishTask, nothing is kept: the running tasks are cancelled and both tables
     * are emptied.
     */
    public void clearAll()
    {
        synchronized (lock)
        {
            Set<Map.Entry<String, MsaAccessAsyncTask>> set = taskTreeMap.entrySet();
            for (Map.Entry<String, MsaAccessAsyncTask> task : set)
            {
                task.getValue().cancel();
            }
            this.resendTaskMap.clear();
            this.taskTreeMap.clear();
        }
    }
    
    public void clearResendTaskMap()
    {
        synchronized (lock)
        {
            this.resendTaskMap.clear();
        }
    }
    
}
