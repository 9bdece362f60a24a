package com.huawei.ott.sdk.ottutil.android;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/**
 * 下载存储空间查询：手机存储（应用目录）或SD卡（第二存储卷），单位字节
 */
public final class MemorySpaceUtil
{
    private MemorySpaceUtil()
    {
    }

    /**
     * @param isSDCard true for the SD card volume, false for the phone storage
     * @return total bytes of that volume, 0 when it is missing
     */
    public static long getTotalExternalMemorySize(boolean isSDCard)
    {
        StatFs statFs = getStatFs(isSDCard);
        return statFs == null ? 0L : statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    /**
     * @param isSDCard true for the SD card volume, false for the phone storage
     * @return free bytes of that volume, 0 when it is missing
     */
    public static long getAvailableExternalMemorySize(boolean isSDCard)
    {
        StatFs statFs = getStatFs(isSDCard);
        return statFs == null ? 0L : statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    private static StatFs getStatFs(boolean isSDCard)
    {
        String path = isSDCard ? PathManager.getExternalSDCardPath() : PathManager.getAppRootPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists())
        {
            return null;
        }
        try
        {
            return new StatFs(path);
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
}
