package com.huawei.ott.device.listener;

/**
 * Callback for a string (a sign-in event's name or an exception id); the default does nothing, so
 * subclasses override it.
 */
public class TextListener
{
    public void onText(String text)
    {
    }
}
