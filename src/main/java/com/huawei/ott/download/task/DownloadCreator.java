/*
 * Turns authorized download URLs into local download records for three content kinds: VOD films or
 * episode lists, CUTV playbill programmes and NPVR recording tasks. Each create method fills
 * DownloadDetail records from content metadata, the session's profile ID and the current CA info.
 * It serialises one DownloadStartParam per URL to JSON and passes the matched JSON and detail
 * lists to DownloadController.startDownload. The returned download IDs are paused through
 * DownloadManager, the content and download IDs go to the caller's callback, and DownloadManager's
 * add toast is shown for non-empty content IDs. One shared instance serves all callers and keeps
 * no state between calls.
 */
package com.huawei.ott.download.task;

import android.text.TextUtils;

import com.huawei.ott.composite.player.bean.CABean;
import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.bean.DownloadStartParam;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.bean.UserInfo;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.player.callback.DownloadCUTVTarget;
import com.huawei.ott.player.callback.DownloadNPVRTarget;
import com.huawei.ott.player.callback.DownloadVODTarget;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.node.Sitcom;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.mytv.download.DownloadManager;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.service.mining.PlaybillSeriesMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.service.mining.VODDetailMining;
import com.huawei.ott.service.mining.VODMining;

import java.util.ArrayList;
import java.util.List;

public class DownloadCreator

{
    /**
     * Eagerly created shared instance; the private constructor below keeps it the only one,
     * reached through getInstance.
     */
    private static DownloadCreator INSTANCE = new DownloadCreator();
    
    private DownloadCreator()
    {
        
    }
    
    public static DownloadCreator getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * 创建加入缓存列表
     * 
     * @param downloadURLList
     */
    public void createVODDownload(DownloadVODTarget callback, List<String> downloadURLList, VODDetail vodDetail,
            int bitRate, long startTime, String endTime)
    {
        // buildVODDetails already starts and pauses the downloads; if startDownload returned no
        // IDs, the batch's content IDs and download ID stay null, so the callback below receives
        // nulls.
        DownloadBatch batch = buildVODDetails(downloadURLList, vodDetail, bitRate, startTime, endTime);
        List<String> contentIdList = batch.getContentIds();
        
        // The callback is told in every case, success or not; only the toast depends on having
        // content IDs.
        callback.onDownloadResult(contentIdList, batch.getDownloadId());
        if (!CollectionUtil.isEmpty(contentIdList))
        {
            // The list can hold null entries for episodes whose VOD is missing, because
            // buildVODDetails adds one entry per URL.
            DownloadManager.getInstance().showAddToast(contentIdList);
        }
        
    }
    
    public void createCUTVDownload(DownloadCUTVTarget callback, String downloadURL, PlaybillLite playbillLite,
            int bitRate, String mediaId, String encodeFormat, long startTime, String endTime)
    {
        // Needs an active session; the profile ID tags both the stored detail and the UserInfo
        // inside the start parameter.
        String profileId = SessionService.getInstance().getSession().getProfileId();
        
        String contentId = playbillLite.getId();
        String posterURL = getPoster(playbillLite.getPicture());
        
        DownloadDetail detailDate = new DownloadDetail();
        detailDate.setParentId(playbillLite.getChannelId());
        detailDate.setContentId(contentId);
        detailDate.setMediaId(mediaId);
        detailDate.setVideoCodec(encodeFormat);
        
        detailDate.setProfileId(profileId);
        detailDate.setName(playbillLite.getName());
        detailDate.setBitrate(bitRate);
        // Type 2 marks a CUTV record; buildVODDetails uses 0 for a single film and 1 for an
        // episode, and createNPVRDownload uses 3 or 4.
        detailDate.setDownloadType(2);
        detailDate.setDownloadStartTime(startTime);
        detailDate.setPosterURL(posterURL);
        detailDate.setEntitlementEndTime(endTime);
        
        List<String> hcsSlaveAddressList = PlaybillLiteMining.getHCSSlaveAddressList(playbillLite);
        detailDate.setHCSSlaveAddressList(hcsSlaveAddressList);
        // CA info is whatever PlayerParameter holds at call time, cast to CABean; it is not looked
        // up per programme.
        detailDate.setCaBean((CABean) PlayerParameter.getParam(PlayerParameter.Name.caInfo));
        
        // Season and episode numbers are copied only when they convert to a non-zero value, so a
        // null or zero number leaves the detail's own default.
        PlaybillSeries series = PlaybillLiteMining.getPlaybillSeries(playbillLite);
        if (series != null)
        {
            Integer seasonNo = OTTFormat.convertInteger(series.getSeasonNo());
            Integer episodeNo = OTTFormat.convertInteger(series.getSitcomNo());
            
            if (seasonNo != null && seasonNo != 0)
            {
                detailDate.setSeasonNo(seasonNo);
            }
            
            if (episodeNo != null && episodeNo != 0)
            {
                detailDate.setEpisodeNo(episodeNo);
            }
        }
        
        UserInfo userInfo = new UserInfo();
        userInfo.setProfileId(profileId);
        // startDownload takes a list of JSON start parameters and a list of details matched by
        // index; here each list holds exactly one item.
        DownloadStartParam downloadStartParam = DownloadController.getInstance().setDownloadStartParam(downloadURL,
                bitRate, posterURL, userInfo);
        List<String> strJson = new ArrayList<String>();
        strJson.add(JsonParse.toJsonString(downloadStartParam));
        
        List<DownloadDetail> details = new ArrayList<DownloadDetail>();
        details.add(detailDate);
        List<String> uids = DownloadController.getInstance().startDownload(strJson, details);
        if (!CollectionUtil.isEmpty(uids))
        {
            String downloadId = uids.get(0);
            
            // The callback hears about success before the toast is shown and before the download
            // is paused.
            callback.onDownloadUrlReady(contentId, downloadId);
            if (!TextUtils.isEmpty(contentId))
            {
                List<String> contentIds = new ArrayList<String>();
                contentIds.add(contentId);
                DownloadManager.getInstance().showAddToast(contentIds);
            }
            
            // The new download is paused straight after creation, as in the VOD and NPVR paths.
            DownloadManager.getInstance().pauseDownloads(uids);
            
        }
        else
        {
            // No IDs means the start failed; the callback gets nulls and nothing is toasted or
            // paused.
            callback.onDownloadUrlReady(null, null);
        }
    }
    
    public void createNPVRDownload(DownloadNPVRTarget callback, String downloadURL, PVRTask pvrTask, int bitRate,
            String encodeFormat, String parentName, long startTime, String endTime)
    {
        // An empty parent plan ID marks a standalone recording (type 3); a non-empty one marks a
        // recording that belongs to a plan (type 4), which also stores the parent name passed in.
        String programId = pvrTask.getParentPlanID();
        String contentId = pvrTask.getId();
        
        String profileId = SessionService.getInstance().getSession().getProfileId();
        
        Picture picture = PlaybillSeriesMining.getPicture(pvrTask.getPlaybill());
        String posterURL = getPoster(picture);
        
        DownloadDetail detailDate = new DownloadDetail();
        detailDate.setParentId(programId);
        detailDate.setContentId(contentId);
        detailDate.setProfileId(profileId);
        detailDate.setBitrate(bitRate);
        detailDate.setVideoCodec(encodeFormat);
        
        detailDate.setPVRChannelName(PvrUiUtil.resolveChannelName(null, pvrTask));
        detailDate.setName(PVRTaskSecondMining.getName(pvrTask));
        detailDate.setPVRStartTime(PVRTaskSecondMining.getStartTime(pvrTask));
        // The whole PVRTask is kept as encrypted JSON next to the fields extracted from it.
        detailDate.setPVRTask(OTTMemorySecurity.encrypt(JsonParse.toJsonString(pvrTask)));
        detailDate.setCaBean((CABean) PlayerParameter.getParam(PlayerParameter.Name.caInfo));
        
        String dur = SynchysisPVRTaskMining.getDuration(pvrTask);
        // Divides the duration's integer value by 60 with integer division, so 3599 becomes 59 and
        // anything below 60 becomes 0.
        int minute = OTTFormat.convertInt(dur) / 60;
        detailDate.setPVRDuration(minute);
        
        if (TextUtils.isEmpty(programId))
        {
            detailDate.setDownloadType(3);
        }
        else
        {
            detailDate.setDownloadType(4);
            detailDate.setParentPVRName(parentName);
        }
        /*
         * 插入开始时间
         */
        detailDate.setDownloadStartTime(startTime);
        /*
         * 插入海报的信息
         */
        detailDate.setPosterURL(posterURL);
        /*
         * 插入FileID
         */
        detailDate.setPVRFileId(PVRTaskSecondMining.getFirstFileId(pvrTask));
        detailDate.setEntitlementEndTime(endTime);
        detailDate.setHCSSlaveAddressList(PVRTaskSecondMining.getHCSSlaveAddressList(pvrTask));
        
        // Same non-zero rule for season and episode numbers as in createCUTVDownload.
        PlaybillSeries series = PVRTaskSecondMining.getPlaybillSeries(pvrTask);
        if (series != null)
        {
            Integer seasonNo = OTTFormat.convertInteger(series.getSeasonNo());
            Integer episodeNo = OTTFormat.convertInteger(series.getSitcomNo());
            
            if (seasonNo != null && seasonNo != 0)
            {
                detailDate.setSeasonNo(seasonNo);
            }
            
            if (episodeNo != null && episodeNo != 0)
            {
                detailDate.setEpisodeNo(episodeNo);
            }
        }
        
        UserInfo userInfo = new UserInfo();
        userInfo.setProfileId(profileId);
        DownloadStartParam downloadStartParam = DownloadController.getInstance().setDownloadStartParam(downloadURL,
                bitRate, posterURL, userInfo);
        List<String> strJson = new ArrayList<String>();
        strJson.add(JsonParse.toJsonString(downloadStartParam));
        
        List<DownloadDetail> details = new ArrayList<DownloadDetail>();
        details.add(detailDate);
        List<String> uids = DownloadController.getInstance().startDownload(strJson, details);
        
        if (!CollectionUtil.isEmpty(uids))
        {
            String downloadId = uids.get(0);
            // On success the order here is callback, pause, then toast, whereas the CUTV path
            // toasts before pausing.
            callback.onDownloadUrlResult(contentId, downloadId);
            DownloadManager.getInstance().pauseDownloads(uids);
            if (!TextUtils.isEmpty(contentId))
            {
                List<String> contentIds = new ArrayList<String>();
                contentIds.add(contentId);
                DownloadManager.getInstance().showAddToast(contentIds);
            }
        }
        else
        {
            // Failure reports nulls to the callback and skips both pause and toast.
            callback.onDownloadUrlResult(null, null);
        }
    }
    
    /**
     * Builds one DownloadDetail and one JSON start parameter per download URL, starts all of them
     * in one startDownload call and pauses the result. When the VOD has episodes, URL i is taken
     * to belong to episode i, so the episode list must be at least as long as the URL list or
     * get(i) throws. The returned batch holds content IDs and the first download ID only if
     * startDownload returned IDs.
     */
    private DownloadBatch buildVODDetails(List<String> downloadURLList, VODDetail vodDetail, int bitRate,
            long startTime, String endTime)
    {
        DownloadBatch batch = new DownloadBatch();
        List<String> contentIds = new ArrayList<String>();
        
        String vodId = vodDetail.getId();
        String contentId = vodId;
        boolean isHD = isHD(vodDetail);
        List<Episode> episodeList = vodDetail.getEpisodeList();
        List<String> posterList = new ArrayList<String>();
        // Fills posterList with one entry per episode, null where an episode has none, or at most
        // one entry for a film, so index i lines up with URL i.
        addPosters(vodDetail, episodeList, posterList);
        
        String profileId = SessionService.getInstance().getSession().getProfileId();
        
        List<DownloadDetail> dataList = new ArrayList<DownloadDetail>();
        List<String> strJson = new ArrayList<String>();
        
        // Declared outside the loop so a poster carries over when posterList is shorter than the
        // URL list: a film with one poster and two URLs gives both records that poster, and a film
        // with none gives null to all.
        String posterUrl = null;
        // Read once and shared by every record in the batch.
        CABean caInfo = (CABean) PlayerParameter.getParam(PlayerParameter.Name.caInfo);
        for (int i = 0; i < downloadURLList.size(); i++)
        {
            DownloadDetail detailDate = new DownloadDetail();
            // A film's content ID is its own VOD ID; an episode's starts null and is replaced
            // below by the episode's VOD ID when that VOD exists.
            contentId = CollectionUtil.isEmpty(episodeList) ? vodId : null;
            
            detailDate.setParentId(vodId);
            detailDate.setContentId(contentId);
            detailDate.setProfileId(profileId);
            detailDate.setBitrate(bitRate);
            detailDate.setName(vodDetail.getName());
            detailDate.setScore(vodDetail.getAverageScore());
            detailDate.setIntroduce(vodDetail.getIntroduce());
            detailDate.setDownloadStartTime(startTime);
            detailDate.setIsHD(isHD);
            detailDate.setEntitlementEndTime(endTime);
            
            Sitcom sitcom = VODDetailMining.getSitcom(vodDetail);
            detailDate.setCaBean(caInfo);
            if (sitcom != null)
            {
                detailDate.setSeasonNo(OTTFormat.convertInt(sitcom.getSitcomNo()));
            }
            
            // Episode record: type 1, the episode's number, and content ID, introduction, HCS
            // addresses, media ID and codec taken from the episode's own VOD; if that VOD is
            // missing these stay unset and the content ID stays null.
            if (!CollectionUtil.isEmpty(episodeList))
            {
                Episode episode = episodeList.get(i);
                detailDate.setDownloadType(1);
                detailDate.setEpisodeNo(OTTFormat.convertInt(episode.getSitcomNo()));
                
                if (episode.getVOD() != null)
                {
                    contentId = episode.getVOD().getId();
                    detailDate.setContentId(contentId);
                    detailDate.setIntroduce(episode.getVOD().getIntroduce());
                    detailDate.setDownloadStartTime(startTime);
                    detailDate.setEntitlementEndTime(endTime);
                    DebugLog.debug("DownloadService", "startTime: " + startTime + " ,episodeNo: "
                            + episode.getSitcomNo());
                    
                    detailDate.setHCSSlaveAddressList(VODMining.getHCSSlaveAddressList(episode.getVOD()));
                    
                    // Media ID and codec are set only when a media file is found for the episode.
                    if (VODMining.getVODMediaFile(episode.getVOD()) != null)
                    {
                        detailDate.setMediaId(VODMining.getVODMediaFile(episode.getVOD()).getId());
                        detailDate.setVideoCodec(VODMining.getVODMediaFile(episode.getVOD()).getVideoCodec());
                    }
                }
                
            }
            else
            {
                // Film record: type 0, with HCS addresses, media ID and codec taken from the VOD
                // detail itself.
                detailDate.setHCSSlaveAddressList(VODDetailMining.getHCSSlaveAddressList(vodDetail));
                
                detailDate.setDownloadType(0);
                if (VODDetailMining.getVODMediaFile(vodDetail) != null)
                {
                    detailDate.setMediaId(VODDetailMining.getVODMediaFile(vodDetail).getId());
                    detailDate.setVideoCodec(VODDetailMining.getVODMediaFile(vodDetail).getVideoCodec());
                }
                
            }
            
            // Episode records also keep the series poster as their parent poster.
            if (!CollectionUtil.isEmpty(episodeList))
            {
                String parentPosterUrl = VODDetailMining.getPoster(vodDetail);
                detailDate.setParentPosterURL(parentPosterUrl);
            }
            
            if (i < posterList.size())
            {
                posterUrl = posterList.get(i);
            }
            detailDate.setPosterURL(posterUrl);
            UserInfo userInfo = new UserInfo();
            userInfo.setProfileId(profileId);
            DownloadStartParam downloadStartParam = DownloadController.getInstance().setDownloadStartParam(
                    downloadURLList.get(i), bitRate, posterUrl, userInfo);
            strJson.add(JsonParse.toJsonString(downloadStartParam));
            dataList.add(detailDate);
            // One content ID per URL, in URL order, matching dataList and strJson by index.
            contentIds.add(contentId);
            
        }
        
        DebugLog.info("DownloadService", "createDownloadDatePackage,size: " + dataList.size());
        // All records start in a single call; strJson and dataList are matched lists of the same
        // length.
        List<String> downloadIdList = DownloadController.getInstance().startDownload(strJson, dataList);
        if (!CollectionUtil.isEmpty(downloadIdList))
        {
            batch.setContentIds(contentIds);
            // Only the first download ID is kept on the batch, though every returned ID is paused
            // below.
            batch.setDownloadId(downloadIdList.get(0));
            
            DownloadManager.getInstance().pauseDownloads(downloadIdList);
        }
        batch.setDetails(dataList);
        return batch;
    }
    
    /**
     * Collects the first poster of each episode that has one, or, for a VOD without episodes, its
     * own first poster. Episodes without posters add null, so the list matches the episode list.
     */
    private void addPosters(VODDetail vodDetail, List<Episode> episodeList, List<String> picUrlList)
    {
        if (!CollectionUtil.isEmpty(episodeList))
        {
            for (Episode episode : episodeList)
            {
                if (episode.getVOD() != null && episode.getVOD().getPicture() != null
                        && !CollectionUtil.isEmpty(episode.getVOD().getPicture().getPosterList()))
                {
                    picUrlList.add(episode.getVOD().getPicture().getPosterList().get(0));
                }
                else
                {
                    picUrlList.add(null);
                }
            }
        }
        else
        {
            // A film without posters adds nothing, leaving the list empty so posterUrl stays null
            // for every record.
            if (vodDetail.getPicture() != null && !CollectionUtil.isEmpty(vodDetail.getPicture().getPosterList()))
            {
                picUrlList.add(vodDetail.getPicture().getPosterList().get(0));
            }
        }
    }
    
    /**
     * A definition of "1" counts as HD; any other value, including null, gives false because
     * equals is called on the literal.
     */
    private boolean isHD(VODDetail detail)
    {
        String definition = VODDetailMining.getDefinition(detail);
        String hdDefinition = "1";
        return hdDefinition.equals(definition);
    }
    
    /**
     * Returns the first poster URL, or null when the picture is absent or has no posters.
     */
    private String getPoster(Picture picture)
    {
        String imageURL = null;
        if (picture != null)
        {
            List<String> posterList = picture.getPosterList();
            if (!CollectionUtil.isEmpty(posterList))
            {
                imageURL = posterList.get(0);
            }
        }
        return imageURL;
    }
    
}
