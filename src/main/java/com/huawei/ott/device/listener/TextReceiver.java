/*
 * Callback base with a single string hook that does nothing until overridden.
 */
package com.huawei.ott.device.listener;

public class TextReceiver
{
    public void onText(String terminalId)
    {
    }
}
