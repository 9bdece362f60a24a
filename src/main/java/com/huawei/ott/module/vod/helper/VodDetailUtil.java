/*
 * Static helpers for a VOD detail screen. They read media file, clip, episode and cast data out of
 * VODDetail objects, returning null, 0, "" or empty lists where data is missing. They also build
 * the content id keys used to look up download tasks, size the episode grid, compose a one-line
 * summary, and record user behavior events through MsaUBD. The methods keep no state of their own
 * between calls. Besides their arguments, they read process-wide singletons: the session,
 * AppConfig, the floating player and the application context.
 */
package com.huawei.ott.module.vod.helper;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.BrotherSeasonVOD;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.Sitcom;
import com.huawei.ott.model.vsp.node.Subscribe;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.ActionOnRecommendation;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * Holds only static methods and one constant, so each call depends only on its arguments and the
 * singletons it reads.
 */
public final class VodDetailUtil
{
    /**
     * Log tag passed to every DebugLog call in this class.
     */
    private static final String TAG = "g";
    
    /**
     * Delegates entirely to EpisodeHelper.isEpisodeDownloaded with the same three arguments, so
     * the result is that helper's download check for the given position.
     */
    public static boolean isAuthorized(VODDetail authVODList,List<String> clipFileList,int position)
    {
        return EpisodeHelper.isEpisodeDownloaded(authVODList,clipFileList,position);
    }
    
    /**
     * This getter and the two below return null or 0 for a missing media file, so callers can read
     * the format and the head and tail durations without their own null check.
     */
    public static String getFileFormat(VODMediaFile authMediaFile)
    {
        return authMediaFile != null ? authMediaFile.getFileFormat() : null;
    }
    
    public static int getHeadDuration(VODMediaFile authMediaFile)
    {
        return authMediaFile != null ? authMediaFile.getHeadDuration() : 0;
    }
    
    public static int getTailDuration(VODMediaFile authMediaFile)
    {
        return authMediaFile != null ? authMediaFile.getTailDuration() : 0;
    }
    
    /**
     * Builds the keys passed to the download controller. Type "0" yields the detail's own id
     * alone. Types "1" and "3" yield one "detailId,episodeVodId" entry per episode; for example,
     * detail "S1" with episodes "E1" and "E2" gives ["S1,E1","S1,E2"]. Any other type, or an empty
     * episode list, gives an empty list.
     */
    public static List<String> buildContentIds(VODDetail vodDetail)
    {
        List<String> contentIds = new ArrayList<String>();
        if("0".equals(vodDetail.getVODType()))
        {
            contentIds.add(vodDetail.getId());
            return contentIds;
        }
        
        if(!"1".equals(vodDetail.getVODType())
                && !"3".equals(vodDetail.getVODType()))
        {
            return contentIds;
        }
        
        List<Episode> episodes = vodDetail.getEpisodeList();
        if(CollectionUtil.isEmpty(episodes))
        {
            return contentIds;
        }
        
        for(int seasonId = 0; seasonId < episodes.size(); seasonId++)
        {
            // An episode lacking a VOD or a VOD id is skipped rather than producing a key, so the
            // result may be shorter than the episode list.
            if(episodes.get(seasonId) == null || episodes.get(seasonId).getVOD() == null
                    || episodes.get(seasonId).getVOD().getId() == null)
            {
                continue;
            }
            contentIds.add(vodDetail.getId() + "," + episodes.get(seasonId).getVOD().getId());
        }
        
        return contentIds;
    }
    
    /**
     * Looks up download task ids for the keys from buildContentIds, scoped to the current
     * session's profile id; getSession() is dereferenced directly, so a session must exist.
     */
    public static Map<String, String> getTaskIdMap(VODDetail vodDetail)
    {
        String profileId = SessionService.getInstance().getSession().getProfileId();
        List<String> contentId = buildContentIds(vodDetail);
        return DownloadController.getInstance().getTaskIdByContentId(
                contentId,profileId);
    }
    
    /**
     * Returns the clip list as it is, which may itself be null or empty; only a null detail is
     * logged here.
     */
    public static List<VODMediaFile> getClipFiles(VODDetail authVODDetail)
    {
        if(authVODDetail == null)
        {
            DebugLog.info(TAG, "auth trailerList is null or empty return");
            return null;
        }
        return authVODDetail.getClipFileList();
    }
    
    /**
     * Only the first media file's download flag counts. A null detail, an empty media list or a
     * null first entry all yield false.
     */
    public static boolean isDownloaded(VODDetail vodEpisodeDetail)
    {
        if(null == vodEpisodeDetail)
        {
            return false;
        }
        
        if (CollectionUtil.isEmpty(vodEpisodeDetail.getMediaFileList()))
        {
            return false;
        }

        VODMediaFile mediaFile = vodEpisodeDetail.getMediaFileList().get(0);

        if (null == mediaFile)
        {
            return false;
        }
        return "1".equals(mediaFile.getIsDownload());
    }
    
    /**
     * 检查vod是否支持下载
     * 
     */
    public static boolean isDownloadSupported(VODDetail authVODDetail)
    {
        // Starts as an empty list, so the emptiness check below yields false when neither branch
        // finds a source list.
        List<VODMediaFile> mediaFileList = new ArrayList<VODMediaFile>();
        if ("0".equals(authVODDetail.getVODType()))
        {
            DebugLog.info(TAG, "vodType is VODType.UN_TV_SERIES");
            mediaFileList = authVODDetail.getMediaFileList();
        }
        else
        {
            // For types other than "0", the first episode that has a VOD decides for the whole
            // series; later episodes are not inspected.
            List<Episode> episodeList = authVODDetail.getEpisodeList();
            if (!CollectionUtil.isEmpty(episodeList))
            {
                DebugLog.info(TAG, "episodeList is not empty.");
                for (int i = 0; i < episodeList.size(); i++)
                {
                    if (episodeList.get(i) != null && episodeList.get(i).getVOD() != null)
                    {
                        mediaFileList = episodeList.get(i).getVOD().getMediaFileList();
                        break;
                    }
                }
            }
        }

        boolean supported = false;
        if (!CollectionUtil.isEmpty(mediaFileList)
                && mediaFileList.get(0) != null)
        {
            DebugLog.info(TAG, "mediaFileList is not empty.");
            supported = "1".equals(mediaFileList.get(0).getIsDownload());
        }
        DebugLog.info(TAG, "support==" + supported);
        return supported;
    }
    
    /**
     * Returns the id of the first media file, or null when the list is empty or its first entry is
     * null; the detail itself must be non-null.
     */
    public static String getFirstMediaFileId(VODDetail vod)
    {
        String mediaFileID = null;
        if(CollectionUtil.isEmpty(vod.getMediaFileList()))
        {
            DebugLog.error(TAG, "authVOD episodeList null or empty return");
        }
        else if(vod.getMediaFileList().get(0) != null)
        {
            mediaFileID = vod.getMediaFileList().get(0).getId();
        }
        return mediaFileID;
    }
    
    /**
     * True only when the first media file carries dimension code "4" or "5" and HD is enabled in
     * AppConfig; an empty media list yields false.
     */
    public static boolean isHdSupported(VODDetail vodDetail)
    {
        VODMediaFile file = !CollectionUtil.isEmpty(vodDetail.getMediaFileList())
                ? vodDetail.getMediaFileList().get(0) : null;
                return (file != null)
                        && (TextUtils.equals(file.getDimension(), "5") || TextUtils.equals(file.getDimension(), "4"))
                        && AppConfig.getInstance().isHdEnabled();
    }

    /**
     * Unlike isHdSupported, this ignores the AppConfig HD switch and tests the file
     * MediaFileSelector picks for the given episode index, so the two can give different answers.
     */
    public static boolean isHdPlayable(VODDetail vodDetail, List<VODBean> episodes,
            int index, boolean isEpisode)
    {
        VODMediaFile mediaFile = selectMediaFile(vodDetail, isEpisode, episodes, index);
        if (mediaFile == null)
        {
            DebugLog.info(TAG, "vodMediaFile is null");
            return false;
        }
        return (TextUtils.equals(mediaFile.getDimension(), "5") || TextUtils
                .equals(mediaFile.getDimension(), "4")) ? true : false;
    }

    /**
     * A null detail or an empty brother list yields an empty list rather than null.
     */
    public static List<VOD> getBrotherSeasonVods(VODDetail vodDetail)
    {
        List<VOD> vodList = new ArrayList<VOD>();
        List<BrotherSeasonVOD> brotherList = new ArrayList<BrotherSeasonVOD>();
        List<Sitcom> sitcomList = new ArrayList<Sitcom>();
        if (vodDetail != null)
        {
            brotherList = vodDetail.getBrotherSeasonVODList();
            sitcomList = vodDetail.getSitcomList();
        }
        if (CollectionUtil.isEmpty(brotherList))
        {
            return vodList;
        }
        for (int i = 0; i < brotherList.size(); i++)
        {
            if (brotherList.get(i) == null)
            {
                continue;
            }
            VOD vod = brotherList.get(i).getVOD();
            // Each sibling VOD is changed in place to carry the current detail's sitcom list
            // before it is returned.
            vod.setSitcomList(sitcomList);
            vodList.add(vod);
        }
        return vodList;
    }

    /**
     * Takes at most the first 12 clip files and skips null entries. For example, 15 clips with one
     * null among the first 12 yield 11 ids.
     */
    public static List<String> getClipFileIds(VODDetail authVODDetail)
    {
        List<String> clipFileIds = new ArrayList<String>();

        if (CollectionUtil.isEmpty(authVODDetail.getClipFileList()))
        {
            DebugLog.info(TAG, "auth trailerList is null or empty return");
            return clipFileIds;
        }

        int size = authVODDetail.getClipFileList().size();
        size = size > 12 ? 12 : size;
        for (int i = 0; i < size; i++)
        {
            if (authVODDetail.getClipFileList().get(i) == null)
            {
                continue;
            }
            clipFileIds.add(authVODDetail.getClipFileList().get(i).getId());
        }
        return clipFileIds;
    }

    /**
     * Caps the de-duplicated cast list at 12 entries. subList returns a view backed by the list
     * from getUniqueCasts, not a separate copy.
     */
    public static List<Cast> getCastList(VODDetail castVODDetail)
    {
        List<Cast> castList = VodHelper.getUniqueCasts(castVODDetail);

        if (castList.size() > 12)
        {
            castList = castList.subList(0, 12);
        }
        return castList;
    }
    
    /**
     * Pass-through to MediaFileSelector; isHdPlayable goes through this same call.
     */
    public static VODMediaFile  selectMediaFile(VODDetail vodDetail, boolean isEpisode, List<VODBean> episodes, int index)
    {
        return MediaFileSelector.selectMediaFile(vodDetail,isEpisode,episodes,index);
    }
    
    /**
     * 当播放新节目,更新
     * 
     */
    public static void updatePlayState(Playable playable, PlayView playView,String action)
    {
        // A null playable leaves both the floating player and the play view untouched.
        if(null == playable)
        {
            return;
        }
        
        // For "playing", episodes and trailers taken from the new playable are set on the VideoVOD
        // behind the floating window's current playable. Any other action reinitializes the given
        // play view instead, which is skipped when that view is null.
        if (TextUtils.equals("playing", action))
        {
            VideoVOD player = VodQueryHelper.getVideoVOD(FloatView.getInstance().getPlayable());
            if(null != player)
            {
                player.setEpisodeList(VodQueryHelper.getEpisodeList(playable));
                player.setTrailerList(VodQueryHelper.getTrailerList(playable));
            }
        }
        else if(null != playView)
        {
            playView.initContent(playable);
        }
        
    }

    /**
     * Parses the elapse time string with OTTFormat.convertInt; a null file or an empty string
     * gives 0.
     */
    public static int getElapseSeconds(VODMediaFile vodMediaFile)
    {
        return vodMediaFile != null && !TextUtils.isEmpty(vodMediaFile.getElapseTime())
                ? OTTFormat.convertInt(vodMediaFile.getElapseTime())
                : 0;
    }

    /**
     * Returns null for a null detail, an empty clip list, position -1, a position at or past the
     * end, or a null entry. For example, position 3 on a three-item list gives null.
     */
    public static String getClipFileIdAt(VODDetail authVODDetail, int position)
    {
        if(authVODDetail == null)
        {
            return null;
        }
        
        String clipFileId = null;
        List<VODMediaFile> trailerList = authVODDetail.getClipFileList();
        if(CollectionUtil.isEmpty(trailerList))
        {
            DebugLog.error(TAG, "list null or empty return");
        }
        else if(position != -1 && trailerList.size() > position)
        {
            VODMediaFile file = trailerList.get(position);
            if(file != null)
            {
                clipFileId = file.getId();
            }
        }
        return clipFileId;
    }

    public static String getVideoCodec(VODMediaFile vodMediaFile)
    {
        return vodMediaFile != null ? vodMediaFile.getVideoCodec() : null;
    }

    /**
     * Both bounds are inclusive: start 2 and end 4 on ten VODs copy indices 2, 3 and 4. The loop
     * walks from index 0 and breaks once past end, so an end below start yields an empty list.
     */
    public static ArrayList<VOD> getVodRange(List<VOD> vodList, int start, int end)
    {
        ArrayList<VOD> vodRange = new ArrayList<VOD>();
        if (CollectionUtil.isEmpty(vodList))
        {
            DebugLog.info(TAG, "vodList is null or empty return");
            return vodRange;
        }
        for (int i = 0; i < vodList.size(); i++)
        {
            if (i < start)
            {
                continue;
            }
            if (i > end)
            {
                break;
            }
            vodRange.add(vodList.get(i));
            
        }
        return vodRange;
    }

    /**
     * Applies the same HD test as isHdSupported to a plain VOD's first media file, including the
     * AppConfig HD switch.
     */
    public static boolean isHdVod(VOD vod)
    {
        VODMediaFile file = 
                !CollectionUtil.isEmpty(vod.getMediaFileList()) ? vod.getMediaFileList().get(0)
                        : null;
        return (file != null)
                && (TextUtils.equals(file.getDimension(), "5") || TextUtils.equals(file
                        .getDimension(), "4")) && AppConfig.getInstance().isHdEnabled();
    }

    /**
     * On pads the height steps with the episode count: above 12 uses the pad_episode_height
     * dimension, 7 to 12 uses 138dp, 1 to 6 uses 68.5dp, and 0 or less returns 0. For example,
     * size 8 gives 138dp converted to pixels. Other devices always use episode_item_height,
     * whatever the size.
     */
    public static int getEpisodeItemHeight(int size) {
        int gridViewHeight = 0;
        if(DeviceInfo.isPad()){
            if (size > 12) {
                          gridViewHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.pad_episode_height);
            }else if(size > 6 && size <= 12){
                gridViewHeight = DensityUtil.dip2px(OTTSDK.getApplicationContext(),138);
            }else if(size > 0 && size <= 6){
                gridViewHeight = DensityUtil.dip2px(OTTSDK.getApplicationContext(),68.5f);
            }              
          }else{
              gridViewHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.episode_item_height);
          }
        return gridViewHeight;
    } 
    
    /**
     * Maps the episode count to a layout code: more than 18 gives 102, exactly 18 gives 104, and 0
     * to 17 give 103. The episode list must be non-null.
     */
    public static int getEpisodeLayoutType(VODDetail vodDetail) {
        int layoutType;
        if (vodDetail.getEpisodeList().size() > 18)
        {
            layoutType = 102;
        }else if (vodDetail.getEpisodeList().size() > 0 && vodDetail.getEpisodeList().size() < 18){
            layoutType = 103;
        }else if (vodDetail.getEpisodeList().size() == 18){
            layoutType = 104;
        }else{
            layoutType = 103;
        }
        return layoutType;
    }
    
    /**
     * Finds the position of the episode whose VOD id equals the bookmark's sub-content id. If
     * several match, the last one wins. With no match, no bookmark or no list, it returns 0, the
     * first episode.
     */
    public static int getCurrentEpisodeIndex(Bookmark bookmark, List<Episode> episodeList)
    {
        int currentEpisodeIndex = 0;
        if(bookmark != null && !TextUtils.isEmpty(bookmark.getSubContentId()) && episodeList != null)
        {
            for (int i = 0; i < episodeList.size(); i++)
            {
                Episode episode = episodeList.get(i);
                if (episode == null || episode.getVOD() == null
                        || TextUtils.isEmpty(episode.getVOD().getId()))
                {
                    continue;
                }

                if (bookmark.getSubContentId().equals(episode.getVOD().getId()))
                {
                    currentEpisodeIndex = i;
                }
            }
        }
        DebugLog.debug(TAG, "getCurrentEpisode--->");
        return currentEpisodeIndex;
    }
    
    /**
     * 过滤剧集,去除列表形式
     * 
     */
    public static VODDetail filterEpisode(VODDetail vodEpisodeDetail,VODDetail vodNewEpisodeDetail, int episodeFirstIndex)
    {
        // For types "1" and "3", the target detail's episode list is replaced. It becomes a
        // one-element list holding the source episode at episodeFirstIndex, or null when the index
        // is -1, the source list is empty or that entry is null. Other types return the target
        // unchanged. The target object itself is modified and returned.
        if ("1".equals(vodEpisodeDetail.getVODType())
                || "3".equals(vodEpisodeDetail.getVODType()))
        {                  
            if(episodeFirstIndex == -1)
            {
                vodNewEpisodeDetail.setEpisodeList(null);
                return vodNewEpisodeDetail;
            }
            
             if(CollectionUtil.isEmpty(vodEpisodeDetail.getEpisodeList())|| vodEpisodeDetail.getEpisodeList().get(episodeFirstIndex) ==null){
                 vodNewEpisodeDetail.setEpisodeList(null);
                 return vodNewEpisodeDetail;
             }
         
            Episode episode =  vodEpisodeDetail.getEpisodeList().get(episodeFirstIndex);
            List<Episode> episodeList = new ArrayList<Episode>();
            if(null != episode){
                episodeList.add(episode);
            }
            vodNewEpisodeDetail.setEpisodeList(episodeList);
        }
        return vodNewEpisodeDetail;
    }

    /**
     * Joins the produce zone name, the production year, and either a duration (type "0") or an
     * episode label (types "1" and "3"). Each part is followed by " | ", and the trailing
     * separator is trimmed at the end.
     */
    public static String buildDetailInfo(VODDetail vodDetail,String episodeNum)
    {
        StringBuffer buffer = new StringBuffer();
        if(vodDetail.getProduceZone() != null && !TextUtils.isEmpty(vodDetail.getProduceZone().getName()))
        {
            buffer.append(vodDetail.getProduceZone().getName());
            buffer.append(" | ");
        }
        
        
        if(!TextUtils.isEmpty(vodDetail.getProduceDate()))
        {
            buffer.append(VodHelper.extractYear(vodDetail.getProduceDate()));
            buffer.append(" | ");
        }
        
        if("0".equals(vodDetail.getVODType()))
        {
            // When the first media file is missing or its elapse time converts to 0, no duration
            // part is added at all.
            if(CollectionUtil.isEmpty(vodDetail.getMediaFileList()) || vodDetail.getMediaFileList().get(0) == null 
                || OTTFormat.convertSimpleDouble(vodDetail.getMediaFileList().get(0).getElapseTime()) == 0)
            {
                
            }
            else
            {
                buffer.append(StringUtils.formatMinutes(OTTFormat.convertSimpleDouble(vodDetail.getMediaFileList().get(0).getElapseTime())));
                buffer.append(" | ");
            }   
        }
        else if("1".equals(vodDetail.getVODType()) || "3".equals(vodDetail.getVODType()))
        {
            if(OTTFormat.convertInt(vodDetail.getEpisodeCount()) > 0)
            {
                String text = "";
                int seasonId = VODMining.getSitcomNo(vodDetail);
                int tvCount = OTTFormat.convertInt(vodDetail.getEpisodeCount());
                String tvCountStr;
                // Counts under 10 get a leading zero: 7 becomes "07", while 12 stays "12". The
                // episode number below is padded the same way.
                if(tvCount < 10)
                {
                    tvCountStr = "0" + tvCount;
                }
                else
                {
                    tvCountStr = tvCount + "";
                }
                // When episodeNum is empty, the total-count strings below are chosen, so
                // tvIndexStr goes unused in that case.
                int tvIndex = OTTFormat.convertInt(episodeNum);
                String tvIndexStr;
                if(tvIndex < 10)
                {
                    tvIndexStr = "0" + tvIndex;
                }
                else
                {
                    tvIndexStr = tvIndex + "";
                }
                // A season number above 0 picks the season-prefixed strings; otherwise only the
                // total or the current episode is shown.
                if(seasonId > 0)
                {
                    if(TextUtils.isEmpty(episodeNum))
                    {
                        text = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.season_episode_history_total,seasonId, tvCountStr);
                    }
                    else
                    {
                        text = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.season_episode_history,seasonId, tvIndexStr);
                    }
                }
                else
                {
                    if(TextUtils.isEmpty(episodeNum))
                    {
                        text = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.total_episodes,tvCountStr);
                    }
                    else
                    {
                        text = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.episode,tvIndexStr);
                    }
                }
                buffer.append(" ");
                buffer.append(text);
                buffer.append(" | ");
            }                
        }
        
        // Every appended part ends with " | ", so deleting the last three characters removes just
        // the trailing separator: "Zone | 2010 | " becomes "Zone | 2010". An empty buffer is left
        // as it is.
        int pos = buffer.length();
        if(pos > 0)
        {
            buffer = buffer.delete(pos - 3, pos);
        }
        return buffer.toString();     
    }
    
    /**
     * Returns "" rather than null when the request, its Subscribe or the product id is missing, so
     * callers can use the result directly.
     */
    public static String getProductId(SubscribeProductRequest prodResponse) {
        if (prodResponse == null)
            return "";
        Subscribe prod = prodResponse.getSubscribe();
        if (prod == null)
            return "";
        if (!TextUtils.isEmpty(prod.getProductId())) {
            return prod.getProductId();
        } else {
            return "";
        }
    }
    
    /**
     * Returns "" for a missing episode or VOD, but passes the VOD's id through unchanged, and that
     * id may itself be null.
     */
    public static String getEpisodeVodId(Episode episode) {
        if (episode == null)
            return "";
        VOD episodeVod = episode.getVOD();
        if (episodeVod == null) {
            return "";
        }
        return episodeVod.getId();
    }

    /**
     * Landscape returns the screen height and any other orientation returns the width, both as
     * reported by DensityUtil.
     */
    public static int getScreenLength() {
        int orientation = OTTSDK.getApplicationContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return DensityUtil.getScreenHeight(OTTSDK.getApplicationContext());
        } else {
            return DensityUtil.getScreenWidth(OTTSDK.getApplicationContext());
        }
    }

    /**
     * Builds a ViewDetail event with business type "1" and hands it to MsaUBD.recordBehavior, with
     * no result returned to the caller.
     */
    public static void recordViewDetail(String contentId, String sourcePage, String actionType, String recmdActionId) {
        ViewDetail viewDetail = new ViewDetail();
        //内容ID
        viewDetail.setContentCode(contentId);
        //场景类型
        viewDetail.setBusinessType("1");
        //用户行为发生页面
        viewDetail.setSource(sourcePage);
        //触发用户行为入口类型
        viewDetail.setEntrance(actionType);
        //推荐的动作Id
        viewDetail.setRecmActionId(recmdActionId);
        MsaUBD.getInstance().recordBehavior(viewDetail);
    }
    
    /**
     * Follows the same pattern as recordViewDetail for an action taken on a recommendation, adding
     * the recommendation type and the product id.
     */
    public static void recordRecommendationAction(String contentId, String recmdActionId, String recmdActionType, String productId, String actionType) {
        ActionOnRecommendation viewRecommend = new ActionOnRecommendation();
        //内容ID
        viewRecommend.setContentCode(contentId);
        //场景类型
        viewRecommend.setBusinessType("1");
        //推荐的动作Id
        viewRecommend.setRecmActionId(recmdActionId);
        //推荐动作类型
        viewRecommend.setRecmActionType(recmdActionType);
        viewRecommend.setProductId(productId);
        //入口编码
        viewRecommend.setEntrance(actionType);
        MsaUBD.getInstance().recordBehavior(viewRecommend);
    }
    
    /**
     * Stay time is the wall-clock gap since enterTime in whole seconds, using integer division,
     * sent as a string. For example, entering 2,500 ms earlier records "2". enterTime must be in
     * System.currentTimeMillis units for this to hold.
     */
    public static void recordPageSwitch(String fromPage, String toPage, long enterTime) {
        SwitchPage pageSwitch = new SwitchPage();
        //离开的页面
        pageSwitch.setPageFrom(fromPage);
        //进入的页面
        pageSwitch.setPageTo(toPage);
        //页面驻留时长
        pageSwitch.setStayTime("" + (System.currentTimeMillis() - enterTime)/1000);
        MsaUBD.getInstance().recordBehavior(pageSwitch);
    }
}
