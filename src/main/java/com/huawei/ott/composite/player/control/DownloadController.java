/*
 * Process-wide download controller created lazily by getInstance, which builds a DownloadManager,
 * registers the listener, sets a free-space threshold and a parallel count of one, then sets the
 * store path. startDownload starts downloads in batches: it wraps each start-parameter JSON string
 * into one StartSeries request and saves the matching DownloadDetail for each task ID returned.
 * setDownloadStartParam builds those parameters, adding CA pre-info when the current CABean
 * qualifies. Manager events pass through the listener, which stamps the end time on event 104 and
 * then forwards each event to the single registered Callback. release tears down the manager and
 * the singleton, so the next getInstance builds a fresh controller.
 */
package com.huawei.ott.composite.player.control;

import android.text.TextUtils;

import com.huawei.download.DownloadManager;
import com.huawei.download.DownloadParameter;
import com.huawei.ott.composite.player.bean.CABean;
import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.bean.DownloadStartParam;
import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.bean.UserInfo;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadController extends DownloadBaseController
{
    /** EOP参数，请求本地数据时，取任务ID */
    private static final String   PROPERTY_NAME  = "TaskId";
    
    private static final String   TAG            = DownloadController.class.getSimpleName();
    
    /**
     * Set on the first getInstance call and reset to null by release.
     */
    private static DownloadController instance       = null;
    
    /**
     * Single listener slot: setCallback replaces any earlier one, and setting null stops
     * forwarding.
     */
    private Callback              callback       = null;
    
    /**
     * Registered with the manager in the constructor, so it receives events for every task that
     * manager runs.
     */
    DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener()
                                                   {
                                                       @Override
                                                       public void onDownLoadEvent(String taskId,
                                                               int eventCode, int eventLevel,
                                                               String eventInfo)
                                                       {
                                                           DebugLog.debug(
                                                                   TAG,
                                                                   "Get download event, taskId|eventCode|eventLevel|desc: "
                                                                   + taskId
                                                                   + "|"
                                                                   + eventCode
                                                                   + "|"
                                                                   + eventLevel
                                                                   + "|"
                                                                   + callback);
                                                           // 104：下载完成事件，记录完成时间
                                                           if (104 == eventCode)
                                                           {
                                                               // Runs before the callback is notified; it does
                                                               // nothing for a task that has no saved
                                                               // DownloadDetail.
                                                               setDownloadEndTime(taskId);
                                                           }
                                                           if (null != callback)
                                                           {
                                                               callback.onDownLoadEvent(
                                                                       taskId,
                                                                       eventCode,
                                                                       eventLevel,
                                                                       eventInfo);
                                                           }
                                                       }
                                                       
                                                       // Error reports are accepted and dropped, so only
                                                       // events reach the callback.
                                                       @Override
                                                       public void onError(
                                                               String playCookie,
                                                               int errorCode,
                                                               int errorLevel,
                                                               String errorInfo)
                                                       {}
                                                   };
    
    public static DownloadController getInstance()
    {
        if (null == instance)
        {
            instance = new DownloadController();
            DebugLog.debug(TAG, "eop init.");
            // Called on the new instance after construction because setStorePath goes through the
            // downloadManager that the constructor assigns.
            instance.setStorePath();
        }
        return instance;
    }
    
    private DownloadController()
    {
        // Assigned first because the listener registration and both option setters all go through
        // this inherited field.
        downloadManager = new DownloadManager(OTTSDK.getApplicationContext());
        downloadManager.setEventCallback(downloadListener);
        // Both options are sent to the manager as strings, with 1 as the parallel download count.
        setDownloadFreeSpace("209715200");
        setDownloadParallelNum("1");
    }
    
    private Map<String, String> getPropertyByContentIdList(List<String> contentIdList,
            String profileId, String property)
    {
        // Scans every task in the manager's comma-separated task list, loads its saved detail and
        // maps each matching key to its task ID. Returns null when the task list is empty,
        // otherwise a map that may be empty. profileId must be non-null because equals is called
        // on it. Tasks with no detail or another profile are skipped, and only the TaskId property
        // produces entries.
        String taskIds = downloadManager.getTaskList();
        if (TextUtils.isEmpty(taskIds))
        {
            return null;
        }
        Map<String, String> propertys = new HashMap<String, String>();
        String[] taskIdList = taskIds.split(",");
        for (String taskId : taskIdList)
        {
            DownloadDetail down = getDownloadDetail(taskId);
            if (down != null)
            {
                String contentId = down.getContentId();
                String userProfieId = down.getProfileId();
                // 下载类型1：以"父ID,内容ID"作为键
                if (1 == down.getDownloadType())
                    contentId = down.getParentId() + "," + contentId;
                // For a type-1 download with parent P and content C, the key compared and stored
                // is "P,C", so callers must pass that combined form in contentIdList; other types
                // use the bare content ID.
                if (!TextUtils.isEmpty(contentId) && contentIdList.contains(contentId)
                        && profileId.equals(userProfieId))
                {
                    if (TextUtils.equals(PROPERTY_NAME, property))
                    {
                        propertys.put(contentId, taskId);
                    }
                }
            }
        }
        return propertys;
    }
    
    private List<String> getTaskIdList(String result, List<DownloadDetail> billList)
    {
        // Pairs the i-th StartSeriesResults entry with billList.get(i), so billList must be in the
        // same order as the start parameters. Entries with an empty contentId are skipped and get
        // no detail saved. A JSON error is logged and the IDs gathered so far are returned.
        List<String> taskIdList = new ArrayList<String>();
        try
        {
            JSONObject resultJson = new JSONObject(result);
            JSONArray resultList = resultJson.getJSONArray("StartSeriesResults");
            for (int i = 0; i < resultList.length(); i++)
            {
                JSONObject task = resultList.getJSONObject(i);
                JSONObject item = task.getJSONObject("TaskResult");
                String contentId = item.getString("contentId");
                if (!TextUtils.isEmpty(contentId))
                {
                    taskIdList.add(contentId);
                    saveDownloadDetail(contentId, billList.get(i));
                }
            }
        }
        catch (JSONException e)
        {
            DebugLog.error(TAG, e.getMessage());
        }
        return taskIdList;
    }
    
    public List<DownloadTaskInfo> getDownloadTasks(String taskId, Map<String, String> params)
    {
        // 未传任务ID时使用空串
        if (TextUtils.isEmpty(taskId))
        {
            taskId = "";
        }
        // Builds a GetChunkOpts request naming the fields to fetch plus a profileId filter, then
        // calls the static getDownloadParamsJson, which does not use the instance manager.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"GetChunkOpts\":");
        builder.append("{\"Opts\":[\"Status\",\"Speed\",\"Progress\",\"DownloadedBytes\","
                + "\"CachedVideoTime\",\"LastStatus\",\"ContentPath\","
                + "\"DownloadDetail\"],");
        // If params has no profileId, the concatenation puts the literal text null into the
        // filter; the value is inserted without escaping.
        builder.append("\"UserInfoFilter\":{\"profileId\":\""+params.get("profileId")+"\"}}}");
        String opts = builder.toString();
        DebugLog.debug(TAG, "getDownloadParamsJson start");
        String jsonData = DownloadManager.getDownloadParamsJson(taskId, opts);
        DebugLog.debug(TAG, "getDownloadParamsJson end");
        List<DownloadTaskInfo> results = new ArrayList<DownloadTaskInfo>();
        if (TextUtils.isEmpty(jsonData))
        {
            // No data gives an empty list, never null.
            return results;
        }
        try
        {
            JSONArray array = new JSONArray(jsonData);
            for (int i = 0; i < array.length(); i++)
            {
                // Each array element becomes one DownloadTaskInfo; only the fields present are
                // copied, and absent ones stay unset.
                DownloadTaskInfo info = new DownloadTaskInfo();
                JSONObject action = array.getJSONObject(i);
                if (action.has("DownloadedBytes"))
                {
                    // Numeric fields are read as numbers and stored as decimal strings under
                    // DownloadParameter keys; a DownloadedBytes value of 1048576 is stored as
                    // "1048576".
                    long vale = action.getLong("DownloadedBytes");
                    info.putDownloadParam(DownloadParameter.EOP_DOWNLOAD_FINISHED_SIZE,
                            String.valueOf(vale));
                }
                if (action.has("Progress"))
                {
                    int value = action.getInt("Progress");
                    info.putDownloadParam(DownloadParameter.EOP_DOWNLOAD_PROGRESS,
                            String.valueOf(value));
                }
                if (action.has("Speed"))
                {
                    int value = action.getInt("Speed");
                    info.putDownloadParam(DownloadParameter.EOP_DOWNLOAD_AVG_SPEED,
                            String.valueOf(value));
                }
                if (action.has("Status"))
                {
                    int value = action.getInt("Status");
                    info.putDownloadParam(DownloadParameter.EOP_DOWNLOAD_STATE,
                            String.valueOf(value));
                }
                if (action.has("CachedVideoTime"))
                {
                    int value = action.getInt("CachedVideoTime");
                    info.putDownloadParam(DownloadParameter.EOP_DOWNLOAD_FINISHED_PLAY_TIME,
                            String.valueOf(value));
                }
                if (action.has("LastStatus"))
                {
                    int value = action.getInt("LastStatus");
                    info.putDownloadParam(DownloadParameter.EOP_DOWNLOAD_LAST_STATE,
                            String.valueOf(value));
                }
                if (action.has("ContentPath"))
                {
                    String contentPath = action.getString("ContentPath");
                    info.setContentPath(contentPath);
                }
                if (action.has("ContentId"))
                {
                    String taskIdStr = action.getString("ContentId");
                    info.setTaskId(taskIdStr);
                }
                if (action.has("DownloadDetail"))
                {
                    // The detail comes back as the same JSON string that saveDownloadDetail stores
                    // and is parsed into an object; an empty string leaves the detail unset.
                    String json = action.getString("DownloadDetail");
                    if (!TextUtils.isEmpty(json))
                    {
                        DownloadDetail detail = JsonParse.toObject(DownloadDetail.class, json);
                        info.setDownloadDetail(detail);
                    }
                }
                results.add(info);
            }
        }
        catch (JSONException e)
        {
            // A malformed element ends the loop; the entries completed before it are still
            // returned.
            DebugLog.error(TAG, e);
        }
        return results;
    }
    
    /**
     * 根据contentId搜索本地下载任务
     * 
     * @param contentIdList contentIdList
     * @param profileId profileId
     * @return Map<String, String>
     */
    public Map<String, String> getTaskIdByContentId(List<String> contentIdList, String profileId)
    {
        DebugLog.debug(TAG, "getTaskIdByContentId(), contentIdList=" + contentIdList);
        // Returns null when the manager has no tasks at all, and an empty map when none match.
        return getPropertyByContentIdList(contentIdList, profileId, PROPERTY_NAME);
    }
    
    public void release()
    {
        DebugLog.debug(TAG, "eop release.");
        // After this the inherited field is null and the singleton is cleared, so this object must
        // not be used again; callers get a new controller through getInstance.
        downloadManager.release();
        downloadManager = null;
        instance = null;
    }
    
    public void setCallback(Callback cb)
    {
        DebugLog.debug(TAG, "callback: " + cb);
        this.callback = cb;
    }
    
    /**
     * 根据码率、自定义数据、用户信息及下载URL设置开始下载参数
     * 
     * @param url 下载URL
     * @param bitrate 下载码率
     * @param postInfo 需要回传的自定义数据
     * @param userInfo 用户信息对象
     * @return DownloadStartParam
     */
    public DownloadStartParam setDownloadStartParam(String url, int bitrate,
            String postInfo, UserInfo userInfo)
    {
        DownloadStartParam downloadStartParam = new DownloadStartParam();
        downloadStartParam.setPostInfo(postInfo);
        // CA mode is always "1" here, and the bitrate is stored as its decimal string.
        downloadStartParam.setCaMode("1");
        downloadStartParam.setBitrate(String.valueOf(bitrate));
        downloadStartParam.setDownloadURL(url);
        downloadStartParam.setUserInfo(userInfo);
        CABean caInfo = (CABean) PlayerParameter.getParam(PlayerParameter.Name.caInfo);
        // CA pre-info is attached only when a CABean whose type passes isRefreshCAWithId is set;
        // otherwise the parameter carries none.
        if (null != caInfo && isRefreshCAWithId(caInfo))
        {
            downloadStartParam.setCaPreInfo(getCaPreInfo(caInfo));
        }
        return downloadStartParam;
    }
    
    public List<String> startDownload(List<String> startParamList, List<DownloadDetail> billList)
    {
        // Returns null when CollectionUtil.isEmpty reports either list empty; otherwise it returns
        // a list, which is empty if the manager returned nothing.
        if (CollectionUtil.isEmpty(startParamList) || CollectionUtil.isEmpty(billList))
        {
            return null;
        }
        List<String> taskIdList = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < startParamList.size(); i++)
        {
            // Each entry is wrapped as {"StartPara":entry} and joined with commas, so entries p1
            // and p2 give {"StartSeries":[{"StartPara":p1},{"StartPara":p2}]}.
            String singleDownloadStartParam = "{\"StartPara\":" + startParamList.get(i) + "}";
            if (i == (startParamList.size() - 1))
            {
                sb.append(singleDownloadStartParam);
            }
            else
            {
                sb.append(singleDownloadStartParam).append(",");
            }
        }
        String jsonStartPara = "{\"StartSeries\":[" + sb.toString() + "]}";
        String contentId = downloadManager.startDownload(jsonStartPara);
        if (!TextUtils.isEmpty(contentId))
        {
            // A result containing StartSeriesResults is parsed per entry; any other non-empty
            // result is taken as one task ID and paired with the first detail.
            if (contentId.contains("StartSeriesResults"))
            {
                taskIdList = getTaskIdList(contentId, billList);
            }
            else
            {
                taskIdList.add(contentId);
                saveDownloadDetail(contentId, billList.get(0));
            }
        }
        return taskIdList;
    }
    
    public interface Callback
    {
        void onDownLoadEvent(String taskId, int eventCode, int eventLevel, String eventInfo);
    }
}
