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
 * start a download requested from the play screen.
 * @param contentId the id of the content to download
 * @param bitrate the chosen download bitrate
 */
default void onDownload(String contentId, Integer bitrate)
{
}

}
