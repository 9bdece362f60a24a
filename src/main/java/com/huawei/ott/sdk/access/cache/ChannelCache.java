/*
 * Keeps a local copy of the channel list and of per-channel dynamic properties, saved as files
 * with version strings, and refreshes them from the VSP server when an online heartbeat or a
 * subscribe/cancel action shows they may be stale. Heartbeat and subscribe commands share a
 * command queue. One command at a time runs as currentCommand, and its pulls run asynchronously.
 * Their callbacks stage the response, and updateData2Cache then commits it to memory and disk and
 * reports the outcome, which starts the next queued command. Server values wait in the staged
 * Server fields until commit, so a failed pull leaves the committed copy as it was. Query methods
 * read the committed maps under a shared lock and return copies or arrays.
 */
package com.huawei.ott.sdk.access.cache;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.AccessInitParam;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.NotificationService;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited members for the command queue, the saved files and versions, and the async
 * task pool used for server pulls.
 */
public class ChannelCache extends BaseCache {
    protected static final String TAG = "ChannelCache";

    /**
     * The path already carries a query string, so pullAllChannelFromServer appends further
     * parameters with '&'.
     */
    protected static final String PATH_ALL_CHANNEL =
            "/VSP/V3/QueryAllChannel?from=inMSAAccess";
    protected static final String PATH_ALL_CHANNEL_DYNAMIC_PROPERTIES =
            "/VSP/V3/QueryAllChannelDynamicProperties?from=inMSAAccess";

    /**
     * Keys for saved versions; the channel and dynamic property keys also name saved response
     * files, as clear and initFromCache use them.
     */
    protected static final String KEY_USER_FILTER = "UserFilter";
    protected static final String KEY_ALL_CHANNEL = "AllChannel";
    protected static final String KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES =
            "AllChannelDynamicProperties";

    /**
     * Values of updateModel that tell updateData2Cache which staged data to commit.
     */
    protected static final String UPDATE_MODEL_ALL_CHANNEL = "updateAllChannel";
    protected static final String UPDATE_MODEL_ALL_CHANNEL_DYNAMIC_PROPERTIES =
            "updateAllChannelDynamicProperties";
    protected static final String UPDATE_MODEL_BOTH =
            "updateAllChannel & AllChannelDynamicProperties";
    protected static final String UPDATE_MODE_STATIC_THEN_DYNAMIC = "updateStaticDynamic";

    /**
     * Sent as the isReturnAllMedia body value in both pull requests.
     */
    protected static final String RETURN = "1";

    /**
     * Default singleton; clear replaces it, and getInstance returns it unless the platform version
     * selects the C50 variant.
     */
    private static ChannelCache channelCache = new ChannelCache();

    /**
     * Monitor held by the query methods and the dynamic properties map getter while they read the
     * committed maps.
     */
    protected static final Object lock = new Object();

    /**
     * Timestamp of the latest heartbeat command processed, set in doOnlineHeartbeatCommand.
     */
    protected String onlineHeartbeatTimeStamp = "";
    /**
     * Committed user filter, loaded by initFromCache and advanced only when both lists are
     * committed together; the Server variant holds the filter from the latest heartbeat.
     */
    protected String userFilterVersion;
    protected String userFilterServerVersion;

    /**
     * Committed version and response text of the channel list, plus the staged server version and
     * response awaiting commit in updateData2Cache; the staged pair is reset to empty after each
     * commit.
     */
    protected String allChannelVersion;
    protected String allChannelServerVersion;
    protected String allChannelResponse;
    protected String allChannelServerResponse;

    /**
     * Outcome of the latest channel list pull: "init" until a callback runs, then "fail" or
     * "success".
     */
    protected String allChannelUpdateSuccess = "init";

    /**
     * Committed channels keyed by ID, each value being the channel's JSON text, in server order.
     */
    protected LinkedHashMap<String, String> allChannelMap = new LinkedHashMap<String, String>();

    /**
     * Same committed and staged scheme as the channel list fields, applied to the dynamic
     * properties.
     */
    protected String allChannelDynamicPropertiesVersion;
    protected String allChannelDynamicPropertiesServerVersion;
    protected String allChannelDynamicPropertiesResponse;
    protected String allChannelDynamicPropertiesServerResponse;

    /**
     * Set the same way as allChannelUpdateSuccess, but by the dynamic properties pull callback.
     */
    protected String allChannelDynamicPropertiesUpdateSuccess = "init";

    /**
     * Committed dynamic properties keyed by channel ID.
     */
    protected LinkedHashMap<String, String> allChannelDynamicPropertiesMap =
            new LinkedHashMap<String, String>();

    /**
     * Command now being processed; safeNextObject advances from it, and updateData2Cache reports
     * commits against it.
     */
    protected ChannelCacheCommand currentCommand;

    /**
     * The last command whose failed pull was reported, so parallel pulls report it once.
     */
    private ChannelCacheCommand failReportedCommand;

    protected ChannelCache() {
        super();
    }

    /**
     * Returns the C50 subclass singleton when the init param's platform version matches its
     * string, otherwise the default instance; without an init param the default is used.
     */
    public static ChannelCache getInstance() {
        AccessInitParam accessParam = MsaAccess.getInstance().getAccessInitParam();
        if (null != accessParam && accessParam.getPlatformVersion().equals("V6R1C50")) {
            return ChannelCacheC50.getInstance();
        } else {
            return channelCache;
        }
    }

    /**
     * Pull mode chosen when a command starts a pull; updateData2Cache switches on it when a pull
     * callback arrives, so it must describe the pulls in flight.
     */
    protected String updateModel;

    @Override
    public void clear() {
        DebugLog.debug(TAG, "clear()");
        deleteFile(KEY_ALL_CHANNEL);
        deleteVersion(KEY_ALL_CHANNEL);
        deleteFile(KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES);
        deleteVersion(KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES);
        deleteVersion(KEY_USER_FILTER);
        channelCache = new ChannelCache();
    }

    /**
     * Returns "SEND_REQUEST" when a pull was started or the command has to wait in the queue, and
     * "SAME_WITH_CACHE" when the cache already matches; in both wait cases the outcome arrives
     * later through NotificationService.
     */
    public String receiveOnlineHeartbeat(String heartbeatTimeStamp, String userFilter,
            String channelVersion) {
        ChannelCacheCommand newCommand =
                new ChannelCacheCommand(heartbeatTimeStamp, heartbeatTimeStamp, userFilter,
                        channelVersion);
        // A non-null result from addObject means the command can run now; otherwise runNextCommand
        // takes it after the current command reports.
        if (null != commandQueue.addObject(newCommand)) {
            return doOnlineHeartbeatCommand(newCommand, false);
        } else {
            DebugLog.debug(TAG, "onlineHeartbeatTimeStamp=" + heartbeatTimeStamp + " userFilter="
                    + userFilter + "channelVersion=" + channelVersion
                    + "will be push into command queue, return SEND_REQUEST state");
            return "SEND_REQUEST";
        }
    }

    /**
     * Uses the current time as the command timestamp; a command that cannot run now is left for
     * runNextCommand, and the caller gets no result either way.
     */
    public void receiveSubscribeOrCancel(String actionType) {
        String actionTime = String.valueOf(System.currentTimeMillis());
        ChannelCacheCommand newCommand = new ChannelCacheCommand(actionTime, actionType);
        if (null != commandQueue.addObject(newCommand)) {
            DebugLog.debug(TAG, "receiveSubscribeOrCancel actionType = " + actionType
                    + "will call doSubsribeOrCancel");
            doSubscribeOrCancel(newCommand);
        }
    }

    /**
     * isNextCommand is true when runNextCommand took the command from the queue; it decides
     * whether an unchanged cache is reported as success or the queue simply moves on.
     */
    public String doOnlineHeartbeatCommand(ChannelCacheCommand command, boolean isNextCommand) {
        currentCommand = command;
        String newOnlineHeartbeatTimeStamp = command.getTimeStamp();
        String newUserFilter = command.getUserFilter();
        String newChannelVersion = command.getChannelVersion();
        DebugLog.debug(TAG, "uniqueId = " + newOnlineHeartbeatTimeStamp, "userFilter = "
                + newUserFilter, "channelVersion = " + newChannelVersion + "delayExec="
                + isNextCommand);
        // Record the heartbeat values; the user filter is only staged and becomes committed when
        // updateData2Cache finishes a both-lists update.
        onlineHeartbeatTimeStamp = newOnlineHeartbeatTimeStamp;
        userFilterServerVersion = newUserFilter;
        // An empty or changed user filter invalidates both lists. Clearing the staged responses
        // first matters because updateData2Cache in both-lists mode waits until both are
        // non-empty, and a leftover response would let it commit early.
        if (TextUtils.isEmpty(newUserFilter) || !newUserFilter.equals(userFilterVersion)) {
            DebugLog.debug(TAG, "userFiler changed, pull AllChannel&DynamicProperties from server");
            allChannelServerResponse = "";
            allChannelDynamicPropertiesServerResponse = "";
            // Each pull is asynchronous; its callback calls updateData2Cache, which switches on
            // updateModel.
            String[] allChannelVersiones = getChannelServerVersion(newChannelVersion);
            allChannelServerVersion = allChannelVersiones[0];
            pullAllChannelFromServer();
            allChannelDynamicPropertiesServerVersion = allChannelVersiones[1];
            pullAllChannelDynamicPropertiesFromServer();
            updateModel = UPDATE_MODEL_BOTH;
            return "SEND_REQUEST";
        }

        // Only the dynamic properties version is compared, so a change in the first segment alone
        // starts no pull here; an empty dynamic version always forces a pull.
        String[] allChannelVersiones = getChannelServerVersion(newChannelVersion);
        allChannelServerVersion = allChannelVersiones[0];
        allChannelDynamicPropertiesServerVersion = allChannelVersiones[1];
        DebugLog.debug(TAG, "AllChannelDynamicPropertiesVersion(old,new)",
                allChannelDynamicPropertiesVersion, allChannelDynamicPropertiesServerVersion);
        if (TextUtils.isEmpty(allChannelDynamicPropertiesServerVersion)
                || !allChannelDynamicPropertiesServerVersion.equals(allChannelDynamicPropertiesVersion)) {
            DebugLog.debug(TAG,
                    "allChannelDynamicProperties change, pull allChannelDynamicProperties  from server");
            pullAllChannelDynamicPropertiesFromServer();
            updateModel = UPDATE_MODEL_ALL_CHANNEL_DYNAMIC_PROPERTIES;
            return "SEND_REQUEST";
        }

        // A queued caller was told SEND_REQUEST and waits for a notification, so success is
        // reported, which also runs the next command; a direct caller learns the result from the
        // return value, so only the queue is advanced.
        if (isNextCommand) {// this case happens when the command is taken from the queue
            DebugLog.debug(TAG, "onlineHeartbeatTimeStamp=" + newOnlineHeartbeatTimeStamp
                    + " userFilter=" + newUserFilter + "channelVersion=" + newChannelVersion
                    + "same as old , will report channelCache SUCCESS state");
            updateInitCacheStatus(currentCommand, "success");
        } else {
            // no need pull data from server, do next
            runNextCommand();
        }
        return "SAME_WITH_CACHE";
    }

    /**
     * Splits a version string of the form first|second into {channel list version, dynamic
     * properties version}. Traced through String.split, which drops trailing empty parts: "a|b"
     * gives {"a","b"}; "a" or "a|" gives {"a",""}; "|b" gives {"","b"} through the two-part
     * branch; "a|b|c" keeps {"a","b"}; null, "" and "|" give {"",""}.
     */
    protected String[] getChannelServerVersion(String oldVersion) {
        DebugLog.debug(TAG, "getChannelServerVersion()");
        String[] version = {"", ""};
        if (TextUtils.isEmpty(oldVersion)) {
            return version;
        }
        String[] versioneSegments = oldVersion.split("\\|");
        if (versioneSegments.length == 0) {
            return version;
        } else if (versioneSegments.length == 2) {
            return versioneSegments;
        } else if (1 == versioneSegments.length) {
            if (oldVersion.charAt(0) == '|') {
                version[1] = versioneSegments[0];
            } else {
                version[0] = versioneSegments[0];
            }
        } else {
            version[0] = versioneSegments[0];
            version[1] = versioneSegments[1];
        }
        return version;
    }

    /**
     * Takes commands after currentCommand until it finds one it can start; a heartbeat or
     * subscribe command is handed off and the loop returns, because that command comes back here
     * once it reports.
     */
    public void runNextCommand() {
        while (true) {
            ChannelCacheCommand nextCommand =
                    (ChannelCacheCommand) commandQueue.safeNextObject(currentCommand);
            if (null == nextCommand) {
                DebugLog.debug(TAG, "all cache command have been done!");
                return;
            }
            if (nextCommand.isHeartbeat()) {
                doOnlineHeartbeatCommand(nextCommand, true);
                return;
            } else if (nextCommand.isSubscriber()) {
                doSubscribeOrCancel(nextCommand);
                return;
            } else {
                DebugLog.error(TAG, "uniqueId=" + nextCommand.getUniqueId() + " object Type="
                        + nextCommand.getObjType() + "invalide! logic unknown error happen!");
                // Advance currentCommand past the unrecognized command so the next lookup starts
                // after it.
                currentCommand = nextCommand;
            }
        }
    }

    /**
     * Commits staged server data according to updateModel; the status argument is only logged.
     * Each commit rebuilds the map from the response, saves response and version, clears the
     * staged pair and reports through updateInitCacheStatus, which starts the next command.
     */
    protected void updateData2Cache(String status) {
        DebugLog.debug(TAG, "updateData2Cache(),updateModel = " + updateModel, "updateState = "
                + status);
        switch (updateModel) {
            case UPDATE_MODEL_ALL_CHANNEL:
                allChannelVersion = allChannelServerVersion;
                allChannelResponse = allChannelServerResponse;
                allChannelMap = generateAllChannelMap(OTTJSONObject.toObject(allChannelResponse));
                saveFileContent(KEY_ALL_CHANNEL, allChannelResponse);
                saveVersion(KEY_ALL_CHANNEL, allChannelVersion);
                DebugLog.debug(TAG, "saveVersion", KEY_ALL_CHANNEL, allChannelVersion);
                allChannelServerVersion = "";
                allChannelServerResponse = "";
                updateInitCacheStatus(currentCommand, allChannelUpdateSuccess);
                DebugLog.debug(TAG, "updateAllChannel finish.");
                break;
            case UPDATE_MODEL_ALL_CHANNEL_DYNAMIC_PROPERTIES:
                // When no version was staged, as after a subscribe command or a heartbeat with an
                // empty second segment, the version comes from the response body's "version"
                // field; if that is absent too, the committed version stays. Example: staged ""
                // and body {"version":"12",...} commit "12".
                if (TextUtils.isEmpty(allChannelDynamicPropertiesServerVersion)) {
                    DebugLog.debug(TAG, "allChannelDynamicPropertiesServerVersion is empty");
                    String newVerison = OTTJSONObject.optString(allChannelDynamicPropertiesServerResponse, "version");
                    if (!TextUtils.isEmpty(newVerison)) {
                        allChannelDynamicPropertiesVersion = newVerison;
                    }
                } else {
                    allChannelDynamicPropertiesVersion = allChannelDynamicPropertiesServerVersion;
                }
                allChannelDynamicPropertiesResponse = allChannelDynamicPropertiesServerResponse;
                // If toObject yields null, generateAllChannelDynamicPropertiesMap returns the
                // current map, so the previous entries stay.
                allChannelDynamicPropertiesMap =
                        generateAllChannelDynamicPropertiesMap(OTTJSONObject.toObject(allChannelDynamicPropertiesResponse));

                saveFileContent(KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES, allChannelDynamicPropertiesResponse);
                saveVersion(KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES, allChannelDynamicPropertiesVersion);
                DebugLog.debug(TAG, "saveVersion", KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES,
                        allChannelDynamicPropertiesVersion);
                allChannelDynamicPropertiesServerVersion = "";
                allChannelDynamicPropertiesServerResponse = "";
                updateInitCacheStatus(currentCommand, allChannelDynamicPropertiesUpdateSuccess);
                DebugLog.debug(TAG, "updateAllChannelDynamicProperties finish.");
                break;
            // Both pull callbacks land here. The first to arrive finds the other staged response
            // still empty and returns, and the second commits both lists. A failed pull leaves its
            // staged response empty, so the commit never runs for that command.
            case UPDATE_MODEL_BOTH:
                if (TextUtils.isEmpty(allChannelServerResponse)) {
                    DebugLog.debug(TAG, "allChannel not complete, wait for it");
                    return;
                }
                if (TextUtils.isEmpty(allChannelDynamicPropertiesServerResponse)) {
                    DebugLog.debug(TAG, "allChannel DynamicProperties not complete, wait for it");
                    return;
                }
                allChannelVersion = allChannelServerVersion;
                allChannelResponse = allChannelServerResponse;
                allChannelMap = generateAllChannelMap(OTTJSONObject.toObject(allChannelResponse));
                saveFileContent(KEY_ALL_CHANNEL, allChannelResponse);
                saveVersion(KEY_ALL_CHANNEL, allChannelVersion);
                DebugLog.debug(TAG, "saveVersion", KEY_ALL_CHANNEL, allChannelVersion);
                allChannelServerVersion = "";
                allChannelServerResponse = "";

                allChannelDynamicPropertiesVersion = allChannelDynamicPropertiesServerVersion;
                allChannelDynamicPropertiesResponse = allChannelDynamicPropertiesServerResponse;
                allChannelDynamicPropertiesMap =
                        generateAllChannelDynamicPropertiesMap(OTTJSONObject.toObject(allChannelDynamicPropertiesResponse));
                saveFileContent(KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES, allChannelDynamicPropertiesResponse);
                saveVersion(KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES, allChannelDynamicPropertiesVersion);
                DebugLog.debug(TAG, "saveVersion", KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES,
                        allChannelDynamicPropertiesVersion);
                allChannelDynamicPropertiesServerVersion = "";
                allChannelDynamicPropertiesServerResponse = "";

                // The user filter is committed only here, after both lists match it, so a
                // both-lists update that did not finish is retried on the next heartbeat with the
                // same filter.
                userFilterVersion = userFilterServerVersion;
                saveVersion(KEY_USER_FILTER, userFilterVersion);
                DebugLog.debug(TAG, "saveVersion", KEY_USER_FILTER, userFilterVersion);

                if ("success".equals(allChannelUpdateSuccess)
                        && "success".equals(allChannelDynamicPropertiesUpdateSuccess))
                {
                    updateInitCacheStatus(currentCommand, "success");
                } else {
                    updateInitCacheStatus(currentCommand, "fail");
                }
                DebugLog.debug(TAG, "updateAllChannel & AllChannelDynamicProperties finish.");
                break;
            default:
                DebugLog.debug(TAG, "unCatch case: " + updateModel);
                break;
        }
    }

    /**
     * Starts an asynchronous request for the full channel list; the callback stages the body and
     * leaves the commit decision to updateData2Cache.
     */
    protected void pullAllChannelFromServer() {
        DebugLog.debug(TAG, "pullAllChannelFromServer()");
        // Captured now so a failure is reported against the command that started this pull, even
        // if currentCommand has moved on by then.
        final ChannelCacheCommand command = currentCommand;
        try {
            MsaAccessRequest<JSONObject> request = new MsaAccessRequest<JSONObject>() {
                @Override
                public String serializeBodyObject(JSONObject bodyObject) {
                    return OTTJSONObject.toJson(bodyObject);
                }
            };

            String url =
                    MsaAccess.getInstance().getAccessInitParam().getServerURL()
                            + PATH_ALL_CHANNEL;
            // Appended with '&' because the path already holds a query string; for staged filter
            // F1 the URL ends in "&userFilter=F1".
            if (!TextUtils.isEmpty(userFilterServerVersion)) {
                url = url + "&" + "userFilter=" + userFilterServerVersion;
            }
            request.setURL(url);
            request.setVerifyCert(MsaAccess.getInstance().getAccessInitParam().isVerifyCert());
            request.setDisableURLCache(true);

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("isReturnAllMedia", RETURN);

            request.setBodyObject(bodyObject);

            MsaAccessResponse<JSONObject> response = new MsaAccessResponse<JSONObject>() {
                @Override
                public JSONObject deserializeBodyObject(String bodyStr) {
                    return OTTJSONObject.toObject(bodyStr);
                }
            };
            allocAsynTask().sendRequest(request, response,
                    (ottAsyncTask, requestObj, responseObj) -> {
                        // Release the task first. The flag starts as fail and turns to success
                        // only when the body check passes and the body is non-empty.
                        deleteAsynTask(ottAsyncTask);
                        DebugLog.debug(TAG, "onComplete");
                        allChannelUpdateSuccess = "fail";
                        if (responseObj.checkBodyObjectSuccess()) {
                            DebugLog.debug(TAG,
                                    "allChannel success,record it to allChannelServerResponse");
                            allChannelServerResponse = responseObj.getBody();
                            if (!TextUtils.isEmpty(allChannelServerResponse)) {
                                allChannelUpdateSuccess = "success";
                                updateData2Cache(KEY_ALL_CHANNEL);
                                return;
                            }
                        }
                        reportPullFail(command);
                    });

        } catch (JSONException e) {
            // A JSONException here is reported as fail at once against currentCommand, which also
            // advances the queue.
            DebugLog.error(TAG, e);
            updateInitCacheStatus(currentCommand, "fail");
        }
    }

    /**
     * Same request flow as pullAllChannelFromServer, for the dynamic properties and without the
     * user filter parameter.
     */
    protected void pullAllChannelDynamicPropertiesFromServer() {
        DebugLog.debug(TAG, "pullAllChannelDynamicPropertiesFromServer()");
        final ChannelCacheCommand command = currentCommand;
        try {
            MsaAccessRequest<JSONObject> request = new MsaAccessRequest<JSONObject>() {
                @Override
                public String serializeBodyObject(JSONObject bodyObject) {
                    return OTTJSONObject.toJson(bodyObject);
                }
            };

            request.setURL(MsaAccess.getInstance().getAccessInitParam().getServerURL()
                    + PATH_ALL_CHANNEL_DYNAMIC_PROPERTIES);
            request.setVerifyCert(MsaAccess.getInstance().getAccessInitParam().isVerifyCert());
            request.setDisableURLCache(true);

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("isReturnAllMedia", RETURN);

            request.setBodyObject(bodyObject);

            MsaAccessResponse<JSONObject> response = new MsaAccessResponse<JSONObject>() {
                @Override
                public JSONObject deserializeBodyObject(String bodyStr) {
                    return OTTJSONObject.toObject(bodyStr);
                }
            };
            allocAsynTask().sendRequest(request, response,
                    (ottAsyncTask, requestObj, responseObj) -> {
                        deleteAsynTask(ottAsyncTask);
                        DebugLog.debug(TAG, "onComplete");
                        // Reset to fail before checking, so a rejected or empty body leaves fail
                        // for updateData2Cache and for the both-lists status.
                        allChannelDynamicPropertiesUpdateSuccess = "fail";
                        if (responseObj.checkBodyObjectSuccess()) {
                            DebugLog.debug(TAG,
                                    "allChannelDynamicProperties success,record it to allChannelDynamicPropertiesServerResponse");
                            allChannelDynamicPropertiesServerResponse = responseObj.getBody();
                            if (!TextUtils.isEmpty(allChannelDynamicPropertiesServerResponse)) {
                                allChannelDynamicPropertiesUpdateSuccess = "success";
                                updateData2Cache(KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES);
                                return;
                            }
                        }
                        reportPullFail(command);
                    });

        } catch (JSONException e) {
            DebugLog.error(TAG, e);
            updateInitCacheStatus(currentCommand, "fail");
        }
    }

    /**
     * The action type is only logged: every subscribe or cancel refetches all dynamic properties
     * regardless of version, and updateData2Cache takes the version from the response when none is
     * staged.
     */
    public void doSubscribeOrCancel(ChannelCacheCommand command) {
        currentCommand = command;
        String newActionType = command.getActionType();
        DebugLog.debug(TAG,
                "doSubscribeOrCancel(),actionType = " + newActionType + "uniqueId="
                        + command.getUniqueId());
        updateModel = UPDATE_MODEL_ALL_CHANNEL_DYNAMIC_PROPERTIES;
        pullAllChannelDynamicPropertiesFromServer();
    }

    /**
     * Compared by reference. Without this guard, a both-lists command whose two pulls both fail
     * would notify twice and call runNextCommand twice.
     */
    private void reportPullFail(ChannelCacheCommand command) {
        if (command == failReportedCommand) {
            return;
        }
        failReportedCommand = command;
        updateInitCacheStatus(command, "fail");
    }

    public boolean checkUserFilterChanged(String newUserFilter) {
        boolean bRet = false;

        return bRet;
    }

    /**
     * Keys entries by each element's "ID" string (empty when missing), with the element's JSON
     * text as value, in array order; a repeated ID keeps its first position but takes the later
     * value. Null input or a missing "channelDetails" array gives an empty map, and elements that
     * raise JSONException are logged and skipped.
     */
    protected LinkedHashMap<String, String> generateAllChannelMap(JSONObject allChannelJSONObject) {
        DebugLog.debug(TAG, "generateAllChannelMap()");
        LinkedHashMap<String, String> channelMap = new LinkedHashMap<String, String>();
        if (null == allChannelJSONObject) {
            DebugLog.debug(TAG, "null == allChannelJSONObject");
            return channelMap;
        }
        JSONArray array = allChannelJSONObject.optJSONArray("channelDetails");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject channelJSONObject;
                try {
                    channelJSONObject = (JSONObject) array.get(i);
                    channelMap.put(channelJSONObject.optString("ID"), channelJSONObject.toString());
                } catch (JSONException e) {
                    DebugLog.error(TAG, e);
                }
            }
        }
        return channelMap;
    }

    /**
     * Same layout as generateAllChannelMap under the "channelDynamaicProp" array, except that null
     * input returns the current committed map rather than an empty one.
     */
    public LinkedHashMap<String, String> generateAllChannelDynamicPropertiesMap(
            JSONObject allChannelDynamicPropertiesJSONObject) {
        DebugLog.debug(TAG, "generateAllChannelDynamicPropertiesMap()");
        LinkedHashMap<String, String> channelDynamicPropertiesMap =
                new LinkedHashMap<String, String>();
        if (null == allChannelDynamicPropertiesJSONObject) {
            DebugLog.debug(TAG, "null == allChannelDynamicPropertiesJSONObject");
            return allChannelDynamicPropertiesMap;
        }
        JSONArray array = allChannelDynamicPropertiesJSONObject.optJSONArray("channelDynamaicProp");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject channelJSONObject;
                try {
                    channelJSONObject = (JSONObject) array.get(i);
                    channelDynamicPropertiesMap.put(channelJSONObject.optString("ID"),
                            channelJSONObject.toString());
                } catch (JSONException e) {
                    DebugLog.error(TAG, e);
                }

            }
        }
        return channelDynamicPropertiesMap;
    }

    /**
     * Returns a copy taken under the lock, so callers can change it without touching the cache.
     */
    public LinkedHashMap<String, String> getAllChannelDynamicPropertiesMap() {
        synchronized (lock) {
            if (null != allChannelDynamicPropertiesMap) {
                return new LinkedHashMap<>(allChannelDynamicPropertiesMap);
            } else {
                return null;
            }
        }
    }

    /**
     * Reports the status for the command's timestamp under the "CHANNEL" type, then runs the next
     * queued command. Every commit and failure path ends here, which keeps the queue moving.
     * command must not be null.
     */
    public void updateInitCacheStatus(ChannelCacheCommand command, String allChannelResponseStatus) {
        DebugLog.debug(TAG, "commnd = " + command.getUniqueId() + " status = "
                + allChannelResponseStatus);
        NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(
                command.getTimeStamp(), "CHANNEL", allChannelResponseStatus);
        runNextCommand();
    }

    /**
     * Loads committed versions and responses from storage and rebuilds the maps; it reports init
     * status without a timestamp and does not touch the command queue.
     */
    @Override
    public void initFromCache() {
        DebugLog.debug(TAG, "initFromCache()");
        userFilterVersion = getVersion(KEY_USER_FILTER);

        allChannelVersion = getVersion(KEY_ALL_CHANNEL);
        allChannelDynamicPropertiesVersion = getVersion(KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES);
        DebugLog.debug(TAG, "initFromCache userFilterVersion = " + userFilterVersion,
                "allChannelVersion = " + allChannelVersion,
                "allChannelDynamicPropertiesVersion = " + allChannelDynamicPropertiesVersion);

        allChannelResponse = getFileContent(KEY_ALL_CHANNEL);
        allChannelDynamicPropertiesResponse = getFileContent(KEY_ALL_CHANNEL_DYNAMIC_PROPERTIES);
        DebugLog.debug(TAG,
                "initFromCache allChannelResponse.length = " + allChannelResponse.length()
                        + "allChannelDynamicPropertiesResponse.length = "
                        + allChannelDynamicPropertiesResponse.length());

        // An empty channel file reports fail and leaves both maps unbuilt.
        if (TextUtils.isEmpty(allChannelResponse)) {
            DebugLog.debug(TAG, "initFromCache allChannelResponse is empty.");
            NotificationService.getInstance().updateInitCacheStatus("CHANNEL", "fail");
            return;
        }
        allChannelMap = generateAllChannelMap(OTTJSONObject.toObject(allChannelResponse));
        // The channel map is already built at this point, so channel queries can succeed even
        // though this path reports fail.
        if (TextUtils.isEmpty(allChannelDynamicPropertiesResponse)) {
            DebugLog.debug(TAG,
                    "initFromCache allChannelDynamicPropertiesResponse is empty.");
            NotificationService.getInstance().updateInitCacheStatus("CHANNEL", "fail");
            return;
        }
        allChannelDynamicPropertiesMap =
                generateAllChannelDynamicPropertiesMap(OTTJSONObject.toObject(allChannelDynamicPropertiesResponse));
        DebugLog.debug(
                TAG,
                "initFromCache get allChannel & allChannelDynamicProperties from cache, allChannelMap.isEmpty = "
                        + allChannelMap.isEmpty() + " allChannelDynamicPropertiesMap.isEmpty() = "
                        + allChannelDynamicPropertiesMap.isEmpty());
        NotificationService.getInstance().updateInitCacheStatus("CHANNEL", "success");
    }

    /**
     * Returns stored channel JSON strings. With an empty cache the result is empty whatever was
     * asked. Null or no IDs return every channel in map order. Otherwise results follow request
     * order, unknown IDs are skipped and repeated IDs repeat. Example: cache {1:a, 2:b} with IDs
     * [2, 9, 2] gives [b, b].
     */
    public String[] queryChannelByIds(String[] channelIds) {
        synchronized (lock) {
            if (null == allChannelMap || allChannelMap.isEmpty()) {
                DebugLog.debug(TAG, "allChannelMap.isEmpty()");
                return new String[0];
            }
            ArrayList<String> channelList = new ArrayList<>();
            if (null == channelIds || 0 == channelIds.length) {
                DebugLog.debug(TAG, "queryChannelByIds query all channel from cache");
                for (String str : allChannelMap.values()) {
                    channelList.add(str);
                }
            } else {
                for (String id : channelIds) {
                    if (allChannelMap.containsKey(id)) {
                        DebugLog.debug(TAG, "queryChannelByIds id = " + id
                                + " find in channel cache");
                        channelList.add(allChannelMap.get(id));
                    } else {
                        DebugLog.error(TAG, "queryChannelByIds id = " + id
                                + " can't find in channel cache");
                    }
                }
            }
            DebugLog.debug(TAG, "queryChannelByIds channelList = " + channelList.toString());
            return channelList.toArray(new String[channelList.size()]);
        }
    }

    /**
     * Same rules as queryChannelByIds, applied to the dynamic properties map.
     */
    public String[] queryChannelDynamicPropertiesByIds(String[] channelIds) {
        synchronized (lock) {
            if (null == allChannelDynamicPropertiesMap || allChannelDynamicPropertiesMap.isEmpty()) {
                DebugLog.debug(TAG, "allChannelDynamicPropertiesMap.isEmpty()");
                return new String[0];
            }
            ArrayList<String> channelDynamicPropertiesList = new ArrayList<>();
            if (null == channelIds || 0 == channelIds.length) {
                DebugLog.debug(TAG,
                        "queryChannelByIds query all channel DynamicProperties from cache");
                for (String str : allChannelDynamicPropertiesMap.values()) {
                    channelDynamicPropertiesList.add(str);
                }
            } else {
                for (String id : channelIds) {
                    if (allChannelDynamicPropertiesMap.containsKey(id)) {
                        DebugLog.debug(TAG, "queryChannelByIds id = " + id
                                + " DynamicProperties find in channel cache");
                        channelDynamicPropertiesList.add(allChannelDynamicPropertiesMap.get(id));
                    } else {
                        DebugLog.error(TAG, "queryChannelByIds id = " + id
                                + " DynamicProperties can't find in channel cache");
                    }
                }
            }
            DebugLog.debug(TAG, "queryChannelByIds DynamicProperties = "
                    + channelDynamicPropertiesList.toString());
            return channelDynamicPropertiesList.toArray(new String[channelDynamicPropertiesList.size()]);
        }
    }
}
