package com.huawei.ott.login.flow.listener;

import com.huawei.ott.device.listener.TextListener;

/**
 * Receives the name of each sign-in event ("login_success", "login_fail", "login_exception").
 */
public class EventTextListener extends TextListener
{
}
