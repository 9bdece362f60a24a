package com.huawei.ott.player.callback;

import com.huawei.ott.model.vsp.node.PlaybillLite;

import java.util.List;

/**
 * download catch up tv target
 */
public interface DownloadCUTVTarget extends ChannelPlaybillListener
{
    /**
     * Adds the catch-up playbill and playbill actions to the channel listener.
     */
    PlaybillLite getPlaybillLite();

    default void onPlaybillAction(String channelId, String action)
    {
    }

    /**
     * the download task of a catch-up program was created; both are null when none was.
     */
    void onDownloadUrlReady(String contentId, String downloadId);

    /**
     * the download URLs were authorized, with the end time of the entitlement.
     */
    void onDownloadUrlListResult(List<String> downloadURLList, String endTime);

}
