/*
 * Keeps a file-backed list of reminder items in memory and answers whether a live program has a
 * program, series or season reminder. At startup initFromCache reads the saved JSON into
 * currentReminderItemList and currentReminderVersion. Heartbeat, query, create and delete notices
 * then either edit that list in place or start queryReminderFromServer. The server query fetches
 * 50 entries per page and gathers raw JSON strings in serverReminderList and
 * serverProgramSeriesList until the last page. saveReminderData then turns those strings into
 * items, replaces the list and rewrites the file. Each server refresh ends by reporting success or
 * fail to NotificationService under "REMINDER", tagged with the last heartbeat timestamp.
 */
package com.huawei.ott.sdk.access.cache;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.NotificationService;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderCache extends BaseCache {
    /**
     * Values returned by queryReminderStatus; PROGRAM_REMINDER, SERIES_REMINDER and
     * SEASON_REMINDER line up with the reminderType strings "0", "1" and "2" that the cache
     * compares.
     */
    public interface ReminderStatus {
        public static final int NO_REMINDER = -1;
        public static final int PROGRAM_REMINDER = 0;
        public static final int SEASON_REMINDER = 2;
        public static final int SERIES_REMINDER = 1;
    }

    private static final String           KEY_REMINDER                            = "Reminder";
    /**
     * Appended to the server URL from the MsaAccess init parameters; the request body supplies
     * count and offset for paging.
     */
    private static final String           PATH                                    = "/VSP/V3/QueryReminder?scene=cache&from=inMSAAccess";
    private static final String           TAG                                     = "ReminderCache";
    /**
     * Created eagerly; clear() assigns a new instance here, so a reference obtained before clear
     * still points at the old object.
     */
    private static ReminderCache          reminderCache                           = new ReminderCache();
    // 心跳时间
    private String                        onlineHeartbeatTimeStamp                = "";
    // 本地缓存的提醒version
    private String                        currentReminderVersion                  = "";
    // 当前的提醒的直播节目列表
    private List<ReminderItem>            currentReminderItemList                 = new ArrayList<ReminderItem>();
    /**
     * String form of each "reminders" entry gathered across the pages of one server query;
     * replaced by a new empty list after each save, failure or version change.
     */
    private List<String>                  serverReminderList                      = new ArrayList<String>();
    /**
     * String form of each "programSeries" entry gathered across pages; each entry is itself a
     * playbill and is reset together with serverReminderList.
     */
    private List<String>                  serverProgramSeriesList                 = new ArrayList<String>();
    // 服务器返回的version
    private String                        serverReminderVersion;

    /**
     * Adds every element of one page's two arrays to the gathering lists as strings. A null array
     * is skipped, and an element that fails to read is logged and dropped while the rest are still
     * added.
     */
    private void appendReminderData(JSONArray startJSONArray, JSONArray endJSONArray) {
        DebugLog.debug(TAG, "appendReminderData()");
        if (null != startJSONArray) {
            for (int index = 0; index < startJSONArray.length(); index++) {
                try {
                    serverReminderList.add(startJSONArray.get(index).toString());
                } catch (JSONException exception) {
                    DebugLog.error(TAG, exception);
                }
            }
        }

        if (null != endJSONArray) {
            for (int index = 0; index < endJSONArray.length(); index++) {
                try {
                    serverProgramSeriesList.add(endJSONArray.get(index).toString());
                } catch (JSONException exception) {
                    DebugLog.error(TAG, exception);
                }
            }
        }
    }

    /**
     * Returns a new list and never null. A string that fails to parse, or a playbill without a
     * reminder object, yields no item, so the result can be shorter than the two inputs combined.
     * Program items come first, then series items.
     */
    private ArrayList<ReminderItem> generateReminderItemList(List<String> serverReminderList, List<String> serverProgramSeriesList) {
        DebugLog.debug(TAG, "generateReminderItemList()");
        ArrayList<ReminderItem> list = new ArrayList<ReminderItem>();

        // 1. program reminders taken from the playbill of each reminder
        for (String str : serverReminderList) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                String contentType = jsonObject.optString("contentType");
                // Entries with any other contentType produce no item at all.
                if (ReminderItem.ContentType.PROGRAM.equals(contentType)) {
                    JSONObject playbillJSONObject = jsonObject.optJSONObject("playbill");
                    ReminderItem reminderItem = miningReminderFromPlaybill(playbillJSONObject);
                    if (reminderItem != null) {
                        list.add(reminderItem);
                        DebugLog.debug(TAG, "generate program reminderItem: " + reminderItem.toString());
                    }
                }
            } catch (JSONException exception) {
                DebugLog.error(TAG, exception);
            }
        }

        // 2. series reminders, each entry is a playbill
        for (String str : serverProgramSeriesList) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                ReminderItem reminderItem = miningReminderFromPlaybill(jsonObject);
                if (reminderItem != null) {
                    list.add(reminderItem);
                    DebugLog.debug(TAG, "generate series reminderItem: " + reminderItem.toString());
                }
            } catch (JSONException exception) {
                DebugLog.error(TAG, exception);
            }
        }

        return list;
    }

    /**
     * The field is set at class load and again by clear(), so this normally returns the current
     * instance without creating one.
     */
    public static ReminderCache getInstance() {
        if (reminderCache == null) {
            reminderCache = new ReminderCache();
        }
        return reminderCache;
    }

    /**
     * Reads the JSON written by saveReminderData. Empty or missing content leaves both version and
     * list untouched. The version is assigned before the array is checked, so a file with a
     * version but no item array updates only the version. Items go into a fresh list that is
     * assigned only at the end, so a JSONException partway through keeps the previous list.
     */
    private void loadReminderData() {
        DebugLog.debug(TAG, "getReminderItemFromCache()");
        String reminderContent = BaseCache.getFileContent(KEY_REMINDER);
        if (TextUtils.isEmpty(reminderContent)) {
            DebugLog.debug(TAG, "reminderContent is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(reminderContent);
            // A missing version key gives null here, which initFromCache then treats as a failed
            // load.
            currentReminderVersion = (String) jsonObject.opt("version");
            DebugLog.debug(TAG, "currentReminderVersion = " + currentReminderVersion);
            JSONArray jsonArray = jsonObject.optJSONArray("reminderItemList");
            if (jsonArray == null) {
                return;
            }
            DebugLog.debug(TAG, "get reminder = " + jsonArray.length());

            int length = jsonArray.length();
            ArrayList<ReminderItem> reminderItemListNow = new ArrayList<ReminderItem>();
            for (int i = 0; i < length; i++) {
                JSONObject reminderItemJson = jsonArray.getJSONObject(i);
                ReminderItem item = new ReminderItem();
                item.setContentId(reminderItemJson.optString("contentId"));
                item.setContentType(reminderItemJson.optString("contentType"));
                item.setSeriesId(reminderItemJson.optString("seriesId"));
                item.setReminderType(reminderItemJson.optString("reminderType"));
                // Read as "channelID", the same key saveReminderData writes, unlike the lower-case
                // "Id" of the other keys.
                item.setChannelId(reminderItemJson.optString("channelID"));
                item.setReminderTime(reminderItemJson.optString("reminderTime"));

                reminderItemListNow.add(item);

                DebugLog.debug(TAG, "get reminderItem from cache：" + item.toString());
            }
            currentReminderItemList = reminderItemListNow;
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
    }

    /**
     * Builds one item from a playbill, taking contentId from the playbill's "ID" and the other
     * fields from its nested "reminder" object. Returns null for a null playbill. getJSONObject
     * throws when "reminder" is missing or not an object; the catch below turns that into null, so
     * such a playbill produces no item.
     */
    private ReminderItem miningReminderFromPlaybill(JSONObject playbillJSONObject) {
        if (playbillJSONObject == null) {
            return null;
        }
        try {
            JSONObject reminderJSONObject = playbillJSONObject.getJSONObject("reminder");
            if (reminderJSONObject == null) {
                return null;
            }
            ReminderItem reminderItem = new ReminderItem();
            reminderItem.setContentId(playbillJSONObject.optString("ID"));
            // Fixed to PROGRAM for series entries too, so queryReminderStatus, which accepts only
            // PROGRAM, can still match them by contentId.
            reminderItem.setContentType(ReminderItem.ContentType.PROGRAM);
            reminderItem.setSeriesId(reminderJSONObject.optString("seriesID"));
            reminderItem.setReminderType(reminderJSONObject.optString("reminderType"));
            reminderItem.setChannelId(reminderJSONObject.optString("channelID"));
            reminderItem.setReminderTime(reminderJSONObject.optString("reminderTime"));
            return reminderItem;
        } catch (JSONException exception) {
            DebugLog.error(TAG, exception);
            return null;
        }
    }

    /**
     * Deletes cached items named in a delete notice, using parallel arrays matched by index. When
     * every array is absent or empty, the whole list is cleared. Program items are removed only
     * when contentIDs and contentTypes have the same non-zero length. Series and season items are
     * removed only when seriesTypes, seriesIds and channelIds all have the same non-zero length;
     * seriesTypes is counted but its values are not compared. If neither group lines up, the cache
     * is rebuilt from the server instead. Example: two contentIDs, one contentType and no series
     * arrays skip both groups, so queryReminderFromServer(0) runs.
     */
    private void positiveDeleteReminder(JSONObject requestBodyObject) throws JSONException {
        DebugLog.debug(TAG, "positiveDeleteReminder");
        boolean hasLocalManageReminderCache = false;
        JSONArray contentIdArray = requestBodyObject.optJSONArray("contentIDs");
        JSONArray contentTypeArray = requestBodyObject.optJSONArray("contentTypes");
        JSONArray seriesTypeArray = requestBodyObject.optJSONArray("seriesTypes");
        JSONArray seriesIdArray = requestBodyObject.optJSONArray("seriesIds");
        JSONArray channelIdArray = requestBodyObject.optJSONArray("channelIds");

        int contentIdArrayLength = contentIdArray == null ? 0 : contentIdArray.length();
        int contentTypeArrayLength = contentTypeArray == null ? 0 : contentTypeArray.length();
        int seriesTypeArrayLength = seriesTypeArray == null ? 0 : seriesTypeArray.length();
        int seriesIdArrayLength = seriesIdArray == null ? 0 : seriesIdArray.length();
        int channelIdArrayLength = channelIdArray == null ? 0 : channelIdArray.length();

        int lengthSumAll = contentIdArrayLength + contentTypeArrayLength + seriesTypeArrayLength + seriesIdArrayLength
                        + channelIdArrayLength;

        DebugLog.debug(TAG, "contentIdArrayLength = " + contentIdArrayLength,
                "contentTypeArrayLength = " + contentTypeArrayLength,
                "seriesTypeArrayLength = " + seriesTypeArrayLength,
                "seriesIdArrayLength = " + seriesIdArrayLength,
                "channelIdArrayLength = " + channelIdArrayLength);
        // Only the in-memory list is cleared; the file keeps its content until the next
        // saveReminderData.
        if (lengthSumAll == 0) {
            DebugLog.debug(TAG, "lengthSumAll is empty");
            currentReminderItemList.clear();
            return;
        }
        // 1. delete reminder
        if ((contentIdArrayLength > 0) && (contentIdArrayLength == contentTypeArrayLength)) {
            DebugLog.debug(TAG, "contentIdArray.length() == contentTypeArray.length()");
            DebugLog.debug(TAG, "currentReminderItemList size() is " + currentReminderItemList.size());

            // Matches are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException. If getString throws
            // partway, nothing from this group is removed.
            ArrayList<ReminderItem> removeList = new ArrayList<ReminderItem>();

            for (int i = 0; i < contentTypeArrayLength; i++) {
                String programContentID = contentIdArray.getString(i);
                String contentType = contentTypeArray.getString(i);
                for (ReminderItem item : currentReminderItemList) {
                    // Only program-type items with reminderType "0" are removed; series or season
                    // items for the same content stay.
                    if (item.getContentId().equals(programContentID) && item.getContentType().equals(contentType)
                                    && "0".equals(item.getReminderType())) {
                        removeList.add(item);
                        DebugLog.debug(TAG, "delete reminderItem: " + item.toString());
                    }
                }
            }

            // ReminderItem does not override equals, so removeAll drops exactly the collected
            // objects by identity.
            currentReminderItemList.removeAll(removeList);
            DebugLog.debug(TAG, "currentReminderItemList size() is " + currentReminderItemList.size());
            hasLocalManageReminderCache = true;
        }

        // 2. delete season\series reminder
        if ((seriesTypeArrayLength > 0) && (seriesTypeArrayLength == seriesIdArrayLength)
                        && (seriesIdArrayLength == channelIdArrayLength)) {
            DebugLog.debug(TAG, "seriesTypeArrayLength = seriesIdArrayLength = channelIdArrayLength");
            ArrayList<ReminderItem> removeList = new ArrayList<ReminderItem>();
            DebugLog.debug(TAG, "currentReminderItemList size() is " + currentReminderItemList.size());
            // seriesIds[i] is paired with channelIds[i]; an item must match both to be removed.
            for (int i = 0; i < seriesIdArrayLength; i++) {
                String seriesID = seriesIdArray.getString(i);
                String channelID = channelIdArray.getString(i);

                for (ReminderItem item : currentReminderItemList) {
                    if (item.getSeriesId().equals(seriesID) && item.getChannelId().equals(channelID)) {
                        // A program item sharing the seriesId and channel is kept; only types "1"
                        // and "2" are collected, even though the log line below fires for every
                        // match.
                        if ("2".equals(item.getReminderType()) || "1".equals(item.getReminderType())) {
                            removeList.add(item);
                        }
                        DebugLog.debug(TAG, "delete reminderItem: " + item.toString());
                    }
                }
            }
            currentReminderItemList.removeAll(removeList);
            DebugLog.debug(TAG, "currentReminderItemList size() is " + currentReminderItemList.size());
            hasLocalManageReminderCache = true;
        }

        DebugLog.debug(TAG, "has localManageReminderCache = " + hasLocalManageReminderCache);

        // Reached only when neither parallel-array group had consistent lengths, so the request
        // could not be applied locally.
        if (!hasLocalManageReminderCache) {
            DebugLog.debug(TAG, "queryReminderFromServer");
            queryReminderFromServer(0);
        }

        DebugLog.debug(TAG, "currentReminderItemList size() = " + currentReminderItemList.size());
    }

    /**
     * Sends one async request for up to 50 entries starting at offset. The callback either
     * requests the next page, saves and reports success, restarts from offset 0 after a version
     * change, or discards what was gathered and reports fail. Because the callback runs later, the
     * gathering lists and serverReminderVersion carry state from one page to the next.
     */
    private void queryReminderFromServer(final int offset) {
        DebugLog.debug(TAG, "pullReminderFromServer(), offset = " + offset);
        try {
            MsaAccessRequest<JSONObject> accessRequest = new MsaAccessRequest<JSONObject>() {
                @Override
                public String serializeBodyObject(JSONObject bodyObj) {
                    return OTTJSONObject.toJson(bodyObj);
                }
            };
            final JSONObject requestBodyObject = new JSONObject();
            // Certificate checking and the base URL come from the MsaAccess init parameters, so
            // MsaAccess must be initialised before any refresh.
            accessRequest.setVerifyCert(MsaAccess.getInstance().getAccessInitParam().isVerifyCert());
            final String path = PATH;
            accessRequest.setURL(MsaAccess.getInstance().getAccessInitParam().getServerURL() + path);
            // URL caching is turned off so each page and each refresh is fetched fresh rather than
            // served from a cache.
            accessRequest.setDisableURLCache(true);
            requestBodyObject.put("count", String.valueOf(50));
            requestBodyObject.put("offset", String.valueOf(offset));

            accessRequest.setBodyObject(requestBodyObject);

            MsaAccessResponse<JSONObject> accessResponse = new MsaAccessResponse<JSONObject>() {
                @Override
                public JSONObject deserializeBodyObject(String body) {
                    return OTTJSONObject.toObject(body);
                }
            };
            MsaAccessAsyncTask<JSONObject, JSONObject> asyncTask = new MsaAccessAsyncTask<JSONObject, JSONObject>();
            asyncTask.sendRequest(accessRequest, accessResponse,
                            new MsaAccessAsyncTask.Callback<JSONObject, JSONObject>() {

                                @Override
                                public void onComplete(String result, MsaAccessRequest<JSONObject> request, final MsaAccessResponse<JSONObject> response) {
                                    DebugLog.debug(TAG, "onComplete");
                                    // A response that fails this check goes to the else branch
                                    // below and then reports fail.
                                    if (response.checkBodyObjectSuccess()) {
                                        DebugLog.debug(TAG, "query reminder success.");
                                        String body = response.getBody();
                                        try {
                                            JSONObject bodyObj = new JSONObject(body);
                                            String realVersion = bodyObj.optString("version");
                                            DebugLog.debug(TAG, "realVersion=" + realVersion,
                                                            "serverReminderVersion=" + serverReminderVersion);
                                            // Read back from this request's own body; this local
                                            // shadows the method's offset parameter inside the
                                            // callback.
                                            final String offset = request.getBodyObject().optString("offset");
                                            int nowOffset = Integer.parseInt(offset);
                                            // 第一页或者版本号没有改变则保存
                                            if (nowOffset == 0 || realVersion == null || realVersion.equals(serverReminderVersion)) {
                                                serverReminderVersion = realVersion;
                                                JSONArray programJsonArray = bodyObj.optJSONArray("reminders");
                                                // Without a reminders array the query is treated as
                                                // finished: whatever was gathered, possibly nothing,
                                                // is saved, which replaces the cached list.
                                                if (null == programJsonArray) {
                                                    // Saved before the reset because saveReminderData
                                                    // reads these lists; the fields are then given new
                                                    // lists so the next refresh starts empty.
                                                    saveReminderData(serverReminderVersion, serverReminderList, serverProgramSeriesList);
                                                    serverReminderVersion = "";
                                                    serverReminderList = new ArrayList<String>();
                                                    serverProgramSeriesList = new ArrayList<String>();
                                                    NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(
                                                                    onlineHeartbeatTimeStamp, "REMINDER", "success");
                                                    return;
                                                }
                                                appendReminderData(programJsonArray,
                                                                bodyObj.optJSONArray("programSeries"));
                                                // 当前页是满页，最后一页可能不满页。
                                                if (programJsonArray.length() >= 50 && serverReminderList.size() < bodyObj.optInt("total")) {
                                                    int total = bodyObj.optInt("total");
                                                    if (serverReminderList.size() < total) {
                                                        queryReminderFromServer(nowOffset + 50);
                                                        return;
                                                    }
                                                } else {
                                                    // Last page reached: everything gathered is saved,
                                                    // the gathering state is reset, and success is
                                                    // reported.
                                                    saveReminderData(serverReminderVersion, serverReminderList, serverProgramSeriesList);
                                                    serverReminderVersion = "";
                                                    serverReminderList = new ArrayList<String>();
                                                    serverProgramSeriesList = new ArrayList<String>();
                                                    NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(
                                                                    onlineHeartbeatTimeStamp, "REMINDER", "success");
                                                    return;
                                                }
                                            } else {
                                                // version changed while paging, restart from the first page
                                                serverReminderList = new ArrayList<String>();
                                                serverProgramSeriesList = new ArrayList<String>();
                                                // The new version becomes the reference for the
                                                // restarted pages; the first page is accepted
                                                // whatever version it reports.
                                                serverReminderVersion = realVersion;
                                                queryReminderFromServer(0);
                                                return;
                                            }
                                        } catch (JSONException exception) {
                                            // A body that cannot be parsed discards every page
                                            // gathered so far and reports fail; the saved cache is
                                            // left as it was.
                                            DebugLog.error(TAG, exception);
                                            serverReminderVersion = "";
                                            serverReminderList = new ArrayList<String>();
                                            serverProgramSeriesList = new ArrayList<String>();
                                            NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(
                                                            onlineHeartbeatTimeStamp, "REMINDER", "fail");
                                            return;
                                        }
                                    } else {
                                        DebugLog.debug(TAG, "query reminder failed.");
                                        // The gathered pages are discarded here; the fail report
                                        // follows after the if-else.
                                        serverReminderVersion = "";
                                        serverReminderList = new ArrayList<String>();
                                        serverProgramSeriesList = new ArrayList<String>();
                                    }

                                    // Reached only from the failed-response branch, since every
                                    // path through the success branch returns.
                                    NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(
                                                    onlineHeartbeatTimeStamp, "REMINDER", "fail");

                                }

                            });

        } catch (JSONException exception) {
            // Thrown only while putting count or offset into the request body; the request is not
            // sent, and fail is reported.
            DebugLog.error(TAG, exception);
            serverReminderVersion = "";
            serverReminderList = new ArrayList<String>();
            serverProgramSeriesList = new ArrayList<String>();
            NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
                            "REMINDER", "fail");
        }
    }

    /**
     * Replaces the in-memory version and list before writing the file. If serialization fails,
     * memory is updated but the file keeps its old content. The keys written here are the ones
     * loadReminderData reads.
     */
    private void saveReminderData(String version, List<String> serverReminderList, List<String> serverProgramSeriesList) {
        DebugLog.debug(TAG, "saveReminderData(),version = " + version);
        currentReminderVersion = version;
        // generateReminderItemList returns a new list, so the previous list object is not changed;
        // edits made later by the create or delete handlers act on this new list.
        currentReminderItemList = generateReminderItemList(serverReminderList, serverProgramSeriesList);
        try {
            JSONObject object = new JSONObject();
            object.put("version", version);

            JSONArray itemList = new JSONArray();
            for (ReminderItem item : currentReminderItemList) {
                JSONObject temp = new JSONObject();
                temp.put("contentId", item.getContentId());
                temp.put("contentType", item.getContentType());
                temp.put("reminderTime", item.getReminderTime());
                temp.put("reminderType", item.getReminderType());
                temp.put("seriesId", item.getSeriesId());
                temp.put("channelID", item.getChannelId());

                itemList.put(temp);
            }
            object.put("reminderItemList", itemList);
            BaseCache.saveFileContent(KEY_REMINDER, object.toString());
        } catch (JSONException exception) {
            DebugLog.error(TAG, exception);
        }
    }

    @Override
    public void clear() {
        DebugLog.debug(TAG, "clear()");
        BaseCache.deleteFile(KEY_REMINDER);
        reminderCache = new ReminderCache();
    }

    @Override
    public void initFromCache() {
        DebugLog.debug(TAG, "initFromCache()");
        loadReminderData();
        String cacheStatus = "fail";
        if (!TextUtils.isEmpty(currentReminderVersion)) {
            cacheStatus = "success";
        }
        NotificationService.getInstance().updateInitCacheStatus("REMINDER", cacheStatus);
    }

    /**
     * Scans every cached item with the same contentId. A series or season match returns at once. A
     * program match only sets the result and keeps scanning, so a later series or season item for
     * the same content still wins. Example: for content X, an item of type "0" followed by an item
     * of type "1" whose seriesId equals the content's seriesId returns SERIES_REMINDER (1). If
     * that seriesId differs, the result is PROGRAM_REMINDER (0).
     */
    public int queryReminderStatus(ReminderContent reminderContent) {
        int reminderStatus = ReminderStatus.NO_REMINDER;
        // 1. 入参校验
        if ((null == reminderContent) || TextUtils.isEmpty(reminderContent.getContentId())) {
            DebugLog.debug(TAG, "null == reminderContent or reminderContent.getContentId() is empty");
            return reminderStatus;
        }

        // 2. 目前，只支持查询直播业务的提醒状态
        if (!ReminderContent.ContentType.PROGRAM.equals(reminderContent.getContentType())) {
            DebugLog.debug(TAG, "only support contentType is PROGRAM");
            return reminderStatus;
        }

        // 3. reminderStatus
        for (ReminderItem item : currentReminderItemList) {
            if (item.getContentId().equals(reminderContent.getContentId())) {
                // An empty reminderType, which optString gives for a missing key, also counts as a
                // program reminder.
                if ("0".equals(item.getReminderType()) || TextUtils.isEmpty(item.getReminderType())) {
                    reminderStatus = ReminderStatus.PROGRAM_REMINDER;
                }
                // Within one item the series check comes before the season check; the season check
                // compares the item's seriesId with the content's seasonId.
                if (item.getSeriesId().equals(reminderContent.getSeriesId())
                                && "1".equals(item.getReminderType())) {
                    reminderStatus = ReminderStatus.SERIES_REMINDER;
                    DebugLog.debug(TAG, "reminderStatus is SERIES_REMINDER ");
                    return reminderStatus;
                }
                if (item.getSeriesId().equals(reminderContent.getSeasonId())
                                && "2".equals(item.getReminderType())) {
                    reminderStatus = ReminderStatus.SEASON_REMINDER;
                    DebugLog.debug(TAG, "reminderStatus is SEASON_REMINDER ");
                    return reminderStatus;
                }
            }
        }

        return reminderStatus;
    }

    /**
     * Applies program reminders from a create notice straight to the in-memory list; the file is
     * not rewritten here. The loop stops at the first series ("1") or season ("2") entry and
     * starts a full server refresh. Entries before it stay in the list until that refresh's save
     * replaces it; entries after it are not added. No duplicate check is made, so a repeated
     * contentId adds a second item.
     */
    public void receiveCreateReminder(JSONObject requestBodyObject) {
        DebugLog.debug(TAG, "receiveCreateReminder()");
        // 1. requestBodyObject
        if (null == requestBodyObject) {
            DebugLog.debug(TAG, "null == requestBodyObject");
            return;
        }

        // 2. reminderArray
        JSONArray reminderArray = requestBodyObject.optJSONArray("reminders");
        if (null == reminderArray) {
            DebugLog.debug(TAG, "null == reminderArray");
            return;
        }

        boolean needToPush = false;
        for (int index = 0; index < reminderArray.length(); index++) {
            try {
                JSONObject reminder = (JSONObject) reminderArray.get(index);
                String reminderType = reminder.optString("reminderType");
                // 1-系列提醒;2-季提醒
                if ("1".equals(reminderType) || "2".equals(reminderType)) {
                    needToPush = true;
                    break;
                }
                ReminderItem item = new ReminderItem();
                // The notice uses "contentID" and "seriesID", while the saved file uses
                // "contentId" and "seriesId".
                item.setContentId(reminder.optString("contentID"));
                item.setContentType(reminder.optString("contentType"));
                item.setSeriesId(reminder.optString("seriesID"));
                item.setReminderType(reminder.optString("reminderType"));
                item.setChannelId(reminder.optString("channelID"));
                item.setReminderTime(reminder.optString("reminderTime"));
                DebugLog.debug(TAG, "add reminderItem: " + item.toString());
                currentReminderItemList.add(item);
            } catch (JSONException exception) {
                DebugLog.error(TAG, exception);
            }
        }
        if (needToPush) {
            DebugLog.debug(TAG, "the reminder typr is series, the cache will be refreshed from server");
            queryReminderFromServer(0);
        }

        DebugLog.debug(TAG, "finish to add reminder to cache, currentReminderItemList size is "
                        + currentReminderItemList.size());
    }

    /**
     * A deleteType of "1" rebuilds the whole cache from the server. Any other value, including a
     * missing key (which optString makes empty), takes the local delete path. A JSONException from
     * that path is logged here, and the list keeps whatever that path had already removed.
     */
    public void receiveDeleteReminder(JSONObject requestBodyObject) {
        DebugLog.debug(TAG, "receiveDeleteReminder()");
        // 1. requestBodyObject
        if (null == requestBodyObject) {
            DebugLog.debug(TAG, "null == requestBodyObject");
            return;
        }

        // 2. deleteType
        String deleteType = requestBodyObject.optString("deleteType");

        try {
            if ("1".equals(deleteType)) {
                DebugLog.debug(TAG, "deleteType is inverse,queryReminderFromServer");
                queryReminderFromServer(0);
            } else {
                DebugLog.debug(TAG, "deleteType is positive ");
                positiveDeleteReminder(requestBodyObject);
            }
        } catch (JSONException exception) {
            DebugLog.error(TAG, exception);
        }
    }

    /**
     * The timestamp is stored before any query starts, so that query's success or fail report
     * carries it. Returns "SAME_WITH_CACHE" only when the given version is non-empty and equal to
     * the loaded one; otherwise it starts a refresh from offset 0 and returns "SEND_REQUEST". The
     * serverReminderVersion parameter shadows the field, which this method leaves unchanged.
     */
    public String receiveOnlineHeartbeat(String onlineHeartbeatTimeStamp, String serverReminderVersion) {
        DebugLog.debug(TAG, "receiveOnlineHeartbeat()，"
                        + "onlineHeartbeatTimeStamp = " + onlineHeartbeatTimeStamp,
                        "reminderVersion = " + serverReminderVersion,
                        "currentReminderVersion = " + currentReminderVersion);
        this.onlineHeartbeatTimeStamp = onlineHeartbeatTimeStamp;
        if ((!TextUtils.isEmpty(serverReminderVersion)) && (serverReminderVersion.equals(currentReminderVersion))) {
            return "SAME_WITH_CACHE";
        } else {
            DebugLog.debug(TAG, "ReminderVersion changed,try to queryReminderFromServer");
            queryReminderFromServer(0);
            return "SEND_REQUEST";
        }
    }

    /**
     * Starts a refresh when no version is loaded or the response reports a different one. The
     * heartbeat timestamp is not updated here, so that refresh reports under the last heartbeat's
     * timestamp.
     */
    public void receiveQueryReminder(JSONObject responseBodyObject) {
        DebugLog.debug(TAG, "receiveQueryReminder()");
        if (null == responseBodyObject) {
            DebugLog.debug(TAG, "null == responseBodyObject");
            return;
        }
        String nVersion = responseBodyObject.optString("version");
        DebugLog.debug(TAG, "currentReminderVersion = " + currentReminderVersion, "version = " + nVersion);
        // An empty local version forces a refresh even when the response version is also empty.
        if (TextUtils.isEmpty(currentReminderVersion) || !currentReminderVersion.equals(nVersion)) {
            DebugLog.debug(TAG, "ReminderVersion changed,try to queryReminderFromServer");
            queryReminderFromServer(0);
        }
    }
}
