package com.huawei.ott.player.callback;

import java.util.List;

/**
 * channel playbill listener
 * <p>response to channel change and channel list change.</p>
 */
public interface ChannelPlaybillListener extends DownloadTarget
{
/**
 * response to channel change.
 * @param channelId the id of channel
 * @param channelNo the number of channel
 */
default void onChannelChange(String channelId, Integer channelNo)
{
}

/**
 * response to channel list change.
 * @param channelList
 * @param action
 */
default void onChannelListChange(List<String> channelList, String action)
{
}

/**
 * report a statistic of the play screen.
 * @param reportNodeName the name of the report node
 * @param keyValue the value to report
 */
default void reportStatistic(String reportNodeName, Integer keyValue)
{
}

}
