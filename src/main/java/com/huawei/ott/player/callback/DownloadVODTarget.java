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
    VODDetail getVODDetail();

    /**
     * notify list modify in downloads.
     * @param vodList   vod data
     * @param action the action of the update
     */
    default void onVodListUpdate(List<String> vodList, String action)
    {
    }

    /**
     * the download tasks of the VODs were created.
     */
    void onDownloadResult(List<String> contentIdList, String downloadId);

    /**
     * the download URLs were authorized, with the end time of the entitlement.
     */
    void onDownloadUrlListResult(List<String> downloadURLList, String endTime);
}
