package com.huawei.ott.device.listener;

/**
 * Callback for a terminal type string; the default does nothing, so subclasses override it.
 */
public class TextListener
{
    public void onText(String terminalType)
    {
    }
}
