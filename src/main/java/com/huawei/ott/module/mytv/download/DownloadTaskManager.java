/*
 * Coordinates offline downloads for a download list screen. It wraps the shared DownloadController
 * for querying, pausing, resuming, deleting and prioritising tasks, turns stored DownloadDetail
 * records into player and list beans, and formats status and storage text. Playback of a download
 * starts at onDownloadingItemClick or checkEntitlement, which set currentTask and ask PlayHelper
 * for URLs; the answer returns through the target callbacks implemented here, which either refresh
 * CA data or hand the URLs to DownloadCreator, and then startTask reloads and reprioritises. A
 * background handler (threadHandler) processes add-task and network-change codes and posts toast
 * messages to a main-looper handler, which shows the text and sends a local refresh broadcast.
 * State lives in one shared instance, and startHandlerThread or initDownloadThread must run before
 * either sendThreadMessage overload is used.
 */
package com.huawei.ott.module.mytv.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.download.task.DownloadCreator;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.player.callback.DownloadCUTVTarget;
import com.huawei.ott.player.callback.DownloadNPVRTarget;
import com.huawei.ott.player.callback.DownloadVODTarget;
import com.huawei.ott.search.VoiceUtils;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.bean.CABean;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.pinnedheaderlist.ItemMenuView;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.node.RecordFile;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.MemorySpaceUtil;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.IntentMining;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

/**
 * One object serves as the result target for all three download kinds, so every PlayHelper request
 * made here reports back into the same fields, above all currentTask and needReDownload.
 */
public class DownloadTaskManager implements DownloadVODTarget,DownloadCUTVTarget,DownloadNPVRTarget
{
    /**
     * Log tag used by every DebugLog call in the class.
     */
    private static final String TAG = "d";
    
    /**
     * Created eagerly when the class loads; getInstance returns it, and onDownloadingItemClick
     * calls needsStorageMove and getToastMessage reads the network type through it.
     */
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    
    /**
     * 正在下载的任务
     */
    private List<DownloadTaskInfo> taskList;
    
    /**
     * Set by onDownloadingItemClick and checkEntitlement. onDownloadUrlListResult returns early
     * while it is null, but startTask calls onStatusChanged(2) on it directly, so it must be set
     * before any URL-ready callback arrives.
     */
    private DownloadCallback callback;
    
    /**
     * The task whose playback URLs are being requested. Only startDownloadPlay assigns it, and the
     * URL callbacks, dispatchDownload, refreshCAAndRetry, getTaskStartTime and the VODDetail and
     * PlaybillLite getters all read it.
     */
    private DownloadTaskInfo currentTask;
    
    /**
     * Task to play instead of the argument of the next startDownloadPlay call while usePendingTask
     * is raised. That call clears it whether or not the task had a detail.
     */
    private DownloadTaskInfo pendingTask;
    
    /**
     * Raised by markPendingSwitch and lowered by startDownloadPlay on both of its branches, so it
     * affects exactly one call.
     */
    private boolean usePendingTask;
    
    /**
     * Receives onCaRefresh when refreshCAAndRetry finds that the controller refreshes CA by id. If
     * it is null, the retry falls back to callback.onTaskReady.
     */
    private RefreshListener refreshListener;
    
    /**
     * Filled by reloadTasks with the tasks for the id just started. showAddToast reads its first
     * entry and clears the list once that entry is in state "0", so a non-empty list means an add
     * toast is still waiting to be shown.
     */
    List<DownloadTaskInfo> reloadTaskList;
    
    /**
     * Bound to a background HandlerThread looper by startHandlerThread or initDownloadThread. Both
     * sendThreadMessage overloads dereference it, so one of those methods must have run first.
     */
    private DownloadThreadHandler threadHandler;
    
    /**
     * Kept so that unregisterReceiver removes the same instance that registerReceiver added.
     */
    private NetworkChangeReceiver networkReceiver;
    
    /**
     * Gates the replay branch of onDownloadingItemClick. It is cleared when startDownloadPlay is
     * triggered there and set again by the URL and rights callbacks, so repeated taps before a
     * result arrives start only one request.
     */
    private boolean needReDownload = true;
    
    /**
     * Does nothing; every field starts at its declared default, with needReDownload true.
     */
    public DownloadTaskManager()
    {
        
    }
    
    /**
     * Implemented by the screen that can refresh CA data before an expired download is retried;
     * refreshCAAndRetry is its only caller here.
     */
    public interface RefreshListener
    {
        void onCaRefresh();
    }
    
    /**
     * Screen-side hooks. onTaskReady hands back a task that can be played as it is, and
     * onStatusChanged reports codes; the only code this class sends is 2, from startTask.
     */
    public interface DownloadCallback
    {
        void onTaskReady(DownloadTaskInfo taskInfo);
        
        void onStatusChanged(int... value);
    }
    
    public static DownloadTaskManager getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Receives a URL list from PlayHelper together with endTime, the new entitlement end. An empty
     * list or a missing callback only writes a debug log. An end time that has already passed goes
     * to refreshCAAndRetry instead of creating a download.
     */
    @Override
    public void onDownloadUrlListResult(List<String> downloadURLList, String endTime)
    {
        boolean isEmpty = CollectionUtil.isEmpty(downloadURLList);
        if (isEmpty || callback == null)
        {
            DebugLog.debug(TAG, "downloadURLList=" + downloadURLList);
            return;
        }
        
        boolean isEntitlementExpired = isEntitlementExpired(endTime);
        
        if (isEntitlementExpired)
        {
            // Stores endTime as the new entitlement end of the current task. Then it either asks
            // the listener to refresh CA or hands the task back as ready, so no download is
            // created on this path.
            refreshCAAndRetry(endTime);
        }
        else
        {
            // Catch-up and PVR downloads use only the first URL in the list, while VOD downloads
            // receive the whole list.
            dispatchDownload(downloadURLList, endTime);
        }
    }
    
    /**
     * Rebuilt from currentTask on every call; a task without a detail yields an empty VODDetail,
     * not null.
     */
    @Override
    public VODDetail getVODDetail()
    {
        return toVODDetail(currentTask);
    }
    
    /**
     * Rebuilt from currentTask on every call; a task without a detail yields an empty
     * PlaybillLite, not null.
     */
    @Override
    public PlaybillLite getPlaybillLite()
    {
        return toPlaybillLite(currentTask);
    }
    
    /**
     * Filters the controller's tasks for contentPath by the profile id of the current session, so
     * each profile sees only its own downloads. The thread handler passes an empty path.
     */
    public List<DownloadTaskInfo> getDownloadTasks(String contentPath)
    {
        DebugLog.debug(TAG, "getDownloadTasks");
        Map<String, String> fitter = new HashMap<String, String>();
        fitter.put("profileId", SessionService.getInstance()
                .getSession()
                .getProfileId());
        return DownloadController.getInstance()
                .getDownloadTasks(contentPath, fitter);
    }
    
    /**
     * Pauses through the shared controller only; the DownloadTaskInfo objects held in lists here
     * keep whatever state they were read with.
     */
    public void pauseTask(String taskId)
    {
        DebugLog.debug(TAG, "pauseDownloadTask(), taskId=" + taskId);
        DownloadController.getInstance()
                .pauseDownloadTask(taskId);
    }
    
    @Override
    public void onChannelChange(String downloadURL, Integer playType)
    {
    
    }
    
    /**
     * Any rights result, whatever its values, re-arms needReDownload so that the next tap on a
     * failed item can request URLs again.
     */
    @Override
    public void callbackRightResult(int rightResult, int contentType)
    {
        needReDownload = true;
    }
    
    public void resumeTask(String taskId)
    {
        DebugLog.debug(TAG, "resumeDownloadTask(), taskId=" + taskId);
        DownloadController.getInstance()
                .resumeDownloadTask(taskId);
    }
    
    /**
     * Releases the shared LoadingDialog when the play helper asks for it.
     */
    @Override
    public void dismissProcessBar()
    {
        LoadingDialog.releaseLoading();
    }
    
    /**
     * Colours the text from the last occurrence of the localized "failed" string to the end of str
     * with colour C88. str must contain that string: lastIndexOf otherwise returns -1 and setSpan
     * rejects the negative start. Text built by the failed branches of getStatusText meets this
     * rule, since those branches end with that string.
     */
    public SpannableStringBuilder highlightFailed(String str)
    {
        SpannableStringBuilder result = new SpannableStringBuilder(str);
        ColorResolver colorResolver = ColorResolver.getInstance();
        int bgColor = colorResolver.getColor(OTTSDK.getApplicationContext()
                .getResources(), R.color.C88);
        ForegroundColorSpan bgSpan = new ForegroundColorSpan(bgColor);
        StringResolver stringResolver = StringResolver.getInstance();
        String failed = stringResolver.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.failed);
        int spanFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        result.setSpan(bgSpan,
                str.lastIndexOf(failed),
                str.length(),
                spanFlag);
        return result;
    }
    
    /**
     * Parses the finished play time as a number and counts anything above 30 as long-running, so
     * "31" gives true and "30" gives false. buildPVRBeanList and getEpisodeVODBeanList use this to
     * let in-progress tasks into the lists they build.
     */
    public boolean isLongRunning(DownloadTaskInfo taskInfo)
    {
        String finishedPlayTime = DownloadTaskUtils.getFinishedPlayTime(taskInfo);
        long downloadSeconds = OTTFormat.convertInt(finishedPlayTime);
        return (downloadSeconds > 30);
    }
    
    /**
     * Sorts in place by ascending download start time and breaks ties by ascending episode number;
     * two tasks that both start at 1000, with episodes 3 and 1, end up ordered 1 then 3. Sorting a
     * copy and then clearing and refilling the input keeps the caller's list object while
     * replacing its contents.
     */
    public void sortByStartTime(List<DownloadTaskInfo> taskList)
    {
        List<DownloadTaskInfo> sortList = new ArrayList<DownloadTaskInfo>(taskList);
        if (!CollectionUtil.isEmpty(sortList))
        {
            Collections.sort(sortList, new Comparator<DownloadTaskInfo>()
            {
                @Override
                public int compare(DownloadTaskInfo object1, DownloadTaskInfo object2)
                {
                    Long time1 = DownloadTaskUtils.getDownloadStartTime(object1);
                    Long time2 = DownloadTaskUtils.getDownloadStartTime(object2);
                    if (time1.compareTo(time2) == 0)
                    {
                        Integer episodeNo1 = DownloadTaskUtils.getEpisodeNo(object1);
                        Integer episodeNo2 = DownloadTaskUtils.getEpisodeNo(object2);
                        return episodeNo1.compareTo(episodeNo2);
                    }
                    else
                    {
                        return time1.compareTo(time2);
                    }
                }
            });
        }
        
        taskList.clear();
        taskList.addAll(sortList);
    }
    
    @Override
    public void showProcessBar()
    {
        DebugLog.info(TAG, "showProcessBar");
    }
    
    /**
     * Builds a minimal catch-up playbill from the stored detail. The parent id becomes the channel
     * id and the content id the playbill id, and season and episode numbers are turned into
     * strings, so episode 0 becomes "0". Slave addresses are copied into a new list, which is
     * empty when none are stored.
     */
    private PlaybillLite toPlaybillLite(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(taskInfo);
        PlaybillLite playbillLite = new PlaybillLite();
        if (downloadDetail != null)
        {
            playbillLite.setChannelId(downloadDetail.getParentId());
            playbillLite.setId(downloadDetail.getContentId());
            PlaybillSeries playbillSeries = new PlaybillSeries();
            playbillSeries.setSitcomNo(String.valueOf(downloadDetail.getEpisodeNo()));
            playbillSeries.setSeasonNo(String.valueOf(downloadDetail.getSeasonNo()));
            playbillLite.setPlaybillSeries(playbillSeries);
            playbillLite.setName(downloadDetail.getName());
            Picture picture = new Picture();
            List<String> posterList = new ArrayList<String>();
            posterList.add(downloadDetail.getPosterURL());
            picture.setPosterList(posterList);
            List<String> hcsSalveAddrList = new ArrayList<String>();
            if (!CollectionUtil.isEmpty(downloadDetail.getHCSSlaveAddressList()))
            {
                hcsSalveAddrList.addAll(downloadDetail.getHCSSlaveAddressList());
            }
            picture.setHCSSlaveAddressList(hcsSalveAddrList);
            playbillLite.setPicture(picture);
        }
        return playbillLite;
    }
    
    /**
     * Deletes only in the controller; taskList and reloadTaskList still hold the deleted entries
     * until they are reloaded.
     */
    public void deleteTasks(List<String> taskIdList)
    {
        DebugLog.debug(TAG, "Delete download task, taskIds: " + taskIdList);
        DownloadController.getInstance()
                .deleteDownloadTask(taskIdList);
    }
    
    /**
     * Runs after a URL callback succeeds. It deletes the task currently held in currentTask,
     * reloads and raises the priority of the tasks for taskId, and then reports status 2. The
     * delete uses currentTask's id, while the reload uses the id the callback supplied, which for
     * onDownloadUrlReady is simpleVodId.
     */
    private void startTask(String taskId)
    {
        List<String> taskIds = new ArrayList<String>();
        taskIds.add(currentTask.getTaskId());
        deleteTasks(taskIds);
        reloadTasks(taskId);
        DebugLog.info(TAG, "sendDownloadThreadHandler-->55");
        callback.onStatusChanged(2);
    }
    
    /**
     * Maps a stored detail to the VODDetail that the VOD creator needs. The top-level id is the
     * parent id, and the single media file carries the media id with definition "1" for HD and "0"
     * otherwise. An empty VODDetail is returned when the task has no detail.
     */
    private VODDetail toVODDetail(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(taskInfo);
        VODDetail VODDetail = new VODDetail();
        if (downloadDetail != null)
        {
            VODDetail.setId(downloadDetail.getParentId());
            VODDetail.setName(downloadDetail.getName());
            VODDetail.setAverageScore(downloadDetail.getScore());
            VODDetail.setIntroduce(downloadDetail.getIntroduce());
            
            Picture picture = new Picture();
            List<String> posterList = new ArrayList<String>();
            posterList.add(downloadDetail.getPosterURL());
            picture.setPosterList(posterList);
            List<String> hcsSlaveAddrList = new ArrayList<String>();
            if (!CollectionUtil.isEmpty(downloadDetail.getHCSSlaveAddressList()))
            {
                hcsSlaveAddrList.addAll(downloadDetail.getHCSSlaveAddressList());
            }
            picture.setHCSSlaveAddressList(hcsSlaveAddrList);
            VODDetail.setPicture(picture);
            
            // Only type 1 gets an episode list: one Episode whose VOD carries the content id, the
            // poster copies and the media id. Type 0 keeps only the top-level media file.
            if (1 == downloadDetail.getDownloadType())
            {
                List<Episode> episodeList = new ArrayList<Episode>();
                Episode episode = new Episode();
                episode.setSitcomNo(downloadDetail.getEpisodeNo() + "");
                VOD vod = new VOD();
                vod.setId(downloadDetail.getContentId());
                vod.setName(downloadDetail.getName());
                vod.setAverageScore(downloadDetail.getScore());
                vod.setIntroduce(downloadDetail.getIntroduce());
                Picture episodePicture = new Picture();
                List<String> episodePoster = new ArrayList<String>();
                episodePoster.add(downloadDetail.getPosterURL());
                episodePicture.setPosterList(episodePoster);
                List<String> episodeSlaveAddr = new ArrayList<String>();
                if (!CollectionUtil.isEmpty(downloadDetail.getHCSSlaveAddressList()))
                {
                    episodeSlaveAddr.addAll(downloadDetail.getHCSSlaveAddressList());
                }
                episodePicture.setHCSSlaveAddressList(episodeSlaveAddr);
                vod.setPicture(episodePicture);
                List<VODMediaFile> vodMediaFiles = new ArrayList<VODMediaFile>();
                VODMediaFile mediaFile = new VODMediaFile();
                mediaFile.setId(downloadDetail.getMediaId());
                vodMediaFiles.add(mediaFile);
                vod.setId(downloadDetail.getContentId());
                vod.setMediaFileList(vodMediaFiles);
                episode.setVOD(vod);
                episodeList.add(episode);
                VODDetail.setEpisodeList(episodeList);
            }
            
            List<VODMediaFile> mediaFileList = new ArrayList<VODMediaFile>();
            VODMediaFile vodMediaFile = new VODMediaFile();
            vodMediaFile.setId(downloadDetail.getMediaId());
            vodMediaFile.setDefinition(downloadDetail.isHD() ? "1" : "0");
            mediaFileList.add(vodMediaFile);
            VODDetail.setMediaFileList(mediaFileList);
        }
        return VODDetail;
    }
    
    /**
     * Pads episode numbers below 10 with a leading zero. Season 2 episode 5 formats season_episode
     * with 2 and "05"; season 0 episode 12 formats episode with "12". An episode number of 0 or
     * less returns null, and toPVRBean stores that null as it is.
     */
    public String getSeriesInfo(DownloadTaskInfo taskInfo)
    {
        int seasonNo = DownloadTaskUtils.getSeasonNo(taskInfo);
        int episodeNo = DownloadTaskUtils.getEpisodeNo(taskInfo);
        String seriesInfo = null;
        if (episodeNo > 0)
        {
            String loadingEpisodeNo = episodeNo + "";
            if (episodeNo < 10)
            {
                loadingEpisodeNo = "0" + episodeNo;
            }
            
            if (seasonNo > 0)
            {
                StringResolver stringResolver = StringResolver.getInstance();
                seriesInfo = stringResolver.getString(OTTSDK.getApplicationContext()
                        .getResources(), R.string.season_episode, seasonNo, loadingEpisodeNo);
            }
            else
            {
                StringResolver stringResolver = StringResolver.getInstance();
                seriesInfo = stringResolver.getString(OTTSDK.getApplicationContext()
                        .getResources(), R.string.episode, loadingEpisodeNo);
            }
            
        }
        else
        {
            seriesInfo = null;
        }
        return seriesInfo;
    }
    
    /**
     * Returns null when the task has no detail, and buildPVRBeanList skips such tasks. The stored
     * PVR task content passes through OTTMemorySecurity.decrypt before it reaches the bean, and
     * the bookmark text is parsed to an int.
     */
    public PVRBean toPVRBean(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        PVRBean pvrBean = new PVRBean();
        pvrBean.setTaskId(taskInfo.getTaskId());
        pvrBean.setPVRId(downloadDetail.getContentId());
        pvrBean.setPVRName(downloadDetail.getName());
        pvrBean.setHCSSlaveAddressList(downloadDetail.getHCSSlaveAddressList());
        pvrBean.setPictureURL(downloadDetail.getPosterURL());
        pvrBean.setProgramName(downloadDetail.getName());
        pvrBean.setSeriesInfo(getSeriesInfo(taskInfo));
        pvrBean.setProgramInfo(buildProgramInfo(downloadDetail));
        pvrBean.setVideoCodec(downloadDetail.getVideoCodec());
        pvrBean.setChannelName(downloadDetail.getPVRChannelName());
        pvrBean.setPVRTaskContent(OTTMemorySecurity.decrypt(downloadDetail.getPVRTask()));
        pvrBean.setFileId(downloadDetail.getPVRFileId());
        pvrBean.setBookmarkTime(OTTFormat.convertInt(downloadDetail.getBookmarkTime()));
        pvrBean.setPlayURL(downloadDetail.getPlayURL());
        return pvrBean;
    }
    
    /**
     * Orders ascending by the parsed values of getEpisodeNum. compare returns -1 for any pair in
     * which either task or either detail is null, whichever side it is on. An empty list returns
     * without touching the input.
     */
    public void sortByDownloadTime(List<DownloadTaskInfo> taskList)
    {
        List<DownloadTaskInfo> sortList = new ArrayList<DownloadTaskInfo>(taskList);
        if (CollectionUtil.isEmpty(sortList))
        {
            return;
        }
        
        Collections.sort(sortList, new Comparator<DownloadTaskInfo>()
        {
            @Override
            public int compare(DownloadTaskInfo object1, DownloadTaskInfo object2)
            {
                if (object1 == null || object2 == null || object1.getDownloadDetail() == null
                        || object2.getDownloadDetail() == null)
                {
                    // 任务状态已经不正确
                    return -1;
                }
                
                Long time1 = OTTFormat.convertSimpleLong(DownloadTaskUtils.getEpisodeNum(object1));
                Long time2 = OTTFormat.convertSimpleLong(DownloadTaskUtils.getEpisodeNum(object2));
                return time1.compareTo(time2);
            }
        });
        
        taskList.clear();
        taskList.addAll(sortList);
    }
    
    /**
     * Builds "finished M / total M | suffix". The total comes from the controller size and the
     * finished figure from the detail, and both are rounded up to whole MiB, so 5,242,881 finished
     * bytes shows as 6. Note that lastState holds getPageStatus while downloadState holds
     * getLastState. A null task leaves the total at 0.
     */
    public String getStatusText(DownloadTaskInfo taskInfo)
    {
        long allSize = 0;
        if (taskInfo != null)
        {
            allSize = getDownloadSizeMB(taskInfo.getTaskId());
        }
        long finishedSize = toMegaUnits(DownloadTaskUtils.getFinishedSize(taskInfo), 1024 * 1024d);
        String lastState = DownloadTaskUtils.getPageStatus(taskInfo);
        String downloadState = DownloadTaskUtils.getLastState(taskInfo);
        StringResolver stringResolver = StringResolver.getInstance();
        // 下载总流量和进度
        String unit = stringResolver.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.flow_m);
        String infoText = finishedSize + unit + " / " + allSize + unit;
        String status = DownloadTaskUtils.getState(taskInfo);
        // 等待下载
        if ("2".equals(status))
        {
            StringResolver stringResolver2 = StringResolver.getInstance();
            String str = stringResolver2.getString(OTTSDK.getApplicationContext()
                    .getResources(), R.string.waitting);
            infoText = infoText + " | " + str;
        }
        else
        {
            if ("1".equals(status))
            {
                // In state "1", a page status of "2" or "0" shows the waiting string. Any other
                // page status shows the failed string when the last state is "4" and the pause
                // string otherwise.
                if (!TextUtils.equals("2", lastState)
                        && !TextUtils.equals("0", lastState))
                {
                    // 上次下载失败
                    if ("4".equals(downloadState))
                    {
                        StringResolver stringResolver2 = StringResolver.getInstance();
                        String str = stringResolver2.getString(OTTSDK.getApplicationContext()
                                .getResources(), R.string.failed);
                        infoText = infoText + " | " + str;
                    }
                    else
                    {
                        StringResolver stringResolver2 = StringResolver.getInstance();
                        String str = stringResolver2.getString(OTTSDK.getApplicationContext()
                                .getResources(), R.string.pause);
                        infoText = infoText + " | " + str;
                    }
                }
                else
                {
                    StringResolver stringResolver2 = StringResolver.getInstance();
                    String str = stringResolver2.getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.waitting);
                    infoText = infoText + " | " + str;
                }
            }
            else
            {
                // State "4" shows the failed string. Every other state, such as "0" or "3", falls
                // through to the speed suffix below.
                if ("4".equals(status))
                {
                    
                    StringResolver stringResolver2 = StringResolver.getInstance();
                    String str = stringResolver2.getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.failed);
                    infoText = infoText + " | " + str;
                }
                else
                {
                    // 在列表显示下载速度
                    allSize = toMegaUnits(DownloadTaskUtils.getAvgSpeed(taskInfo), 1024);
                    // allSize is reused for the speed after the size part has already been added
                    // to infoText. getAvgSpeed is divided by 1024 and rounded up, so 2048 shows 2
                    // and 2049 shows 3. An abnormal network shows 0 instead of the stored average.
                    if (NetUtil.isNetworkAbnormal())
                    {
                        allSize = 0;
                    }
                    StringResolver stringResolver2 = StringResolver.getInstance();
                    String str = stringResolver2.getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.kbs);
                    infoText = infoText + " | " + allSize + str;
                }
            }
        }
        
        return infoText;
    }
    
    /**
     * Expects exactly two args, the task id and then the bookmark value. It sets the bookmark on
     * the in-memory detail of the first task with that id and returns true. It returns false for
     * an empty list, a wrong number of args or no match. Nothing is saved through the controller
     * here.
     */
    public boolean setBookmarkTime(List<DownloadTaskInfo> list, String... args)
    {
        if (CollectionUtil.isEmpty(list)
                || args.length != 2)
        {
            return false;
        }
        else
        {
            for (DownloadTaskInfo each : list)
            {
                if (TextUtils.equals(args[0], each.getTaskId()))
                {
                    DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(each);
                    downloadDetail.setBookmarkTime(args[1]);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Appends a space and the episode number, zero-padded below 10, to the task name. A name
     * "Show" with episode 7 gives "Show 07", episode 12 gives "Show 12", and episode 0 leaves the
     * name unchanged. The result is what toast messages carry in msg.obj.
     */
    public String getEpisodeLabel(DownloadTaskInfo taskInfo)
    {
        String episodeInfo = DownloadTaskUtils.getName(taskInfo);
        int episodeNo = DownloadTaskUtils.getEpisodeNo(taskInfo);
        if (episodeNo > 0)
        {
            String loadingEpisodeInfo = " " + episodeNo;
            if (episodeNo < 10)
            {
                loadingEpisodeInfo = " 0" + episodeNo;
            }
            episodeInfo = episodeInfo + loadingEpisodeInfo;
        }
        
        return episodeInfo;
    }
    
    /**
     * downloadDetail must be non-null. The channel name is looked up from the parent id through
     * ChannelDetailTool and ChannelDetailMining, and the current program carries the content id,
     * name and poster.
     */
    public ChannelBean toChannelBean(DownloadDetail downloadDetail)
    {
        ChannelBean channelBean = new ChannelBean();
        channelBean.setChannelId(downloadDetail.getParentId());
        channelBean.setChannelName(ChannelDetailMining.getChannelDetailName(ChannelDetailTool.fillChannelDetail(downloadDetail.getParentId())));
        ProgramBean currentBean = new ProgramBean();
        currentBean.setProgramName(downloadDetail.getName());
        currentBean.setProgramId(downloadDetail.getContentId());
        currentBean.setPictureURL(downloadDetail.getPosterURL());
        channelBean.setCurrentProgramBean(currentBean);
        channelBean.setMediaId(downloadDetail.getMediaId());
        return channelBean;
    }
    
    /**
     * args[0] holds individual tasks and args[1] holds grouped parent tasks; any count other than
     * two returns null. From the first list it takes long-running tasks with the same parent id,
     * then it appends the child list stored under that id in the first matching type-4 group, and
     * sorts the result by PVR start time. Beans are built only when downloadDetail itself is type
     * 4; for any other type the result is null even if tasks matched.
     */
    public List<PVRBean> buildPVRBeanList(DownloadDetail downloadDetail, List<DownloadTaskInfo>... args)
    {
        List<PVRBean> pvrBeanList = null;
        if (downloadDetail == null || args.length != 2)
        {
            return pvrBeanList;
        }
        
        List<DownloadTaskInfo> pvrTaskList = new ArrayList<DownloadTaskInfo>();
        
        String pvrId = downloadDetail.getParentId();
        
        for (DownloadTaskInfo each : args[0])
        {
            String prevPvrId = DownloadTaskUtils.getParentId(each);
            boolean isLongRunning = isLongRunning(each);
            if (TextUtils.equals(prevPvrId, pvrId) && isLongRunning)
            {
                pvrTaskList.add(each);
            }
        }
        
        for (DownloadTaskInfo each : args[1])
        {
            String prevPvrId = DownloadTaskUtils.getParentId(each);
            int downloadType = DownloadTaskUtils.getDownloadType(each);
            if (TextUtils.equals(prevPvrId, pvrId) && 4 == downloadType)
            {
                // getInfoMap maps a parent id to its child tasks. The raw Collection cast lets
                // that untyped value be appended, and the break means only the first matching
                // group contributes.
                pvrTaskList.addAll((Collection) each.getInfoMap()
                        .get(prevPvrId));
                break;
            }
        }
        
        sortByOffset(pvrTaskList);
        
        if (4 == downloadDetail.getDownloadType()
                && !CollectionUtil.isEmpty(pvrTaskList))
        {
            pvrBeanList = new ArrayList<PVRBean>();
            
            for (DownloadTaskInfo each : pvrTaskList)
            {
                PVRBean pvrBean = toPVRBean(each);
                if (pvrBean != null)
                {
                    String state = DownloadTaskUtils.getState(each);
                    // Every state other than "3" marks the bean as still downloading.
                    pvrBean.setDownloading(!"3".equals(state));
                    pvrBeanList.add(pvrBean);
                }
            }
        }
        
        return pvrBeanList;
    }
    
    /**
     * Orders ascending by parsed PVR start time, using the same copy, sort and refill pattern as
     * the other sorts. An empty list returns without touching the input.
     */
    public void sortByOffset(List<DownloadTaskInfo> taskList)
    {
        List<DownloadTaskInfo> sortList = new ArrayList<DownloadTaskInfo>(taskList);
        if (CollectionUtil.isEmpty(sortList))
        {
            return;
        }
        
        Collections.sort(sortList, new Comparator<DownloadTaskInfo>()
        {
            
            @Override
            public int compare(DownloadTaskInfo object1, DownloadTaskInfo object2)
            {
                String startTime1 = DownloadTaskUtils.getPVRStartTime(object1);
                String startTime2 = DownloadTaskUtils.getPVRStartTime(object2);
                return Long.valueOf(OTTFormat.convertSimpleLong(startTime1))
                        .compareTo(Long.valueOf(OTTFormat.convertSimpleLong(startTime2)));
            }
        });
        
        taskList.clear();
        taskList.addAll(sortList);
    }
    
    /**
     * Resumes in three passes around the id saved as download.current.task.id. First, that task is
     * resumed if it is in state "1" with a last state other than "4". If it was not, and that task
     * is in state "4", the id saved as download.last.task.id is resumed instead. Last, every other
     * task in state "1" whose last state is not "4" is resumed, so the remembered task is always
     * asked for first.
     */
    public void resumeAllTasks(List<DownloadTaskInfo> taskList)
    {
        String startTaskId = PlayerPreference.getInstance()
                .getString("download.current.task.id", "");
        DebugLog.info(TAG, "resumeAllDownloadTask,taskId: " + startTaskId);
        boolean isExist = false;
        // 优先恢复
        for (DownloadTaskInfo each : taskList)
        {
            String status = DownloadTaskUtils.getState(each);
            String downloadState = DownloadTaskUtils.getLastState(each);
            if (TextUtils.equals("1", status) && TextUtils.equals(startTaskId, each.getTaskId()))
            {
                // A remembered task in state "1" whose last state is "4" ends the search without
                // setting isExist. The second pass cannot match it either, because it looks for
                // state "4".
                if ("4".equals(downloadState))
                {
                    break;
                }
                else
                {
                    resumeTask(each.getTaskId());
                    isExist = true;
                    break;
                }
            }
        }
        
        if (!isExist)
        {
            for (DownloadTaskInfo each : taskList)
            {
                String status = DownloadTaskUtils.getState(each);
                if (TextUtils.equals("4", status) && TextUtils.equals(startTaskId, each.getTaskId()))
                {
                    String curTaskId = PlayerPreference.getInstance()
                            .getString("download.last.task.id", "");
                    resumeTask(curTaskId);
                    break;
                }
            }
        }
        
        for (DownloadTaskInfo each : taskList)
        {
            String status = DownloadTaskUtils.getState(each);
            String downloadState = DownloadTaskUtils.getLastState(each);
            if (TextUtils.equals("1", status) && !TextUtils.equals(startTaskId, each.getTaskId()))
            {
                if ("4".equals(downloadState))
                {
                    continue;
                }
                else
                {
                    resumeTask(each.getTaskId());
                    continue;
                }
            }
        }
    }
    
    /**
     * Returns null when the task has no detail; the value is passed straight to the catch-up and
     * PVR creators.
     */
    private String getVideoCodec(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        return downloadDetail.getVideoCodec();
    }
    
    /**
     * Checks free space at whichever location the preference currently selects; the threshold test
     * is in isFreeStorageLow.
     */
    public boolean isStorageLow()
    {
        boolean isSDCard = PlayerPreference.getInstance()
                .getBoolean("download_location_sdcard", false);
        return isFreeStorageLow(isSDCard);
    }
    
    /**
     * Returns false for a task with no content path. Otherwise currentInSDCard records whether the
     * path contains the folder marker for the preferred location. Because the storage check runs
     * only when that flag is false, the string comparison reduces to !preferInSDCard. For example,
     * with the SD card preferred and a path outside "SDCard/DownLoad", the result is
     * isFreeStorageLow(false).
     */
    public boolean needsStorageMove(DownloadTaskInfo taskInfo)
    {
        String taskPath = DownloadTaskUtils.getContentPath(taskInfo);
        if (TextUtils.isEmpty(taskPath))
        {
            return false;
        }
        boolean preferInSDCard = PlayerPreference.getInstance()
                .getBoolean("download_location_sdcard", false);
        boolean currentInSDCard = taskPath.contains("Data/DownLoad");
        
        if (preferInSDCard)
        {
            currentInSDCard = taskPath.contains("SDCard/DownLoad");
        }
        
        if (!currentInSDCard && isFreeStorageLow(TextUtils.equals(String.valueOf(currentInSDCard),
                String.valueOf(preferInSDCard))))
        {
            return true;
        }
        return false;
    }
    
    /**
     * A task with no content path counts as not on the SD card.
     */
    public boolean isStoredInSDCard(DownloadTaskInfo taskInfo)
    {
        String taskPath = DownloadTaskUtils.getContentPath(taskInfo);
        if (TextUtils.isEmpty(taskPath))
        {
            return false;
        }
        return taskPath.contains("SDCard/DownLoad");
    }
    
    /**
     * Types 3 and 4 take the PVR branches, 2 the catch-up branch, and 0 and 1 the VOD branch. Any
     * other value matches none of the three predicates, so dispatchDownload creates nothing for
     * it, while startDownloadPlay still sends it down its VOD request path.
     */
    public boolean isPvrType(DownloadDetail downloadDetail)
    {
        return 3 == downloadDetail.getDownloadType()
                || 4 == downloadDetail.getDownloadType();
    }
    
    public boolean isSeriesType(DownloadDetail downloadDetail)
    {
        return 2 == downloadDetail.getDownloadType();
    }
    
    public boolean isVodType(DownloadDetail downloadDetail)
    {
        return 0 == downloadDetail.getDownloadType()
                || 1 == downloadDetail.getDownloadType();
    }
    
    /**
     * Null until startDownloadPlay has run with a task that has a detail.
     */
    public DownloadTaskInfo getCurrentTask()
    {
        return currentTask;
    }
    
    /**
     * Makes the next startDownloadPlay use pendingTask instead of its argument, so setPendingTask
     * should be called first; startDownloadPlay reads the pending task's detail and drops the
     * switch when there is none.
     */
    public void markPendingSwitch()
    {
        usePendingTask = true;
    }
    
    /**
     * Produces "weekday<separator>date | duration min | channel" from the PVR start time and
     * duration. The channel part is left out when the channel name is empty.
     */
    private String buildProgramInfo(DownloadDetail downloadTask)
    {
        StringBuilder programInfoBuilder = new StringBuilder();
        
        DateFormatter dateStrFormatter = DateFormatter.getInstance();
        programInfoBuilder.append(dateStrFormatter.getWeekdayName(OTTFormat.convertSimpleLong(downloadTask.getPVRStartTime()),
                false));
        
        programInfoBuilder.append(PlaybackUtils.getListSeparator())
                .append(PlaybackUtils.getYearMonthDayText(OTTFormat.convertSimpleLong(downloadTask.getPVRStartTime())))
                .append(" | ")
                .append(downloadTask.getPVRDuration())
                .append(" ")
                .append(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext()
                                .getResources(), R.string.min));
        
        if (!TextUtils.isEmpty(downloadTask.getPVRChannelName()))
        {
            programInfoBuilder.append(" | ")
                    .append(downloadTask.getPVRChannelName());
        }
        return programInfoBuilder.toString();
    }
    
    /**
     * Keeps the input order; empty input gives an empty list.
     */
    public List<String> getTaskIds(List<DownloadTaskInfo> tasks)
    {
        List<String> taskIds = new ArrayList<String>();
        if (!CollectionUtil.isEmpty(tasks))
        {
            for (DownloadTaskInfo each : tasks)
            {
                taskIds.add(each.getTaskId());
            }
        }
        return taskIds;
    }
    
    /**
     * Releases the controller on a one-shot single-thread executor so the caller does not wait.
     * shutdown still lets the submitted task run and then lets the thread end.
     */
    public void releaseController()
    {
        Runnable releaseRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                DownloadController.getInstance()
                        .release();
            }
        };
        ExecutorService executurService = Executors.newSingleThreadExecutor();
        executurService.submit(releaseRunnable);
        executurService.shutdown();
    }
    
    /**
     * taskId is not used; simpleVodId is the id that startTask reloads and raises in priority.
     */
    @Override
    public void onDownloadUrlReady(String taskId, String simpleVodId)
    {
        startTask(simpleVodId);
        needReDownload = true;
    }
    
    /**
     * An empty URL skips startTask, but needReDownload is re-armed in either case so the user can
     * tap again.
     */
    @Override
    public void onDownloadUrlResult(String downloadURL, String taskId)
    {
        if (!TextUtils.isEmpty(downloadURL))
        {
            startTask(taskId);
        }
        needReDownload = true;
    }
    
    /**
     * Takes bytes and clamps negatives to 0. Values above 1 GiB are shown in GiB and all others in
     * MiB, with commas replaced by dots: 1,610,612,736 bytes reads "1.5" plus flow_g, while
     * exactly 1 GiB is not greater than 1 and reads "1024" plus flow_m.
     */
    public String formatTotalSpace(long totalSpace, DecimalFormat formatter)
    {
        StringResolver stringResolver2 = StringResolver.getInstance();
        String spaceUnit = stringResolver2.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.flow_g);
        String unit = stringResolver2.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.flow_m);
        
        if (totalSpace < 0)
        {
            totalSpace = 0;
        }
        
        double space = totalSpace / (1024d * 1024d);
        double spaceG = space / 1024d;
        if (spaceG > 1)
        {
            String str = stringResolver2.getString(OTTSDK.getApplicationContext()
                    .getResources(), R.string.total_space, formatter.format(spaceG)
                    .replace(",", ".") + spaceUnit);
            return str;
        }
        else
        {
            String str = stringResolver2.getString(OTTSDK.getApplicationContext()
                    .getResources(), R.string.total_space, formatter.format(space)
                    .replace(",", ".") + unit);
            return str;
        }
    }
    
    /**
     * Chooses the creator from the download type of currentTask and passes this object as the
     * result target. The start time falls back to the current time through getTaskStartTime. A
     * missing detail, or a type outside 0 to 4, creates nothing.
     */
    private void dispatchDownload(List<String> downloadURLList, String endTime)
    {
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(currentTask);
        if (downloadDetail == null)
        {
            return;
        }
        
        if (isSeriesType(downloadDetail))
        {
            DownloadCreator.getInstance()
                    .createCUTVDownload(this,
                            downloadURLList.get(0),
                            toPlaybillLite(currentTask),
                            DownloadTaskUtils.getBitrate(currentTask),
                            downloadDetail.getMediaId(),
                            getVideoCodec(currentTask),
                            getTaskStartTime(),
                            endTime);
        }
        else if (isPvrType(downloadDetail))
        {
            DownloadCreator.getInstance()
                    .createNPVRDownload(this,
                            downloadURLList.get(0),
                            toPVRTask(currentTask),
                            DownloadTaskUtils.getBitrate(currentTask),
                            getVideoCodec(currentTask),
                            DownloadTaskUtils.getParentPVRName(currentTask),
                            getTaskStartTime(),
                            endTime);
        }
        else if (isVodType(downloadDetail))
        {
            DownloadCreator.getInstance()
                    .createVODDownload(this,
                            downloadURLList,
                            toVODDetail(currentTask),
                            DownloadTaskUtils.getBitrate(currentTask),
                            getTaskStartTime(),
                            endTime);
        }
    }
    
    public void setRefreshListener(RefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }
    
    /**
     * Has the same effect as startHandlerThread. HandlerThread.getLooper blocks until the new
     * thread has prepared its looper, so the null check covers only a thread that has already
     * ended.
     */
    public void initDownloadThread()
    {
        DebugLog.info(TAG, "initDownloadHandlerThread");
        final HandlerThread handlerThread = new HandlerThread("DownloadHandlerThread");
        handlerThread.start();
        if (handlerThread.getLooper() != null)
        {
            threadHandler = new DownloadThreadHandler(handlerThread.getLooper());
        }
    }
    
    /**
     * "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The result is null when the
     * service is unavailable or there is no active network.
     */
    public NetworkInfo getActiveNetworkInfo()
    {
        ConnectivityManager connMgr = (ConnectivityManager) OTTSDK.getApplicationContext()
                .getSystemService("connectivity");
        return connMgr != null ? connMgr.getActiveNetworkInfo() : null;
    }
    
    /**
     * Keeps the tasks for taskId for showAddToast, gives taskId priority level 1, and copies the
     * current-task preference into download.last.task.id so that resumeAllTasks can fall back to
     * it. taskList is set only by onDownloadingItemClick, and the check below skips the rest when
     * it holds nothing.
     */
    private void reloadTasks(String taskId)
    {
        reloadTaskList = getDownloadTasks(taskId);
        DownloadController.getInstance()
                .setDownloadPriorityLevel(1, taskId);
        String startTaskId = PlayerPreference.getInstance()
                .getString("download.current.task.id", "");
        PlayerPreference.getInstance()
                .putString("download.last.task.id", startTaskId);
        DebugLog.info(TAG, "reLoadDownloadTask,startTaskId: " + startTaskId + " ,taskId: "
                + taskId);
        if (!CollectionUtil.isEmpty(taskList))
        {
            for (DownloadTaskInfo each : taskList)
            {
                // If the previously current task is still in state "0", it is paused, set to level
                // 2 and resumed, and a code-8 message is posted to the UI handler. The break
                // limits this to that one task.
                if (TextUtils.equals(startTaskId, each.getTaskId())
                        && TextUtils.equals("0", DownloadTaskUtils.getState(each)))
                {
                    pauseTask(each.getTaskId());
                    DownloadController.getInstance()
                            .setDownloadPriorityLevel(2, each.getTaskId());
                    resumeTask(each.getTaskId());
                    // -3 tells getToastMessage to read the live network type instead of a stored
                    // one.
                    sendMessage(uiHandler, 8, each, -3);
                    break;
                }
            }
        }
    }
    
    /**
     * Defaults to false when the preference has never been written.
     */
    public boolean isMobileNetworkAllowed()
    {
        return PlayerPreference.getInstance()
                .getBoolean("download_mobile_network", false);
    }
    
    public void setPendingTask(DownloadTaskInfo pendingTask)
    {
        this.pendingTask = pendingTask;
    }
    
    /**
     * Keeps the task's own start time when it is positive and otherwise uses the wall clock, so a
     * stored 0 becomes System.currentTimeMillis().
     */
    private long getTaskStartTime()
    {
        long startTime = DownloadTaskUtils.getDownloadStartTime(currentTask);
        return 0 < startTime ? startTime : System.currentTimeMillis();
    }
    
    /**
     * Returns false on every call.
     */
    @Override
    public boolean isAgreeUseNetWork()
    {
        return false;
    }
    
    @Override
    public void onAgreeUseNetWork()
    {
        
    }
    
    /**
     * If no reload is pending, the new ids go to the background handler as code 7, which looks for
     * the first matching task in state "0". Otherwise the first reloaded task is used: when it is
     * in state "0" it becomes the current-task preference, a code-7 toast goes straight to the UI
     * handler and the pending list is cleared. In any other state the list is kept for a later
     * call.
     */
    public void showAddToast(List<String> taskIds)
    {
        if (CollectionUtil.isEmpty(reloadTaskList))
        {
            // The cast requires callers to pass an ArrayList, because the Bundle stores the ids as
            // a string ArrayList.
            sendThreadMessage((ArrayList<String>) taskIds, 7, getNetworkType());
            
        }
        else
        {
            DownloadTaskInfo currentTaskInfo = reloadTaskList.get(0);
            DebugLog.info(TAG, "showAddDownloadTaskToast: "
                    + DownloadTaskUtils.getState(currentTaskInfo));
            if ("0".equals(DownloadTaskUtils.getState(currentTaskInfo)))
            {
                PlayerPreference.getInstance()
                        .putString("download.current.task.id",
                                currentTaskInfo.getTaskId());
                sendToastMessage(uiHandler, currentTaskInfo, 7, getNetworkType());
                reloadTaskList.clear();
            }
            
        }
        
    }
    
    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when no network
     * is active.
     */
    public int getNetworkType()
    {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
        return activeNetworkInfo != null ? activeNetworkInfo.getType() : -1;
    }
    
    /**
     * An arg1 of -3 means the current network type is used; any other arg1 is taken as the type.
     * Only a code-7 message on a mobile network, with mobile downloading allowed, produces text:
     * downloaded_use_mobile_network formatted with msg.obj. Every other case, including every
     * code-8 message, returns null, and the UI handler then only sends the refresh broadcast.
     */
    public String getToastMessage(Message msg)
    {
        int networkType = getInstance().getNetworkType();
        int arg1 = -1;
        int msgArg = msg.arg1;
        if (msgArg != -3)
        {
            arg1 = msgArg;
        }
        else
        {
            arg1 = networkType;
        }
        
        // From here on arg1 holds a string resource id, or -1 when there is no text to show.
        if (7 == msg.what && arg1 == ConnectivityManager.TYPE_MOBILE && isMobileNetworkAllowed())
        {
            arg1 = R.string.downloaded_use_mobile_network;
        }
        else
        {
            arg1 = -1;
        }
        String str = null;
        // A null msg.obj also yields null.
        if (-1 != arg1 && msg.obj != null)
        {
            StringResolver stringResolver2 = StringResolver.getInstance();
            str = stringResolver2.getString(OTTSDK.getApplicationContext()
                    .getResources(), arg1, String.valueOf(msg.obj));
        }
        
        DebugLog.info(TAG, "getDownloadToastMsg: " + str + " ,resId: " + arg1 + " ,obj: "
                + msg.obj);
        return str;
    }
    
    /**
     * obtainMessage already sets what. The episode label and the network type travel in obj and
     * arg1 for getToastMessage to read.
     */
    public void sendMessage(Handler toastHandler, int what, DownloadTaskInfo taskInfo, int networkType)
    {
        DebugLog.debug(TAG, "sendDownloadMessage");
        
        Message message = toastHandler.obtainMessage(what);
        message.what = what;
        message.obj = getEpisodeLabel(taskInfo);
        message.arg1 = networkType;
        message.sendToTarget();
    }
    
    /**
     * Runs on the download HandlerThread, so task queries and status updates stay off the main
     * thread. Code 7 records the first matching task in state "0" as current and posts its toast;
     * code 10 runs handleDownloadStatus.
     */
    @SuppressLint("HandlerLeak")
    private class DownloadThreadHandler extends Handler
    {
        
        public DownloadThreadHandler(Looper looper)
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            DebugLog.debug(TAG, "downloadThreadHandler,what=" + msg.what);
            // Message.getData creates an empty Bundle when none has been set, so this block always
            // runs; a missing int key reads as 0.
            Bundle datas = msg.getData();
            if (datas != null)
            {
                int networkType = datas.getInt("download.msg.arg");
                ArrayList<String> taskIdList = datas.getStringArrayList("download.msg.obj.id.list");
                if (7 == msg.what)
                {
                    List<DownloadTaskInfo> taskList = getDownloadTasks("");
                    for (DownloadTaskInfo each : taskList)
                    {
                        // Matches on content id, not task id, because showAddToast passes content
                        // ids from the add action. The return stops at the first match, so a batch
                        // produces at most one toast.
                        if (!CollectionUtil.isEmpty(taskIdList)
                                && taskIdList.contains(DownloadTaskUtils.getContentId(each))
                                && "0".equals(DownloadTaskUtils.getState(each)))
                        {
                            PlayerPreference.getInstance()
                                    .putString("download.current.task.id",
                                            each.getTaskId());
                            DebugLog.info(TAG, "handleMessage,taskId: " + each.getTaskId());
                            sendToastMessage(uiHandler, each, msg.what, networkType);
                            return;
                        }
                    }
                }
                else if (10 == msg.what)
                {
                    List<DownloadTaskInfo> taskList = getDownloadTasks("");
                    // networkType here is the previous status carried by the broadcast. It is used
                    // only as the message arg1; handleDownloadStatus makes its decisions from the
                    // saved preference.
                    handleDownloadStatus(taskList, uiHandler, networkType);
                }
            }
            
        }
        
    }
    
    /**
     * Network type and ids travel in the Bundle under the keys DownloadThreadHandler reads; arg1
     * is not set on this path.
     */
    public void sendThreadMessage(ArrayList<String> taskIdList, int what, int networkType)
    {
        Message message = threadHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putInt("download.msg.arg", networkType);
        data.putStringArrayList("download.msg.obj.id.list",
                taskIdList);
        message.setData(data);
        message.sendToTarget();
    }
    
    /**
     * msgInfo[0] is the message code and msgInfo[1] the network type or -3. Fewer than two values
     * throws ArrayIndexOutOfBoundsException.
     */
    public void sendToastMessage(Handler toastHandler, DownloadTaskInfo taskInfo, int... msgInfo)
    {
        Message message = toastHandler.obtainMessage(msgInfo[0]);
        message.arg1 = msgInfo[1];
        message.obj = getEpisodeLabel(taskInfo);
        message.sendToTarget();
    }
    
    /**
     * Needs a CA bean from the detail of currentTask; without one it returns and nothing is
     * reported to the screen. With one, it saves endTime as the new entitlement end on a
     * background executor and then chooses between the CA refresh and onTaskReady.
     */
    private void refreshCAAndRetry(String endTime)
    {
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(currentTask);
        CABean caBean = null;
        if (downloadDetail != null)
        {
            caBean = resolveCABean(downloadDetail.getCaBean());
        }
        
        if (caBean == null)
        {
            return;
        }
        
        updateEntitlement(currentTask.getTaskId(), endTime, caBean);
        if (DownloadController.getInstance()
                .isRefreshCAWithId(caBean) && refreshListener != null)
        {
            refreshListener.onCaRefresh();
        }
        else
        {
            if (callback != null)
            {
                callback.onTaskReady(currentTask);
            }
        }
    }
    
    /**
     * Returns null when the task has no detail. getEpisodeVODBeanList skips such tasks, and
     * toVideoVOD stores the null as it is.
     */
    private VODBean toVODBean(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        
        VODBean vodBean = new VODBean();
        vodBean.setTaskId(taskInfo.getTaskId());
        vodBean.setVODId(downloadDetail.getContentId());
        vodBean.setBookmarkTime(OTTFormat.convertInt(downloadDetail.getBookmarkTime()));
        vodBean.setVODName(downloadDetail.getName());
        vodBean.setMediaId(downloadDetail.getMediaId());
        vodBean.setPlayURL(downloadDetail.getPlayURL());
        vodBean.setVodPosturl(downloadDetail.getPosterURL());
        vodBean.setVideoCodec(downloadDetail.getVideoCodec());
        vodBean.setSitcomNo(downloadDetail.getEpisodeNo());
        return vodBean;
    }
    
    /**
     * For the MultiDRM and NagraSSP networks, the stored bean is first written into the shared
     * PlayerParameter caInfo slot. For any other network the slot is left alone. Either way the
     * result is whatever that shared slot holds, which may be null.
     */
    private CABean resolveCABean(CABean caBean)
    {
        String businessNetwork = SessionService.getInstance()
                .getSession()
                .getNetwork();
        if ("MultiDRM".equals(businessNetwork)
                || "NagraSSP".equals(businessNetwork))
        {
            DebugLog.debug(TAG, "get ca from download info");
            PlayerParameter.setParam(PlayerParameter.Name.caInfo, caBean);
        }
        return (CABean) PlayerParameter.getParam(PlayerParameter.Name.caInfo);
    }
    
    /**
     * Same contract as onDownloadUrlResult: startTask runs only for a non-empty list, and
     * needReDownload is re-armed in every case.
     */
    @Override
    public void onDownloadResult(List<String> downloadURLList, String taskId)
    {
        DebugLog.info(TAG, "onDownloadResult,isEmpty: "
                + CollectionUtil.isEmpty(downloadURLList));
        boolean isEmpty = CollectionUtil.isEmpty(downloadURLList);
        if (!isEmpty)
        {
            startTask(taskId);
        }
        needReDownload = true;
    }
    
    /**
     * Returns at once on Wi-Fi, or on mobile when mobile downloading is allowed. Otherwise, on a
     * background executor, each task's current controller status is saved as its page status and
     * the task is then paused. handleDownloadStatus later resumes tasks in state "1" whose page
     * status is "0" or "2".
     */
    public void pauseDownloads(final List<String> ids)
    {
        int networkType = getNetworkType();
        boolean mobileAllowed = PlayerPreference.getInstance()
                .getBoolean("download_mobile_network", false);
        if ((mobileAllowed && networkType == ConnectivityManager.TYPE_MOBILE)
                || ConnectivityManager.TYPE_WIFI == networkType)
        {
            return;
        }
        
        Runnable pauseRunnable = new Runnable()
        {
            
            @Override
            public void run()
            {
                for (String id : ids)
                {
                    // The status is read and saved before pauseTask, so the stored page status is
                    // the value from before the pause.
                    updatePageStatus(id, DownloadController.getInstance()
                            .getDownloadStatus(id));
                    pauseTask(id);
                }
            }
        };
        ExecutorService executurService = Executors.newSingleThreadExecutor();
        executurService.submit(pauseRunnable);
        executurService.shutdown();
    }
    
    /**
     * Loads, changes and saves the stored detail on a one-shot executor, so DownloadTaskInfo
     * objects held by callers keep the old end time. When the CA refreshes by id, the controller
     * also handles the CA for this task.
     */
    public void updateEntitlement(final String taskId, final String entitlementTime,
            final CABean caBean)
    {
        Runnable updateRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                DownloadDetail downloadDetail = DownloadController.getInstance()
                        .getDownloadDetail(taskId);
                if (downloadDetail != null)
                {
                    downloadDetail.setEntitlementEndTime(entitlementTime);
                    DownloadController.getInstance()
                            .saveDownloadDetail(taskId, downloadDetail);
                    if (DownloadController.getInstance()
                            .isRefreshCAWithId(caBean))
                    {
                        DownloadController.getInstance()
                                .handleCAWithId(taskId);
                    }
                }
            }
        };
        
        ExecutorService executurService = Executors.newSingleThreadExecutor();
        executurService.submit(updateRunnable);
        executurService.shutdown();
    }
    
    /**
     * 下载项重新点击，若暂停将进行恢复
     */
    public void onDownloadingItemClick(Activity activity, DownloadCallback callback,
            DownloadTaskInfo taskInfo, List<DownloadTaskInfo> tasks, Handler downloadHandler)
    {
        // Stores the callback and task list for the URL callbacks and reloadTasks that follow this
        // tap.
        this.callback = callback;
        this.taskList = tasks;
        String status = DownloadTaskUtils.getState(taskInfo);
        String lastState = DownloadTaskUtils.getLastState(taskInfo);
        DebugLog.info(TAG, "clickDownloadingItem,status: " + status + " ,isNeedReDownload: "
                + needReDownload);
        // A task that is neither failed (state "4", or state "1" with last state "4") nor in need
        // of a storage move is resumed at priority 1 and saved as current. Any other task goes
        // through startDownloadPlay, but only while needReDownload is set.
        if (!"4".equals(status) && !("4".equals(lastState) && "1".equals(status))
                && !DownloadTaskManager.getInstance()
                        .needsStorageMove(taskInfo))
        {
            DownloadController.getInstance()
                    .setDownloadPriorityLevel(1, taskInfo.getTaskId());
            resumeTask(taskInfo.getTaskId());
            PlayerPreference.getInstance()
                    .putString("download.current.task.id",
                            taskInfo.getTaskId());
            DebugLog.info(TAG, "clickDownloadingItem,taskId: " + taskInfo.getTaskId());
            // 点击其他正在下载项暂停当前下载项目
            for (DownloadTaskInfo each : tasks)
            {
                // Only the first task in state "0" is demoted: it is paused, set to level 2 and
                // resumed, and a code-8 message goes to downloadHandler. The loop does not skip
                // the tapped task, whose list entry still holds the state it was read with.
                if ("0".equals(DownloadTaskUtils.getState(each)))
                {
                    pauseTask(each.getTaskId());
                    DownloadController.getInstance()
                            .setDownloadPriorityLevel(2, each.getTaskId());
                    resumeTask(each.getTaskId());
                    sendMessage(downloadHandler, 8, each, -3);
                    break;
                }
            }
        }
        else
        {
            if (needReDownload)
            {
                startDownloadPlay(activity, taskInfo);
                needReDownload = false;
            }
        }
    }
    
    /**
     * Picks pendingTask when usePendingTask is set and taskInfo otherwise, makes it currentTask,
     * and asks PlayHelper for URLs by type. Type 2 sends subject and media id, types 3 and 4 send
     * parent id, subject id and file id, and any other type sends the subject id only. With no
     * detail nothing is requested, the pending switch is dropped and currentTask is left
     * unchanged.
     */
    public void startDownloadPlay(Activity activity, DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = null;
        if (usePendingTask)
        {
            downloadDetail = DownloadTaskUtils.getDownloadDetail(pendingTask);
        }
        else
        {
            downloadDetail = DownloadTaskUtils.getDownloadDetail(taskInfo);
        }
        
        if (downloadDetail != null)
        {
            if (usePendingTask)
            {
                currentTask = pendingTask;
                usePendingTask = false;
                pendingTask = null;
            }
            else
            {
                currentTask = taskInfo;
            }
            
            if (2 == downloadDetail.getDownloadType())
            {
                requestMedia(activity, downloadDetail.getSubjectId(), downloadDetail.getMediaId());
            }
            else if (4 == downloadDetail.getDownloadType()
                    || 3 == downloadDetail.getDownloadType())
            {
                requestPVR(activity,
                        downloadDetail.getParentId(),
                        downloadDetail.getSubjectId(),
                        downloadDetail.getPVRFileId());
            }
            else
            {
                requestSubject(activity, downloadDetail.getSubjectId());
            }
        }
        else
        {
            usePendingTask = false;
            pendingTask = null;
        }
    }
    
    /**
     * Passes this object as the target so that the result comes back through the callback methods
     * of this class.
     */
    private void requestSubject(Activity activity, String subjectId)
    {
        PlayHelper.getInstance()
                .downloadVod(activity, this, true, subjectId);
    }
    
    private void requestMedia(Activity activity, String subjectId, String mediaId)
    {
        PlayHelper.getInstance()
                .downloadCutv(activity, this, mediaId, true, subjectId);
    }
    
    /**
     * The parent id of the detail is passed as the channel id and its subject id as the PVR id.
     */
    private void requestPVR(Activity activity, String channelId, String pvrId, String pvrFileId)
    {
        PlayHelper.getInstance()
                .downloadNpvr(activity, this, channelId, true, pvrId, pvrFileId);
    }
    
    /**
     * Fetches fresh URLs through startDownloadPlay only when three conditions hold: the
     * entitlement end is in the past, a CA bean resolves, and the controller refreshes CA by id.
     * Every other case, including an expired entitlement with no CA, returns the task at once
     * through onTaskReady. callback must be non-null because it is used directly.
     */
    public void checkEntitlement(DownloadCallback callback, Activity activity,
            DownloadTaskInfo taskInfo)
    {
        this.callback = callback;
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(taskInfo);
        String entitlementEndTime = null;
        CABean caBean = null;
        if (downloadDetail != null)
        {
            entitlementEndTime = downloadDetail.getEntitlementEndTime();
            caBean = resolveCABean(downloadDetail.getCaBean());
        }
        
        boolean isEntitlement = isEntitlementExpired(entitlementEndTime);
        DebugLog.info(TAG, "isEntitlement: " + isEntitlement);
        if (isEntitlement && caBean != null
                && DownloadController.getInstance()
                        .isRefreshCAWithId(caBean))
        {
            startDownloadPlay(activity, taskInfo);
        }
        else
        {
            callback.onTaskReady(taskInfo);
        }
    }
    
    /**
     * Compares the parsed numbers and reports expired when end minus now is negative: end "100"
     * and now "150" give true, and equal values give false. An empty end time counts as not
     * expired. Both strings must share a unit, since they are compared as raw numbers.
     */
    private boolean isEntitlementExpired(String entitlementEndTime)
    {
        String currentTime = VoiceUtils.currentTimestamp();
        boolean isEntitlement = false;
        if (!TextUtils.isEmpty(entitlementEndTime)
                && OTTFormat.convertSimpleLong(entitlementEndTime)
                        - OTTFormat.convertSimpleLong(currentTime) < 0)
        {
            isEntitlement = true;
        }
        DebugLog.info(TAG, "endTime: " + entitlementEndTime + " ,currentTime: " + currentTime
                + " ,isEntitlement: " + isEntitlement);
        return isEntitlement;
    }
    
    /**
     * Scans only the child views currently attached to the list and closes the first open
     * ItemMenuView; any later open item stays open.
     */
    public void closeOpenItem(AbsListView listView)
    {
        DebugLog.debug(TAG, "closeItemView");
        if (listView == null)
        {
            return;
        }
        
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View view = listView.getChildAt(i);
            if (view instanceof ItemMenuView)
            {
                ItemMenuView itemMenuView = (ItemMenuView) view;
                if (itemMenuView.isOpen())
                {
                    itemMenuView.setOpen(false);
                    break;
                }
            }
        }
    }
    
    /**
     * 判断是否存在 open的itemMenu
     */
    public boolean hasOpenItem(AbsListView listView)
    {
        DebugLog.debug(TAG, "isOpenItemView");
        if (listView == null)
        {
            return false;
        }
        // Only the currently attached children are checked.
        boolean isOpenItem = false;
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View view = listView.getChildAt(i);
            if (view instanceof ItemMenuView)
            {
                ItemMenuView itemMenuView = (ItemMenuView) view;
                if (itemMenuView.isOpen())
                {
                    isOpenItem = true;
                    break;
                }
            }
        }
        return isOpenItem;
    }
    
    /**
     * Reads total and free bytes for the preferred location and shows the used share as progress:
     * a 64 GiB total with 16 GiB free gives 100 - 25 = 75. The formatter keeps one decimal and
     * rounds down. The integer division by totalSpace needs a non-zero total.
     */
    public void showSpaceInfo(ProgressBar spaceProgress, TextViewExt spaceTextView)
    {
        DebugLog.debug(TAG, "showDownloadSpaceInfo");
        boolean isSDCard = PlayerPreference.getInstance()
                .getBoolean("download_location_sdcard", false);
        long totalSpace = MemorySpaceUtil.getTotalExternalMemorySize(isSDCard);
        long freeSpace = getFreeStorage(isSDCard);
        DecimalFormat formatterSpace = new DecimalFormat("#.#");
        formatterSpace.setRoundingMode(RoundingMode.DOWN);
        String residualSpace = formatResidualSpace(freeSpace, formatterSpace);
        String totalSpaceText = formatOccupiedSpace(totalSpace, freeSpace, formatterSpace)
                + " | " + residualSpace;
        spaceProgress.setProgress(100 - (int) ((freeSpace) * 100 / totalSpace));
        spaceTextView.setText(totalSpaceText);
    }
    
    /**
     * Shows total minus free in GiB when above 1 GiB and in MiB otherwise; 3 GiB used reads "3"
     * plus flow_g. Unlike the other two formatters there is no clamp, so a free value larger than
     * the total gives a negative figure.
     */
    public String formatOccupiedSpace(long totalSpace, long freeSpace, DecimalFormat formatter)
    {
        StringResolver stringResolver2 = StringResolver.getInstance();
        String spaceUnit = stringResolver2.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.flow_g);
        String unit = stringResolver2.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.flow_m);
        double space = (totalSpace - freeSpace) / (1024d * 1024d);
        double spaceG = space / 1024d;
        String totalSpaceText = "";
        
        if (spaceG > 1)
        {
            totalSpaceText = stringResolver2.getString(OTTSDK.getApplicationContext()
                    .getResources(), R.string.download_occupied_space, formatter.format(spaceG)
                    .replace(",", ".") + spaceUnit);
        }
        else
        {
            totalSpaceText = stringResolver2.getString(OTTSDK.getApplicationContext()
                    .getResources(), R.string.download_occupied_space, formatter.format(space)
                    .replace(",", ".") + unit);
        }
        return totalSpaceText;
    }
    
    /**
     * Clamps negative input to 0. With the caller's "#.#" format rounding down, 1.99 GiB reads
     * "1.9" plus flow_g, and anything up to 1 GiB is shown in MiB.
     */
    public String formatResidualSpace(long freeSpace, DecimalFormat formatter)
    {
        StringResolver stringResolver2 = StringResolver.getInstance();
        String spaceUnit = stringResolver2.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.flow_g);
        String unit = stringResolver2.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.flow_m);
        if (freeSpace < 0)
        {
            freeSpace = 0;
        }
        
        double space = freeSpace / (1024d * 1024d);
        double spaceG = space / 1024d;
        String residualSpace = "";
        if (spaceG > 1)
        {
            residualSpace = stringResolver2.getString(OTTSDK.getApplicationContext()
                    .getResources(), R.string.residual_space, formatter.format(spaceG)
                    .replace(",", ".") + spaceUnit);
        }
        else
        {
            residualSpace = stringResolver2.getString(OTTSDK.getApplicationContext()
                    .getResources(), R.string.residual_space, formatter.format(space)
                    .replace(",", ".") + unit);
        }
        return residualSpace;
    }
    
    /**
     * Returns 0 when the location has no download path; otherwise it parses the free-storage
     * string reported by the controller.
     */
    public long getFreeStorage(boolean isSDCard)
    {
        String rootPath = PathManager.getDownLoadPath(isSDCard);
        if (TextUtils.isEmpty(rootPath))
        {
            return 0l;
        }
        return OTTFormat.convertSimpleLong(DownloadController.getInstance()
                .getDownloadFreeStorage(rootPath));
    }
    
    /**
     * The flipped preference is written before setStorePath is called, so the controller
     * recomputes its path after the change.
     */
    public void toggleStorageLocation()
    {
        boolean isSDCard = PlayerPreference.getInstance()
                .getBoolean("download_location_sdcard", false);
        PlayerPreference.getInstance()
                .putBoolean("download_location_sdcard",
                        !isSDCard);
        DownloadController.getInstance()
                .setStorePath();
    }
    
    /**
     * Acts only when the saved network type is Wi-Fi, mobile with mobile downloading allowed, or
     * -2 (the default when nothing was saved). Tasks now in state "1" whose last state was "0" are
     * resumed in a first pass, before those whose last state was "2".
     */
    public void handleLastStatusInfo(List<DownloadTaskInfo> tasks)
    {
        int netType = PlayerPreference.getInstance()
                .getInt("download_network_type", -2);
        boolean isMobile = PlayerPreference.getInstance()
                .getBoolean("download_mobile_network", false);
        if (CollectionUtil.isEmpty(tasks))
        {
            DebugLog.info(TAG, "handleLastStatusInfo");
            return;
        }
        
        if ((isMobile && netType == ConnectivityManager.TYPE_MOBILE)
                || ConnectivityManager.TYPE_WIFI == netType || netType == -2)
        {
            for (DownloadTaskInfo each : tasks)
            {
                String status = DownloadTaskUtils.getState(each);
                String downloadState = DownloadTaskUtils.getLastState(each);
                if (!TextUtils.equals(status, downloadState) && TextUtils.equals(status, "1")
                        && TextUtils.equals("0", downloadState))
                {
                    resumeTask(each.getTaskId());
                }
            }
            for (DownloadTaskInfo each : tasks)
            {
                String status = DownloadTaskUtils.getState(each);
                String downloadState = DownloadTaskUtils.getLastState(each);
                if (!TextUtils.equals(status, downloadState) && TextUtils.equals(status, "1")
                        && TextUtils.equals("2", downloadState))
                {
                    resumeTask(each.getTaskId());
                }
            }
        }
    }
    
    /**
     * On an allowed network (saved type Wi-Fi, or mobile when allowed) the first loop stops at the
     * first task in state "0", posting a code-7 message, or at the first task in state "1" with
     * page status "0", which is resumed, messaged and marked "1". The second loop resumes every
     * task in state "1" with page status "2". A saved -1, or mobile while not allowed, pauses
     * tasks through updateTaskStatus; a saved -2 does nothing here.
     */
    public void handleDownloadStatus(List<DownloadTaskInfo> tasks, Handler toastHandler,
            int networkType)
    {
        int netType = PlayerPreference.getInstance()
                .getInt("download_network_type", -2);
        boolean isMobile = PlayerPreference.getInstance()
                .getBoolean("download_mobile_network", false);
        if ((isMobile && netType == ConnectivityManager.TYPE_MOBILE)
                || ConnectivityManager.TYPE_WIFI == netType)
        {
            for (DownloadTaskInfo each : tasks)
            {
                String status = DownloadTaskUtils.getState(each);
                // A task in state "0" ends the loop before its page status is checked.
                if (TextUtils.equals("0", status))
                {
                    sendMessage(toastHandler, 7, each, networkType);
                    break;
                }
                String pageStatus = DownloadTaskUtils.getPageStatus(each);
                if (TextUtils.equals("1", status) && TextUtils.equals("0", pageStatus))
                {
                    resumeTask(each.getTaskId());
                    sendMessage(toastHandler, 7, each, networkType);
                    updatePageStatus(each.getTaskId(), "1");
                    break;
                }
            }
            for (DownloadTaskInfo each : tasks)
            {
                String pageStatus = DownloadTaskUtils.getPageStatus(each);
                String status = DownloadTaskUtils.getState(each);
                if (TextUtils.equals("1", status) && TextUtils.equals("2", pageStatus))
                {
                    resumeTask(each.getTaskId());
                    updatePageStatus(each.getTaskId(), "1");
                }
            }
        }
        else if (netType == -1
                || (!isMobile && netType == ConnectivityManager.TYPE_MOBILE))
        {
            updateTaskStatus(tasks, toastHandler, true, false);
        }
    }
    
    /**
     * Pauses tasks in state "2" and records that state as page status only when isMessage is set.
     * With isExclude it also pauses tasks in state "1" whose page status is "0" or "2", recording
     * "1". The last task in state "0" is kept and paused after the loop; earlier ones are not
     * paused here.
     */
    public void updateTaskStatus(List<DownloadTaskInfo> tasks, Handler toastHandler,
            boolean isMessage, boolean isExclude)
    {
        DownloadTaskInfo first = null;
        for (DownloadTaskInfo each : tasks)
        {
            String status = DownloadTaskUtils.getState(each);
            String pageStatus = DownloadTaskUtils.getPageStatus(each);
            if (TextUtils.equals("0", status))
            {
                first = each;
            }
            else if ("1".equals(status) && isExclude
                    && (TextUtils.equals("0", pageStatus) || TextUtils.equals("2", pageStatus)))
            {
                pauseTask(each.getTaskId());
                updatePageStatus(each.getTaskId(), status);
            }
            else if (TextUtils.equals("2", status))
            {
                pauseTask(each.getTaskId());
                if (isMessage)
                {
                    updatePageStatus(each.getTaskId(), status);
                }
            }
        }
        if (first != null)
        {
            String status = DownloadTaskUtils.getState(first);
            if (TextUtils.equals("0", status))
            {
                // With isMessage, page status "0" is stored and the code-8 message is posted
                // before the pause call.
                if (isMessage)
                {
                    updatePageStatus(first.getTaskId(), status);
                    sendMessage(toastHandler, 8, first, -3);
                }
                pauseTask(first.getTaskId());
            }
        }
        
    }
    
    /**
     * Rounds up to whole MiB: 1 byte gives 1, 1,048,576 gives 1, and 1,048,577 gives 2.
     */
    public long getDownloadSizeMB(String taskId)
    {
        double downloadSize = DownloadController.getInstance()
                .getDownloadSize(taskId);
        return (long) Math.ceil(downloadSize / (1024 * 1024d));
    }
    
    /**
     * Parses the value and divides by units, rounding up. getStatusText passes 1024*1024 for byte
     * sizes and 1024 for speed. An empty string gives 0.
     */
    private long toMegaUnits(String value, double units)
    {
        long size = 0;
        if (!TextUtils.isEmpty(value))
        {
            size = OTTFormat.convertSimpleLong(value);
            size = (long) Math.ceil(size / units);
        }
        return size;
    }
    
    /**
     * Read, change and save on the stored detail; it does nothing when the controller has no
     * detail for the id.
     */
    public void updatePageStatus(String taskId, String status)
    {
        DownloadDetail downloadDetail = DownloadController.getInstance()
                .getDownloadDetail(taskId);
        if (downloadDetail != null)
        {
            downloadDetail.setPageStatus(status);
            DownloadController.getInstance()
                    .saveDownloadDetail(taskId, downloadDetail);
        }
        
    }
    
    /**
     * Ascending episode number; getEpisodeVODBeanList uses it for VOD episode lists.
     */
    public void sortByEpisode(List<DownloadTaskInfo> taskList)
    {
        List<DownloadTaskInfo> sortList = new ArrayList<DownloadTaskInfo>(taskList);
        if (CollectionUtil.isEmpty(sortList))
        {
            return;
        }
        
        Collections.sort(sortList, new Comparator<DownloadTaskInfo>()
        {
            @Override
            public int compare(DownloadTaskInfo object1, DownloadTaskInfo object2)
            {
                Integer episodeNo1 = DownloadTaskUtils.getEpisodeNo(object1);
                Integer episodeNo2 = DownloadTaskUtils.getEpisodeNo(object2);
                return episodeNo1.compareTo(episodeNo2);
            }
        });
        
        taskList.clear();
        taskList.addAll(sortList);
    }
    
    public void sortByEndTime(List<DownloadTaskInfo> taskList)
    {
        List<DownloadTaskInfo> sortList = new ArrayList<DownloadTaskInfo>(taskList);
        if (CollectionUtil.isEmpty(sortList))
        {
            return;
        }
        
        // 按结束时间从晚到早排序
        Collections.sort(sortList, new Comparator<DownloadTaskInfo>()
        {
            @Override
            public int compare(DownloadTaskInfo object1, DownloadTaskInfo object2)
            {
                Long startTime1 = DownloadTaskUtils.getDownloadEndTime(object1);
                Long startTime2 = DownloadTaskUtils.getDownloadEndTime(object2);
                // Comparing the second task against the first gives the descending order; the copy
                // and refill keep the caller's list object.
                return startTime2.compareTo(startTime1);
            }
        });
        
        taskList.clear();
        taskList.addAll(sortList);
    }
    
    /**
     * Adds the rounded-up MiB size of each child task stored under key, so children of 1.2 MiB and
     * 0.1 MiB give 2 + 1 = 3. The key must map to a list. The lock serialises only callers of this
     * method.
     */
    public long sumSizeByKey(DownloadTaskInfo parentTask, String key)
    {
        long size = 0;
        if (parentTask == null || parentTask.getInfoMap() == null)
        {
            return 0;
        }
        List<DownloadTaskInfo> list = (List<DownloadTaskInfo>) parentTask.getInfoMap()
                .get(key);
        synchronized (lock)
        {
            for (DownloadTaskInfo each : list)
            {
                size += getDownloadSizeMB(each.getTaskId());
            }
        }
        return size;
    }
    
    /**
     * Each key is filePath, a comma, then the task's content id, in input order; empty input gives
     * an empty list.
     */
    public List<String> buildTaskKeys(String filePath, List<DownloadTaskInfo> taskList)
    {
        List<String> list = new ArrayList<String>();
        if (!CollectionUtil.isEmpty(taskList))
        {
            for (DownloadTaskInfo each : taskList)
            {
                list.add(filePath + "," + DownloadTaskUtils.getContentId(each));
            }
        }
        return list;
    }
    
    /**
     * Used only by sumSizeByKey.
     */
    private final Object lock = new Object();
    
    // 剩余空间不超过 200MB 时返回 true
    private boolean isFreeStorageLow(boolean isSDCard)
    {
        // Equality counts as low, so free space exactly at the threshold returns true. A location
        // with no download path reports 0 free and is therefore always low.
        long sumDownloadFileSize = OTTFormat.convertSimpleLong("209715200");
        long freeSpace = getFreeStorage(isSDCard);
        return sumDownloadFileSize >= freeSpace;
    }
    
    /**
     * VOD counterpart of buildPVRBeanList. It takes long-running tasks with the same parent id
     * from taskLists[0], then the children of the first type-1 group in taskLists[1], and orders
     * them by episode. Beans are built only when downloadDetail is type 1; otherwise the result is
     * null.
     */
    private List<VODBean> getEpisodeVODBeanList(DownloadDetail downloadDetail,
            final List<DownloadTaskInfo>... taskLists)
    {
        DebugLog.debug(TAG, "getVODBeanList");
        List<VODBean> vodBeanList = null;
        if (downloadDetail == null || taskLists.length != 2)
        {
            return vodBeanList;
        }
        
        List<DownloadTaskInfo> vodTaskList = new ArrayList<DownloadTaskInfo>();
        
        String vodId = downloadDetail.getParentId();
        
        for (DownloadTaskInfo each : taskLists[0])
        {
            String prevVodId = DownloadTaskUtils.getParentId(each);
            boolean isLongRunning = isLongRunning(each);
            if (TextUtils.equals(prevVodId, vodId) && isLongRunning)
            {
                vodTaskList.add(each);
            }
        }
        
        for (DownloadTaskInfo each : taskLists[1])
        {
            String prevVodId = DownloadTaskUtils.getParentId(each);
            int downloadType = DownloadTaskUtils.getDownloadType(each);
            if (TextUtils.equals(prevVodId, vodId)
                    && 1 == downloadType)
            {
                vodTaskList.addAll((Collection) each.getInfoMap()
                        .get(prevVodId));
                break;
            }
        }
        
        sortByEpisode(vodTaskList);
        
        if (1 == downloadDetail.getDownloadType()
                && !CollectionUtil.isEmpty(vodTaskList))
        {
            vodBeanList = new ArrayList<VODBean>();
            
            for (DownloadTaskInfo each : vodTaskList)
            {
                VODBean vodBean = toVODBean(each);
                if (vodBean != null)
                {
                    String state = DownloadTaskUtils.getState(each);
                    vodBean.setDownloading(!"3".equals(state));
                    vodBeanList.add(vodBean);
                }
            }
        }
        
        return vodBeanList;
    }
    
    /**
     * Builds the PVRTask for the PVR creator: the parent id as task id, one RecordFile with the
     * stored file id, the PVR start time, and a playbill with poster, slave addresses and season
     * and episode numbers as strings. With no detail an empty PVRTask is returned.
     */
    private PVRTask toPVRTask(DownloadTaskInfo taskInfo)
    {
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(taskInfo);
        PVRTask pvrTask = new PVRTask();
        if (downloadDetail != null)
        {
            pvrTask.setId(downloadDetail.getParentId());
            pvrTask.setName(downloadDetail.getName());
            List<RecordFile> fileList = new ArrayList<RecordFile>();
            RecordFile recordFile = new RecordFile();
            recordFile.setFileId(downloadDetail.getPVRFileId());
            fileList.add(recordFile);
            pvrTask.setFileList(fileList);
            pvrTask.setStartTime(downloadDetail.getPVRStartTime());
            Playbill playbill = new Playbill();
            Picture picture = new Picture();
            List<String> list = new ArrayList<String>();
            list.add(downloadDetail.getPosterURL());
            picture.setPosterList(list);
            List<String> hcs = new ArrayList<String>();
            if (!CollectionUtil.isEmpty(downloadDetail.getHCSSlaveAddressList()))
            {
                hcs.addAll(downloadDetail.getHCSSlaveAddressList());
            }
            picture.setHCSSlaveAddressList(hcs);
            playbill.setPicture(picture);
            PlaybillSeries playbillSeries = new PlaybillSeries();
            playbillSeries.setSeasonNo(String.valueOf(downloadDetail.getSeasonNo()));
            playbillSeries.setSitcomNo(String.valueOf(downloadDetail.getEpisodeNo()));
            playbill.setPlaybillSeries(playbillSeries);
            pvrTask.setPlaybill(playbill);
        }
        return pvrTask;
    }
    
    /**
     * Wraps one downloaded item for the player and returns null without a detail. When sibling
     * episodes are found, the parent poster replaces the item poster and currentEpisode becomes
     * this task's index in the sorted list, so the third entry gives 2. Otherwise currentEpisode
     * is never set.
     */
    public VideoVOD toVideoVOD(DownloadTaskInfo taskInfo, List<DownloadTaskInfo>... taskLists)
    {
        DownloadDetail downloadDetail = DownloadTaskUtils.getDownloadDetail(taskInfo);
        if (downloadDetail == null)
        {
            return null;
        }
        
        VideoVOD vod = new VideoVOD();
        List<VODBean> episodeVodBeanList = getEpisodeVODBeanList(downloadDetail, taskLists);
        vod.setEpisodeList(episodeVodBeanList);
        vod.setImageURL(downloadDetail.getPosterURL());
        vod.setIntroduce(downloadDetail.getIntroduce());
        if (!CollectionUtil.isEmpty(episodeVodBeanList))
        {
            vod.setImageURL(downloadDetail.getParentPosterURL());
            for (int index = 0; index < episodeVodBeanList.size(); index++)
            {
                VODBean vodBean = episodeVodBeanList.get(index);
                if (TextUtils.equals(vodBean.getTaskId(), taskInfo.getTaskId()))
                {
                    vod.setCurrentEpisode(index);
                }
            }
        }
        
        vod.setVOD(toVODBean(taskInfo));
        return vod;
    }
    
    /**
     * Main-looper handler for codes 7 and 8. It shows a toast when getToastMessage returns text
     * and sends the refresh broadcast in both cases; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler(Looper.getMainLooper())
    {
            @Override
            public void handleMessage(Message msg)
            {
                DebugLog.debug(TAG, "uiHandler,msg.what: " + msg.what);
                if (7 == msg.what || 8 == msg.what)
                {
                    String msgContent = getToastMessage(msg);
                    if (!TextUtils.isEmpty(msgContent))
                    {
                        ToastManager.showToast(msgContent);
                    }
                    // Codes 7 and 8 both end in the same refresh broadcast.
                    sendRefreshBroadcast();
                }
            }
    };
    
    /**
     *          下载变化
     * 
     */
    private class NetworkChangeReceiver extends BroadcastReceiver
    {
        /**
         * Both actions carry the previous network status under download.last.network.status,
         * defaulting to -2, which is passed on as a code-10 message to the background handler.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = " + action);
            
            if (action.equals("download.mobile.network")
                || TextUtils.equals(action, "change.download.network"))
            {
                
                int lastnetworkState = IntentMining.getIntExtra(intent,
                    "download.last.network.status",
                    -2);
                
                onNetworkStatusChanged(lastnetworkState);
            }
            
        }
    }
    
    /**
     * Code 10 makes the background handler run handleDownloadStatus off the main thread with this
     * status as the network type for its messages.
     */
    private void onNetworkStatusChanged(int state)
    {
        
        sendThreadMessage(10, state);
    }
    
    /**
     * Sent through LocalBroadcastManager, so only receivers registered the same way in this
     * process receive it.
     */
    private void sendRefreshBroadcast()
    {
        // 通知任务界面更新
        Intent intent = new Intent();
        intent.setAction("download.network.refresh.task");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .sendBroadcast(intent);
    }
    
    /**
     * 注册广播.
     * 
     */
    public void registerReceiver()
    {
        // Registers through LocalBroadcastManager, so both actions must also be sent locally to
        // arrive. unregisterReceiver removes only the instance stored in networkReceiver.
        DebugLog.info(TAG, "registerReceiver|MyReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("download.mobile.network");
        filter.addAction("change.download.network");
        
        networkReceiver = new NetworkChangeReceiver();
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .registerReceiver(networkReceiver, filter);
    }
    
    /**
     * 取消注册广播.
     * 
     */
    public void unregisterReceiver()
    {
        // Does nothing when registerReceiver has never run; the field keeps its value afterwards.
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        if (networkReceiver != null)
        {
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                .unregisterReceiver(networkReceiver);
        }
    }
    
    /**
     * Starts a named HandlerThread and binds threadHandler to its looper. Messages already sent to
     * an earlier handler stay on that handler's thread.
     */
    public void startHandlerThread()
    {
        DebugLog.info(TAG, "initDownloadHandlerThread");
        HandlerThread mDownloadThread = new HandlerThread("DownloadHandlerThread");
        mDownloadThread.start();
        if (mDownloadThread.getLooper() != null)
        {
            threadHandler = new DownloadThreadHandler(mDownloadThread.getLooper());
        }
    }
    
    /**
     * params[0] becomes the message code and params[1] becomes arg1; fewer than two values throws.
     * The value also goes into the bundle, where DownloadThreadHandler reads the network type.
     */
    private void sendThreadMessage(int... params)
    {
        Message msg = threadHandler.obtainMessage(params[0]);
        msg.arg1 = params[1];
        msg.getData().putInt("download.msg.arg", params[1]);
        msg.sendToTarget();
    }
    
    @Override
    public void onCastConnected()
    {
        
    }
    
    @Override
    public void refocusPlayingProgram(String programId){
        
    }
}
