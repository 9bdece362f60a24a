package com.huawei.ott.player.callback;

/**
 * download NPVR target.
 */
public interface DownloadNPVRTarget extends ChannelPlaybillListener
{
    /**
     * Adds playback updates for a channel program to the channel listener.
     */
    void onPlaybackUpdate(String channelId, String programId);
}
