/*
 * Builds the comma-separated play keys and the localized description strings that the DLNA module
 * uses for VOD items and recording tasks. A play key is either a single VOD id, "parentId,childId"
 * from buildPlayKey, or "vodId,indexN" from buildIndexId. buildVodDescription later splits such a
 * key on commas and looks up the episode number through findSitcomNo. All text comes from string
 * resources through the OTTSDK application context, so the SDK must be set up before any
 * describing method runs. The class keeps no state: every method is static and works only on its
 * arguments and the mining helpers.
 */
package com.huawei.ott.module.dlna.util;

import android.text.TextUtils;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.node.Sitcom;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.PlaybillSeriesMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.service.mining.VODDetailMining;

import nl.tmobiletv.vinson.R;

public class DataUtils {

    /**
     * Only playType 4 with a non-null playbill changes the key, by appending ",<playbill id>"; for
     * example key "123" with playbill id "77" gives "123,77". Types 1 and 2, and every other
     * value, return the key unchanged.
     */
    public static String appendPlaybillId(int playType, String key, PlaybillLite playbill) {
        switch (playType) {
        case 1:
            return key;

        case 2:
            return key;

        case 4:
            if (playbill != null) {
                key += "," + playbill.getId();
            }
            return key;

        default:
            break;
        }

        return key;
    }

    /**
     * Produces "vodId,indexN"; for example id "55" and index 3 give "55,index3".
     * buildVodDescription looks for the "index" marker to stop after the season text. A null
     * detail throws NullPointerException.
     */
    public static String buildIndexId(VODDetail detail, int currentEpisodeIndex) {
        String vodId = detail.getId();
        StringBuilder playKeySb = new StringBuilder();
        playKeySb.append(vodId).append(",").append("index").append(currentEpisodeIndex);
        return playKeySb.toString();

    }

    /**
     * Maps a DLNA play type to the play type used by the player.
     */
    public static int mapPlayType(int dlnaPlayType) {
        // Inputs 4 and 3 map to 3, and inputs 1 and 2 map to 1. Inputs 0 and 8, and any unlisted
        // value, map to 2, so an unknown type gets the same result as 0.
        DebugLog.debug("DataUtils", "playType:" + dlnaPlayType);
        switch (dlnaPlayType) {
        case 4:
            return 3;

        case 1:
            return 1;

        case 2:
            return 1;

        case 0:
            return 2;

        case 8:
            return 2;

        case 3:
            return 3;

        default:
            return 2;
        }
    }

    /**
     * Returns the sitcom number of the first episode whose VOD id equals vodId. It returns "" when
     * the detail is null, its episode list is empty, or no episode matches. vodId must be
     * non-null, or the equals call throws.
     */
    public static String findSitcomNo(VODDetail vodDetail, String vodId) {
        if (vodDetail == null || CollectionUtil.isEmpty(vodDetail.getEpisodeList())) {
            DebugLog.debug("DataUtils", "getSitcomNo-->vodDetail == null");
            return "";
        }
        String sitcomNo = "";
        for (Episode episodeDetail : vodDetail.getEpisodeList()) {
            VOD vod = episodeDetail.getVOD();
            if (vod == null || !vodId.equals(vod.getId())) {
                continue;
            }

            String playNo = episodeDetail.getSitcomNo();
            // Pads to at least two characters: "7" becomes "07", "12" stays "12", and an empty
            // number becomes "0".
            if (playNo.length() <= 1) {
                // adjust to double char format
                sitcomNo = "0" + playNo;
            } else {
                sitcomNo = playNo;
            }
            break;
        }
        return sitcomNo;
    }

    /**
     * Returns "" for a null detail. When the episode list is non-empty, currentEpisodeIndex must
     * lie within it, or get throws IndexOutOfBoundsException.
     */
    public static String buildPlayKey(VODDetail vodDetail, int currentEpisodeIndex) {
        if (vodDetail == null) {
            return "";
        }
        String playKey = "";
        String childVodId = "";
        DebugLog.debug("DataUtils", "currentEpisodeIndex:" + currentEpisodeIndex + "vodType:" + vodDetail.getVODType());
        if (!CollectionUtil.isEmpty(vodDetail.getEpisodeList())) {
            Episode episodeObj = vodDetail.getEpisodeList().get(currentEpisodeIndex);
            if (episodeObj != null) {
                VOD vod = episodeObj.getVOD();
                if (vod != null) {
                    childVodId = vod.getId();
                }
            }
        }
        // VOD types "1", "2" and "3" with a child id give "parentId,childId". For example, detail
        // "900" whose episode at the index has VOD "905" gives "900,905". Any other type, or an
        // episode without a VOD, gives just "900".
        if (("1".equals(vodDetail.getVODType())
                || "3".equals(vodDetail.getVODType())
                || "2".equals(vodDetail.getVODType()))
                && !TextUtils.isEmpty(childVodId)) {
            StringBuilder playKeySb = new StringBuilder();
            playKeySb.append(vodDetail.getId()).append(",").append(childVodId);
            playKey = playKeySb.toString();
        } else {
            playKey = vodDetail.getId();
        }
        return playKey;
    }

    public static String buildVodDescription(final VODDetail vodDetaiInfo, String playKey) {

        StringBuffer vodDescBuffer = new StringBuffer();
        // The second comma field is the child VOD id from buildPlayKey, or the "indexN" marker
        // from buildIndexId.
        String[] vodIds = playKey.split(",");

        String sitComNo = null;

        // Get SitcomNo
        DebugLog.debug("DataUtils", "vodType:" + vodDetaiInfo.getVODType());

        // A key with a single field leaves sitComNo null, so no episode part is added later.
        if (vodIds.length > 1) {
            sitComNo = DataUtils.findSitcomNo(vodDetaiInfo, vodIds[1]);
            DebugLog.debug("DataUtils", "sitComNo:" + sitComNo);
        }

        // Get Season No
        if ("3".equals(vodDetaiInfo.getVODType())) {
            // Season text is added only for VOD type "3", and only when a sitcom is found; other
            // types start with an empty buffer.
            final Sitcom sitcom = VODDetailMining.getSitcom(vodDetaiInfo);
            DebugLog.debug("DataUtils", "sitcom:" + sitcom);
            if (sitcom != null) {
                vodDescBuffer.append(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(),
                                R.string.season, sitcom.getSitcomNo()));
            }

            // Index-based keys stop here with only the season text, because their second field is
            // an index and not a VOD id that could match an episode.
            if (playKey.contains("index")) {
                return vodDescBuffer.toString();
            }

        }
        if (!TextUtils.isEmpty(sitComNo)) {
            // A separator is added only when season text came first, so a lone episode part has no
            // leading comma.
            if (vodDescBuffer.length() > 0) {
                vodDescBuffer.append(", ");
            }
            vodDescBuffer.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.episode, sitComNo));
        }
        DebugLog.debug("DataUtils", "vodDescBuffer:" + vodDescBuffer);
        return vodDescBuffer.toString();
    }

    /**
     * get record text according to policy.
     * 
     * @param task record task.
     * @return Record policy text.
     */
    public static String getTaskDescription(PVRTask task) {
        // The policy type picks the text: "PlaybillBased" gives season and episode, while "Series"
        // and "Period" give a count of child recordings. Any other policy returns an empty string.
        String recordPolicy = task.getPolicyType();
        String taskDescription = "";
        if ("PlaybillBased".equals(recordPolicy)) {

            String sessionType;

            StringBuilder vodDescBuffer = new StringBuilder();
            PlaybillSeries series = PVRTaskSecondMining.getPlaybillSeries(task);
            sessionType = PlaybillSeriesMining.getSeasonNum(series);
            int episodeNum = OTTFormat.convertInt(PlaybillSeriesMining.getEpisodeNum(series));
            String episodeNo;

            // Episode numbers 1 through 9 get a leading zero, so "5" becomes "05". Values that
            // convert to 0 or to more than 9 are used as given.
            if (episodeNum > 0 && 9 >= episodeNum) {
                episodeNo = "0" + PlaybillSeriesMining.getEpisodeNum(series);
            } else {
                episodeNo = PlaybillSeriesMining.getEpisodeNum(series);
            }
            vodDescBuffer.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.season_episode, sessionType, episodeNo));
            taskDescription = vodDescBuffer.toString();
        } else if ("Series".equals(recordPolicy)) {

            int recordedChild;
            // A null child id list counts as zero recorded children.
            if (SynchysisPVRTaskMining.getChildPVRIds(task) == null) {
                recordedChild = 0;
            } else {
                recordedChild = SynchysisPVRTaskMining.getChildPVRIds(task).size();
            }
            // Counts 0 and 1 use the singular resource and larger counts use the plural one; the
            // count is passed as the format argument.
            if (0 == recordedChild || 1 == recordedChild) {
                taskDescription = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.favorite_episode, recordedChild);
            } else {
                taskDescription = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.history_episodes, recordedChild);
            }
        } else if ("Period".equals(recordPolicy)) {

            int recordedChild;
            if (SynchysisPVRTaskMining.getChildPVRIds(task) == null) {
                recordedChild = 0;
            } else {
                recordedChild = SynchysisPVRTaskMining.getChildPVRIds(task).size();
            }
            // Same singular and plural split as the Series branch, but using the sub-task
            // resources.
            if (0 == recordedChild || 1 == recordedChild) {
                taskDescription = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.sub_task, recordedChild);
            } else {
                taskDescription = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.sub_tasks, recordedChild);
            }

        }
        return taskDescription;
    }

}
