/*
 * Lists download tasks in one of three views chosen from the fragment title: tasks still
 * downloading, finished downloads, or the episodes of one grouped parent. Loading runs on a
 * private HandlerThread: loadTasks queries DownloadManager, splits the tasks into the three
 * CopyOnWriteArrayLists, then posts to uiHandler, which rebinds the adapter on the main thread.
 * Progress events come from DownloadController through onDownLoadEvent and are forwarded to
 * eventHandler, while refreshHandler polls one running task once a second. Edit mode selects rows
 * for deletion, and the deleted ids are collected and sent in one local broadcast when the host
 * activity finishes.
 */
package com.huawei.ott.module.mytv.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.gridview.StickyGridHeadersGridView;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshStickGridView;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.base.ReminderBaseFragment;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.module.player.activity.FullPlayActivity;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.tmobiletv.vinson.R;

/**
 * Set as the DownloadController callback in onStart and as the adapter's action listener;
 * onCheckedChanged serves the edit toggle.
 */
public class DownloadFragment extends ReminderBaseFragment implements DownloadController.Callback,
        View.OnClickListener, BaseDownloadAdapter.DownloadActionListener, CompoundButton.OnCheckedChangeListener,
        DownloadManager.DownloadCallback {
    private static final String TAG = DownloadFragment.class.getSimpleName();

    /**
     * Created once by registerDownloadReceiver; a non-null value is what stops a second
     * registration.
     */
    private DownloadReceiver downloadReceiver;

    /**
     * The list that shows the current tasks (the grid on pads outside the downloading list), and
     * the edit bar with its delete and select-all labels.
     */
    private AbsListView currentListView;

    private View bottomEditBar;

    private TextViewExt deleteText;

    private TextViewExt clearText;

    /**
     * Finished tasks, where grouped types appear as one leader task per parent whose info map
     * holds all its episodes. Copy-on-write lists let the download thread refill them while the
     * main thread iterates over them without a ConcurrentModificationException.
     */
    private final List<DownloadTaskInfo> downloadedTasks = new CopyOnWriteArrayList<DownloadTaskInfo>();

    /**
     * Tasks whose state is anything but "3"; indexes match the rows of the downloading view, so
     * click positions index straight into this list.
     */
    private final List<DownloadTaskInfo> downloadingTasks = new CopyOnWriteArrayList<DownloadTaskInfo>();

    /**
     * Episodes of the parent id saved under "sub_download"; filled only in view 3, by
     * loadSeriesList.
     */
    private final List<DownloadTaskInfo> seriesTasks = new CopyOnWriteArrayList<DownloadTaskInfo>();

    /**
     * Delete ids gathered by collectDeleteTaskIds over every delete made on this screen;
     * sendDeleteBroadcast sends them together from onPause when the activity finishes.
     */
    private final List<String> deleteIds = new ArrayList<String>();

    /**
     * Handler on downloadHandlerThread. onStatusChanged posts to it, so initDownloadThread must
     * run before the first onStatusChanged call.
     */
    private DownloadThreadHandler downloadThreadHandler;

    private HandlerThread downloadHandlerThread;

    /**
     * Cleared the first time event 401 arrives, so its toast and pause-all happen once;
     * openTaskDetail sets it again. It also gates the toast for event 101.
     */
    private boolean autoRefreshEnabled = true;

    /**
     * Set in onViewCreated and passed to recordPageSwitch when this screen opens another one.
     */
    private long startTime;

    private ImageViewExt backButton;

    private ProgressBar spaceProgress;

    private TextViewExt spaceDescText;

    private View downloadingHeader;

    private ImageViewExt statusImage;

    private TextViewExt statusText;

    private ImageViewExt divideLine;

    private DownloadController controller;

    private DownloadListAdapter adapter;

    /**
     * Info map of the last group leader touched by addSeriesTask, mapping a parent id to its
     * episodes. It is shared with that leader task, so clearing it also empties the leader's map.
     */
    private Map<String, CopyOnWriteArrayList<DownloadTaskInfo>> taskGroupMap;

    /**
     * 1 is the downloading view, 2 the downloaded view and 3 the episode view, as set by
     * setDownloadLocation; -1 only until that runs.
     */
    private int location = -1;

    private String fragmentTitle;

    private RelativeLayoutExt bottomEditLayout;

    /**
     * Task last started through openTaskDetail; onDownLoadEvent drops events that carry its id.
     */
    public DownloadTaskInfo currentTask;

    private PullToRefreshBase refreshView;

    private PinnedHeaderListView pinnedListView;

    private StickyGridHeadersGridView gridView;

    @Override
    protected int getLayoutId() {
        // Example: on a pad, a downloading view hosted outside DownloadListActivity has list type
        // 1 and gets the downloading layout. Every other case, every phone included, uses the
        // common layout.
        return DeviceInfo.isPad() && 1 == getListType() ? R.layout.fragment_my_downloading
                : R.layout.fragment_my_download;
    }

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DebugLog.debug(TAG, "uiHandler,msg.what: " + msg.what);
            switch (msg.what) {
            // The series list is built first because showTaskInfoList reads getCurrentTaskList,
            // which returns seriesTasks in view 3.
            case 2:
                loadSeriesList();
                showTaskInfoList();
                break;
            case 6:
                ToastManager.showToast(StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.connect_WIFI_network_to_download));
                break;
            case 7:
                // DownloadManager turns the message into text; an empty result shows no toast.
                String result = DownloadManager.getInstance().getEventMessage(msg);
                if (!TextUtils.isEmpty(result)) {
                    ToastManager.showToast(result);
                }
                break;
            case 9:
                ToastManager.showToast(StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.remaining_space_insufficient));
                break;
            default:
                break;
            }
        }
    };

    /**
     * Edit state seen by the previous onToggleChanged, used to detect the change from on to off.
     */
    private boolean editChecked = false;

    @SuppressLint("HandlerLeak")
    private final Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String taskId = null;
            Bundle bundle = msg.getData();
            if (bundle != null) {
                taskId = bundle.getString("taskId");
                bundle.getString("message");

                DebugLog.debug(TAG, "eventHandler,what=" + what + " ,taskId=" + taskId + location);
                switch (what) {
                // Treated as a lack of space: one toast and a pause of every downloading task.
                // autoRefreshEnabled then stays false, so repeats are ignored until openTaskDetail
                // runs.
                case 401:

                    if (autoRefreshEnabled) {
                        autoRefreshEnabled = false;
                        uiHandler.obtainMessage(9).sendToTarget();
                        DownloadManager.getInstance().pauseTasks(downloadingTasks, uiHandler, true, false);
                    }
                    break;
                case 102:
                case 103:
                case 105:
                    // The task is read again from DownloadManager to get its current state; an
                    // unknown id ends handling without touching the header.
                    List<DownloadTaskInfo> list = DownloadManager.getInstance().queryTasks(taskId);
                    if (CollectionUtil.isEmpty(list)) {
                        return;
                    }
                    refreshDownloadTask(list.get(0));
                    updateHeaderView();
                    break;
                case 104:

                    DebugLog.info(TAG, "sendDownloadThreadHandler-->2");
                    // Full reload, run on the download thread.
                    onStatusChanged(2);
                    break;
                case 101:
                    // The toast appears only while autoRefreshEnabled holds, but polling of this
                    // task starts either way and replaces any earlier poll.
                    if (autoRefreshEnabled) {
                        DownloadTaskInfo task = getTaskById(taskId);
                        DownloadManager.getInstance().sendTaskMessage(uiHandler, 7, task, -3);
                    }
                    startAutoRefresh(taskId);
                    break;
                default:
                    break;
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String taskId;
            DebugLog.debug(TAG, "refreshHandler.handleMessage");
            if (3 == msg.what) {
                Bundle b = msg.getData();
                if (b != null) {
                    taskId = b.getString("taskId");
                    List<DownloadTaskInfo> list = DownloadManager.getInstance().queryTasks(taskId);
                    if (CollectionUtil.isEmpty(list)) {
                        return;
                    }

                    DownloadTaskInfo dt = list.get(0);
                    // Row refreshes and space updates are skipped while in edit mode or while a
                    // row's item view is open; polling itself keeps going.
                    boolean isOpenItemView = DownloadManager.getInstance().isItemViewOpened(currentListView);

                    if (dt != null) {
                        if (null != editButton && !editButton.isChecked() && !isOpenItemView) {
                            DownloadManager.getInstance().refreshSpaceInfo(spaceProgress, spaceDescText);
                        }
                        if ("0".equals(DownloadTaskUtils.getState(dt))) {
                            // Stores the running task id in player preferences on every tick.
                            PlayerPreference.getInstance().putString("download.current.task.id", dt.getTaskId());
                            DebugLog.info(TAG, "handleMessage,taskId: " + dt.getTaskId());
                            if (null != editButton && !editButton.isChecked() && !isOpenItemView) {
                                refreshDownloadTask(list.get(0));
                            }
                            Message repeatMessage = refreshHandler.obtainMessage(3);
                            repeatMessage.setData(b);
                            refreshHandler.sendMessageDelayed(repeatMessage, 1000);
                        }
                    } else {
                        // A null first entry leads to a full reload instead of a poll.
                        DebugLog.info(TAG, "sendDownloadThreadHandler-->22");
                        onStatusChanged(2);
                    }
                }
            }
        }

    };

    /**
     * Asks before deleting the checked rows. On yes it deletes, then unchecks editButton, which
     * leaves edit mode through onCheckedChanged and starts a reload.
     */
    private void showDeleteAllDialog() {
        DebugLog.debug(TAG, "handleDeleteBtn");
        String decription = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(), R.string.pprompt_delete_all);
        CustomDialog dialog = DialogFactory.showYesNoDialog(getActivity(), decription,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                        deleteSelectedTasks();
                        if (editButton != null) {
                            editButton.setChecked(false);
                        }
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        // On pads the button padding is adjusted, and only after show.
        if (DeviceInfo.isPad()) {
            dialog.setButtonPadding();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onToggleChanged(buttonView, isChecked);
    }

    /**
     * clearList empties the task lists before the adapter gets its list, so the first bind is
     * empty until the first load posts uiHandler message 2.
     */
    private void initAdapter() {
        DebugLog.debug(TAG, "initAdapter");
        adapter = new DownloadListAdapter(getActivity(), this);
        clearList();
        adapter.setEditState(location);
        adapter.setDownloadTasks(getCurrentTaskList());
        currentListView.setAdapter(adapter);
    }

    private void initController() {
        DebugLog.debug(TAG, "initControl");
        controller = DownloadController.getInstance();
    }

    /**
     * The looper is read after start(), and a handler is built only when it is non-null. The
     * onStatusChanged(2) that follows starts the first load on this thread.
     */
    private void initDownloadThread() {
        DebugLog.info(TAG, "initDownloadHandlerThread");
        downloadHandlerThread = new HandlerThread("DownloadHandlerThread");
        downloadHandlerThread.start();
        final Looper looper = downloadHandlerThread.getLooper();
        if (looper != null) {
            downloadThreadHandler = new DownloadThreadHandler(looper);
        }

        DebugLog.info(TAG, "sendDownloadThreadHandler-->1");
        onStatusChanged(2);
    }

    /**
     * Pull-to-refresh and load-more are switched off; reloads come from events and onStatusChanged
     * instead. The back button exists only in some layouts, hence the null check.
     */
    private void initListeners() {
        DebugLog.debug(TAG, "initListener");
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(false);
        editButton.setOnCheckedChangeListener(this);
        clearText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        downloadingHeader.setOnClickListener(this);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
    }

    /**
     * Returns true, after posting a uiHandler message, when downloading should not go ahead: no
     * network at all, or a mobile connection while mobile downloading is not allowed. Any other
     * connection type returns false.
     */
    private boolean checkWifiUnavailable() {
        NetworkInfo info = DownloadManager.getInstance().getNetworkInfo();
        boolean canMobileDownload = DownloadManager.getInstance().isMobileDownloadAllowed();
        if (info == null) {

            return checkNoNetwork();
        }

        if (info.getType() == ConnectivityManager.TYPE_MOBILE && !canMobileDownload) {

            uiHandler.obtainMessage(6).sendToTarget();

            return true;
        }

        return false;
    }

    /**
     * Returns true, after posting what 5 to uiHandler, when DownloadManager reports no network
     * info.
     */
    private boolean checkNoNetwork() {

        if (DownloadManager.getInstance().getNetworkInfo() == null) {

            uiHandler.obtainMessage(5).sendToTarget();

            return true;
        }

        return false;
    }

    /**
     * Location is set before inflation because getLayoutId, initView and setupHeader all branch on
     * it.
     */
    @Override
    protected void onPreInflate() {
        super.onPreInflate();
        setDownloadLocation();
    }

    /**
     * Works out the view again from the title, redraws the header, registers again as controller
     * callback, schedules a full reload and refreshes storage info. Used when the fragment is
     * shown again.
     */
    private void reloadData() {
        setDownloadLocation();
        updateHeaderView();
        controller.setCallback(this);
        DebugLog.info(TAG, "sendDownloadThreadHandler-->44");
        onStatusChanged(2);
        DownloadManager.getInstance().refreshSpaceInfo(spaceProgress, spaceDescText);
    }

    /**
     * Listens for three local actions: bookmark updates, deletions sent from download screens, and
     * task refreshes after network changes.
     */
    private void registerDownloadReceiver() {
        if (null != downloadReceiver) {
            DebugLog.info(TAG, "registerDownloadReceiver|downloadReceiver is not null");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh.download.bookmark");
        filter.addAction("ui.download.delete");
        filter.addAction("download.network.refresh.task");

        downloadReceiver = new DownloadReceiver();
        DebugLog.info(TAG, "[Notification]", "registerDownloadReceiver");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, filter);
    }

    /**
     * LocalBroadcastManager delivers on the main thread; unknown actions are only logged.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = " + action);
            if ("ui.download.delete".equals(action)) {
                // -1 when the extra is missing, and refreshAfterDelete ignores that value.
                int deleteLocation = IntentMining.getIntExtra(intent, "download.location", -1);
                refreshAfterDelete(deleteLocation);
            } else if ("refresh.download.bookmark".equals(action)) {
                final String taskId = IntentMining.getStringExtra(intent, "download_task_id");
                final String bookmarkTime = IntentMining.getStringExtra(intent, "bookmark_time");
                refreshBookmark(taskId, bookmarkTime);
            } else if (action.equals("download.network.refresh.task")) {
                onStatusChanged(2);
            } else {
                DebugLog.info(TAG, "DownloadReceiver,action: " + action);
            }
        }
    }

    /**
     * Sends the collected deleteIds as a JSON array together with this fragment's view number;
     * DownloadReceiver acts on it only when that number is 3.
     */
    private void sendDeleteBroadcast() {
        Intent i = new Intent();
        i.putExtra("ui.download.delete.ids", JsonParse.toJsonString(deleteIds));
        i.putExtra("download.location", location);
        i.setAction("ui.download.delete");
        DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = ui.download.delete");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
    }

    /**
     * Needs arguments holding "fragment_title". Example: a title equal to the downloaded string
     * gives 2, the downloading string gives 1, and any other title, such as a series name, gives
     * 3.
     */
    private void setDownloadLocation() {
        fragmentTitle = getArguments().getString("fragment_title");
        DebugLog.debug(TAG, "setDownloadLocation: " + fragmentTitle);
        String strDownloaded = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(), R.string.downloaded);
        String strDowning = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.downloading);
        if (TextUtils.equals(strDownloaded, fragmentTitle)) {
            location = 2;
        } else if (TextUtils.equals(strDowning, fragmentTitle)) {
            location = 1;
        } else {
            location = 3;
        }
    }

    /**
     * Pads show the grid except for the type-1 downloading list; phones use the pinned list. The
     * chosen view is also kept in currentListView.
     */
    private AbsListView selectListView() {
        if (DeviceInfo.isPad() && 1 != getListType()) {
            currentListView = gridView;
        } else {
            currentListView = pinnedListView;
        }
        return currentListView;
    }

    private void showNoData() {
        DebugLog.debug(TAG, "showNoData");
        // The downloading view has its own empty text; views 2 and 3 share one.
        int resId = 1 == location ? R.string.no_downloading : R.string.no_download;
        boolean isNoData = CollectionUtil.isEmpty(getCurrentTaskList());
        refreshView.updateNoData(isNoData, false, resId);
    }

    /**
     * If the select label reads the deselect-all text, every row stays checked after the reload;
     * otherwise every row is unchecked. The edit button, empty state and header then follow the
     * new list, and the adapter gets it last.
     */
    private void showTaskInfoList() {
        DebugLog.info(TAG, "showTaskInfoList");
        checkAllItems(R.string.dis_select_all);
        boolean isEmpty = CollectionUtil.isEmpty(getCurrentTaskList());
        updateEditBtnStyle(isEmpty);
        showNoData();
        updateHeaderView();
        adapter.setDownloadTasks(getCurrentTaskList());
    }

    private void unregisterDownloadReceiver() {
        DebugLog.info(TAG, "[Notification]", "unregisterDownloadReceiver");
        if (null != downloadReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void refreshReminderList() {
    }

    /**
     * Sets the downloading header's status label and icon. Any startable task gives the pause-all
     * state; otherwise it shows download-all. Nothing happens once the fragment is detached.
     */
    private void refreshBottomBar() {
        if (!isAdded()) {
            return;
        }

        boolean hasStartableTask = hasStartableTask(downloadingTasks);
        boolean hasActiveTask = hasActiveTask(downloadingTasks);
        boolean checked = isButtonChecked(editButton);

        if (hasStartableTask) {
            updatePauseButton(checked);
        } else {
            updateDownloadAllButton(hasActiveTask, checked);
        }
    }

    /**
     * The header shows only in the downloading view with at least one task; the status label is
     * refreshed in every case.
     */
    private void updateHeaderView() {
        DebugLog.debug(TAG, "analyzingShowHeaderView");
        boolean isEmpty = CollectionUtil.isEmpty(getCurrentTaskList());
        if (1 == location && !isEmpty) {
            downloadingHeader.setVisibility(View.VISIBLE);
        } else {
            downloadingHeader.setVisibility(View.GONE);
        }
        refreshBottomBar();
    }

    /**
     * Also clears taskGroupMap, which is the info map of the last group leader.
     */
    private void clearList() {
        DebugLog.info(TAG, "clearList");
        downloadingTasks.clear();
        downloadedTasks.clear();
        seriesTasks.clear();
        if (taskGroupMap != null) {
            taskGroupMap.clear();
        }
    }

    /**
     * The current header label picks the action. "Pause all" pauses every downloading task after a
     * network check; otherwise the download-all path checks connection type and space before it
     * resumes them. A reload follows either way.
     */
    private void clickDownloadingHeaderView() {
        if (DealSecondClickUtil.isFastDoubleClick() || CollectionUtil.isEmpty(downloadingTasks)) {
            DebugLog.debug(TAG, "clickDownloadingHeaderView,isFastDoubleClick");
            return;
        }

        DebugLog.debug(TAG, "clickDownloadingHeaderView");
        String textAll = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.download_pause_all);
        if (TextUtils.equals(textAll, statusText.getText())) {
            if (checkNoNetwork()) {
                return;
            }

            DownloadManager.getInstance().pauseTasks(downloadingTasks, uiHandler, false, true);
        } else {
            if (checkWifiUnavailable()) {
                return;
            }

            if (DownloadManager.getInstance().isSpaceInsufficient()) {
                uiHandler.obtainMessage(9).sendToTarget();
                return;
            }

            DownloadManager.getInstance().resumeTasks(downloadingTasks);
        }

        DebugLog.info(TAG, "sendDownloadThreadHandler-->11");
        onStatusChanged(2);
    }

    /**
     * Swipe delete of one row: the selection is replaced by that single position, so
     * deleteSelectedTasks removes only that row.
     */
    @Override
    public void onDeleteClick(int position) {
        DebugLog.debug(TAG, "onDeleteLeftSideItem");

        if (null != currentListView) {
            currentListView.clearChoices();
            currentListView.setItemChecked(position, true);

            deleteSelectedTasks();

            DownloadManager.getInstance().closeItemView(currentListView);
        }
    }

    /**
     * Positions are read from the list view before collectDeleteTaskIds removes the tasks from the
     * current list, so they still line up with that list.
     */
    private void deleteSelectedTasks() {
        SparseBooleanArray checkedArray = currentListView.getCheckedItemPositions();
        List<String> tasks = collectDeleteTaskIds(currentListView.getCount(), checkedArray);
        DownloadManager.getInstance().deleteTasks(tasks);
        DownloadManager.getInstance().refreshSpaceInfo(spaceProgress, spaceDescText);
        showNoData();

        boolean isEmpty = CollectionUtil.isEmpty(getCurrentTaskList());
        updateEditBtnStyle(isEmpty);
        updateHeaderView();

        adapter.setDownloadTasks(getCurrentTaskList());
    }

    /**
     * Only view 3 builds a list. The parent id saved by onClickDownloadedItem picks the first
     * downloaded leader with that parent. Its group is copied and sorted by the leader's policy
     * type: "Series", "Period", or the default order, which is also used when no leader matches.
     */
    private void loadSeriesList() {
        DebugLog.info(TAG, "getCurrentSeriesList");
        if (3 != location) {
            return;
        }
        seriesTasks.clear();
        String parentId = PreferenceStore.getInstance().getString("sub_download", "");
        String policyType = null;

        for (DownloadTaskInfo info : downloadedTasks) {
            String currentTaskParentId = DownloadTaskUtils.getParentId(info);
            if (!TextUtils.equals(parentId, currentTaskParentId)) {
                continue;
            }
            policyType = DownloadTaskUtils.getPolicyType(info);
            Map<String, CopyOnWriteArrayList<DownloadTaskInfo>> taskMap = info.getInfoMap();
            if (taskMap.get(parentId) != null) {
                seriesTasks.addAll(taskMap.get(parentId));
            }
            break;
        }

        if (TextUtils.equals("Series", policyType)) {
            DownloadManager.getInstance().sortSeriesTasks(seriesTasks);
        } else if (TextUtils.equals("Period", policyType)) {
            DownloadManager.getInstance().sortPeriodTasks(seriesTasks);
        } else {
            DownloadManager.getInstance().sortTasks(seriesTasks);
        }
    }

    /**
     * Any location other than 1 or 2 maps to seriesTasks.
     */
    private List<DownloadTaskInfo> getCurrentTaskList() {
        List<DownloadTaskInfo> list = null;
        if (2 == location) {
            list = downloadedTasks;
        } else if (1 == location) {
            list = downloadingTasks;
        } else {
            list = seriesTasks;
        }
        return list;
    }

    /**
     * Returns -1 outside the downloading view. Inside it the result is 0 when hosted in
     * DownloadListActivity and 1 in any other host.
     */
    private int getListType() {
        int type = -1;
        if (1 == location) {
            if (getActivity() instanceof DownloadListActivity) {
                type = 0;
            } else {
                type = 1;
            }
        }
        return type;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.info(TAG, "onActivityResult", "requestCode: " + requestCode);
        // 2016 is the request code used by startDownloadListActivity; on return the view is worked
        // out again and the lists reload.
        if (2016 == requestCode) {
            setDownloadLocation();
            DebugLog.info(TAG, "sendDownloadThreadHandler-->3");
            onStatusChanged(2);
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        switch (v.getId()) {
        // The back button is visible only in the episode view and leads to the downloaded view.
        case R.id.download_back:
            String fragmentTitle = StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(), R.string.downloaded);
            startDownloadFragment(fragmentTitle);
            break;
        case R.id.mytv_text_delete:
            showDeleteAllDialog();
            break;
        case R.id.mytv_text_clear:
            // Toggles all rows: if the label reads "select all" every row is checked, otherwise
            // every row is unchecked, and onLabelsBound then flips the label. Example: 3 tasks
            // with the select-all label end with 3 checked and the label showing deselect all.
            checkAllItems(R.string.btn_select_all);
            onLabelsBound(deleteText, clearText);
            break;
        case R.id.downloading_header:
            clickDownloadingHeaderView();
        default:
            break;
        }
    }

    /**
     * Drops the event while edit mode is on, while a row's item view is open, or when it is for
     * the task last started by openTaskDetail. Other events go to eventHandler with the task id
     * and error text.
     */
    @Override
    public void onDownLoadEvent(final String taskId, final int eventCode, final int progress, final String errorMsg) {
        DebugLog.debug(TAG, "onDownLoadEvent,eventCode=" + eventCode + " ,taskId=" + taskId);
        boolean isChecked = isButtonChecked(editButton);
        boolean isOpenItemView = DownloadManager.getInstance().isItemViewOpened(currentListView);
        boolean isEquals = null != currentTask && TextUtils.equals(taskId, currentTask.getTaskId());
        if (isChecked || isOpenItemView || isEquals) {
            DebugLog.debug(TAG, "onDownLoadEvent,isChecked=" + isChecked + " ,isOpenItemView=" + isOpenItemView
                    + " ,isEquals=" + isEquals);
            return;
        }
        sendDownloadMessage(eventHandler, eventCode, new String[] { taskId, errorMsg });
    }

    /**
     * Pads only. Hiding leaves edit mode, stops polling and, in the downloaded view, detaches from
     * the controller; showing again runs reloadData, which attaches again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.info(TAG, "onHiddenChanged: " + hidden + " ,location: " + location);
        if (DeviceInfo.isPad()) {
            selectListView().smoothScrollToPosition(0);

            if (hidden) {
                exitEdit();

                refreshHandler.removeCallbacksAndMessages(null);

                if (2 == location) {

                    controller.setCallback(null);
                }
            } else {
                reloadData();
            }
        }
    }

    /**
     * Cleanup runs only when the activity is finishing: pending messages are dropped, the
     * controller callback is cleared, collected deletions are broadcast, the receiver is removed
     * and the "download.location.ui" flag set in onViewCreated is reset.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity().isFinishing()) {
            DebugLog.info(TAG, "onPause");
            refreshHandler.removeCallbacksAndMessages(null);
            eventHandler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacksAndMessages(null);
            downloadThreadHandler.removeCallbacksAndMessages(null);
            controller.setCallback(null);

            sendDeleteBroadcast();

            unregisterDownloadReceiver();
            PreferenceStore.getInstance().putBoolean("download.location.ui", false);
        }
    }

    @Override
    public void onResume() {
        DebugLog.info(TAG, "onResume: " + isVisible() + " ,location: " + location);
        super.onResume();
        // Reloading on resume happens only when this fragment is visible and FloatView reports
        // showing.
        if (isVisible() && FloatView.getInstance().showing) {
            reloadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.debug(TAG, "onStart ");

        // Removed again in onPause when finishing and, on pads in view 2, when hidden.
        controller.setCallback(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG, "onViewCreated");
        registerDownloadReceiver();
        startTime = System.currentTimeMillis();
        initView(view);
        selectListView();
        initController();
        initListeners();
        initAdapter();
        DownloadManager.getInstance().refreshSpaceInfo(spaceProgress, spaceDescText);
        initDownloadThread();

        PreferenceStore.getInstance().putBoolean("download.location.ui", true);
    }

    @Override
    public void onDestroyView() {
        // Quitting stops the looper; messages still queued for downloadThreadHandler are
        // discarded.
        if (downloadHandlerThread != null) {
            downloadHandlerThread.quit();
        }
        super.onDestroyView();
    }

    /**
     * Returns null when the task has no detail. Example: download type 2 attaches a channel, 3 or
     * 4 attach the PVR task and its sibling list, with 4 also marked as series, and any other type
     * attaches a VOD. The downloading flag is true unless the state is "3".
     */
    private Playable buildPlayable(DownloadTaskInfo task) {
        DownloadDetail detail = DownloadTaskUtils.getDownloadDetail(task);
        if (detail == null) {
            return null;
        }
        final Playable playable = new Playable();
        playable.setPlayType(6);
        playable.setBookmark(OTTFormat.convertInt(detail.getBookmarkTime()));
        playable.setPlayURL(detail.getPlayURL());
        playable.setVideoCodec(detail.getVideoCodec());

        String taskStatus = DownloadTaskUtils.getState(task);
        playable.setDownloadTaskId(task.getTaskId());
        playable.setDownloading(!"3".equals(taskStatus));
        int downloadType = DownloadTaskUtils.getDownloadType(task);

        if (2 == downloadType) {
            ChannelBean channel = DownloadManager.getInstance().buildChannel(detail);
            if (channel != null) {
                playable.setChannel(channel);
            }
        } else if (3 == downloadType || 4 == downloadType) {
            playable.setParentPVRTaskName(detail.getParentPVRName());
            PVRBean pvr = DownloadManager.getInstance().buildPvr(task);
            List<PVRBean> pvrList = DownloadManager.getInstance().buildPvrList(detail, downloadingTasks,
                    downloadedTasks);
            if (pvr != null) {
                pvr.setDownloading(!"3".equals(taskStatus));
                playable.setPVRTask(pvr);
            }
            if (!CollectionUtil.isEmpty(pvrList)) {
                playable.setPVRBeanList(pvrList);
            }
            playable.setSeriesPVR(4 == downloadType);
        } else {
            VideoVOD vod = DownloadManager.getInstance().buildVideoVod(task, downloadingTasks, downloadedTasks);
            if (vod != null) {
                playable.setVideoVOD(vod);
            }
        }
        return playable;
    }

    private void initHeaderViews(View view) {
        downloadingHeader = view.findViewById(R.id.downloading_header);
        statusImage = (ImageViewExt) view.findViewById(R.id.download_list_status_image);
        statusText = (TextViewExt) view.findViewById(R.id.download_list_status_text);
        divideLine = (ImageViewExt) view.findViewById(R.id.download_list_divide_line);
        divideLine.setVisibility(View.VISIBLE);
        // Hidden on pads inside DownloadListActivity.
        if (DeviceInfo.isPad() && getActivity() instanceof DownloadListActivity) {
            divideLine.setVisibility(View.GONE);
        }
    }

    /**
     * editButton is looked up in the given view; for the grid inside DownloadListActivity that is
     * the activity's bottom edit view.
     */
    private void initEditBar(View view) {
        editButton = (ToggleButton) view.findViewById(R.id.mytv_text_edit);
        bottomEditBar = view.findViewById(R.id.mytv_layout_bottom_edit_bar);
        deleteText = (TextViewExt) view.findViewById(R.id.mytv_text_delete);
        clearText = (TextViewExt) view.findViewById(R.id.mytv_text_clear);
        bottomEditBar.setVisibility(View.GONE);
    }

    private void initPinnedListView(View view) {
        // init listView
        refreshView = (PullToRefreshPinnedListView) view.findViewById(R.id.mytv_refresh_listview);
        pinnedListView = (PinnedHeaderListView) refreshView.getRefreshableView();
        // Multiple choice mode is what setItemChecked and getCheckedItemPositions need for
        // selection and deletion.
        pinnedListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        pinnedListView.setDividerHeight(0);

        // init bottomEditBar
        View editView = view.findViewById(R.id.mytv_edit_view);
        // setupHeader also runs initEditBar, which finds editButton in this layout.
        setupHeader(view, editView);

        // transparent selector and cache color
        ColorDrawable blackColor = new ColorDrawable(Color.TRANSPARENT);
        pinnedListView.setSelector(blackColor);
        pinnedListView.setCacheColorHint(Color.TRANSPARENT);
    }

    private void initGridView(View view) {
        // init gridView
        refreshView = (PullToRefreshStickGridView) view.findViewById(R.id.mytv_refresh_abslistview);
        gridView = (StickyGridHeadersGridView) refreshView.getRefreshableView();
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        View editView = view.findViewById(R.id.mytv_edit_view);
        int itemWidth;

        // Inside DownloadListActivity the in-layout edit header is hidden and the edit bar comes
        // from the activity.
        if (getActivity() instanceof DownloadListActivity) {
            itemWidth = (int) getResources().getDimension(R.dimen.my_history_from_home_item_width);
            gridView.setColumnWidth(itemWidth);
            editView.setVisibility(View.GONE);
            View bottomEditView = ((DownloadListActivity) getActivity()).getBottomEditView();
            initEditBar(bottomEditView);
        } else {
            itemWidth = (int) getResources().getDimension(R.dimen.my_favorite_video_item_width);
            gridView.setColumnWidth(itemWidth);
            setupHeader(view, editView);
        }

        // -1 is GridView.AUTO_FIT, so views 2 and 3 fit as many itemWidth columns as the width
        // allows; the downloading view uses 2 columns in DownloadListActivity and 1 elsewhere.
        int numColumns = -1;
        if (1 == location) {
            numColumns = getActivity() instanceof DownloadListActivity ? 2 : 1;
        }

        int paddingLeft;
        int paddingTop = 0;
        // The downloading view gets a poster margin on the left and no top padding; other views
        // get edit-layout padding on the left and common padding on top.
        if (1 == location) {
            paddingLeft = getResources().getDimensionPixelSize(R.dimen.my_downloading_poster_layout_margin_left);
        } else {
            paddingLeft = getResources().getDimensionPixelSize(R.dimen.view_edit_layout_padding);
            paddingTop = getResources().getDimensionPixelSize(R.dimen.my_common_custom_padding);
        }

        gridView.setPadding(paddingLeft, paddingTop, 0, 0);
        gridView.setNumColumns(numColumns);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(false);

        // transparent selector and cache color
        ColorDrawable blackColor = new ColorDrawable(Color.TRANSPARENT);
        gridView.setSelector(blackColor);
        gridView.setCacheColorHint(Color.TRANSPARENT);
    }

    /**
     * Each branch sets editButton (from the header, the activity's bottom view or the host toggle)
     * before it is unchecked here. Listeners attach later in initListeners, so this call does not
     * reach onToggleChanged.
     */
    private void initView(View view) {
        DebugLog.debug(TAG, "initView");
        if (DeviceInfo.isPad()) {
            if (1 == getListType()) {
                initPinnedListView(view);
            } else {
                initGridView(view);
            }
        } else {
            initListView(view);
        }

        spaceProgress = (ProgressBar) view.findViewById(R.id.download_space_occupied_progress);
        Resources res = OTTSDK.getApplicationContext().getResources();
        ProgressDrawableUtil.setProgressBarColors(res, spaceProgress, R.color.C01, R.color.C07);
        spaceDescText = (TextViewExt) view.findViewById(R.id.download_space_occupied_desc);
        editButton.setChecked(false);
        initHeaderViews(view);
    }

    /**
     * for phone
     */
    private void initListView(View view) {
        // The edit toggle belongs to the host activity; hosts other than MyPhoneActivity are cast
        // to DownloadListActivity.
        refreshView = (PullToRefreshPinnedListView) view.findViewById(R.id.mytv_refresh_abslistview);
        pinnedListView = (PinnedHeaderListView) refreshView.getRefreshableView();
        pinnedListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        pinnedListView.setDividerHeight(0);
        bottomEditLayout = (RelativeLayoutExt) view.findViewById(R.id.download_edit_layout_bottom);
        bottomEditBar = view.findViewById(R.id.mytv_layout_bottom_edit_bar);
        if (getActivity() instanceof MyPhoneActivity) {
            editButton = (((MyPhoneActivity) getActivity()).getEditToggle());
        } else {
            editButton = ((DownloadListActivity) getActivity()).getEditToggle();
        }
        deleteText = (TextViewExt) view.findViewById(R.id.mytv_text_delete);
        clearText = (TextViewExt) view.findViewById(R.id.mytv_text_clear);
        bottomEditBar.setVisibility(View.GONE);
    }

    /**
     * Grouped types 1 and 4 open the episode view: the parent id goes into "sub_download" for
     * loadSeriesList, and the title is the task name, or the parent PVR name for type 4. Pads
     * switch fragments and phones start DownloadListActivity; an empty group does nothing. Other
     * types open the task directly.
     */
    private void onClickDownloadedItem(int position) {
        DownloadTaskInfo task = downloadedTasks.get(position);
        DownloadDetail detail = DownloadTaskUtils.getDownloadDetail(task);
        if (detail == null) {
            return;
        }

        if (1 == detail.getDownloadType() || 4 == detail.getDownloadType()) {
            String parentId = detail.getParentId();
            List<DownloadTaskInfo> infoMap = task.getInfoMap().get(parentId);
            if (CollectionUtil.isEmpty(infoMap)) {
                return;
            }
            PreferenceStore.getInstance().putString("sub_download", parentId);
            String fragmentTitle = detail.getName();
            if (4 == detail.getDownloadType() && infoMap.size() > 0) {
                fragmentTitle = detail.getParentPVRName();
            }
            if (DeviceInfo.isPad()) {
                startDownloadFragment(fragmentTitle);
            } else {
                startDownloadListActivity(fragmentTitle);
            }
        } else {
            DownloadManager.getInstance().openDownloadedTask(this, getActivity(), task);
        }
    }

    /**
     * Only deletions sent from an episode view (location 3) count: this fragment switches to the
     * downloaded view, refreshes space info and reloads.
     */
    private void refreshAfterDelete(final int deleteLocation) {
        DebugLog.info(TAG, "handleReceiverToRefreshUI");
        if (3 == deleteLocation) {
            location = 2;

            DownloadManager.getInstance().refreshSpaceInfo(spaceProgress, spaceDescText);
            DebugLog.info(TAG, "sendDownloadThreadHandler-->5");
            onStatusChanged(2);
        }
    }

    /**
     * Flips the checked state of one row.
     */
    private void selectDeleteItem(int position) {
        DebugLog.debug(TAG, "selectDeleteBtn ,position = " + position);
        boolean checked = currentListView.isItemChecked(position);
        currentListView.setItemChecked(position, !checked);
    }

    /**
     * Runs on the download thread through message 1. A fast double click, an empty list, the
     * network rules, an out-of-range position or low space each stop the click; low space also
     * shows a toast.
     */
    private void onClickDownloadingTask(int position) {
        if (DealSecondClickUtil.isFastDoubleClick() || CollectionUtil.isEmpty(downloadingTasks)) {
            DebugLog.debug(TAG, "onClickDownloadingTask,isFastDoubleClick");
            return;
        }
        if (checkWifiUnavailable()) {
            return;
        }
        DebugLog.debug(TAG, "onClickDownloadingTask");
        if (position < downloadingTasks.size()) {
            DownloadTaskInfo info = downloadingTasks.get(position);
            if (DownloadManager.getInstance().isSpaceInsufficient()) {
                uiHandler.obtainMessage(9).sendToTarget();
                return;
            }
            // a running task is paused, any other one is started
            if ("0".equals(DownloadTaskUtils.getState(info))) {
                DownloadManager.getInstance().pauseTask(info.getTaskId());
            } else {
                handleClickDownloadingTask(info);
            }
            DebugLog.info(TAG, "sendDownloadThreadHandler-->33");
            onStatusChanged(2);
        }
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
    }

    /**
     * The back button shows only in the episode view, and the header text is the fragment title.
     */
    private void setupHeader(View view, View editView) {
        TextViewExt headerText = (TextViewExt) view.findViewById(R.id.header_left_txt);

        backButton = (ImageViewExt) view.findViewById(R.id.download_back);

        if (3 == location) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        editView.setVisibility(View.VISIBLE);
        editView.setBackgroundColor(ColorResolver.getInstance().getColor(
                OTTSDK.getApplicationContext().getResources(), R.color.wl_C1));
        initEditBar(view);
        headerText.setText((fragmentTitle));
    }

    /**
     * Checks every row when clearText currently reads the string resId, otherwise unchecks every
     * row; the row count comes from the current task list.
     */
    private void checkAllItems(int resId) {
        DebugLog.debug(TAG, "setListViewItemChecked");
        List<DownloadTaskInfo> currentList = getCurrentTaskList();
        String text = clearText.getText().toString();
        boolean checked = false;
        if (TextUtils.equals(
                StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), resId),
                text)) {
            checked = true;
        }

        for (int i = 0; i < currentList.size(); i++) {
            currentListView.setItemChecked(i, checked);
        }
    }

    /**
     * The prompt offers the SD card, or local storage when the task is already on the SD card;
     * only the yes button starts the task.
     */
    private void showSaveLocationDialog(final DownloadTaskInfo info) {
        String description = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.save_to_sd);
        if (DownloadManager.getInstance().isOnSdCard(info)) {
            description = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.save_to_local_storage);
        }
        DialogFactory.showYesNoDialog(getActivity(), description, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                openTaskDetail(info);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Asks about the storage target first when DownloadManager says the task needs a switch.
     */
    private void handleClickDownloadingTask(DownloadTaskInfo info) {
        DebugLog.info(TAG, "handleClickDownloadingTask");
        if (DownloadManager.getInstance().needsStorageSwitch(info)) {
            showSaveLocationDialog(info);
        } else {
            openTaskDetail(info);
        }
    }

    /**
     * Types 1 and 4 are grouped by parent; any other finished task is a row of its own.
     */
    private void addDownloadTask(DownloadTaskInfo info) {
        int downloadType = DownloadTaskUtils.getDownloadType(info);
        if (1 != downloadType && 4 != downloadType) {
            downloadedTasks.add(info);
        } else {
            addSeriesTask(info);
        }
    }

    // episodes of one parent are grouped in the info map of the first downloaded task of that parent
    private void addSeriesTask(DownloadTaskInfo info) {
        String parentId = DownloadTaskUtils.getParentId(info);
        long endTime = DownloadTaskUtils.getDownloadEndTime(info);
        // Every downloaded leader with this parent takes this task's end time, saved through the
        // controller, and its map becomes taskGroupMap. Example: A1 then A2 with parent P. A1
        // finds no leader and gets a new map {P:[A1]} plus a row. A2 finds A1, which takes A2's
        // end time, and A2 joins {P:[A1,A2]} without a row of its own.
        for (DownloadTaskInfo task : downloadedTasks) {
            if (TextUtils.equals(parentId, DownloadTaskUtils.getParentId(task))) {
                DownloadDetail detail = DownloadTaskUtils.getDownloadDetail(task);
                detail.setDownloadEndTime(endTime);
                DownloadController.getInstance().saveDownloadDetail(task.getTaskId(), detail);
                taskGroupMap = task.getInfoMap();
            }
        }
        // taskGroupMap is a field, so a map left over from another parent fails the key check and
        // a new group is made.
        if (taskGroupMap != null && taskGroupMap.keySet().contains(parentId)) {
            taskGroupMap.get(parentId).add(info);
        } else {
            taskGroupMap = new HashMap<>();
            CopyOnWriteArrayList<DownloadTaskInfo> group = new CopyOnWriteArrayList<>();
            group.add(info);
            taskGroupMap.put(parentId, group);
            info.setInfoMap(taskGroupMap);
            downloadedTasks.add(info);
        }
    }

    /**
     * Removes the selected tasks from the current list, then builds the ids to delete. In the
     * downloaded view a grouped row stands for all its episodes, so all their ids are returned.
     * Elsewhere each row gives its own id, and its delete id is "parentId,contentId" for grouped
     * types and contentId otherwise.
     */
    private List<String> collectDeleteTaskIds(final int itemCount, SparseBooleanArray checkedArray) {
        DebugLog.debug(TAG, "getTaskIdsFromTaskInfoList ");
        List<DownloadTaskInfo> selectedTasks = getSelectedTasks(itemCount, checkedArray);
        getCurrentTaskList().removeAll(selectedTasks);
        List<String> taskIds = new ArrayList<String>();

        String currentParentId = null;
        for (DownloadTaskInfo task : selectedTasks) {
            int downloadType = DownloadTaskUtils.getDownloadType(task);
            if ((1 == downloadType || 4 == downloadType) && 2 == location) {
                String parentId = DownloadTaskUtils.getParentId(task);
                List<DownloadTaskInfo> tasks = task.getInfoMap().get(parentId);
                taskIds.addAll(DownloadManager.getInstance().getTaskIds(tasks));

                deleteIds.addAll(DownloadManager.getInstance().getDeleteIds(parentId, tasks));
            } else {
                taskIds.add(task.getTaskId());
                DownloadDetail detail = DownloadTaskUtils.getDownloadDetail(task);
                if (detail != null) {
                    if (1 == downloadType || 4 == downloadType) {
                        deleteIds.add(detail.getParentId() + "," + detail.getContentId());
                        currentParentId = detail.getParentId();
                    } else {
                        deleteIds.add(detail.getContentId());
                    }
                }
            }
        }

        // In the episode view the deleted episodes are also removed from the leader's group, which
        // countEpisodes and the downloaded view read.
        for (DownloadTaskInfo info : downloadedTasks) {
            if (TextUtils.equals(DownloadTaskUtils.getParentId(info), currentParentId) && 3 == location) {
                Map<String, CopyOnWriteArrayList<DownloadTaskInfo>> taskMap = info.getInfoMap();
                taskMap.get(currentParentId).removeAll(selectedTasks);
                break;
            }
        }
        return taskIds;
    }

    /**
     * itemCount comes from the list view, and its positions index the current task list; unchecked
     * positions and null tasks are skipped.
     */
    private List<DownloadTaskInfo> getSelectedTasks(int itemCount, SparseBooleanArray checkedArray) {
        DebugLog.debug(TAG, "getSelectList");
        List<DownloadTaskInfo> selectedTasks = new ArrayList<DownloadTaskInfo>();
        for (int i = 0; i < itemCount; i++) {
            if (checkedArray.get(i) && !CollectionUtil.isEmpty(getCurrentTaskList())) {
                DownloadTaskInfo task = getCurrentTaskList().get(i);
                if (task != null) {
                    selectedTasks.add(task);
                }
            }
        }
        return selectedTasks;
    }

    /**
     * Searches only downloadingTasks; returns null when the id is not there.
     */
    private DownloadTaskInfo getTaskById(String taskId) {
        DebugLog.debug(TAG, "getTaskByTaskId");
        for (DownloadTaskInfo task : downloadingTasks) {
            if (TextUtils.equals(taskId, task.getTaskId())) {
                return task;
            }
        }
        return null;
    }

    /**
     * onActivityResult matches request code 2016.
     */
    private void startDownloadListActivity(String name) {
        DebugLog.debug(TAG, "startDownloadListActivity");
        Intent intent = new Intent(getActivity(), DownloadListActivity.class);
        intent.putExtra("fragment_title", name);
        startActivityForResult(intent, 2016);
        VodDetailUtil.recordPageSwitch(TAG, DownloadListActivity.class.getSimpleName(), startTime);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, DownloadListActivity.class.getName());
    }

    /**
     * Runs on the download thread. While "download.handler.last.status" is true (its default), the
     * tasks are prepared and restored once and the flag is cleared. The lists are then rebuilt:
     * state "3" goes to the downloaded lists and anything else to downloading. Each state-"0" task
     * starts polling, but startAutoRefresh removes earlier polls, so only the last such task is
     * polled.
     */
    private void loadTasks(String taskId) {
        boolean isLast = PreferenceStore.getInstance().getBoolean("download.handler.last.status", true);
        DebugLog.debug(TAG, "sendQueryDownloadRequest,isLastStatus:" + isLast);
        if (isLast) {
            List<DownloadTaskInfo> list = DownloadManager.getInstance().queryTasks(taskId);
            DownloadManager.getInstance().prepareTasks(list);
            PreferenceStore.getInstance().putBoolean("download.handler.last.status", false);
            DownloadManager.getInstance().restoreTasks(list, uiHandler,
                    DownloadManager.getInstance().getNetworkType());
        }

        List<DownloadTaskInfo> tasks = DownloadManager.getInstance().queryTasks(taskId);
        clearList();
        if (!CollectionUtil.isEmpty(tasks)) {
            for (DownloadTaskInfo task : tasks) {
                String state = DownloadTaskUtils.getState(task);
                if ("3".equals(state)) {
                    addDownloadTask(task);
                    // Each list is sorted again after every add.
                    DownloadManager.getInstance().sortDownloadedTasks(downloadedTasks);
                } else {
                    downloadingTasks.add(task);
                    DownloadManager.getInstance().sortDownloadingTasks(this.downloadingTasks);
                    if ("0".equals(state)) {
                        startAutoRefresh(task.getTaskId());
                    }
                }
            }
        }

        // Hands the rebuilt lists over to the main thread.
        uiHandler.obtainMessage(2).sendToTarget();
    }

    /**
     * In the downloading view a checked row plays what has been downloaded if DownloadManager
     * finds its duration playable; otherwise the position goes to the download thread as message
     * 1.
     */
    private void handleItemClick(int position, boolean checked) {
        if (checked) {
            if (position < downloadingTasks.size()) {
                DownloadTaskInfo info = downloadingTasks.get(position);
                if (DownloadManager.getInstance().isDurationPlayable(info)) {
                    DownloadManager.getInstance().openDownloadedTask(this, getActivity(), info);
                } else {
                    DebugLog.info(TAG, "The movie source time is smaller than 30s");
                }
            }
        } else {
            onStatusChanged(1, position);
        }
    }

    /**
     * args[0] is the message code for downloadThreadHandler, and an optional args[1] goes into
     * arg1. Example: onStatusChanged(1, 4) handles a click on position 4 on the download thread,
     * and onStatusChanged(2) reloads.
     */
    @Override
    public void onStatusChanged(int... args) {
        Message msg = downloadThreadHandler.obtainMessage(args[0]);
        if (args.length == 2) {
            msg.arg1 = args[1];
        }

        msg.sendToTarget();
    }

    @SuppressLint("HandlerLeak")
    private class DownloadThreadHandler extends Handler {

        public DownloadThreadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on downloadHandlerThread, so loadTasks and onClickDownloadingTask run off the main
         * thread.
         */
        @Override
        public void handleMessage(Message msg) {
            DebugLog.debug(TAG, "downloadThreadHandler,what=" + msg.what);
            switch (msg.what) {
            case 2:
                loadTasks(null);
                break;
            case 1:
                onClickDownloadingTask(msg.arg1);
                break;
            default:
                break;
            }
        }
    }

    /**
     * The delete label is enabled when anything is checked. The select label reads deselect all
     * only when every row is checked and there is at least one row: 3 of 3 gives deselect all,
     * while 2 of 3 or 0 of 0 gives select all.
     */
    @Override
    protected void onLabelsBound(TextViewExt deleteText, TextViewExt clearText) {
        int checkedItemCount = currentListView.getCheckedItemCount();
        DebugLog.debug(TAG, "showEditLayoutStyle ,itemCount: " + checkedItemCount);
        MyCommonTools.setTextEnabledColor(deleteText, checkedItemCount > 0);
        boolean isSelectAll = (checkedItemCount == getCurrentTaskList().size() && checkedItemCount != 0);
        if (isSelectAll) {
            clearText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.dis_select_all));
        } else {
            clearText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.btn_select_all));
        }
    }

    /**
     * Size of the group held by the leader with this parent, or 0 if there is none; if several
     * leaders share the parent, the last one wins.
     */
    @Override
    public int countEpisodes(String parentId) {
        int size = 0;
        for (DownloadTaskInfo task : downloadedTasks) {
            String id = DownloadTaskUtils.getParentId(task);
            if (TextUtils.equals(parentId, id)) {
                Map<String, CopyOnWriteArrayList<DownloadTaskInfo>> map = task.getInfoMap();
                if (map != null) {
                    size = map.get(parentId).size();
                }
            }
        }
        return size;
    }

    /**
     * Size DownloadManager reports for the leader with this parent, or 0; the last matching leader
     * wins.
     */
    @Override
    public long getParentDownloadSize(String parentId) {
        long size = 0;
        for (DownloadTaskInfo task : downloadedTasks) {
            String id = DownloadTaskUtils.getParentId(task);
            if (TextUtils.equals(parentId, id)) {
                size = DownloadManager.getInstance().getParentSize(task, id);
            }
        }

        return size;
    }

    /**
     * Without a parent fragment it opens DownloadListActivity; otherwise the parent, cast to
     * MyHomeFragment2, switches fragments.
     */
    private void startDownloadFragment(String fragmentTitle) {
        Fragment parentFragment = getParentFragment();
        DebugLog.debug(TAG, "startDownloadFragment: " + getParentFragment());
        if (parentFragment == null) {
            startDownloadListActivity(fragmentTitle);
        } else {
            ((MyHomeFragment2) getParentFragment()).startDownloadFragment(fragmentTitle);
        }
    }

    /**
     * Only one task is polled at a time: pending polls are removed before the first what-3 message
     * for taskId is posted.
     */
    private void startAutoRefresh(String taskId) {
        DebugLog.debug(TAG, "startAutoRefresh");
        refreshHandler.removeCallbacksAndMessages(null);
        sendDownloadMessage(refreshHandler, 3, new String[] { taskId });
    }

    /**
     * Pause-all label: in edit mode it is disabled with a grey icon, otherwise enabled with a pad
     * or phone icon.
     */
    private void updatePauseButton(boolean checked) {
        Resources res = OTTSDK.getApplicationContext().getResources();
        Drawable dw;
        boolean enable;
        if (checked) {
            enable = false;
            dw = ViewBackgrounds.getInstance().getDrawable2(res, R.drawable.pause5f_48);
        } else {
            enable = true;
            if (DeviceInfo.isPad()) {
                dw = ViewBackgrounds.getInstance().getDrawable2(res, R.drawable.pause_48);
            } else {
                dw = ViewBackgrounds.getInstance().getDrawable2(res, R.drawable.pause_body_48);
            }
        }

        String description = StringResolver.getInstance().getString(res, R.string.download_pause_all);
        statusText.setText(description);
        statusImage.setImageDrawable(dw);
        MyCommonTools.setTextEnabledColor(statusText, enable);
        downloadingHeader.setEnabled(enable);
    }

    /**
     * Pinned-list rows can be swiped only outside edit mode and selected only inside it. On phones
     * the bottom layout is INVISIBLE in edit mode, so it keeps its space, and GONE otherwise.
     */
    @Override
    public void onToggleChanged(CompoundButton buttonView, final boolean isChecked) {
        super.onToggleChanged(buttonView, isChecked);
        updateHeaderView();
        if (!DeviceInfo.isPad() || 1 == getListType()) {
            pinnedListView.setSlideEnable(!isChecked);
            pinnedListView.setEditEnable(isChecked);
        }
        if (!DeviceInfo.isPad()) {
            bottomEditLayout.setVisibility(isChecked ? View.INVISIBLE : View.GONE);
        }
        editButton.setChecked(isChecked);
        adapter.setEditState(isChecked);
        // Download events are dropped while edit mode is on (see onDownLoadEvent), so leaving edit
        // mode reloads everything. The reload is posted to downloadThreadHandler, so it runs on
        // the download thread.
        if (editChecked && !isChecked) {
            onStatusChanged(2);
        }
        editChecked = isChecked;
    }

    /**
     * Enables autoRefreshEnabled again and records the started task as currentTask, whose events
     * onDownLoadEvent then ignores.
     */
    public void openTaskDetail(DownloadTaskInfo info) {

        autoRefreshEnabled = true;
        DownloadManager.getInstance().startTask(getActivity(), this, info, downloadingTasks, uiHandler);
        currentTask = DownloadManager.getInstance().getCurrentTask();
    }

    /**
     * The first argument is the result of hasActiveTask: download all is enabled only outside edit
     * mode and when some task is active; otherwise it is grey and disabled.
     */
    private void updateDownloadAllButton(boolean isEmpty, boolean checked) {
        Resources res = OTTSDK.getApplicationContext().getResources();
        Drawable dw;
        boolean enable;
        if (checked || !isEmpty) {
            enable = false;
            dw = ViewBackgrounds.getInstance().getDrawable2(res, R.drawable.download_bodygrey_48);
        } else {
            enable = true;
            dw = ViewBackgrounds.getInstance().getDrawable2(res, R.drawable.download_body_48);
        }
        String description = StringResolver.getInstance().getString(res, R.string.download_all);
        statusText.setText(description);
        statusImage.setImageDrawable(dw);
        MyCommonTools.setTextEnabledColor(statusText, enable);
        downloadingHeader.setEnabled(enable);
    }

    /**
     * Active here means state "1" with a last state other than "4"; an empty list gives false.
     */
    private boolean hasActiveTask(List<DownloadTaskInfo> infoList) {
        if (CollectionUtil.isEmpty(infoList)) {
            return false;
        }

        for (DownloadTaskInfo info : infoList) {
            String taskStatus = DownloadTaskUtils.getState(info);
            String lastStatus = DownloadTaskUtils.getLastState(info);
            if ("1".equals(taskStatus) && !"4".equals(lastStatus)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for any task in state "0" or "2", or in state "1" with page status "0" or "2".
     */
    private boolean hasStartableTask(List<DownloadTaskInfo> infoList) {
        if (CollectionUtil.isEmpty(infoList)) {
            return false;
        }

        for (DownloadTaskInfo info : infoList) {
            String taskStatus = DownloadTaskUtils.getState(info);
            String pageStatus = DownloadTaskUtils.getPageStatus(info);
            if ("0".equals(taskStatus) || "2".equals(taskStatus)
                    ||
                    ("1".equals(taskStatus) &&
                            (TextUtils.equals("0", pageStatus) ||
                            TextUtils.equals("2", pageStatus)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tasks in state "3", in state "4", or in "1" after "4" trigger a full reload, since they can
     * move between lists. Otherwise the row with the same content and parent id is replaced and
     * redrawn on its own; a task with no matching row changes nothing.
     */
    private void refreshDownloadTask(DownloadTaskInfo task) {
        DebugLog.debug(TAG, "refreshDownloadTask");
        String taskStatus = DownloadTaskUtils.getState(task);
        String lastStatus = DownloadTaskUtils.getLastState(task);

        if ("3".equals(taskStatus) ||
                ("4".equals(taskStatus)) ||
                "4".equals(lastStatus) && "1".equals(taskStatus)) {
            DebugLog.info(TAG, "sendDownloadThreadHandler-->4");
            onStatusChanged(2);
            return;
        }

        String contentId = DownloadTaskUtils.getContentId(task);
        String parentId = DownloadTaskUtils.getParentId(task);

        for (int i = 0; i < downloadingTasks.size(); i++) {
            DownloadTaskInfo listTask = downloadingTasks.get(i);
            String listContentId = DownloadTaskUtils.getContentId(listTask);
            String listParentId = DownloadTaskUtils.getParentId(listTask);
            if (TextUtils.equals(listContentId, contentId) && TextUtils.equals(listParentId, parentId)) {
                downloadingTasks.set(i, task);
                adapter.refreshItem(task, currentListView, i);
                break;
            }
        }
    }

    /**
     * arr[0] becomes "taskId", and a second value, if given, becomes "message".
     */
    private void sendDownloadMessage(Handler handler, int what, String... arr) {
        DebugLog.debug(TAG, "sendDownloadMessage: " + what);
        Message msg = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("taskId", arr[0]);
        if (arr.length == 2) {
            bundle.putString("message", arr[1]);
        }
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * In edit mode a tap toggles the row's selection and updates the labels. Otherwise view 2
     * opens or drills into a downloaded item, view 3 opens an episode when the position is in
     * range, and the downloading view goes to handleItemClick.
     */
    @Override
    public void onStatusClick(int position, final boolean isChecked) {
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }

        DebugLog.debug(TAG, "processOnClickFrontView ,isChecked = " + editButton.isChecked());
        if (isButtonChecked(editButton)) {
            selectDeleteItem(position);
            onLabelsBound(deleteText, clearText);
        } else {
            if (2 == location) {
                onClickDownloadedItem(position);
            } else if (3 == location) {
                if (position >= seriesTasks.size()) {
                    return;
                }
                DownloadTaskInfo info = seriesTasks.get(position);

                DownloadManager.getInstance().openDownloadedTask(this, getActivity(), info);
            } else {
                handleItemClick(position, isChecked);
            }
        }
    }

    /**
     * Serialises the Playable to JSON, passes it through OTTMemorySecurity.encrypt into the
     * "playable" extra, marks the task as playing and starts FullPlayActivity. A task without
     * detail starts nothing.
     */
    @Override
    public void onTaskReady(final DownloadTaskInfo task) {
        DebugLog.debug(TAG, "startPlayDownloadTaskInfo");
        Playable playable = buildPlayable(task);
        if (playable == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FullPlayActivity.class);
        intent.putExtra("playable", OTTMemorySecurity.encrypt(JsonParse.toJsonString(playable)));
        DownloadManager.getInstance().markPlayingTask(task);
        startActivity(intent);
        VodDetailUtil.recordPageSwitch(TAG, FullPlayActivity.class.getSimpleName(), startTime);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, FullPlayActivity.class.getName());
    }

    /**
     * Tries the downloading list, then downloaded, then episodes, and stops at the first update
     * that succeeds; the adapter is bound again either way.
     */
    private void refreshBookmark(final String taskId, final String bookmarkTime) {
        DebugLog.info(TAG, "handleReceiverToRefreshBookmark,bookmarkTime: " + bookmarkTime);
        boolean success = DownloadManager.getInstance().updateBookmark(downloadingTasks, taskId, bookmarkTime);
        if (!success) {
            success = DownloadManager.getInstance().updateBookmark(downloadedTasks, taskId, bookmarkTime);
        }
        if (!success) {
            DownloadManager.getInstance().updateBookmark(seriesTasks, taskId, bookmarkTime);
        }
        adapter.setDownloadTasks(getCurrentTaskList());
    }

    /**
     * Scrolls the current list back to the top.
     */
    @Override
    public void loadReminderData() {
        if (null != currentListView) {
            currentListView.smoothScrollToPosition(0);
        }
    }

}
