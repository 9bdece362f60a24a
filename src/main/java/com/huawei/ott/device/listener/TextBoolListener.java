package com.huawei.ott.device.listener;

/**
 * Callback with three no-op defaults; subclasses override only what they use.
 */
public class TextBoolListener
{
    public void onText(String param)
    {
    }

    public void onFlag(boolean user)
    {
    }

    public void onToggle(boolean user)
    {
    }
}
