/*
 * Null-safe accessors that read channel, timing, naming, genre, rating, picture and recorded-file
 * data from a PVRTask and the Playbill attached to it. Each method checks the task before
 * dereferencing it, and also the playbill where it reads through one, and returns null or ""
 * instead of throwing; which of the two it returns differs by method. The picture helpers chain:
 * getPosterList and getPoster go through getPicture, and getHCSSlaveAddressList hands that picture
 * to PictureMining. getFirstFileId combines getRecordFileList, getChannelId, ChannelDetailTool and
 * NameSpaceCheckService to choose which recorded file to play.
 */
package com.huawei.ott.service.mining;

import android.text.TextUtils;

import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.node.RecordFile;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Genre;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.NameSpaceCheckService;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is used to mining data from PVR task.
 */
public class PVRTaskSecondMining
{
    private static final String TAG = PVRTaskSecondMining.class.getSimpleName();

    /**
     * Returns null for a null task, otherwise the task's channel id as stored; getFirstFileId uses
     * it to look up channel details.
     */
    public static String getChannelId(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            DebugLog.debug(TAG, "getChannelId, pvrTask is null");
            return null;
        }
        return pvrTask.getChannelId();
    }

    /**
     * Always returns a new, mutable list that is empty when the task is null or its definition
     * list is null or empty, so callers can change it without touching the task.
     */
    public static List<String> getDefinitions(PVRTask pvrTask)
    {
        List<String> defTempList = new ArrayList<String>();

        if (null == pvrTask)
        {
            DebugLog.debug(TAG, "getDefinitions pvrTask is null");
            return defTempList;
        }

        if (CollectionUtil.isEmpty(pvrTask.getDefinition()))
        {
            DebugLog.debug(TAG, "getDefinitions Definition is null");
            return defTempList;
        }

        // Copies the task's definitions rather than handing out the task's own list.
        defTempList.addAll(pvrTask.getDefinition());

        return defTempList;
    }

    public static String getEndTime(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            return null;
        }

        return pvrTask.getEndTime();
    }

    /**
     * Picks the file id to play: the first record file whose media id equals the channel's
     * playable media id, otherwise the first file in the list. Returns null when the task is null,
     * it has no files, or the fallback entry is null.
     */
    public static String getFirstFileId(PVRTask pvrTask)
    {
        String fileId = null;
        List<RecordFile> recordFileList = getRecordFileList(pvrTask);

        if (CollectionUtil.isEmpty(recordFileList))
        {
            DebugLog.debug(TAG, ">>>>>>>getFirstFileId,recordFileList==null");
            return null;
        }

        String channelId = PVRTaskSecondMining.getChannelId(pvrTask);
        // channelDetail may be null; mediaId then stays null and the matching loop below is
        // skipped.
        ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(channelId);

        String mediaId = null;

        if (null != channelDetail)
        {
            mediaId = NameSpaceCheckService.getOTTMediaIdForPlay(channelDetail.getPhysicalChannelList());
        }
        else
        {
            DebugLog.debug(TAG, ">>>>>>>getFirstFileId,channelDetail==null");
        }

        // Runs on both branches, so mediaId can be logged as null here.
        DebugLog.debug(TAG, ">>>>>>>getFirstFileId,channelDetail!=null,mediaId:【" + mediaId + "】");

        // Example: media id "m2" with files [(m1,f1),(m2,f2)] returns f2; with no match, or with
        // an empty media id, control falls through to f1. Null entries in the list are skipped.
        if (!TextUtils.isEmpty(mediaId))
        {
            for (RecordFile recordFile : recordFileList)
            {
                if ((null != recordFile) && (mediaId.equals(recordFile.getMediaId())))
                {
                    fileId = recordFile.getFileId();
                    DebugLog.debug(TAG, ">>>>>>>getFirstFileId,Match MediaID,FileID=" + fileId);
                    return fileId;
                }
            }
        }

        DebugLog.debug(TAG, ">>>>>>>getFirstFileId,channelDetail!=null,prepare....recordFileList.get(0)");
        // The emptiness check above guarantees get(0) is in range, but the element itself may
        // still be null.
        RecordFile rFile = recordFileList.get(0);
        if (null == rFile)
        {
            return null;
        }
        return rFile.getFileId();
    }

    public static List<String> getHCSSlaveAddressList(PVRTask pvrTask)
    {
        return PictureMining.getHCSSlaveAddressList(getPicture(pvrTask));
    }

    /**
     * Returns "" rather than null for a null task; a task without a name yields whatever its
     * getter returns, possibly null.
     */
    public static String getName(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            DebugLog.debug(TAG, "getName, pvrTask is null");
            return "";
        }

        return pvrTask.getName();
    }

    /**
     * Joins the names of the playbill's non-null genres with " | ". Example: [Drama, null, Comedy]
     * gives "Drama | Comedy". Returns "" for a null task, a null playbill or an empty genre list.
     */
    public static String getPVRTaskGenre(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            DebugLog.debug(TAG, "getPVRTaskGenre, pvrTask is null");
            return "";
        }

        Playbill playbill = pvrTask.getPlaybill();
        if (null == playbill)
        {
            DebugLog.debug(TAG, "getPVRTaskGenre, playbill is null");
            return "";
        }

        List<Genre> genreList = playbill.getGenreList();
        StringBuilder programGenre = new StringBuilder();
        boolean hasGenre = false;
        if (!CollectionUtil.isEmpty(genreList))
        {
            DebugLog.debug(TAG, "getPVRTaskGenre, " + genreList.toString());
            for (int i = 0; i < genreList.size(); i++)
            {
                Genre genre = genreList.get(i);
                if (null != genre)
                {
                    // hasGenre places the separator only between names, so no leading or trailing
                    // " | " appears even when the first entry is null.
                    if (hasGenre)
                    {
                        programGenre.append(" | ");
                    }
                    programGenre.append(genre.getGenreName());
                    hasGenre = true;
                }
            }
        }
        return programGenre.toString();
    }

    /**
     * Returns "" when the task or playbill is missing, otherwise the playbill's introduction as
     * stored, which may be null.
     */
    public static String getPVRTaskIntroduce(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            DebugLog.debug(TAG, "getPVRTaskIntroduce, pvrTask is null");
            return "";
        }

        Playbill playbill = pvrTask.getPlaybill();
        if (null == playbill)
        {
            DebugLog.debug(TAG, "getPVRTaskIntroduce, playbill is null");
            return "";
        }

        return playbill.getIntroduce();
    }

    /**
     * Base for the poster and address helpers; null when the task, its playbill or the picture is
     * missing.
     */
    public static Picture getPicture(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            DebugLog.debug(TAG, "getPVRTaskPoster, pvrTask is null");
            return null;
        }

        Playbill playbill = pvrTask.getPlaybill();
        if (null == playbill)
        {
            DebugLog.debug(TAG, "getPVRTaskPoster, playbill is null");
            return null;
        }
        return playbill.getPicture();
    }

    /**
     * Null when the task or playbill is missing; otherwise the series object as held by the
     * playbill.
     */
    public static PlaybillSeries getPlaybillSeries(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            DebugLog.debug(TAG, "getPVRTaskProgramEpisodeNO, pvrTask is null");
            return null;
        }

        Playbill playbill = pvrTask.getPlaybill();
        if (null == playbill)
        {
            DebugLog.debug(TAG, "getPVRTaskProgramEpisodeNO, playbill is null");
            return null;
        }

        return playbill.getPlaybillSeries();
    }

    /**
     * First poster of the playbill's picture, or null when there is no picture or the poster list
     * is null or empty.
     */
    public static String getPoster(PVRTask pvrTask)
    {
        List<String> poster = getPosterList(pvrTask);
        if (null != poster && !poster.isEmpty())
        {
            return poster.get(0);
        }
        else
        {
            DebugLog.debug(TAG, "getPVRTaskPoster, PvrProgram.Picture.PosterList is empty.");
            return null;
        }
    }

    /**
     * Returns the picture's own poster list, not a copy; null when there is no picture.
     */
    public static List<String> getPosterList(PVRTask pvrTask)
    {
        Picture picture = getPicture(pvrTask);
        if (null == picture)
        {
            DebugLog.debug(TAG, "getPVRTaskPoster, PvrProgram.Picture is null");
            return null;
        }
        else
        {
            return picture.getPosterList();
        }
    }

    /**
     * Returns the rating's name, or "" when the task or its rating is null.
     */
    public static String getRating(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            DebugLog.debug(TAG, "getPVRTaskRating, pvrTask is null");
            return "";
        }

        Rating rating = pvrTask.getRating();
        if (null == rating)
        {
            DebugLog.debug(TAG, "getPVRTaskRating, rating is null");
            return "";
        }

        return rating.getName();
    }

    /**
     * Returns the task's file list as held, which may be null or empty; getFirstFileId checks for
     * both.
     */
    public static List<RecordFile> getRecordFileList(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            return null;
        }

        return pvrTask.getFileList();
    }

    public static String getStartTime(PVRTask pvrTask)
    {
        if (null == pvrTask)
        {
            return null;
        }

        return pvrTask.getStartTime();
    }
}
