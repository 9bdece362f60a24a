/*
 * Keeps an in-memory copy of the user's playbill-based PVR recordings, grouped first by playbill
 * ID and then by PVR ID, and tells whether a program has a single or a series recording. A
 * heartbeat or push handler compares the server's PVR version with currentPvrVersion and, when
 * they differ, calls queryPvrFromServer at offset 0. Each asynchronous page arrives in onComplete,
 * which collects items into serverPvrMap and deletion IDs into deletePvrList, then either asks for
 * the next page, restarts when the version moves, or commits through addCacheFromServer. A query
 * that carries a lastPVRVersion is incremental and applies deletions; a query without one rebuilds
 * the cache, which also happens after QUERY_TOTAL incremental rounds.
 */
package com.huawei.ott.sdk.access.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.access.dispatch.NotificationService;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * cache of the PVR data queried from the server.
 * 
 */
@SuppressLint("NewApi")
public class PVRCache extends BaseCache {
    
    /** debug tag */
    private static final String TAG = "PVRCache";
    
    /** PVR path */
    private static final String PATH = "/VSP/V3/QueryPVR?scene=cache&from=inMSAAccess";
    
    /** max incremental queries before a full query is done */
    private static final int QUERY_TOTAL = 30;
    /** incremental PVR query count */
    private int incrementalQueryCount = 0;
    
    /** PVR program */
    public static final int PROGRAM_PVR = 1;
    
    /** series PVR program */
    public static final int SERIES_PVR = 2;
    
    /** PVR cache instance */
    private static PVRCache pvrCache = new PVRCache();
    
    /** PVR cache */
    private Map<String, Map<String, PVRItem>> currentPvrMap = new HashMap<String, Map<String, PVRItem>>();
    
    /** PVR cache from server */
    private Map<String, Map<String, PVRItem>> serverPvrMap = new HashMap<String, Map<String, PVRItem>>();
    
    /** IDs of the PVRs to delete */
    private List<String> deletePvrList = new ArrayList<String>();
    
    /** current PVR version */
    private String currentPvrVersion = "";
    
    /** server PVR version */
    private String serverPvrVersion;
    
    /** lastPVRVersion of the query run in progress */
    private String queryLastPvrVersion;
    
    /**
     * Timestamp of the latest heartbeat, passed back with every status report; it stays empty
     * until receiveOnlineHeartbeat runs.
     */
    private String onlineHeartbeatTimeStamp = "";
    /**
     * Upper bound, in epoch milliseconds, of the endTime filter in every query; the field is
     * static but assigned in the constructor, so it is set when the eager instance is built and
     * again by each clear().
     */
    private static long endtime_2099;
    
    /**
     * constructor method 
     */
    private PVRCache(){
        Calendar calendar = Calendar.getInstance();

        // Calendar months are zero-based, so month 0 here is January.
        calendar.set(2099, 0, 1, 0, 0, 0);
        
        endtime_2099 = calendar.getTimeInMillis();
    }
    
    /**
     * Add  program or Series program into PVR cache
     */
    private void addCacheFromServer(String realVersion, String lastPVRVersion) {
        /* 增量查询次数由incrementalQueryCount记录，超过QUERY_TOTAL次后按全量查询处理。
         * 根据查询时的LastPVRVersion，判断数据是否为全量数据：
         * 当请求时LastPVRVersion为空时，认为是全量更新，需要清空原有数据。
         */
        currentPvrVersion  = realVersion;
        
        // When the answer has no newPVRVersion, the version announced by the heartbeat or push
        // that started the run is used instead.
        if (TextUtils.isEmpty(currentPvrVersion)) {
            currentPvrVersion = serverPvrVersion;
        }
        
        // Incremental answer: deletions gathered across all pages are applied to the existing
        // cache before merging, and the counter moves toward the forced full query in
        // receiveOnlineHeartbeat.
        if (!TextUtils.isEmpty(lastPVRVersion)) {
            deletePvr();
            deletePvrList.clear();
            incrementalQueryCount++;
        } else {
            // Full answer: the old cache is dropped and the incremental counter restarts, so
            // recordings the server no longer lists disappear.
            incrementalQueryCount = 0;
            currentPvrMap.clear();
        }
        
        // Entries are merged into each playbill's map, so a playbill present in the answer keeps
        // its current PVR entries that the answer does not repeat.
        for (Map.Entry<String, Map<String, PVRItem>> entry : serverPvrMap.entrySet()) {
            if (currentPvrMap.containsKey(entry.getKey())) {
                currentPvrMap.get(entry.getKey()).putAll(entry.getValue());
            } else {
                currentPvrMap.put(entry.getKey(), entry.getValue());
            }
        }
        
        // This is a fresh map rather than clear() because inner maps may now belong to
        // currentPvrMap. The next query collects from empty.
        serverPvrMap = new HashMap<String, Map<String, PVRItem>>();
        
        // Success is reported to the heartbeat status even when the last page carried no PVRList.
        NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "PVR", "success");
        DebugLog.debug(TAG, "size=" + currentPvrMap.size());
    }
    
    /**
     * Removes each ID in deletePvrList from the first playbill map that holds it; IDs that are not
     * found are ignored. Inner maps left empty stay in currentPvrMap, so queryPVRFlag then finds
     * the playbill but no items and returns 0.
     */
    private void deletePvr() {
        Collection<Map<String, PVRItem>> pvrItemMaps = currentPvrMap.values();
        
        if (null == pvrItemMaps) {
            DebugLog.debug(TAG, "pvrItemMaps is null.");
            return;
        }
        
        //find pvr item
        DebugLog.debug(TAG, "deletePvrList size=" + deletePvrList.size());
        for (String pvrId : deletePvrList) {
            for (Map<String, PVRItem> pvrItems : pvrItemMaps) {
                if (pvrItems.containsKey(pvrId)) {
                    DebugLog.debug(TAG, "pvrId(" + pvrId + ")  is deleted.");
                    pvrItems.remove(pvrId);
                    // The search for an ID stops at the first map that holds it, so each listed ID
                    // removes at most one item.
                    break;
                }
            }
        }
    }
    
    /**
     * get PVRCache instance
     * 
     * @return PVRCache instance
     */
    public static PVRCache getInstance() {
        
        // The instance is built eagerly at class load and replaced by clear(), so a caller still
        // holding an older reference keeps the data from before the clear.
        return pvrCache;
    }    
    
    /**
     * Turns one page of PVRList into PVRItems and files them under their playbillID in pvrInfos.
     * An item whose ID is missing or empty is skipped, and a repeated ID within the same playbill
     * replaces the earlier item. Start and end times are kept as the strings the server sent.
     */
    private void putData(JSONArray jsonArray, Map<String, Map<String, PVRItem>> pvrInfos) throws JSONException {
        
        for (int i = 0; i < jsonArray.length(); i++) { 
            JSONObject  pvr = (JSONObject)jsonArray.get(i);
            String pvrId = pvr.optString("ID");
            
            DebugLog.debug(TAG, "pvrId = " + pvrId);
            
            if (TextUtils.isEmpty(pvrId)) {
                continue;
            }
            
            PVRItem pvrItem = new PVRItem();
            
            pvrItem.setPVRId(pvrId);
            
            String playbillId = pvr.optString("playbillID");
            pvrItem.setPlaybillId(playbillId);            
            
            pvrItem.setChannelId(pvr.optString("channelID"));
            
            pvrItem.setParentPlanID(pvr.optString("parentPlanID"));
            
            pvrItem.setStartTime(pvr.optString("startTime"));
            
            pvrItem.setEndTime(pvr.optString("endTime"));
                        
            // The playbill's existing map is reused, so several recordings of one playbill share
            // it.
            if (pvrInfos.containsKey(playbillId)) {
                pvrInfos.get(playbillId).put(pvrId, pvrItem);
                
            } else {
                Map<String, PVRItem> channelPvr = new HashMap<String, PVRItem>();
                channelPvr.put(pvrId, pvrItem);
                
                pvrInfos.put(playbillId, channelPvr);            
            }
        }
    }
    
    /** 
     * query PVR from server
     */
    private void queryPvrFromServer(final int offset, final String lastPVRVersion) {
        // Sends one page request asynchronously, and the reply arrives in onComplete with a page
        // step of 50. The run's lastPVRVersion is remembered so that reQueryPvr can restart in the
        // same incremental or full mode.
        DebugLog.debug(TAG, "offset=" + offset);
        queryLastPvrVersion = lastPVRVersion;
        
        try {
            
            MsaAccessRequest<JSONObject> request = new MsaAccessRequest<JSONObject>() {
                
                @Override
                public String serializeBodyObject(JSONObject bodyObject) {
                    return OTTJSONObject.toJson(bodyObject);
                }
            };

            JSONObject bodyObject = new JSONObject();

            request.setVerifyCert(MsaAccess.getInstance().getAccessInitParam().isVerifyCert());
            request.setURL(MsaAccess.getInstance().getAccessInitParam().getServerURL() + PATH);

            // set disable cache as true to return latest data from server
            request.setDisableURLCache(true);
            // Page size; onComplete compares the number of returned items with the same literal 50
            // to detect the last page, so both must change together.
            int count = 50;
            
            bodyObject.put("count", String.valueOf(count));
            
            /** add query offset */
            bodyObject.put("offset", String.valueOf(offset));

            JSONObject pvrCondition = new JSONObject();
            String[] policyType = new String[]{"PlaybillBased"};
            
            pvrCondition.put("policyType", new JSONArray(policyType));
            
            // Leaving out lastPVRVersion asks for the full list, which addCacheFromServer treats
            // as a rebuild.
            if (!TextUtils.isEmpty(lastPVRVersion)) {
                pvrCondition.put("lastPVRVersion", lastPVRVersion);
            }
            
            JSONObject singlePVRFilter = new JSONObject();
            // Keeps recordings that end between six hours before the NTP-synchronised time and the
            // far bound; for example, at an NTP time of N ms the filter reads (N -
            // 21600000)~endtime_2099.
            singlePVRFilter.put("endTime", (NTPTime.queryNtpTime() - 6 * 60 * 60 * 1000) + "~" + endtime_2099);
            
            pvrCondition.put("singlePVRFilter", singlePVRFilter);
            
            JSONObject layout = new JSONObject();
            String childPlanLayout = "0"; // programLevel
            
            layout.put("childPlanLayout", childPlanLayout);
            
            pvrCondition.put("layout", layout);

            bodyObject.put("PVRCondition", pvrCondition);
            
            request.setBodyObject(bodyObject);

            MsaAccessResponse<JSONObject> response = new MsaAccessResponse<JSONObject>() {

                @Override
                public JSONObject deserializeBodyObject(String content) {

                    return OTTJSONObject.toObject(content);
                }

            };

            MsaAccessAsyncTask<JSONObject, JSONObject> task = new MsaAccessAsyncTask<JSONObject, JSONObject>();
            task.sendRequest(request, response,
                             new MsaAccessAsyncTask.Callback<JSONObject, JSONObject>() {
                                 @Override
                                 public void onComplete(String disposeID,
                                                        MsaAccessRequest<JSONObject> request,
                                                        MsaAccessResponse<JSONObject> response) {
                                     // The constant 50 is the page step that onComplete adds to
                                     // the current offset to get the next page.
                                     PVRCache.this.onComplete(disposeID, request, response, 50,
                                                              lastPVRVersion);
                                 }
                             });
            
        } catch (JSONException e) {
            // An error while building the body ends the run: partial results are discarded and
            // failure is reported.
            DebugLog.error(TAG, e);
            serverPvrMap.clear();
            deletePvrList.clear();
            NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "PVR", "fail");
        }    
    }
    
    /**
     * Returns true when it has started a fresh run, and the caller must then ignore the page it
     * was handling.
     */
    private boolean reQueryPvr(String realVersion, int postion) {
        DebugLog.debug(TAG, "postion=" + postion);
        
        // A changed version on a later page makes earlier pages stale, so collection restarts at
        // offset 0 with the run's lastPVRVersion. On the first page a new version is simply adopted.
        if ((postion != 0 )
            && (null != realVersion)
            && !realVersion.equals(serverPvrVersion)
            ) {
            //PVR版本已经更新，需要从头开始重新查询PVR，并删除清空清单。
            serverPvrMap.clear();
            deletePvrList.clear();
            
            // Adopting the new version stops that same version from causing another restart on
            // later pages.
            serverPvrVersion = realVersion;
            int offset = 0;
            
            queryPvrFromServer(offset, queryLastPvrVersion);
            return true; 
        }
    
        return false;
    }
    
    @Override  
    public void clear() {
        
        // Replaces the shared instance instead of emptying this one, so getInstance() returns an
        // empty cache with a fresh endtime_2099 bound; replies still arriving for the old instance
        // update only that old object.
        pvrCache = new PVRCache();
        DebugLog.debug(TAG, "clear pvrCache.");
    }

    @Override  
    public void initFromCache() {
        // PVR data is not read from a local cache, so init always reports failure
        
        NotificationService.getInstance().updateInitCacheStatus("PVR", "fail");
    }
    
    /**
     * Handles one page: it checks the version, gathers deletions and items, then either requests
     * the next page or commits. For example, with 120 items each on its own playbill and total
     * 120, the pages at offsets 0 and 50 return 50 items each and the run continues, and the page
     * at 100 returns 20, which is below 50, so the cache is committed.
     */
    public void onComplete(String disposeID,
            MsaAccessRequest<JSONObject> request,
            MsaAccessResponse<JSONObject> response, int offset, final String lastPVRVersion) {
        DebugLog.debug(TAG, "onComplete");
        
        boolean isSuccess = response.checkBodyObjectSuccess();
        
        if (isSuccess) {
            
            DebugLog.debug(TAG, "query pvr success.");
            String content = response.getBody();
            
            try {
                JSONObject responseObject = new JSONObject(content);                
                
                String realVersion = responseObject.optString("newPVRVersion");
                
                DebugLog.debug(TAG, "realVersion=" + realVersion, "serverPvrVersion=" + serverPvrVersion);
                
                JSONObject currentBodyObject = request.getBodyObject();
                String currentOffsetString = currentBodyObject.optString("offset");
                // The offset is read back from the request body because the offset parameter
                // carries the page step, not the position.
                int currentOffset = Integer.parseInt(currentOffsetString);
                
                if (reQueryPvr(realVersion, currentOffset)) {
                    DebugLog.debug(TAG, "Requery Pvr.");
                    return;
                }
                
                JSONArray pvrInfos = responseObject.optJSONArray("PVRList");
                JSONArray deletePvrInfos = responseObject.optJSONArray("deleteSinglePVRIDs");
                
                // Deletion IDs accumulate across pages and are applied only when an incremental
                // run commits.
                if (null != deletePvrInfos) {
                    for (int i = 0; i < deletePvrInfos.length(); i++) {
                        deletePvrList.add(deletePvrInfos.getString(i));
                    }
                    DebugLog.debug(TAG, "deletePvrArray length=" + deletePvrInfos.length() + ", deletePvrList size=" + deletePvrList.size());
                }
                
                // Without a PVRList there is nothing more to collect, so the run commits with what
                // it already has.
                if (null == pvrInfos) {
                    DebugLog.debug(TAG, "pvrArray is null.");
                    addCacheFromServer(realVersion, lastPVRVersion);
                    return;
                }

                /** put info to cacheManager */
                putData(pvrInfos, serverPvrMap);
                
                // A page shorter than the page size is the last one.
                if (pvrInfos.length() < 50) {
                    addCacheFromServer(realVersion, lastPVRVersion);
                    return;
                }                
                
                int total = responseObject.optInt("total");
                
                if (serverPvrMap.size() < total) {
                    // The next page starts at the current offset plus the step of 50, so offsets
                    // go 0, 50, 100.
                    queryPvrFromServer(currentOffset + offset, lastPVRVersion);
                    return;
                } else {
                    addCacheFromServer(realVersion, lastPVRVersion);
                    return;
                }
            } catch (JSONException e) {
                 // A malformed reply discards partial results and reports failure, then returns so
                 // the failure is reported only once.
                 DebugLog.error(TAG, e);
                 serverPvrMap.clear();
                 deletePvrList.clear();
                 NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "PVR", "fail");
                 return;
            }
        } else {
            DebugLog.debug(TAG, "query pvr failed.");
            // A failed query discards partial results, and the failure status is sent after this
            // branch.
            serverPvrMap.clear();
            deletePvrList.clear();
        }
        // Reached only after a failed query.
        NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "PVR", "fail");
    }    
    
    /**
     * 
     * @param content the content to check
     * @return
     *   0:无录制
     *   1:普通PVR录制
     *   2:系列录制
     */
    public int queryPVRFlag(Content content) {
        // Null content, or content whose type is not PROGRAM, gets flag 0.
        if (content == null || !content.getContentType().equals("PROGRAM")) {
            DebugLog.debug(TAG, "content=" + content);
            return 0;
        }

        int type = 0;
        String contentId = content.getContentId();
        
        long endTime = 0;
        
        // Content IDs are looked up directly as playbill keys of currentPvrMap.
        if (!currentPvrMap.containsKey(contentId)) {
            return type;
        }
        
        for (PVRItem pvrItem : currentPvrMap.get(contentId).values()) {
        
            String playbillId = pvrItem.getPlaybillId();
            
            DebugLog.debug(TAG, "playbillId=" + playbillId + ",contentId=" + contentId);
            
            if (playbillId.equals(contentId)) {
                
                String parentPlanId = pvrItem.getParentPlanID();
                String strEndTime = pvrItem.getEndTime();
                DebugLog.debug(TAG, "parentPlanId=" + parentPlanId + ",strEndTime=" + strEndTime);
                
                // A missing end time stays -1, which fails the later checks, so that recording is
                // ignored.
                long tempEndTime = -1;
                if (!TextUtils.isEmpty(strEndTime)) {
                    tempEndTime = Long.parseLong(strEndTime);
                }
                
                long currentTime = NTPTime.queryNtpTime();
                
                // endTime starts at 0 and holds the latest qualifying end time seen so far, so
                // only a later or equal end time can change the result. For example, items ending
                // at 100 without a parent and at 200 with a parent, both after now, give 2 in
                // either order; with the parents swapped they give 1.
                if (tempEndTime >= endTime && tempEndTime > currentTime) {                    
                //大于当前时间，且取endtime最大的记录的parentplanid:有：系列，否则为单个。
                    if (!TextUtils.isEmpty(parentPlanId)) {
                        type = SERIES_PVR;
                        endTime = tempEndTime;
                        DebugLog.debug(TAG, "flag=2,endTime=" + endTime);
                        continue;
                    }
                    
                    // This point is reached only when tempEndTime is at least endTime, so it skips
                    // just an equal end time when a single result already holds; an equal end time
                    // after a series result lets the single recording replace it.
                    if (type == PROGRAM_PVR 
                        && tempEndTime <= endTime) {
                        continue;
                    }                    

                    type = PROGRAM_PVR;
                    endTime = tempEndTime;
                    DebugLog.debug(TAG, "flag=1,endTime=" + endTime);
                }
            }
        }
        return type;
    }

    /**
     * when get online heartbeat, use it to check if the PVR version has changed.
     * if the local PVR version is same to the PVR version from server, then don't need to query PVR.
     * if the local PVR version is not same to the PVR version from server, then need to query PVR.
     * 
     * @param onlineHeartbeatTimeStamp online heartbeat time stamp
     * @param pvrVersion PVR version
     * @return "SEND_REQUEST": query PVR, "SAME_WITH_CACHE" : no need to query PVR
     */
    public String receiveOnlineHeartbeat(String onlineHeartbeatTimeStamp, final String pvrVersion) {
        DebugLog.debug(TAG, "onlineHeartbeatTimeStamp = " + onlineHeartbeatTimeStamp, "pvrVersion = " + pvrVersion, "currentPvrVersion=" + currentPvrVersion);
        
        this.onlineHeartbeatTimeStamp  = onlineHeartbeatTimeStamp;
        
        // The cache counts as current only when the versions match and the heartbeat version is
        // non-empty, so an empty heartbeat version always starts a query.
        if (currentPvrVersion != null && currentPvrVersion.equals(pvrVersion) 
            && !TextUtils.isEmpty(pvrVersion)) {
            return "SAME_WITH_CACHE";            
        }
        
        serverPvrVersion = pvrVersion;
        
        int offset = 0;        
        // The initial empty currentPvrVersion makes the first query a full one, because
        // queryPvrFromServer sends lastPVRVersion only when it is non-empty.
        String lastPVRVersion = currentPvrVersion;
        
        if (incrementalQueryCount >= QUERY_TOTAL) {
            //达到QUERY_TOTAL次，按照全量下载处理，清空原有数据。
            lastPVRVersion = null; 
        }
        
        queryPvrFromServer(offset, lastPVRVersion);
        
        return "SEND_REQUEST";
    }
    
    /**
     * when server push the pvr version, use to check if need to query PVR from server
     * 
     * @param pvrVersion the pvr version from server
     */
    public void receiveQueryPvr(final String pvrVersion) {

        DebugLog.debug(TAG, "pvrVersion = " + pvrVersion, "currentPvrVersion=" + currentPvrVersion);
        
        // Unlike the heartbeat path, a push whose empty version matches an empty current version
        // counts as current, and the incremental counter is not checked here.
        if (currentPvrVersion != null && currentPvrVersion.equals(pvrVersion)) {
            return;            
        }
        
        serverPvrVersion = pvrVersion;
        
        int offset = 0;
        
        queryPvrFromServer(offset, currentPvrVersion);
    }
    
    /** 
     * when server push update PVR, then need to query latest PVR version from server.
     * When sending query request to server, need send local PVR version.
     */
    public void receiveUpdatePvr() {
        // the server's version is unknown here, so reset it to null
        final String pvrVersion = null;

        // With serverPvrVersion null, an answer without newPVRVersion leaves currentPvrVersion
        // null after the commit.
        serverPvrVersion = pvrVersion;

        DebugLog.debug(TAG, "serverPvrVersion = " + serverPvrVersion);

        int offset = 0;

        queryPvrFromServer(offset, currentPvrVersion);

    }
}
