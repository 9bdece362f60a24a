/*
 * Callback base with one text hook and two boolean hooks, each empty by default.
 */
package com.huawei.ott.device.listener;

public class TextBoolListener
{
    public void onText(String message)
    {
    }

    public void onFlag(boolean isAutoLogin)
    {
    }

    public void onToggle(boolean isGuest)
    {
    }
}
