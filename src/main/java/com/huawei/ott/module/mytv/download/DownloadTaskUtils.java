/*
 * Static accessors that read one download task for the rest of the app, each null-safe. Most
 * values come from the task's DownloadDetail. Live counters such as state, progress, size and
 * speed are queried from the download engine through getDownloadGetParam with a DownloadParameter
 * key. PVR values are read by parsing the detail's stored PVR task JSON. A missing task or detail
 * gives -1 for int and long results and null for every other result, so callers cannot tell "no
 * data" from a stored -1.
 */
package com.huawei.ott.module.mytv.download;

import android.text.TextUtils;

import com.huawei.download.DownloadParameter;
import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.PlaybillSeriesMining;

public class DownloadTaskUtils
{

    /*
     * 获取传输的下载码率
     */
    public static int getBitrate(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return -1;
        }
        return downloadDetail.getBitrate();
    }

    public static String getContentId(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        return downloadDetail.getContentId();
    }

    public static String getContentPath(DownloadTaskInfo taskInfo)
    {
        if (taskInfo == null)
        {
            return null;
        }
        return taskInfo.getContentPath();
    }

    /**
     * The shared null gate that every detail-based getter here calls first, directly or through
     * getPVRTask. It gives null for a null task, otherwise whatever the task holds, which may
     * itself be null.
     */
    public static DownloadDetail getDownloadDetail(DownloadTaskInfo taskInfo)
    {
        if (taskInfo == null)
        {
            return null;
        }
        return taskInfo.getDownloadDetail();
    }

    public static long getDownloadEndTime(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return -1;
        }
        return downloadDetail.getDownloadEndTime();
    }

    /**
     * Unlike the detail getters, this asks the task for an engine parameter by key and returns the
     * raw string. The result is null only for a null task and otherwise is whatever
     * getDownloadGetParam yields.
     */
    public static String getLastState(DownloadTaskInfo taskInfo)
    {
        if (taskInfo == null)
        {
            return null;
        }
        return taskInfo.getDownloadGetParam(DownloadParameter.EOP_DOWNLOAD_LAST_STATE);
    }

    /**
     * Progress comes back as a string, so callers must parse it before doing arithmetic.
     */
    public static String getProgress(DownloadTaskInfo taskInfo)
    {
        if (taskInfo == null)
        {
            return null;
        }
        return taskInfo.getDownloadGetParam(DownloadParameter.EOP_DOWNLOAD_PROGRESS);
    }
    
    public static long getDownloadStartTime(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return -1;
        }
        return downloadDetail.getDownloadStartTime();
    }
    
    public static String getState(DownloadTaskInfo taskInfo)
    {
        if (taskInfo == null)
        {
            return null;
        }
        return taskInfo.getDownloadGetParam(DownloadParameter.EOP_DOWNLOAD_STATE);
    }

    public static int getDownloadType(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return -1;
        }
        return downloadDetail.getDownloadType();
    }

    /**
     * The int episode number stored in the detail, as opposed to getEpisodeNum, which derives a
     * string from the parsed PVR data.
     */
    public static int getEpisodeNo(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return -1;
        }
        return downloadDetail.getEpisodeNo();
    }

    /**
     * Goes through getPlaybillSeries, getPVRTask and getDownloadDetail in turn. It returns null if
     * the task, the detail, the PVR JSON or the series is missing at any step.
     */
    public static String getEpisodeNum(DownloadTaskInfo taskInfo)
    {
        PlaybillSeries playbillSeries = getPlaybillSeries(taskInfo);
        if (playbillSeries == null)
        {
            return null;
        }
        return PlaybillSeriesMining.getEpisodeNum(playbillSeries);
    }

    public static String getFinishedSize(DownloadTaskInfo taskInfo)
    {
        if (taskInfo == null)
        {
            return null;
        }
        return taskInfo.getDownloadGetParam(DownloadParameter.EOP_DOWNLOAD_FINISHED_SIZE);
    }

    public static String getName(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        return downloadDetail.getName();
    }

    /**
     * A plain string copied from the detail, not read from the parsed PVR task.
     */
    public static String getPVRStartTime(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        return downloadDetail.getPVRStartTime();
    }

    /**
     * The detail keeps the PVR task as a JSON string, and it is parsed again on every call.
     * getPlaybillSeries, getPolicyType and getEpisodeNum therefore each pay for a fresh parse.
     */
    public static PVRTask getPVRTask(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        // TextUtils.isEmpty covers both a null and an empty string, so the parser is only reached
        // with non-empty text.
        if (downloadDetail != null && !TextUtils.isEmpty(downloadDetail.getPVRTask()))
        {
            return JsonParse.toObject(PVRTask.class,downloadDetail.getPVRTask());
        }
        return null;
    }

    public static String getPageStatus(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        return downloadDetail.getPageStatus();
    }
    
    public static String getParentId(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        return downloadDetail.getParentId();
    }

    public static String getParentPVRName(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        return downloadDetail.getParentPVRName();
    }

    public static String getFinishedPlayTime(DownloadTaskInfo taskInfo)
    {
        if (taskInfo == null)
        {
            return null;
        }
        return taskInfo.getDownloadGetParam(DownloadParameter.EOP_DOWNLOAD_FINISHED_PLAY_TIME);
    }

    /**
     * Returns null when there is no parsable PVR task; otherwise the series is extracted from the
     * freshly parsed PVRTask.
     */
    public static PlaybillSeries getPlaybillSeries(DownloadTaskInfo taskInfo)
    {
        PVRTask pvrTask = getPVRTask(taskInfo);
        if (pvrTask == null)
        {
            return null;
        }
        return PVRTaskSecondMining.getPlaybillSeries(pvrTask);
    }

    /**
     * Read from the parsed PVR task, not from the detail, so it needs a non-empty PVR JSON string.
     */
    public static String getPolicyType(DownloadTaskInfo taskInfo)
    {
        PVRTask pvrTask = getPVRTask(taskInfo);
        if (pvrTask == null)
        {
            return null;
        }
        return pvrTask.getPolicyType();
    }

    public static int getSeasonNo(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return -1;
        }
        return downloadDetail.getSeasonNo();
    }

    public static String getAvgSpeed(DownloadTaskInfo taskInfo)
    {
        if (taskInfo == null)
        {
            return null;
        }
        return taskInfo.getDownloadGetParam(DownloadParameter.EOP_DOWNLOAD_AVG_SPEED);
    }
}
