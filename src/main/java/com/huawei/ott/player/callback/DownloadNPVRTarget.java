package com.huawei.ott.player.callback;

import java.util.List;

/**
 * download NPVR target.
 */
public interface DownloadNPVRTarget extends ChannelPlaybillListener
{
    /**
     * Adds playback updates for a channel program to the channel listener.
     */
    default void onPlaybackUpdate(String channelId, String programId)
    {
    }

    /**
     * the download task of a recording was created; both are null when none was.
     */
    void onDownloadUrlResult(String contentId, String downloadId);

    /**
     * the download URLs were authorized, with the end time of the entitlement.
     */
    void onDownloadUrlListResult(List<String> downloadURLList, String endTime);
}
