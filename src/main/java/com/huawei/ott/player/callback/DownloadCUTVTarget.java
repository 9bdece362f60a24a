package com.huawei.ott.player.callback;

import com.huawei.ott.model.vsp.node.PlaybillLite;

/**
 * download catch up tv target
 */
public interface DownloadCUTVTarget extends ChannelPlaybillListener
{
    /**
     * Adds the catch-up playbill and playbill actions to the channel listener.
     */
    PlaybillLite getPlaybill();

    void onPlaybillAction(String channelId, String action);

}
