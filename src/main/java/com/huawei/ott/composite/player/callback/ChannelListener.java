/*
 * Callback pair for channel events: a refreshed channel list and a channel being selected.
 */
package com.huawei.ott.composite.player.callback;

import com.huawei.ott.composite.player.bean.ChannelBean;

public interface ChannelListener
{
    void onChannelRefresh();
    
    void onChannelSelected(ChannelBean channelBean);
}
