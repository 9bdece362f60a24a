package com.huawei.ott.module.mytv.download;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.gadget.extview.TextViewExt;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The download-location settings page's name for the DownloadTaskManager singleton: its space
 * texts and its storage switch. It is also the download list's and the player's name for that
 * singleton: every call goes to that one instance, so its current task, callback and thread are
 * shared.
 */
public final class DownloadManager
{
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final DownloadTaskManager manager = DownloadTaskManager.getInstance();

    public interface RefreshListener extends DownloadTaskManager.RefreshListener
    {
    }

    public interface DownloadCallback extends DownloadTaskManager.DownloadCallback
    {
    }

    private DownloadManager()
    {
    }

    public static DownloadManager getInstance()
    {
        return INSTANCE;
    }

    public String formatTotalSize(long totalSpace, DecimalFormat formatter)
    {
        return DownloadTaskManager.getInstance().formatTotalSpace(totalSpace, formatter);
    }

    public String formatAvailableSize(long freeSpace, DecimalFormat formatter)
    {
        return DownloadTaskManager.getInstance().formatResidualSpace(freeSpace, formatter);
    }

    /**
     * Saves the chosen download location, phone storage or the SD card, and points the engine there; choosing the
     * location already saved changes nothing.
     */
    public void refreshDownloadLocation(boolean sdCard)
    {
        if (sdCard != PlayerPreference.getInstance().getBoolean("download_location_sdcard", false))
        {
            DownloadTaskManager.getInstance().toggleStorageLocation();
        }
    }

    public List<DownloadTaskInfo> queryTasks(String taskId)
    {
        return manager.getDownloadTasks(taskId);
    }

    public String getEventMessage(Message msg)
    {
        return manager.getToastMessage(msg);
    }

    public void sendTaskMessage(Handler handler, int what, DownloadTaskInfo task, int networkType)
    {
        manager.sendMessage(handler, what, task, networkType);
    }

    /**
     * Pauses what may not run now; see DownloadTaskManager.updateTaskStatus.
     */
    public void pauseTasks(List<DownloadTaskInfo> tasks, Handler handler, boolean isMessage,
            boolean isExclude)
    {
        manager.updateTaskStatus(tasks, handler, isMessage, isExclude);
    }

    public void pauseTask(String taskId)
    {
        manager.pauseTask(taskId);
    }

    public void resumeTasks(List<DownloadTaskInfo> tasks)
    {
        manager.resumeAllTasks(tasks);
    }

    public void deleteTasks(List<String> taskIds)
    {
        manager.deleteTasks(taskIds);
    }

    /**
     * Called right after new downloads start: pauses them again when the network in use may not
     * download.
     */
    public void pauseDownloads(List<String> taskIds)
    {
        manager.pauseDownloads(taskIds);
    }

    public void prepareTasks(List<DownloadTaskInfo> tasks)
    {
        manager.handleLastStatusInfo(tasks);
    }

    public void restoreTasks(List<DownloadTaskInfo> tasks, Handler handler, int networkType)
    {
        manager.handleDownloadStatus(tasks, handler, networkType);
    }

    /**
     * The network type that restoreTasks passes into its toasts.
     */
    public int getNetworkType()
    {
        return manager.getNetworkType();
    }

    public boolean isItemViewOpened(AbsListView listView)
    {
        return manager.hasOpenItem(listView);
    }

    public void closeItemView(AbsListView listView)
    {
        manager.closeOpenItem(listView);
    }

    public void refreshSpaceInfo(ProgressBar progress, TextViewExt text)
    {
        manager.showSpaceInfo(progress, text);
    }

    public NetworkInfo getNetworkInfo()
    {
        return manager.getActiveNetworkInfo();
    }

    public boolean isMobileDownloadAllowed()
    {
        return manager.isMobileNetworkAllowed();
    }

    public boolean isSpaceInsufficient()
    {
        return manager.isStorageLow();
    }

    public boolean isOnSdCard(DownloadTaskInfo task)
    {
        return manager.isStoredInSDCard(task);
    }

    public boolean needsStorageSwitch(DownloadTaskInfo task)
    {
        return manager.needsStorageMove(task);
    }

    public boolean isDurationPlayable(DownloadTaskInfo task)
    {
        return manager.isLongRunning(task);
    }

    /** Episodes of a "Series" policy, by episode number. */
    public void sortSeriesTasks(List<DownloadTaskInfo> tasks)
    {
        manager.sortByEpisode(tasks);
    }

    /** Episodes of a "Period" policy, by their dated episode number. */
    public void sortPeriodTasks(List<DownloadTaskInfo> tasks)
    {
        manager.sortByDownloadTime(tasks);
    }

    /** Other episode lists (recordings of a series), by recording start. */
    public void sortTasks(List<DownloadTaskInfo> tasks)
    {
        manager.sortByOffset(tasks);
    }

    /** Finished downloads, latest finished first. */
    public void sortDownloadedTasks(List<DownloadTaskInfo> tasks)
    {
        manager.sortByEndTime(tasks);
    }

    /** Running downloads, in the order they started. */
    public void sortDownloadingTasks(List<DownloadTaskInfo> tasks)
    {
        manager.sortByStartTime(tasks);
    }

    public List<String> getTaskIds(List<DownloadTaskInfo> tasks)
    {
        return manager.getTaskIds(tasks);
    }

    public List<String> getDeleteIds(String parentId, List<DownloadTaskInfo> tasks)
    {
        return manager.buildTaskKeys(parentId, tasks);
    }

    public long getParentSize(DownloadTaskInfo parentTask, String parentId)
    {
        return manager.sumSizeByKey(parentTask, parentId);
    }

    public ChannelBean buildChannel(DownloadDetail detail)
    {
        return manager.toChannelBean(detail);
    }

    public PVRBean buildPvr(DownloadTaskInfo task)
    {
        return manager.toPVRBean(task);
    }

    @SuppressWarnings("unchecked")
    public List<PVRBean> buildPvrList(DownloadDetail detail, List<DownloadTaskInfo> downloading,
            List<DownloadTaskInfo> downloaded)
    {
        return manager.buildPVRBeanList(detail, downloading, downloaded);
    }

    @SuppressWarnings("unchecked")
    public VideoVOD buildVideoVod(DownloadTaskInfo task, List<DownloadTaskInfo> downloading,
            List<DownloadTaskInfo> downloaded)
    {
        return manager.toVideoVOD(task, downloading, downloaded);
    }

    /**
     * Plays a task: checks its entitlement and hands it to callback.onTaskReady when it holds.
     */
    public void openDownloadedTask(DownloadCallback callback, Activity activity, DownloadTaskInfo task)
    {
        manager.checkEntitlement(callback, activity, task);
    }

    public void startTask(Activity activity, DownloadCallback callback, DownloadTaskInfo task,
            List<DownloadTaskInfo> tasks, Handler handler)
    {
        manager.onDownloadingItemClick(activity, callback, task, tasks, handler);
    }

    public DownloadTaskInfo getCurrentTask()
    {
        return manager.getCurrentTask();
    }

    /**
     * The task handed to the player; its startDownloadPlay takes it after markPendingSwitch.
     */
    public void markPlayingTask(DownloadTaskInfo task)
    {
        manager.setPendingTask(task);
    }

    public void markPendingSwitch()
    {
        manager.markPendingSwitch();
    }

    public void startDownloadPlay(Activity activity, DownloadTaskInfo task)
    {
        manager.startDownloadPlay(activity, task);
    }

    public void setRefreshListener(RefreshListener listener)
    {
        manager.setRefreshListener(listener);
    }

    public boolean updateBookmark(List<DownloadTaskInfo> tasks, String taskId, String bookmarkTime)
    {
        return manager.setBookmarkTime(tasks, taskId, bookmarkTime);
    }

    public void showAddToast(List<String> contentIds)
    {
        manager.showAddToast(contentIds);
    }

    public SpannableStringBuilder highlightFailed(String text)
    {
        return manager.highlightFailed(text);
    }

    public void initDownloadThread()
    {
        manager.initDownloadThread();
    }

    public void releaseController()
    {
        manager.releaseController();
    }

    /**
     * Sign-out from the offline screen: the same release as the main screen's.
     */
    public void clear()
    {
        manager.releaseController();
    }
}
