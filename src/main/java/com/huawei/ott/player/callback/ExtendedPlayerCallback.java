package com.huawei.ott.player.callback;

/**
 * player callback that adds nothing to DownloadTarget.
 */
public interface ExtendedPlayerCallback extends DownloadTarget
{

}
