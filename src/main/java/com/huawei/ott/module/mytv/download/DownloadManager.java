package com.huawei.ott.module.mytv.download;

import java.text.DecimalFormat;

/**
 * The download-location settings page's name for the DownloadTaskManager singleton: its space
 * texts and its storage switch.
 */
public final class DownloadManager
{
    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager()
    {
    }

    public static DownloadManager getInstance()
    {
        return INSTANCE;
    }

    public String formatTotalSize(long totalSpace, DecimalFormat formatter)
    {
        return DownloadTaskManager.getInstance().formatTotalSpace(totalSpace, formatter);
    }

    public String formatAvailableSize(long freeSpace, DecimalFormat formatter)
    {
        return DownloadTaskManager.getInstance().formatResidualSpace(freeSpace, formatter);
    }

    /**
     * Switches downloads between phone storage and the SD card and points the engine there.
     */
    public void refreshDownloadLocation()
    {
        DownloadTaskManager.getInstance().toggleStorageLocation();
    }
}
