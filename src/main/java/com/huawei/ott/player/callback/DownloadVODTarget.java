package com.huawei.ott.player.callback;

import com.huawei.ott.model.vsp.node.VODDetail;

import java.util.List;

/**
 * download Vod target
 * <p>response to vod list update.</p>
 */
public interface DownloadVODTarget extends ChannelPlaybillListener, PlayVodTarget
{
    /**
     * Gives access to the VOD detail, and adds VOD list updates to the channel listener.
     */
    VODDetail getVodDetail();

    /**
     * notify list modify in downloads.
     * @param vodList   vod data
     * @param action the action of the update
     */
    void onVodListUpdate(List<String> vodList, String action);
}
