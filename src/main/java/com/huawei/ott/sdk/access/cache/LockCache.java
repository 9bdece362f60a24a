/*
 * Keeps an in-memory, file-backed set of locked content and answers whether a given content item
 * is locked; each entry is keyed as type#id and holds a normalized JSON string. initFromCache
 * loads the saved set. Heartbeat and login messages compare their lock version with
 * currentLockVersion and, when it differs, start a paged asynchronous query whose pages collect in
 * serverLockMap. onComplete requests further pages and, after the last one, swaps serverLockMap in
 * as currentLockMap and persists the map and version, while push messages edit currentLockMap
 * directly and each outcome is reported to NotificationService with the latest heartbeat
 * timestamp.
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockCache extends BaseCache {
	private static final String PATH = "/VSP/V3/QueryLock?scene=cache&from=inMSAAccess";

	private static final String TAG = "LockCache";

	/**
	 * Shared instance returned by getInstance; clear() swaps in a new one, so a reference kept
	 * from earlier still points at the old maps.
	 */
	private static LockCache lockCache = new LockCache();

	private static final String KEY_CURRENT_LOCK = "CurrentLock";

	public static LockCache getInstance() {
		return lockCache;
	}

	/**
	 * Live lock set read by isLock and queryLockList; the key is lockType#itemID, for example
	 * CHANNEL#42, and the value is a JSON string with lockType and itemID.
	 */
	private Map<String, String> currentLockMap = new HashMap<String, String>();

	/**
	 * Staging map filled page by page during a server refresh; it becomes currentLockMap only
	 * after the last page arrives.
	 */
	private Map<String, String> serverLockMap = new HashMap<String, String>();

	/**
	 * Version of currentLockMap as persisted; empty when none is stored.
	 */
	private String currentLockVersion = "";

	/**
	 * Version the running refresh is fetching, set from the heartbeat or login message and
	 * replaced if a later page reports a different one.
	 */
	private String serverLockVersion;

	/**
	 * Timestamp of the latest heartbeat, passed back with every LOCK status report.
	 */
	private String onlineHeartbeatTimeStamp = "";

	private LockCache() {
	}

	/**
	 * Keeps only the cached keys that appear as lockTypes[i]#itemIDs[i] in the message, with the
	 * two arrays paired by index, and removes the rest. For example, cache {VOD#1, CHANNEL#2} with
	 * lockTypes [VOD] and itemIDs [1] leaves only VOD#1. With no itemIDs, nothing is removed.
	 */
	private void inverseDeleteLock(JSONArray lockTypes, JSONArray itemIDs, List<String> list) {
		boolean isExit = true;
		if (itemIDs == null || itemIDs.length() == 0) {
			DebugLog.debug(TAG, "itemIDs is null.");

			return;
		}

		for (String str : list) {
			for (int i = 0; i < lockTypes.length(); i++) {
				try {
					if (str.equals(lockTypes.get(i) + "#" + itemIDs.get(i))) {
						isExit = true;

						break;
					}

					isExit = false;
				} catch (JSONException e) {
					DebugLog.error(TAG, e);
				}
			}

			// Locks that are not listed in the notification are removed
			if (!isExit) {
				currentLockMap.remove(str);
			}
		}
	}

	/**
	 * Removes the listed locks. With itemIDs, each pair lockTypes[i]#itemIDs[i] is removed;
	 * without them, every cached key whose type part equals lockTypes[i] is removed, so lockTypes
	 * [CHANNEL] alone drops all channel locks.
	 */
	private void positiveDeleteLock(JSONArray lockTypes, JSONArray itemIDs, List<String> list) {

		for (int i = 0; i < lockTypes.length(); i++) {
			try {
				if (itemIDs != null && itemIDs.length() > 0) {
					currentLockMap.remove(lockTypes.get(i) + "#" + itemIDs.get(i));
				}

				else {
					for (String str : list) {
						if (str.split("#")[0].equals(String.valueOf(lockTypes.get(i)))) {
							currentLockMap.remove(str);
						}
					}
				}
			} catch (JSONException e) {
				DebugLog.error(TAG, e);
			}
		}
	}

	/**
	 * Normalizes lock entries into lockMap under type#id keys, overwriting duplicates. Local
	 * entries from the file or a push carry lockType and itemID. Server entries carry a channel or
	 * VOD object: channel.ID wins and gives type CHANNEL, otherwise VOD.ID is used with type VOD.
	 * Entries lacking a type or ID are skipped.
	 */
	private void putData(JSONArray jsonArray, Map<String, String> lockMap, boolean isFromServer) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject lockItem = (JSONObject) jsonArray.get(i);

			String lockType = "VOD";
			String contentId = null;

			if (!isFromServer) {
				lockType = lockItem.optString("lockType");
				contentId = lockItem.optString("itemID");
			}

			else {
				contentId = OTTJSONObject.optString(lockItem, "channel", "ID");

				if (TextUtils.isEmpty(contentId)) {
					contentId = OTTJSONObject.optString(lockItem, "VOD", "ID");
				}

				else {
					lockType = "CHANNEL";
				}
			}

			if (TextUtils.isEmpty(lockType) || TextUtils.isEmpty(contentId)) {
				continue;
			}

			// The value is rebuilt in the local format, so saved data can be reloaded with
			// isFromServer false.
			JSONObject data = new JSONObject();
			data.put("lockType", lockType);
			data.put("itemID", contentId);

			DebugLog.debug(TAG, "lockType = " + lockType, "contentId = " + contentId);

			lockMap.put(lockType + "#" + contentId, data.toString());

		}
	}

	/**
	 * Sends one page request for 50 locks starting at offset; the reply goes to onComplete, which
	 * reads the offset back from the request body.
	 */
	private void queryLockFromServer(int offset) {

		DebugLog.debug(TAG, "offset=" + offset);
		int count = 50;
		MsaAccessRequest<JSONObject> request = null;
		try {
			request = new MsaAccessRequest<JSONObject>() {
				@Override
				public String serializeBodyObject(JSONObject bodyObject) {
					return OTTJSONObject.toJson(bodyObject);
				}
			};

			JSONObject bodyObject = new JSONObject();
			request.setVerifyCert(MsaAccess.getInstance().getAccessInitParam().isVerifyCert());

			request.setURL(MsaAccess.getInstance().getAccessInitParam().getServerURL() + PATH);

			bodyObject.put("count", String.valueOf(count));
			bodyObject.put("offset", String.valueOf(offset));

			request.setBodyObject(bodyObject);

			MsaAccessResponse<JSONObject> response = new MsaAccessResponse<JSONObject>() {
				@Override
				public JSONObject deserializeBodyObject(String bodyString) {
					return OTTJSONObject.toObject(bodyString);
				}
			};

			// Copied into a final local so the anonymous callback can capture it.
			final int finalCount = count;
			new MsaAccessAsyncTask<JSONObject, JSONObject>().sendRequest(request, response,
				new MsaAccessAsyncTask.Callback<JSONObject, JSONObject>() {

					@Override
					public void onComplete(String url, MsaAccessRequest<JSONObject> request,
							MsaAccessResponse<JSONObject> response) {
						LockCache.this.onComplete(url, request, response, finalCount);
					}

				});
		} catch (JSONException e) {
			DebugLog.error(TAG, e);

			// A request that could not be built abandons the partial refresh and reports failure.
			serverLockMap.clear();

			NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
				"LOCK", "fail");
		}
	}

	/**
	 * Writes the values of currentLockMap as a JSON array; an empty map is written as "{}", which
	 * initFromCache treats as no data.
	 */
	private void saveFileContent() {
		JSONArray jsonArray = new JSONArray();
		try {
			for (String lockItem : currentLockMap.values()) {
				jsonArray.put(new JSONObject(lockItem));
			}

			if (jsonArray.length() > 0) {
				saveFileContent(KEY_CURRENT_LOCK, jsonArray.toString());
			}

			else {
				saveFileContent(KEY_CURRENT_LOCK, "{}");
			}

		} catch (JSONException e) {
			DebugLog.error(TAG, e);
		}
	}

	@Override
	public void clear() {
		lockCache = new LockCache();
		DebugLog.debug(TAG, "clear lockCache.");

		deleteFile(KEY_CURRENT_LOCK);
		deleteVersion(KEY_CURRENT_LOCK);
	}

	/**
	 * init从本地缓存文件
	 */
	@Override
	public void initFromCache() {

		String fileContent = getFileContent(KEY_CURRENT_LOCK);
		// A missing stored version becomes "", so any non-empty message version triggers a
		// refresh.
		if ((currentLockVersion = getVersion(KEY_CURRENT_LOCK)) == null) {
			currentLockVersion = "";
		}

		String status = "fail";
		if (!TextUtils.isEmpty(fileContent) && !fileContent.equals("{}")) {
			try {
				JSONArray jsonArray = new JSONArray(fileContent);

				putData(jsonArray, currentLockMap, false);
				status = "success";
			} catch (JSONException e) {
				DebugLog.error(TAG, e);
			}
		}

		DebugLog.debug(TAG, "cacheState=" + status, "size=" + currentLockMap.size());

		// Success is reported only when a non-empty saved file parsed.
		NotificationService.getInstance().updateInitCacheStatus("LOCK", status);

	}

	/**
	 * Looks up type#id, so the content type string must match the stored lockType exactly, such as
	 * CHANNEL or VOD.
	 */
	public boolean isLock(Content content) {
		if (content == null) {
			return false;
		}

		String contentId = content.getContentId();
		String type = content.getContentType();

		return currentLockMap.containsKey(type + "#" + contentId);
	}

	/**
	 * Handles one page reply. If a later page reports a version different from serverLockVersion,
	 * the collected pages are dropped and paging restarts at offset 0 for the new version.
	 */
	public void onComplete(String url, MsaAccessRequest<JSONObject> request, MsaAccessResponse<JSONObject> response,
			int finalCount) {
		DebugLog.debug(TAG, "onComplete");

		if (response.checkBodyObjectSuccess()) {
			DebugLog.debug(TAG, "query lock success.");

			String responseBodyString = response.getBody();

			try {
				JSONObject responseBodyObject = new JSONObject(responseBodyString);
				String realVersion = responseBodyObject.optString("version");
				DebugLog.debug(TAG, "realVersion=" + realVersion, "serverLockVersion=" + serverLockVersion);

				JSONObject requestBodyObject = request.getBodyObject();
				int offset = Integer.parseInt(requestBodyObject.optString("offset"));
				if (offset != 0 && (realVersion != null && !realVersion.equals(serverLockVersion))) {
					serverLockMap.clear();
					serverLockVersion = realVersion;

					queryLockFromServer(0);

					return;
				}

				// The cache is only replaced once the last page has been received
				boolean isQueryingNextPage = false;
				JSONArray jsonArray = responseBodyObject.optJSONArray("locks");
				if (jsonArray != null) {
					putData(jsonArray, serverLockMap, true);

					// A full page with fewer collected keys than total means more remain. For
					// example, total 120 is fetched at offsets 0, 50 and 100, and the 20-item last
					// page ends it.
					if (jsonArray.length() >= 50) {
						int total = responseBodyObject.optInt("total");
						if (serverLockMap.size() < total) {
							queryLockFromServer(offset + finalCount);

							isQueryingNextPage = true;

							return;
						}
					}
				}

				// Commit step: the staged map becomes current and a new staging map is created, so
				// the next refresh cannot write into the live set. A reply without a locks array
				// commits whatever was already staged.
				if (!isQueryingNextPage) {
					currentLockVersion = serverLockVersion;
					currentLockMap = serverLockMap;

					serverLockMap = new HashMap<String, String>();

					saveFileContent();

					saveVersion(KEY_CURRENT_LOCK, currentLockVersion);

					NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
						"LOCK", "success");
					DebugLog.debug(TAG, "size=" + currentLockMap.size());

					return;
				}

			} catch (JSONException e) {
				DebugLog.error(TAG, e);
				serverLockMap.clear();
				NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
					"LOCK", "fail");
				return;
			}
		}

		else {
			DebugLog.debug(TAG, "query lock failed.");

			serverLockMap.clear();
		}

		NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
			"LOCK", "fail");
	}

	/**
	 * Returns every cached lock when arrays is null or empty, otherwise only the locks whose
	 * lockType equals one of its entries; a type listed twice yields duplicate items.
	 */
	public List<LockItem> queryLockList(String[] arrays) {
		DebugLog.debug(TAG, "query lock list.");

		List<LockItem> lockItems = new ArrayList<LockItem>();
		Collection<String> collection = currentLockMap.values();
		if (collection != null && collection.size() > 0) {
			// Each value is a JSON string, so each one is parsed again to build its item.
			JSONArray jsonArray = new JSONArray(collection);
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonItem = new JSONObject(jsonArray.get(i).toString());
					if (arrays == null || arrays.length == 0) {
						LockItem item = new LockItem();
						item.setContentId(jsonItem.optString("itemID"));
						item.setLockType(jsonItem.optString("lockType"));
						lockItems.add(item);
					}

					else {
						for (String str : arrays) {
							if (str.equals(jsonItem.optString("lockType"))) {
								LockItem item = new LockItem();
								item.setContentId(jsonItem.optString("itemID"));
								item.setLockType(str);
								lockItems.add(item);
							}
						}
					}
				} catch (JSONException e) {
					DebugLog.error(TAG, e);
				}
			}
		}

		return lockItems;
	}

	/**
	 * Adds the pushed locks, in local format, to currentLockMap in memory only; neither the file
	 * nor the version is written here.
	 */
	public void receiveCreateLock(JSONObject requestBodyObject) {
		if (requestBodyObject == null) {
			DebugLog.debug(TAG, "requestBodyObject is null.");

			return;
		}

		String resultStatus = "fail";

		JSONArray entitlementArray = requestBodyObject.optJSONArray("locks");
		if (entitlementArray == null) {
			DebugLog.error(TAG, "lock array is null");
		} else {
			try {
				putData(entitlementArray, currentLockMap, false);

				resultStatus = "success";
				DebugLog.debug(TAG, "size=" + currentLockMap.size());

			} catch (JSONException e) {
				DebugLog.error(TAG, e);
			}
		}

		NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
			"LOCK", resultStatus);
	}

	public void receiveDeleteLock(JSONObject requestBodyObject) {

		if (requestBodyObject == null) {
			DebugLog.debug(TAG, "requestBodyObject is null.");

			return;
		}
		// deleteType 1 keeps only the listed locks; any other value, with empty defaulting to 0,
		// removes the listed ones.
		String deleteType = requestBodyObject.optString("deleteType");

		if (TextUtils.isEmpty(deleteType)) {
			deleteType = "0";
		}

		JSONArray lockTypes = requestBodyObject.optJSONArray("lockTypes");

		JSONArray itemIDs = requestBodyObject.optJSONArray("itemIDs");

		// The keys are copied so the delete helpers can remove entries from currentLockMap while
		// looping over them.
		Set<String> lockMap = currentLockMap.keySet();
		List<String> list = new ArrayList<String>();
		for (String str : lockMap) {
			list.add(str);
		}

		if ("1".equals(deleteType)) {
			inverseDeleteLock(lockTypes, itemIDs, list);
		} else {
			positiveDeleteLock(lockTypes, itemIDs, list);
		}

		DebugLog.debug(TAG, "size=" + currentLockMap.size());

		NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp,
			"LOCK", "success");
	}

	/**
	 * 接收OnlineHeartbeat消息
	 */
	public String receiveOnlineHeartbeat(String timeStamp, String onlineHeartbeatLockVersion) {
		DebugLog.debug(TAG, "onlineHeartbeatTimeStamp=" + timeStamp, "lockVersion=" + onlineHeartbeatLockVersion,
			"currentLockVersion=" + currentLockVersion);

		// Stored before the version check, so every later status report carries this timestamp.
		this.onlineHeartbeatTimeStamp = timeStamp;

		// An empty heartbeat version never counts as a match, so it always triggers a refresh.
		if (currentLockVersion != null && currentLockVersion.equals(onlineHeartbeatLockVersion)
				&& !TextUtils.isEmpty(onlineHeartbeatLockVersion)) {
			return "SAME_WITH_CACHE";
		}

		serverLockVersion = onlineHeartbeatLockVersion;

		queryLockFromServer(0);

		return "SEND_REQUEST";

	}

	/**
	 * 接收到加锁消息
	 */
	public void receiveQueryLock(String loginResultLockVersion) {
		DebugLog.debug(TAG, "lockVersion = " + loginResultLockVersion, "currentLockVersion=" + currentLockVersion);

		// Unlike the heartbeat check, equal empty versions count as a match here, so "" against ""
		// sends no request; the timestamp is not updated either.
		if (currentLockVersion == null || !currentLockVersion.equals(loginResultLockVersion)) {
			serverLockVersion = loginResultLockVersion;
			queryLockFromServer(0);
		}
	}

}
