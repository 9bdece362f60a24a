package com.huawei.ott.player.callback;

import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.PlayVODRequest;
import com.huawei.ott.model.vsp.response.PlayVODResponse;

/**
 * playback listener
 */
public interface PlaybackListener
{

/**
 * refresh the player.
 */
default void onRefresh()
{
}

/**
 * callback of play vod
 * @param request play vod request
 * @param response play vod response
 * @param isNewURL if switch vod or not
 */
void onPlayVodSuccess(PlayVODRequest request, PlayVODResponse response,boolean isNewURL);

/**
 * the play right check of the vod failed.
 */
void onCheckFailed();

/**
 * a request failed with an exception.
 */
void onException(String methodName, Exception e, BaseRequest request, String businessType);

/*
 * The VOD screens' own steps, which their first commit marks as this callback's.
 */
void onPlayPaused();

void onPlayButtonClicked();

void onEpisodeSwitched(int episodeIndex);

void onEpisodeIndexChanged(int index);

void onIndexChanged(int index);

void reportDetail();
}
