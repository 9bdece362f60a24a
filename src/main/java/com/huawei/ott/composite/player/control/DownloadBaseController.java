package com.huawei.ott.composite.player.control;

import android.text.TextUtils;

import com.huawei.download.DownloadManager;
import com.huawei.download.DownloadParameter;
import com.huawei.ott.composite.player.bean.CABean;
import com.huawei.ott.composite.player.bean.CaPreInfo;
import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBaseController
{
    /**
     * Passed as the wait argument to getDownloadInfo in getDownloadBitrateList; its unit is
     * whatever DownloadManager expects.
     */
    private static final int    TIME_OUT           = 5;
    private static final String TAG                = DownloadBaseController.class.getSimpleName();
    /**
     * 离线下载播放地址前缀
     */
    private static final String DOWNLOAD_URL_PRE   = "offline://";
    /**
     * Null until a subclass assigns it; only getDownloadDetail checks it for null before use.
     */
    protected DownloadManager downloadManager = null;
    
    /**
     * 拼播放地址，格式：offline://CONTENTID
     * 
     * @param taskId taskId
     * @return String
     */
    private String getPlayURL(String taskId)
    {
        return DOWNLOAD_URL_PRE + taskId;
    }
    
    public void deleteDownloadTask(List<String> taskIds)
    {
        // Tasks are deleted one at a time in list order; an empty list does nothing and a null
        // list throws NullPointerException.
        for (String taskId : taskIds)
        {
            DebugLog.debug(TAG, "Delete download task, taskId: " + taskId);
            downloadManager.deleteDownload(taskId);
        }
    }
    
    protected CaPreInfo getCaPreInfo(CABean caBean)
    {
        // Custom data is copied only when non-empty, so an empty license value leaves the
        // CaPreInfo default untouched.
        DebugLog.info(TAG, "getCaPreInfo,type: " + caBean.getCaType());
        CaPreInfo caPreInfo = new CaPreInfo();
        caPreInfo.setServerURL(caBean.getLAURL());
        String customData = caBean.getLicenseCData();
        if (!TextUtils.isEmpty(customData))
        {
            caPreInfo.setCustomData(customData);
        }
        // The header is an nv-authorizations line carrying the token when isNagraCA holds (type
        // 5), otherwise this cookie line; session s1 gives Cookie: JSESSIONID=s1.
        String cookie = "Cookie: JSESSIONID=" + caBean.getSessionId();
        caPreInfo.setHeader(isNagraCA(caBean) ? "nv-authorizations:"
                + caBean.getToken() : cookie);
        return caPreInfo;
    }
    
    /**
     * 获得某一内容可供下载的码率列表
     * 
     * @param taskId taskId
     * @return List
     */
    public List<String> getDownloadBitrateList(String taskId)
    {
        // Empty or missing info returns an empty list, never null; a JSON error is logged and
        // returns the bitrates collected before it, unsorted if the error came before the sort.
        String data = downloadManager.getDownloadInfo(taskId, TIME_OUT);
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(data))
        {
            return list;
        }
        try
        {
            JSONObject json = new JSONObject(data);
            JSONArray bitrateArray = json.getJSONArray("MediaInfo");
            for (int i = 0; i < bitrateArray.length(); i++)
            {
                JSONObject item = bitrateArray.getJSONObject(i);
                // Entries without StreamBitrate are skipped, so the list can be shorter than the
                // MediaInfo array.
                if (item.has("StreamBitrate"))
                {
                    list.add(item.getString("StreamBitrate"));
                }
            }
            // Sorts by numeric value rather than string order: "800" and "1200" come out as 800,
            // 1200, whereas plain String order would put "1200" first.
            Collections.sort(list, new Comparator<String>()
            {
                
                @Override
                public int compare(String s1, String s2)
                {
                    int i1 = OTTFormat.convertInt(s1);
                    int i2 = OTTFormat.convertInt(s2);
                    return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
                }
            });
        }
        catch (JSONException e)
        {
            DebugLog.error(TAG, e);
        }
        return list;
    }
    
    public DownloadDetail getDownloadDetail(String taskId)
    {
        DebugLog.info(TAG, "getDownloadDetail ");
        String json = null;
        // Returns null when the manager is null, when nothing was saved for the task, or when the
        // stored string is empty; otherwise JsonParse maps the JSON written by saveDownloadDetail
        // back into a DownloadDetail.
        if (null != downloadManager)
        {
            json = downloadManager.getConfig(taskId, "DownloadDetail");
        }
        if (TextUtils.isEmpty(json))
        {
            DebugLog.info(TAG, "getDownloadDetail,json is null ");
            return null;
        }
        return JsonParse.toObject(DownloadDetail.class, json);
    }
    
    /**
     * 获取已下载部分的可播放时长（毫秒）
     * 
     * @param taskId taskId
     * @return int
     */
    public int getDownloadFinishedPlayTimeInMilliSecond(String taskId)
    {
        // The option string is parsed as a decimal, multiplied by 1000 and truncated, so "12.3456"
        // gives 12345; a non-numeric string makes parseDouble throw NumberFormatException to the
        // caller.
        double doubleValue = Double.parseDouble(downloadManager.getOption(DownloadParameter.EOP_DOWNLOAD_FINISHED_PLAY_TIME, taskId));
        return (int) (doubleValue * 1000);
    }
    
    
    /**
     *
     * 功    能： 获取剩余存储空间
     * 参数说明： @param taskId 任务Id
     * 参数说明： @return  String-剩余空间  
     */
    public String getDownloadFreeStorage(String taskId) {
        return downloadManager.getOption(DownloadParameter.EOP_SPEC_PATH_FREE_STORAGE, taskId);
    }
    /**
     * 获取下载文件大小
     * 
     * @param taskId taskId
     * @return long
     */
    public long getDownloadSize(String taskId)
    {
        return OTTFormat.convertSimpleLong(downloadManager.getOption(DownloadParameter.EOP_DOWNLOAD_SOURCE_SIZE, taskId));
    }
    
    /**
     * 获取下载状态
     * 
     * @param taskId taskId
     * @return String
     */
    public String getDownloadStatus(String taskId)
    {
        return downloadManager.getOption(DownloadParameter.EOP_DOWNLOAD_STATE, taskId);
    }
    
    public void handleCAWithId(String taskId)
    {
        DebugLog.debug(TAG, "handleCAWithId(), taskId=" + taskId);
        // setDownloadCAInfo pushes the current CA pre-info into the manager before the refresh
        // call; it sends nothing if no qualifying CABean is set.
        setDownloadCAInfo(taskId);
        downloadManager.refreshCAWithId(taskId);
    }
    
    public boolean isMultiDRMCA(CABean caBean)
    {
        DebugLog.debug(TAG, "isMultiDRMCA, caType=" + caBean.getCaType());
        // Types 3 and 4 count as multi-DRM, 1 and 2 as multi-rights and 5 as isNagraCA; each check
        // also logs the type.
        return 3 == caBean.getCaType() || 4 == caBean.getCaType();
    }
    
    public boolean isMultiRightsCA(CABean caBean)
    {
        DebugLog.debug(TAG, "isMultiRightsCA, caType=" + caBean.getCaType());
        return 1 == caBean.getCaType() || 2 == caBean.getCaType();
    }
    
    public boolean isNagraCA(CABean caBean)
    {
        DebugLog.debug(TAG, "isNagraCA, caType=" + caBean.getCaType());
        return 5 == caBean.getCaType();
    }
    
    public boolean isRefreshCAWithId(CABean caBean)
    {
        // True for CA types 1 through 5; any other type makes setDownloadCAInfo and
        // setDownloadStartParam skip CA pre-info.
        return isMultiRightsCA(caBean) || isMultiDRMCA(caBean)
                || isNagraCA(caBean);
    }
    
    public void pauseDownloadTask(String taskId)
    {
        DebugLog.debug(TAG, "pauseDownloadTask(), taskId=" + taskId);
        downloadManager.pauseDownload(taskId);
    }
    
    public void resumeDownloadTask(String taskId)
    {
        DebugLog.debug(TAG, "resumeDownloadTask(), taskId=" + taskId);
        // Same order as handleCAWithId: CA info is pushed before the task resumes.
        setDownloadCAInfo(taskId);
        downloadManager.resumeDownload(taskId);
    }
    
    public void saveDownloadDetail(String taskId, DownloadDetail detail)
    {
        DebugLog.info(TAG, "saveDownloadDetail");
        // A null detail is ignored without logging. The play URL is written into the passed object
        // before serialising, so the caller's instance changes too.
        if (detail != null)
        {
            detail.setPlayURL(getPlayURL(taskId));
            String json = JsonParse.toJsonString(detail);
            if (TextUtils.isEmpty(json))
            {
                DebugLog.info(TAG, "saveDownloadDetail,json is null ");
            }
            else
            {
                downloadManager.saveConfig(taskId, "DownloadDetail", json);
            }
        }
    }
    
    /**
     * 设置下载CA信息
     * 
     * @param contendId  内容ID
     */
    public void setDownloadCAInfo(String contendId)
    {
        DebugLog.debug(TAG, "setDownloadCAInfo(), contentId=" + contendId);
        CABean caBean = (CABean) PlayerParameter.getParam(PlayerParameter.Name.caInfo);
        // Nothing is sent when no CABean is set or when its type fails isRefreshCAWithId.
        if (null != caBean && isRefreshCAWithId(caBean))
        {
            // 注意{}中一定不能换行，EOP要求本参数的字符串必须严格按照格式传入，不能有空格等多余字符
            // 也不能使用JSON.parse进行重新格式化
            String xml = "{\"CaPreInfo\":" + "{" + JsonParse.toJsonString(getCaPreInfo(caBean)) + "," + "\"contentId\":"
                    + contendId + "}}";
            downloadManager.setOption(DownloadParameter.EOP_DOWNLOAD_CA_PRE_INFO, xml);
        }
    }
    
    protected void setDownloadEndTime(String taskId)
    {
        // Read, modify, write on the stored detail: a task with no saved detail gets no end time,
        // and saving again also rewrites the play URL.
        DownloadDetail detail = getDownloadDetail(taskId);
        if (detail != null)
        {
            detail.setDownloadEndTime(System.currentTimeMillis());
            saveDownloadDetail(taskId, detail);
        }
    }
    
    protected void setDownloadFreeSpace(String freeSpace)
    {
        downloadManager.setOption(DownloadParameter.EOP_FREESPACE_THRESHOLD,
                freeSpace);
    }
    
    protected void setDownloadParallelNum(String num)
    {
        downloadManager.setOption(DownloadParameter.EOP_DOWNLOAD_PARALLEL_NUM,
                num);
    }
    
    /**
     * 设置下载任务优先级
     * 
     * @param value 优先级
     * @param taskId taskId
     */
    public void setDownloadPriorityLevel(int value, String taskId)
    { 
        // Priority and task are packed into one option value as priority:taskId; priority 2 and
        // task 9 give "2:9".
        downloadManager.setOption(DownloadParameter.EOP_DOWNLOAD_PRIORITY_LEVEL, value + ":" + taskId);
    }
    
    public void setStorePath()
    {
        // The stored preference chooses the SD-card or default download path and defaults to false
        // when unset; it is read only when this method runs, so a later change needs another call
        // to take effect.
        boolean saveToSdcard = PlayerPreference.getInstance().getBoolean("download_location_sdcard",false);
        downloadManager.setStorePath(PathManager.getDownLoadPath(saveToSdcard));
    }
}
