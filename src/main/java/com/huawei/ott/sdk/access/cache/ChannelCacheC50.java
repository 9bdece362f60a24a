/*
 * Keeps a two-part channel cache in step with the server: static channel details and dynamic
 * channel properties, each held as a map from channel ID to a JSON string, with a stored version
 * for each part and for the user filter. A heartbeat command carries a "static|dynamic" version
 * pair and a user filter. doOnlineHeartbeatCommand compares these with the stored values through
 * decideUpdatePolicy, which picks NONE, PART or ALL for each part, and then either reports the
 * cache as current or sends an asynchronous QueryAllChannel request. That request's callback
 * merges the response into allChannelMap, then either saves the static part alone or chains a
 * QueryAllChannelDynamicProperties request, whose callback writes both parts to disk through
 * BaseCache and reports the outcome. The refresh options, addedChannelIdArray and the server-side
 * version and response fields carry state from the command to these callbacks, and map changes
 * inside the callbacks run under lock.
 */
package com.huawei.ott.sdk.access.cache;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.NotificationService;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.access.dispatch.OnlineHeartbeatService;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton subclass of ChannelCache; the maps, version fields, lock and status helpers it uses
 * are inherited and are read and replaced here.
 */
public class ChannelCacheC50 extends ChannelCache {

    /**
     * Used only by clear, initFromCache and one error log; every other log line tags itself with
     * this class's simple name.
     */
    protected final static String TAG = ChannelCache.class.getSimpleName();

    /**
     * Response key of the array of {channelID, mediaID} deletions read by generateDeleteChannel.
     */
    private final static String DELETE_CHANNEL_IDS = "deletedChanlIDs";

    /**
     * Response key of the array of per-channel dynamic property objects read by
     * generateAllChannelDynamicPropertiesMap.
     */
    private final static String CHANNEL_DYNAMIC_PROP = "channelDynamaicProp";

    /**
     * Created eagerly and returned by getInstance; clear() swaps in a fresh object, so only later
     * getInstance calls see the emptied cache, while references already held keep the old object.
     */
    private static ChannelCacheC50 instanceC50 = new ChannelCacheC50();

    // allStaticChannel的刷新方式
    private RefreshOption stcChannelRefreshOption = RefreshOption.NONE;

    // allStaticChannelDynamicProperties的刷新方式
    private RefreshOption dynChannelRefreshOption = RefreshOption.NONE;

    /**
     * Channel IDs from the last processed channelDetails array, in response order. It is reset to
     * null at the start of each static merge and passed to the dynamic query, which uses it only
     * in PART mode. Entries whose ID is missing or null stay as null slots.
     */
    private String[] addedChannelIdArray = null;

    /**
     * Protected so subclasses can extend the cache; inside this file only the static field and
     * clear() create instances.
     */
    protected ChannelCacheC50() {
        super();
    }

    /**
     * Chooses stcChannelRefreshOption and dynChannelRefreshOption in order of priority: an empty
     * map gives ALL for both; otherwise a changed static version gives PART for both, and failing
     * that a changed user filter gives ALL for both; after that a changed dynamic version forces
     * the dynamic option to ALL. Example: both maps filled, stored static "5" and server "6",
     * dynamic versions equal, so both options become PART. Must run after allChannelServerVersion
     * and allChannelDynamicPropertiesServerVersion are set from the command.
     */
    private void decideUpdatePolicy(String newUserFilter) {
        boolean needAllChangeRefresh = false;
        //判断是否为第一次初始化缓存数据
        synchronized (lock) {
            // Read under lock because the request callbacks replace and fill these maps while
            // holding the same lock.
            needAllChangeRefresh = allChannelMap.isEmpty()
                    || allChannelDynamicPropertiesMap.isEmpty();
        }

        // 无法判断单个channel或单个媒体的定向，则当整个频道列表定向发生变化时刷新整个allStaticChannel列表
        stcChannelRefreshOption = RefreshOption.NONE;
        // Both options are reset first so a choice made for an earlier command cannot leak into
        // this one.
        dynChannelRefreshOption = RefreshOption.NONE;
        if (needAllChangeRefresh) {
            stcChannelRefreshOption = RefreshOption.ALL;
            dynChannelRefreshOption = RefreshOption.ALL;
        } else {
            // Skipped when no static version was ever stored, so a first run relies only on the
            // empty-map check above.
            if (null != allChannelVersion
                    && !allChannelServerVersion.equals(allChannelVersion)) {
                stcChannelRefreshOption = RefreshOption.PART;
                dynChannelRefreshOption = RefreshOption.PART;
            } else if (null != newUserFilter && !newUserFilter.equals(userFilterVersion)) {
                stcChannelRefreshOption = RefreshOption.ALL;
                dynChannelRefreshOption = RefreshOption.ALL;
            }
        }

        // 动态属性版本号发生变化时，整个频道动态属性列表需要刷新
        if (dynChannelRefreshOption != RefreshOption.ALL) {
            if (allChannelDynamicPropertiesServerVersion != null
                    && !allChannelDynamicPropertiesServerVersion
                    .equals(allChannelDynamicPropertiesVersion)) {
                dynChannelRefreshOption = RefreshOption.ALL;
            }
        }

        DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                "stcChannelRefreshOption = " + RefreshOption.getName(stcChannelRefreshOption));
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                "dynChannelRefreshOption = " + RefreshOption.getName(dynChannelRefreshOption));
    }

    /**
     * Removes one physical channel, matched by its "ID", from a cached channel's
     * "physicalChannels" array, and drops the channel when none remain. Example: channel c1 holds
     * [{ID:m1},{ID:m2}]; deleting m2 re-stores c1 with [{ID:m1}]; deleting m1 afterwards empties
     * the array, so c1 is removed from both the static and the dynamic map.
     */
    private void deleteMediaIDFromCache(String channelID, String mediaID) {
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                "channel = " + channelID + ", mediaID=" + mediaID + " will be deleted from cache");
        try {
            String detailObjectStr = allChannelMap.get(channelID);

            if (null == detailObjectStr) {
                // 当前Cache中没有待删除的channel，则什么都不需要做，直接返回即可
                return;
            }
            DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                    "In current Cache channel = %s  detailObjectStr=%s ", channelID,
                    detailObjectStr);
            JSONObject detailObject = null;
            JSONArray physicalChannelsArray = null;

            detailObject = new JSONObject(detailObjectStr);
            // optJSONArray gives null when the key is absent or is not an array, which the next
            // check treats like an empty list.
            physicalChannelsArray = detailObject.optJSONArray("physicalChannels");

            if (null == physicalChannelsArray || physicalChannelsArray.length() == 0) {
                // 当前Cache中找到了待删除的channel，但是channel下面没有媒体，
                // 则删除当前channel的缓存信息
                allChannelMap.remove(channelID);
                return;
            }

            // 到此为止，channel下还有媒体的情况，则检索后删除相应的媒体
            for (int i = 0; i < physicalChannelsArray.length(); i++) {
                // Only the first matching entry is removed, since the loop breaks right after the
                // removal.
                if (mediaID.equals(((JSONObject) physicalChannelsArray.get(i)).optString("ID"))) {
                    DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                            "mediaId=" + mediaID + " will be deleted from cache");
                    physicalChannelsArray.remove(i);
                    break;
                }
            }

            if (physicalChannelsArray.length() == 0) {
                // 删除完之后如果physicalChannel数组长度为0，则删除相应的channel
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                        "channelId=" + channelID + " will be deleted from cache");
                allChannelMap.remove(channelID);
                allChannelDynamicPropertiesMap.remove(channelID);
            } else {
                // The map stores strings, so the edited object has to be serialized again and put
                // back to take effect.
                detailObject.put("physicalChannels", physicalChannelsArray);
                allChannelMap.put(channelID, detailObject.toString());
            }
        } catch (JSONException e) {
            DebugLog.error(ChannelCacheC50.class.getSimpleName(), e);
        }
    }

    /**
     * Returns whichever instance clear() last installed, typed as the base class.
     */
    public static ChannelCache getInstance() {
        return instanceC50;
    }

    /**
     * 根据新的userFilter判断是否需要更新频道数据，如果userFilter发生变化的话，则会立即刷新频道缓存数据
     *
     * @param newUserFilter 新的UserFilter值
     * @return 缓存数据是否需要更新
     */
    @Override
    public boolean checkUserFilterChanged(String newUserFilter) {
        // Ignores a null filter, the literal text "null" and an unchanged filter. Otherwise, when
        // "CHANNEL" is among the configured cache types, it registers the current heartbeat
        // timestamp for CHANNEL and replays the heartbeat with the stored versions joined by '|'
        // (stored "12" and "7" give "12|7"), so that in the usual case only the filter differs and
        // decideUpdatePolicy picks ALL. Returns true only when that replay happens.
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "currentUserFilter = " + userFilterVersion,
                "newUserFilter = " + newUserFilter);

        if (newUserFilter == null || "null".equals(newUserFilter) || newUserFilter.equals(userFilterVersion)) {
            return false;
        }

        String[] cacheTypeArray = MsaAccess.getInstance().getAccessInitParam().getServiceCacheTypes();
        for (int i = 0; i < cacheTypeArray.length; i++) {
            if ("CHANNEL".equals(cacheTypeArray[i])) {
                // The anonymous ArrayList subclass uses an instance initializer to hold the single
                // entry "CHANNEL".
                NotificationService.getInstance().setOnlineHeartbeatUpdateCache(onlineHeartbeatTimeStamp, new ArrayList<String>() {
                    {
                        add("CHANNEL");
                    }
                });
                receiveOnlineHeartbeat(onlineHeartbeatTimeStamp, newUserFilter, allChannelVersion + '|' + allChannelDynamicPropertiesVersion);
                return true;
            }
        }

        return false;
    }

    @Override
    public void clear() {
        DebugLog.debug(TAG, "clear()");
        // The inherited state is cleared first, then a new singleton replaces this one for later
        // getInstance callers.
        super.clear();
        instanceC50 = new ChannelCacheC50();
    }

    /**
     * Returns "SAME_WITH_CACHE" when nothing needs refreshing, "SEND_REQUEST" when an asynchronous
     * query was started, or "SEND_REQUEST_INVALID" when the version pair is unusable and this is
     * not the first heartbeat. The command is kept in currentCommand because the request callbacks
     * report their status against it.
     */
    @Override
    public String doOnlineHeartbeatCommand(final ChannelCacheCommand channelCacheCommand, boolean delayExec) {
        currentCommand = channelCacheCommand;
        String uniqueId = channelCacheCommand.getTimeStamp();
        String userFilter = channelCacheCommand.getUserFilter();
        String channelVersion = channelCacheCommand.getChannelVersion();

        DebugLog.debug(ChannelCacheC50.class.getSimpleName(), " uniqueId = " + uniqueId,
                ", userFilter = " + userFilter, "channelVersion = " + channelVersion + ", delayExec= " + delayExec);
        // The timestamp and server user filter are stored before any branch; the filter is later
        // appended to the query URL and saved by saveOnlyStaticChannel.
        this.onlineHeartbeatTimeStamp = uniqueId;
        this.userFilterServerVersion = userFilter;

        String result;
        //channel version 无效
        if (isInvalidVersion(channelVersion)) {
            DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "channel version is invalid");
            boolean isFirstTime = OnlineHeartbeatService.getInstance().isFirstTime();
            //首次发起初始化缓存
            if (!isFirstTime) {
                result = "SEND_REQUEST_INVALID";
            } else {
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "For the first time, forcibly initiate a cache data update server request.");
                // Index 0 of the returned pair is the static version and index 1 the dynamic one,
                // the same as in the valid branch below.
                String[] version = getChannelServerVersion(channelVersion);
                this.allChannelServerVersion = version[0];

                pullAllChannelFromServer();
                this.allChannelDynamicPropertiesServerVersion = version[1];

                pullAllChannelDynamicPropertiesFromServer();

                // updateModel is compared only with "updateAllChannelDynamicProperties" in
                // updateDynamicDataCache; any other value, this one included, takes the combined
                // static-and-dynamic save path.
                this.updateModel = "updateAllChannel & AllChannelDynamicProperties";
                result = "SEND_REQUEST";
            }
        } else {
            //channel version有效
            String[] channelServerVersionArray = getChannelServerVersion(channelVersion);
            this.allChannelServerVersion = channelServerVersionArray[0];
            this.allChannelDynamicPropertiesServerVersion = channelServerVersionArray[1];

            DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "AllChannelVersion = " + allChannelVersion
                    + ", serverChannelVersion=" + allChannelServerVersion);
            DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "allChannelDynamicPropertiesVersion = "
                    + allChannelDynamicPropertiesVersion + ", dynamicVersion=" + allChannelDynamicPropertiesServerVersion);
            DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "userFilter old =" + this.userFilterVersion + " , new = "
                    + this.userFilterServerVersion);

            // Uses the command's filter rather than the stored one, so a filter change alone can
            // force a full refresh.
            decideUpdatePolicy(userFilter);
            if (stcChannelRefreshOption == RefreshOption.NONE && dynChannelRefreshOption == RefreshOption.NONE) {
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "all is RefreshOption.NONE");
                result = "SAME_WITH_CACHE";
            } else if (stcChannelRefreshOption != RefreshOption.NONE) {
                this.updateModel = "updateStaticDynamic";
                this.allChannelServerResponse = "";
                this.allChannelDynamicPropertiesServerResponse = "";
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "allStaticChannel change,"
                        + " pull allStaticChannel  from server");
                queryChannelFromServer(stcChannelRefreshOption);
                result = "SEND_REQUEST";
            } else {
                this.updateModel = "updateAllChannelDynamicProperties";
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                        "allChannelDynamicProperties change," + " pull allChannelDynamicProperties  from server");
                pullAllChannelDynamicPropertiesFromServer();
                result = "SEND_REQUEST";
            }
        }

        // 延迟执行时直接更新缓存状态，否则未发起请求时继续执行下一条命令
        if (delayExec) {
            // With delayExec the status is settled here for the two outcomes that send nothing;
            // for "SEND_REQUEST" the request callback reports it later.
            if (result.equals("SAME_WITH_CACHE")) {
                updateInitCacheStatus(currentCommand, "success");
            } else if (result.equals("SEND_REQUEST_INVALID")) {
                updateInitCacheStatus(currentCommand, "fail");
            }
        } else if (!result.equals("SEND_REQUEST")) {
            runNextCommand();
        }
        return result;
    }

    /**
     * Stores each entry of "channelDetails" under its "ID" as a JSON string, overwriting any
     * cached entry with the same ID, and records the IDs in addedChannelIdArray at the same
     * positions. The array is sized from the response, so entries skipped for a missing ID leave
     * null slots.
     */
    protected void generateAddChannel(JSONObject allChannelJsonObject) {
        JSONArray channelDetailsArray = allChannelJsonObject.optJSONArray("channelDetails");
        // optJSONArray yields null for a missing or non-array value; both that and an explicit
        // JSON null are logged and leave the map unchanged.
        if (null != channelDetailsArray && !allChannelJsonObject.isNull("channelDetails")) {
            try {
                addedChannelIdArray = new String[channelDetailsArray.length()];

                for (int i = 0; i < channelDetailsArray.length(); i++) {
                    // The try surrounds the whole loop, so a failure on one element stops the
                    // loop; entries already stored remain in the map.
                    JSONObject channelDetailObject = (JSONObject) channelDetailsArray.get(i);

                    String channelID = channelDetailObject.optString("ID");
                    // isNull is true both for a missing "ID" key and for a JSON null, so either
                    // case is logged and the entry skipped.
                    if (null == channelID || channelDetailObject.isNull("ID")) {
                        DebugLog.error(ChannelCacheC50.class.getSimpleName(),
                                "Find a channelID is null in channelDetails");
                    } else {
                        addedChannelIdArray[i] = channelID;
                        DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                                "channelID=%s insert into cache, insert context=%s", channelID,
                                channelDetailObject.toString());
                        allChannelMap.put(channelID, channelDetailObject.toString());
                    }
                }
            } catch (JSONException e) {
                // 此处无需另外处理异常
                DebugLog.error(ChannelCacheC50.class.getSimpleName(), e);
            }
        } else {
            DebugLog.error(ChannelCacheC50.class.getSimpleName(), "channelDetails is null in response");
        }
    }

    /**
     * Builds and returns a new map; the caller assigns it to the field. Under ALL it starts empty;
     * otherwise it starts as a copy of the current map. Each entry of "channelDynamaicProp" then
     * replaces the value for its "ID". Example: current {c1:a, c2:b} with response [{ID:c2,...}]
     * gives {c1:a, c2:new} under PART but only {c2:new} under ALL. It also sets the stored dynamic
     * version directly when the response contains "version".
     */
    @Override
    public LinkedHashMap<String, String> generateAllChannelDynamicPropertiesMap(
            JSONObject allChannelDynamicPropertiesJsonObject) {
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "generateAllChannelDynamicPropertiesMap()");
        LinkedHashMap<String, String> allChannelDynamicPropertiesMap;

        if (dynChannelRefreshOption == RefreshOption.ALL) {
            // 如果发送了订户信息变更等引起全量动态属性刷新的情况，则服务器返回来的内容为全量，需要重新生成map
            allChannelDynamicPropertiesMap = new LinkedHashMap<String, String>();
        } else {
            // 如果只进行部分动态属性刷新的情况，则需要在原来的map基础上生成新动态属性的map
            allChannelDynamicPropertiesMap = new LinkedHashMap<String, String>(this.allChannelDynamicPropertiesMap);
        }

        // 仅当返回了版本号的时候才修改版本号
        if (!allChannelDynamicPropertiesJsonObject.isNull("version")) {
            allChannelDynamicPropertiesVersion = allChannelDynamicPropertiesJsonObject.optString("version");
            DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                    "dynamic version=" + allChannelDynamicPropertiesVersion);
        }

        JSONArray channelDynamicProp = allChannelDynamicPropertiesJsonObject.optJSONArray(CHANNEL_DYNAMIC_PROP);

        if (channelDynamicProp != null) {
            for (int i = 0; i < channelDynamicProp.length(); i++) {
                try {
                    // The try sits inside the loop, so one unreadable element is logged and
                    // skipped while the rest are still merged.
                    JSONObject channelPropetyJsonObject = (JSONObject) channelDynamicProp.get(i);

                    DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                            "a channel dynamic Properties will be push into cache channelId = "
                                    + channelPropetyJsonObject.optString("ID"));
                    // 此处采用merge的机制，如果有之前存在的动态属性，则会被取代
                    allChannelDynamicPropertiesMap.put(channelPropetyJsonObject.optString("ID"),
                            channelPropetyJsonObject.toString());
                } catch (JSONException e) {
                    DebugLog.error(ChannelCacheC50.class.getSimpleName(), e);
                }
            }
        } else {
            DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "null == channelDynamicProp");
        }
        return allChannelDynamicPropertiesMap;
    }

    /**
     * Each element of the deletion array must carry both "channelID" and "mediaID"; elements
     * missing either key, or holding JSON null in either, are logged and skipped. The catch is
     * outside the loop, so a failure on one element stops the deletions still to come.
     */
    protected void generateDeleteChannel(JSONObject channelJsonObject) {
        // 针对需要删除的频道内容，根据ChannelID进行频道信息删除，或者根据mediaId删除region下面的媒体数据

        try {
            JSONArray deleteChanlIDsArray = channelJsonObject.optJSONArray(DELETE_CHANNEL_IDS);

            // 仅当isAllChannel为0 时认为这个可以作为有效参数进行删除处理
            if (null != deleteChanlIDsArray && !channelJsonObject.isNull(DELETE_CHANNEL_IDS)) {
                for (int i = 0; i < deleteChanlIDsArray.length(); i++) {
                    JSONObject deleteChannelIdObject = (JSONObject) deleteChanlIDsArray.get(i);

                    String channelID = deleteChannelIdObject.optString("channelID");
                    String mediaID = deleteChannelIdObject.optString("mediaID");

                    if (null == channelID || null == mediaID || deleteChannelIdObject.isNull("channelID")
                            || deleteChannelIdObject.isNull("mediaID")) {
                        DebugLog.error(ChannelCacheC50.class.getSimpleName(), "channelID or mediaID is null");
                    } else {
                        //在缓存中找到待删除的mediaID，并将其进行删除
                        deleteMediaIDFromCache(channelID, mediaID);
                    }
                }
            }
        } catch (JSONException e) {
            DebugLog.error(ChannelCacheC50.class.getSimpleName(), e);
        }
    }

    /**
     * Merges a QueryAllChannel response into allChannelMap and returns that same map object, which
     * is changed in place. A null response returns the map untouched. It also clears
     * addedChannelIdArray so that an answer without "channelDetails" leaves it null, which makes
     * the query callback skip the dynamic request in PART mode.
     */
    protected LinkedHashMap<String, String> generateStaticAllChannelMap(JSONObject allChannelJsonObject) {
        addedChannelIdArray = null;

        if (allChannelJsonObject == null) {
            DebugLog.error(ChannelCacheC50.class.getSimpleName(), "null == channelJsonObject");
            return allChannelMap;
        }

        //获取频道总版本号
        if (!allChannelJsonObject.isNull("channelVersion")) {
            // A "channelVersion" in the response overrides the version taken from the heartbeat;
            // saveOnlyStaticChannel later stores this value.
            String tmpVersion = allChannelJsonObject.optString("channelVersion");
            if (null != tmpVersion && !allChannelJsonObject.isNull("channelVersion")) {
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "channelVersion=" + tmpVersion);
                this.allChannelServerVersion = tmpVersion;
            }
        }

        //检查是对整个频道列表的定向还是只是删除的频道ID列表，如果是将频道列表全部替换的话，则需要删除原来缓存的全部内容
        String isAllChannel = allChannelJsonObject.optString("isAllChannel");
        // optString returns an empty string when the key is missing, so every value except "0",
        // absence included, is treated as a complete replacement list.
        if (isAllChannel == null || !isAllChannel.equals("0")) {
            // isAllChannel为1或者没有这个字段时，认为是对整列表进行定向，需要清楚原来缓存的内容
            DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "isAllChannel == 1, dynChannelRefreshOption = ALL");
            // 如果isAllChannel为1,那么必然也是全量更新动态属性的
            dynChannelRefreshOption = RefreshOption.ALL;
            allChannelMap.clear();

            // 将所有新定向到频道的数据填充进入allChannelMap
            generateAddChannel(allChannelJsonObject);
        } else {
            // 否则，更新原有的allChannelMap，先删除有关媒体ID，然后在进行定向频道的添加
            generateDeleteChannel(allChannelJsonObject);
            // Deletions run before additions, so a channel that appears in both lists ends up
            // present with the newly sent details.
            generateAddChannel(allChannelJsonObject);
        }
        return allChannelMap;
    }

    /**
     * Restores the three stored versions and both maps from disk while holding the lock. If the
     * static file is empty, it reports "fail" and leaves the maps untouched. Otherwise each
     * top-level key is a channel ID mapped to a JSON string, the same shape saveOnlyStaticChannel
     * and the dynamic save write. A JSONException is logged and the method still goes on to report
     * "success".
     */
    @Override
    public void initFromCache() {
        DebugLog.debug(TAG, "initFromCache()");

        synchronized (lock) {
            this.userFilterVersion = BaseCache.getVersion("UserFilter");
            this.allChannelVersion = BaseCache.getVersion("AllChannel");
            this.allChannelDynamicPropertiesVersion = BaseCache.getVersion("AllChannelDynamicProperties");

            DebugLog.debug(TAG, "initFromCache userFilterVersion = " + this.userFilterVersion,
                    "allChannelVersion = " + this.allChannelVersion,
                    "allChannelDynamicPropertiesVersion = " + this.allChannelDynamicPropertiesVersion);


            allChannelResponse = BaseCache.getFileContent("AllChannel");
            allChannelDynamicPropertiesResponse = BaseCache.getFileContent("AllChannelDynamicProperties");

            DebugLog.debug(TAG, "initFromCache allChannelResponse.length = "+allChannelResponse.length()
                    + "allChannelDynamicPropertiesResponse.length = "+allChannelDynamicPropertiesResponse.length());

            if (TextUtils.isEmpty(this.allChannelResponse)) {
                DebugLog.debug(TAG, "initFromCache allChannelResponse is empty.");
                // 将初始化Notification通知推送出去
                NotificationService.getInstance().updateInitCacheStatus("CHANNEL","fail");
                return;
            }


            try {
                // The static part is loaded before the dynamic part, so a parse failure in the
                // dynamic file leaves the static entries already loaded in place.
                JSONObject allChannelJsonObject = new JSONObject(this.allChannelResponse);
                for (Iterator iterator = allChannelJsonObject.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    String channelString = (String) allChannelJsonObject.get(key);
                    if (channelString != null) {
                        DebugLog.debug(TAG, "initFromCache channelId=" + key + " will load from disk");
                        allChannelMap.put(key, channelString);
                    }
                }

                // An empty dynamic file cannot be parsed by JSONObject, so in that case the
                // dynamic map stays as it was.
                JSONObject dynamicPropertiesJsonObject = new JSONObject(this.allChannelDynamicPropertiesResponse);
                for (Iterator iterator = dynamicPropertiesJsonObject.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    String channelDynamicPropertiesString = (String) dynamicPropertiesJsonObject.get(key);
                    if (channelDynamicPropertiesString != null) {
                        DebugLog.debug(TAG, "initFromCache channelId=" + key
                                + " dynamic properties will load from disk");
                        allChannelDynamicPropertiesMap.put(key, channelDynamicPropertiesString);
                    }
                }
            } catch (JSONException e) {
                DebugLog.error(TAG, " JSONException error = " + e);
            }
        }
        DebugLog.debug(TAG, "initFromCache get allChannel & allChannelDynamicProperties from cache,"
                + " allChannelMap.isEmpty = " + allChannelMap.isEmpty() + " allChannelDynamicPropertiesMap"
                + ".isEmpty() = " + allChannelDynamicPropertiesMap.isEmpty());
        // 将初始化Notification通知推送出去
        NotificationService.getInstance().updateInitCacheStatus("CHANNEL","success");
    }

    /**
     * Accepts any non-null text other than "null" that contains a '|'. Examples: "12|7" is valid,
     * "12" is rejected for its format, and null or "null" is rejected as missing.
     */
    protected boolean isInvalidVersion(String channelVersion) {
        if (channelVersion == null || channelVersion.equals("null")) {
            DebugLog.error(ChannelCacheC50.class.getSimpleName(), " channelVersion is null");
            return true;
        }

        if (!channelVersion.contains("|")) {
            DebugLog.error(ChannelCacheC50.class.getSimpleName(), " channelVersion format error, the correct should xx|xx");
            return true;
        }

        return false;
    }

    /**
     * Sends QueryAllChannel asynchronously. The user filter is added to the URL when it is
     * non-empty. Under PART the new server version goes in the URL and the stored version in the
     * body. Example: PART with filter F, stored "5" and server "6" gives the URL ending
     * "?from=inMSAAccess&userFilter=F&newChannelVersion=6" and the body
     * {"isReturnAllMedia":"1","channelVersion":"5"}.
     */
    protected void queryChannelFromServer(final RefreshOption updateOption) {
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "queryChannelFromServer() begin");
        try {
            MsaAccessRequest<JSONObject> req = new MsaAccessRequest<JSONObject>() {
                @Override
                public String serializeBodyObject(JSONObject obj) {
                    return OTTJSONObject.toJson(obj);
                }
            };

            String url = MsaAccess.getInstance().getAccessInitParam().getServerURL()
                    + "/VSP/V3/QueryAllChannel?from=inMSAAccess";
            if (!TextUtils.isEmpty(this.userFilterServerVersion)) {
                url = url + "&userFilter=" + userFilterServerVersion;
            }
            if (updateOption == RefreshOption.PART && !TextUtils.isEmpty(allChannelServerVersion)) {
                url = url + "&newChannelVersion=" + allChannelServerVersion;
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "add newChannelVersion");
            }

            req.setURL(url);
            req.setVerifyCert(MsaAccess.getInstance().getAccessInitParam().isVerifyCert());
            req.setDisableURLCache(true);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isReturnAllMedia", "1");
            if (updateOption == RefreshOption.PART && null != allChannelVersion) {
                jsonObject.put("channelVersion", allChannelVersion);
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "channelVersion= " + allChannelVersion);
            }

            req.setBodyObject(jsonObject);
            MsaAccessResponse<JSONObject> rsp = new MsaAccessResponse<JSONObject>() {
                @Override
                public JSONObject deserializeBodyObject(String text) {
                    return OTTJSONObject.toObject(text);
                }
            };

            // 请求频道列表信息的HTTP请求的回调
            allocAsynTask().sendRequest(req, rsp, (taskId, msaAccessRequest, msaAccessResponse) -> {
                // The task is released first so that every outcome below frees its slot.
                deleteAsynTask(taskId);
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "onComplete");

                // Starts as "fail" and is set to "success" only when a non-empty body arrives;
                // updateDynamicDataCache reads this flag later.
                allChannelUpdateSuccess = "fail";

                if (msaAccessResponse.checkBodyObjectSuccess()) {
                    allChannelServerResponse = msaAccessResponse.getBody();
                    DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                            "allChannel success,record it to allChannelServerResponse = " + allChannelServerResponse);
                    if (!TextUtils.isEmpty(allChannelServerResponse)){
                        allChannelUpdateSuccess = "success";

                        // The merge and the choice of the next step run under the lock, so
                        // initFromCache and readers of the maps never see a half-applied update.
                        synchronized (lock){
                            // 更新静态频道数据入缓存中
                            updateStaticChannelFirst();
                            DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                                    "update static channels Data2Cache finish, begin refresh dynamic channels");
                            // 拿频道定向后的全量动态属性进行查询
                            if ((addedChannelIdArray != null && addedChannelIdArray.length > 0
                                    && dynChannelRefreshOption == RefreshOption.PART) ||
                                    dynChannelRefreshOption == RefreshOption.ALL) {
                                // 部分刷新时，查询相关频道动态属性
                                // 全量刷新时，查询频道全量动态属性
                                queryDynamicPropertiesFromServer(addedChannelIdArray);
                            } else {
                                // 否则静态频道列表为空，或者(component模式静态频道为0)或者(不需要动态属性刷新的情况)
                                saveOnlyStaticChannel();

                                // 将初始化缓存数据状态更新出去
                                updateInitCacheStatus(currentCommand, "success");
                            }
                        }
                    }else {
                        // 请求回来的数据为空，不做任何处理直接报异常状态
                        updateInitCacheStatus(currentCommand, "fail");
                    }
                }else {
                    // 返回错误，不做任何处理
                    updateInitCacheStatus(currentCommand, "fail");
                }
            });

        } catch (JSONException e) {
            // If building the request fails, the command is reported as failed, so a waiting
            // command is not left without a status.
            DebugLog.error(ChannelCacheC50.class.getSimpleName(), e);
            // 未成功发起请求，重置更新标志和更新状态
            updateInitCacheStatus(currentCommand, "fail");
        }
    }


    /**
     * Sends QueryAllChannelDynamicProperties asynchronously. The channel IDs are sent only under
     * PART with a non-empty array; otherwise the body asks for every channel. On a successful,
     * non-empty response the callback hands over to updateDynamicDataCache and returns. Every
     * other outcome reports "fail".
     */
    protected void queryDynamicPropertiesFromServer(String[] channelIDs) {
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "queryDynamicPropertiesFromServer() begin,"
                + "dynChannelRefreshOption=" + RefreshOption.getName(dynChannelRefreshOption));

        try {
            MsaAccessRequest<JSONObject> req = new MsaAccessRequest<JSONObject>() {
                @Override
                public String serializeBodyObject(JSONObject object) {
                    return OTTJSONObject.toJson(object);
                }
            };
            req.setURL(MsaAccess.getInstance().getAccessInitParam().getServerURL()
                    + "/VSP/V3/QueryAllChannelDynamicProperties?from=inMSAAccess");
            req.setVerifyCert(MsaAccess.getInstance().getAccessInitParam().isVerifyCert());
            req.setDisableURLCache(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isReturnAllMedia", "1");

            // 仅当部分刷新的情况下才传channelIDList；
            // 其他刷新场景，包括用户定向信息变更、首次取缓存数据全量刷新两种场景，不需要传channelIDList
            if (dynChannelRefreshOption == RefreshOption.PART && channelIDs != null && channelIDs.length > 0) {
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                        "queryDynamicPropertiesFromServer by special channelIDList");
                JSONArray channelIDList = new JSONArray(channelIDs);
                jsonObject.put("channelIDList", channelIDList);
            } else {
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                        "queryDynamicPropertiesFromServer by full channelIDList ");
            }
            req.setBodyObject(jsonObject);

            DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                    "queryDynamicPropertiesFromServer body = " + jsonObject.toString());
            MsaAccessResponse<JSONObject> rsp = new MsaAccessResponse<JSONObject>() {
                @Override
                public JSONObject deserializeBodyObject(String text) {
                    return OTTJSONObject.toObject(text);
                }
            };
            // 发请求，并且设置请求完成后的回调
            allocAsynTask().sendRequest(req, rsp, (taskId, msaAccessRequest, msaAccessResponse) -> {
                // As in the static callback, the task is released before the response is examined.
                deleteAsynTask(taskId);
                DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "onComplete");

                allChannelDynamicPropertiesUpdateSuccess = "fail";
                if (msaAccessResponse.checkBodyObjectSuccess()) {
                    synchronized (lock){
                        allChannelDynamicPropertiesServerResponse = msaAccessResponse.getBody();
                        DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                                "allChannelDynamicProperties success,record it to allChannelDynamicPropertiesServerResponse =" +
                                        allChannelDynamicPropertiesResponse);
                        if (!TextUtils.isEmpty(allChannelDynamicPropertiesServerResponse)){
                            allChannelDynamicPropertiesUpdateSuccess = "success";
                            updateDynamicDataCache("AllChannelDynamicProperties");
                            // Returning inside the lock skips the "fail" report that follows; only
                            // a missing, failed or empty response reaches it.
                            return;
                        }
                    }
                }
                // 返回错误，不做任何处理
                updateInitCacheStatus(currentCommand, "fail");
            });
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
            // 未成功发起请求，重置更新标志和更新状态
            updateInitCacheStatus(currentCommand, "fail");
        }
    }

    /**
     * 仅将静态频道数据更新入缓存中
     *
     */
    public void saveOnlyStaticChannel() {
        // Writes the whole static map to disk as one JSON object of channel ID to detail string,
        // then saves the static version and the user filter, and promotes both server values to
        // the stored ones. It must run after generateStaticAllChannelMap so that a
        // "channelVersion" from the response is what gets saved. It takes no lock itself; in this
        // file it is called from code already holding the lock.
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "updateAllChannel",
                "AllChannel", allChannelServerVersion + "begin ");
        //正式更新缓存信息,并将相应的版本信息
        allChannelResponse = new JSONObject(allChannelMap).toString();
        BaseCache.saveFileContent("AllChannel", allChannelResponse);
        BaseCache.saveVersion("AllChannel", allChannelServerVersion);
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "save static channel version = "
                + allChannelServerVersion + " length = " + allChannelResponse.length());

        BaseCache.saveVersion("UserFilter", this.userFilterServerVersion);
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                "saveVersion", "UserFilter", this.userFilterServerVersion);
        userFilterVersion = userFilterServerVersion;
        allChannelVersion = allChannelServerVersion;

        // 初始化临时变量的值
        this.allChannelServerVersion = "";
        this.allChannelServerResponse = "";

        DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "updateAllChannel finish.");
    }

    /**
     * Saves a dynamic-only refresh. The server version is promoted first;
     * generateAllChannelDynamicPropertiesMap may then replace it with the response's own
     * "version", and the stored value is whatever results. Example: heartbeat version "7" with a
     * response version "8" saves "8". The command's status is then reported with
     * allChannelDynamicPropertiesUpdateSuccess.
     */
    protected void updateDynamicChannelCache() {
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                "updateAllChannelDynamicProperties old=" + allChannelDynamicPropertiesVersion
                        + ", new=" + allChannelDynamicPropertiesServerVersion);
        this.allChannelDynamicPropertiesVersion = allChannelDynamicPropertiesServerVersion;

        JSONObject tmpJsonObject = OTTJSONObject.toObject(allChannelDynamicPropertiesServerResponse);
        this.allChannelDynamicPropertiesMap = generateAllChannelDynamicPropertiesMap(tmpJsonObject);
        this.allChannelDynamicPropertiesResponse = new JSONObject(allChannelDynamicPropertiesMap).toString();

        BaseCache.saveFileContent("AllChannelDynamicProperties",
                this.allChannelDynamicPropertiesResponse);
        BaseCache.saveVersion("AllChannelDynamicProperties",
                this.allChannelDynamicPropertiesVersion);
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                "saveVersion", "AllChannelDynamicProperties", this.allChannelDynamicPropertiesVersion);

        // 初始化临时变量的值
        this.allChannelDynamicPropertiesServerVersion = "";
        this.allChannelDynamicPropertiesServerResponse = "";
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "updateAllChannelDynamicProperties finish.");

        // 将初始化缓存数据状态更新出去
        updateInitCacheStatus(currentCommand,
        		allChannelDynamicPropertiesUpdateSuccess);
    }


    /**
     * 将数据更新到缓存中
     * 1、更新缓存中静态频道列表中的版本信息和Response信息
     * 2、更新缓存中动态频道列表中的版本信息和Response信息
     * 3、更新缓存中用户定向信息中的版本信息
     * 4、更新缓存中的更新状态以及更新标志
     *
     * @param updateState 更新状态，仅用于日志输出
     */
    protected void updateDynamicDataCache(String updateState) {
        DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                "updateDynamicDataCache(),updateModel = " + updateModel,
                "updateState = " +updateState);

        // Only a dynamic-only refresh takes the first branch; the first-heartbeat and
        // static-change paths both take the combined save.
        if (updateModel.equals("updateAllChannelDynamicProperties")) {
            updateDynamicChannelCache();
        } else {
        	// The static part is saved before the dynamic part, so the static data is already on
        	// disk before the dynamic map is rebuilt.
        	saveOnlyStaticChannel();

            // The same order as in updateDynamicChannelCache: a "version" in the response
            // overrides the heartbeat version before it is saved.
            this.allChannelDynamicPropertiesVersion = allChannelDynamicPropertiesServerVersion;
            JSONObject tmpJsonObject = OTTJSONObject.toObject(allChannelDynamicPropertiesServerResponse);
            this.allChannelDynamicPropertiesMap = generateAllChannelDynamicPropertiesMap(tmpJsonObject);
            this.allChannelDynamicPropertiesResponse = new JSONObject(allChannelDynamicPropertiesMap).toString();
            BaseCache.saveFileContent("AllChannelDynamicProperties",
                    this.allChannelDynamicPropertiesResponse);

            BaseCache.saveVersion("AllChannelDynamicProperties",
                    this.allChannelDynamicPropertiesVersion);
            DebugLog.debug(ChannelCacheC50.class.getSimpleName(),
                    "save dynamic channel Version = " + allChannelDynamicPropertiesVersion + " length = " + allChannelDynamicPropertiesResponse.length());
            // 初始化临时变量的值
            this.allChannelDynamicPropertiesServerVersion = "";
            this.allChannelDynamicPropertiesServerResponse = "";

            // 需要结合静态动态两个接口的查询结果来进行缓存初始化信息
            if("success".equals(allChannelUpdateSuccess)
                    && "success".equals(allChannelDynamicPropertiesUpdateSuccess)){
                updateInitCacheStatus(currentCommand, "success");
            }else {
                updateInitCacheStatus(currentCommand, "fail");
            }

            DebugLog.debug(ChannelCacheC50.class.getSimpleName(), "updateAllChannel & AllChannelDynamicProperties finish.");
        }
    }

    /**
     * Parses the stored server response and merges it into allChannelMap; the return value is not
     * needed because the map is changed in place. The caller has already rejected an empty
     * response.
     */
    protected void updateStaticChannelFirst() {
        // 请求回来的数据不为空，则根据返回来的内容进行处理
        if (allChannelServerResponse != null) {
            generateStaticAllChannelMap(OTTJSONObject.toObject(allChannelServerResponse));
        }
    }


    /**
     * How much of a cache part to refresh: NONE keeps it, PART merges changes into it, and ALL
     * rebuilds it from a full server answer.
     */
    public static enum RefreshOption {
        NONE, PART, ALL;

        /**
         * Gives a fixed label for log lines; the default branch gives the method a return value on
         * every path.
         */
        public static String getName(RefreshOption e) {
            switch (e) {
                case NONE:
                    return "NONE";
                case PART:
                    return "PART";
                case ALL:
                    return "ALL";
                default:
                    return "UNKNOWN";
            }
        }
    }
}
