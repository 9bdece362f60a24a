/*
 * Declares what the broadcast handler drives: playbill, favorite and lock updates, repaints,
 * download and subscription results, and a session check, while the implementing class owns
 * storage and display.
 */
package com.huawei.ott.module.tv.broadcast;

import com.huawei.ott.model.vsp.node.ChannelPlaybill;

import java.util.List;

public interface BroadcastCallback {

    void onProductSubscribe();

    void updateChannelPlaybills(String channelId, List<String> playbillIds, List<String> seriesIds);

    void onDownloadResult(String programId, boolean isDownloadSuccess);

    void refreshPlaybills(List<String> playbillIds, boolean repaint);

    void updateFavorite(boolean isAdd, String channelId);

    void updateLock(boolean isAdd, String channelId);

    void onChannelUpdate();

    void refreshFavorites(List<String> channelIds);

    ChannelPlaybill getPlaybill(String playbillId);

    boolean isInSession();

}
