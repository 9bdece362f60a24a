/*
 * Static accessors that read ids, names, the poster URL and playback offsets from a VideoVOD
 * wrapper, and fall back to null or 0 when the wrapper or its VOD is missing. The three offset
 * getters share one rule: they return 0 once a seek has happened. Otherwise they choose, by a
 * numeric source type, between the wrapper's own VOD and the entry for its current episode. The
 * episode lookups take their index as given and do not check its range.
 */
package com.huawei.ott.composite.player.cast;

import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

public class VodHelper {

  public static String getVodId(VideoVOD videoVOD) {
    if (hasVod(videoVOD)) {
      return videoVOD.getVOD().getVODId();
    }

    return null;
  }

  public static String getMediaId(VideoVOD videoVOD) {
    if (hasVod(videoVOD)) {
      return videoVOD.getVOD().getMediaId();
    }

    return null;
  }

  public static String getVodName(VideoVOD videoVOD) {
    if (hasVod(videoVOD)) {
      return videoVOD.getVOD().getVODName();
    }
    return null;
  }

  public static String getVodPosterUrl(VideoVOD videoVOD) {
    if (hasVod(videoVOD)) {
      return videoVOD.getVOD().getVodPosturl();
    }
    return null;
  }

  public static int getVodType(VideoVOD videoVOD) {
    if (hasVod(videoVOD)) {
      return videoVOD.getVOD().getVODType();
    }
    return 0;
  }

  public static boolean hasEpisodes(VideoVOD videoVOD) {
    return videoVOD != null && !CollectionUtil.isEmpty(videoVOD.getEpisodeList());
  }

  public static boolean hasVod(VideoVOD videoVOD) {
    return videoVOD != null && videoVOD.getVOD() != null;
  }

  /**
   * Returns 0 whenever hasSeeked is true. Source type 0 reads the VOD's own value, and source type
   * 5 reads the episode at getCurrentEpisode(). Any other source type, or missing data, gives 0.
   * For example, sourceType 5 with current episode 2 returns episode 2's elapse time, so that
   * index must be valid for the episode list.
   */
  public static int getElapseTime(VideoVOD videoVOD, boolean hasSeeked, int sourceType) {
    int anthologyElapseTime = 0;

    if (hasSeeked) {
      return 0;
    }

    if (sourceType == 0) {
      if (hasVod(videoVOD)) {
        anthologyElapseTime = videoVOD.getVOD().getElapseTime();
      }
    }

    if (sourceType == 5) {
      if (hasEpisodes(videoVOD)) {
        anthologyElapseTime = videoVOD.getEpisodeList().get(videoVOD.getCurrentEpisode()).getElapseTime();
      }
    }

    return anthologyElapseTime;
  }

  /**
   * Picks its value the same way as getElapseTime, but returns the head duration.
   */
  public static int getHeadDuration(VideoVOD videoVOD, boolean hasSeeked, int sourceType) {
    int anthologyHeadDuration = 0;

    if (hasSeeked) {
      return 0;
    }

    if (sourceType == 0) {
      if (hasVod(videoVOD)) {
        anthologyHeadDuration = videoVOD.getVOD().getHeadDuration();
      }
    }

    if (sourceType == 5) {
      if (hasEpisodes(videoVOD)) {
        anthologyHeadDuration = videoVOD.getEpisodeList().get(videoVOD.getCurrentEpisode()).getHeadDuration();
      }
    }

    return anthologyHeadDuration;
  }

  /**
   * Picks its value the same way again, but returns the tail duration.
   */
  public static int getTailDuration(VideoVOD videoVOD, boolean hasSeeked, int sourceType) {
    int anthologyTailDuration = 0;

    if (hasSeeked) {
      return 0;
    }

    if (sourceType == 0) {
      if (hasVod(videoVOD)) {
        anthologyTailDuration = videoVOD.getVOD().getTailDuration();
      }
    }

    if (sourceType == 5) {
      if (hasEpisodes(videoVOD)) {
        anthologyTailDuration = videoVOD.getEpisodeList().get(videoVOD.getCurrentEpisode()).getTailDuration();
      }
    }
    return anthologyTailDuration;
  }

  /**
   * episodeIndex is used as given. Null comes back only when the wrapper is null or its episode
   * list is empty.
   */
  public static String getEpisodeVodId(VideoVOD videoVOD, int episodeIndex) {
    if (hasEpisodes(videoVOD)) {
      return videoVOD.getEpisodeList().get(episodeIndex).getVODId();
    }

    return null;
  }

  public static String getEpisodeMediaId(VideoVOD videoVOD, int episodeIndex) {
    if (hasEpisodes(videoVOD)) {
      return videoVOD.getEpisodeList().get(episodeIndex).getMediaId();
    }

    return null;
  }

  /**
   * vod itself must be non-null. Returns the id of the first media file, or null when the list is
   * empty or its first entry is null. Only the empty case logs an error.
   */
  public static String getFirstMediaFileId(VOD vod) {
    String mediaFileId = null;

    if (CollectionUtil.isEmpty(vod.getMediaFileList()))
    {
      DebugLog.error("ContentValues", "authVOD episodeList null or empty return");
    } else {
      if (vod.getMediaFileList().get(0) != null) {
        mediaFileId = vod.getMediaFileList().get(0).getId();
      }
    }

    return mediaFileId;
  }

  /**
   * True for states 1 and 3 only.
   */
  public static boolean isPlayingState(int playingState) {
    return playingState == 1
      || playingState == 3;
  }
}
