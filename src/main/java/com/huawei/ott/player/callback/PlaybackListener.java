package com.huawei.ott.player.callback;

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
void onRefresh();

/**
 * callback of play vod
 * @param request play vod request
 * @param response play vod response
 * @param isNewURL if switch vod or not
 */
void onPlayVodResult(PlayVODRequest request, PlayVODResponse response,boolean isNewURL);
}
