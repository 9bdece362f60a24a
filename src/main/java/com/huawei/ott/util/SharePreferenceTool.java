package com.huawei.ott.util;

/**
 * Shortcuts for the guide dates kept in the app's preference file.
 */
public final class SharePreferenceTool
{
    private SharePreferenceTool()
    {
    }

    /**
     * Keeps the day (yyyyMMdd) of the program that was opened last.
     */
    public static void saveProgramDate(String date)
    {
        PreferenceStore.setProgramDate(date);
    }
}
