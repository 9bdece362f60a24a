package com.huawei.ott.sdk.ottutil.java;

import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.io.File;

public class SpaceChecker
{

    public static final String TAG = "SpaceChecker";

    /**
     * Get available size of data partition.
     *
     * @return available size. -1 means fail to get size.
     */
    public static long getDataUsableSpace()
    {

        if (OTTSDK.getApplicationContext().getFilesDir() == null)
        {
            // -1 marks failure, so callers must check for it before comparing sizes.
            return -1L;
        }

        File fileDir = OTTSDK.getApplicationContext().getFilesDir();
        if (null == fileDir)
        {
            DebugLog.error(TAG, "fileDir is null.");
            return -1;
        }
        else
        {
            // Bytes usable by this process, in bytes.
            return fileDir.getUsableSpace();
        }
    }

    /**
     * Checks whether the heap still has room for the content of the given file.
     *
     * @param filePath path of the file
     * @return true if the file exists and fits into the remaining heap
     */
    public static boolean hasEnoughMemory(String filePath)
    {
        DebugLog.debug(TAG, "hasEnoughMemory" + filePath);
        // Null or empty paths report false, the same as not enough memory.
        if (TextUtils.isEmpty(filePath))
        {
            return false;
        }
        File file = new File(filePath);
        // Missing files and directories also give false.
        if ((file.exists() && file.isFile()))
        {
            long fileLength = file.length();
            Runtime rs = Runtime.getRuntime();
            long remainder =
                    rs.maxMemory() - rs.totalMemory() + rs.freeMemory();
            // A file whose length equals the remainder is also rejected; only a strictly larger
            // remainder counts as enough.
            return !(remainder <= fileLength);
        }
        else
        {
            DebugLog.debug(TAG, "hasEnoughMemory-->file" + file.exists() +
                    "file.isFile():" + file.isFile());
        }

        return false;
    }

}
