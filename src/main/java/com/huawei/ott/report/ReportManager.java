/*
 * Builds channel, VOD and PVR play-report requests from player events and sends each through its
 * matching control. For downloaded content while no network is available, it instead serialises
 * the request to JSON and stores it in PlayCacheManager under a numeric play type.
 * reportCachedRequests later reads the cache back, parses each entry into the request class chosen
 * by its play type, sends it and clears the cache. The play types written here (4 channel, 0 VOD,
 * 3 PVR) must stay in step with the switch cases, or cached entries are skipped.
 */
package com.huawei.ott.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.vsp.control.ReportChannelActionControl;
import com.huawei.ott.model.vsp.control.ReportPVRControl;
import com.huawei.ott.model.vsp.control.ReportVODControl;
import com.huawei.ott.model.vsp.request.ReportChannelActionRequest;
import com.huawei.ott.model.vsp.request.ReportPVRRequest;
import com.huawei.ott.model.vsp.request.ReportVODRequest;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.player.cache.ReportRequest;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.util.List;

public final class ReportManager
{
    
    private static final String TAG = "b";
    
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static ReportManager INSTANCE = new ReportManager();
    
    private ReportManager()
    {
        
    }
    
    public static ReportManager getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Asks the system ConnectivityManager for the active network; a null NetworkInfo (no active
     * network) or one reported as unavailable gives false.
     */
    private boolean isNetworkAvailable()
    {
        Context context = OTTApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public void reportChannelAction(String liveAction, String playToken, String liveId, String programId,
            String chosenMediaId, String businessType, String categoryId, String productId, String startTime,
            boolean isDownLoad, String nextLiveId, String nextMediaId)
    {
        DebugLog.debug(TAG, "action=" + liveAction,
                "playerInstanceId=" + playToken,
                "channelId=" + liveId,
                "playbillId=" + programId,
                "mediaId=" + chosenMediaId,
                "nextChannelId=" + nextLiveId,
                "nextMediaId=" + nextMediaId,
                "businessType" + businessType,
                "subjectId=" + categoryId,
                "productId=" + productId,
                "isDownload=" + isDownLoad + " , startTime " + startTime);
        
        ReportChannelActionRequest channelAction = new ReportChannelActionRequest();
        
        channelAction.setAction(liveAction);
        channelAction.setPlayerInstanceId(playToken);
        channelAction.setChannelId(liveId);
        channelAction.setPlaybillId(programId);
        channelAction.setMediaId(chosenMediaId);
        channelAction.setBusinessType(businessType);
        channelAction.setNextChannelId(nextLiveId);
        channelAction.setNextMediaId(nextMediaId);
        
        // An empty or null start time leaves the field unset rather than sending an empty string.
        if (!TextUtils.isEmpty(startTime))
        {
            channelAction.setStartTime(startTime);
        }
        
        // Empty or null category and product ids are sent as "-1": for example, categoryId ""
        // gives subjectId "-1", while "12" passes through as is.
        String cate = TextUtils.isEmpty(categoryId) ? "-1" : categoryId;
        
        String prod = TextUtils.isEmpty(productId) ? "-1" : productId;
        
        channelAction.setSubjectId(cate).setProductId(prod);
        // The download flag is set to "1" only for downloads; otherwise the field is left unset.
        if (isDownLoad)
        {
            channelAction.setIsDownload("1");
        }
        
        // offline downloads are cached and reported later
        if (isDownLoad && !isNetworkAvailable())
        {
            String request = JsonParse.toJsonString(channelAction);
            // Play type 4 must match the channel case in reportCachedRequests so that the JSON is
            // parsed back as a ReportChannelActionRequest.
            PlayCacheManager.saveReportRequest(request, 4);
            return;
        }
        // When online, or for playback that is not a download, the report is sent at once with a
        // new ReportCallback, whose only effect is SQM reporting.
        new ReportChannelActionControl(new ReportCallback()).reportChannel(channelAction);
        
    }
    
    public void reportVod(String vodAction, String vodId, String mediaId, String categoryId, String productId,
            boolean isDownLoad)
    {
        DebugLog.debug(TAG, "vodId=" + vodId + ", mediaId=" + mediaId + ", action=" + vodAction
                + ", subjectId=" + categoryId);
        // Uses the same "-1" default as reportChannelAction for missing category and product ids.
        String catId = TextUtils.isEmpty(categoryId) ? "-1" : categoryId;
        String prodId = TextUtils.isEmpty(productId) ? "-1" : productId;
        ReportVODRequest reportVODRequest =
                new ReportVODRequest(vodAction, vodId, mediaId).setCategoryId(catId).setProductId(prodId);
        if (isDownLoad)
        {
            reportVODRequest.setIsDownload("1");
        }
        
        // Offline downloads use play type 0, which the VOD case matches when the cache is
        // replayed.
        if (isDownLoad && !isNetworkAvailable())
        {
            String request = JsonParse.toJsonString(reportVODRequest);
            PlayCacheManager.saveReportRequest(request, 0);
            return;
        }
        new ReportVODControl(new ReportCallback()).reportVOD(reportVODRequest);
    }
    
    public void reportPvr(String planId, String fileId, String action, boolean isDownLoad)
    {
        DebugLog.debug(TAG, "planId=" + planId, "action=" + action);
        ReportPVRRequest reportPVRRequest = new ReportPVRRequest(planId, action);
        // The file id is optional and is set only when non-empty; planId and action go straight
        // into the constructor.
        if (!TextUtils.isEmpty(fileId))
        {
            reportPVRRequest.setFileId(fileId);
        }
        if (isDownLoad)
        {
            reportPVRRequest.setIsDownload("1");
        }
        if (isDownLoad && !isNetworkAvailable())
        {
            String request = JsonParse.toJsonString(reportPVRRequest);
            // Play type 3 ties the cached JSON to the PVR case in reportCachedRequests.
            PlayCacheManager.saveReportRequest(request, 3);
            return;
        }
        new ReportPVRControl(new ReportCallback()).reportPVR(reportPVRRequest);
    }
    
    /**
     * Replays reports that were cached while offline; does nothing when the cached list is empty.
     */
    public void reportCachedRequests()
    {
        List<ReportRequest> requests = PlayCacheManager.getReportRequests();
        if (!CollectionUtil.isEmpty(requests))
        {
            for (ReportRequest reportReq : requests)
            {
                int playType = reportReq.getPlayType();
                // The stored play type picks both the class the JSON is parsed into and the
                // control that sends it; any other type falls to default and is skipped.
                switch (playType)
                {
                    case 0:
                        new ReportVODControl(new ReportCallback()).reportVOD(JsonParse.toObject(ReportVODRequest.class,
                                        reportReq.getReportReq()));
                        break;
                    case 3:
                        new ReportPVRControl(new ReportCallback()).reportPVR(JsonParse.toObject(ReportPVRRequest.class,
                                        reportReq.getReportReq()));
                        break;
                    case 4:
                        new ReportChannelActionControl(new ReportCallback()).reportChannel(JsonParse.toObject(ReportChannelActionRequest.class,
                                        reportReq.getReportReq()));
                        break;
                    default:
                        break;
                }
            }
            // Cleared after the loop, so every entry is removed once it has been handed over,
            // including skipped ones, and a later call does not resend it.
            PlayCacheManager.clearReportRequests();
        }
    }
}
