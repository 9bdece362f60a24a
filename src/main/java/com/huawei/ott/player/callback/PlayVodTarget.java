package com.huawei.ott.player.callback;

/**
 * play vod target
 * <p>the caller of a VOD play request; it is told about cast, progress and the play right
 * result.</p>
 */
public interface PlayVodTarget extends DownloadTarget
{
}
