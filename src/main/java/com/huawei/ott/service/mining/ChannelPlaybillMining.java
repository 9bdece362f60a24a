package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.ChannelPlaybill;

/**
 * Null-tolerant accessors over a ChannelPlaybill.
 */
public class ChannelPlaybillMining
{
    /**
     * First icon of the playbill's channel, or null when the playbill, its channel or the icon is
     * missing.
     */
    public static String getChannelPicture(ChannelPlaybill channelPlaybill)
    {
        if (channelPlaybill == null)
        {
            return null;
        }
        return ChannelDetailMining.getChannelPictureURL(channelPlaybill.getChannelDetail());
    }
}
