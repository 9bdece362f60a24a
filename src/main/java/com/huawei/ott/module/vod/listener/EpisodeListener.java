/*
 * Callback interface reporting a selected page number and a loaded list of episodes.
 */
package com.huawei.ott.module.vod.listener;

import com.huawei.ott.model.vsp.node.Episode;

import java.util.List;

public interface EpisodeListener {
    void onEpisodeSelected(int pageNumber);

    void onEpisodesLoaded(List<Episode> episodes);
}
