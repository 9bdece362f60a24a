/*
 * Static front for per-player state, keyed by play view index, that lazily creates a PlayCache for
 * each index and forwards getters and setters to it. The start methods synchronize on a shared
 * lock, stop any earlier task of the same kind, schedule the new task on the cache's Timer and
 * then store its handle. Receivers are registered with LocalBroadcastManager at most once per
 * cache and unregistered the same way. Playbill lookups scan the cached lists by time or id.
 * Unlocked playbills live in the session, report requests are stored as JSON per profile in
 * PreferenceStore, and preview history is stored as JSON per subscriber in MsaSecurityStorage and
 * pruned of earlier days when read.
 */
package com.huawei.ott.module.player.cache;

import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.ContentRight;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.module.player.receiver.FloatScreenReceivier;
import com.huawei.ott.module.player.receiver.OrderChangeReceiver;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

/**
 * Hold playbill information including current playbill list and playbill instance at specific time.
 *
 */
public class PlayCacheManager {
    private static final String TAG = PlayCacheManager.class.getSimpleName();

    /**
     * Guards the task start and stop methods so that a stop and a start for the same task kind
     * cannot interleave; the other accessors do not take it.
     */
    private static final Object lock = new Object();

    /**
     * Shared Jackson mapper that turns the stored report request and preview history strings into
     * lists and back.
     */
    private static ObjectMapper objectMapper = new ObjectMapper();

    /**
     * One PlayCache per play view index. Entries are created on first access and stay until
     * removePlayCache.
     */
    private static Map<Integer, PlayCache> playCaches = new HashMap<>();

    /**
     * Every accessor goes through this, so even a plain getter creates and keeps a cache for an
     * unseen index; for example isPaused(3) on an empty map adds an entry and returns false.
     */
    private static PlayCache getPlayCache (int playViewIndex) {
        PlayCache playCache = playCaches.get(playViewIndex);
        if (playCache == null) {
            DebugLog.debug(TAG, "new playCache, index=" + playViewIndex);
            playCache = new PlayCache();
            playCaches.put(playViewIndex, playCache);
        }
        return playCache;
    }

    public static long getPltvLength (int playViewIndex) {
        // Stays 0 unless a current playbill with channel detail exists, the channel supports TSTV
        // and the OTT physical channel has a PLTV content right; the length string is parsed by
        // convertSimpleLong.
        long pltvLength = 0;
        ChannelPlaybill channelPlayBill = getPlayCache(playViewIndex).getCurrentPlaybill();
        if (channelPlayBill != null && channelPlayBill.getChannelDetail() != null) {
            if (PlaybackUtils.isTstvSupported(channelPlayBill.getChannelDetail())) {
                PhysicalChannel ottPhysicalChannel = NameSpaceCheckService
                        .getOTTPhysicalChannel(channelPlayBill.getChannelDetail().getPhysicalChannelList());
                ContentRight pltvContentRight = null;
                if (ottPhysicalChannel != null) {
                    pltvContentRight = ottPhysicalChannel.getPltvContentRight();
                }
                if (pltvContentRight != null) {
                    pltvLength = OTTFormat.convertSimpleLong(pltvContentRight.getLength());
                }
            }
        }
        DebugLog.debug(TAG, "pltvLength=" + pltvLength);
        return pltvLength;
    }

    /**
     * Get the program ID of playback.
     */
    public static String getProgramId (int playViewIndex) {
        return getPlayCache(playViewIndex).getProgramId();
    }

    public static View.OnClickListener getTertiaryClickListener (int playViewIndex) {
        return getPlayCache(playViewIndex).getTertiaryClickListener();
    }

    public static View.OnClickListener getPrimaryClickListener (int playViewIndex) {
        return getPlayCache(playViewIndex).getPrimaryClickListener();
    }

    public static void setPrimaryClickListener (int playViewIndex, View.OnClickListener primaryClickListener) {
        getPlayCache(playViewIndex).setPrimaryClickListener(primaryClickListener);
    }

    /**
     * Whether the paybill is paused.
     */
    public static boolean isPaused (int playViewIndex) {
        // Reads the cache's flag, which is false for a newly created cache.
        return getPlayCache(playViewIndex).isPaused();
    }

    public static void setPaused (int playViewIndex, boolean isPaused) {
        getPlayCache(playViewIndex).setPaused(isPaused);
    }

    /**
     * Whether blackout prompts should be displayed when playing the channel.
     */
    public static boolean isBlackoutEnabled (int playViewIndex) {
        return getPlayCache(playViewIndex).isBlackoutEnabled();
    }

    public static void setBlackoutEnabled (int playViewIndex, boolean blackoutEnabled) {
        getPlayCache(playViewIndex).setBlackoutEnabled(blackoutEnabled);
    }

    public static void registerFloatScreenReceiver (int playViewIndex) {
        PlayCache playCache = getPlayCache(playViewIndex);
        // The null check makes registration idempotent: a second call while a receiver is held
        // registers nothing, and the receiver is bound to this index for its whole life.
        if (playCache.getFloatScreenReceiver() == null) {
            DebugLog.info(TAG, "[Notification]", "registerReceiver");
            playCache.setFloatScreenReceiver(new FloatScreenReceivier(playViewIndex));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("float_view_show_action");
            LocalBroadcastManager.getInstance(OTTApplication.getInstance())
                    .registerReceiver(playCache.getFloatScreenReceiver(), intentFilter);
        }
    }

    public static void removePlayCache (int playViewIndex) {
        DebugLog.debug(TAG, "removePlayCache(), index=" + playViewIndex);
        // Only drops the map entry, leaving its Timer, tasks and receivers alone, so stop the
        // tasks and unregister the receivers first; a later access with the same index creates a
        // fresh cache.
        playCaches.remove(playViewIndex);
    }

    public static void stopPvrBlackoutTask (int playViewIndex) {
        synchronized (lock) {
            DebugLog.debug(TAG, "Stop pvrBlackoutTask");
            // Does nothing when no task is held, but still creates a cache for an unseen index.
            getPlayCache(playViewIndex).stopPvrBlackoutTask();
        }
    }

    public static void stopPlayHeartbeatTask(int playViewIndex) {
        synchronized (lock) {
            DebugLog.info(TAG, "Stop PlayHeartbeatTask , index is " + playViewIndex);
            getPlayCache(playViewIndex).stopPlayHeartbeatTask();
        }
    }

    public static void stopQueryProgramListTask (int playViewIndex) {
        synchronized (lock) {
            DebugLog.debug(TAG, "Stop queryProgramListTask, index=" + playViewIndex);
            getPlayCache(playViewIndex).stopQueryProgramListTask();
        }
    }

    public static void stopSwitchProgramTask (int playViewIndex) {
        synchronized (lock) {
            DebugLog.debug(TAG, "Stop switchProgramTask");
            getPlayCache(playViewIndex).stopSwitchProgramTask();
        }
    }

    public static void unregisterFloatScreenReceiver (int playViewIndex) {
        PlayCache playCache = getPlayCache(playViewIndex);
        // Unregisters and then clears the field, which lets registerFloatScreenReceiver add a new
        // receiver later.
        if (playCache.getFloatScreenReceiver() != null) {
            DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
            LocalBroadcastManager.getInstance(OTTApplication.getInstance())
                    .unregisterReceiver(playCache.getFloatScreenReceiver());
            playCache.setFloatScreenReceiver(null);
        }
    }

    public static void unregisterOrderChangeReceiver (int playViewIndex) {
        PlayCache playCache = getPlayCache(playViewIndex);
        // Same pattern as the float screen receiver, so registerOrderChangeReceiver can register
        // again afterwards.
        if (playCache.getOrderChangeReceiver() != null) {
            DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
            LocalBroadcastManager.getInstance(OTTApplication.getInstance())
                    .unregisterReceiver(playCache.getOrderChangeReceiver());
            playCache.setOrderChangeReceiver(null);
        }
    }

    public static ChannelPlaybill getCurrentPlaybill(int playViewIndex) {
        return getPlayCache(playViewIndex).getCurrentPlaybill();
    }

    public static void setCurrentPlaybill(int playViewIndex, ChannelPlaybill currentPlaybill) {
        getPlayCache(playViewIndex).setCurrentPlaybill(currentPlaybill);
    }

    public static PasswordDialog getPasswordDialog() {
        return PlayCache.getPasswordDialog();
    }

    public static PlaybillLite getNextPlaybillLiteAt(int playViewIndex, long time) {
        DebugLog.debug(TAG, "time=" + time);

        // Returns the first entry of the next playbill whose inclusive start to end range holds
        // the time; with entries 100 to 200 and 200 to 300 and time 200, the first entry wins.
        PlayCache playCache = getPlayCache(playViewIndex);
        if (playCache.getNextPlaybill() != null) {
            List<PlaybillLite> playbillList = playCache.getNextPlaybill().getPlaybillLiteList();
            if (playbillList != null) {
                for (PlaybillLite playbillLite : playbillList) {
                    if (OTTFormat.convertSimpleLong(playbillLite.getStartTime()) <= time && time <= OTTFormat
                            .convertSimpleLong(playbillLite.getEndTime())) {
                        return playbillLite;
                    }
                }
            }
        }
        return null;
    }

    public static void setNextPlaybill(int playViewIndex, ChannelPlaybill nextPlaybill) {
        getPlayCache(playViewIndex).setNextPlaybill(nextPlaybill);
    }

    public static PlaybillLite getCurrentPlaybillLiteAt(int playViewIndex, long time) {
        DebugLog.debug(TAG, "time=" + time);

        // Same inclusive, first-match scan as the next-playbill lookup, run against the current
        // playbill list; null when there is no playbill, no list or no covering entry.
        PlayCache playCache = getPlayCache(playViewIndex);
        if (playCache.getCurrentPlaybill() != null) {
            List<PlaybillLite> playbillList = playCache.getCurrentPlaybill().getPlaybillLiteList();
            if (playbillList != null) {
                for (PlaybillLite playbillLite : playbillList) {
                    if (OTTFormat.convertSimpleLong(playbillLite.getStartTime()) <= time && time <= OTTFormat
                            .convertSimpleLong(playbillLite.getEndTime())) {
                        return playbillLite;
                    }
                }
            }
        }
        return null;
    }

    public static ChannelPlaybill getNextPlaybill(int playViewIndex) {
        return getPlayCache(playViewIndex).getNextPlaybill();
    }

    public static void registerOrderChangeReceiver (int playViewIndex, String programID) {
        PlayCache playCache = getPlayCache(playViewIndex);
        // The program id is captured only when a receiver is first created; later calls with a
        // different id change nothing until the receiver is unregistered.
        if (playCache.getOrderChangeReceiver() == null) {
            DebugLog.info(TAG, "[Notification]", "registerReceiver");
            playCache.setOrderChangeReceiver(new OrderChangeReceiver(programID, playViewIndex));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.ott.heartbeat.channel.update");
            LocalBroadcastManager.getInstance(OTTApplication.getInstance())
                    .registerReceiver(playCache.getOrderChangeReceiver(), intentFilter);
        }
    }

    public static List<ReportRequest> getReportRequests() {
        List<ReportRequest> list = null;

        // Report requests are stored per profile under REPORT_REQUEST_ plus the profile id, as one
        // JSON array.
        String profileId = SessionService.getInstance().getSession().getProfileId();
        String reportReqKey = "REPORT_REQUEST_" + profileId;
        String requestStr = PreferenceStore.getInstance().getString(reportReqKey, "");
        try {
            if (!TextUtils.isEmpty(requestStr)) {
                // Returns null when nothing is stored or the JSON cannot be read, because the
                // parse error is logged and swallowed.
                list = objectMapper.readValue(requestStr, new TypeReference<List<ReportRequest>>() {
                });
                List<ReportRequest> removeList = new ArrayList<>();
                long currentTime = System.currentTimeMillis();
                if (!CollectionUtil.isEmpty(list)) {
                    for (ReportRequest playViewTime : list) {
                        // Drops entries older than 24 hours, which is 86,400,000 ms; one reported
                        // 25 hours ago is 90,000,000 ms old and is removed.
                        if (currentTime - playViewTime.getReportTime() > 24 * 3600 * 1000) {
                            removeList.add(playViewTime);
                        }
                    }
                    // The stored value is rewritten only when every entry expired, by clearing the
                    // key, so expired entries otherwise stay stored and are filtered again on each
                    // read.
                    list.removeAll(removeList);
                    if (CollectionUtil.isEmpty(list)) {
                        clearReportRequests();
                    }
                }
            }
        } catch (JsonProcessingException ex) {
            DebugLog.error(TAG, ex);
        } catch (Exception ex) {
            DebugLog.error(TAG, ex);
        }
        return list;
    }

    public static PlaybillLite getPlaybillLiteById(int playViewIndex, String programID) {
        DebugLog.debug(TAG, "currentProgramId=" + programID);

        // Matches on equals called on programID, so the id must not be null; the first entry with
        // that id is returned.
        PlayCache playCache = getPlayCache(playViewIndex);
        if (playCache.getCurrentPlaybill() != null) {
            List<PlaybillLite> playbillList = playCache.getCurrentPlaybill().getPlaybillLiteList();
            if (playbillList != null) {
                for (PlaybillLite playbillLite : playbillList) {
                    if (programID.equals(playbillLite.getId())) {
                        return playbillLite;
                    }
                }
            }
        }
        return null;
    }

    public static PlaybillLite getFollowingPlaybillLite(int playViewIndex, String programID) {
        DebugLog.debug(TAG, "currentProgramId=" + programID);

        PlayCache playCache = getPlayCache(playViewIndex);
        if (playCache.getCurrentPlaybill() != null) {
            List<PlaybillLite> playbillList = playCache.getCurrentPlaybill().getPlaybillLiteList();
            if (playbillList == null) {
                return null;
            }

            // -1 marks no match; the bound check below then returns null for no match or for a
            // match on the last entry, since with size 3 a match at index 2 fails 2 < 2.
            int currentIndex = -1;
            int size = playbillList.size();
            for (int i = 0; i < size; i++) {
                if (programID.equals(playbillList.get(i).getId())) {
                    currentIndex = i;
                    break;
                }
            }

            if (currentIndex >= 0 && currentIndex < size - 1) {
                return playbillList.get(currentIndex + 1);
            }
        }
        return null;
    }

    /**
     * Unlock a playbill by ID.
     *
     */
    public static void unlockPlaybill(String playbillId) {
        // The unlocked ids form a list in the session's extended parameters; it is written back
        // each time because a new list may have been created, and an id already present is not
        // added twice.
        DebugLog.debug(TAG, "playbillId=" + playbillId);

        // Put into a list which is kept in the session.
        String key = "unlocked_playbills";
        List<String> unlockedPlaybills = (List<String>) SessionService.getInstance().getSession().getExtendsParam(key);
        if (unlockedPlaybills == null) {
            unlockedPlaybills = new ArrayList<String>();
        }
        if (!unlockedPlaybills.contains(playbillId)) {
            unlockedPlaybills.add(playbillId);
        }
        SessionService.getInstance().getSession().putExtendsParam(key, unlockedPlaybills);
    }

    /**
     * @param time Timestamp.
     * @return Playbill instance which start time earlier or equals to the specific time and end time later or
     * equals to the specific time. Otherwise return null.
     */
    public static PlaybillLite findPlaybillLiteAt(List<PlaybillLite> playbillList, long time) {
        // Same inclusive, first-match rule as the cached lookups, applied to any list passed in;
        // null list gives null.
        DebugLog.debug(TAG, "time=" + time);

        if (playbillList != null) {
            for (PlaybillLite playbillLite : playbillList) {
                if (OTTFormat.convertSimpleLong(playbillLite.getStartTime()) <= time && time <= OTTFormat
                        .convertSimpleLong(playbillLite.getEndTime())) {
                    return playbillLite;
                }
            }
        }
        return null;
    }

    public static void setProgramId(int playViewIndex, String programId) {
        getPlayCache(playViewIndex).setProgramId(programId);
    }

    /**
     * Whether the playbill has been unlocked.
     */
    public static boolean isPlaybillUnlocked(String playbillId) {
        // Null or empty stored ids are skipped, and the scan stops at the first equal id.
        DebugLog.debug(TAG, "playbillId=" + playbillId);

        String key = "unlocked_playbills";
        boolean unlocked = false;
        List<String> unlockedPlaybills = (List<String>) SessionService.getInstance().getSession().getExtendsParam(key);
        DebugLog.debug(TAG, "unlockedPlaybills=" + unlockedPlaybills);
        if (unlockedPlaybills != null) {
            for (String unlockedPlaybill : unlockedPlaybills) {
                if (!TextUtils.isEmpty(unlockedPlaybill) && unlockedPlaybill.equals(playbillId)) {
                    unlocked = true;
                    break;
                }
            }
        }
        return unlocked;
    }

    /**
     * Clean unlocked playbills.
     *
     */
    public static void clearUnlockedPlaybills() {
        // Removing the parameter makes every isPlaybillUnlocked call return false until ids are
        // unlocked again.
        SessionService.getInstance().getSession().removeExtendsParam("unlocked_playbills");
    }

    /**
     * Record preview count of a channel.
     */
    public static void recordPreview(String subscriberId, String channelId) {
        // History is stored in MsaSecurityStorage under preview_history plus the subscriber id, as
        // a JSON array of entries.
        String previewHistoryKey = "preview_history" + subscriberId;
        String previewHistoryStr = MsaSecurityStorage.read(previewHistoryKey);
        try {
            // Load preview history.
            List<PreviewHistory> previewHistoryList = null;
            // A matching entry gets its count raised by one and its start time reset to the NTP
            // time; the scan stops at the first entry missing a subscriber or channel id, so a
            // match after such an entry is not found and a new entry is appended.
            PreviewHistory previewHistory = null;
            if (!TextUtils.isEmpty(previewHistoryStr)) {
                previewHistoryList = objectMapper.readValue(previewHistoryStr, new TypeReference<List<PreviewHistory>>() {
                });
                if (previewHistoryList != null) {
                    for (PreviewHistory entry : previewHistoryList) {
                        if (entry.getSubscriberId() != null && entry.getChannelId() != null) {
                            if (entry.getSubscriberId().equals(subscriberId) && entry.getChannelId().equals(channelId)) {
                                previewHistory = entry;
                                previewHistory.setPreviewCount(previewHistory.getPreviewCount() + 1);
                                // 加入开始预览时间
                                previewHistory.setStartTime(NTPTime.queryNtpTime());
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }

            // No match, or no stored history: a new entry with count 1 and the current NTP time is
            // added to the list.
            if (previewHistory == null) {
                previewHistory = new PreviewHistory();
                if (previewHistoryList == null) {
                    previewHistoryList = new ArrayList<>();
                }
                previewHistory.setSubscriberId(subscriberId);
                previewHistory.setChannelId(channelId);
                previewHistory.setPreviewCount(1);
                // 加入开始预览时间
                previewHistory.setStartTime(NTPTime.queryNtpTime());
                previewHistoryList.add(previewHistory);
            }

            // Save preview history.
            previewHistoryStr = objectMapper.writeValueAsString(previewHistoryList);
            // The whole list is written back; if parsing or writing throws, the error is only
            // logged and nothing is saved.
            MsaSecurityStorage.write(previewHistoryKey, previewHistoryStr);
        } catch (JsonProcessingException ex) {
            DebugLog.error(TAG, ex);
        } catch (Exception ex) {
            DebugLog.error(TAG, ex);
        }
    }


    /**
     * 查找当前用户下该频道的预览历史记录, 并清除今天之前的记录
     */
    public static PreviewHistory findPreviewHistory(String subscriberId, String channelId) {
        // Entries whose start time falls on an earlier day than the server's current day are
        // removed, and storage is rewritten only when at least one was removed.
        String previewHistoryKey = "preview_history" + subscriberId;
        String previewHistoryStr = MsaSecurityStorage.read(previewHistoryKey);
        PreviewHistory previewHistory = null;
        try {
            if (!TextUtils.isEmpty(previewHistoryStr)) {
                List<PreviewHistory> previewHistoryList = objectMapper.readValue(previewHistoryStr, new TypeReference<List<PreviewHistory>>() {
                });
                if (!CollectionUtil.isEmpty(previewHistoryList)) {
                    List<PreviewHistory> delList = new ArrayList<>();
                    for (PreviewHistory history : previewHistoryList) {
                        if (isPreviousDay(history.getStartTime())) {
                            delList.add(history);
                        }
                    }
                    if (!CollectionUtil.isEmpty(delList)) {
                        previewHistoryList.removeAll(delList);
                        MsaSecurityStorage.write(previewHistoryKey, objectMapper.writeValueAsString(previewHistoryList));
                    }

                }

                // After pruning, an empty list means there is no history, so null is returned.
                if (CollectionUtil.isEmpty(previewHistoryList)) {
                    return previewHistory;
                }

                // Find preview history.
                if (previewHistoryList != null) {
                    // Same first-match and stop-at-missing-id scan as recordPreview; the entry is
                    // returned without being changed.
                    for (PreviewHistory entry : previewHistoryList) {
                        if (entry.getSubscriberId() != null && entry.getChannelId() != null) {
                            if (entry.getSubscriberId().equals(subscriberId) && entry.getChannelId().equals(channelId)) {
                                previewHistory = entry;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (JsonProcessingException ex) {
            DebugLog.error(TAG, ex);
        } catch (Exception ex) {
            DebugLog.error(TAG, ex);
        }


        return previewHistory;

    }

    public static void startSwitchProgramTask (int playViewIndex, final TimerTask switchProgramTask, long delay) {
        synchronized (lock) {
            DebugLog.debug(TAG, "delay=" + delay);

            // Stops any pending switch first, so only the latest request fires; this one-shot task
            // runs once after delay milliseconds.
            PlayCache playCache = getPlayCache(playViewIndex);
            playCache.stopSwitchProgramTask();

            DebugLog.debug(TAG, "Start switchProgramTask.");
            // Timer throws IllegalStateException for a task that was already scheduled or
            // cancelled, so callers must pass a new TimerTask each time.
            playCache.getTimer().schedule(switchProgramTask, delay);
            playCache.setSwitchProgramTask(switchProgramTask);
        }
    }

    /**
     * 判断时间t是否是小于 今天
     */
    private static boolean isPreviousDay(long t) {
        // Formats both the given time and the NTP server time as yyyyMMdd in the default time zone
        // and subtracts them as integers; these numbers grow with calendar order, so any earlier
        // day gives a positive difference.
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyyMMdd", Locale.US);
        long serverTime = NTPTime.queryNtpTime();
        String timeDayStr = formatDay.format(new Date(t));
        String serverDayStr = formatDay.format(new Date(serverTime));
        int diffDay = Integer.parseInt(serverDayStr) - Integer.parseInt(timeDayStr);
        // 如果大于零 证明是今天之前的日期
        return diffDay > 0;
    }

    /**
     * Start the timer backgroup task to report play heartbeat.
     */
    public static void startPlayHeartbeatTask(int playViewIndex, final TimerTask playHeartbeatTask) {
        synchronized (lock) {
            // Replaces any running heartbeat for this index before scheduling a new one.
            PlayCache playCache = getPlayCache(playViewIndex);
            DebugLog.info(TAG, "startPlayHeartbeatTask , index is " + playViewIndex);
            playCache.stopPlayHeartbeatTask();

            /* 根据配置文件获取频次, 单位为秒, 默认 5分钟上报一次 */
            long interval = 300000;
            // The configured interval is in seconds and is used only when it parses to a positive
            // number, so "60" gives 60,000 ms; an empty, zero or negative value keeps the default
            // of 300,000 ms.
            Configuration configuration = SessionService.getInstance().getSession().getConfiguration("2");
            if (null != configuration) {
                String intervalStr = configuration.getPlayHeartBitInterval();
                DebugLog.debug(TAG, "interval = " + intervalStr);
                if (!TextUtils.isEmpty(intervalStr) && OTTFormat.convertSimpleLong(intervalStr) > 0) {
                    interval = OTTFormat.convertSimpleLong(intervalStr) * 1000;
                }
            }

            DebugLog.debug(TAG, "Start playHeartbeatTimerTask.");
            // Repeats at the interval, with the first run one full interval after scheduling
            // rather than at once.
            playCache.getTimer().schedule(playHeartbeatTask, interval, interval);
            playCache.setPlayHeartbeatTask(playHeartbeatTask);
        }
    }

    public static void saveReportRequest(String reportReq, int playViewTimes) {
        String profileId = SessionService.getInstance().getSession().getProfileId();
        String reportReqKey = "REPORT_REQUEST_" + profileId;
        // Appends to the same per-profile JSON array that getReportRequests reads; no expiry
        // filtering happens on this path.
        String requestStr = PreferenceStore.getInstance().getString(reportReqKey, "");
        try {
            List<ReportRequest> list = null;
            if (!TextUtils.isEmpty(requestStr)) {
                list = objectMapper.readValue(requestStr, new TypeReference<List<ReportRequest>>() {
                });
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            ReportRequest request = new ReportRequest();
            request.setReportReq(reportReq);
            request.setPlayType(playViewTimes);
            list.add(request);
            // The whole list is rewritten; on a parse or write error the new request is only
            // logged and dropped.
            PreferenceStore.getInstance().putString(reportReqKey, objectMapper.writeValueAsString(list));
        } catch (JsonProcessingException ex) {
            DebugLog.error(TAG, ex);
        } catch (Exception ex) {
            DebugLog.error(TAG, ex);
        }
    }

    public static void setTertiaryClickListener(int playViewIndex, View.OnClickListener tertiaryClickListener) {
        getPlayCache(playViewIndex).setTertiaryClickListener(tertiaryClickListener);
    }

    public static void clearReportRequests() {
        String profileId = SessionService.getInstance().getSession().getProfileId();
        String reportReqKey = "REPORT_REQUEST_" + profileId;
        // Removes the whole per-profile array, so the next getReportRequests returns null.
        PreferenceStore.getInstance().remove(reportReqKey);
    }

    public static View.OnClickListener getSecondaryClickListener(int playViewIndex) {
        return getPlayCache(playViewIndex).getSecondaryClickListener();
    }

    public static void setPasswordDialog(PasswordDialog passwordDialog) {
        PlayCache.setPasswordDialog(passwordDialog);
    }

    /**
     * Start the timer backgroup task to update blackout promptbar.
     */
    public static void startPvrBlackoutTask(int playViewIndex, final TimerTask pvrBlackoutTask) {
        synchronized (lock) {
            PlayCache playCache = getPlayCache(playViewIndex);
            // Stops any earlier blackout task, then runs the new one at once and every 1000 ms
            // after that.
            playCache.stopPvrBlackoutTask();

            DebugLog.debug(TAG, "Start pvrBlackoutTask");
            playCache.getTimer().schedule(pvrBlackoutTask, 0, 1000);
            playCache.setPvrBlackoutTask(pvrBlackoutTask);
        }
    }

    /**
     * Start the timer backgroup task to regular update programs.
     */
    public static void startQueryProgramListTask(int playViewIndex, final TimerTask queryProgramListTask, long delay) {
        synchronized (lock) {
            PlayCache playCache = getPlayCache(playViewIndex);
            // Runs after delay milliseconds and then every 3,600,000 ms, one hour.
            playCache.stopQueryProgramListTask();

            long period = 1000 * 60 * 60;
            DebugLog.debug(TAG, "Start queryProgramListTask, index=" + playViewIndex + ", delay=" + delay
                    + ",period=3600Sec");
            playCache.getTimer().schedule(queryProgramListTask, delay, period);
            playCache.setQueryProgramListTask(queryProgramListTask);
        }
    }

    public static void setSecondaryClickListener(int playViewIndex, View.OnClickListener secondaryClickListener) {
        getPlayCache(playViewIndex).setSecondaryClickListener(secondaryClickListener);

    }



    /**
     * Forgets the playbills unlocked with a password, for every player.
     */
    public static void clearCache() {
        // Clears only the session's unlocked playbill ids; the per-index caches, their tasks and
        // their receivers are kept.
        clearUnlockedPlaybills();
    }

    public static void setPlayMode(int playViewIndex, String playMode) {
        getPlayCache(playViewIndex).setPlayMode(playMode);
    }

    /**
     * A PLTV session must be requested unless the player is already time-shifting.
     */
    public static boolean needPlayPltv(int playViewIndex) {
        // Also true when no mode has been set yet, because a null mode is not equal to PLTV.
        return !"PLTV".equals(getPlayCache(playViewIndex).getPlayMode());
    }

    /**
     * A BTV session must be requested when the player is not in BTV or a replay was asked for;
     * the replay request is used up here.
     */
    public static boolean needPlayBtv(int playViewIndex) {
        // For example, in BTV mode with replay set the first call returns true, and a second call
        // returns false because the flag was reset.
        PlayCache playCache = getPlayCache(playViewIndex);
        boolean need = playCache.isReplay() || !"BTV".equals(playCache.getPlayMode());
        playCache.setReplay(false);
        return need;
    }

    public static void setReplay(int playViewIndex, boolean replay) {
        getPlayCache(playViewIndex).setReplay(replay);
    }

    /**
     * The start time of the cached program, or null when none is cached.
     */
    public static String getPlayTime(int playViewIndex) {
        // Null when no program id is set or the id is not in the current playbill list.
        String programId = getProgramId(playViewIndex);
        PlaybillLite playbillLite = programId == null ? null : getPlaybillLiteById(playViewIndex, programId);
        return playbillLite == null ? null : playbillLite.getStartTime();
    }
}
