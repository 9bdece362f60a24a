/*
 * Reads VOD data from player and server objects: a playable's episode and trailer lists through
 * its VideoVOD, a brother season's VOD id, and the VODs of the first recommendation block. Missing
 * input gives null for the playable lists, an empty string for the season id and an empty list for
 * recommendations.
 */
package com.huawei.ott.module.vod.helper;

import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.model.vsp.node.BrotherSeasonVOD;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class VodQueryHelper {

    private static String TAG = "f";

    /**
     * Returns null when the playable or its VideoVOD is missing, so callers need a null check as
     * well as an empty check.
     */
    public static List<VODBean> getEpisodeList(Playable playable) {
        VideoVOD videoVOD = getVideoVOD(playable);

        if (videoVOD == null) {
            return null;
        }

        return videoVOD.getEpisodeList();
    }

    public static List<String> getTrailerList(Playable playable) {
        VideoVOD videoVOD = getVideoVOD(playable);

        if (videoVOD == null) {
            return null;
        }

        return videoVOD.getTrailerList();
    }

    public static VideoVOD getVideoVOD(Playable playable) {
        if (playable == null) {
            return null;
        }

        return playable.getVideoVOD();
    }

    /**
     * Returns "" rather than null at any missing step: null detail, no brother seasons, null
     * entry, null VOD or null id. currentPosition must be a valid index into the brother season
     * list, since get throws otherwise.
     */
    public static String getSeasonVodId(VODDetail vodDetail,
            int currentPosition) {
        if (vodDetail == null) {
            DebugLog.info(TAG, "vodDetail is null");
            return "";
        }

        List<BrotherSeasonVOD> seasonVODList = vodDetail
                .getBrotherSeasonVODList();

        if (CollectionUtil.isEmpty(seasonVODList)) {
            DebugLog.info(TAG, "seasonVODList is null");
            return "";
        }

        BrotherSeasonVOD seasonVOD = seasonVODList.get(currentPosition);

        if (seasonVOD == null) {
            DebugLog.info(TAG, "seasonVOD is null");
            return "";
        }

        VOD vod = seasonVOD.getVOD();

        if (vod == null || vod.getId() == null) {
            return "";
        }

        return vod.getId();

    }

    /**
     * Always returns a new list, which is empty when the response, its recommendation blocks or
     * the first block's VOD list is missing. Only the first RecmContents is read. The VOD
     * references are added to the new list, so adding to or removing from the result leaves the
     * response's list unchanged.
     */
    public static List<VOD> getRecommendVODs(
            QueryRecommendContentResponse queryRecommendContentResponse) {
        List<VOD> vodList = new ArrayList<VOD>();

        if (queryRecommendContentResponse == null) {
            DebugLog.info(TAG, "response is null");
            return vodList;
        }

        List<RecmContents> recmContentsList = queryRecommendContentResponse
                .getRecmContents();

        if (CollectionUtil.isEmpty(recmContentsList)) {
            DebugLog.info(TAG, "recmContentsList is null");
            return vodList;
        }

        RecmContents recmContents = recmContentsList.get(0);

        if (recmContents == null
                || CollectionUtil.isEmpty(recmContents.getRecommendVODList())) {
            return vodList;
        }

        vodList.addAll(recmContents.getRecommendVODList());
        return vodList;
    }
}
