package com.huawei.ott.module.mytv.download;

import com.huawei.ott.composite.player.cast.PlayerPreference;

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
     * Saves the chosen download location, phone storage or the SD card, and points the engine there; choosing the
     * location already saved changes nothing.
     */
    public void refreshDownloadLocation(boolean sdCard)
    {
        if (sdCard != PlayerPreference.getInstance().getBoolean("download_location_sdcard", false))
        {
            DownloadTaskManager.getInstance().toggleStorageLocation();
        }
    }
}
