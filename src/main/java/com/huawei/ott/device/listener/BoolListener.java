/*
 * Boolean callback base whose two hooks do nothing until a subclass overrides them.
 */
package com.huawei.ott.device.listener;

public class BoolListener
{
    public void onFlag(boolean downloadLauncherSuccess)
    {

    }

    public void onToggle(boolean isPendingGuest)
    {

    }
}
