/*
 * Wraps one download task: its id, its content path, the DownloadDetail that describes the item, a
 * map of download parameters keyed by DownloadParameter, and a map of task lists. Shared string
 * constants name the keys, status codes and limits used around downloads. putDownloadParam creates
 * the parameter map lazily, and getDownloadGetParam tolerates the map being absent.
 */
package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.download.DownloadParameter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载任务数据bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadTaskInfo
{
    public static final String DOWNLOAD_CURRENT_TASK_ID = "download.current.task.id";

    public static final String DOWNLOAD_DETAIL = "DownloadDetail";

    /**
     * 200 × 1024 × 1024 = 209715200, which matches the 200M note, and because it is held as a
     * string, users must parse it.
     */
    public static final String DOWNLOAD_FREESPACE_THRESHOLD = "209715200";// 200M

    public static final String DOWNLOAD_LAST_TASK_ID = "download.last.task.id";

    public static final String DOWNLOAD_PARALLEL_NUM = "1"; // 下载并发数

    /**
     * Status codes run 0 started, 1 pause, 2 waiting, 3 success and 4 failed, all as strings.
     */
    public static final String DOWNLOAD_STATUS_FAILED = "4";

    public static final String DOWNLOAD_STATUS_PAUSE = "1";

    public static final String DOWNLOAD_STATUS_STARTED = "0";

    public static final String DOWNLOAD_STATUS_SUCCESS = "3";

    public static final String DOWNLOAD_STATUS_WAITING = "2";

    public static final String PROFILE_ID = "profileId";

    private String contentPath;

    private DownloadDetail downloadDetail;

    private Map<DownloadParameter, String> downloadParams;

    /**
     * The values are copy-on-write lists of tasks, so iterating one sees a snapshot even while
     * other code adds or removes entries.
     */
    private Map<String, CopyOnWriteArrayList<DownloadTaskInfo>> infoMap;

    private String taskId;

    public String getContentPath()
    {
        return contentPath;
    }

    public DownloadDetail getDownloadDetail()
    {
        return downloadDetail;
    }

    public String getDownloadGetParam(DownloadParameter key)
    {
        // Returns null both when no parameter was ever stored and when this key is absent, so
        // callers cannot tell the two cases apart.
        if (downloadParams != null) {
            return downloadParams.get(key);
        }
        return null;
    }

    public Map<DownloadParameter, String> getDownloadParams()
    {
        return downloadParams;
    }

    public Map<String, CopyOnWriteArrayList<DownloadTaskInfo>> getInfoMap()
    {
        return infoMap;
    }

    public String getTaskId()
    {
        return taskId;
    }

    public void putDownloadParam(DownloadParameter key, String value)
    {
        // Creates the map on first use, and after setDownloadParams, puts go into the map that the
        // caller passed in.
        if (downloadParams == null) {
            downloadParams = new HashMap<>();
        }
        downloadParams.put(key, value);
    }

    public void setContentPath(String contentPath)
    {
        this.contentPath = contentPath;
    }

    public void setDownloadDetail(DownloadDetail downloadDetail)
    {
        this.downloadDetail = downloadDetail;
    }

    public void setDownloadParams(Map<DownloadParameter, String> downloadParams)
    {
        this.downloadParams = downloadParams;
    }

    public void setInfoMap(Map<String, CopyOnWriteArrayList<DownloadTaskInfo>> infoMap)
    {
        this.infoMap = infoMap;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }
}
